package com.garrino.parser;

/**
 * Indicates that a token other than the one that was expected was encountered.
 * 
 */
public class UnexpectedTokenException extends ScanException
{
	/**
	 * Creates a <tt>UnexpectedTokenException</tt>.
	 * 
	 */
	public UnexpectedTokenException() { super(decode("")); }
	/**
	 * Creates a <tt>UnexpectedTokenException</tt>.
	 * 
	 * @param err An error message.
	 */
	public UnexpectedTokenException(String err) { super(err); }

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
				case 0: key = 17; break;
				case 1: key = 75; break;
				case 2: key = 102; break;
				case 3: key = 22; break;
				default: key = 32; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
