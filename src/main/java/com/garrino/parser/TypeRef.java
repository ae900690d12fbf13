package com.garrino.parser;

import java.lang.reflect.Array;

/**
 * The type of a declaration or an expression: a kind code, a name and, where the
 * class can be loaded, its Class.
 * <p>
 * Kind codes: 1 byte, 2 short, 3 char, 4 int, 5 long, 6 float, 7 double, 8 boolean,
 * 9 array, 10 class, 11 interface, 12 null, 13 void, 14 a name not resolved
 * (an unknown type or a package).
 */
public class TypeRef
{
	/** Names of the primitive kinds 1 to 8. */
	private static final String[] primitiveNames =
		{ null, "byte", "short", "char", "int", "long", "float", "double", "boolean" };
	/** Classes of the primitive kinds 1 to 8. */
	private static final Class[] primitiveClasses =
		{ null, Byte.TYPE, Short.TYPE, Character.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE, Boolean.TYPE };

	private int kind;
	/** Qualified name of a class, interface or unresolved name. */
	private String name = null;
	/** The loaded class, once known. */
	private Class typeClass = null;
	/** For a class declared in source: the nearest loaded class it extends. */
	private Class superType = null;
	/** For an array: the type of its elements and the text of its size. */
	private TypeRef elementType = null;
	private String dimension = null;

	/**
	 * A primitive, null or void type.
	 */
	public TypeRef(int kind)
	{
		this.kind = kind;
		if (kind >= 1 && kind <= 8)
			typeClass = primitiveClasses[kind];
		else if (kind == 13)
			typeClass = Void.TYPE;
	}

	/**
	 * A class, interface or unresolved type known by its qualified name.
	 */
	public TypeRef(int kind, String name)
	{
		this(kind);
		this.name = name;
	}

	/**
	 * The type of a loaded class; no class gives an unresolved type without a name.
	 */
	public TypeRef(Class cls)
	{
		if (cls == null)
		{
			kind = 14;
		}
		else if (cls.isArray())
		{
			kind = 9;
			elementType = new TypeRef(cls.getComponentType());
			dimension = "";
		}
		else if (cls.isPrimitive())
		{
			kind = 13;
			for (int i = 1; i <= 8; i++)
			{
				if (primitiveClasses[i] == cls)
					kind = i;
			}
		}
		else
		{
			kind = cls.isInterface() ? 11 : 10;
			name = cls.getName();
		}
		typeClass = cls;
	}

	/**
	 * A copy of another type.
	 */
	public TypeRef(TypeRef other)
	{
		kind = other.kind;
		name = other.name;
		typeClass = other.typeClass;
		superType = other.superType;
		elementType = other.elementType;
		dimension = other.dimension;
	}

	/**
	 * An array of the given element type.
	 *
	 * @param element The type of the elements.
	 * @param dimension The text of the array's size, empty if none is given.
	 */
	public TypeRef(TypeRef element, String dimension)
	{
		kind = 9;
		elementType = element;
		this.dimension = dimension;
	}

	/**
	 * The type of a symbol: of a variable, the return type of a method, the class
	 * itself; a symbol without a type (a package) gives an unresolved name.
	 */
	public TypeRef(SymbolInfo symbol)
	{
		this(symbol.getSymbolType() != null ? symbol.getSymbolType() : new TypeRef(14, symbol.getQualifiedName()));
	}

	public int getKind()
	{
		return kind;
	}

	public int getTypeKind()
	{
		return kind;
	}

	/**
	 * Returns the name as written in source: "int", "java.lang.String", "int[]".
	 */
	public String getName()
	{
		if (kind >= 1 && kind <= 8)
			return primitiveNames[kind];
		switch (kind)
		{
			case 9:
				return elementType.getName() + "[" + dimension + "]";
			case 12:
				return "null";
			case 13:
				return "void";
			default:
				return name;
		}
	}

	/**
	 * Returns the qualified name of a class, interface or unresolved type, else null.
	 */
	public String getClassName()
	{
		return (kind >= 10 && kind != 12 && kind != 13) ? name : null;
	}

	/**
	 * Returns the name without its package ("String" for "java.lang.String").
	 */
	public String getTypeName()
	{
		String text = getName();
		if (text == null || getClassName() == null)
			return text;
		return text.substring(text.lastIndexOf('.') + 1);
	}

	/**
	 * Returns the package or outer class part of a qualified name, "" if none.
	 */
	public String getPackageName()
	{
		String text = getClassName();
		if (text == null)
			return "";
		int index = text.lastIndexOf('.');
		return (index < 0) ? "" : text.substring(0, index);
	}

	/**
	 * Returns the name after the last '.' or '$'.
	 */
	public String getSimpleName()
	{
		String text = getName();
		if (text == null || getClassName() == null)
			return text;
		return text.substring(Math.max(text.lastIndexOf('.'), text.lastIndexOf('$')) + 1);
	}

	/**
	 * Returns the name before the last '.' or '$': the enclosing class or the package.
	 */
	public String getOuterName()
	{
		String text = getClassName();
		if (text == null)
			return "";
		int index = Math.max(text.lastIndexOf('.'), text.lastIndexOf('$'));
		return (index < 0) ? "" : text.substring(0, index);
	}

	public boolean isPrimitive()
	{
		return kind >= 1 && kind <= 8;
	}

	public boolean isIntegral()
	{
		return kind >= 1 && kind <= 5;
	}

	public TypeRef getElementType()
	{
		return elementType;
	}

	/**
	 * Returns the class of this type as known so far, without loading it.
	 */
	public Class getClassRef()
	{
		return typeClass;
	}

	/**
	 * Returns the class of this type, loading it by name if it is not yet known;
	 * null if it cannot be loaded.
	 */
	public Class findClassRef()
	{
		if (typeClass == null)
		{
			try
			{
				if (kind == 9)
				{
					Class element = elementType.findClassRef();
					if (element != null)
						typeClass = Array.newInstance(element, 0).getClass();
				}
				else if (getClassName() != null)
				{
					typeClass = Class.forName(getClassName());
				}
			}
			catch (Exception e) {}
			catch (LinkageError e) {}
		}
		return typeClass;
	}

	public Class getTypeClass()
	{
		return findClassRef();
	}

	public void setTypeClass(Class cls)
	{
		typeClass = cls;
	}

	public Class toClass()
	{
		return findClassRef();
	}

	/**
	 * Returns the nearest loaded class of this type: its own class or, for a class
	 * declared in source, the class it extends.
	 */
	public Class getType()
	{
		Class cls = findClassRef();
		return (cls != null) ? cls : superType;
	}

	public void setSuperType(Class cls)
	{
		superType = cls;
	}

	/**
	 * Tells whether a value of this type can be assigned to a variable of the given
	 * type: the same type, a widening primitive conversion, null to a reference, an
	 * array of assignable elements, or a subclass.
	 *
	 * @param type The type assigned to.
	 * @param symtab Resolves classes declared in source by name; may be null.
	 */
	public boolean isAssignableTo(TypeRef type, SymbolTable symtab)
	{
		if (type == null)
			return false;
		if (isPrimitive() || type.isPrimitive() || kind == 13 || type.kind == 13)
		{
			if (kind == type.kind)
				return true;
			switch (kind)
			{
				case 1:
					return type.kind == 2 || (type.kind >= 4 && type.kind <= 7);
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					return type.kind >= 4 && type.kind <= 7 && type.kind > kind;
				default:
					return false;
			}
		}
		if (type.kind == 12)
			return kind == 12;
		if (kind == 12)
			return true;
		if (kind == 9 && type.kind == 9)
		{
			if (elementType.isPrimitive() || type.elementType.isPrimitive())
				return elementType.kind == type.elementType.kind;
			return elementType.isAssignableTo(type.elementType, symtab);
		}
		if (type.kind == 9)
			return false;
		if (name != null && name.equals(type.name))
			return true;
		Class from = getType();
		if (from == null && symtab != null && getTypeName() != null)
		{
			TypeRef declared = symtab.resolveType(getTypeName(), null);
			if (declared != null)
				from = declared.getType();
		}
		Class to = type.findClassRef();
		return from != null && to != null && to.isAssignableFrom(from);
	}

	public boolean conformsTo(TypeRef type, SymbolTable symtab)
	{
		return isAssignableTo(type, symtab);
	}

	/**
	 * Tells whether a value of this type, such as an argument, can be passed for the
	 * given type, such as a parameter: the question its callers ask.
	 */
	public boolean isAssignableFrom(TypeRef type, SymbolTable symtab)
	{
		return isAssignableTo(type, symtab);
	}

	public boolean matches(TypeRef type)
	{
		return isAssignableTo(type, null);
	}

	public String toString()
	{
		return String.valueOf(getName());
	}
}
