/*
 * Tests that parse a fixed source string into a SourceFile and check the model built from it: its
 * one type, field, constructor and method statements with their expression types, and that a
 * repeated dependency is counted once. Each test passes the Parser's parseProgram result to the
 * SourceFile constructor, and only the first test then calls parse before reading the model.
 */
package com.garrino.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SourceFileTest
{
	/**
	 * A small source with one field, one constructor and a method whose body holds four
	 * statements: a local declaration, an if, a local class and a return.
	 */
	static final String SMALL =
		"import java.util.Vector;\n"
		+ "\n"
		+ "public class Small extends Vector\n"
		+ "{\n"
		+ "    private int count = 2;\n"
		+ "\n"
		+ "    public Small(int start)\n"
		+ "    {\n"
		+ "        count = start;\n"
		+ "    }\n"
		+ "\n"
		+ "    public int next(int step)\n"
		+ "    {\n"
		+ "        int total = count + step;\n"
		+ "        if (total > 10)\n"
		+ "            total = 0;\n"
		+ "        class Local extends Vector { }\n"
		+ "        return total * 2;\n"
		+ "    }\n"
		+ "}\n";

	@Test
	public void readsTheModelOfASmallClass() throws Exception
	{
		SourceFile file = new SourceFile("Small.java", "", new Parser(new CharStream(SMALL)).parseProgram());
		// Every model check below follows this call, while the dependency test never makes it.
		file.parse();

		assertEquals(1, file.getDefinitionCount());
		TypeDeclaration type = file.getDefinition(0);
		assertEquals("Small", type.getName());
		assertEquals(java.util.Vector.class, type.getExtendsClass().getClassRef());

		assertEquals(1, type.getVariableCount());
		VariableDeclNode field = type.getVariable(0);
		assertEquals("count", field.getName());
		assertEquals("int", field.getDeclaredType().getName());
		// The field's initializer 2 is read back as an Integer value.
		assertEquals(new Integer(2), field.getInitialValue().getValue());

		assertEquals(1, type.getConstructorCount());
		assertEquals("start", type.getConstructor(0).getParameter(0).getName());

		MethodDecl method = type.getMethod(0);
		assertEquals("next", method.getName());
		assertEquals("int", method.getReturnType().getName());
		assertEquals(4, method.statementCount());
		assertEquals("total", ((TryStatement) method.getStatement(0)).getDeclaration(0).getName());
		Expression test = method.getStatement(1).getExpression();
		// The if condition total > 10 is a greater-than comparison whose type is boolean.
		assertEquals(Expression.EXPR_COMPARE_GT, test.getExprCode());
		assertEquals("boolean", test.getType().getName());
		assertEquals("Local", ((ClassStatement) method.getStatement(2)).getClassDef().getName());
		// The returned total * 2 multiplies two ints, and the test expects the result to be typed
		// int.
		assertEquals(Expression.EXPR_MATH_MULT, method.getStatement(3).getExpression().getExprCode());
		assertEquals("int", method.getStatement(3).getExpression().getType().getName());
	}

	@Test
	public void countsADependencyOnce() throws Exception
	{
		SourceFile file = new SourceFile("Small.java", "", new Parser(new CharStream(SMALL)).parseProgram());
		file.addDependency("java.awt.Color");
		// The same name is added a second time, yet the count stays at 1.
		file.addDependency("java.awt.Color");
		assertEquals(1, file.getDependencyCount());
	}
}
