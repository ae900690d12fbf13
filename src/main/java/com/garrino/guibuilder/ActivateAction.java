/*
 * Swing action that, when fired, calls saveFormAs on the application singleton with the triggering
 * event. It starts disabled and passes itself to a listener registered for application property
 * changes.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActivateAction extends AbstractAction {
   public ActivateAction() {
      setEnabled( false);
      SlickBuilderMain.addAppPropertyListener( new IdleEnableListener( this));
   }
   
   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   
   public void actionPerformed( ActionEvent ev) {
      SlickBuilderMain.getInstance().saveFormAs( ev);
   }

} // class ActivateAction
