package com.garrino.guibuilder;

/**
 * Implemented by objects that house a set of composite model objects.
 */
public interface ModelContainer
{
    public int _getComponentCount();
    public Object _getComponent(int idx);
    public Object _getMdlObj();
    public void _setMdlObj(Object mdlObj);
}
