/*
 * Ends editing on the owning combo cell editor whenever its action fires, committing the current
 * choice through stopCellEditing.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellEditStopListener implements ActionListener
{
  private final ComboCellEditor owner;
  CellEditStopListener(ComboCellEditor owner)
  {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent aevent)
  {
    owner.stopCellEditing();
  }
}
