/*
 * Forwards each focus-lost event on the component it is attached to, to the dialog's
 * validateNameOnFocus check.
 */
package com.garrino.guibuilder;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostAdapter extends FocusAdapter
{
    NewItemDialog handler;

    FocusLostAdapter(NewItemDialog handler) {
        this.handler = handler;
    }

    public void focusLost(FocusEvent e) {
        handler.validateNameOnFocus(e);
    }
}
