/*
 * Records each key press in a key code cell editor as its last key event, except Tab and Enter.
 */
package com.garrino.guibuilder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyFilterListener extends KeyAdapter {

    private final KeyCodeCellEditor editor;

    KeyFilterListener(KeyCodeCellEditor editor) {
        super();
        this.editor = editor;
    }

    public void keyPressed(KeyEvent keyEvent) {
        // Pressing F5 is stored, while pressing Tab keeps whichever event was stored before it.
        int keyCode = keyEvent.getKeyCode();
        // Tab and Enter are not recorded
        if (!((keyCode == KeyEvent.VK_TAB) || (keyCode == KeyEvent.VK_ENTER))) KeyCodeCellEditor.setLastKeyEvent(editor, keyEvent);
    }

}
