package com.garrino.parser;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A part of the parse tree or the semantic graph that writes its source text back out.
 */
public interface Evaluable
{
	void writeTo(OutputStream out) throws IOException;
}
