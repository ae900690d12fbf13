package com.garrino.guibuilder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

	/**
	  * Adapter that exits the system completely when the window closes.
	  */
	class ExitOnCloseListener extends WindowAdapter{
		/**
		 * Action on close is to immediately shut down VM. There is no response to the user.
		 * @param w the window event causing the action. 
		 */
		@Override
		public void windowClosing(WindowEvent w){
			System.exit(0);
		}
	}
