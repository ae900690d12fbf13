/*
 * Document filter for a LongTextField that keeps digits and a leading minus sign, beeping once for
 * each character it drops.
 */
package com.garrino.guibuilder;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerDocument extends PlainDocument {
    private final LongTextField owner;
    protected IntegerDocument(LongTextField r) {
	owner = r; }

    public void insertString(int offset, String str, AttributeSet a)
	throws BadLocationException {

	char[] s = str.toCharArray();
	char[] chars = new char[s.length];

	int j = 0;
	for (int i = 0; i < chars.length; i++) {
	    // A '-' survives only as the first character of text inserted at offset 0; e.g. "-12a" at
	    // 0 keeps "-12", while "-5" at offset 2 keeps only "5".
	    if (!Character.isDigit(s[i]) &&
		// Allow a '-' at the start, if it meets criteria
		!(
		 s[i] == '-' &&    i == 0 && offset == 0
		)) {
		LongTextField.toolkitOf(owner).beep();
	    } else {
		chars[j++] = s[i];
	    }
	}
	super.insertString(offset, new String(chars, 0, j), a);
    }
}
