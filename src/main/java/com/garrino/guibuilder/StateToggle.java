package com.garrino.guibuilder;

/**
 * Group toggle and button views must define object activation and
 * deactivation semantics.
 */
public interface StateToggle
{
    /**
     * apply whatever defines a component 'selected' or an object 'defined'
     */
    public void activate();
    /**
     * deactivate the object
     */
    public void deactivate();
}
