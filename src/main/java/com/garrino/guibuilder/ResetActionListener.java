/*
 * Responds to any action by calling deleteItem on the owning dialog, without checking the
 * selection or inspecting the event.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener
{
    private final MenuTreeDialog owner;

    ResetActionListener(final MenuTreeDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e)
    {
        owner.deleteItem();
    }
}
