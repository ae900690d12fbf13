/*
 * Forwards its action to ColorCellEditor.stopEditingFromDialog, so the owning color editor
 * finishes editing by its dialog-side route.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorActionListener implements ActionListener
{
  private final ColorCellEditor owner;
  ColorActionListener(ColorCellEditor owner)
  {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent aevent)
  {
    ColorCellEditor.stopEditingFromDialog(owner);
  }
}
