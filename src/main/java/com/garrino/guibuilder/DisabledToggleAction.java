/*
 * Action that starts disabled and hands itself to a listener registered for application property
 * changes. When fired, it calls promptSaveAll on the application singleton with the event and
 * true.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DisabledToggleAction extends AbstractAction {
   public DisabledToggleAction() {
      setEnabled( false);
      SlickBuilderMain.addAppPropertyListener( new EmptyListEnableListener( this));
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   
   public void actionPerformed( ActionEvent ev) {
      SlickBuilderMain.getInstance().promptSaveAll( ev, true);
   }

}
