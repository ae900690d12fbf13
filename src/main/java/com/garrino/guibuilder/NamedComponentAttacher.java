/*
 * Registers the child with the namer under the parent and binds it in the current state, both
 * under the name from the descriptor given at construction rather than from the current state.
 */
package com.garrino.guibuilder;

class NamedComponentAttacher extends ValueHandler
{
    private final ItemHandle descriptor;
    private final MenuTreeDialog owner;

    NamedComponentAttacher(final MenuTreeDialog owner, final ItemHandle descriptor)
    {
        this.owner = owner;
        this.descriptor = descriptor;
    }

    public void apply(final Object parent, final Object child)
    {
        final String name = descriptor.getNameOf(child);
        MenuTreeDialog.getNamerOf(owner).registerNamed(child, parent, name);
        MenuTreeDialog.getCurrentStateOf(owner).bind(child, name);
    }
}
