/*
 * Forwards every action event to the owning dialog's redo2, ignoring both the event and the
 * current selection.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValidateActionListener implements ActionListener
{
    private final MenuTreeDialog owner;

    ValidateActionListener(final MenuTreeDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e)
    {
        owner.redo2();
    }
}
