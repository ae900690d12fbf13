/*
 * A table model that lists the event handlers of the first selected design object, one row per key
 * in its event map, with the handler label in column 1. setFilter reloads the map from the current
 * form's NameRegistry, building it when none exists, and snapshots its keys into handlerKeys,
 * which maps row indexes to keys. Editing a label goes through setHandlerValue. That method
 * assigns a category, registers or removes the handler with the form updater, and then an undoable
 * resource edit is recorded. propertyChange hides rows while no form is open or a form is loading,
 * and re-reads the selection for special targets.
 */
package com.garrino.guibuilder;

import com.garrino.log.Log;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class EventHandlerTableModel extends GuiTableModel {

    /**
     * The view set by setSource; setFilter and propertyChange use it without a null check.
     */
    EventSink table;
    Object target;
    /**
     * targetName and containerName are registered names cached by setFilter and joined into
     * handler categories by setHandlerValue.
     */
    String targetName;
    String containerName;
    /**
     * Maps each handler key to its HandlerCommand; as a TreeMap it iterates keys in sorted order.
     */
    TreeMap handlers;
    /**
     * Row n holds the nth key of handlers, copied when setFilter runs.
     */
    Vector handlerKeys;
    Vector pendingKeys;

    boolean rowsEnabled;

    public EventHandlerTableModel() {
        SlickBuilderMain.addAppPropertyListener(this);
        target = null;
        targetName = null;
        containerName = null;
        handlers = null;
        handlerKeys = null;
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
        Log.logIfInfo(EventHandlerTableModel.decodeString("")+table.isVisible());
        // The active edit is cancelled, not applied, so its text is not written to the newly
        // selected object's handlers.
        table.getCellEditor().cancelCellEditing();
        Collection handles = ComponentModel.getHandles();
        if (handles.isEmpty()) {
            target = null;
            // With no selection, an empty map gives zero rows.
            handlers = new TreeMap();
        }
        else {
            Iterator it = handles.iterator();
            SelectionController res = (SelectionController)it.next();
            if (res != null) {
                target = res.getSelectedObject();
                DesignForm form = DesignForm.getCurrent();
                NameRegistry registry = null;
                if (form != null) {
                    registry = form.getCodeGen();
                }
                if (registry == null) {
                    // Without a registry the method returns here, so handlerKeys and the view keep
                    // their previous contents.
                    return;
                }
                targetName = registry.getRegisteredName(target);
                containerName = registry.getRegisteredName(form.getFormContainer());
                handlers = registry.getEventMap(target);

                if (handlers == null) {
                    // A map is built only when the registry has none stored for target.
                    handlers = registry.buildEventMap(target);
                }
            }
        }

        // list the handler keys in map order
        handlerKeys = new Vector();
        // Keys come out in the TreeMap's sorted order, which fixes the row order used by
        // getValueAt and setValueAt.
        handlerKeys.addAll(handlers.keySet());
        fireTableDataChanged();

    }

    /**
     * Joins the target's registered name with this row's key. The result is empty when there is no
     * target or no form.
     */
    public String getRowKey(int row) {

        String key = "";
        if (target != null) {
            String name = (String)this.getValueAt(row, 0);
            DesignForm form = DesignForm.getCurrent();
            HandlerCommand hc = null;
            if (form != null) {
                NameRegistry registry = form.getCodeGen();
                key = registry.getRegisteredName(target) + "" + name;
            }
        }
        return key;
    }


    public int getColumnCount() {
        return 2;
    }
    public String getColumnName(int col) {
        String name = null;

        if (col == 0) {
            name = EventHandlerTableModel.decodeString("");
        }
        else {
            name = EventHandlerTableModel.decodeString("");
        }
        return name;
    }

    public int findColumn(String colName) {
        int col = -1;
        if (colName.equals(EventHandlerTableModel.decodeString(""))) {
            col = 0;
        }
        else if (colName.equals(EventHandlerTableModel.decodeString(""))) {
            col = 1;
        }
        return col;
    }
    // the loaded column class is cached
    static Class handlerClass;


    public Class getColumnClass(int col) {
        return handlerClass == null ? (handlerClass = loadClass(EventHandlerTableModel.decodeString(""))) : handlerClass;
    }

    /**
     * Only the label column accepts edits. The row is resolved to its HandlerCommand through
     * handlerKeys.
     */
    public void setValueAt(Object value, int row, int col) {
        if (target == null) {
            return;
        }

        if (col == 1) {
            String key = (String)handlerKeys.get(row);
            HandlerCommand hc = (HandlerCommand)handlers.get(key);

            String oldValue = hc.getLabel();
            // Unchanged text records no edit. Otherwise the change is applied first and then
            // recorded for undo.
            if (!oldValue.equals((String)value)) {

                this.setHandlerValue(hc, (String)value);
                DesignForm current = DesignForm.getCurrent();
                ChangeEdit ce = ChangeEdit.createResourceEdit(current, current.getGlassPane(), this, target, hc, oldValue, (String)value);
                current.recordChange(new UndoableChange(this, ce));
            }
        }
    }

    /**
     * Reduces the listener type to its simple name by cutting after the last dot, so
     * "java.awt.event.ActionListener" becomes "ActionListener".
     */
    public void setHandlerValue(HandlerCommand hc, String value) {
        NameRegistry registry = null;
        DesignForm form = DesignForm.getCurrent();
        Object obj = null;
        if (form != null) {
            registry = form.getCodeGen();
        }

        hc.setLabel(value);
        String name = hc.getListenerType().getName();
        name = name.substring(name.lastIndexOf('.') + 1);
        if (name.endsWith(EventHandlerTableModel.decodeString(""))) {
            // The name is cut at its last capital L and a fixed suffix is appended instead.
            int i = name.lastIndexOf('L');
            name = name.substring(0, i) + EventHandlerTableModel.decodeString("");
        }

        // give the handler its category
        if (hc.getCategory() == null || hc.getCategory().length() == 0) {
            String cat = this.containerName + "" + targetName + "" + name;
            if (containerName.equals(targetName)) {
                cat = this.containerName + "" + name;
            }
            hc.setCategory(cat);
        }

        // a non-empty value registers the handler
        if (value != null && value.length() > 0) {
            form.getFormUpdater().setHandler(hc);
        }
        // an empty value removes the handler
        else {
            form.getFormUpdater().unsetHandler(hc);

        }

        this.fireTableDataChanged();
    }


    /**
     * Returns null when the key at row is null or no map is loaded.
     */
    public HandlerCommand getHandler(int row) {

        HandlerCommand hc = null;
        String key = (String)handlerKeys.get(row);
        if (key != null && handlers != null) {
            hc = (HandlerCommand)handlers.get(key);
        }
        return hc;

    }
    public String getColumnName2(int col) {
        return EventHandlerTableModel.decodeString("");
    }
    public Class getColumnClass2(int col) {
        // Shares the cached class with getColumnClass.
        return handlerClass == null ? (handlerClass = loadClass(EventHandlerTableModel.decodeString(""))) : handlerClass;
    }
    public int getRowCount() {
        int rows = 0;
        if (rowsEnabled && handlers != null) {
            // After setFilter, handlers and handlerKeys hold the same keys, so this count matches
            // the key list.
            rows = handlers.size();
        }
        return rows;
    }
    public Object getValueAt(int row, int col) {
        Object value = null;
        String cValue = null;


        if (col == 0) {
            // Column 0 shows the key, and any other column shows the handler's label.
            value = handlerKeys.get(row);
        }
        else {
            String key = (String)handlerKeys.get(row);
            HandlerCommand hc = (HandlerCommand)handlers.get(key);
            value = hc.getLabel();
        }
        return value;
    }


    public void propertyChange(PropertyChangeEvent evt) {
        String src = evt.getPropertyName();
        if (src.equals(EventHandlerTableModel.decodeString(""))) {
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
    public boolean isReadOnly() {
        return false;
    }

    public boolean isCellEditable(int row, int col) {
        boolean editable = true;

        // Keys are fixed; only the label column can be edited.
        if (col == 0) {
            editable = false;
        }
        return editable;
    }


    public void setRowsEnabled(boolean enabled) {
        rowsEnabled = enabled;
    }

    public boolean isEditable() {
        return rowsEnabled;
    }

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError so callers need no try
     * block.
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
	 * Each character is XORed with one of five fixed values chosen by its index modulo 5, so
	 * length is kept and applying it twice restores the input.
	 */
	private static String decodeString(String encodedString){
	    char[] stringArray = encodedString.toCharArray();
	    final int length = stringArray.length;
	    for(int n=0;n<length;++n){
	        stringArray[n]=(char)(stringArray[n]^(n%5==0?88:(n%5==1?125:(n%5==2?110:(n%5==3?96:(n%5==4?62:stringArray[n]))))));
	    }
	    return new String(stringArray);
	}

}
