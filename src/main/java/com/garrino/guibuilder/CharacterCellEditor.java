package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Cell editor that accepts a single character and returns it.  If it receives
 * more than a single character in the delegate cell editor (which is a
 * PlainTextField), the first character is returned.
 *
 */
class CharacterCellEditor extends DefaultCellEditor {

    Character character;


/*
  ***************************************************************
  * Constructor
  ***************************************************************
  */

    public CharacterCellEditor() {
        super(new PlainTextField());
    }


/*
  ***************************************************************
  * Public Methods
  ***************************************************************
  */

    /**
     * Saves the value if it is a character and returns the editor component,
     * which starts out empty.
     *
     * @param value  the value of the cell being edited
     */
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {

        // Save an input object value
        if (value instanceof Character) {
            character = (Character)value;
        }else{
            character = null;
        }
        Component comp = super.getTableCellEditorComponent(table, null, isSelected, row, column);

        // Position the cursor so that we get after the first character.  This
        // has the side affect of selecting it.
        if (comp instanceof JTextComponent){
            if (((JTextComponent)comp).getText().length() > 0) {
                ((JTextComponent)comp).setCaretPosition(1);
            }
        }
        return comp;
    }


    /**
     * @return A character representing the selected value in the cell
     */
    public Object getCellEditorValue() {
        String value = (String)super.getCellEditorValue();
        Character result = null;

        if (value.length() > 0) {
            result = new Character(value.charAt(0));
        }

        return result;
    }


}
