/*
 * Checks a switch statement node in a fixed child order: token 48, token 80, a required
 * expression, token 81, token 82, zero or more case_group children, then token 83. Each case group
 * is built and run as its own SwitchBlock, then added to this node through the inherited
 * addStatement in source order. toString prints the expression and the source text.
 */
package com.garrino.parser;

public class SwitchStatement
    extends BlockNode {

    public SwitchStatement(ParseNode parse_tree, SymbolTable st, Routine parent) {
        super(parse_tree, st, parent);
    }

    void execute(ParseNode parse_tree)
        throws ParseException2 {
        //statement_switch::""SWITCH" "(" expression ")" "{" (statement_label)* "}"

        int tidx = 0; //Token tree index
        int token_count = parse_tree.getChildCount();
        int statement_type = parse_tree.getStatementType();

        if (statement_type != StatementTypes.ST_switch_statement) {
            throw new ParseException2(decode(""));
        }

        // A wrong first token raises TokenException carrying the expected type 48.
        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 48))) {
            throw new TokenException(48);
        }
        tidx++;
        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 80))) {
            throw new ParseException2(decode(""));
        }
        tidx++;

        //parExpression: expression
        if (!(tidx < token_count && parse_tree.isChildNodeOfType(tidx, StatementTypes.ST_expr))) {
            throw new ParseException2(decode(""));
        }
        // The switch expression is required and is parsed before any case group.
        ParseNode expr_node2 = parse_tree.getChildNode(tidx++);
        parseExpression(expr_node2);

        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 81))) {
            throw new ParseException2(decode(""));
        }
        tidx++;
        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 82))) {
            throw new ParseException2(decode(""));
        }
        tidx++;
        //(statement_label)*
        while (tidx < token_count && parse_tree.isChildNodeOfType(tidx, StatementTypes.ST_case_group)) {
            // The loop stops at the first child that is not a case_group, so zero groups are
            // allowed and the closing token must come right after the last group.
            ParseNode statement_node = parse_tree.getChildNode(tidx++);
            int idx = 0;
            int childcount = statement_node.getChildCount();

            // Each group shares this statement's symbol table and parent routine; no new scope is
            // pushed for it here.
            SwitchBlock c = new SwitchBlock(statement_node, getSymbolTable(),
                                            (Routine) getParent());
            c.run();
            addStatement(c);

        }

        // A child of any other kind between the groups and the end stops the loop and fails here.
        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 83))) {
            throw new ParseException2(decode(""));
        }
        tidx++;
        if (tidx != token_count) {
            throw new SyntaxError();
        }

    }

    public String toString() {

        StringBuffer buffer = new StringBuffer();

        buffer.append(decode(""));

        // getExpression is used without a null check, because execute requires the expression.
        buffer.append(getExpression().toString());

        buffer.append("");

        buffer.append(toSourceText());
        buffer.append("\n"); //NEWLINE

        return buffer.toString();
    }

    // Reverses the XOR scrambling of this class's string constants
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            // The key repeats every five characters; indexes 0 and 1 both use 47.
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 77;
                    break;
            }
            // XOR with the same key is its own inverse.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
