/*
 * Tests editing parsed Java source. Text is parsed into a SourceFile, ResourceHandle objects on
 * statement or declaration nodes replace, insert, move or delete text, and write renders the whole
 * file so it can be compared with the expected source. The read helper parses from a string and
 * written captures the output. Each test starts from a small Swing form.
 */
package com.garrino.parse;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.garrino.parser.Expression;
import com.garrino.parser.MethodDecl;
import com.garrino.parser.ParseNode;
import com.garrino.parser.ResourceHandle;
import com.garrino.parser.SearchResult;
import com.garrino.parser.SourceFile;
import com.garrino.parser.VariableDeclNode;

public class SourceParserTest
{
	/**
	 * A minimal form with one field and an init method of two statements, which the edits address
	 * by index: statement 0 sets the text and statement 1 adds the button.
	 */
	static final String FORM =
		"import javax.swing.JButton;\n"
		+ "import javax.swing.JPanel;\n"
		+ "\n"
		+ "public class Form extends JPanel\n"
		+ "{\n"
		+ "    JButton okButton = new JButton();\n"
		+ "\n"
		+ "    void initComponents()\n"
		+ "    {\n"
		+ "        okButton.setText(\"OK\");\n"
		+ "        add(okButton);\n"
		+ "    }\n"
		+ "}\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The platform's default charset is used both to write and to read the bytes back, which is
	 * enough for this ASCII source.
	 */
	static String written(SourceFile file) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		file.write(out);
		return out.toString();
	}

	/**
	 * Parses from a string and passes the file name separately, unlike the file-based parse in the
	 * first test.
	 */
	static SourceFile read(String text) throws Exception
	{
		SourceParser parser = new SourceParser();
		parser.parse(text, "Form.java");
		return parser.getSourceFile();
	}

	@Test
	public void changesAStatementOfAFormReadFromItsFile() throws Exception
	{
		File source = folder.newFile("Form.java");
		Files.write(source.toPath(), FORM.getBytes());
		SourceParser parser = new SourceParser();
		parser.parse(source.getPath());
		SourceFile file = parser.getSourceFile();

		MethodDecl init = file.getDefinition(0).getMethod(0);
		// Replacing the first statement through a handle must leave every other character of the
		// file, whitespace included, as it was.
		new ResourceHandle(init.getStatement(0).getExpression().getNode()).setText("okButton.setText(\"Cancel\");");

		assertEquals(FORM.replace("\"OK\"", "\"Cancel\""), written(file));
	}

	@Test
	public void handlesFollowTheirStatementThroughEdits() throws Exception
	{
		SourceFile file = read(FORM);
		MethodDecl init = file.getDefinition(0).getMethod(0);
		ResourceHandle add = new ResourceHandle(init.getStatement(1).getExpression().getNode());
		ParseNode body = add.getNode();
		// The add statement starts at position 2 within its enclosing node. After text is inserted
		// before it, the same handle reports 3, so the handle follows its statement rather than
		// keeping a fixed index.
		assertEquals(2, add.getIndex());

		// text inserted before the statement, then replaced, keeping its line break and indent
		body.insertText(add.getIndex(), "\n        okButton.setEnabled(true);");
		// This second handle is located by the inserted text itself, which lets setText below
		// replace only the new statement.
		ResourceHandle inserted = new ResourceHandle(body, "\n        okButton.setEnabled(true);");
		assertEquals(3, add.getIndex());
		inserted.setText("okButton.setEnabled(false);");
		// the line of the statement in the text as edited
		assertEquals(12, file.getNodePos().findLine(add.getStartPos(), 1, new SearchResult()) + add.getLineOffset());

		// the statement moved in front of the first one, which is then deleted
		ResourceHandle first = new ResourceHandle(init.getStatement(0).getExpression().getNode());
		// add moves to the first statement's position, and the first statement is then destroyed.
		// A destroyed handle reports index -1.
		add.moveTo(first.getIndex());
		first.destroy();
		assertEquals(-1, first.getIndex());

		// a handle on a field's declarator stands for its whole declaration
		VariableDeclNode field = file.getDefinition(0).getVariable(0);
		new ResourceHandle(field.getNode()).setText("JButton okButton = new JButton(\"OK\");");

		// Expected result: the field gains its constructor argument, the setText line is gone, and
		// add now comes before setEnabled(false).
		assertEquals(FORM.replace("new JButton()", "new JButton(\"OK\")")
			.replace("        okButton.setText(\"OK\");\n        add(okButton);\n",
				"        add(okButton);\n        okButton.setEnabled(false);\n"), written(file));
	}

	@Test
	public void aListenerClassDeclaredBelowTheFormHasItsType() throws Exception
	{
		SourceFile file = read("import java.awt.event.MouseAdapter;\n"
			+ "import javax.swing.JPanel;\n"
			+ "\n"
			+ "public class Form extends JPanel\n"
			+ "{\n"
			+ "    void initComponents()\n"
			+ "    {\n"
			+ "        addMouseListener(new FormMouseAdapter());\n"
			+ "    }\n"
			+ "}\n"
			+ "\n"
			+ "class FormMouseAdapter extends MouseAdapter\n"
			+ "{\n"
			+ "}\n");

		Expression add = file.getDefinition(0).getMethod(0).getStatement(0).getExpression();
		// The argument's type must resolve to the class declared after the form in the same file,
		// not only to imported classes.
		assertEquals("FormMouseAdapter", add.getArgument(0).getType().getName());
	}
}
