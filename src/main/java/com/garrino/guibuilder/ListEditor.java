package com.garrino.guibuilder;

import java.awt.Component;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;

/**
 * Cell editor for a list value (a ListModel, an array of strings or objects,
 * or a Vector): its entries are edited in a text area, one entry a line, and
 * the lines become a new value of the property's type.
 */
class ListEditor extends TextAreaEditor {

    Class type;

    public ListEditor(TypeMappedCellEditor owner) {
        super(owner);
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        type = owner.tableModel.getColumnClass2(row);
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    // one line per entry
    String toText(Object value) {
        Vector items = ListRenderer.itemsOf(value);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                text.append('\n');
            }
            text.append(items.elementAt(i));
        }
        return text.toString();
    }

    // an array, a list model or a Vector of the lines, as the property takes it
    Object toValue(String text) {
        Vector items = new Vector();
        if (text.length() > 0) {
            items.addAll(Arrays.asList(text.split("\n", -1)));
        }
        if (type != null && type.isArray()) {
            Object array = Array.newInstance(type.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(array, i, items.elementAt(i));
            }
            return array;
        }
        if (type != null && type.isAssignableFrom(DefaultComboBoxModel.class)) {
            return new DefaultComboBoxModel(items);
        }
        return items;
    }
}
