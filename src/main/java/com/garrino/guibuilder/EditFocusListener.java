/*
 * Focus listener that calls finishEditing on its owning item whenever the watched component loses
 * focus.
 */
package com.garrino.guibuilder;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditFocusListener extends FocusAdapter {
   private final BuilderItem owner;
   EditFocusListener( BuilderItem owner) {
      this.owner = owner;
   }
   
   public void focusLost( FocusEvent ev) {
      owner.finishEditing();
   }

}
