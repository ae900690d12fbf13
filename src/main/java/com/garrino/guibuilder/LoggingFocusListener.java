/*
 * On mouse press, logs the builder item's anchor at warning level, has the designer resolve the
 * item, focuses it, passes it to removeSelection, marks it selected and logs the anchor again. A
 * click count of two or more starts editing it.
 */
package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garrino.log.Log;

class LoggingFocusListener extends MouseAdapter {

    private final BuilderItem button;

    LoggingFocusListener(BuilderItem button) {
        this.button = button;
    }

    public void mousePressed(MouseEvent event)
    {
        Log.logIfWarn(decode("") + button.anchor);
        button.designer.resolveSelectable(button);
        button.requestFocus();
        button.designer.removeSelection(button);
        button.setSelected(true);
        Log.logIfWarn(decode("") + button.anchor);
    }

    public void mouseClicked(MouseEvent event)
    {
        if (event.getClickCount() >=2)
            button.startEditing();
    }

    /**
     * XORs each character with a five-entry key table that is reused by index modulo its length,
     * so the sixth character takes the first key again.
     */
    private static String decode(String a_val)
    {
        int xorKeys[] = { 0x53, 0x66, 0x3d, 0x8, 0x18 };
        char chrs[] = a_val.toCharArray();
        int cnt = chrs.length;
        for(int i=0;i<cnt;++i) {
            chrs[i] = (char)(chrs[i] ^ xorKeys[i%xorKeys.length]);
        }
        return new String(chrs);
    }

}
