package com.garrino.guibuilder;

/**
 * Implemented by beans that keep a reference to the EditorContext of the
 * form designer they are part of.
 */
public interface ContextAware
{
    public void _setContext(EditorContext context);
    public EditorContext _getContext();
}
