/*
 * Defines what the menu tree editor needs from a wrapped menu container: counts, labels and nodes
 * addressed by root and child index, selection and permission checks, drop positions, and edits
 * that add, replace, remove or detach items. The menu adapters answer index -1 in getNode and
 * getLabel2 with the root node itself and report -1 for a root index they lack.
 */
package com.garrino.guibuilder;

import java.awt.Point;
import java.util.HashSet;

import javax.swing.Icon;

/**
 * Provides common methods for interacting with various tree nodes.
 */
public interface TreeNodeAdapter {
  public Object getWrapped();
  public int getWidth();
  // Return counts of children under the root at the given index.
  public int getChildCount(int ri);
  // Return counts of children of the given node.
  public int getChildCount(Object node);
  public int getRootCount();
  public String getLabel2(int i, int r);
  public boolean isHorizontal();
  public boolean canCut(BuilderItem bi);
  public boolean canCopy(BuilderItem bi);
  public boolean canPaste(BuilderItem bi);
  public boolean isEnabled2(Object n);
  public boolean canDelete(BuilderItem bi);
  public boolean canMove(BuilderItem bi);
  public Object getNode(int indexChild, int indexRoot);
  public Object getChild(Object parent, int indexChild);
  public Icon getIcon2(Object child);
  public boolean isTextTrailing(Object node);
  public String getShortcutText(Object node);
  public boolean isSubmenu(Object node, BuilderItem bi);
  public boolean isSelected(Object node);
  public void setSelected(Object node, boolean b);
  public HashSet getSelected();
  public boolean isDescendantOf(Object parent, Object cand);
  public Point getDropLocation(Object parent, BuilderItem bi);
  public int countItems(Object parent);
  public String getChildLabel(Object parent, int indexChild);
  public Object getChildNode(Object parent, int indexChild);
  public Class getItemClass(Object target, int weight);
  public void replaceComponent(Object target, Object newNode, Object item, Point pt);
  public void addComponent(Object target, Object node, Point pt);
  public void addItem(Object target, Object item);
  public void addChild(Object target, Object item);
  public void removeComponent(Object target, Object node);
  public void detachComponent(Object target, Object node);
  public int indexOfItem(Object target, Object item);
  public boolean isSwing();
  
}
