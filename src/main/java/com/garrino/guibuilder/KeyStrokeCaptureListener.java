/*
 * Captures one key stroke for a key capture dialog from key presses. Control, Alt, Shift and Meta
 * each add their down mask to the dialog's modifiers and wait for more keys. Escape restores the
 * original stroke, and any other key is combined with the collected modifiers into the selected
 * stroke. Both finishing paths reset the modifiers to zero and hide the dialog, so the next
 * capture starts with no modifiers. Release and typed events are ignored.
 */
package com.garrino.guibuilder;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

class KeyStrokeCaptureListener extends KeyAdapter {

    private final KeyCaptureDialog captureDialog;

    KeyStrokeCaptureListener(KeyCaptureDialog captureDialog) {
        super();
        this.captureDialog = captureDialog;
    }

    public void keyPressed(KeyEvent event) {
        KeyStroke kstroke = KeyStroke.getKeyStrokeForEvent(event);
        int code = kstroke.getKeyCode();

        // Just note any meta keys and continue
        if (code == KeyEvent.VK_CONTROL) KeyCaptureDialog.addModifier(captureDialog, InputEvent.CTRL_DOWN_MASK);
        else if (code == KeyEvent.VK_ALT) KeyCaptureDialog.addModifier(captureDialog, InputEvent.ALT_DOWN_MASK);
        else if (code == KeyEvent.VK_SHIFT) KeyCaptureDialog.addModifier(captureDialog, InputEvent.SHIFT_DOWN_MASK);
        else if (code == KeyEvent.VK_META) KeyCaptureDialog.addModifier(captureDialog, InputEvent.META_DOWN_MASK);
        else if (code == KeyEvent.VK_ESCAPE) {
            KeyCaptureDialog.setModifiers(captureDialog, 0);
            captureDialog.selectedKeyStroke = captureDialog.originalKeyStroke;
            KeyCaptureDialog.getDialog(captureDialog).setVisible(false);
        } else {
            // The key code comes from this press, and the modifiers are read here before the reset
            // on the next line clears them.
            captureDialog.selectedKeyStroke = KeyStroke.getKeyStroke(code, KeyCaptureDialog.getModifiers(captureDialog));
            KeyCaptureDialog.setModifiers(captureDialog, 0);
            KeyCaptureDialog.getDialog(captureDialog).setVisible(false);
        }
    }

    public void keyReleased(KeyEvent event) {
    }

    public void keyTyped(KeyEvent event) {
    }
}
