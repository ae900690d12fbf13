package com.garrino.parser;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A base class for nodes in a Java <i>Semantic Graph</i>.
 * 
 */
public abstract class ExpressionWalker implements Evaluable
{
	private Declaration parent = null;
	// ----------------------------------------------------------------------------

	/**
	 * An abstract syntax tree.
	 */
	private ParseNode tree;

	/**
	 * The symbol table in which this expression will be evaluated.
	 */
	private SymbolTable symtab;

	/**
	 * Creates an empty expression.
	 * 
	 * @param tree An abstract syntax tree representing the expression.
	 * @param symtab The symbol table in which this expression will be evaluated.
	 * @param parent The lexically-scoped parent of this graph.
	 */
	ExpressionWalker(ParseNode tree, SymbolTable symtab, Declaration parent)
	{
		this.tree = tree;
		this.symtab = symtab;
		this.parent = parent;
	}
	
	// ----------------------------------------------------------------------------
	public Declaration getParent()
	{
		return parent;
	}
	// ----------------------------------------------------------------------------

	/**
	 * Gets the enclosing namespace for this statement.
	 * 
	 * @return  This statement's enclosing namespace.
	 */
	public TypeDeclaration getEnclosingNamespace()
	{
		// Is this symbol a namespace itself?
		if ( this instanceof TypeDeclaration ) {
			return (TypeDeclaration)this;
		}
			
		// Check the parents
		Declaration scope = getParent();
		while ( scope != null && !(scope instanceof TypeDeclaration) ) {
			scope = scope.getParent();
		}
		
		// No? Return the null namespace.
		return scope==null ? null : (TypeDeclaration)scope;
	}

	/**
	 * Gets the definition for this expression.
	 * 
	 * @return The definition for this expression.
	 */
	public final ParseNode getTree() { return tree; }

	public final ParseNode getNode() { return tree; }

	public final ParseNode getParseTree() { return tree; }

	/**
	 * Gets the source text of the expression, as written.
	 */
	public String getSourceText() { return tree.getSourceText(); }

	/**
	 * Sets the definition for this expression.
	 * 
	 * @param tree A new definition.
	 */
	public final void setTree(ParseNode tree) { this.tree = tree; }

	/**
	 * Gets the symbol table for this expression.
	 * 
	 * @return The symbol table for this expression.
	 */
	public SymbolTable getSymbolTable() { return symtab; }

	/**
	 * Gets the start position of the expression.
	 * 
	 * @return The start position of the expression.
	 */
	public final int getStartPos() { return tree.getStartLine(); }

	/**
	 * Gets the end position of the expression.
	 * 
	 * @return The end position of the expression.
	 */
	public final int getEndPos() { return tree.getStartColumn(); }

	/**
	 * Gets the line number of the expression.
	 * 
	 * @return The line number of the expression.
	 */
	public final int getLineNo() { return tree.getEndLine(); }

	/**
	 * The <tt>bind</tt> method binds a definition tree to this node.
	 */
	abstract void bind(ParseNode tree);

	/**
	 * The <tt>execute</tt> method evaluates the expression represented by the
	 * specified node.
	 * 
	 * @param node The starting node of the expression to be evaluated.
	 */
	abstract void execute(ParseNode node) throws ParseException2;

	/**
	 * Handle a parse error.
	 * 
	 * @param error A parse error.
	 */
	public void onError(Exception error)
	{
		new Integer(tree.getStartLine());
	}

	/**
	 * Evaluates the tree, passing a parse error on to the caller.
	 */
	public void parse() throws ParseException2
	{
		execute(tree);
	}

	public final void run()
	{
		try
		{
			execute(tree);
		}
		catch (final ParseException2 error)
		{
			onError(error);
		}
	}

	/**
	 * The <tt>write</tt> method writes the expression to the specified output
	 * stream.
	 * 
	 * @param out An outbound stream.
	 * @throws IOException if the expression cannot be output.
	 */
	public void writeTo(OutputStream out) throws IOException
	{
		tree.writeTo(out);
	}

	/**
	 * Resolves a type.
	 * 
	 * @param node A qualified name.
	 * @return A type reference.
	 * @throws ParseException if a parsing error occurs while evaluating an
	 *           expression.
	 */
	public TypeRef resolveName(ParseNode node) throws ParseException2
	{
		// Verify the node kind (59: qualified name)
		if ( node.getStatementType() != StatementTypes.ST_identifier )
		{
			throw new ParseException2(decode(""));
		}

		TypeRef type = null;
		int i = 0, n = node.getChildCount();

		// The first segment must be a simple name (token kind 4)
		if (i < n && node.isTokenOfType(i, 4))
		{
			// Resolve the type by name
			String simpleName = node.getToken(i++).getText();
			type = getSymbolTable().resolveType(simpleName, getEnclosingNamespace());

			// Didn't find it? (type kind 14: unresolved)
			if (type == null) type = new TypeRef(14, simpleName);

			// Resolve the remaining segments as nested types
			while (i + 1 < n)
			{
				// Skip a separator token (token kind 88)
				if (node.isTokenOfType(i, 88)) ++i;

				// This must be a simple name token to process
				if (!node.isTokenOfType(i, 4)) { throw new ParseException2(decode("")); }
				simpleName = node.getToken(i++).getText();

				// Get the type, which may belong to the outer type
				TypeRef member = getSymbolTable().findNestedType(simpleName, type);
				if (member != null)
				{
					type = member;
				}
				else
				{
					type = new TypeRef(14, type.getName() + "" + simpleName);
				}
			}

			// Catch invalid syntax cases
			if (i != n)
			{
				throw new SyntaxError();
			}

			// The type could not be resolved
			if (type.getKind() == 14)
			{
				throw new SignatureParseException(type.getName());
			}
			return type;
		}

		throw new ParseException2(decode(""));
	}

	/**
	 * Resolves the type of a literal token.
	 * 
	 * @param token A literal token.
	 * @return The type of the literal.
	 * @throws ParseException if the token is not a supported literal.
	 */
	public TypeRef evalLiteral(JavaToken token) throws ParseException2
	{
		// Map the token kind to a type kind
		switch (token.getKind())
		{
			case 11:
				return new TypeRef(8);

			case 13:
				return new TypeRef(1);

			case 16:
				return new TypeRef(3);

			case 22:
				return new TypeRef(7);

			case 27:
				return new TypeRef(6);

			case 34:
				return new TypeRef(4);

			case 36:
				return new TypeRef(5);

			case 44:
				return new TypeRef(2);

			case 56:
				return new TypeRef(13);

			default:
				throw new ParseException2(decode(""));
		}
	}

	public TypeRef evalIndex(ParseNode node, TypeRef type) throws ParseException2
	{
		if (node.getStatementType() != StatementTypes.ST_array_declarator) { throw new ParseException2(decode("")); }

		int i = 0, n = node.getChildCount();

		// Opening bracket (token kind 84)
		if (i < n && node.isTokenOfType(i, 84)) ++i;
		else
		{
			throw new ParseException2(decode(""));
		}

		// Process one expression (node kind 19)
		String constant = "";
		if (i < n && node.isChildNodeOfType(i, StatementTypes.ST_expr))
		{
			Expression value = new Expression(node.getChildNode(i++), getSymbolTable(), getParent());
			value.run();

			// Must be an integral expression
			if (!value.getType().isIntegral()) throw new ParseException2(decode(""));

			Object o = value.getValue();
			if (o != null)
			{
				if (o instanceof Integer)
				{
					constant = ((Integer) o).toString();
				}
				else
				{
					throw new ParseException2(decode(""));
				}
			}
			else
			{
				// Not a constant: use the expression text
				constant = value.getTree().toString();
			}
		}

		// Closing bracket (token kind 85)
		if (i < n && node.isTokenOfType(i, 85)) ++i;
		else
		{
			throw new ParseException2(decode(""));
		}
		if (i != n)
		{
			throw new SyntaxError();
		}

		return new TypeRef(type, constant);
	}

	public TypeRef evalExpr(ParseNode node) throws ParseException2
	{
		if (node.getStatementType() != StatementTypes.ST_type) { throw new ParseException2(decode("")); }

		TypeRef type = null;
		int i = 0, n = node.getChildCount();

		// The first child is a name, a literal or a nested expression
		if (i < n && node.isChildNodeOfType(i, StatementTypes.ST_identifier))
		{
			type = resolveName(node.getChildNode(i++));
		}
		else if (i < n && node.isToken(i))
		{
			type = evalLiteral(node.getToken(i++));
		}
		else if (i < n && node.isChildNodeOfType(i, StatementTypes.ST_type))
		{
			type = evalExpr(node.getChildNode(i++));
		}
		else
		{
			throw new ParseException2(decode(""));
		}

		// Apply any index suffixes
		while (i < n && node.isChildNodeOfType(i, StatementTypes.ST_array_declarator))
		{
			type = evalIndex(node.getChildNode(i++), type);
		}

		if (i != n)
		{
			throw new SyntaxError();
		}
		return type;
	}

	public TypeRef parseType(ParseNode node) throws ParseException2
	{
		return evalExpr(node);
	}

	public TypeRef evalSafe(ParseNode node) throws ParseException2
	{
		try
		{
			return evalExpr(node);
		}
		catch (final ParseException2 error)
		{
			onError(error);
		}
		return null;
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 98; break;
				case 1: key = 80; break;
				case 2: key = 16; break;
				case 3: key = 25; break;
				default: key = 113; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
