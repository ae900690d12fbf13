/*
 * Relays every action event to the dialog controller's onOk handler, so it can be registered as a
 * button listener.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
  OptionsDialog2 controller;

  ActionForwarder(OptionsDialog2 controller) {
    this.controller = controller;
  }
  
  public void actionPerformed(ActionEvent e) {
    controller.onOk(e);
  }
}
