/*
 * Swaps the selected item's tree node between the adapter's container class and container bar
 * class. A container-class node is replaced with the bar class and expanded, and focus then moves
 * with the last key code set to the right arrow. A bar-class node is collapsed first and then
 * replaced. Nodes of any other class are left unchanged.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

class SwapActionListener implements ActionListener
{
    private final MenuTreeDialog owner;

    SwapActionListener(final MenuTreeDialog owner)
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
            final Class cbClass = ((ComponentUtil) MenuTreeDialog.getAdapterOf(owner)).getContainerBarClass();
            final Class ciClass = ((ComponentUtil) MenuTreeDialog.getAdapterOf(owner)).getContainerClass();
            final Object treeNode = MenuTreeDialog.getItemMapOf(owner).get(oldselect);
            // The test is exact class equality, so a subclass of either class matches neither
            // branch.
            if (treeNode.getClass() == ciClass)
            {
                owner.replaceItem(treeNode, cbClass);
                owner.expandItem(oldselect);
                MenuTreeDialog.setLastKeyCode(owner, KeyEvent.VK_RIGHT);
                owner.moveFocus();
            }
            else if (treeNode.getClass() == cbClass)
            {
                owner.collapseItem(oldselect);
                owner.replaceItem(treeNode, ciClass);
            }
        }
    }
}
