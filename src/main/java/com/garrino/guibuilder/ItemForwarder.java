/*
 * Passes each item selection change, unchanged, to the owning new-item dialog's onTypeChanged
 * handler.
 */
package com.garrino.guibuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemForwarder implements ItemListener
{
  NewItemDialog owner;
  ItemForwarder(NewItemDialog p) {
    owner = p;
  }
  public void itemStateChanged(ItemEvent evt) {
    owner.onTypeChanged(evt);
  }
}
