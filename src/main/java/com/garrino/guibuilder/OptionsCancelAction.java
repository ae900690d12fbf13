/*
 * Hides the options dialog without reading any of its controls, unlike the OK action.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsCancelAction implements ActionListener {
  private final OptionsDialog dlg;

  OptionsCancelAction(OptionsDialog dlg) {
    this.dlg = dlg;
  }

  public void actionPerformed(ActionEvent evt) {
    dlg.hide();
  }
}
