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
    if ( owner.overlayPanel == null ) {
      owner.overlayPanel = new GridBagConstraintsDialog(new ConstraintsApplyListener(this));
      owner.overlayPanel.addWindowListener(new WindowDeactivateListener(this));
    }
    owner.overlayPanel.setLocationRelativeTo(SlickBuilderMain.instance);
    owner.overlayPanel.setConstraints(owner.constraints);
    owner.overlayPanel.setVisible(true);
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
