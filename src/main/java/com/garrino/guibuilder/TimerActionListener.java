/*
 * On each tick of the poll timer, posts the stored Runnable to the Swing event queue with
 * invokeLater, so the task runs after the events already pending there.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class TimerActionListener implements ActionListener	{
	
	TimerActionListener (BuilderConnection c, Runnable t)	{
		connection = c;
		task = t;
	}
	
	public void actionPerformed(ActionEvent event) {
		SwingUtilities.invokeLater(task);
		
	}	
	private final BuilderConnection connection;
	private final Runnable task;
}
