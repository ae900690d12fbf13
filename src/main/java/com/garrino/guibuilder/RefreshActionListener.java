/*
 * Runs the owning dialog's accept with its busy flag set to true beforehand and back to false
 * afterwards; the event itself is not inspected.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
    private final MenuTreeDialog owner;

    RefreshActionListener(final MenuTreeDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e)
    {
        MenuTreeDialog.setBusy(owner, true);
        owner.accept();
        MenuTreeDialog.setBusy(owner, false);
    }
}
