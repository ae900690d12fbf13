package com.garrino.guibuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class BuilderConnectionTest
{
	/**
	 * BuildRunnable's sequence: connect to the IDE's port on this machine, ask its status, authenticate.
	 * The charset of every frame is hidden (BuilderConnection.java:67), so nothing reaches the IDE, no
	 * handshake comes back, and the builder refuses the connection.
	 */
	@Test(timeout = 120000)
	public void handshakeIsRefused() throws Exception
	{
		try (ServerSocket ide = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			BuilderConnection bridge = new BuilderConnection();
			assertEquals(0, bridge.connect(ide.getLocalPort()));
			try (Socket builder = ide.accept())
			{
				bridge.requestStatus();
				assertFalse(bridge.authenticate());
				assertNull(bridge.token);
				assertEquals(0, builder.getInputStream().available());
			}
			bridge.disconnect();
		}
	}

	/**
	 * An incoming frame "<command> <length> <argument>" is read whole; its argument's charset is hidden
	 * (BuilderConnection.java:252), so it stops there and is never dispatched.
	 */
	@Test(timeout = 60000)
	public void incomingFrameIsReadButNotDispatched() throws Exception
	{
		try (ServerSocket ide = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			BuilderConnection bridge = new BuilderConnection();
			bridge.connect(ide.getLocalPort());
			bridge.pollTimer.stop(); // the test reads in the poll's place
			try (Socket builder = ide.accept())
			{
				byte[] frame = "open 4 a.ja".getBytes("US-ASCII");
				OutputStream out = builder.getOutputStream();
				out.write(frame);
				out.flush();
				while (bridge.input.available() < frame.length)
				{
					Thread.sleep(10);
				}
				bridge.readIncoming();
				assertEquals(0, bridge.input.available());
				assertFalse(bridge.errorShown);
				assertNull(bridge.getCurrentCommand());
			}
			bridge.disconnect();
		}
	}
}
