package com.garrino.guibuilder;

/**
 * Implemented by beans that keep a reference to the DesignForm of the
 * form designer they are part of.
 */
public interface ContextAware
{
    public void _setContext(DesignForm context);
    public DesignForm _getContext();
}
