/*
 * Holds the members of a class or interface body: nested types, constructors, initializers,
 * methods and variables, plus the extends type, implemented interfaces and type parameters. parse
 * walks an object-block node inside a pushed scope. It builds and parses one member object per
 * child and records it, reports bad field declarations through onError, and then resolves
 * constructors, methods and initializers. parseIgnoringErrors walks the same children and binds
 * each member without recording it or throwing. toString lists the recorded members by kind, and
 * includes constructors and initializers only for classes.
 */
package com.garrino.parser;

import java.util.Vector;

/**
 * Top-level class or interface definition(s).
 */
public abstract class TypeDeclaration extends Declaration
{
	// Class : "class" (extends_clause)* (ClassBody)*
	private Vector parameters;
	/**
	 * Created and grown only together with parameters, so index i in both vectors describes the
	 * same type parameter.
	 */
	private Vector paramTypes;
	private TypeRef extendClass;
	// Interface:
	private Vector interfaceList;
	// ClassBody :
	private Vector innerClasses;
	/**
	 * Created eagerly, unlike the lazily created parameters, interfaceList and innerClasses, so
	 * the count and get methods for these four never see null.
	 */
	private Vector constructors = new Vector(1, 1);
	private Vector initializers = new Vector(1, 1);
	private Vector methods = new Vector();
	private Vector variables = new Vector();

	/**
	 * Create an object to represent a top-level class or interface
	 * definition(s). This object can be embedded in an inner class as well.
	 * 
	 * @param st Parse tree node for top class or interface.
	 * @param scope Scope for this class or interface.
	 * @param enclosing Enclosing declaration.
	 */
	public TypeDeclaration(ParseNode st, SymbolTable scope, Declaration enclosing)
	{
		super(st, scope, enclosing);
	}

	/**
	 * Is this type declaration an interface.
	 */
	public boolean isInterface()
	{
		// Decided by runtime subclass alone. A subclass of neither node type answers false to both
		// this and isClass.
		return this instanceof InterfaceDeclarationNode;
	}

	/**
	 * Is this type declaration a class.
	 */
	public boolean isClass()
	{
		return this instanceof TypeDeclarationNode;
	}

	/**
	 * Return true if this class has a parameterized declaration.
	 */
	public boolean hasParameters()
	{
		// Both checks are needed because parameters stays null until the first addParameter call.
		return parameters != null && parameters.size() > 0;
	}

	/**
	 * Return the number of parameters for this class.
	 */
	public int getParameterCount()
	{
		return parameters == null ? 0 : parameters.size();
	}

	/**
	 * Add the next parameterized type.
	 */
	public void addParameter(String param, String paramType)
	{
		// Both vectors are created in the same step, which keeps their sizes equal.
		if (parameters == null)
		{
			parameters = new Vector(1, 1);
			paramTypes = new Vector(1, 1);
		}
		parameters.addElement(param);
		paramTypes.addElement(paramType);
	}

	/**
	 * Return parameter name for this class.
	 * 
	 * @param i Index of the parameter.
	 */
	public String getParameterName(int i)
	{
		// parameters is null until addParameter runs, so with no parameters this throws. Check
		// getParameterCount first.
		return (String) parameters.get(i);
	}

	/**
	 * Return parameter type name for this class.
	 * 
	 * @param i Index of the parameter.
	 */
	public String getParameterType(int i)
	{
		return (String) paramTypes.get(i);
	}

	/**
	 * Evaluate the extends clause.
	 */
	public abstract void parseSingleChild(ParseNode st) throws ParseException2;

	/**
	 * Evaluate the implements clause; a type without one has nothing to do.
	 */
	public void parseChildList(ParseNode st) throws ParseException2
	{
	}

	public void setExtendsClass(TypeRef s)
	{
		extendClass = s;
	}

	public TypeRef getExtendsClass()
	{
		return extendClass;
	}

	/**
	 * getExtendsClass, getSuperclass and getTypeRef all return the same stored extends type.
	 */
	public TypeRef getSuperclass()
	{
		return extendClass;
	}

	public TypeRef getTypeRef()
	{
		return extendClass;
	}

	public String getClassName()
	{
		return getQualifiedName();
	}

	public String getTypeName()
	{
		return getQualifiedName();
	}

	public int getInterfaceCount()
	{
		return (interfaceList == null) ? 0 : interfaceList.size();
	}

	public void addInterface(TypeRef s)
	{
		if (interfaceList == null)
		{
			interfaceList = new Vector(1, 1);
		}
		// Stores a new TypeRef built from s rather than s itself.
		interfaceList.addElement(new TypeRef(s));
	}

	public TypeRef getInterface(int i)
	{
		return (TypeRef) interfaceList.get(i);
	}

	public int getInnerClassCount()
	{
		return (innerClasses == null) ? 0 : innerClasses.size();
	}

	public void addInnerClass(TypeDeclaration x)
	{
		if (innerClasses == null)
		{
			innerClasses = new Vector(1, 1);
		}
		innerClasses.addElement(x);
	}

	public TypeDeclaration getInnerClass(int i)
	{
		// innerClasses is null until the first addInnerClass, so callers must stay below
		// getInnerClassCount.
		return (TypeDeclaration) innerClasses.get(i);
	}

	public int getNestedTypeCount()
	{
		return getInnerClassCount();
	}

	public TypeDeclaration getNestedType(int i)
	{
		return getInnerClass(i);
	}

	public int getConstructorCount()
	{
		return constructors.size();
	}

	public void addConstructor(ConstructorDecl x)
	{
		constructors.addElement(x);
	}

	public ConstructorDecl getConstructor(int i)
	{
		return (ConstructorDecl) constructors.get(i);
	}

	public int getInitializerCount()
	{
		return initializers.size();
	}

	public void addInitializer(InitializerDecl x)
	{
		initializers.addElement(x);
	}

	public InitializerDecl getInitializer(int i)
	{
		return (InitializerDecl) initializers.get(i);
	}

	public int getMethodCount()
	{
		return methods.size();
	}

	public void addMethod(MethodDecl x)
	{
		methods.addElement(x);
	}

	public MethodDecl getMethod(int i)
	{
		return (MethodDecl) methods.get(i);
	}

	public int getVariableCount()
	{
		return variables.size();
	}

	public void addVariable(VariableDeclNode x)
	{
		variables.addElement(x);
	}

	public VariableDeclNode getVariable(int i)
	{
		return (VariableDeclNode) variables.get(i);
	}

	/**
	 * Parse a class body.
	 * 
	 * @param st Parse tree node for class body.
	 */
	public void parse(ParseNode st) throws ParseException2
	{
		// Strict path: a wrong node kind, a missing opening token of kind 82, or a missing final
		// token of kind 83 raises ParseException2.
		if (st.getStatementType() != StatementTypes.ST_objblock)
			throw new ParseException2(unscramble(""));
		int i = 0;
		int n = st.getChildCount();
		if (i < n && st.isTokenOfType(i, 82))
		{
			++i;
			// Members parsed below share this scope. The finally block pops it on every exit,
			// including exceptions, so pushes and pops stay balanced.
			getSymbolTable().pushScope();
			try
			{
				// Children are scanned from index 1 up to but not including the last. The last
				// child is checked separately after the loop.
				for (i = 1; i < n - 1; i++)
				{
					if (st.isToken(i))
					{
						JavaToken child = st.getToken(i);
						if (child.getKind() == 86)
							continue;
						// A kind-83 token before the last child ends the loop early. The children
						// after it then fail the i != n check and raise SyntaxError.
						if (child.getKind() == 83)
							break;
						throw new SyntaxError(st.getToken(i));
					}
					ParseNode child = st.getChildNode(i);
					// Each member object receives this declaration as its enclosing declaration
					// and the shared symbol table. Nested classes and interfaces both go into
					// innerClasses.
					switch (child.getStatementType())
					{
					case StatementTypes.ST_class_def:
						TypeDeclarationNode type = new TypeDeclarationNode(st.getChildNode(i), getSymbolTable(), this);
						type.parse();
						addInnerClass(type);
						break;
					case StatementTypes.ST_interface_def:
						InterfaceDeclarationNode interfaceNode = new InterfaceDeclarationNode(st.getChildNode(i), getSymbolTable(), this);
						interfaceNode.parse();
						addInnerClass(interfaceNode);
						break;
					case StatementTypes.ST_ctor_def:
						ConstructorDecl x = new ConstructorDecl(child, getSymbolTable(), this);
						x.parse();
						addConstructor(x);
						break;
					case StatementTypes.ST_method_def:
						MethodDecl m = new MethodDecl(child, getSymbolTable(), this);
						m.parse();
						addMethod(m);
						break;
					case StatementTypes.ST_static_init:
						InitializerDecl static_initializer = new InitializerDecl(child, getSymbolTable(), this);
						static_initializer.parse();
						addInitializer(static_initializer);
						break;
					case StatementTypes.ST_instance_init:
						InitializerDecl initializer = new InitializerDecl(child,
								getSymbolTable(), this);
						initializer.parse();
						addInitializer(initializer);
						break;
					// A declaration with one type and several declarators becomes one
					// VariableDeclNode per declarator. The first node, var, only collects the
					// modifiers and type and is never added.
					case StatementTypes.ST_declaration:
						try
						{
							VariableDeclNode var = new VariableDeclNode(child, getSymbolTable(), this);
							int j = 0;
							int m3 = child.getChildCount();
							if (j < m3 && child.isChildNodeOfType(j, StatementTypes.ST_modifiers))
							{
								ParseNode st_mods = child.getChildNode(j++);
								try
								{
									var.parseModifiers(st_mods);
								}
								catch (ParseException2 e)
								{
									var.onError(e);
								}
							}
							Object tuple = null;
							if (j < m3 && child.isChildNodeOfType(j, StatementTypes.ST_type))
							{
								// A type parse failure propagates to the catch below, so only this
								// one declaration is skipped.
								TypeRef declared_type = parseType(child.getChildNode(j++));
								var.setDeclaredType(declared_type);
								new Vector(1, 1);
								// one variable per declarator, sharing modifiers and type
								while (j < m3 && child.isChildNodeOfType(j, StatementTypes.ST_variable_def))
								{
									ParseNode variable = child.getChildNode(j++);
									VariableDeclNode temp = new VariableDeclNode(variable,
											getSymbolTable(), this);
									temp.setDeclarationTree(child);
									temp.setModifiers(var.getModifiers());
									temp.setDeclaredType(declared_type);
									temp.parse();
									addVariable(temp);
									// A kind-87 token between declarators is consumed before the
									// next declarator is read.
									if (j < m3 && child.isTokenOfType(j, 87))
									{
										++j;
										continue;
									}
								}
								if (j < m3 && child.isTokenOfType(j, 86))
								{
									++j;
								}
								// After the declarators and one optional kind-86 token, no
								// children may remain.
								if (j != m3)
									throw new SyntaxError();
								break;
							}
							// Reached only when the declaration has no type child, because a typed
							// declaration always breaks or throws above.
							throw new ParseException2(unscramble(""));
						}
						catch (ParseException2 ex)
						{
							// The error is reported and the loop moves to the next member. The
							// continue also keeps control from falling into the default case.
							onError(ex);
							continue;
						}
					default:
						throw new SyntaxError(child);
					}
				}
				// Resolution happens only after every member of the body has been parsed and
				// added, and while the body scope is still pushed.
				for (int k = 0; k < getConstructorCount(); k++)
				{
					getConstructor(k).resolve();
				}
				for (int k = 0; k < getMethodCount(); k++)
				{
					getMethod(k).resolve();
				}
				for (int k = 0; k < getInitializerCount(); k++)
				{
					getInitializer(k).resolve();
				}
			}
			finally
			{
				getSymbolTable().popScope();
			}
			if (i < n && st.isTokenOfType(i, 83))
			{
				++i;
			}
			else
			{
				throw new ParseException2(unscramble(""));
			}
			if (i != n)
				throw new SyntaxError();
		}
		else
		{
			throw new ParseException2(unscramble(""));
		}
	}

	/**
	 * Bind the elements of a class body, ignoring errors.
	 * 
	 * @param st Parse tree node for class body.
	 */
	public void parseIgnoringErrors(ParseNode st)
	{
		// Lenient counterpart of parse. Nothing is added to the member vectors, errors are
		// swallowed, and token children are skipped.
		int i = 0;
		int n = st.getChildCount();
		if (i < n && st.isTokenOfType(i, 82))
		{
			++i;
		}
		getSymbolTable().pushScope();
		// The last child is never visited, whether or not it is the closing token.
		for (; i < n - 1; i++)
		{
			if (st.isChildNode(i))
			{
				ParseNode node = st.getChildNode(i);
				switch (node.getStatementType())
				{
				case StatementTypes.ST_class_def:
					TypeDeclarationNode type = new TypeDeclarationNode(st.getChildNode(i), getSymbolTable(), this);
					type.bind(node);
					break;
				case StatementTypes.ST_interface_def:
					InterfaceDeclarationNode interfaceNode = new InterfaceDeclarationNode(st.getChildNode(i), getSymbolTable(), this);
					interfaceNode.bind(node);
					break;
				case StatementTypes.ST_ctor_def:
					ConstructorDecl x = new ConstructorDecl(node, getSymbolTable(), this);
					x.bind(node);
					break;
				case StatementTypes.ST_method_def:
					MethodDecl m = new MethodDecl(node, getSymbolTable(), this);
					m.bind(node);
					break;
				case StatementTypes.ST_static_init:
					InitializerDecl static_initializer = new InitializerDecl(node, getSymbolTable(), this);
					static_initializer.bind(node);
					break;
				case StatementTypes.ST_instance_init:
					InitializerDecl initializer = new InitializerDecl(node,
							getSymbolTable(), this);
					initializer.bind(node);
					break;
				case StatementTypes.ST_declaration:
					VariableDeclNode var = new VariableDeclNode(node, getSymbolTable(), this);
					int j = 0;
					int m3 = node.getChildCount();
					if (j < m3 && node.isChildNodeOfType(j, StatementTypes.ST_modifiers))
					{
						ParseNode st_mods = node.getChildNode(j++);
						try
						{
							var.parseModifiers(st_mods);
						}
						catch (Exception e)
						{
						}
					}
					TypeRef declared_type = null;
					if (j < m3 && node.isChildNodeOfType(j, StatementTypes.ST_type))
					{
						try
						{
							// Uses evalSafe rather than parseType. If it throws, declared_type
							// stays null and the declarators are bound with no type.
							declared_type = evalSafe(node.getChildNode(j++));
							var.setDeclaredType(declared_type);
						}
						catch (Exception e)
						{
						}
					}
					new Vector(1, 1);
					// Each declarator is bound with the shared modifiers and type. A kind-87 token
					// between them is skipped.
					while (j < m3 && node.isChildNodeOfType(j, StatementTypes.ST_variable_def))
					{
						ParseNode variable = node.getChildNode(j++);
						VariableDeclNode temp = new VariableDeclNode(variable, getSymbolTable(),
								this);
						temp.setDeclarationTree(node);
						temp.setModifiers(var.getModifiers());
						temp.setDeclaredType(declared_type);
						temp.bind(variable);
						if (j < m3 && node.isTokenOfType(j, 87))
						{
							++j;
							continue;
						}
					}
					break;
				default:
					break;
				}
			}
		}
		// Unlike parse, this pop is not in a finally block, so an exception from a member's bind
		// leaves the scope pushed.
		getSymbolTable().popScope();
	}

	/**
	 * <pre>
	 * Class : "class" Identifier[Templates] ["extends" AmbiguousName] 
	 *                       ["implements" AmbiguousName ({AmbiguousName})*] { ClassBody }
	 * Interface : "interface" Identifier ["extends" AmbiguousName ({AmbiguousName})*]{Interface}
	 * ClassBody :  {FieldDecl}*
	 *            | {MethodDecl}*
	 *            | {InnerDecl}*
	 *            | {ConstructorDecl}*
	 *            | {StaticInitializerDecl}*
	 *            | {Initializer}*
	 * </pre>
	 */
	public String toString()
	{
		String r = "";

		r = r.concat(unscramble(""));
		r = r.concat(super.toString());
		r = r.concat("\n");
		// Only classes print the extends type. Interfaces carry their supertypes in the interface
		// list printed next.
		if (!isInterface())
		{
			r = r.concat(unscramble("") + getExtendsClass().getName() + unscramble(""));
		}
		int n = getInterfaceCount();
		for (int i = 0; i < n; ++i)
		{
			TypeRef t = getInterface(i);
			r = r.concat(unscramble("") + t.getName() + unscramble(""));
		}
		r = r.concat(unscramble(""));
		r = r.concat(unscramble(""));
		n = getInnerClassCount();
		for (int i = 0; i < n; ++i)
		{
			r = r.concat(getInnerClass(i).toString());
		}
		r = r.concat(unscramble(""));
		r = r.concat(unscramble(""));
		n = getVariableCount();
		for (int i = 0; i < n; ++i)
		{
			r = r.concat(getVariable(i).toString());
			r = r.concat("\n");
		}
		r = r.concat(unscramble(""));
		r = r.concat(unscramble(""));
		n = getMethodCount();
		for (int i = 0; i < n; ++i)
		{
			r = r.concat(getMethod(i).toString());
		}
		r = r.concat(unscramble(""));
		// Constructor and initializer sections are written only for classes.
		if (!isInterface())
		{
			r = r.concat(unscramble(""));
			n = getConstructorCount();
			for (int i = 0; i < n; ++i)
			{
				r = r.concat(getConstructor(i).toString());
			}
			r = r.concat(unscramble(""));
			r = r.concat(unscramble(""));
			n = getInitializerCount();
			for (int i = 0; i < n; ++i)
			{
				r = r.concat(getInitializer(i).toString());
			}
			r = r.concat(unscramble(""));
		}
		r = r.concat(unscramble(""));
		return r;
	}

	/**
	 * Same scheme as the other unscramble helpers: each character is XORed with one of five keys
	 * chosen by index mod 5.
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
					k = 0x41;
					break;
				case 1:
					k = 0x44;
					break;
				case 2:
					k = 0x61;
					break;
				case 3:
					k = 0x28;
					break;
				default:
					k = 0x44;
			}
			c[i] = (char)((int)c[i] ^ k);
		}
		return new String(c);
    }
}
