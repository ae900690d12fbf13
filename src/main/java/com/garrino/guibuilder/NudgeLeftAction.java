/*
 * Action that calls SlickBuilderMain.sendInsertEvent with the pair (-1, 0). The matching Right, Up
 * and Down actions pass (1, 0), (0, -1) and (0, 1).
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NudgeLeftAction extends AbstractAction {
   private final SlickBuilderMain owner;

   NudgeLeftAction( SlickBuilderMain owner) {
      this.owner = owner;
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   
   public void actionPerformed( ActionEvent ev) {
      SlickBuilderMain.sendInsertEvent( -1, 0);
   }

}
