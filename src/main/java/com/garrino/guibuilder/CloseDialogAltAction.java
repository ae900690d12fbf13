package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the dialog when the button is pressed.
 */
class CloseDialogAltAction implements ActionListener
{
    private final OkCancelDialog dialog;
    CloseDialogAltAction(OkCancelDialog dialog) 
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) 
    {
        dialog.hide();
    }
}
