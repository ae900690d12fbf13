/*
 * Abstract table model that subclasses bind to an EventSink and filter by a string; propertyChange
 * is not implemented here, so each concrete subclass supplies it along with the abstract
 * accessors.
 */
package com.garrino.guibuilder;

import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;

import javax.swing.table.AbstractTableModel;

/**
 * Table model base bound to an event sink, with a filter
 * and an optional custom layout.
 */
public abstract class GuiTableModel extends AbstractTableModel implements PropertyChangeListener
{
 
	public GuiTableModel()
	{
		super();
	}
 
 public abstract void setSource(EventSink source);
 public abstract Object getValue();
 public abstract void setFilter(String filter);
 public abstract String getColumnName2(int column);
 public abstract Class getColumnClass2(int column);
 public abstract boolean isEditable();
 public abstract boolean isReadOnly();
 public LayoutManager createLayout()
 {
  return null;
 }

 /**
  * Calls createLayout on every call, so a subclass that overrides it gets a new layout each time;
  * by default the result is null.
  */
 public LayoutManager getLayoutManager() { return createLayout(); }

 public void update(String filter) { setFilter(filter); }
 
 public boolean hasCustomLayout()
 {
  return false;
 }
      
 }
