package com.garrino.parser;

public class ParserFactory {
    static BlockNode create(ParseNode node, SymbolTable symbols, Routine routine) throws ParseException2
    {
        switch (node.getStatementType()) {
        case 4:
            return new ClassStatement(node, symbols, routine);

        case 19:
            return new ExpressionStatement(node, symbols, routine);

        case 22:
            return new LabelStatement(node, symbols, routine);

        case 21:
            return new EmptyStatement(node, symbols, routine);


        case 39:
            return new IfStatement(node, symbols, routine);


        case 43:
            return new SwitchStatement(node, symbols, routine);

        case 49:
            return new WhileStatement(node, symbols, routine);

        default:
            throw new ParseException2(decode(""));

        case 51:
            return new ArrayBlockNode(node, symbols, routine);

        case 44:
            return new BreakStatement(node, symbols, routine);

        case 45:
            return new ContinueStatement(node, symbols, routine);

        case 37:
            return new TryStatement(node, symbols, routine);

        case 48:
            return new TryStatement2(node, symbols, routine);

        case 40:
            return new ForStatement2(node, symbols, routine);

        case 42:
            return new ForStatement(node, symbols, routine);

        case 47:
            return new BreakStatement2(node, symbols, routine);

        case 46:
            return new ReturnStatement(node, symbols, routine);

        case 41:
            return new MethodTailParser(node, symbols, routine);
        }
    }

    // XOR-decodes an obfuscated string literal
    private static String decode (String s)
    {
        char[] chars = s.toCharArray();
        int i = chars.length;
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
