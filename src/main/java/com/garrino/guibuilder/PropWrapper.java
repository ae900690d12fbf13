package com.garrino.guibuilder;

/**
 * An object edited as a property in the GUI builder, wrapped so that its
 * value and code generation data can be kept in sync.
 */
public interface PropWrapper
{
    public void _updatePropValue();
    public Object _getMdlObj();
    public Object _getUnwrappedObj();
    public String _getPropName();
    public void _setPropName(String propName);
    public void _setWrapperName(String name);
    public PropertyCommand _getPropInfo();
    public ComponentDefinition _getAddInfo();
    public void _storeAdditionalData
       (String origName, Object[] unwrapped);
}
