package com.garrino.parse;

import java.nio.file.Files;
import java.nio.file.Paths;

import com.garrino.parser.CharStream;
import com.garrino.parser.ParseNode;
import com.garrino.parser.Parser;
import com.garrino.parser.SourceFile;

/**
 * Reads a form's source into a SourceFile: parses the text into a tree, declares
 * the file's classes, then builds the model of its types, members and statements.
 */
public class SourceParser
{
	private SourceFile sourceFile = null;

	/**
	 * Parses the file at the given path.
	 */
	public void parse(String path) throws Exception
	{
		parse(new String(Files.readAllBytes(Paths.get(path))), path);
	}

	/**
	 * Parses the given source text, read from the file at the given path.
	 */
	public void parse(String code, String path) throws Exception
	{
		ParseNode tree = new Parser(new CharStream(code)).parseProgram();
		SourceFile file = new SourceFile(path, "", tree);
		file.setNumLines(ParseNode.countNewlines(code) + 1);
		file.bind(tree);
		file.parse();
		sourceFile = file;
	}

	/**
	 * Returns the file last parsed; its name is the path it was read from.
	 */
	public SourceFile getSourceFile()
	{
		return sourceFile;
	}
}
