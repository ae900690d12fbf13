/*
 * Takes the child out of the parent in three steps: the adapter detaches the component, the namer
 * unregisters it, and the current state unbinds it.
 */
package com.garrino.guibuilder;

class ComponentAdder extends ValueHandler
{
    private final MenuTreeDialog owner;

    ComponentAdder(final MenuTreeDialog owner)
    {
        this.owner = owner;
    }

    public void apply(final Object parent, final Object child)
    {
        MenuTreeDialog.getAdapterOf(owner).detachComponent(parent, child);
        MenuTreeDialog.getNamerOf(owner).unregister(child, parent);
        MenuTreeDialog.getCurrentStateOf(owner).unbind(child);
    }
}
