/*
 * Stands in the design surface for a JTabbedPane model object set through _setMdlObj, and keeps a
 * Vector of TabWrapper objects in the same order as its own tabs. insertTabWrapper and
 * removeTabWrapper change both lists together, and getTab relies on them matching. New tabs are
 * added through an undoable ChangeEdit, and when positions shift, renumberTabs re-registers every
 * tab under a name built from the model pane's name and its index. An add button sits on the
 * designer's glass pane at the wrapper's right edge.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.garrino.log.Log;

public class TabbedPaneWrapper extends JTabbedPane
implements ModelContainer, StateToggle, ContextAware
{
 
 protected JTabbedPane tabbedPane;
 
 /** so we can add and remove components from the selection */
 protected ComponentModel designer;
 
 /** dedicated button shown at the right edge of the
  * tabbed pane
  */
 protected JButton addButton; 
 
 /** component and change listener for the tabbed pane */
 protected ComponentVisibilityListener tabListener;
 
 /** support undo/redo */
 protected DesignForm context;
 
 /**
  * Tab wrapper objects in tab order
  */
 protected Vector tabs;
  
 public TabbedPaneWrapper(DesignForm context)
 {
  // Stays null until _setMdlObj supplies the model pane that tab names and new tabs refer to.
  tabbedPane = null;
  this.designer = context.getGlassPane();
  this.tabs = new Vector();
  this.context = context;
     
  addButton = new JButton(xorString(""));
  addButton.setVisible(true);

  tabListener = new ComponentVisibilityListener(this);
  addComponentListener(tabListener);
  addChangeListener(tabListener);
  addButton.addActionListener(new MenuActionListener(this));
  addButton.setVisible(true);
  setFocusable(false);

	addPropertyChangeListener(new FocusLockListener(this));
 }
 
 public void _setMdlObj(Object obj)
 {
  // The cast throws if the object is not a JTabbedPane; the button is positioned only once this
  // model is registered with the NameRegistry.
  tabbedPane = (JTabbedPane)obj;
  ((JTabbedPane)obj).addComponentListener(tabListener);
  updateAddButton();
 }

 public Object _getMdlObj()
 {
  Log.logError(xorString("")) ;
  return null;
 }
 
 public void updateAddButton()
 {
  NameRegistry nameRegistry = context.getCodeGen();

	if (nameRegistry == null ||
   !nameRegistry.isRegistered(tabbedPane)) {
	   return;
	}
	
  // The button goes onto the designer's glass pane the first time, not into this pane.
  if (addButton.getParent() == null)
  {
   Log.logIfInfo(xorString("")) ;
   designer.add(addButton);
  }
  Log.logIfInfo(xorString("")) ;
  // Converts this wrapper's origin from its parent's coordinates into the coordinates of the
  // button's parent.
  Point innerPoint = SwingUtilities.convertPoint(getParent(),
                                                 this.getX(),
                                                 this.getY(),
                                                 addButton.getParent());

  Rectangle bounds = new Rectangle(innerPoint.x,
                                   innerPoint.y,
                                   40,
                                   40);
  // Sized before its width is read, so the shift below puts the button's right edge on the
  // wrapper's right edge: at x 100 with width 300 and a 60-wide button, x becomes 340.
  addButton.setSize(addButton.getPreferredSize());
  innerPoint.x += getWidth() - addButton.getWidth();
  
  addButton.setLocation(innerPoint);
  addButton.setVisible(true);
  updateSelection();
 }

 
 public void hideAddButton()
 {
  Log.logIfInfo(xorString("")) ;
  // Only hides the button; unlike deactivate, it stays on the designer and in the lookup.
  addButton.setVisible(false);
  designer.invalidate();
  designer.validate();
 }


 public void activate()
 {
  Log.logIfInfo(xorString("")) ;
  designer.add(addButton);
  // Lets a lookup of the button resolve to this wrapper.
  ComponentLookup.getInstance().
    registerComponent(addButton, this);
 }
 
 public void deactivate()
 {
  Log.logIfInfo(xorString("")) ;
  designer.remove(addButton);	
  // Also drops every selected tab from the selection.
  for (int i=0; i<getTabCount(); ++i)
  {
   TabWrapper tab = getTab(i);
   if (tab._isSelected())
   {
    ComponentModel.removeSelection(tab);
   }
  }
  
  ComponentLookup.getInstance().removeComponentEntry(addButton);
 }


 public void addTab(String title, int tabIndex)
 {
  TabWrapper tab = new TabWrapper(context, tabbedPane);
  if (tabIndex != -1) {
	  tab._setIndex(tabIndex);
  }
  tab.setTitle(title);
  ChangeEdit chgUndo =
    ChangeEdit.createComponentEdit(context,
	                       designer,
	                       context.getSelectionListener(),
	                       this,
	                       tabbedPane,
	                       null,
	                       tab,
	                       true,
	                       true,
	                       false);
   // The edit is handed to the undo support first and then performed through redo, so the
   // insertion itself runs through the edit.
   context.onUndoableEdit(new UndoableChange(designer, chgUndo));
   chgUndo.setPresentationName(tabName(tab));		
   chgUndo.redo();
   // Only when the edit is still alive does the new tab take the colors of the tab at the last
   // index and join the selection.
   if (chgUndo.isAlive()) {
		 if (getTabCount() > 0) {
			 tab.setBackground(getBackgroundAt(getTabCount()-1));
			 tab.setForeground(getForegroundAt(getTabCount()-1));
	   }
		 designer.addSelection(tab, false);
	 }
	 designer.refreshHandles();
   designer.refreshComponent(false, null, this);
		
	 // inserted at a given index, so renumber the tabs
	 if (tabIndex != -1) {
		 // An explicit index may shift later tabs, so their names are rebuilt.
		 renumberTabs();
	 }
 }


 public TabWrapper getTab(int index)
 {
  return (TabWrapper)tabs.elementAt(index);
 }
 
 
 /**
  * Insert a tab wrapper and ensure the registry is updated
  */
 public void insertTabWrapper(TabWrapper tab)
 {
  boolean renumber = false;
  // An index below the count puts the tab before existing ones: with 3 tabs, index 1 renumbers,
  // while index 3 appends without renumbering.
  if (tab._getIndex() < getTabCount()) {
	  renumber = true;
  }
  this.lastTab = tab;
  insertTab(tab.getTitle(),
            tab.getIcon(),
            tab._getComponent(),
            tab.getToolTipText(),
            tab._getIndex());
  // Uses the same index as insertTab, keeping tabs parallel to this pane's tabs.
  tabs.add(tab._getIndex(), tab);
  if (renumber) {
	  renumberTabs();
  }
 }

 
 /**
  * Implement the removal of a tab wrapper
  */
 public void removeTabWrapper(int tabIndex)
 {
  removeTabAt(tabIndex);
  tabs.remove(tabIndex);
  // Always renumbers, since every tab after the removed one moves down.
  renumberTabs();
 }

 protected TabWrapper lastTab;
 
 private void renumberTabs()
 {
  // Skipped while ComponentModel is busy, logging an error instead.
  if (ComponentModel.isBusy())
  {
   Log.logError(xorString("")) ;
	 return;
	}
	NameRegistry nameRegistry = context.getCodeGen();
  String parentName = nameRegistry.getRegisteredName(tabbedPane);
  ComponentBuilder builder = context.getFormUpdater();
  int size = tabs.size();
  int i;
  TabWrapper tab;
  String newName;
  String[] nameList = new String[size];
  // The first pass records each tab's current name and re-registers the tab under a name derived
  // from it, before any tab takes its index-based name in the second pass.
  for (i=0; i<size; ++i)
  {
   tab = (TabWrapper)tabs.elementAt(i);
   nameList[i] = nameRegistry.getRegisteredName(tab);
   nameRegistry.rename(tab, nameList[i]+xorString(""));
  }
  for (i=0; i<size; ++i)
  {
   tab = (TabWrapper)tabs.elementAt(i);
   tab._setIndex(i);
   newName = tabName(tab);
   nameRegistry.rename(tab, newName);
   // Only names that changed are passed to the form builder.
   if (!newName.equals(nameList[i]))
   {
    Log.logIfWarn(xorString("")) ;
    builder.renameComponent(nameList[i], newName); 
   }
  }
 }
 
 public String tabName(TabWrapper tab)
 {
  String tabName = context.getCodeGen().getRegisteredName(tabbedPane);
  // Joins the registered name of the model pane with the tab's index.
  return tabName + "" + tab._getIndex() + "";
 }
 
 /**
  * Update with selection after reordering
  *
  */
 public void updateSelection()
 {
  for (int i=0; i<getTabCount(); ++i)
  {
   TabWrapper tab = getTab(i);
   if (ComponentModel.isSelected(tab))
   {
    tab.updateSelectedDisplay(i);
   }
  }
 }	



 // show or remove the add button along with the tab pane
 public void setVisible(boolean state)
 {
  super.setVisible(state);
  if (state)
  {
		updateAddButton();
  }
  else
  {
   // Hiding removes the button from the designer and the lookup, while showing places it again
   // through updateAddButton.
   designer.remove(addButton);
   ComponentLookup.getInstance().removeComponentEntry(addButton);
  }
 }	

 public int _getComponentCount()
 {
  return tabs.size();
 }

 /**
  * Gets the tab wrapper at this position
  */
 public Object _getComponent(int index)
 {
  Object obj = null;
  if (index < tabs.size())
  {
   obj = tabs.elementAt(index);
  }
  return obj;
 }

 /**
  * Change the context so it can be used
  * out of scope
  */
 public void _setContext(DesignForm context)
 {
  // Adds the button to the new context's glass pane and registers it there.
  this.context = context;
  designer = context.getGlassPane();
  designer.add(addButton);
  ComponentLookup.getInstance().
    registerComponent(addButton, this);
 }
 
 /**
  * @see ContextAware#_getContext()
  */
 public DesignForm _getContext()
 {
  return context;
 }

private static String xorString(String s)
{
    char[] a = s.toCharArray();
    int l = a.length;
    for (int i=0; i<l; i++)
    {
        switch (i%5)
        {
        case 0: a[i] = (char)((int)a[i]^21); break;
        case 1: a[i] = (char)((int)a[i]^78); break;
        case 2: a[i] = (char)((int)a[i]^77); break;
        case 3: a[i] = (char)((int)a[i]^40); break;
        case 4: a[i] = (char)((int)a[i]^111); break;
        }
    }
    return new String(a);
}
}
