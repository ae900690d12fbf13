package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class LongCellEditor extends AbstractCellEditor implements TableCellEditor {

    LongTextField numberField;


/*
  ***************************************************************
  * Constructor
  ***************************************************************
  */

    public LongCellEditor() {
        super();
        numberField = new LongTextField(0L);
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
        long init = 0;
        if (value instanceof Long) {
            init = ((Long)value).longValue();
        }
        numberField.setValue(init);
        return numberField;
    }


    /**
     * @return value that editor contains.
     */
    public Object getCellEditorValue() {
        return new Long(numberField.getValue());
    }

}
