/*
 * Changes the text of a MethodEditDialog's title label as the pointer enters and leaves the
 * component this adapter is registered on. Both handlers reach the label through the dialog's
 * static getTitleLabel accessor.
 */
package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverCaptionAdapter extends MouseAdapter {

    private final MethodEditDialog owner;

    HoverCaptionAdapter(MethodEditDialog owner) {
        this.owner = owner;
    }

    // mouse events
    public void mouseEntered(MouseEvent e) {
        // Sets the label to the decodeText result each time the pointer enters.
        MethodEditDialog.getTitleLabel(owner).setText(decodeText(""));
    }

    /**
     * Exit writes its own decodeText result, so the label does not keep the hover text.
     */
    public void mouseExited(MouseEvent e) {
        MethodEditDialog.getTitleLabel(owner).setText(decodeText(""));
    }

    /**
     * XORs each character of the input's char copy with a key picked by the index modulo 5, so the
     * keys repeat every five characters; for example, index 6 uses the case 1 key.
     */
    private static String decodeText(String text)
    {
        char[] c = text.toCharArray();
        int cl = c.length;

        for (int i = 0; i < cl; i++)
        {
            char d;
            switch (i % 5)
            {
                case 0:
                    d = 105;
                    break;
                case 1:
                    d = 28;
                    break;
                case 2:
                    d = 31;
                    break;
                case 3:
                    d = 89;
                    break;
                default:
                    d = 43;
                    break;
            }
            c[i] ^= d;
        }
        return new String(c);
    }

}
