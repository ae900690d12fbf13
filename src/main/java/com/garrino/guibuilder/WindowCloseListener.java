package com.garrino.guibuilder;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

	class WindowCloseListener extends WindowAdapter{
	
		/**
		 * the listener notified when the window closes; may be null
		 */
		protected ActionListener listener;		
		
		/**
		 * Contructor which specifies the listener for the close event
		 * @param l listener to notify for the close event
		 */
		public WindowCloseListener(ActionListener l){
			listener = l;
		}
		
		/**
		 * notifies the listener, if any, and hides the window.
		 * @param w WindowEvent causing action
		 */
		@Override
		public void windowClosing(WindowEvent w){
			Window subject = w.getWindow();
			if (listener != null){
				listener.actionPerformed(null);
			}
			subject.hide();
		}
	}
