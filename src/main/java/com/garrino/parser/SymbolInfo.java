package com.garrino.parser;

import java.util.Vector;

public class SymbolInfo
{
    /**
     * The "package" symbol kind indicates that the symbol
     * represents a Java package.
     */
    public static final byte SYMBOL_package   = 1;
    /**
     * The "class" symbol kind indicates that the symbol
     * represents a Java class.
     */
    public static final byte SYMBOL_class   = 2;
    /**
     * The "field" symbol kind indicates that the symbol
     * represents a Java class or instance variable.
     */
    public static final byte SYMBOL_field     = 3;
    /**
     * The "method" symbol kind indicates that the symbol
     * represents a Java constructor or method.
     */
    public static final byte SYMBOL_method    = 4;
    /**
     * The "local" symbol kind indicates that the symbol
     * represents a local variable or parameter.
     */
    public static final byte SYMBOL_local     = 5;
    /**
     * The "interface" symbol kind indicates that the symbol
     * represents a Java interface definition.
     */
    public static final byte SYMBOL_interface = 6;

    /**
     * This is the symbol kind of this symbol, it will be one of
     * the above symbol kind constants.
     */
    private byte		symbolKind;
    /**
     * This is the unqualified name of the symbol.
     *
     */
    private String		symbolName;
    /**
     * This is either the class name that owns a method or a field,
     * or the package name that owns a class.
     *
     */
    private String		className=null;
    /**
     * This is the symbol type, or return type if it is a method.
     *
     */
    private TypeRef		symbolType=null;
    /**
     * Visibility and modifier flags for the symbol, such as public,
     * private, protected, static, volatile, synchronized, etc.
     *
     */
    private int			modifierFlags=0;
    /**
     * The "initializer" is the initial value for a field or local
     * variable, and is null if it has no initializer.
     *
     */
    private Object		initializer=null;
    /**
     * The "parameterList" contains list of the parameters for methods.
     * This should be null for symbols other than methods.
     *
     */
    private Vector		parameterList=null;
    /**
     * The "exceptionList" contains list of the exeption types for methods.
     * This should be null for symbols other than methods.
     *
     */
    private Vector		exceptionList=null;
    /**
     * The "definition" is the original source code definition
     * for this symbol.
     */
    private Declaration definition=null;

    /**
     * Private constructor.
     * This is used to initialize the symbol for creation.
     * The symbol is created in a state where it is only partly
     * initialized, and all the symbol details should be set
     * immediately after creation.
     */
    private SymbolInfo (int kind, String name)
    {
        this.symbolKind = (byte) kind;
        this.symbolName = name;
    }
    /**
     * Copy constructor.
     * Copies another symbol; the symbol type is copied, while the
     * parameter and exception lists are shared.
     * @param other    the symbol to be copied
     */
    public SymbolInfo(SymbolInfo other) {
        this.definition    = other.definition;
        this.symbolKind    = other.symbolKind;
        this.symbolName    = other.symbolName;
        this.className     = other.className;
        this.symbolType    = (other.symbolType!=null)? new TypeRef(other.symbolType) : null;
        this.modifierFlags = other.modifierFlags;
        this.parameterList = other.parameterList;
        this.exceptionList = other.exceptionList;
        this.initializer   = other.initializer;
    }

    /**
     * Constructor - create a symbol information object from
     * a parsed source file.
     *
     * @param definition     the parsed source file definition
     */
    public SymbolInfo (SourceFile definition) {
        this(SYMBOL_package,definition.getName());
        this.definition=definition;
    }
    /**
     * Constructor - create a symbol information object from
     * a class definition.
     *
     * @param definition     the parsed class definition
     */
    public SymbolInfo (TypeDeclaration definition) {
        this(SYMBOL_class,definition.getName());
        this.definition = definition;
        this.className = definition.getOwnerName();
        this.modifierFlags = definition.getModifiers();
        this.symbolType = new TypeRef(10, getQualifiedName());
        if (definition.getExtendsClass() != null) {
            this.symbolType.setSuperType(definition.getExtendsClass().getType());
        }
    }
    /**
     * Constructor - create a symbol information object from
     * an interface definition.
     *
     * @param definition     the parsed interface definition
     */
    public SymbolInfo (InterfaceDeclarationNode definition) {
        this(SYMBOL_interface,definition.getName());
        this.definition = definition;
        this.className = definition.getOwnerName();
        this.modifierFlags = definition.getModifiers();
        this.symbolType = new TypeRef(11, getQualifiedName());
    }
    /**
     * Constructor - create a symbol information object from
     * a field or variable definition.
     *
     * @param definition     the parsed field or variable definition
     */
    public SymbolInfo (VariableDeclNode definition) {
        if (definition.getOwnerName()==null) {
            this.symbolKind = SYMBOL_local;
        } else {
            this.symbolKind = SYMBOL_field;
        }
        this.definition = definition;
        this.symbolName = definition.getName();
        this.className = definition.getOwnerName();
        this.symbolType = definition.getDeclaredType();
        this.modifierFlags = definition.getModifiers();
        this.initializer = definition.getInitialValue();
    }
    /**
     * Constructor - create a symbol information object from
     * a method definition.
     *
     * @param definition     the parsed method definition
     */
    public SymbolInfo (MethodDecl definition) {
        this(SYMBOL_method,definition.getName());
        this.definition = definition;
        this.className = definition.getOwnerName();
        this.symbolType = definition.getReturnType();
        this.modifierFlags = definition.getModifiers();
        this.parameterList = definition.getParameters();
        this.exceptionList = definition.getExceptions();
    }
    /**
     * Constructor - create a symbol information object from
     * a constructor definition.
     *
     * @param definition     the parsed constructor definition
     */
    public SymbolInfo (ConstructorDecl definition) {
        this(SYMBOL_method,definition.getName());
        this.definition = definition;
        this.className = definition.getOwnerName();
        this.symbolType = new TypeRef(13);
        this.modifierFlags = definition.getModifiers();
        this.parameterList = definition.getParameters();
        this.exceptionList = definition.getExceptions();
    }
    /**
     * Constructor - create a symbol information object from
     * a parameter definition.
     *
     * @param definition     the parsed parameter definition
     */
    public SymbolInfo (Parameter definition) {
        this(SYMBOL_local,definition.getName());
        this.definition = definition;
        this.symbolType = definition.getParamType();
        this.modifierFlags = definition.getModifiers();
    }

    /**
     * Create a symbol for a package.
     *
     * @param packageName   the name of the package
     */
    public static SymbolInfo createPackage(String packageName) {
        return new SymbolInfo(SYMBOL_package,packageName);
    }
    /**
     * Create a symbol for a class.
     *
     * @param name           the name of the class
     * @param packageName    the name of the owning package
     */
    public static SymbolInfo createClass(String name,String packageName,int modifiers,Class javaClass) {
        SymbolInfo symbol = new SymbolInfo(SYMBOL_class,name);
        symbol.className = packageName;
        symbol.modifierFlags = modifiers;
        symbol.symbolType = new TypeRef(10, symbol.getQualifiedName());
        return symbol;
    }
    /**
     * Create a symbol for an interface.
     *
     * @param name           the name of the interface
     * @param packageName    the name of the owning package
     */
    public static SymbolInfo createInterface(String name,String packageName,int modifiers,Class javaClass) {
        SymbolInfo symbol = new SymbolInfo(SYMBOL_interface,name);
        symbol.className = packageName;
        symbol.modifierFlags = modifiers;
        symbol.symbolType = new TypeRef(11, symbol.getQualifiedName());
        return symbol;
    }
    /**
     * Create a symbol for a field or global variable.
     *
     * @param name           the name of the field
     * @param className      the name of the owning class
     */
    public static SymbolInfo createField(String name, String className, TypeRef type,
                                         int modifiers, Object initializer) {
        SymbolInfo symbol = new SymbolInfo(SYMBOL_field,name);
        symbol.className = className;
        symbol.symbolType = type;
        symbol.modifierFlags = modifiers;
        symbol.initializer = initializer;
        return symbol;
    }
    /**
     * Create symbol information for a method.
     *
     * @param name           the name of the method
     * @param className      the name of the owning class
     */
    public static SymbolInfo createMethod(String name, String className, TypeRef returnType,
                                         int modifiers, Vector parameters, Vector exceptions) {
        SymbolInfo symbol = new SymbolInfo(SYMBOL_method,name);
        symbol.className = className;
        symbol.symbolType = returnType;
        symbol.modifierFlags = modifiers;
        symbol.parameterList = parameters;
        symbol.exceptionList = exceptions;
        return symbol;
    }
    /**
     * Create symbol information for a constructor.
     *
     * @param name           the name of the constructor
     * @param className      the name of the owning class
     */
    public static
    SymbolInfo createMethodWithoutType(String name, String className,
                                       int modifiers, Vector parameters, Vector exceptions) {
        SymbolInfo symbol = new SymbolInfo(SYMBOL_method,name);
        symbol.className = className;
        symbol.symbolType = new TypeRef(13);
        symbol.modifierFlags = modifiers;
        symbol.parameterList = parameters;
        symbol.exceptionList = exceptions;
        return symbol;
    }
    /**
     * Create a symbol for a local variable.
     *
     * @param name          the name of the local variable
     */
    public static SymbolInfo createLocal(String name, TypeRef type,
                                         int modifiers, Object initializer) {
        SymbolInfo symbol = new SymbolInfo(SYMBOL_local,name);
        symbol.symbolType = type;
        symbol.modifierFlags = modifiers;
        symbol.initializer = initializer;
        return symbol;
    }

    /**
     * @return the kind of this symbol, which will be one of the
     * static class "symbol kind" constants.
     */
    public int getSymbolKind() { return this.symbolKind; }
    /**
     * @return the un-qualified, simple name for this symbol.
     */
    public String  getSymbolName() { return this.symbolName; }
    /**
     * @return the class or package that this method, field,
     * or class belongs to.
     */
    public String  getClassName() { return this.className; }

    /**
     * @return the qualified name of this symbol.  This will
     * be the concatenated class and symbol names.
     */
    public String getQualifiedName() {
        if (this.className!=null && this.className.length()>0) {
            return (new StringBuffer(this.className)).append("").append(this.symbolName).toString();
        }
        return this.symbolName;
    }

    public int getModifierFlags() { return this.modifierFlags; }
    public TypeRef getSymbolType() { return this.symbolType; }

    public void setSymbolType(TypeRef t) {
       this.symbolType = t;
    } 

    public 
    Object getInitializer() { return this.initializer; }

    public int getParameterCount() {
        if (this.parameterList==null) {
            return 0;
        }
        return this.parameterList.size();
    }
    public TypeRef getParameterType(int i) {
        // a method declared in source lists its Parameter declarations
        Object param = this.parameterList.get(i);
        return (param instanceof Parameter) ? ((Parameter) param).getParamType() : (TypeRef) param;
    }

    public int getExceptionCount() {
        if (this.exceptionList==null) {
            return 0;
        }
        return this.exceptionList.size();
    }
    public TypeRef getExceptionType(int i) {
        return (TypeRef) this.exceptionList.get(i);
    }

    public Declaration getDefinition() { return this.definition; }

    public Declaration getDeclaration() { return getDefinition(); }

    public int getParamCount() { return getParameterCount(); }

    public TypeRef getParamType(int i) { return getParameterType(i); }

    public Object getValue() { return getInitializer(); }

    public String toString() {
        String text = "";
        switch (this.symbolKind) {
        case SYMBOL_class:
            text = decode("");
            break;
        case SYMBOL_interface:
            text = decode("");
            break;
        case SYMBOL_method:
            text = decode("");
            break;
        case SYMBOL_field:
            text = decode("");
            break;
        case SYMBOL_local:
            text = decode("");
            break;
        case SYMBOL_package:
            text = decode("");
            break;
        }
        text = text.concat(this.symbolName);
        if (this.className!=null) {
            text = text.concat((new StringBuffer()).append(decode("")).append(this.className).toString());
        }
        if (this.symbolType!=null) {
            text = text.concat((new StringBuffer()).append(decode("")).append(this.symbolType.toString()).toString());
        }
        if (this.initializer != null) {
            text = text.concat((new StringBuffer()).append(decode("")).append(this.initializer.toString()).toString());
        }
        return text;
    }

    // XOR-decodes an obfuscated string literal
    private static String decode (String s)
    {
        char[] chars = s.toCharArray();
        int i = chars.length;
        for (int j = 0; j < i; ++j) {
            int index=j;
            char c1 = chars[index];
            char c;
            switch(j % 5) {
            case 0:
                c = '4';
                break;

            case 1:
                c = 'D';
                break;

            case 2:
                c = '\033';
                break;

            case 3:
                c = '3';
                break;

            default:
                c = '[';
                break;
            }
            chars[index] = (char)(c^c1);
        }
        return new String(chars);
    }
}
