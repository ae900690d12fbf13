package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class forwards actions to the dialog's apply handler
 *
 */
class ApplyActionForwarder implements ActionListener
{
    GridBagConstraintsDialog target;

    ApplyActionForwarder(GridBagConstraintsDialog target)
    {
        this.target = target;
    }
    public void actionPerformed(ActionEvent e)
    {
        target.apply(e);
    }
}
