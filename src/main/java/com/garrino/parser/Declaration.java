package com.garrino.parser;

import java.lang.reflect.Modifier;

/**
 * A <i>Semantic Graph</i> node that represents a symbol, such as a type, field,
 * or method, declared in a Java source file.
 */
public abstract class Declaration extends ExpressionWalker
{
	/** The declared name. */
	private String name = null;

	/** A bitmap containing the declaration's modifiers. */
	private int modifiers = 0;

	// ----------------------------------------------------------------------------

	/**
	 * Creates a declaration from its definition.
	 * 
	 * @param tree An abstract syntax tree representing the expression.
	 * @param symtab The symbol table in which this expression will be evaluated.
	 * @param parent The lexically-scoped parent of this declaration.
	 */
	public Declaration(ParseNode tree, SymbolTable symtab, Declaration parent)
	{
		super(tree,symtab,parent);
	}

	// ----------------------------------------------------------------------------

	/**
	 * Gets the name of this declaration.
	 * 
	 * @return This declaration's name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the name of this declaration.
	 * 
	 * @param s A new name.
	 */
	public void setName(String s)
	{
		name = s;
	}
	/**
	 * Gets the name of the declared type: of a variable or parameter, the return
	 * type of a method, the type itself; null for other declarations.
	 *
	 * @return The name of this declaration's type.
	 */
	public String getTypeName()
	{
		return null;
	}
	// ----------------------------------------------------------------------------

	/**
	 * Gets the name of this declaration's owner.
	 * 
	 * @return This declaration's owner name.
	 */
	public String getOwnerName()
	{
		if ( getParent() == null )
		{
			return "";
		}
		return getParent().getQualifiedName();
	}

	// ----------------------------------------------------------------------------

	/**
	 * Gets the fully-qualified name of a function, field, or class declaration.
	 * 
	 * @return The fully-qualified name of this declaration.
	 */
	public String getQualifiedName()
	{
		if ( getParent() == null )
		{
			return getName();
		}
		String qname = getParent().getQualifiedName();
		if ( qname == null || qname == "" )
		{
			return getName();
		}

		return qname + "" + getName();
	}
	// ----------------------------------------------------------------------------

	/**
	 * Gets the accessibility and attributes of this declaration.
	 * 
	 * @return The set of modifiers for this declaration.
	 */
	public int getModifiers()
	{
		return modifiers;
	}

	/**
	 * Sets the accessibility and attributes of this declaration.
	 * 
	 * @param modifiers A set of flags for this declaration.
	 */
	void setModifiers(int modifiers) {
		this.modifiers = modifiers;
	}

	/**
	 * Evaluates a list of modifiers.
	 * 
	 * @param tree A modifier list node.
	 * @throws ParseException if a parsing error occurs while evaluating an
	 *           expression.
	 */
	final void parseModifiers(ParseNode tree) throws ParseException2
	{
		// Verify the node kind
		if ( tree.getStatementType() != StatementTypes.ST_modifiers )
		{
			throw new ParseException2(decode2(""));
		}

		// Set the modifiers to the default
		modifiers = 0;

		// Traverse the node
		int i = 0, n = tree.getChildCount();

		// Process each modifier
		for (; i < n; ++i)
		{
			// Get the token
			if ( !tree.isToken(i) )
			{
				throw new ParseException2(decode2(""));
			}
			JavaToken token = tree.getToken(i);

			// Map the token kind to a modifier flag
			switch ( token.getKind() )
			{
				case 10:
					modifiers |= Modifier.ABSTRACT;
					break;
				case 18:
					throw new ParseException2(decode2(""));
				case 25:
					modifiers |= Modifier.FINAL;
					break;
				case 37:
					modifiers |= Modifier.NATIVE;
					break;
				case 40:
					modifiers |= Modifier.PRIVATE;
					break;
				case 41:
					modifiers |= Modifier.PROTECTED;
					break;
				case 42:
					modifiers |= Modifier.PUBLIC;
					break;
				case 45:
					modifiers |= Modifier.STATIC;
					break;
				case 46:
					modifiers |= Modifier.STRICT;
					break;
				case 49:
					modifiers |= Modifier.SYNCHRONIZED;
					break;
				case 54:
					modifiers |= Modifier.TRANSIENT;
					break;
				case 57:
					modifiers |= Modifier.VOLATILE;
					break;
				default:
					break;
			}

		}

		// Make sure that we haven't missed any
		if ( i != n )
		{
			throw new SyntaxError();
		}
	}

	public static String modifiersToString(int modifiers)
	{
		String modifierString = "";

		if ( (modifiers & Modifier.PUBLIC) != 0 )
		{
			modifierString = modifierString.concat(decode2(""));
		}
		if ( (modifiers & Modifier.PROTECTED) != 0 )
		{
			modifierString = modifierString.concat(decode2(""));
		}
		if ( (modifiers & Modifier.PRIVATE) != 0 )
		{
			modifierString = modifierString.concat(decode2(""));
		}
		if ( (modifiers & Modifier.STATIC) != 0 )
		{
			modifierString = modifierString.concat(decode2(""));
		}
		if ( (modifiers & Modifier.ABSTRACT) != 0 )
		{
			modifierString = modifierString.concat(decode2(""));
		}
		if ( (modifiers & Modifier.FINAL) != 0 )
		{
			modifierString = modifierString.concat(decode2(""));
		}
		if ( (modifiers & Modifier.NATIVE) != 0 )
		{
			modifierString = modifierString.concat(decode2(""));
		}
		if ( (modifiers & Modifier.SYNCHRONIZED) != 0 )
		{
			modifierString = modifierString.concat(decode2(""));
		}
		if ( (modifiers & Modifier.TRANSIENT) != 0 )
		{
			modifierString = modifierString.concat(decode2(""));
		}
		if ( (modifiers & Modifier.VOLATILE) != 0 )
		{
			modifierString = modifierString.concat(decode2(""));
		}
		if ( (modifiers & Modifier.STRICT) != 0 )
		{
			modifierString = modifierString.concat(decode2(""));
		}

		if ( modifierString.length() > 0 )
		{
			modifierString = modifierString.trim();
		}

		return modifierString;
	}

	public String toString()
	{
		return decode2("") + modifiersToString(modifiers) + "";
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode2(String s)
	{
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 83; break;
				case 1: key = 61; break;
				case 2: key = 106; break;
				case 3: key = 82; break;
				default: key = 24; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
