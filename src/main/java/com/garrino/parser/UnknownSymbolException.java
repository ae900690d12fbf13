package com.garrino.parser;

/**
 * Indicates that an unknown symbol was encountered while parsing.
 * 
 */
public class UnknownSymbolException extends ScanException
{
	/**
	 * Creates a <tt>UnknownSymbolException</tt>.
	 * 
	 */
	public UnknownSymbolException() { super(decode("")); }
	/**
	 * Creates a <tt>UnknownSymbolException</tt>.
	 * 
	 * @param err An error message.
	 */
	public UnknownSymbolException(String err) { super(err); }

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
				case 0: key = 97; break;
				case 1: key = 46; break;
				case 2: key = 49; break;
				case 3: key = 68; break;
				default: key = 100; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
