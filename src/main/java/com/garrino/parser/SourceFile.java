package com.garrino.parser;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Java source file.
 */
public class SourceFile extends Declaration
{
	private String file_name;
	private String file_path;
	private int num_lines;

	private Vector raw_imports;
	private Vector dependencies;

	/** Top-level class or interface definition(s) */
	private Vector definitions;

	/**
	 * Construct a Java Source File object.
	 * 
	 * @param name File name
	 * @param path File path
	 * @param parseNode Parse tree for this source file.
	 */
	public SourceFile(String name, String path, ParseNode parseNode)
	{
		super(parseNode, new SymbolTable(), null);
		file_name = name;
		file_path = path;
		num_lines = 0;
		raw_imports = new Vector(10, 10);
		dependencies = new Vector(20, 20);
		definitions = new Vector(1, 1);
		getSymbolTable().setModule(this);
	}

	/**
	 * Return the name of this source file.
	 */
	public String getFileName()
	{
		return file_name;
	}

	/**
	 * Return the path for this source file.
	 */
	public String getFilePath()
	{
		return file_path;
	}

	/**
	 * Return the fully qualified path and filename.
	 */
	public String getFullPath()
	{
		if (file_path == null || file_path.length() == 0)
			return file_name;
		String path = file_path;
		if (path.charAt(path.length() - 1) != File.separatorChar)
			path = path.concat(new String(new char[] { File.separatorChar }));
		path = path.concat(file_name);
		return path;
	}

	/**
	 * Return the total number of lines in this file.
	 */
	public int getNumLines()
	{
		return num_lines;
	}

	/**
	 * Set the total number of lines in this file.
	 */
	public void setNumLines(int n)
	{
		num_lines = n;
	}

	public int getLineCount()
	{
		return getNumLines();
	}

	public void setLineCount(int n)
	{
		setNumLines(n);
	}

	/**
	 * Return the parse tree of this file.
	 */
	public ParseNode getRoot()
	{
		return getTree();
	}

	public ParseNode getRootNode()
	{
		return getTree();
	}

	public ParseNode getNodePos()
	{
		return getTree();
	}

	/**
	 * Write the source text of this file, as parsed and edited.
	 */
	public void write(OutputStream out) throws IOException
	{
		writeTo(out);
	}

	/**
	 * Return the symbol table that resolves the names of this file.
	 */
	public SymbolTable getResolver()
	{
		return getSymbolTable();
	}

	/**
	 * Return the declared name.
	 */
	public String getNameOrEmpty()
	{
		if (getName() == null)
			return "";
		return getName();
	}

	/**
	 * Set the declared name.
	 */
	public void setDeclaredName(String n)
	{
		setName(n);
	}

	/**
	 * Return the declared name.
	 */
	public String getNameText()
	{
		if (getName() == null)
			return "";
		return getName() + "";
	}

	/**
	 * Return the total number of imports for this file.
	 */
	public int getImportCount()
	{
		return raw_imports.size();
	}

	/**
	 * Add an import statement to this file.
	 */
	public void addImport(String i)
	{
		raw_imports.addElement(i);
	}

	/**
	 * Return the i'th import statement in this file.
	 */
	public String getImport(int i)
	{
		return (String) raw_imports.get(i);
	}

	/**
	 * Return the total number of dependencies for this file.
	 */
	public int getDependencyCount()
	{
		return dependencies.size();
	}

	/**
	 * Add a dependency to this file.
	 */
	public void addDependency(String s)
	{
		if (raw_imports.contains(s) || dependencies.contains(s))
			return;
		dependencies.addElement(s);
	}

	/**
	 * Return the i'th dependency in this file.
	 */
	public String getDependency(int i)
	{
		return (String) dependencies.get(i);
	}

	/**
	 * Return the total number of definitions in this file.
	 */
	public int getDefinitionCount()
	{
		return definitions.size();
	}

	/**
	 * Add a definition to this file.
	 */
	public void addDefinition(TypeDeclaration x)
	{
		definitions.addElement(x);
	}

	/**
	 * Return the i'th definition in this file.
	 */
	public TypeDeclaration getDefinition(int i)
	{
		return (TypeDeclaration) definitions.get(i);
	}

	public int getTypeCount()
	{
		return getDefinitionCount();
	}

	public TypeDeclaration getType(int i)
	{
		return getDefinition(i);
	}

	/**
	 * Parse the entire Java source file. File :
	 * [PackageDeclaration]({ImportDeclaration})
	 * ({TypeDeclaration}|{InterfaceDeclaration}) <EOF>
	 * 
	 * @param st Top most parse tree for Java source file.
	 * @exception com.garrino.parser.ParseException2 Thrown when
	 *                any parse error is found on any node of the parse tree for
	 *                this source file.
	 * @see com.garrino.parser.TypeDeclarationNode
	 * @see com.garrino.parser.InterfaceDeclarationNode
	 * @see Declaration
	 */
	public void execute(ParseNode st) throws ParseException2
	{
		int i = 0;

		getSymbolTable().pushScope();
		if (st.getStatementType() != StatementTypes.ST_unit)
			throw new ParseException2(unscramble(""));
		int n = st.getChildCount();
		// package declaration
		if (i < n && st.isChildNodeOfType(i, StatementTypes.ST_package_def))
		{
			ParseNode st_pkg = st.getChildNode(i++);
			if (!st_pkg.isChildNodeOfType(1, StatementTypes.ST_identifier))
				throw new ParseException2(unscramble(""));
			ParseNode st_name = st_pkg.getChildNode(1);
			setName(st_name.toString());
		}
		// import declarations
		while (i < n && st.isChildNodeOfType(i, StatementTypes.ST_import))
		{
			ParseNode node = st.getChildNode(i++);
			if (!node.isChildNodeOfType(1, StatementTypes.ST_identifier))
				throw new ParseException2(unscramble(""));
			ParseNode name = node.getChildNode(1);
			raw_imports.add(name.toString());
		}
		while (i < n)
		{
			if (st.isChildNodeOfType(i, StatementTypes.ST_class_def))
			{
				ParseNode node = st.getChildNode(i++);
				TypeDeclarationNode type = new TypeDeclarationNode(node, getSymbolTable(), this);
				type.parse();
				addDefinition(type);
			}
			else if (st.isChildNodeOfType(i, StatementTypes.ST_interface_def))
			{
				ParseNode node = st.getChildNode(i++);
				InterfaceDeclarationNode type = new InterfaceDeclarationNode(node,
						getSymbolTable(), this);
				type.parse();
				addDefinition(type);
			}
			else if (st.isTokenOfType(i, 86) || st.isChildNodeOfType(i, StatementTypes.ST_empty_statement))
			{
				++i;
				continue;
			}
			else if (st.isTokenOfType(i, 5))
			{
				++i;
				break;
			}
			else
			{
				throw new ParseException2(unscramble(""));
			}
		}
		getSymbolTable().popScope();
		if (i != n)
			throw new SyntaxError();
	}

	public void bind(ParseNode st)
	{
		int i = 0;

		getSymbolTable().pushScope();
		int n = st.getChildCount();
		if (i < n && st.isChildNodeOfType(i, StatementTypes.ST_package_def))
		{
			ParseNode st_pkg = st.getChildNode(i++);
			if (st_pkg.isChildNodeOfType(1, StatementTypes.ST_identifier))
			{
				ParseNode st_name = st_pkg.getChildNode(1);
				setName(st_name.toString());
			}
		}
		while (i < n && st.isChildNodeOfType(i, StatementTypes.ST_import))
		{
			ParseNode node = st.getChildNode(i++);
			if (node.isChildNodeOfType(1, StatementTypes.ST_identifier))
			{
				ParseNode name = node.getChildNode(1);
				raw_imports.add(name.toString());
			}
		}
		while (i < n)
		{
			if (st.isChildNodeOfType(i, StatementTypes.ST_class_def))
			{
				ParseNode node = st.getChildNode(i++);
				TypeDeclarationNode type = new TypeDeclarationNode(node, getSymbolTable(), this);
				type.bind(node);
			}
			else if (st.isChildNodeOfType(i, StatementTypes.ST_interface_def))
			{
				ParseNode node = st.getChildNode(i++);
				InterfaceDeclarationNode type = new InterfaceDeclarationNode(node,
						getSymbolTable(), this);
				type.bind(node);
			}
			else
			{
				++i;
			}
		}
		getSymbolTable().popScope();
	}

	public String toString()
	{
		String r = "";
		r += getFullPath();
		r += unscramble("");
		r += unscramble("");
		r += getName();
		r += unscramble("");
		int n = raw_imports.size();
		for (int i = 0; i < n; ++i)
		{
			String s = (String) raw_imports.get(i);
			r = r.concat(unscramble("") + s + unscramble(""));
		}
		n = definitions.size();
		for (int i = 0; i < n; ++i)
		{
			TypeDeclaration tk = (TypeDeclaration) definitions.get(i);
			r = r.concat(tk.toString());
		}
		r = r.concat(unscramble(""));
		return r;
	}

	private static String unscramble(String raw)
	{
		char[] c = raw.toCharArray();
		int n = c.length;
		for (int i = 0; i < n; ++i)
		{
			int k;
			int m = i % 5;
			switch (m)
			{
				case 0:
					k = 0x7c;
					break;
				case 1:
					k = 0x76;
					break;
				case 2:
					k = 0x0b;
					break;
				case 3:
					k = 0x08;
					break;
				default:
					k = 0x4b;
			}
			c[i] = (char)((int)c[i] ^ k);
		}
		return new String(c);
	}
}
