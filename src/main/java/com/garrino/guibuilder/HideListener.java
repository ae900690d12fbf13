/*
 * Hides the owning method edit dialog on any action, leaving its confirmed state untouched.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideListener implements ActionListener
{
  private final MethodEditDialog owner;
  HideListener(MethodEditDialog owner)
  {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent aevent)
  {
    owner.hide();
  }
}
