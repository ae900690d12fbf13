package com.garrino.guibuilder;

import com.garrino.log.Log;

/** 
 * Exception that the GUICmdIntf implementations can throw.
 * It is logged when it is created.
 */
public class GUICmdException extends Exception {
	/**
	 * @param string the detail message
	 */
	public GUICmdException(String string) {
		super(string);
		Log.logException(this);
	}

}
