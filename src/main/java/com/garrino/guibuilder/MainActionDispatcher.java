/*
 * Routes the main window's menu and toolbar actions by comparing the event source with the frame's
 * item and button fields, so each event runs at most one branch. File actions call back into the
 * frame. Size choices store a level and rebuild the component table. The show items flip a flag
 * bit and refresh the table view, and the layout item lays the frame out again. Every action is
 * dropped while ComponentModel reports busy.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garrino.log.Log;

class MainActionDispatcher implements ActionListener {
    
    /**
     * The frame whose fields identify event sources and whose methods carry out the file actions.
     */
    private final SlickBuilderMain mainFrame;
    
    MainActionDispatcher(SlickBuilderMain mainFrame) {
	    this.mainFrame = mainFrame;
    }

    /**
     * Dispatches the menu and toolbar actions of the main window.
     * Nothing is done while the component model is busy.
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        // This check comes first, so no branch runs while the model is busy, not even quit.
        if ( ComponentModel.isBusy() ) {
            return;
        }
        else if (e.getSource() == mainFrame.newItem || e.getSource() == mainFrame.newButton) {
	        mainFrame.createNewForm( e );
        }
        else if (e.getSource() == mainFrame.openItem || e.getSource() == mainFrame.openButton) { 
            mainFrame.openFileDialog( e );
        }
	    else if (e.getSource() == mainFrame.exitItem) {
	        mainFrame.onQuit( e );
	    }
	    else if (e.getSource() == mainFrame.firstRadioItem ) {
	        // The three radio items pass the levels 1, 2 and 4, not 1, 2 and 3. The table is
	        // rebuilt after each one so that it reflects the new level.
	        BuilderDefaults.setSizeLevel(1);
	        mainFrame.componentTable.rebuild();
	    }
	    else if (e.getSource() == mainFrame.secondRadioItem ) {  
		    BuilderDefaults.setSizeLevel(2);
  		    mainFrame.componentTable.rebuild();
        }
	    else if (e.getSource() == mainFrame.thirdRadioItem ) {
	        BuilderDefaults.setSizeLevel(4);
		    mainFrame.componentTable.rebuild();
	    }
	    else if (e.getSource() == mainFrame.showToolsItem ) {
		    // Each show item passes its own bit (0x1, 0x2 or 0x4) to toggleFlags, so the three
		    // settings change independently; then the table view is asked to update.
		    BuilderDefaults.toggleFlags( 0x1);
		    mainFrame.componentTable.getView().update(decode(""));
	    }
	    else if (e.getSource() == mainFrame.showEventsItem ) {
		    BuilderDefaults.toggleFlags( 0x2 );
		    mainFrame.componentTable.getView().update(decode(""));
	    }
	    else if (e.getSource() == mainFrame.showCodeItem ) {
	        BuilderDefaults.toggleFlags( 0x4 );
		    mainFrame.componentTable.getView().update(decode(""));
	    }
	    else if (e.getSource() == mainFrame.layoutItem ) {
                Log.logIfWarn(decode(""));
	        // Calling invalidate and then validate makes the frame lay out its components again.
	        // This goes through getInstance rather than mainFrame.
	        SlickBuilderMain.getInstance().invalidate();
            SlickBuilderMain.getInstance().validate();
	    }
    }

    // Decodes a string literal that is stored in encoded form.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 50;
                    break;
            }
            // The five-key XOR cycle restarts every five characters; for example, index 5 uses the
            // same key as index 0 (8).
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
