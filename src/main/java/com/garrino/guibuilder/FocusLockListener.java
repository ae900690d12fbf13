package com.garrino.guibuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Makes the target TabbedPaneWrapper non-focusable when the watched property changes.
 * @see #propertyChange
 */
class FocusLockListener implements PropertyChangeListener {

	/**
	 * The panel whose focus is turned off.
	 */
	private final TabbedPaneWrapper target;
	
	/**
	 * Instance is bound to the specified TabbedPaneWrapper target.
	 * @param tabbedPaneWrapper The panel whose focus is turned off.
	 */
	FocusLockListener(TabbedPaneWrapper tabbedPaneWrapper) {
    	target = tabbedPaneWrapper;
	}	
	
	/**
	 * Turns focus off for the target when the watched property changes.
	 */
    public void propertyChange(PropertyChangeEvent e) {
    	
    	if ( e.getPropertyName().equals(decode("")) ) {
    		target.setFocusable(false);
    	}    		
    	
	    return;
    }

    // Decodes a string literal that is stored in encoded form.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
