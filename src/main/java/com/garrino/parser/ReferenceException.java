package com.garrino.parser;

/**
 * Indicates that a reference is invalid.
 * 
 */
public class ReferenceException extends ScanException
{
	/**
	 * Creates a <tt>ReferenceException</tt>.
	 * 
	 */
	public ReferenceException() { super(decode("")); }
	/**
	 * Creates a <tt>ReferenceException</tt>.
	 * 
	 * @param err An error message.
	 */
	public ReferenceException(String err) { super(err); }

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
				case 0: key = 81; break;
				case 1: key = 112; break;
				case 2: key = 116; break;
				case 3: key = 118; break;
				default: key = 64; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
