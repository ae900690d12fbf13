package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class IntegerCellEditor extends AbstractCellEditor implements TableCellEditor {

    IntTextField numberField;


/*
  ***************************************************************
  * Constructor
  ***************************************************************
  */

    public IntegerCellEditor() {
        super();
        numberField = new IntTextField(0);
    }


/*
  ***************************************************************
  * Public Methods
  ***************************************************************
  */

    /**
     * Called to determine the cell editor to be used for editing the
     * values of a table cell.
     * <P>
     *
     * @return The editor appropriate to the type or value.
     */
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        int init = 0;
        if (value instanceof Integer) {
            init = ((Integer)value).intValue();
        }
        numberField.setValue(init);
        return numberField;
    }


    /**
     * @return value that editor contains.
     */
    public Object getCellEditorValue() {
        return new Integer(numberField.getValue());
    }

}
