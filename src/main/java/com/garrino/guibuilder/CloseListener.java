/*
 * Hides the owning new-item dialog when its action fires, hiding rather than disposing it.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener
{
  private final NewItemDialog owner;
  CloseListener(NewItemDialog owner)
  {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent aevent)
  {
    owner.hide();
  }
}
