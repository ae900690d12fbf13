package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// on a double-click, mark the editor as accepted
// and stop editing.

class DialogClickListener extends MouseAdapter{
	

// the cell editor notified on double-click
private final TableTextCellEditor owner;

  DialogClickListener(
	TableTextCellEditor owner){
	this.owner = owner;
 }
 public void mouseClicked(MouseEvent e) {
	if(e.getClickCount() > 1){
		owner.accepted = true;
		TableTextCellEditor.stopEditing(owner);
	}
 }
}
