/*
 * Removes the child from the form through the context's form updater, using the name that the
 * constructor's descriptor gives it and true as the second argument. The parent is unused.
 */
package com.garrino.guibuilder;

class NamedComponentRemover extends ValueHandler
{
    private final ItemHandle descriptor;
    private final MenuTreeDialog owner;

    NamedComponentRemover(final MenuTreeDialog owner, final ItemHandle descriptor)
    {
        this.owner = owner;
        this.descriptor = descriptor;
    }

    public void apply(final Object parent, final Object child)
    {
        final String name = descriptor.getNameOf(child);
        MenuTreeDialog.getContextOf(owner).getFormUpdater().rmComponent(name, true);
    }
}
