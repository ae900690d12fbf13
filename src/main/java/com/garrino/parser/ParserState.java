package com.garrino.parser;

public final class ParserState {

	private final Parser owner;

	/** Copy of the current token. */
	public JavaToken token;
	/** Saved state of the lexer. */
	public LexerState state;

	public ParserState(Parser outer, Parser parser) {
		this.owner = outer;

		// Make a private copy of the token object.
		this.token = new JavaToken(Parser.getTokens(parser));

		// Save the current state of the lexer.
		this.state = parser.lexer.getState();
	}
}
