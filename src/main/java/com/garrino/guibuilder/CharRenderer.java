/*
 * Renders a table cell holding a Character as the character, fixed decoded text, then the hex form
 * of Character.getNumericValue of it; a null cell shows only decoded text. For example, '7' gives
 * numeric value 7, shown as hex "7".
 */
package com.garrino.guibuilder;

import javax.swing.table.DefaultTableCellRenderer;

class CharRenderer extends DefaultTableCellRenderer {

    private final ColorNames owner;

    CharRenderer(ColorNames o) {
	owner = o;
    }

    protected void setValue(Object value) {
        if (value == null) {
            super.setValue(decode(""));
        } else {
            char c = (Character)value;
            super.setValue(value.toString() + decode("") +
                           Integer.toHexString(Character.getNumericValue(c)) + "");
        }
    }

    // Reverses the XOR masking of the class's string literals.
    private static String decode(final String string) {
        char chars[] = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period five over positions, so position 7 uses the same key as
            // position 2.
            switch (i % 5) {
                case 0: key = 79; break;
                case 1: key = 74; break;
                case 2: key = 63; break;
                case 3: key = 43; break;
                default: key = 60; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
