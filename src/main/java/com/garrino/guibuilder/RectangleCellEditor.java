package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor used to edit rectangles (x, y, width, height).  This
 * puts the values in a Vector, and makes use of the IntListTextField to edit it.
 *
 */
class RectangleCellEditor extends AbstractCellEditor implements TableCellEditor {

    Rectangle rectangle = new Rectangle();
    IntListTextField vectorEditor = new IntListTextField(false);;


/*
  ***************************************************************
  * Constructor
  ***************************************************************
  */

    public RectangleCellEditor() {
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
        if (value instanceof Rectangle) {
            Vector temp = new Vector(4);
            Rectangle initRect = (Rectangle)value;

            temp.addElement(new Integer(initRect.x));
            temp.addElement(new Integer(initRect.y));
            temp.addElement(new Integer(initRect.width));
            temp.addElement(new Integer(initRect.height));
            vectorEditor.setValues(temp);
        }

        return vectorEditor;
    }


    /**
     * @return A Rectangle object containing the values entered beign be edited.
     */
    public Object getCellEditorValue() {

        Rectangle value = new Rectangle();

        Vector temp = vectorEditor.getValues();
        if (temp.size() >= 4) {
            value.x = ((Integer)temp.elementAt(0)).intValue();
            value.y = ((Integer)temp.elementAt(1)).intValue();
            value.width = ((Integer)temp.elementAt(2)).intValue();
            value.height = ((Integer)temp.elementAt(3)).intValue();
        }
        return value;
    }


}
