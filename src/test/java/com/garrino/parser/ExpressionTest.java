/*
 * Checks how Expression reads character escapes, advancing a position held in a one-element array
 * so the caller sees where reading stopped. It also checks the values bound to literals once a
 * source file is parsed.
 */
package com.garrino.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		// In "a\0b" the octal escape starts at index 2 and stops before b, which is not an octal
		// digit, leaving pos at 4.
		assertEquals(4, pos[0]);
		pos[0] = 1;
		// Octal 101 is 1·64 + 0·8 + 1 = 65, the code of 'A'.
		assertEquals('A', new Expression(null, null, null).readCharEscape("'\\101'", pos));
	}

	@Test
	public void bindsAHexIntAboveTheSignedMaximumAndAPrimitiveClassLiteral() throws Exception
	{
		String text = "import java.util.Vector;\n\npublic class Small extends Vector\n{\n"
			+ "    int mask = 0xFFFFFFFF;\n    Vector type = int.class;\n}\n";
		SourceFile file = new SourceFile("Small.java", "", new Parser(new CharStream(text)).parseProgram());
		file.parse();
		// 0xFFFFFFFF is larger than Integer.MAX_VALUE when read unsigned, yet it is a valid int
		// literal whose bits give -1.
		assertEquals(new Integer(-1), file.getDefinition(0).getVariable(0).getInitialValue().getValue());
		Expression classLiteral = file.getDefinition(0).getVariable(1).getInitialValue();
		assertEquals(int.class, classLiteral.getValue());
		assertTrue(classLiteral.toString().contains("int"));
	}
}
