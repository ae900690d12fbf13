package com.garrino.parser;

/**
 * Block node specialization for array initializer statements.
 */
public class ArrayBlockNode extends BlockNode
{
    /**
     * Constructor.
     * 
     * @param tree The parser tree used to create the statement object.
     * @param symbolTable The symbol table.
     * @param parent The parent for the block object.
     */
    public ArrayBlockNode(ParseNode tree, SymbolTable symbolTable, Routine parent)
    {
        super(tree, symbolTable, parent);
    }

    void execute(ParseNode tree) throws ParseException2
    {
        ParseNode child;
        int i = 0;
        int len = tree.getChildCount();
        if (tree.getStatementType() != StatementTypes.ST_block_statement)
        {
            throw new ParseException2(decodeText2(""));
        }
        
        if (i < len && tree.isTokenOfType(i, 82))
        {
            ++i;
            getSymbolTable().pushScope();
            
            while (i < len && tree.isChildNode(i))
            {
                child = tree.getChildNode(i); ++i;
                parseStatement(child);
            }
            
            getSymbolTable().popScope();
            if (i < len && tree.isTokenOfType(i, 83))
            {
                ++i;
                if (i != len)
                {
                    throw new SyntaxError();
                }
            } else
            {
                throw new ParseException2(decodeText2(""));
            }
        } else
        {
            throw new ParseException2(decodeText2(""));
        }
    }
    
    /**
     * Template method for generating canonical text for code elements 
     * 
     * @return String representation of the parse tree handled by this class.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(toSourceText() + "\n");
        return sb.toString();
    }
    
    private static String decodeText2(String original)
    {
        char[] chars = original.toCharArray();
        int len = chars.length; 
        for (int i = 0; i < len; i++)
        {
            // XOR each character with a key that repeats every five positions
            int positionInt = i;
            char character = chars[positionInt];
            chars[positionInt] = (char)(character ^ ((i % 5 != 0) ? (i % 5 != 1) ? (i % 5 != 2) ? (i % 5 != 3) ? (i % 5 != 4) ? 57 : 57 : 125 : 99 : 40 : 66));
        }
        return new String(chars);
    }
}
