/*
 * Passes each caret movement in a text field to the owning new-item dialog's name check, so the
 * check runs as the caret moves.
 */
package com.garrino.guibuilder;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class CaretForwarder implements CaretListener
{
  NewItemDialog owner;
  CaretForwarder(NewItemDialog p) {
    owner = p;
  }
  public void caretUpdate(CaretEvent evt) {
    owner.validateNameOnCaret(evt);
  }
}
