/*
 * Validates one statement node by walking its children left to right with a single index. It
 * expects a leading token of type 52, an optional expression child handed to parseExpression, a
 * closing token of type 86, and nothing after it. toString rebuilds text from decoded constants,
 * adding the expression when one is present.
 */
package com.garrino.parser;

public class BreakStatement2
    extends BlockNode {

    public BreakStatement2(ParseNode parse_tree, SymbolTable st, Routine parent) {
        super(parse_tree, st, parent);

    }

    void execute(ParseNode parse_tree)
        throws ParseException2 {
        //statement: BREAK (expression)? ";"

        int tidx = 0; //Token tree index
        int token_count = parse_tree.getChildCount();
        int statement_type = parse_tree.getStatementType();

        // The statement type is checked before any child is read, so a node of another kind is
        // rejected before anything is parsed.
        if (statement_type != StatementTypes.ST_throw_statement) {
            throw new ParseException2(decode(""));
        }

        // Each check tests tidx < token_count first, so a node with too few children raises an
        // exception instead of reading past the end.
        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 52))) {
            throw new TokenException(52);
        }
        tidx++;
        //(expression)?
        if (tidx < token_count && parse_tree.isChildNodeOfType(tidx, StatementTypes.ST_expr)) {

            ParseNode expr_node = parse_tree.getChildNode(tidx++);
            parseExpression(expr_node);

        }
        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 86))) {
            throw new ParseException2(decode(""));
        }
        tidx++;
        // A child left over after the closing token means the node holds more than this form
        // allows.
        if (tidx != token_count) {
            throw new SyntaxError();
        }

    }

    public String toString() {

        StringBuffer buffer = new StringBuffer();

        buffer.append(decode(""));

        // The expression is optional in execute, so it is null-checked before use.
        if (getExpression() != null) {
            buffer.append(getExpression().toString());
        }

        buffer.append(decode(""));

        return buffer.toString();
    }

    // Reverses the XOR scrambling of this class's string constants
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            // The key repeats every five characters; for index 7, 7 % 5 is 2, which gives key 21.
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 79;
                    break;
            }
            // XOR with the same key is its own inverse, so applying this method twice returns the
            // original input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
