package com.garrino.parser;

/**
 * Indicates that an operand is missing in an expression.
 * 
 */
public class MissingOperandException extends ScanException
{
	/**
	 * Creates a <tt>MissingOperandException</tt>.
	 * 
	 */
	public MissingOperandException() { super(decode("")); }
	/**
	 * Creates a <tt>MissingOperandException</tt>.
	 * 
	 * @param err An error message.
	 */
	public MissingOperandException(String err) { super(err); }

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
				case 0: key = 116; break;
				case 1: key = 48; break;
				case 2: key = 55; break;
				case 3: key = 49; break;
				default: key = 59; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
