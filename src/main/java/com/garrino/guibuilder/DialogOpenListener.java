/*
 * Opens the GridBag constraints dialog for one table cell, identified by the row and column
 * captured at construction. The dialog is built once per editor and then reused, and each opening
 * reloads the editor's current constraints. Helper listeners read the editor and the cell position
 * through the static accessors.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOpenListener implements ActionListener
{
  private final GridBagCellEditor owner;
  private final int row;
  private final int column;
  DialogOpenListener(GridBagCellEditor owner, int row, int column)
  {
    this.owner = owner;
    this.row = row;
    this.column = column;
  }
  public void actionPerformed(ActionEvent aevent)
  {
    if ( owner.dialog == null ) {
      owner.dialog = new GridBagConstraintsDialog(new ConstraintsApplyListener(this));
      owner.dialog.addWindowListener(new WindowDeactivateListener(this));
    }
    owner.dialog.setLocationRelativeTo(SlickBuilderMain.instance);
    owner.dialog.setConstraints(owner.constraints);
    owner.dialog.setVisible(true);
  }
  static GridBagCellEditor ownerOf(DialogOpenListener listener)
  {
    return listener.owner;
  }
  static int rowOf(DialogOpenListener listener)
  {
    return listener.row;
  }
  static int columnOf(DialogOpenListener listener)
  {
    return listener.column;
  }
}
