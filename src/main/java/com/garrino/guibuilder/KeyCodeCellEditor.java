package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Cell editor for a key code.  The key's text is shown in the delegate cell
 * editor (which is a PlainTextField), and the code of the last key event is
 * returned.
 *
 */
class KeyCodeCellEditor extends DefaultCellEditor {



/*
  ***************************************************************
  * Instance Data
  ***************************************************************
  */

    private boolean keyListenerAdded = false;
    private KeyEvent lastKeyEvent;
    Integer keyCode;


/*
  ***************************************************************
  * Constructor
  ***************************************************************
  */

    public KeyCodeCellEditor() {
        super(new PlainTextField());
    }


/*
  ***************************************************************
  * Public Methods
  ***************************************************************
  */

    /**
     * Saves the value if it is a key code and returns the editor component
     * showing the key's text.
     *
     * @param value  the value of the cell being edited
     */
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {

        // Save an input object value
        if (value instanceof Integer) {
            keyCode = (Integer)value;
        }else{
            keyCode = null;
        }
        lastKeyEvent = null;

        // The key text is what we initally display
        String keyText = new String("");
        if (value != null && ((Integer)value).intValue() != 0) {
            keyText = KeyEvent.getKeyText(((Integer)value).intValue());
        }

        Component comp = super.getTableCellEditorComponent(table, keyText, isSelected, row, column);

        // Position the cursor so that we get after the first character.  This
        // has the side affect of selecting it.
        if (comp instanceof JTextComponent){
            if (((JTextComponent)comp).getText().length() > 0) {
                ((JTextComponent)comp).setCaretPosition(1);
            }
        }

        // Add our special key listener if necessary
        if (!keyListenerAdded) {
            comp.addKeyListener(new KeyFilterListener(this));
            keyListenerAdded = true;
        }
        return comp;
    }


    /**
     * @return The key code of the last key event, the cell's own key code if
     *         no key was pressed, or 0 if the cell is empty
     */
    public Object getCellEditorValue() {
        String text = (String)super.getCellEditorValue();
        Integer keyCode = new Integer(0);
        if (text.length() > 0) {
            keyCode = lastKeyEvent != null ? new Integer(lastKeyEvent.getKeyCode()) : this.keyCode;
        }

        return keyCode;
    }


    static KeyEvent setLastKeyEvent(KeyCodeCellEditor editor, KeyEvent event) {
        editor.lastKeyEvent = event;
        return event;
    }

}
