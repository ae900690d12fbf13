/*
 * Looks up the name the namer has registered for the child and has the form updater remove the
 * component by that name, passing true. The parent is unused.
 */
package com.garrino.guibuilder;

class ComponentRemover extends ValueHandler
{
    private final MenuTreeDialog owner;

    ComponentRemover(final MenuTreeDialog owner)
    {
        this.owner = owner;
    }

    public void apply(final Object parent, final Object child)
    {
        final String name = MenuTreeDialog.getNamerOf(owner).getRegisteredName(child);
        MenuTreeDialog.getContextOf(owner).getFormUpdater().rmComponent(name, true);
    }
}
