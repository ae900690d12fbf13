package com.garrino.guibuilder;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class TextEnableListener implements CaretListener
{
  private final MethodEditDialog owner;
  TextEnableListener(MethodEditDialog owner)
  {
    this.owner = owner;
  }
  public void caretUpdate(CaretEvent cevent)
  {
    //  Enable or disable the OK button based on whether or not the name field contains a valid name.
    if (MethodEditDialog.isValidIdentifier((MethodEditDialog.getFileNameField(owner).getText()))) {
      MethodEditDialog.getOkButton(owner).setEnabled(true);
    } else {
      MethodEditDialog.getOkButton(owner).setEnabled(false);
    }
  }
}
