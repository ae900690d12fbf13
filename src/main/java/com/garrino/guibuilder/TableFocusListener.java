package com.garrino.guibuilder;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import com.garrino.log.Log;

/**
 * Focus listener that logs focus changes.
 */
class TableFocusListener extends FocusAdapter {

/**
 * The owner for which this listener is registered.
 */
private final EventSink owner;

/**
 * Construct a focus listener.
 * <p>
 *
 * @param owner The owner for which this listener is registered.
 */
TableFocusListener(EventSink owner) {
	super();
	this.owner = owner;
	}

/**
 * Invoked when a component gains the keyboard focus.
 * Only logs the event.
 * <p>
 *
 * @param e The focus event.
 */
public void focusGained(FocusEvent e) {
	Log.logIfInfo(xorDecode(""));
	}

/**
 * Invoked when a component loses the keyboard focus.
 * Only logs the event.
 * <p>
 *
 * @param e The focus event.
 */
public void focusLost(FocusEvent e) {
	Log.logIfInfo(xorDecode(""));
	}

// Method to decode a String that has been XOR-encoded:
private static String xorDecode(String encodedString) {
	char[] bytes = encodedString.toCharArray();
	int length = bytes.length;
	for (int i = 0; i < length; i++) {
		char key = 70;
		switch (i % 5) {
			case 0: key = 70; break;
			case 1: key = 82; break;
			case 2: key = 5; break;
			case 3: key = 85; break;

			case 4: key = 123; break;
			}
		bytes[i] = (char)((int)bytes[i] ^ (int)key);
		}
	return new String(bytes);
	}
}
