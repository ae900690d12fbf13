package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor used to edit dimensions (width, height).  This
 * puts the values in a Vector, and makes use of the IntListTextField to edit it.
 *
 */
class DimensionCellEditor extends AbstractCellEditor implements TableCellEditor {

    Dimension originalDimension;
    IntListTextField vectorEditor;


/*
  ***************************************************************
  * Constructor
  ***************************************************************
  */

    public DimensionCellEditor(boolean allowCommaOnly) {
        super();
        vectorEditor = new IntListTextField(allowCommaOnly);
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
        if (value instanceof Dimension) {
            originalDimension = new Dimension((Dimension)value);
            Vector temp = new Vector(2);
            temp.addElement(new Integer(((Dimension)value).width));
            temp.addElement(new Integer(((Dimension)value).height));
            vectorEditor.setValues(temp);
        }

        return vectorEditor;
    }


    /**
     * @return A Dimension containing the values entered in the editor.
     */
    public Object getCellEditorValue() {
        Dimension value = new Dimension();
        Vector temp = vectorEditor.getValues();

        // If no values were entered, just return null
        if (temp == null) {
            return null;

        // Make sure we have at least 2 values, then fill in the width and
        // height.
        }else if (temp.size() >= 2) {
            value.width = ((Integer)temp.elementAt(0)).intValue();
            value.height = ((Integer)temp.elementAt(1)).intValue();

        // Whine a little and give them their original value back
        }else{
            JOptionPane.showMessageDialog(vectorEditor,
                                          decodeText(""),
                                          decodeText(""),
                                          JOptionPane.ERROR_MESSAGE);

            value = originalDimension;
        }

        return value;
    }


    /**
     * Decodes an obfuscated string by XOR-ing each character with a
     * repeating five-value key.
     */
    private static String decodeText(String text) {
        final int[] KEY_ARRAY = {
            118, 43, 92, 2, 14
        };

        char[] chars = text.toCharArray();
        int iChars = chars.length;

        //
        // Encrypt/Decrypt chars - Applying the same operation again gives back the original string
        //
        for (int i=0; i<iChars; i++) {
            chars[i] = (char)(((int)chars[i]) ^ (int)(KEY_ARRAY[i%5]));
        }

        return new String(chars);
    }


}
