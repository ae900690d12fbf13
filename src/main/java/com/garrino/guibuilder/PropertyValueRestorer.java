/*
 * Binds the child in the dialog's current state under the name the namer has registered for it,
 * ignoring the parent argument.
 */
package com.garrino.guibuilder;

class PropertyValueRestorer extends ValueHandler
{
    private final MenuTreeDialog owner;

    PropertyValueRestorer(final MenuTreeDialog owner)
    {
        this.owner = owner;
    }

    public void apply(final Object parent, final Object child)
    {
        MenuTreeDialog.getCurrentStateOf(owner).bind(child, MenuTreeDialog.getNamerOf(owner).getRegisteredName(child));
    }
}
