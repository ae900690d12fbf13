/*
 * Base callback taking a parent and a child; apply does nothing unless a subclass overrides it.
 */
package com.garrino.guibuilder;

class ValueHandler
{
    public ValueHandler()
    {
    }

    public void apply(final Object parent, final Object child)
    {
    }
}
