/*
 * Relays every action event to the dialog controller's onCancel handler, so it can be registered
 * as a button listener.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay implements ActionListener {
  OptionsDialog2 controller;

  ActionRelay(OptionsDialog2 controller) {
    this.controller = controller;
  }
  
  public void actionPerformed(ActionEvent e) {
    controller.onCancel(e);
  }
}
