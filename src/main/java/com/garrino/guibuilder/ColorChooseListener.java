/*
 * Accepts a color pick. It copies the chooser's current color into the owner's selectedColor
 * first, and only then ends editing through stopEditingFromButton, so the stored value is already
 * updated when the stop runs.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorChooseListener implements ActionListener
{
  private final ColorCellEditor owner;
  ColorChooseListener(ColorCellEditor owner)
  {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent aevent)
  {
    owner.selectedColor = owner.colorChooser.getColor();
    ColorCellEditor.stopEditingFromButton(owner);
  }
}
