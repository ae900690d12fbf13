package com.garrino.guibuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action that selects the designer of the owning item button.
 */
class BuilderAction extends AbstractAction {
   private final BuilderItem owner;
   
   BuilderAction( BuilderItem owner) {
      this.owner = owner;
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   
   public void actionPerformed( ActionEvent ev) {
      owner.designer.select();
   }

}
