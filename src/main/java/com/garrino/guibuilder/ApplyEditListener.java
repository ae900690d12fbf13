/*
 * Handles an action by first committing the owner's active cell editor and only then ending the
 * owner's editing, in that order.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyEditListener implements ActionListener
{
  private final LayoutCellEditor owner;
  ApplyEditListener(LayoutCellEditor owner)
  {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent aevent)
  {
    owner.activeEditor.stopCellEditing();
    LayoutCellEditor.stopEditing(owner);
  }
}
