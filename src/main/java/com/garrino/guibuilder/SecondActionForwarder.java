/*
 * Passes each action event, unchanged, to the owning new-item dialog's onOk handler.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionForwarder implements ActionListener
{
  NewItemDialog owner;
  SecondActionForwarder(NewItemDialog p) {
    owner = p;
  }
  public void actionPerformed(ActionEvent evt) {
    owner.onOk(evt);
  }
}
