/*
 * Opens the owner's color dialog positioned relative to its button. Before showing it, the
 * listener loads the last selected color into the chooser, so each opening starts from the current
 * value.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorDialogShowListener implements ActionListener
{
  private final ColorCellEditor owner;
  ColorDialogShowListener(ColorCellEditor owner)
  {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent actionevent)
  {
    owner.colorChooser.setColor(owner.selectedColor);
    owner.dialog.setLocationRelativeTo(owner.button);
    owner.dialog.show();
  }
}
