/*
 * Adds a tab to the wrapped TabbedPaneWrapper each time the action fires, whatever the event. The
 * title comes from one fixed decoded literal, so every tab added this way gets the same title.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a new tab to the tabbed pane when the action fires.
 */
class MenuActionListener implements ActionListener {
    
    private final TabbedPaneWrapper mainFrame;
    
    MenuActionListener(TabbedPaneWrapper mainFrame) {
	    this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent e) {

    	String title = decode("");
        // The second argument is -1; what that value selects is decided inside
        // TabbedPaneWrapper.addTab.
        mainFrame.addTab( title, -1 );

    }

    // Decodes a string literal that is stored in encoded form.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 59;
                    break;
            }
            // Each character is XORed with a key picked by its index modulo 5; for example, index
            // 3 uses 32.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
