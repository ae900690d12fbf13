package com.garrino.guibuilder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ShutdownOnCloseListener extends WindowAdapter{

	private final ColorCellEditor owner;

	ShutdownOnCloseListener(
			com.garrino.guibuilder.ColorCellEditor owner) {
		this.owner = owner;
	 }
	/** The window is being closed by the user. Stop editing
	 *	in the owning editor.
	 */
	 @Override
	 public void windowClosing(WindowEvent e){
		 ColorCellEditor.stopEditingFromChooser(owner);
		}

}
