/*
 * Holds one variable declaration: its name, its declared type (reshaped by array declarators
 * through evalIndex), and an optional initializer. bind registers the name in both the scoped
 * table and the globals, skips the initializer and ignores evalIndex errors. execute requires the
 * identifier, then accepts an optional token of type 90 that must be followed by an expression or
 * an array initializer. It runs the initializer before adding the symbol, and raises SyntaxError
 * if any child is left over. toString renders the modifiers, type name and variable name.
 */
package com.garrino.parser;

import java.lang.reflect.Modifier;

/**
 * Class contains field declaration information and the logic for creating a
 * field from a parse tree.
 */
public class VariableDeclNode extends Declaration
{
    /** Declared type information of the field */
    private TypeRef declaredType;

    /**
     * Only stored and returned through its accessors; nothing in this class reads it.
     */
    private ParseNode declarationTree;

    /** Initialization expression for variable declarations */
    private Expression initialValue;

    /**
     * Constructor.
     * 
     * @param tree The parser tree used to create the field.
     * @param symbolTable The symbol table.
     * @param parent The parent for the field node.
     */
    public VariableDeclNode(ParseNode tree, SymbolTable symbolTable, Declaration parent)
    {
        super(tree, symbolTable, parent);
    }

    /**
     * Both bits must be set. Example: modifiers STATIC|FINAL = 8|16 = 24 gives true, while 16
     * alone gives false.
     */
    public boolean hasStaticFinal()
    {
        return (getModifiers() & Modifier.FINAL) != 0 && (getModifiers() & Modifier.STATIC) != 0;
    }

    public TypeRef getDeclaredType()
    {
        return declaredType;
    }
    
    public void setDeclaredType(TypeRef declaredType)
    {
        this.declaredType = declaredType;
    }
    
    /**
     * Returns the same field as getInitialValue.
     */
    public Expression getInitializer()
    {
        return initialValue;
    }

    /**
     * Returns null when no type has been set.
     */
    public String getTypeName()
    {
        return (declaredType == null) ? null : declaredType.getName();
    }

    public ParseNode getDeclarationTree()
    {
        return declarationTree;
    }
    
    public void setDeclarationTree(ParseNode declarationTree)
    {
        this.declarationTree = declarationTree;
    }
    
    public Expression getInitialValue()
    {
        return initialValue;
    }
    
    public void setInitialValue(Expression initialValue)
    {
        this.initialValue = initialValue;
    }
    
    /**
     * Reads the name and array declarators only. If evalIndex throws, declaredType keeps its value
     * from the previous declarator.
     */
    public void bind(ParseNode tree)
    {
        ParseNode child;
        int i = 0;
        int len = tree.getChildCount();
        if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_identifier))
        {
            child = tree.getChildNode(i); ++i;
            setName(child.toString());
        }
        // Each declarator is applied to the previous result, so `x[][]` runs evalIndex twice in a
        // row.
        while (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_array_declarator))
        {
            child = tree.getChildNode(i); ++i;
            try
            {
                declaredType = evalIndex(child, declaredType);
            } catch (Exception e) {}
        } 
        SymbolInfo info = new SymbolInfo(this);
        getSymbolTable().addSymbol(info);
        getSymbolTable().addGlobal(info);    
    }
    
    /**
     * Strict pass: a missing identifier, or a type-90 token with no expression or array
     * initializer after it, throws ParseException2.
     */
    public void execute(ParseNode tree) throws ParseException2
    {
        if (tree.getStatementType() != StatementTypes.ST_variable_def)
        {
            throw new ParseException2(decodeText(""));
        }
        ParseNode child;
        int i = 0;
        int len = tree.getChildCount();
        
        if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_identifier))
        {
            child = tree.getChildNode(i); ++i;
            setName(child.toString());
                        
            while (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_array_declarator))
            {
                child = tree.getChildNode(i); ++i;
                declaredType = evalIndex(child, declaredType);
            } 
            
            // parse the initial value for the field
            if (i < len && tree.isTokenOfType(i, 90))
            {
                ++i;
                if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_expr))
                {
                    child = tree.getChildNode(i); ++i;
                    // Both branches build the Expression with this node as its parent and run it
                    // at once.
                    initialValue = new Expression(child, getSymbolTable(), this);
                    initialValue.run();
                } else if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_array_init))
                {
                    child = tree.getChildNode(i); ++i;
                    initialValue = new Expression(child, getSymbolTable(), this);
                    initialValue.run();
                } else
                {
                    throw new ParseException2(decodeText(""));
                }
            }
            
            // Added after the initializer has run, so the initializer is processed before this
            // name is in the table.
            SymbolInfo info = new SymbolInfo(this); 
            getSymbolTable().addSymbol(info);
        } else
        {
            throw new ParseException2(decodeText(""));
        }
        // Leftover children after the optional initializer raise SyntaxError.
        if (i != len)
        {
            throw new SyntaxError();
        }
    }

    /**
     * Provide a canonical parser tree text for symbol declaration.
     * 
     * @return String representing canonical parser tree text.
     */
    public String toString()
    {
        String type = "";
        // The type text stays blank when there is no declared type or it has no name.
        if (declaredType != null && declaredType.getName() != null)
        {
            type = declaredType.getName();
        }
        StringBuilder sb = new StringBuilder();
        // The decoded prefix, the modifiers text, the type and the name are joined with single
        // spaces.
        sb.append(decodeText("") + modifiersToString(getModifiers()) + " " + type + " " + getName() + "");
        return sb.toString();
    }
    
    /**
     * Same per-character XOR scheme with this class's own key cycle. The output length always
     * matches the input.
     */
    private static String decodeText(String original)
    {
        char[] chars = original.toCharArray();
        int len = chars.length; 
        for (int i = 0; i < len; i++)
        {
            // XOR each character with a key that repeats every five positions
            int positionInt = i;
            char character = chars[positionInt];
            chars[positionInt] = (char)(character ^ ((i % 5 != 0) ? (i % 5 != 1) ? (i % 5 != 2) ? (i % 5 != 3) ? (i % 5 != 4) ? 18 : 18 : 57 : 44 : 19 : 51));
        }
        return new String(chars);
    }
}
