package com.garrino.parser;

/**
 * A saved position of a CharStream: where it reads, its line, and where the
 * token being read began.
 */
public final class LexerState
{
	final int position;
	final int line;
	final int tokenStart;
	final int tokenLine;

	LexerState(int position, int line, int tokenStart, int tokenLine)
	{
		this.position = position;
		this.line = line;
		this.tokenStart = tokenStart;
		this.tokenLine = tokenLine;
	}
}
