/*
 * Detaches the child from the parent through the context's selection listener, but only when the
 * adapter reports more than one child under it; with zero or one child nothing happens.
 */
package com.garrino.guibuilder;

class DuplicateRemover extends ValueHandler
{
    private final MenuTreeDialog owner;

    DuplicateRemover(final MenuTreeDialog owner)
    {
        this.owner = owner;
    }

    public void apply(final Object parent, final Object child)
    {
        if (MenuTreeDialog.getAdapterOf(owner).getChildCount(child) > 1)
        {
            MenuTreeDialog.getContextOf(owner).getSelectionListener().detach(child, parent);
        }
    }
}
