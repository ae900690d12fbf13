package com.garrino.parser;

/**
 * The characters of a source text as JavaToken and Parser read them: the
 * current character, the line it is on, and the start of the token being read.
 * Past the end of the text the current character is '\0'.
 */
public class CharStream
{
	private final String text;
	private int position = 0;
	private int line = 1;
	private int tokenStart = 0;
	private int tokenLine = 1;

	public CharStream(String text)
	{
		this.text = text;
	}

	/** Returns the character at the position, or '\0' past the end. */
	public char current()
	{
		return (position < text.length()) ? text.charAt(position) : '\0';
	}

	/** Moves one character on and returns the new current character. */
	public char advance()
	{
		if (position < text.length())
			position++;
		return current();
	}

	/** Returns the character after the current one, or '\0' past the end. */
	public char peek()
	{
		return (position + 1 < text.length()) ? text.charAt(position + 1) : '\0';
	}

	/** Counts a line break just read. */
	public void newLine()
	{
		line++;
	}

	public int getPosition()
	{
		return position;
	}

	public int getLength()
	{
		return text.length();
	}

	public int getLine()
	{
		return line;
	}

	/** Marks the start of a token at the position. */
	public void beginToken()
	{
		tokenStart = position;
		tokenLine = line;
	}

	/** Returns the text from the token's start to the position. */
	public String getImage()
	{
		return text.substring(tokenStart, position);
	}

	/** Returns the line the token started on. */
	public int getBeginLine()
	{
		return tokenLine;
	}

	public LexerState saveState()
	{
		return new LexerState(position, line, tokenStart, tokenLine);
	}

	public LexerState getState()
	{
		return saveState();
	}

	public void restoreState(LexerState state)
	{
		position = state.position;
		line = state.line;
		tokenStart = state.tokenStart;
		tokenLine = state.tokenLine;
	}
}
