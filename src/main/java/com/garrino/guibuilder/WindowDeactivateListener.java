package com.garrino.guibuilder;

import java.awt.GridBagConstraints;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// responds to a window deactivate event and stops editing
// once the dialog has been hidden by one of its buttons.

class WindowDeactivateListener extends WindowAdapter{

	private final DialogOpenListener owner;

	WindowDeactivateListener(com.garrino.guibuilder.DialogOpenListener owner) {
	  this.owner = owner;
	 }
	/**
	 * The dialog has been deactivated. If it is hidden and a button was
	 * pressed, keep its constraints and notify that editing is complete.
	 * @param e the window event which causes this action
	 */
	 @Override
	 public void windowDeactivated(WindowEvent e){
	 // act only when the dialog is hidden and was closed by a button
	 
		 if(!DialogOpenListener.ownerOf(owner).dialog.isVisible() && DialogOpenListener.ownerOf(owner).dialog.buttonPressed)
			 {
			 GridBagConstraints g = DialogOpenListener.ownerOf(owner).dialog.getConstraints();
			 if(g != null){
			  DialogOpenListener.ownerOf(owner).constraints = g;
			 }
			 DialogOpenListener.ownerOf(owner).listener.actionPerformed(null);
			}
	}
 }
