/*
 * Represents one method or constructor parameter: it records modifiers, a name and a type that
 * grows by one level for each array declarator, then adds itself to the symbol table. execute is
 * the strict path. It requires a parameter node with a type and an identifier, and rejects
 * leftover children. bind takes the same children in the same order but only when they are
 * present. It discards failures and also registers the symbol as a global.
 */
package com.garrino.parser;

/**
 * Method or constructor parameter.
 */
public class Parameter extends Declaration
{
	/**
	 * Starts null. parseType sets it, and each array declarator then replaces it with evalIndex's
	 * result. After bind or execute it holds the full array type.
	 */
	private TypeRef param_type;

	/**
	 * Construct a method parameter from a parse tree.
	 * 
	 * @param st Parse tree for parameter.
	 * @param sym Root symbol table.
	 * @param enclosing Enclosing routine.
	 */
	public Parameter(ParseNode st, SymbolTable sym, Routine enclosing)
	{
		super(st, sym, enclosing);
	}

	/**
	 * Return type for this parameter.
	 */
	public TypeRef getParamType()
	{
		return param_type;
	}

	public String getTypeName()
	{
		// Returns null instead of failing when no type has been parsed or set yet.
		return (param_type == null) ? null : param_type.getName();
	}

	/**
	 * Set parameter type for this parameter.
	 */
	public void setParamType(TypeRef t)
	{
		param_type = t;
	}

	/**
	 * Bind the elements of this parameter.
	 */
	public void bind(ParseNode st)
	{
		// Each step runs only if the next child has the expected kind. Missing parts are skipped,
		// and exceptions from modifiers, type or dimensions are dropped, so a symbol is always
		// registered even for a partial parameter.
		int i = 0;
		int n = st.getChildCount();
		if (i < n && st.isChildNodeOfType(i, StatementTypes.ST_modifiers))
		{
			try
			{
				parseModifiers(st.getChildNode(i++));
			}
			catch (Exception ex)
			{
			}
		}
		if (i < n && st.isChildNodeOfType(i, StatementTypes.ST_type))
		{
			try
			{
				param_type = parseType(st.getChildNode(i++));
			}
			catch (Exception ex)
			{
			}
		}
		if (i < n && st.isChildNodeOfType(i, StatementTypes.ST_identifier))
		{
			setName(st.getChildNode(i++).toString());
		}
		while (i < n && st.isChildNodeOfType(i, StatementTypes.ST_array_declarator))
		{
			try
			{
				// Each declarator wraps the type built so far. A base type followed by two
				// declarators passes through evalIndex twice.
				param_type = evalIndex(st.getChildNode(i++), param_type);
			}
			catch (Exception ex)
			{
			}
		}
		SymbolInfo symbol = new SymbolInfo(this);
		getSymbolTable().addSymbol(symbol);
		getSymbolTable().addGlobal(symbol);
	}

	/**
	 * Parse a method parameter. FormalParameter : {Modifier} Type Identifier {
	 * '[' ']' } |<FINAL> Type Identifier { '[' ']' }
	 * 
	 * @param st Parse tree for formal parameter.
	 */
	public void execute(ParseNode st) throws ParseException2
	{
		// Unlike bind, a wrong node kind, a missing type or a missing identifier throws here.
		// Modifier errors go to onError and parsing continues.
		if (st.getStatementType() != StatementTypes.ST_parameter_def)
			throw new ParseException2(unscramble(""));
		int i = 0;
		int n = st.getChildCount();
		if (i < n && st.isChildNodeOfType(i, StatementTypes.ST_modifiers))
		{
			ParseNode st_mods = st.getChildNode(i++);
			try
			{
				parseModifiers(st_mods);
			}
			catch (ParseException2 e)
			{
				onError(e);
			}
		}
		if (i < n && st.isChildNodeOfType(i, StatementTypes.ST_type))
		{
			param_type = parseType(st.getChildNode(i++));
		}
		else
		{
			throw new ParseException2(unscramble(""));
		}
		if (i < n && st.isChildNodeOfType(i, StatementTypes.ST_identifier))
		{
			ParseNode identifier = st.getChildNode(i++);
			setName(identifier.toString());
		}
		else
			throw new ParseException2(unscramble(""));
		while (i < n && st.isChildNodeOfType(i, StatementTypes.ST_array_declarator))
		{
			param_type = evalIndex(st.getChildNode(i++), param_type);
		}
		SymbolInfo symbol = new SymbolInfo(this);
		getSymbolTable().addSymbol(symbol);
		// The symbol is already in the table when leftover children raise SyntaxError here.
		if (i != n)
			throw new SyntaxError();
	}

	public String toString()
	{
		String t = "";
		if (param_type != null && param_type.getName() != null)
			t = param_type.getName();
		return unscramble("") + Declaration.modifiersToString(getModifiers()) + " " + t + " " + getName() + "";
	}

	/**
	 * XORs each character with one of five fixed keys picked by index mod 5. Applying it twice
	 * with the same keys restores the input.
	 */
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
					k = 0x3;
					break;
				case 1:
					k = 0x43;
					break;
				case 2:
					k = 0x5d;
					break;
				case 3:
					k = 0x3a;
					break;
				default:
					k = 0x5e;
			}
			c[i] = (char)((int)c[i] ^ k);
		}
		return new String(c);
    }
}
