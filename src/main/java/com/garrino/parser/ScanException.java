package com.garrino.parser;

public class ScanException extends Exception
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
