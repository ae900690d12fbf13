package com.garrino.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExpressionTest
{
	@Test
	public void aUnicodeEscapeEndsAfterItsHexDigits() throws Exception
	{
		int[] pos = new int[] { 1 };
		new Expression(null, null, null).readCharEscape("'\\u0041'", pos);
		assertEquals(7, pos[0]);
	}

	@Test
	public void readsAnOctalEscapeInBaseEightUpToItsLastDigit() throws Exception
	{
		int[] pos = new int[] { 2 };
		new Expression(null, null, null).readCharEscape("\"a\\0b\"", pos);
		assertEquals(4, pos[0]);
		pos[0] = 1;
		assertEquals('A', new Expression(null, null, null).readCharEscape("'\\101'", pos));
	}
}
