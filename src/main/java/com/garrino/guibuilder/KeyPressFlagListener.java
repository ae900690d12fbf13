/*
 * Sets a table text cell editor's accepted flag on any key press; this listener never resets the
 * flag.
 */
package com.garrino.guibuilder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyPressFlagListener extends KeyAdapter {

    private final TableTextCellEditor editor;

    KeyPressFlagListener(TableTextCellEditor editor) {
        super();
        this.editor = editor;
    }

    public void keyPressed(KeyEvent keyEvent) {
        editor.accepted = true;
    }
}
