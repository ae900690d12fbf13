/*
 * Copies the options dialog's combo selection and check box state into BuilderDefaults, then hides
 * the dialog.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsOkAction implements ActionListener {
  private final OptionsDialog dlg;

  OptionsOkAction(OptionsDialog dlg) {
    this.dlg = dlg;
  }

  public void actionPerformed (ActionEvent evt) {
    int index = OptionsDialog.getValueCombo(dlg).getSelectedIndex();
    // An index of -1 means the combo has no selection, so the stored index is left as it was; the
    // flag is written regardless.
    if (index != -1) {
      BuilderDefaults.setCurrentIndex(index);
    }
    BuilderDefaults.setEnabledFlag(OptionsDialog.getFlagBox(dlg).isSelected());
    dlg.hide();
  }
}
