/*
 * Binds the child in the current state under the namer's registered name for it; the parent is not
 * used.
 */
package com.garrino.guibuilder;

class ValueRefresher extends ValueHandler
{
    private final MenuTreeDialog owner;

    ValueRefresher(final MenuTreeDialog owner)
    {
        this.owner = owner;
    }

    public void apply(final Object parent, final Object child)
    {
        MenuTreeDialog.getCurrentStateOf(owner).bind(child, MenuTreeDialog.getNamerOf(owner).getRegisteredName(child));
    }
}
