/*
 * Inserts a new item into the owning dialog's tree. With an item selected, it inserts a separator
 * of the adapter's container item class and places a freshly created editor object there. With
 * nothing selected, it uses the dialog's current insertion point, if one exists.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertActionListener implements ActionListener
{
    private final MenuTreeDialog owner;

    InsertActionListener(final MenuTreeDialog owner)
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
            // The class is saved before insertSeparator runs and written back at the end, so the
            // dialog's item class after this handler equals the one before it.
            final Class aClass = owner.getItemClass();
            final InsertionMarker insertionPoint = owner.insertSeparator(((ComponentUtil) MenuTreeDialog.getAdapterOf(owner)).getContainerItemClass());
            insertionPoint.setFocusable(false);
            final Object treeNode = insertionPoint.createEditorObject();
            owner.insertItem(treeNode, insertionPoint);
            owner.setItemClass(aClass);
        }
        else
        {
            final InsertionMarker insertionPoint = owner.getInsertionPoint();
            // When there is no selection and no insertion point, the action does nothing.
            if (insertionPoint != null)
            {
                insertionPoint.setEditorClass(((ComponentUtil) MenuTreeDialog.getAdapterOf(owner)).getContainerItemClass());
                final Object treeNode = insertionPoint.createEditorObject();
                owner.insertItem(treeNode, insertionPoint);
                // The marker is switched back to the dialog's item class once the container item
                // has been created.
                insertionPoint.setEditorClass(owner.getItemClass());
            }
        }
    }
}
