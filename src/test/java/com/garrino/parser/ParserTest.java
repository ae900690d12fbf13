/*
 * Tests the parser directly. parseProgram builds a ParseNode tree that writes its input back
 * unchanged, reports a syntax error on standard error and then goes on, ends cleanly at the end of
 * input, and rejects a character that starts no token. Whitespace and comments are skipped with a
 * count of the lines passed.
 */
package com.garrino.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class ParserTest
{
	static ParseNode parse(String text) throws Exception
	{
		return new Parser(new CharStream(text)).parseProgram();
	}

	@Test
	public void writesASourceFileBackByteForByte() throws Exception
	{
		// Reads a real source file of the project, with the path taken relative to the working
		// directory, so the round trip covers a large and varied input.
		String text = new String(Files.readAllBytes(Paths.get("src/main/java/com/garrino/parser/Expression.java")), "UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		parse(text).writeTo(out);
		assertEquals(text, out.toString("UTF-8"));
	}

	@Test
	public void reportsASyntaxErrorWithItsLineAndGoesOn() throws Exception
	{
		String text = "class A\n{\n    void m()\n    {\n        x = ;\n    }\n}\nclass B\n{\n}\n";
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream old = System.err;
		// Standard error is swapped in to capture the parser's report, and the finally block
		// restores it even if parsing throws.
		System.setErr(new PrintStream(err, true));
		ParseNode root;
		try
		{
			root = parse(text);
		}
		finally
		{
			System.setErr(old);
		}
		// The report must start with 5, the line of the incomplete assignment, and must name
		// TokenException2.
		assertTrue(err.toString(), err.toString().matches("(?s)5\\D.*TokenException2.*"));
		// recovery skipped class A; class B and the end of file remain
		assertTrue(root.getSourceText().endsWith("class B\n{\n}\n"));
	}

	@Test(timeout = 10000)
	public void endsAtALineCommentWithoutLineBreak() throws Exception
	{
		// The timeout fails the test if a line comment that ends the input is never finished.
		assertEquals("class A\n{\n}\n// end", parse("class A\n{\n}\n// end").getSourceText());
	}

	@Test
	public void rejectsACharacterThatStartsNoToken() throws Exception
	{
		try
		{
			parse("class A\n{\n    int x = y #z;\n}\n");
			fail();
		}
		catch (InvalidCharException e)
		{
		}
	}

	@Test
	public void skipsOnlyWhitespaceAndComments() throws Exception
	{
		int[] lines = new int[1];
		// The result is the index of the first character that is neither whitespace nor part of a
		// comment. That is 2 after two spaces, 1 when a lone slash starts no comment, and 6 past a
		// line comment and its break. lines[0] is shared by all four calls and ends at 1 because
		// only that break was crossed.
		assertEquals(2, ParseNode.skipWhitespaceAndComments("  x y", 0, lines));
		assertEquals(1, ParseNode.skipWhitespaceAndComments(" x", 0, lines));
		assertEquals(1, ParseNode.skipWhitespaceAndComments(" / 2", 0, lines));
		assertEquals(6, ParseNode.skipWhitespaceAndComments("// a\n x", 0, lines));
		assertEquals(1, lines[0]);
	}

	@Test
	public void endLineIsTheLineOfTheLastToken() throws Exception
	{
		// The input ends with a line break after the closing brace, yet the end line stays 3, the
		// line of that brace.
		assertEquals(3, parse("class A\n{\n}\n").getEndLine());
	}
}
