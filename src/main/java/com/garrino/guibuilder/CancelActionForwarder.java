package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class forwards actions to the dialog's cancel handler
 *
 */
class CancelActionForwarder implements ActionListener
{
    GridBagConstraintsDialog target;

    CancelActionForwarder(GridBagConstraintsDialog target)
    {
        this.target = target;
    }
    public void actionPerformed(ActionEvent e)
    {
        target.cancel(e);
    }
}
