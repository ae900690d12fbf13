/*
 * Registers the child with the dialog's namer under the parent, using the name the current state
 * already holds for that child.
 */
package com.garrino.guibuilder;

class ChildAttacher extends ValueHandler
{
    private final MenuTreeDialog owner;

    ChildAttacher(final MenuTreeDialog owner)
    {
        this.owner = owner;
    }

    public void apply(final Object parent, final Object child)
    {
        MenuTreeDialog.getNamerOf(owner).registerNamed(child, parent, MenuTreeDialog.getCurrentStateOf(owner).getNameOf(child));
    }
}
