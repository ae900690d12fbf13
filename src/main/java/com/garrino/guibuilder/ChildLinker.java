/*
 * Unregisters the child from the dialog's namer under the given parent, without touching the
 * current state or the adapter.
 */
package com.garrino.guibuilder;

class ChildLinker extends ValueHandler
{
    private final MenuTreeDialog owner;

    ChildLinker(final MenuTreeDialog owner)
    {
        this.owner = owner;
    }

    public void apply(final Object parent, final Object child)
    {
        MenuTreeDialog.getNamerOf(owner).unregister(child, parent);
    }
}
