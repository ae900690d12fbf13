package com.garrino.parser;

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
}
