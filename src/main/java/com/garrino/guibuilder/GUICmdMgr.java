package com.garrino.guibuilder;

import java.util.HashMap;

/**
 * Singleton class which maps session keys to their
 * GUICmdIntf receivers.
 */

public class GUICmdMgr {

	// singleton instance pointer
	private static GUICmdMgr instance = null;
	/**
	 * This map stores the receivers for each session key.
	 */
	private HashMap receivers = new HashMap();

	/**
	 * Get the instance of the singleton.
	 * 
	 * @return the singleton instance
	 */
	public static GUICmdMgr getInstance() {
		if (instance == null) {
			instance = new GUICmdMgr();
		}
		return instance;
	}

	/**
	 * Register a session with its receiver
	 * @param sessionKey key of the session
	 * @param receiver receiver for the session
	 */
	public void createSession(Object sessionKey, GUICmdIntf receiver) {
		receivers.put(sessionKey, receiver);
	}
	/**
	 * Get the receiver for the given session.
	 * 
	 * @param sessionKey key of the session
	 * @return the gui command interface for this session. 
	 */
	public GUICmdIntf getReceiver(Object sessionKey) {
		return (GUICmdIntf)receivers.get(sessionKey);
	}

}
