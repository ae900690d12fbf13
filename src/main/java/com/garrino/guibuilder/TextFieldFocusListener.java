/*
 * Enables the dialog's OK button only while its name field holds a valid identifier, checked each
 * time the field loses focus.
 */
package com.garrino.guibuilder;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TextFieldFocusListener extends FocusAdapter {
    private final MethodEditDialog owner;

    TextFieldFocusListener (MethodEditDialog owner) {
        this.owner = owner;
    }
    public void focusLost(FocusEvent e) {
        String methodName = MethodEditDialog.getFileNameField(owner).getText();
        // Between focus losses the button keeps its last state.
        if (MethodEditDialog.isValidIdentifier(methodName)) {
            MethodEditDialog.getOkButton(owner).setEnabled(true);
        } else {
            MethodEditDialog.getOkButton(owner).setEnabled(false);
        }
    }
}
