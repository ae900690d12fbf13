/*
 * Closes the method edit dialog only after validateOutput passes, marking it confirmed first. If
 * validation fails, the dialog stays open.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener
{
  private final MethodEditDialog owner;
  ConfirmListener(MethodEditDialog owner)
  {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent aevent)
  {
    if (owner.validateOutput()) {
      MethodEditDialog.setConfirmed(owner, true);
      owner.hide();
    }
  }
}
