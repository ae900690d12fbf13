package com.garrino.parser;

/**
 * Indicates that a constant was too large.
 * 
 */
public class ConstantRangeException extends ScanException
{
	/**
	 * Creates a <tt>ConstantRangeException</tt>.
	 * 
	 */
	public ConstantRangeException() { super(decode("")); }
	/**
	 * Creates a <tt>ConstantRangeException</tt>.
	 * 
	 * @param err An error message.
	 */
	public ConstantRangeException(String err) { super(err); }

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
				case 0: key = 125; break;
				case 1: key = 25; break;
				case 2: key = 41; break;
				case 3: key = 26; break;
				default: key = 66; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
