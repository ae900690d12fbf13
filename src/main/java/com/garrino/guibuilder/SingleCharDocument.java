/*
 * Limits input so that at most one character, at offset 0, is inserted per call, beeping whenever
 * input is dropped.
 */
package com.garrino.guibuilder;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class SingleCharDocument extends PlainDocument {
    private final PlainTextField owner;
    protected SingleCharDocument(PlainTextField r) {
	owner = r; }

    public void insertString(int offset, String str, AttributeSet a)
	throws BadLocationException {

	char[] s = str.toCharArray();
	char[] chars = new char[2];
	int j = 0;

	// An insert at any offset past the start is refused whole, with a beep.
	if (offset > 0) {
	    PlainTextField.toolkitOf(owner).beep();
	}
	else if (s.length > 0) {
	    chars[0] = s[j++];
	    chars[1] = 0;

	    // Only chars[0] is used; e.g. pasting "xyz" inserts "x" and then beeps once.
	    super.insertString(offset, new String(chars, 0, 1), a);
	    if (s.length > 1) {
		PlainTextField.toolkitOf(owner).beep();
	    }

	}
    }
}
