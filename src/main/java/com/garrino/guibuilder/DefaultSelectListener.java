/*
 * Resets the owning spinner editor's value to its default value when the action fires, replacing
 * whatever value was set before.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultSelectListener implements ActionListener
{
  private final SpinnerEditor owner;
  DefaultSelectListener(SpinnerEditor owner)
  {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent aevent)
  {
    owner.value = owner.defaultValue;
  }
}
