package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor used to edit insets (top, left, bottom, right).  This
 * puts the values in a Vector, and makes use of the IntListTextField to edit it.
 *
 */
class InsetsCellEditor extends AbstractCellEditor implements TableCellEditor {

    Insets insets = new Insets(0,0,0,0);
    IntListTextField vectorEditor = new IntListTextField(false);;


/*
  ***************************************************************
  * Constructor
  ***************************************************************
  */

    public InsetsCellEditor() {
        super();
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

        if (value instanceof Insets) {
            Vector temp = new Vector(4);
            Insets initInsets = (Insets)value;

            temp.addElement(new Integer(initInsets.top));
            temp.addElement(new Integer(initInsets.left));
            temp.addElement(new Integer(initInsets.bottom));
            temp.addElement(new Integer(initInsets.right));
            vectorEditor.setValues(temp);
        }
        return vectorEditor;
    }


    /**
     * @return An Insets object containing the values entered beign be edited.
     */
    public Object getCellEditorValue() {

        Insets value = new Insets(0,0,0,0);

        Vector temp = vectorEditor.getValues();
        if (temp.size() >= 4) {
            value.top = ((Integer)temp.elementAt(0)).intValue();
            value.left = ((Integer)temp.elementAt(1)).intValue();
            value.bottom = ((Integer)temp.elementAt(2)).intValue();
            value.right = ((Integer)temp.elementAt(3)).intValue();
        }
        return value;
    }


}
