/*
 * Checked subclass of ParseException3 that only passes an optional message through.
 */
package com.garrino.parser;

public class ScanException extends ParseException3
{
	public ScanException()
	{
		super();
	}

	public ScanException(String msg)
	{
		super(msg);
	}
}
