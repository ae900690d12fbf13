/*
 * Picks the BlockNode subclass that handles a parse node by switching on its statement type, and
 * passes the node, symbol table and routine straight to that subclass's constructor. Statement
 * types without a case raise ParseException2, whose message comes from the private decode helper.
 * Each case returns at once, so no case falls through into the next.
 */
package com.garrino.parser;

public class ParserFactory {
    static BlockNode create(ParseNode node, SymbolTable symbols, Routine routine) throws ParseException2
    {
        // The default branch sits in the middle of the switch but only runs when no case label
        // matches. Every branch returns or throws, so no return is needed after the switch.
        switch (node.getStatementType()) {
        case StatementTypes.ST_class_def:
            return new ClassStatement(node, symbols, routine);

        case StatementTypes.ST_expr:
            return new ExpressionStatement(node, symbols, routine);

        case StatementTypes.ST_labeled_statement:
            return new LabelStatement(node, symbols, routine);

        case StatementTypes.ST_empty_statement:
            return new EmptyStatement(node, symbols, routine);


        case StatementTypes.ST_if_statement:
            return new IfStatement(node, symbols, routine);


        case StatementTypes.ST_switch_statement:
            return new SwitchStatement(node, symbols, routine);

        case StatementTypes.ST_sync_statement:
            return new WhileStatement(node, symbols, routine);

        default:
            throw new ParseException2(decode(""));

        case StatementTypes.ST_block_statement:
            return new ArrayBlockNode(node, symbols, routine);

        case StatementTypes.ST_break_statement:
            return new BreakStatement(node, symbols, routine);

        case StatementTypes.ST_continue_statement:
            return new ContinueStatement(node, symbols, routine);

        case StatementTypes.ST_declaration:
            return new TryStatement(node, symbols, routine);

        case StatementTypes.ST_try_statement:
            return new TryStatement2(node, symbols, routine);

        case StatementTypes.ST_for_statement:
            return new ForStatement2(node, symbols, routine);

        case StatementTypes.ST_do_statement:
            return new ForStatement(node, symbols, routine);

        case StatementTypes.ST_throw_statement:
            return new BreakStatement2(node, symbols, routine);

        case StatementTypes.ST_return_statement:
            return new ReturnStatement(node, symbols, routine);

        // Nodes of the while-statement type go to MethodTailParser, whose execute rejects any
        // other type.
        case StatementTypes.ST_while_statement:
            return new MethodTailParser(node, symbols, routine);
        }
    }

    // XOR-decodes an obfuscated string literal
    private static String decode (String s)
    {
        char[] chars = s.toCharArray();
        int i = chars.length;
        // The key char cycles with j % 5, so indexes 0 and 5 share a key. XOR is its own inverse,
        // so passing the result through again gives back the input.
        for (int j = 0; j < i; ++j) {
            int index=j;
            char c1 = chars[index];
            char c;
            switch(j % 5) {
            case 0:
                c = '@';
                break;

            case 1:
                c = 'v';
                break;

            case 2:
                c = '\037';
                break;

            case 3:
                c = ':';
                break;

            default:
                c = 'l';
                break;
            }
            chars[index] = (char)(c^c1);
        }
        return new String(chars);
    }
}
