package com.garrino.guibuilder;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditFocusListener extends FocusAdapter {
   private final ItemButton owner;
   EditFocusListener( ItemButton owner) {
      this.owner = owner;
   }
   
   public void focusLost( FocusEvent ev) {
      owner.finishEditing();
   }

}
