/*
 * Copies the embedded editor's current value into the owning spinner editor's value field when the
 * action fires.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueCopyListener implements ActionListener
{
  private final SpinnerEditor owner;
  ValueCopyListener(SpinnerEditor owner)
  {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent aevent)
  {
    owner.value = owner.editor.getValue();
  }
}
