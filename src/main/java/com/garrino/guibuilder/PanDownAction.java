/*
 * Action that calls SlickBuilderMain.sendEditEvent with the pair (0, 1). The matching Left, Right
 * and Up actions pass (-1, 0), (1, 0) and (0, -1).
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PanDownAction extends AbstractAction {
   private final SlickBuilderMain owner;

   PanDownAction( SlickBuilderMain owner) {
      this.owner = owner;
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   
   public void actionPerformed( ActionEvent ev) {
      SlickBuilderMain.sendEditEvent( 0, 1);
   }

}
