/*
 * Checked exception base that the character and scan exceptions in this package extend; it only
 * carries an optional message.
 */
package com.garrino.parser;

public class ParseException3 extends Exception
{
	public ParseException3()
	{
		super();
	}

	public ParseException3(String text)
	{
		super(text);
	}
}
