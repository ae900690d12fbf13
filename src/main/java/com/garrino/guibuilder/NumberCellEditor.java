/*
 * Edits Float and Double table cells through one DoubleTextField: getTableCellEditorComponent
 * loads the cell value as a double and remembers the original object, and getCellEditorValue
 * converts the field's value back to that same wrapper type. Any other value type shows 0.0 and is
 * returned as null.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class NumberCellEditor extends AbstractCellEditor implements TableCellEditor {

    DoubleTextField numberField;

    /**
     * Set each time editing starts; its runtime type picks the result type, so a Float cell stays
     * a Float.
     */
    Object originalValue = null;


/*
  ***************************************************************
  * Constructor
  ***************************************************************
  */

    public NumberCellEditor() {
        super();
        numberField = new DoubleTextField(0.0, NumberFormat.getInstance());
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
        // A null or non-numeric value starts the field at 0.0.
        double initVal = 0.0;
        if (value instanceof Double) {
            initVal = ((Double)value).doubleValue();
        }else if (value instanceof Float) {
            initVal = ((Float)value).doubleValue();
        }
        numberField.setValue(initVal);
        originalValue = value;
        return numberField;
    }


    /**
     * @return value that editor contains.
     */
    public Object getCellEditorValue() {
        Object value = null;
        if (originalValue instanceof Float) {
            // Narrowing cast: for example, the double 0.1 becomes the nearest float, and values
            // beyond the float range become infinity.
            value = new Float((float)(numberField.getValue()));
        }else if (originalValue instanceof Double) {
            value = new Double(numberField.getValue());
        }
        return value;
    }

}
