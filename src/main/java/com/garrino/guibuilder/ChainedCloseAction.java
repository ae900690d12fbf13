package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the dialog, then forwards the event to the dialog's shared
 * listener if one is set.
 */
class ChainedCloseAction implements ActionListener
{
    private final OkCancelDialog dialog;
    ChainedCloseAction(OkCancelDialog dialog) 
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) 
    {
        dialog.hide();
        if (OkCancelDialog.cancelListener != null)
        {
            OkCancelDialog.cancelListener.actionPerformed(e);
        }
    }
}
