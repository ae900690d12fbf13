/*
 * Logs the typed character of each key press on a builder item at info level, then hands the event
 * and the item to the designer's key handling.
 */
package com.garrino.guibuilder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import com.garrino.log.Log;

class TextKeyLogListener extends KeyAdapter {

    private final BuilderItem button;
    TextKeyLogListener(BuilderItem button) {
        super();
        this.button = button;
    }

    public void keyPressed(KeyEvent event) {
        Log.logIfInfo(decode("") + event.getKeyChar());
        button.designer.handleKeyPressed(event, button);
    }

    /**
     * XORs each character with a repeating five-entry key table to build the log prefix.
     */
    private static String decode(String a_val)
    {
        int xorKeys[] = { 0x41, 0x1e, 0x4c, 0x37, 0x60 };
        char chrs[] = a_val.toCharArray();
        int cnt = chrs.length;
        for(int i=0;i<cnt;++i) {
            chrs[i] = (char)(chrs[i] ^ xorKeys[i%xorKeys.length]);
        }
        return new String(chrs);
    }

}
