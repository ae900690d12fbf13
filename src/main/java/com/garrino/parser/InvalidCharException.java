/*
 * Checked parser exception for a bad input character. Its char constructor builds the message from
 * a fixed prefix returned by toggleChars, followed by the character's code in hexadecimal.
 */
package com.garrino.parser;

public class InvalidCharException extends ParseException3
{
	public InvalidCharException()
	{
	}

	public InvalidCharException(String text)
	{
		super(text);
	}

	public InvalidCharException(char badch)
	{
		// For example, 'A' (code 65) appends "41". Integer.toHexString writes no leading zeros and
		// no "0x".
		super(new StringBuffer().append(toggleChars("")).append(Integer.toHexString((int)badch)).toString());
	}

	/**
	 * Decodes the given string by XOR-ing each character with a repeating key.
	 */
	private static String toggleChars(String str) {
		char[] map = str.toCharArray();
		int i, map_len = map.length;
		for (i = 0; i < map_len; i++) {
			char c = map[i];
			// The key index repeats every five characters, so index 7 is XOR-ed with the same
			// value as index 2. Because XOR undoes itself, running the method twice gives back the
			// input.
			int modulo = i % 5;
			switch (modulo) {
			case 0:
				c ^= (char)2;
				break;
			case 1:
				c ^= (char)32;
				break;
			case 2:
				c ^= (char)91;
				break;
			case 3:
				c ^= (char)23;
				break;
			case 4:
			default:
				c ^= (char)8;
				break;
			}
			map[i] = c;
		}
		return new String(map);
	}
}
