/*
 * Renders a component tree node with its tree text and an icon chosen from the class of the object
 * the ComponentTreeModel maps to that node. When no such icon is found, it falls back to the
 * standard leaf, open or closed icon.
 */
package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

public class TreeNodeCellRenderer extends DefaultTreeCellRenderer {
  private ComponentTreeModel provider;

  public TreeNodeCellRenderer(ComponentTreeModel inProv) {
    super();
    provider = inProv;
  }

  public void setProvider(ComponentTreeModel inProv) {
    provider = inProv;
  }


  public Component getTreeCellRendererComponent(JTree tree,
        Object fValue,
        boolean fSelected,
        boolean fExpanded,
        boolean fLeaf,
        int fRow,
        boolean fHasFocus) {

    String wkText = tree.convertValueToText(fValue, fSelected, fExpanded, fLeaf, fRow, fHasFocus);
    setEnabled(tree.isEnabled());
    setText(wkText);

    if (fSelected) {
      setForeground(getTextSelectionColor());
    }
    else {
      setForeground(getTextNonSelectionColor());
    }

    ImageIcon wkIcon = null;
    // The provider must be set, and each node value must be a TreeNode for this cast to succeed.
    Object wkObj = provider.getObject((TreeNode)fValue);
    if (wkObj != null) {
      String clsName = wkObj.getClass().getName();
      // Strips the package, so "javax.swing.JButton" becomes "JButton"; a name with no dot stays
      // whole because lastIndexOf returns -1.
      clsName = clsName.substring(clsName.lastIndexOf('.') +1);
      wkIcon = BuilderDefaults.getIcon(clsName);
    }

    if (wkIcon != null) {
      setIcon(wkIcon);
    }
    else {
      if (fLeaf) {
        setIcon(getLeafIcon());
      }
      else if (fExpanded) {
        setIcon(getOpenIcon());
      }
      else {
        setIcon(getClosedIcon());
      }
    }
    // DefaultTreeCellRenderer paints the selection background from this field.
    selected = fSelected;

    return this;
  }

}
