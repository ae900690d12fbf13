package com.garrino.guibuilder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//Controls behavior on window close.
 class WindowCloseController extends WindowAdapter{

private final MenuTreeDialog owner;

WindowCloseController(com.garrino.guibuilder.MenuTreeDialog owner) {
  this.owner = owner;
 }
 // the window is being closed. Clear editing and
 // accept the changes if the menu is dirty.
  public void windowClosing(WindowEvent e){
	MenuTreeDialog.clearEditingOf(owner);
	// save the tree state if it has changed.
	if(!MenuTreeDialog.isDirtyOf(owner))
		return;
	owner.accept();
 }
}
