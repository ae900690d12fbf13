/*
 * Filters text inserted into an IntListTextField, keeping digits plus any character found in a
 * decoded set of allowed characters. It beeps once for each character it drops.
 */
package com.garrino.guibuilder;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RestrictedNumberDocument extends PlainDocument {
    private final IntListTextField owner;
    protected RestrictedNumberDocument(IntListTextField r) {
	owner = r; }


    public void insertString(int offset, String str, AttributeSet a)
	throws BadLocationException {

	char[] s = str.toCharArray();
	char[] chars = new char[s.length];

	int j = 0;
	for (int i = 0; i < chars.length; i++) {
	    // The extra allowed characters are accepted at any position and offset, with no check on
	    // their order or count.
	    if (!Character.isDigit(s[i]) && decode("").indexOf(s[i]) == -1){
		IntListTextField.toolkitOf(owner).beep();
	    } else {
		chars[j++] = s[i];
	    }
	}
	super.insertString(offset, new String(chars, 0, j), a);
    }
    /**
     * XORs each char with decode_key, cycling over its five entries by index modulo 5.
     */
    private static String decode(String s) {
	char[] a = s.toCharArray();
	for (int i = 0, j = a.length; i < j; i++) {
	    a[i] ^= decode_key[i%5];
	}
	return new String(a);
    }

    private static char decode_key[] = { '\142', '\100', '\012', '\025', '\122' };
}
