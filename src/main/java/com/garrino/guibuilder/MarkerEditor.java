package com.garrino.guibuilder;

/**
 * Marks a cell editor for TypeMappedCellEditor.hasEditorFor, which treats a
 * property with such an editor as named-editable.
 */
interface MarkerEditor {
}
