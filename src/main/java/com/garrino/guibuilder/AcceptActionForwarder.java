package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class forwards actions to the dialog's accept handler
 *
 */
class AcceptActionForwarder implements ActionListener
{
    GridBagConstraintsDialog target;

    AcceptActionForwarder(GridBagConstraintsDialog target)
    {
        this.target = target;
    }
    public void actionPerformed(ActionEvent e)
    {
        target.accept(e);
    }
}
