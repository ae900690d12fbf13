/*
 * Action that saves the current design form through the application singleton's saveFormFile,
 * passing the event along. It starts disabled and registers a listener holding it for application
 * property changes.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InvokeAction extends AbstractAction {
   public InvokeAction() {
      setEnabled( false);
      SlickBuilderMain.addAppPropertyListener( new ReadyEnableListener( this));
   }
   
   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */

   public void actionPerformed( ActionEvent ev) {
      SlickBuilderMain inst = SlickBuilderMain.getInstance();
      DesignForm form = DesignForm.getCurrent();
      inst.saveFormFile( form, ev);
   }


}
