/*
 * Changes the text of a MethodEditDialog's title label as the pointer enters and leaves the
 * component this adapter is attached to. Both handlers obtain the label through the dialog's
 * static getTitleLabel accessor and set text produced by decodeText.
 */
package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverStatusAdapter extends MouseAdapter {

    private final MethodEditDialog owner;

    HoverStatusAdapter(MethodEditDialog owner) {
                                         this.owner = owner;
                                     }

    /**
     * Sets the label on each entry, and repeats it on every new entry.
     */
    public void mouseEntered(MouseEvent e) {
       MethodEditDialog.getTitleLabel(owner).setText(decodeText(""));
           }

    /**
     * Exit writes its own decodeText result, replacing what entering set.
     */
    public void mouseExited(MouseEvent e) {
       MethodEditDialog.getTitleLabel(owner).setText(decodeText(""));
    }

   /**
    * XORs each character of the input's char copy with a key picked by the index modulo 5, so the
    * keys cycle every five characters; for example, index 9 falls to the default key, as index 4
    * does.
    */
   private static String decodeText(String text) {
        char[] c = text.toCharArray();
        int cl = c.length;

        for (int i = 0; i < cl; i++) {
            char d;
            switch (i % 5) {

                case 0: {
                    d = 110;
                    break;
                }

                case 1: {
                    d = 121;
                    break;
                }

                case 2: {
                    d = 18;
                    break;
                }

                case 3: {
                    d = 29;
                    break;
                }

                default: {
                    d = 116;
                    break;
                }
            }
            c[i] ^= d;
        }

        return new String(c);
    }

}
