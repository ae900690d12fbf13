package com.garrino.guibuilder;

import java.awt.Component;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the entries of a list value (a ListModel, an array or a Collection)
 * in a combo box.  ColorNames uses it as the renderer of list values;
 * TypeMappedCellEditor uses it as the editor of a list property that is
 * only looked at: the entries can be dropped down, the value is kept.
 */
class ListRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    JComboBox comboBox = new JComboBox();
    Object value;
    private final ColorNames renderOwner;
    private final TypeMappedCellEditor editOwner;

    public ListRenderer(ColorNames owner) {
        renderOwner = owner;
        editOwner = null;
    }

    public ListRenderer(TypeMappedCellEditor owner) {
        renderOwner = null;
        editOwner = owner;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        return showItems(value);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        return showItems(value);
    }

    /**
     * @return the list value, unchanged.
     */
    public Object getCellEditorValue() {
        return value;
    }

    // Fills the combo box with the entries of the value.
    Component showItems(Object value) {
        this.value = value;
        comboBox.removeAllItems();
        Vector items = itemsOf(value);
        for (int i = 0; i < items.size(); i++) {
            comboBox.addItem(items.elementAt(i));
        }
        return comboBox;
    }

    /**
     * @return the entries of a ListModel, a Collection or an array; none
     *         for any other value.
     */
    static Vector itemsOf(Object value) {
        Vector items = new Vector();
        if (value instanceof ListModel) {
            ListModel model = (ListModel)value;
            for (int i = 0; i < model.getSize(); i++) {
                items.addElement(model.getElementAt(i));
            }
        } else if (value instanceof Collection) {
            items.addAll((Collection)value);
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                items.addElement(Array.get(value, i));
            }
        }
        return items;
    }
}
