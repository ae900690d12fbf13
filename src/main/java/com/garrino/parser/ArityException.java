package com.garrino.parser;

/**
 * Indicates that the number of arguments required by a method, etc. was not met.
 * 
 */
public class ArityException extends ScanException
{
	/**
	 * Creates a <tt>ArityException</tt>.
	 * 
	 */
	public ArityException() { super(decode("")); }
	/**
	 * Creates a <tt>ArityException</tt>.
	 * 
	 * @param err An error message.
	 */
	public ArityException(String err) { super(err); }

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
				case 0: key = 59; break;
				case 1: key = 92; break;
				case 2: key = 62; break;
				case 3: key = 123; break;
				default: key = 96; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
