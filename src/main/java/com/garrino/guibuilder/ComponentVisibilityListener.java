/*
 * Keeps a TabbedPaneWrapper's add button in step with the pane it listens to. Resize, move and
 * show events each call the host's updateAddButton, and show and hide events also switch the
 * button's visibility. Change events are only logged. The listener keeps the host it was built
 * with and reads the host's addButton field directly, so that field must be non-null before a show
 * or hide event arrives.
 */
package com.garrino.guibuilder;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.garrino.log.Log;

/**
 * Keeps the add button of a TabbedPaneWrapper placed and shows or hides it with the pane.
 */
public class ComponentVisibilityListener implements ChangeListener, ComponentListener { 
   
    /**
     * Host whose add button is placed and shown; it is fixed at construction.
     */
    private final TabbedPaneWrapper host;
    
    protected ComponentVisibilityListener( TabbedPaneWrapper host) {
        this.host = host;
    }   
    
    /** 
     * Logs the change event.
     */
    public void stateChanged(ChangeEvent arg) {
        // The message is concatenated before logIfInfo is called, so the event's toString runs on
        // every change, whether or not anything is written.
        Log.logIfInfo(decode("") + arg);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
     */
    public void componentResized(ComponentEvent arg0) {
        host.updateAddButton();
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
     */
    public void componentMoved(ComponentEvent arg0) {
        host.updateAddButton();
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
     */
    public void componentShown(ComponentEvent arg0) {
        // The position is refreshed before the button is made visible, so it does not appear at a
        // stale location.
        host.updateAddButton();
        host.addButton.setVisible( true );
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
     */
    public void componentHidden(ComponentEvent arg0) {
        // Hiding only switches visibility; no repositioning is done while the button is invisible.
        host.addButton.setVisible( false );
    }

    // Decodes a string literal that is stored in encoded form.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 76;
                    break;
            }
            // Each character is XORed with one of five keys chosen by its index modulo 5. For
            // example, index 7 gives 7 % 5 = 2 and so uses key 11. Running the same cycle twice
            // gives back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
      
}
