package com.garrino.guibuilder;

/**
 * Marks the cell editors whose value is a named object of the form (chosen
 * from the registry by its name).  TypeMappedCellEditor.hasEditorFor
 * treats a property with such an editor as named-editable.
 */
interface MarkerEditor {
}
