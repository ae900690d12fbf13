/*
 * Reads a labeled statement: a token of type 4 whose text becomes the label name, a token of type
 * 96, and one following child statement passed to parseStatement. getLabelName and toString read
 * that stored name, so until execute has run the getter returns null.
 */
package com.garrino.parser;

public class LabelStatement
    extends BlockNode {

    private String label_name;

    public LabelStatement(ParseNode parse_tree, SymbolTable st, Routine parent) {
        super(parse_tree, st, parent);
    }
    public String getLabelName() {
        return label_name;
    }

    void execute(ParseNode parse_tree)
        throws ParseException2 {
        //statement:identifier ":" statement

        int tidx = 0; //Token tree index
        int token_count = parse_tree.getChildCount();
        int statement_type = parse_tree.getStatementType();

        if (statement_type != StatementTypes.ST_labeled_statement) {
            throw new ParseException2(decode(""));
        }

        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 4))) {
            throw new ParseException2(decode(""));
        }
        // getToken(tidx++) both reads the identifier and moves the cursor past it.
        JavaToken identifier = parse_tree.getToken(tidx++);
        label_name = identifier.getText();

        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 96))) {
            throw new ParseException2(decode(""));
        }
        tidx++;

        // The labeled statement may be any child node type, but one must be present.
        if (!(tidx < token_count)) {
            throw new ParseException2(decode(""));
        }
        ParseNode statement_node2 = parse_tree.getChildNode(tidx++);
        parseStatement(statement_node2);

        // Only one statement may follow the label, so any extra child is a syntax error.
        if (tidx != token_count) {
            throw new SyntaxError();
        }

    }

    public String toString() {
        String s = decode("");
        // String concatenation turns a null label_name into the text "null" instead of failing.
        s += label_name;

        s += "\n"; //NEWLINE
        s += toSourceText();
        s += "\n"; //NEWLINE

        return s;
    }

    // Reverses the XOR scrambling of this class's string constants
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            // The key repeats every five characters; index 6 gives 6 % 5 = 1, so the key is 75.
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 89;
                    break;
            }
            // XOR with the same key is its own inverse.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
