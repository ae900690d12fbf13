package com.garrino.guibuilder;

import java.awt.Container;

// Editor of the class row of the form container: offers the named containers
// of the form; the table model makes the chosen one the form container.
class TypeNameCellEditor extends ClassComboCellEditor
{
    private final TypeMappedCellEditor owner;

    public TypeNameCellEditor(TypeMappedCellEditor owner)
    {
        super(Container.class, true);
        this.owner = owner;
    }
}
