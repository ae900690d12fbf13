package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Point;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor used to edit points (x,y coordinates).  This
 * puts the values in a Vector, and makes use of the IntListTextField to edit it.
 *
 */
class PointCellEditor extends AbstractCellEditor implements TableCellEditor {

    Point point = new Point();
    IntListTextField vectorEditor;


/*
  ***************************************************************
  * Constructor
  ***************************************************************
  */

    public PointCellEditor() {
        super();
        vectorEditor = new IntListTextField(false);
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

        if (value instanceof Point) {
            Vector temp = new Vector(2);

            temp.addElement(new Integer(((Point)value).x));
            temp.addElement(new Integer(((Point)value).y));
            vectorEditor.setValues(temp);
        }
        return vectorEditor;
    }


    /**
     * @return A Point containing the values entered in the editor.
     */
    public Object getCellEditorValue() {
        Point value = new Point();
        Vector temp = vectorEditor.getValues();

        if (temp.size() >= 2) {
            value.x = ((Integer)temp.elementAt(0)).intValue();
            value.y = ((Integer)temp.elementAt(1)).intValue();
        }
        return value;
    }


}
