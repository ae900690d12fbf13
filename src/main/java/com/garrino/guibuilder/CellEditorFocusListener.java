package com.garrino.guibuilder;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Commits the cell editor's item when the editor loses focus
 */

class CellEditorFocusListener extends FocusAdapter
{
 /**
  * Cell editor being watched
  */
 private final TableTextCellEditor cellEditor;
 
 /**
  * Create a focus listener for the specific item
  * 
  * @param cellEditor
  */
 CellEditorFocusListener(TableTextCellEditor cellEditor)
 {
   this.cellEditor = cellEditor;
 }
 
 /** 
  * {@inheritDoc}
  */
 public void focusLost(FocusEvent focusEvent)
 {
  String newValue = (String)cellEditor.getCellEditorValue();
  if (newValue != null && newValue.length() > 0)
  {
   SlickBuilderMain.getInstance().jumpToError(cellEditor.item);
  }
 }
}
