/*
 * Commits any open edit on the selected item, then finds its tree node through the dialog's item
 * map and has the adapter, cast to ComponentUtil, call markRadio on it. With no selection the
 * action does nothing.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveActionListener implements ActionListener
{
    private final MenuTreeDialog owner;

    RemoveActionListener(final MenuTreeDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e)
    {
        final BuilderItem oldselect = owner.getSelectedItem();

        if (oldselect != null)
        {
            if (oldselect.isEditing())
            {
                oldselect.finishEditing();
            }
            final Object treeNode = MenuTreeDialog.getItemMapOf(owner).get(oldselect);
            ((ComponentUtil) MenuTreeDialog.getAdapterOf(owner)).markRadio(treeNode);
        }
    }
}
