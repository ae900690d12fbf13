/*
 * Checked parser exception for an unknown input character. Its char constructor appends the
 * character to a fixed prefix returned by toggleChars.
 */
package com.garrino.parser;

public class UnknownCharException extends ParseException3
{
	public UnknownCharException()
	{
	}

	public UnknownCharException(String text)
	{
		super(text);
	}

	public UnknownCharException(char badch)
	{
		// The character itself is appended, not its numeric code.
		super(new StringBuffer().append(toggleChars("")).append(badch).toString());
	}

	/**
	 * Decodes the given string by XOR-ing each character with a repeating key.
	 */
	private static String toggleChars(String str) {
		char[] map = str.toCharArray();
		int i, map_len = map.length;
		for (i = 0; i < map_len; i++) {
			char c = map[i];
			// The key index repeats every five characters, and applying the method twice returns
			// the input.
			int modulo = i % 5;
			switch (modulo) {
			case 0:
				c ^= (char)112;
				break;
			case 1:
				c ^= (char)71;
				break;
			case 2:
				c ^= (char)123;
				break;
			case 3:
				c ^= (char)69;
				break;
			case 4:
			default:
				c ^= (char)89;
				break;
			}
			map[i] = c;
		}
		return new String(map);
	}
}
