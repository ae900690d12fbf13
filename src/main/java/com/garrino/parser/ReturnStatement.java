/*
 * Validates a return statement node: token 43, an optional expression child, token 86, and nothing
 * more. toString chooses between two decoded forms depending on whether an expression is present.
 */
package com.garrino.parser;

public class ReturnStatement
    extends BlockNode {

    public ReturnStatement(ParseNode parse_tree, SymbolTable st, Routine parent) {
        super(parse_tree, st, parent);
    }

    void execute(ParseNode parse_tree)
        throws ParseException2 {
        //statement: RETURN (expression)? ";"

        int tidx = 0; //Token tree index
        int token_count = parse_tree.getChildCount();
        int statement_type = parse_tree.getStatementType();

        if (statement_type != StatementTypes.ST_return_statement) {
            throw new ParseException2(decode(""));
        }

        // A wrong first token raises TokenException carrying the expected type 43.
        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 43))) {
            throw new TokenException(43);
        }
        tidx++;
        //(expression)?
        if (tidx < token_count && parse_tree.isChildNodeOfType(tidx, StatementTypes.ST_expr)) {

            // If the child after token 43 is not an expr node, the expression is skipped and the
            // next child must be token 86.
            ParseNode expr_node = parse_tree.getChildNode(tidx++);
            parseExpression(expr_node);

        }
        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 86))) {
            throw new ParseException2(decode(""));
        }
        tidx++;
        // Any child after token 86 is rejected.
        if (tidx != token_count) {
            throw new SyntaxError();
        }

    }

    public String toString() {
        String s = null;

        // A null expression selects the short form; otherwise the expression's text is placed
        // between the constants.
        if (getExpression() == null) {
            s = decode("");
        } else {
            s = decode("") + getExpression().toString() + "";
        }

        s += "\n"; //NEWLINE
        return s;
    }

    // Reverses the XOR scrambling of this class's string constants
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            // Index 4 falls to the default branch, so every fifth character uses key 55.
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 55;
                    break;
            }
            // XOR with the same key undoes itself.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
