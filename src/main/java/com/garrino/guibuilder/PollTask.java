/*
 * Runnable that makes one readIncoming call on its connection each time the poll timer posts it.
 */
package com.garrino.guibuilder;

class PollTask implements Runnable	{
	
	PollTask (BuilderConnection c)	{
		connection = c;
	}
	public void run()	{
		connection.readIncoming();
	}
	private final BuilderConnection connection;
}
