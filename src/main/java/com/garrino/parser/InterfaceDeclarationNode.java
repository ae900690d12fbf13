/*
 * Builds an interface declaration from a parse tree in two passes. bind registers the name,
 * super-interfaces and body while swallowing every error. execute walks the same children
 * strictly: it reports bad modifiers and unresolved names through onError but throws on structural
 * mismatches. Both passes read the children in a fixed order (modifiers, token type 35,
 * identifier, optional extends clause, object block) using an index i. Each pass wraps the body in
 * a pushed symbol-table scope that is popped again before it returns.
 */
package com.garrino.parser;

/**
 * Class contains interface declaration information and the logic for creating
 * an interface from a parse tree.
 */
public class InterfaceDeclarationNode extends TypeDeclaration
{
    /**
     * Constructor.
     * 
     * @param tree The parser tree used to create the interface.
     * @param symbolTable The symbol table.
     * @param parent The parent for the interface node.
     */
    public InterfaceDeclarationNode(ParseNode tree, SymbolTable symbolTable, Declaration parent)
    {
        super(tree, symbolTable, parent);
    }
    
    /**
     * Expects token type 24 followed by one or more identifiers, each optionally followed by a
     * token of type 87. Each identifier is resolved and added as an interface. A resolution
     * failure goes to onError and the loop moves on to the next identifier.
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
        // An empty clause returns before the keyword check and adds no interfaces.
        if (len <= 0) return;
        TypeRef superInterface;
        
        if (i < len && tree.isTokenOfType(i, 24))
        {
            ++i;
            while (i < len && tree.isChildNodeOfType(i, StatementTypes.ST_identifier))
            {
                child = tree.getChildNode(i); ++i;
                try
                {
                    superInterface = resolveName(child);
                    if (superInterface != null) addInterface(superInterface);
                } catch (ParseException2 exception)
                {
                    onError(exception);
                }
                
                if (i < len && tree.isTokenOfType(i, 87)) ++i;
            }
            // i is 1 right after the keyword, so i <= 1 means no identifier followed it.
            if (i <= 1)
            {
                throw new ParseException2(decodeText(""));
            }
        } else
        {
            throw new TokenException(24);
        }
        // Example: children [24, A, 87, B] move i to 4, which equals len. Any extra child left
        // over raises SyntaxError.
        if (i != len)
        {
            throw new SyntaxError();
        }
    }
    
    /**
     * Tolerant pass: every sub-parse is wrapped in a catch that discards errors, so a bad part
     * never stops the name from being registered. The symbol goes into both the scoped table and
     * the globals.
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
            // Discarding modifier errors still lets the identifier and extends clause that follow
            // be read.
            try { parseModifiers(child); } catch (Exception e) {}
        }
        if (tree.isTokenOfType(i, 35)) ++i;
        if (tree.isChildNodeOfType(i, StatementTypes.ST_identifier))
        {
            child = tree.getChildNode(i); ++i;
            setName(child.toString());
        }
        if (tree.isChildNodeOfType(i, StatementTypes.ST_extends_clause)) 
        {
            child = tree.getChildNode(i); ++i; 
            try { parseSingleChild(child); } catch (Exception e) {}
        }
        SymbolInfo info = new SymbolInfo(this);
        getSymbolTable().addSymbol(info);
        getSymbolTable().addGlobal(info);
        // Body errors are caught inside, so this push is always matched by the popScope below.
        getSymbolTable().pushScope();
        if (tree.isChildNodeOfType(i, StatementTypes.ST_objblock)) 
        {
            child = tree.getChildNode(i); ++i; 
            try { parseIgnoringErrors(child); } catch (Exception e) {}
        }
        getSymbolTable().popScope();
    }
    
    /**
     * Strict pass: structural errors throw, while errors from modifiers and name resolution go to
     * onError.
     */
    @Override
    public void execute(ParseNode tree) throws ParseException2
    {
        if (tree.getStatementType() != StatementTypes.ST_interface_def)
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
        
        // parse the "interface" keyword
        if (tree.isTokenOfType(i, 35))
        {
            ++i;
            
            // parse the interface name
            if (tree.isChildNodeOfType(i, StatementTypes.ST_identifier))
            {
                child = tree.getChildNode(i); ++i;
                setName(child.toString());
                
                // parse the list of extended interfaces
                if (tree.isChildNodeOfType(i, StatementTypes.ST_extends_clause))
                {
                    child = tree.getChildNode(i); ++i;
                    // Unlike the class node's execute, exceptions from the extends clause itself
                    // propagate from here. Only the per-name resolution errors are handled inside
                    // parseSingleChild.
                    parseSingleChild(child);
                }
                
                // add the type to the symbol table
                SymbolInfo info = new SymbolInfo(this);
                // Added before pushScope, so the interface's own name lives in the enclosing
                // scope.
                getSymbolTable().addSymbol(info);
                
                // push a new scope on the stack and pre-load inherited symbols
                getSymbolTable().pushScope();
                // Each super-interface's hierarchy is loaded into the new scope before the body is
                // parsed, so inherited members resolve while parsing.
                int nicks = getInterfaceCount();
                for (int j = 0; j < nicks; ++j) 
                {
                    getSymbolTable().loadHierarchy(getInterface(j));
                }
                
                // parse the interface body code block
                if (tree.isChildNodeOfType(i, StatementTypes.ST_objblock))
                {
                    child = tree.getChildNode(i); ++i;
                    try
                    {
                        parse(child);
                    } finally
                    {
                        // Popping in finally keeps pushes and pops balanced even when parsing the
                        // body throws.
                        getSymbolTable().popScope();
                    }
                    // Checked after the pop, so the SyntaxError leaves the scope stack balanced.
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
            // Reached when the child after the modifiers is not token type 35.
            throw new TokenException(35);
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
     * Same per-character XOR scheme as the other nodes, with this class's own key cycle. The
     * output length always matches the input.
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
            chars[positionInt] = (char)(character ^ ((i % 5 != 0) ? (i % 5 != 1) ? (i % 5 != 2) ? (i % 5 != 3) ? (i % 5 != 4) ? 79 : 79 : 123 : 64 : 18 : 90));
        }
        return new String(chars);
    }     
}
