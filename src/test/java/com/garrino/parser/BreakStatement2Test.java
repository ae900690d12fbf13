/*
 * Parses small classes whose methods hold statements without an operand (throw, break, continue).
 * It then checks that turning the parsed statements back into text succeeds, and that an absent
 * label is not written out as the word null.
 */
package com.garrino.parser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class BreakStatement2Test
{
	@Test
	public void writesAThrowWithoutExpression() throws Exception
	{
		String text = "import java.util.Vector;\nclass A extends Vector\n{\n    void m()\n    {\n        throw;\n    }\n}\n";
		SourceFile file = new SourceFile("A.java", "", new Parser(new CharStream(text)).parseProgram());
		file.parse();

		BlockNode statement = file.getDefinition(0).getMethod(0).getStatement(0);
		assertNotNull(statement.toString());
	}

	@Test
	public void writesABreakAndAContinueWithoutLabel() throws Exception
	{
		String text = "import java.util.Vector;\nclass A extends Vector\n{\n    void m()\n    {\n        break;\n        continue;\n    }\n}\n";
		SourceFile file = new SourceFile("A.java", "", new Parser(new CharStream(text)).parseProgram());
		file.parse();

		MethodDecl method = file.getDefinition(0).getMethod(0);
		// Each statement is rendered on its own, so a stray null in either the break or the
		// continue fails the test.
		assertFalse(method.getStatement(0).toString().contains("null"));
		assertFalse(method.getStatement(1).toString().contains("null"));
	}
}
