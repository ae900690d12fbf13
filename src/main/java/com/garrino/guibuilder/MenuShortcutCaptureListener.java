/*
 * Captures a menu shortcut for a shortcut cell editor from key presses. Control, Alt and Meta are
 * ignored, and Shift sets the captured flag. Escape restores the original shortcut. Any other key
 * becomes the selected shortcut, with the flag as its shift setting. Both finishing paths clear
 * the flag and hide the dialog.
 */
package com.garrino.guibuilder;

import java.awt.MenuShortcut;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MenuShortcutCaptureListener extends KeyAdapter {

    private final ShortcutCellEditor editor;

    MenuShortcutCaptureListener(ShortcutCellEditor editor) {
        super();
        this.editor = editor;
    }

    public void keyPressed(KeyEvent event) {
        int code = event.getKeyCode();
        if ((code == KeyEvent.VK_CONTROL) ||
                (code == KeyEvent.VK_ALT) ||
                (code == KeyEvent.VK_META)) {
        }
        else if (code == KeyEvent.VK_SHIFT)
            ShortcutCellEditor.setCaptured(editor, true);
        else if (code == KeyEvent.VK_ESCAPE) {
            ShortcutCellEditor.setCaptured(editor, false);
            editor.selectedShortcut = editor.originalShortcut;
            ShortcutCellEditor.getDialog(editor).setVisible(false);
        } else {
            // Pressing Shift and then F2 yields an F2 shortcut that uses shift, while pressing F2
            // alone yields one without shift.
            editor.selectedShortcut =
                    new MenuShortcut(code,ShortcutCellEditor.isCaptured(editor));
            ShortcutCellEditor.setCaptured(editor, false);
            ShortcutCellEditor.getDialog(editor).setVisible(false);
        }
    }

    public void keyReleased(KeyEvent event) {
    }

    public void keyTyped(KeyEvent event) {
    }
}
