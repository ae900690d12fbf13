/*
 * Checks at compile time that a while-statement parse node has the expected child layout, and
 * passes its condition and body to parseExpression and parseStatement. execute walks the children
 * with a single index j, so each check relies on the one before it having moved j. It stops with
 * an exception at the first missing or misplaced child. The private decode3 helper builds each
 * message text.
 */
package com.garrino.parser;

public class MethodTailParser extends  BlockNode
{
    public MethodTailParser (ParseNode node, SymbolTable symbols, Routine routine)
    {
        super(node, symbols, routine);
    }

    /**
     * Process the code at compile time to check for errors.
     */
    void execute(ParseNode node) throws ParseException2
    {
        int j = 0;  // token index
        int i = node.getChildCount(); // number of elements in node
        int k = node.getStatementType();
        // Rejects nodes of any other statement type, because the child positions checked below
        // only apply to this layout.
        if (k != StatementTypes.ST_while_statement) {
            throw new ParseException2(decode3(""));
        }

        if (j < i && node.isTokenOfType(j, 58)) {
            ++j;
        }
        else
            throw new TokenException(58);

        // Index 1 must be token type 80. The empty body leaves j at 1, and the ++j in the next
        // test moves past it.
        if (j < i && node.isTokenOfType(j, 80)) {
        }
        else
            throw new ParseException2(decode3(""));

        if (++j < i && node.isChildNodeOfType(j, StatementTypes.ST_expr)) {
            ParseNode child = node.getChildNode(j);
            ++j;
            parseExpression(child);
        }
        else
            throw new ParseException2(decode3(""));

        if (j < i && node.isTokenOfType(j, 81)) {
        }
        else
            throw new ParseException2(decode3(""));

        if (++j < i) {
            ParseNode child = node.getChildNode(j);
            ++j;
            parseStatement(child);
        }
        else
            throw new ParseException2(decode3(""));

        // Only five children pass: a node laid out as 58, 80, expr, 81, statement ends with j == i
        // == 5. A sixth child leaves j at 5 < 6 and raises SyntaxError.
        if (j != i) {
            throw new SyntaxError();
        }
    }

    /**
     * Print out a textual representation of this node.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(decode3(""));
        buffer.append(getExpression().toString());
        buffer.append("");
        buffer.append(toSourceText());
        buffer.append("\n");
        return buffer.toString();
    }

    // XOR-decodes an obfuscated string literal
    private static String decode3 (String s)
    {
        char[] chars = s.toCharArray();
        int i = chars.length;
        // The key char cycles with j % 5, so index 6 uses the case-1 key. XORing the result again
        // with the same keys restores the input.
        for (int j = 0; j < i; ++j) {
            int index=j;
            char c1 = chars[index];
            char c;
            switch(j % 5) {
            case 0:
                c = '\020';
                break;

            case 1:
                c = '!';
                break;

            case 2:
                c = 'D';
                break;

            case 3:
                c = 'X';
                break;

            default:
                c = '"';
                break;
            }
            chars[index] = (char)(c^c1);
        }
        return new String(chars);
    }
}
