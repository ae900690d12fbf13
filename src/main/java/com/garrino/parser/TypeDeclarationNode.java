/*
 * Builds a class declaration from a parse tree in two passes. bind registers the name globally and
 * records the superclass, interfaces and body while discarding errors. execute walks the same
 * children strictly, reporting resolution and clause errors through onError and throwing on
 * structural mismatches. The children are read in a fixed order (modifiers, token type 17,
 * identifier, extends clause, implements clause, object block). When no superclass is resolved,
 * both passes fall back to a default superclass, but only if Class.forName can load it. execute
 * then opens a scope preloaded with the superclass and interface hierarchies before parsing the
 * body.
 */
package com.garrino.parser;

/**
 * Class contains type declaration information and the logic for creating a type
 * from a parse tree.
 */
public class TypeDeclarationNode extends TypeDeclaration
{
     /**
     * Constructor.
     * 
     * @param tree The parser tree used to create the type.
     * @param symbolTable The symbol table.
     * @param parent The parent declaration.
     */
    public TypeDeclarationNode(ParseNode tree, SymbolTable symbolTable, Declaration parent)
    {
        super(tree, symbolTable, parent);
    }
    
    /**
     * Expects token type 24 followed by exactly one identifier. A resolution failure goes to
     * onError and leaves the superclass as it was.
     */
    @Override
    public void parseSingleChild(ParseNode tree) throws ParseException2
    {
        if (tree.getStatementType() != StatementTypes.ST_extends_clause)
        {
            throw new ParseException2(decodeText(""));
        }
        ParseNode child;
        int i = 0;
        int len = tree.getChildCount();
        // An empty clause returns before the keyword check, leaving the superclass unset so the
        // default fallback can apply.
        if (len <= 0) return;
        
        if (i < len && tree.isTokenOfType(i, 24))
        {
            ++i;
            if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_identifier))
            {
                child = tree.getChildNode(i); ++i;
                TypeRef ref;
                try
                {
                    ref = resolveName(child);
                    if (ref != null) setExtendsClass(ref);
                } catch (ParseException2 exception)
                {
                    onError(exception);
                }
            } else
            {
                throw new ParseException2(decodeText(""));
            }
        } else
        {
            throw new TokenException(24);
        }
        // Example: children [24, A, B] leave i at 2 against a len of 3, which raises SyntaxError.
        if (i != len)
        {
            throw new SyntaxError();
        }
    }
    
    /**
     * Reads token type 31 followed by identifiers optionally separated by tokens of type 87,
     * adding each resolved name as an interface. Resolution failures go to onError.
     */
    @Override
    public void parseChildList(ParseNode tree) throws ParseException2
    {
        if (tree.getStatementType() != StatementTypes.ST_implements_clause)
        {
            throw new ParseException2(decodeText(""));
        }
        ParseNode child;
        int i = 0;
        int len = tree.getChildCount();
        if (len <= 0) return;
        TypeRef name;
        
        if (i < len && tree.isTokenOfType(i, 31))
        {
            ++i;
            while (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_identifier))
            {
                child = tree.getChildNode(i); ++i;
                try
                {
                    name = resolveName(child);
                    if (name != null) addInterface(name);
                } catch (ParseException2 exception)
                {
                    onError(exception);
                }
                if (i < len && tree.isTokenOfType(i, 87)) ++i;
            }
            // i <= 1 means the keyword was not followed by any identifier.
            if (i <= 1)
            {
                throw new ParseException2(decodeText(""));
            }
        } else
        {
            throw new TokenException(31);
        }
        if (i != len)
        {
            throw new SyntaxError();
        }
    }
    
    /**
     * Unlike the interface node, bind registers the symbol before the extends clause is parsed.
     * Its scope is not preloaded with any hierarchy.
     */
    @Override
    public void bind(ParseNode tree)
    {
        ParseNode child;
        int i = 0;
        int len = tree.getChildCount();
        if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_modifiers)) 
        { 
            child = tree.getChildNode(i); ++i; 
            try { parseModifiers(child); } catch (Exception e) {}
        }
        // In this pass the keyword is optional, so a tree without it still gets its name bound.
        if (i < len && tree.isTokenOfType(i, 17)) ++i;
        if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_identifier))
        {
            child = tree.getChildNode(i); ++i;
            setName(child.toString());
        }
        SymbolInfo info = new SymbolInfo(this);
        getSymbolTable().addSymbol(info);
        // Adding the symbol to the globals as well makes the class visible outside the current
        // scope stack.
        getSymbolTable().addGlobal(info);
        if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_extends_clause)) 
        {
            child = tree.getChildNode(i); ++i; 
            try { parseSingleChild(child); } catch (Exception e) {}
        }
        // without an extends clause, fall back to a default superclass if it can be loaded
        if (getExtendsClass() == null)
        {
            Class defaultSuperclass = null;
            try
            {
                // Any exception from loading is swallowed. defaultSuperclass then stays null and
                // no superclass is set.
                defaultSuperclass = Class.forName(decodeText(""));
            } catch (Exception e) {}
            if (defaultSuperclass != null)
            {
                // The loaded Class is used only as an existence check. The reference is built from
                // the decoded name.
                TypeRef defaultSuperRef = new TypeRef(10, decodeText(""));
                setExtendsClass(defaultSuperRef);
            }
        }
 
        if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_implements_clause)) 
        {
            child = tree.getChildNode(i); ++i; 
            try { parseChildList(child); } catch (Exception e) {}            
        }
        // Parse class code block
        getSymbolTable().pushScope();
        if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_objblock)) 
        {
            child = tree.getChildNode(i); ++i; 
            // Errors in the body are discarded, so the popScope below always runs after this push.
            try { parseIgnoringErrors(child); } catch (Exception e) {}
        }
        getSymbolTable().popScope();
    }
    
    /**
     * Strict pass. Modifier, extends and implements errors go to onError, so only structural
     * problems throw.
     */
    @Override
    public void execute(ParseNode tree) throws ParseException2
    {
        if (tree.getStatementType() != StatementTypes.ST_class_def)
        {
            throw new ParseException2(decodeText(""));
        }
        ParseNode child;
        int i = 0;
        int len = tree.getChildCount();
        
        // parse the modifiers
        if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_modifiers))
        {
            child = tree.getChildNode(i); ++i;
            try 
            {
                parseModifiers(child); 
            } catch (ParseException2 exception)
            {
                onError(exception);
            }
        }
        
        // parse the "class" keyword
        if (i < len && tree.isTokenOfType(i, 17))
        {
            ++i;
            
            // parse the class name
            if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_identifier))
            {
                child = tree.getChildNode(i); ++i;
                setName(child.toString());
                
                if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_extends_clause))
                {
                    child = tree.getChildNode(i); ++i;
                    try
                    {
                        // Unlike the interface node's execute, clause exceptions are caught here
                        // and reported, and the parse continues.
                        parseSingleChild(child);
                    } catch (ParseException2 exception)
                    {
                        onError(exception);
                    }
                }
                // without an extends clause, fall back to a default superclass if it can be loaded
                if (getExtendsClass() == null)
                {
                    Class defaultSuperclass = null;
                    try
                    {
                        defaultSuperclass = Class.forName(decodeText(""));
                    } catch (Exception e) {}
                    if (defaultSuperclass != null)
                    {
                        TypeRef defaultSuperRef = new TypeRef(10, decodeText(""));
                        setExtendsClass(defaultSuperRef);
                    }
                }
                
                // parse the list of interfaces
                if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_implements_clause))
                {
                    child = tree.getChildNode(i); ++i;
                    try
                    {
                        // Each interface is resolved here, before the symbol is registered and the
                        // scope is pushed.
                        parseChildList(child);
                    } catch (ParseException2 exception)
                    {
                        onError(exception);
                    }
                }
                
                // add the type definition to the symbol table
                SymbolInfo info = new SymbolInfo(this);
                // This pass adds only a scoped symbol; the global entry comes from bind.
                getSymbolTable().addSymbol(info);

                // push a new scope on the stack and pre-load inherited symbols
                getSymbolTable().pushScope();
                // Passes whatever getExtendsClass returns, which is null when neither a clause nor
                // the default applied.
                getSymbolTable().loadHierarchy(getExtendsClass());
                int nicks = getInterfaceCount();
                // Interfaces are loaded after the superclass, in clause order.
                for (int j = 0; j < nicks; ++j) 
                {
                    getSymbolTable().loadHierarchy(getInterface(j));
                }
                
                // parse the class body code block
                if (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_objblock))
                {
                    child = tree.getChildNode(i); ++i;
                    try
                    {
                        parse(child);
                    } finally
                    {
                        // Popping in finally keeps the scope stack balanced even when the body
                        // parse throws.
                        getSymbolTable().popScope();
                    }
                    if (i != len)
                    {
                        throw new SyntaxError();
                    }
                } else
                {
                    // A missing body throws here, so the scope pushed above is popped first.
                    getSymbolTable().popScope();
                    throw new ParseException2(decodeText(""));
                }
            } else
            {
                throw new ParseException2(decodeText(""));
            }
        } else
        {
            // Reached when the child after the modifiers is not token type 17.
            throw new TokenException(17);
        }
    }
    
    /**
     * Template method for generating canonical text for code elements 
     * 
     * @return String representation of the parse tree handled by this class.
     */
    public String toString()
    {
        // Places the name between two decoded strings and appends the superclass text.
        return (decodeText("") + getName() + decodeText("")).concat(super.toString());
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
            chars[positionInt] = (char)(character ^ ((i % 5 != 0) ? (i % 5 != 1) ? (i % 5 != 2) ? (i % 5 != 3) ? (i % 5 != 4) ? 75 : 75 : 126 : 16 : 90 : 16));
        }
        return new String(chars);
    }
}
