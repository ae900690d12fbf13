/*
 * Checks an if-statement node in this order: token 30, token 80, a required expression, token 81,
 * and a required then-statement handed to parseStatement. Optionally, token 23 and an
 * else-statement follow. The else branch is built as its own node through ParserFactory and kept
 * in a lazily created vector, which toString prints after the then-part.
 */
package com.garrino.parser;

import java.util.Vector;

public class IfStatement
    extends BlockNode {
    // Minor optimization to avoid creating Vectors
    private Vector else_statements = null;

    public IfStatement(ParseNode parse_tree, SymbolTable st, Routine parent) {
        super(parse_tree, st, parent);
    }
    /**
     * A null vector counts as zero entries.
     */
    public int getElseCount() {
        return (else_statements == null) ?0 :else_statements.size();
    }

    public void addElse(BlockNode s) {
        if (else_statements == null) {
            // Capacity starts at 5 and grows by 5, although execute adds at most one entry per
            // call.
            else_statements = new Vector(5, 5);
        }
        else_statements.addElement(s);
    }

    public BlockNode getElse(int index) {
        // The index must be below getElseCount.
        return (BlockNode) else_statements.get(index);
    }

    void execute(ParseNode parse_tree)
        throws ParseException2 {
        //statement: IF "(" parExpression ")" statement (ELSE statement)?

        int tidx = 0; //Token tree index
        int token_count = parse_tree.getChildCount();
        int statement_type = parse_tree.getStatementType();

        if (statement_type != StatementTypes.ST_if_statement) {
            throw new ParseException2(decode(""));
        }

        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 30))) {
            throw new TokenException(30);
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
        // Unlike the optional expressions of return or break, the condition is required; a missing
        // expr child has already raised ParseException2 above.
        ParseNode expr_node2 = parse_tree.getChildNode(tidx++);
        parseExpression(expr_node2);

        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 81))) {
            throw new ParseException2(decode(""));
        }
        tidx++;
        //statement
        if (!(tidx < token_count)) {
            throw new ParseException2(decode(""));
        }
        // The then-statement may be any child node type; only its presence is checked.
        ParseNode statement_node2 = parse_tree.getChildNode(tidx++);
        parseStatement(statement_node2);

        //(ELSE statement)?
        if (tidx < token_count && parse_tree.isTokenOfType(tidx, 23)) {
            tidx++;
            // Token 23 must be followed by a child, so an else keyword at the end of the children
            // raises ParseException2.
            if (!(tidx < token_count)) {
                throw new ParseException2(decode(""));
            }
            ParseNode b_node = parse_tree.getChildNode(tidx);
            // The else statement is created and run as a separate node that shares this symbol
            // table and parent routine, rather than being passed to parseStatement like the
            // then-branch.
            BlockNode b = ParserFactory.create(b_node,
                                               getSymbolTable(),
                                               (Routine) getParent());
            b.run();
            addElse(b);

            // The cursor moves on only here, because the getChildNode call above reads tidx
            // without incrementing it.
            tidx++;

        }
        // A child left after the optional else part means the node holds more than this form
        // allows.
        if (tidx != token_count) {
            throw new SyntaxError();
        }

    }

    public String toString() {

        StringBuffer buffer = new StringBuffer();

        buffer.append(decode(""));

        buffer.append(getExpression().toString());

        buffer.append("");

        buffer.append(toSourceText());
        buffer.append("\n"); //NEWLINE
        // Each stored else is printed after the then-part, prefixed by a decoded constant.
        for (int i = 0; i < getElseCount(); i++) {
            buffer = buffer.append(decode("") + getElse(i).toString());
        }

        buffer.append("\n"); //NEWLINE

        return buffer.toString();
    }

    // Reverses the XOR scrambling of this class's string constants
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            // The key cycles with period five; index 3 gives key 100 and index 8 gives it again.
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 11;
                    break;
            }
            // XOR with the same key is self-inverse, so encoding and decoding are the same
            // operation.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
