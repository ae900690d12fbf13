/*
 * Filters typed or pasted text so that the field takes only Java identifier characters, beeping
 * through the owner's toolkit once for each character it rejects.
 */
package com.garrino.guibuilder;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IdentifierDocument extends PlainDocument {
    private final ObjectTextField owner;
    protected IdentifierDocument(ObjectTextField r) {
	owner = r; }

    public void insertString(int offset, String str, AttributeSet a)
	throws BadLocationException {

	char[] s = str.toCharArray();
	char[] chars = new char[s.length];

	int j = 0;
	for (int i = 0; i < chars.length; i++) {
	        // Only the first character of text inserted at offset 0 must be an identifier start;
	        // e.g. inserting "1ab" at 0 drops '1' with a beep and inserts "ab".
	        if( ((offset == 0 && i == 0) && Character.isJavaIdentifierStart(s[i])) ||
                     ((offset > 0 || i > 0) && Character.isJavaIdentifierPart(s[i]))   )
		chars[j++] = s[i];
	    else
		ObjectTextField.toolkitOf(owner).beep();
	}
	super.insertString(offset, new String(chars, 0, j), a);
    }
}
