/*
 * Passes each action event, unchanged, to the owning new-item dialog's onBrowse handler.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstActionForwarder implements ActionListener
{
  NewItemDialog owner;
  FirstActionForwarder(NewItemDialog p) {
    owner = p;
  }
  public void actionPerformed(ActionEvent evt) {
    owner.onBrowse(evt);
  }
}
