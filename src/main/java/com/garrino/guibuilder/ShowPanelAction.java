/*
 * Action, named by its constructor argument, that shows the owner's dialog. It sets the owner's
 * dialogOpen flag to true just before the call and to false just after it.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowPanelAction extends AbstractAction {
    private final SlickBuilderMain owner;
    
    ShowPanelAction( SlickBuilderMain owner, String name) {
       super( name);
       this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    
    public void actionPerformed( ActionEvent ev) {
       owner.dialogOpen = true;
       owner.dialog.show();
       // The flag is cleared as soon as show returns, so it spans the dialog's whole time on
       // screen only if show blocks.
       owner.dialogOpen = false;
    }

 }
