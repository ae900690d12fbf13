/*
 * Provides a JComboBox table editor that shows the cell value as the selected item, adding it when
 * it is not yet listed, and returns the selected item as the edit result. Subclasses fill the list
 * and use itemCount to tell their own items from values appended here.
 */
package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class ComboCellEditor extends AbstractCellEditor
    implements TableCellEditor
{
    protected JComboBox comboBox = new JComboBox();
    protected int itemCount;

    public ComboCellEditor ()
    {
        comboBox.addActionListener(new CellEditStopListener(this));
        itemCount = 0;
    }

    public Component getTableCellEditorComponent
        (JTable table, Object value,
        boolean selected,
        int row, int col)
    {
        Object selectedItem = value;
        // A TypeCellEditor maps an Integer value to the matching name.
        if (this instanceof TypeCellEditor && value instanceof Integer) {
            // The lookup key is the runtime class of the editor, not the edited type.
            selectedItem =
                BuilderDefaults.getChoiceName(getClass(), ((Integer)value).intValue());
        }
        else {
            selectedItem = TypeMappedCellEditor.describeValue(value);
        }

        comboBox.setSelectedItem(selectedItem);
        // setSelectedItem ignores a value missing from an uneditable list, so a mismatch means the
        // value must be appended and selected again.
        if (!selectedItem.equals(comboBox.getSelectedItem())) {
            comboBox.addItem(selectedItem);
            comboBox.setSelectedItem(selectedItem);
        }
        return comboBox;
    }

    public Object getCellEditorValue() {
       Object ret = comboBox.getSelectedItem();
        // Remember string values so they can be retrieved later as text.
        if (ret != null && ret instanceof String) {
            TypeMappedCellEditor.text = (String)ret;
        }
       return ret;
    }

    public void addItems(String names[]) {
        // itemCount is replaced, not added to, so it counts only the last batch of names.
        itemCount = names.length;
        for (int i = 0; i < itemCount; i++)
            comboBox.addItem(names[i]);
    }
}
