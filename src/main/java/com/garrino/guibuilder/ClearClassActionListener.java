/*
 * Responds to an action by calling insertSeparator on the owning dialog with a null class,
 * ignoring both the event and the return value.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearClassActionListener implements ActionListener
{
    private final MenuTreeDialog owner;

    ClearClassActionListener(final MenuTreeDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e)
    {
        owner.insertSeparator(null);
    }
}
