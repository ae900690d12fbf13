/*
 * Action that selects every component through ComponentModel.selectAll, but only while a current
 * design form exists and is not loading. Otherwise it does nothing.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommitAction extends AbstractAction {
   private final SlickBuilderMain owner;
   
   CommitAction( SlickBuilderMain owner) {
      this.owner = owner;
   }

   /*
    * (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */

   public void actionPerformed( ActionEvent ev) {
      DesignForm form = DesignForm.getCurrent();
      if ( form!=null && !(form.isLoading())) {
         form.getGlassPane();
         ComponentModel.selectAll();
      }
   }

}
