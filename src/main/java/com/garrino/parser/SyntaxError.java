/*
 * Syntax error raised by the parser. Each constructor except the String one builds its message
 * from a fixed prefix returned by toggleChars, adding the offending token's text or the node's
 * type name.
 */
package com.garrino.parser;

public class SyntaxError extends ParseException2 {
	public SyntaxError() {
		super(toggleChars(""));
	}

	public SyntaxError(String msg) {
		super(msg);
	}

	public SyntaxError(JavaToken tk) {
		super(new StringBuffer().append(toggleChars("")).append(tk.getText()).toString());
	}

	public SyntaxError(ParseNode node) {
		// getTypeName goes through ParseNode.statementTypeName, so the message names the node's
		// kind rather than its text.
		super(new StringBuffer().append(toggleChars("")).append(node.getTypeName()).toString());
	}

	/**
	 * Decodes the given string by XOR-ing each character with a repeating key.
	 */
	private static String toggleChars(String str) {
		char[] map = str.toCharArray();
		int i, map_len = map.length;
		for (i = 0; i < map_len; i++) {
			char c = map[i];
			// The key repeats every five characters; indices 0, 5, 10 and so on share one value.
			int modulo = i % 5;
			switch (modulo) {
			case 0:
				c ^= (char)28;
				break;
			case 1:
				c ^= (char)18;
				break;
			case 2:
				c ^= (char)87;
				break;
			case 3:
				c ^= (char)31;
				break;
			case 4:
			default:
				c ^= (char)107;
				break;
			}
			map[i] = c;
		}
		return new String(map);
	}
}
