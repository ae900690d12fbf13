package com.garrino.parser;

public class InvalidTypeException extends ScanException
{
	/**
	 * Creates a <tt>InvalidTypeException</tt>.
	 * 
	 */
	public InvalidTypeException() { super(decode("")); }
	/**
	 * Creates a <tt>InvalidTypeException</tt>.
	 * 
	 * @param err An error message.
	 */
	public InvalidTypeException(String err) { super(err); }

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 66; break;
				case 1: key = 103; break;
				case 2: key = 78; break;
				case 3: key = 94; break;
				default: key = 35; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
