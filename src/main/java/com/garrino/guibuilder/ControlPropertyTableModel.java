/*
 * A table model that shows the first selected design object as four rows and two columns: name,
 * class, layer and locked flag, with a label column and a value column. Labels for rows 0–1 come
 * from BuilderDefaults.controlPropertyNames, and every value comes from the current DesignForm's
 * NameRegistry. Application property events arrive through propertyChange. They either hide all
 * rows while no form is open or a form is loading, or they re-read the selection through
 * setFilter. setSource must be called before either of those runs, because both use the stored
 * view.
 */
package com.garrino.guibuilder;

import com.garrino.log.Log;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.Iterator;

public class ControlPropertyTableModel extends GuiTableModel {

    /**
     * The view passed to setSource; setFilter and propertyChange call methods on it without a null
     * check.
     */
    EventSink table;
    /**
     * The object whose properties fill the value column; while null, value cells are returned as
     * null.
     */
    Object target;

    /**
     * When false, getRowCount reports zero rows, so the table shows nothing.
     */
    boolean rowsEnabled;
    /**
     * Re-entry guard: it is true while setValueAt applies an edit, and any call that arrives
     * during that time is ignored.
     */
    boolean updating;


    public ControlPropertyTableModel() {
        // Registers for application property events, which are then handled by propertyChange.
        SlickBuilderMain.addAppPropertyListener(this);
        target = null;
        table = null;
        rowsEnabled = true;
    }

    public void setSource(EventSink s) {
        table = s;
    }

    public Object getValue() {
        return target;
    }


    public void setFilter(String key) {
        Log.logIfInfo(ControlPropertyTableModel.decodeString("")+table.isVisible());
        // Stopping the active editor first lets a pending edit finish before target changes to
        // another object.
        table.getCellEditor().stopCellEditing();
        Collection handles = ComponentModel.getHandles();
        if (handles.isEmpty()) {
            target = null;
        }
        else {
            Iterator it = handles.iterator();
            // Only the first selection handle is consulted, even when several objects are
            // selected.
            SelectionController res = (SelectionController)it.next();
            // A null handle leaves target at its previous value.
            if (res != null) {
                target = res.getSelectedObject();
            }
        }
        // Makes the view re-query every cell for the new target.
        fireTableDataChanged();
    }


    public int getColumnCount() {
        return 2;
    }

    public int getRowCount() {
        int rows = 0;
        if (rowsEnabled) {
            // A fixed four rows: rows 0–1 are name and class, and rows 2–3 are layer and locked.
            rows = 4;
        }
        return rows;
    }
    public Object getValueAt(int row, int col) {
        Object value = null;
        String cValue = null;

        DesignForm form = DesignForm.getCurrent();
        // With no current form, every cell reads as null.
        if (form == null) {
            return null;
        }
        NameRegistry registry = form.getCodeGen();

        // Rows 2 and up are shifted down by two so they reuse indexes 0 and 1. For example, row 3,
        // column 1 becomes row 1 and yields the locked flag as a Boolean.
        if (row >= 2) {
            row -= 2;
            if ( col == 0 ) {
                if (row == 0) {
                    value = ControlPropertyTableModel.decodeString("");
                }
                else if (row == 1) {
                    value = ControlPropertyTableModel.decodeString("");
                }
            } else if (target != null){
                if (row == 0) {
                    // The layer is boxed as an Integer to match the int column class that
                    // getColumnClass2 reports.
                    value = new Integer(registry.getLayer(target));
                }
                else if (row == 1) {
                    value = new Boolean(registry.isLocked(target));
                }
            }
        } else {
            if ( col == 0 ) {
                // Label rows 0 and 1 index directly into controlPropertyNames.
                value = BuilderDefaults.controlPropertyNames[row];
            } else if (target != null){
                if (row == 0) {
                    value = registry.getRegisteredName(target);
                }
                else if (row == 1) {
                    value = NameRegistry.getSimpleClassName(target);
                }
            }
        }
        return value;
    }



    /**
     * Uses the same row mapping as getValueAt: row 0 is name, row 1 is the container, and rows 2–3
     * become layer and locked after the shift.
     */
    public void setValueAt(Object value, int row, int col) {
        if (target == null || updating) {
            return;
        }
        updating = true;

        Container container = null;
        DesignForm form = DesignForm.getCurrent();
        NameRegistry registry = null;

        if (form != null) {
            registry = form.getCodeGen();
        }

        if (row < 2) {
            if (row == 0) {
                if (value instanceof String) {
                    // An edit is only created when the name actually differs. redo applies it
                    // immediately, and recording it afterwards lets it be undone later.
                    if (!value.equals(registry.getRegisteredName(target))) {
                        ChangeEdit ce = ChangeEdit.createNameEdit(form, form.getGlassPane(), target, registry.getRegisteredName(target), (String)value);
                        ce.redo();
                        form.recordChange(new UndoableChange(this, ce));
                    }
                }
            }
            else if (row == 1) {
                // The class row only accepts a Container, which becomes the form's main container.
                if (value instanceof Container) {
                    container = (Container)value;
                    // update the main form container
                    form.setForm(container, null, null);
                }
            }
        } else {
            row -= 2;
            if (row == 0) {
                // layer
                if (value instanceof Integer) {
                    Log.logIfInfo(ControlPropertyTableModel.decodeString("")+value);
                    registry.setLayer(target, ((Integer)value).intValue());
                }
            }
            else if (row == 1) {
                if (value instanceof Boolean) {
                    registry.setLocked(target, ((Boolean)value).booleanValue());
                }
            }
        }
        // Clearing the guard lets later edits through.
        updating = false;
    }


    public String getColumnName(int col) {
        String name = null;
        if (col == 0) {
            name = ControlPropertyTableModel.decodeString("");
        }
        else {
            name = ControlPropertyTableModel.decodeString("");
        }
        return name;
    }

    /**
     * Maps indexes the same way as the rows: 0–1 are the property names, and 2–3 become layer and
     * locked.
     */
    public String getColumnName2(int col) {
        String name = null;

        if (col < 2) {
            name = BuilderDefaults.controlPropertyNames[col];
        } else {
            col -= 2;
            if (col == 0) {
                name = ControlPropertyTableModel.decodeString("");
            }
            else if (col == 1) {
                name = ControlPropertyTableModel.decodeString("");
            }
        }
        return name;
    }
    public int findColumn(String colName) {
        int col = -1;
        if (colName.equals(ControlPropertyTableModel.decodeString(""))) {
            col = 0;
        }
        else if (colName.equals(ControlPropertyTableModel.decodeString(""))) {
            col = 1;
        }
        return col;
    }
    // the loaded column classes are cached
    static Class nameColumnClass;
    /**
     * Both are static, so every instance shares one class per field, loaded on first request.
     */
    static Class valueColumnClass;
    public Class getColumnClass(int col) {
        // Returns the same lazily loaded class whatever col is.
        return nameColumnClass == null ? (nameColumnClass = loadClass(ControlPropertyTableModel.decodeString(""))) : nameColumnClass;
    }
    public Class getColumnClass2(int col) {
        Class klass = null;

        if (col >= 2) {
            col -= 2;
            if (col == 0) {
                klass = int.class;
            }
            else if (col == 1) {
                klass = boolean.class;
            }
        }
        else {
            // Indexes below 2 share the cached class; 2 and 3 map to int and boolean.
            klass = valueColumnClass == null ? (valueColumnClass = loadClass(ControlPropertyTableModel.decodeString(""))) : valueColumnClass;
        }
        return klass;

    }

    /**
     * Column 0 is never editable. In the value column, row 1 is editable only for the form
     * container, row 0 for anything except the form container and its inner container, and rows
     * 2–3 always.
     */
    public boolean isCellEditable(int row, int col) {
        boolean editable = true;

        if (col == 0) {
            // the label column is not editable
            editable = false;
        }
        else if ( row == 1) {
            // the class row is only editable for the form container
            editable = this.hasCustomLayout();
        }

        // This check runs after the column test and can turn editable off again for the name row.
        if (row == 0) {
            // the form container's name is not editable
            DesignForm form = DesignForm.getCurrent();
            if (form != null) {
                Container container = form.getFormContainer();
                if (target == container) {
                    editable = false;
                }
                else {
                    Container innerContainer = PathResolver.getInnerContainer(container);
                    if (target == innerContainer) {
                        editable = false;
                    }
                }
            }
        }

        return editable;
    }

    /**
     * True when target is the form's container. With no form the container stays null, so it is
     * true only if target is also null.
     */
    public boolean hasCustomLayout() {
        boolean yes = false;
        DesignForm form = DesignForm.getCurrent();
        Container container = null;
        if (form != null) {
            container = form.getFormContainer();
        }
        if (target == container) {
            yes = true;
        }
        return yes;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String src = evt.getPropertyName();
        if (src.equals(ControlPropertyTableModel.decodeString(""))) {
            DesignForm current = DesignForm.getCurrent();
            // Hiding the rows is followed by invalidating the table and repainting its parent, so
            // the emptied area is redrawn.
            if (current == null || current.isLoading()) {
                this.setRowsEnabled(false);
                table.invalidate();
                Container parent = table.getParent();
                if (parent != null) {
                    parent.repaint();
                }
            }
            else {
                this.setRowsEnabled(true);
            }
            table.repaint();
        }
        else if (SlickBuilderMain.isSpecialTarget(src)) {
            this.setRowsEnabled(true);
            this.setFilter(src);
        }
    }
    public void setRowsEnabled(boolean enabled) {
        rowsEnabled = enabled;
    }

    public boolean isEditable() {
        return rowsEnabled;
    }

    public boolean isReadOnly() {
        return true;
    }
    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers
     * need no try block.
     */
    static Class loadClass(String typeName) {
        Class klass;
        try {
            klass = Class.forName(typeName);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(
                  e.getMessage());
        }
        return klass;
    }
	
	/**
	 * Each character is XORed with one of five fixed values picked by its index modulo 5. The
	 * result has the input's length, and applying the method twice gives the input back.
	 */
	private static String decodeString(String encodedString){
	    char[] stringArray = encodedString.toCharArray();
	    final int length = stringArray.length;
	    for(int n=0;n<length;++n){
	        stringArray[n]=(char)(stringArray[n]^(n%5==0?30:(n%5==1?107:(n%5==2?26:(n%5==3?68:(n%5==4?121:stringArray[n]))))));
	    }
	    return new String(stringArray);
	}
}
