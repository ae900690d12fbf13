package com.garrino.parser;

import java.util.Vector;

/**
 * Base class provides template for all code block type instructions.
 */
public abstract class BlockNode extends ExpressionWalker
{
    /** Expression used for block statements */
    private Expression expression = null;

    /** The list of statements nested inside the blocked statement */
    private Vector statements = null;

    /**
     * Constructor.
     * 
     * @param tree The parser tree used to create the block statement.
     * @param symbolTable The symbol table.
     * @param parent The parent for the block statement.
     */
    public BlockNode(ParseNode tree, SymbolTable symbolTable, Routine parent)
    {
        super(tree, symbolTable, parent);
    }
    
    public Expression getExpression()
    {
        return expression;
    }
    
    void parseExpression(ParseNode tree)
    {
        expression = new Expression(tree, getSymbolTable(), getParent());
        expression.run();
    }

    public int getStatementCount()
    {
        return (statements == null) ? 0 : statements.size();
    }
    
    public void addStatement(BlockNode statement)
    {
        if (statements == null) statements = new Vector(5, 5);
        statements.addElement(statement);
    }
    
    public BlockNode getStatement(int index)
    {
        return (BlockNode) statements.get(index);
    }

    void parseStatement(ParseNode tree) throws ParseException2
    {
        BlockNode statement = ParserFactory.create(tree, getSymbolTable(), (Routine) getParent());
        statement.run();
        addStatement(statement);
    }

    void parseStatements(ParseNode tree) throws ParseException2
    {
        ParseNode child;
        int i = 0;
        int len = tree.getChildCount();
        
        if (i < len && tree.isTokenOfType(i, 82))
        {
            ++i;
            while (i < len && tree.isChildNode(i))
            {
                child = tree.getChildNode(i); ++i;
                parseStatement(child);
            }
            
            if (i < len && tree.isTokenOfType(i, 83))
            {
                ++i;
                
                if (i != len)
                {
                    getSymbolTable().popScope();
                    throw new SyntaxError();
                }
            } else
            {
                throw new ParseException2(decodeText(""));
            }
        } else
        {
            throw new ParseException2(decodeText(""));
        }
    }
    
    public void bind(ParseNode tree)
    {
        
    }
    
    /**
     * Template method for generating canonical text for code elements 
     * 
     * @return String representation of the parse tree handled by this class.
     */
    public String toSourceText()
    {
        StringBuffer sb = new StringBuffer();
        int nicks = getStatementCount();
        if (nicks > 0) 
        {
            sb.append(decodeText(""));
            for (int i = 0; i < nicks; ++i)
            {
                sb.append(decodeText("") + getStatement(i).toString() + "\n");
            }
            sb.append("");
        }
        sb.append("\n");
        return sb.toString();
    }
    
    private static String decodeText(String original)
    {
        char[] chars = original.toCharArray();
        int len = chars.length; 
        for (int i = 0; i < len; i++)
        {
            // XOR each character with a key that repeats every five positions
            int positionInt = i;
            char character = chars[positionInt];
            chars[positionInt] = (char)(character ^ ((i % 5 != 0) ? (i % 5 != 1) ? (i % 5 != 2) ? (i % 5 != 3) ? (i % 5 != 4) ? 17 : 17 : 55 : 103 : 110 : 70));
        }
        return new String(chars);
    }
}
