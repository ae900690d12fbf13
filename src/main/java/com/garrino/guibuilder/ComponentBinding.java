package com.garrino.guibuilder;

/**
 * <P>
 * ComponentBinding holds a component factory together with a value
 * and a name.
 */
class ComponentBinding { 
    public ComponentFactory componentType;
    public Object value;
    public String name;
    
    public ComponentBinding(
                ComponentFactory componentType,
                Object value,
                String name) {
        this.componentType = componentType;
        this.value = value;
        this.name = name;
    }    
}
