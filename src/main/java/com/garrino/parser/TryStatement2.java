/*
 * Checks a try statement node: token 55, a required block_statement child passed to
 * parseStatement, any number of catch_statement children, and an optional token 26 followed by a
 * required block_statement child. Catch clauses are kept in a lazily created vector and the
 * optional finally block in its own field. toString appends the body text, then each catch, then
 * the finally block when one is set.
 */
package com.garrino.parser;

import java.util.Vector;

public class TryStatement2
    extends BlockNode {

    // Minor optimization to avoid creating Vectors
    private Vector catch_statements = null;
    /**
     * Stays null unless execute finds token 26 and its block, so null here means there is no
     * finally part.
     */
    private ArrayBlockNode finally_statement = null;

    public TryStatement2(ParseNode parse_tree, SymbolTable st, Routine parent) {
        super(parse_tree, st, parent);
    }

    /**
     * A null vector counts as zero catches.
     */
    public int getCatchCount() {
        return (catch_statements == null) ?0 :catch_statements.size();
    }

    public void addCatch(CatchClause c) {
        if (catch_statements == null) {
            // Capacity starts at 5 and grows by 5 as catch clauses are added.
            catch_statements = new Vector(5, 5);
        }
        catch_statements.addElement(c);
    }

    public CatchClause getCatch(int index) {
        // The index must be below getCatchCount; with no catches the vector is null.
        return (CatchClause) catch_statements.get(index);
    }

    public ArrayBlockNode getFinally() {
        return finally_statement;
    }

    /**
     * Replaces any earlier value; execute calls it at most once.
     */
    public void setFinally(ArrayBlockNode finally_statement) {
        this.finally_statement = finally_statement;
    }

    void execute(ParseNode parse_tree)
        throws ParseException2 {
        //statement: TRY  statement (catch_phrase)* ("FINALLY" statement)?

        int tidx = 0; //Token tree index
        int token_count = parse_tree.getChildCount();
        int statement_type = parse_tree.getStatementType();

        if (statement_type != StatementTypes.ST_try_statement) {
            throw new ParseException2(decode(""));
        }

        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 55))) {
            throw new TokenException(55);
        }
        tidx++;
        //statement
        if (!(tidx < token_count && parse_tree.isChildNodeOfType(tidx, StatementTypes.ST_block_statement))) {
            throw new ParseException2(decode(""));
        }
        // The try body must be a block_statement child, not an arbitrary statement.
        ParseNode block_node = parse_tree.getChildNode(tidx++);
        parseStatement(block_node);

        //(catch_phrase)*
        while (tidx < token_count && parse_tree.isChildNodeOfType(tidx, StatementTypes.ST_catch_statement)) {
            // Catch children are consumed in order until a child of another kind appears, so the
            // loop also accepts zero catches.
            ParseNode catch_node = parse_tree.getChildNode(tidx++);

            // Each CatchClause shares the symbol table and parent routine, and is run before being
            // added.
            CatchClause c = new CatchClause(catch_node, getSymbolTable(),
                                            (Routine) getParent());
            c.run();
            addCatch(c);
        }

        if (tidx < token_count && parse_tree.isTokenOfType(tidx, 26)) {
            tidx++;
            // After token 26 a block_statement child is required, so token 26 as the last child
            // raises ParseException2.
            if (!(tidx < token_count && parse_tree.isChildNodeOfType(tidx, StatementTypes.ST_block_statement))) {
                throw new ParseException2(decode(""));
            }

            ParseNode finally_node = parse_tree.getChildNode(tidx++);
            // The finally block is built as an ArrayBlockNode and run, then stored through
            // setFinally.
            ArrayBlockNode f = new ArrayBlockNode(finally_node, getSymbolTable(),
                                                  (Routine) getParent());
            f.run();
            setFinally(f);

        }
        // Children left after the catch and finally parts are a syntax error.
        if (tidx != token_count) {
            throw new SyntaxError();
        }

    }

    public String toString() {
        String s = decode("");
        s += toSourceText();
        int num_catch = getCatchCount();
        // The catch section is appended only when at least one catch exists.
        if (num_catch > 0) {
            for (int i = 0; i < num_catch; i++) {
                s += decode("") + getCatch(i).toString() + "\n";
            }
            s += "";
        }
        // The finally section is appended only when a finally block was parsed.
        if (getFinally() != null) {
            s += decode("");
            s += decode("") + getFinally().toString() + "\n"; //NEWLINE
            s += decode("");
        }
        return s;
    }

    // Reverses the XOR scrambling of this class's string constants
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            // Indexes 1 and 3 both use key 77; the cycle length is five.
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 99;
                    break;
            }
            // XOR with the same key is self-inverse.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
