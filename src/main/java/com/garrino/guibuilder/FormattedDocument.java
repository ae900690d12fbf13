/*
 * Restricts a Swing text document so that insertions and removals must leave text the given
 * java.text.Format can parse. insertString and remove each build the text the edit would produce
 * and try parseObject on it. Only when that succeeds do they pass the edit on to PlainDocument. A
 * failed parse beeps, prints the rejected text to standard error and logs the exception, and
 * leaves the document unchanged.
 */
package com.garrino.guibuilder;

import java.awt.Toolkit;
import java.text.Format;
import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import com.garrino.log.Log;

public class FormattedDocument extends PlainDocument {

    private Format format;

    public FormattedDocument(Format format) {
	this.format = format;
    }
    
    public Format getFormat() {
	return format;
    }

    public void insertString(int offset, String s, AttributeSet a)
	throws BadLocationException {
	String s1 = getText(0, getLength());
	String s2 = s1.substring(0, offset);
	String s3 = s1.substring(offset, s1.length());
	String s4 = s2 + s + s3;
	try {
	    // Format.parseObject(String) throws only when the start of the text cannot be parsed, so
	    // trailing text after a parsable prefix is accepted.
	    format.parseObject(s4);
	    super.insertString(offset, s, a);
	} catch (ParseException parseexception) {
	    Toolkit.getDefaultToolkit().beep();
	    System.err.println(decode("") + s4);
	    Log.logException(parseexception);
	}
    }

    public void remove(int param, int param1)    throws BadLocationException    {
        String text = getText(0, getLength());
        String part1 = text.substring(0, param);
        // param is the offset and param1 the length; e.g. removing (1, 1) from "123" keeps "1" and
        // "3", giving "13".
        String part2 = text.substring(param1 + param, text.length());
        String no;
        no = (new StringBuilder()).append(part1).append(part2).toString();
        try
        {
			// Skipping the parse for an empty result means deleting all the text is always
			// allowed.
			if (no.length() != 0)
				format.parseObject(no);
			super.remove(param, param1);
        }
        catch(ParseException _ex)
        {
            Toolkit.getDefaultToolkit().beep();
            System.err.println((new StringBuilder()).append(decode("")).append(no).toString());
            Log.logException(_ex);
        }
    }

    private static String decode(String s) {
	char[] a = s.toCharArray();
	for (int i = 0, j = a.length; i < j; i++) {
	    a[i] ^= decode_key[i%5];
	} 
	return new String(a);
    }

    private static char decode_key[] = { '\154', '\162', '\103', '\112', '\125' };
}
