package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// <br> forwards the mouse enter/exit messages to the receiver.


class MouseForwarderQ extends MouseAdapter{

	// <br> the target of the messages forwarded by this class.
	NewItemDialog owner;
	
	//c<br> constructs a new MouseForwarder
	// <br>assigns:	owner := receiver
	MouseForwarderQ(NewItemDialog receiver){
		owner = receiver;
	}
	
	
	public void mouseEntered(MouseEvent event){
		owner.clearErrorOnMouse7(event);
	}
	
	public void mouseExited(MouseEvent event){
		owner.clearErrorOnMouse8(event);
	}	

}
