/*
 * Passes each action event, unchanged, to the owning new-item dialog's onCancel handler.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdActionForwarder implements ActionListener
{
  NewItemDialog owner;
  ThirdActionForwarder(NewItemDialog p) {
    owner = p;
  }
  public void actionPerformed(ActionEvent evt) {
    owner.onCancel(evt);
  }
}
