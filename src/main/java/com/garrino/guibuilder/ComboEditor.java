package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.JTable;

// A ClassComboCellEditor whose type is the type of the property being
// edited: it offers the named objects of the form that fit the property.
class ComboEditor extends ClassComboCellEditor
{
    private final TypeMappedCellEditor owner;

    public ComboEditor(TypeMappedCellEditor owner)
    {
        super(null, true);
        this.owner = owner;
    }

    public Component getTableCellEditorComponent
        (JTable table, Object value,
        boolean selected,
        int row, int col)
    {
        type = owner.tableModel.getColumnClass2(row);
        return super.getTableCellEditorComponent(table, value, selected, row, col);
    }
}
