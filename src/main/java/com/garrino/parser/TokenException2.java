package com.garrino.parser;

/**
 * Indicates that an unexpected sequence of tokens was encountered.
 * 
 */
public class TokenException2 extends ScanException
{
	/**
	 * Creates a <tt>TokenException2</tt>.
	 * 
	 */
	public TokenException2() { super(decode("")); }
	/**
	 * Creates a <tt>TokenException2</tt>.
	 * 
	 * @param err  An error message.
	 */
	public TokenException2(String err) { super(err); }
	/**
	 * Creates a <tt>TokenException2</tt>.
	 * 
	 * @param token  A token.
	 */
	public TokenException2(JavaToken token)
	{
		super(decode("") + token.getText());
	}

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
				case 0: key = 54; break;
				case 1: key = 93; break;
				case 2: key = 3; break;
				case 3: key = 79; break;
				default: key = 68; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
