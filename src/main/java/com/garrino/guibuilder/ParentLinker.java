/*
 * Unregisters the child from the dialog's namer under the given parent and does nothing else.
 */
package com.garrino.guibuilder;

class ParentLinker extends ValueHandler
{
    private final MenuTreeDialog owner;

    ParentLinker(final MenuTreeDialog owner)
    {
        this.owner = owner;
    }

    public void apply(final Object parent, final Object child)
    {
        MenuTreeDialog.getNamerOf(owner).unregister(child, parent);
    }
}
