/*
 * Binds one expression parse node: parseExpr looks at the node's first child, either a sub-node
 * whose statement type selects a form or a leading token, and fills this walker's fields with a
 * kind code, child walkers, type, declaring class, symbol, text and any known constant value. Most
 * subexpressions are bound by a fresh Expression over the child node that shares this walker's
 * symbol table and parent and is run at once, after which its fields are read or copied. A lone
 * nested expression, or one between kind-80 and kind-81 tokens, is instead bound into this same
 * walker through execute. Argument types gathered from bound call arguments travel down through
 * parseExpr into resolveName and parseDot, so a callee's final name is looked up with them.
 * Structural mismatches raise ParseException2 or SyntaxError, and toString renders the bound tree
 * back to text.
 */
package com.garrino.parser;

import java.util.Vector;

/**
 * Parse tree walker that binds a Java expression: it resolves the symbols the
 * expression refers to and determines its type and, where known, its value.
 */
public class Expression extends ExpressionWalker
{
    /**
     * Kind codes stored in expr_code, grouped by range: 1 to 12 assignment forms, 15 the
     * conditional, 20 to 38 binary operators, 40 instanceof, 45 to 52 unary forms, 55 cast, and 60
     * to 74 the remaining forms such as literals, names, allocation, member access, calls and
     * array forms. parseExpr and the parse methods pick a code from the node type or token kind,
     * and toString switches on the same values, so a renumbered constant must stay consistent in
     * both places.
     */
    public static final byte EXPR_ASSIGN = 1;
    public static final byte EXPR_ASSIGN_PLUS = 2;
    public static final byte EXPR_ASSIGN_MINUS = 3;
    public static final byte EXPR_ASSIGN_MULT = 4;
    public static final byte EXPR_ASSIGN_DIV = 5;
    public static final byte EXPR_ASSIGN_AND = 6;
    public static final byte EXPR_ASSIGN_OR = 7;
    public static final byte EXPR_ASSIGN_XOR = 8;
    public static final byte EXPR_ASSIGN_MOD = 9;
    public static final byte EXPR_ASSIGN_LSHIFT = 10;
    public static final byte EXPR_ASSIGN_RSHIFT = 11;
    public static final byte EXPR_ASSIGN_ROTATE = 12;
    public static final byte EXPR_QUESTION = 15;
    public static final byte EXPR_LOGICAL_OR = 20;
    public static final byte EXPR_LOGICAL_AND = 21;
    public static final byte EXPR_BINARY_OR = 22;
    public static final byte EXPR_BINARY_AND = 23;
    public static final byte EXPR_BINARY_XOR = 24;
    public static final byte EXPR_COMPARE_EQ = 25;
    public static final byte EXPR_COMPARE_NE = 26;
    public static final byte EXPR_COMPARE_LT = 27;
    public static final byte EXPR_COMPARE_GT = 28;
    public static final byte EXPR_COMPARE_LE = 29;
    public static final byte EXPR_COMPARE_GE = 30;
    public static final byte EXPR_SHIFT_LEFT = 31;
    public static final byte EXPR_SHIFT_RIGHT = 32;
    public static final byte EXPR_ROTATE_RIGHT = 33;
    public static final byte EXPR_MATH_ADD = 34;
    public static final byte EXPR_MATH_MINUS = 35;
    public static final byte EXPR_MATH_MULT = 36;
    public static final byte EXPR_MATH_DIV = 37;
    public static final byte EXPR_MATH_MOD = 38;
    public static final byte EXPR_INSTANCEOF = 40;
    public static final byte EXPR_PREFIX_INCR = 45;
    public static final byte EXPR_PREFIX_DECR = 46;
    public static final byte EXPR_PREFIX_NOT = 47;
    public static final byte EXPR_PREFIX_TILDE = 48;
    public static final byte EXPR_PREFIX_PLUS = 49;
    public static final byte EXPR_PREFIX_MINUS = 50;
    public static final byte EXPR_POSTFIX_INCR = 51;
    public static final byte EXPR_POSTFIX_DECR = 52;
    public static final byte EXPR_CAST = 55;
    public static final byte EXPR_THIS = 60;
    public static final byte EXPR_SUPER = 61;
    public static final byte EXPR_LITERAL = 62;
    public static final byte EXPR_NEW = 63;
    public static final byte EXPR_IDENTIFIER = 64;
    public static final byte EXPR_CLASS = 65;
    public static final byte EXPR_DOT = 70;
    public static final byte EXPR_CALL = 71;
    public static final byte EXPR_ARRAY = 73;
    public static final byte EXPR_ARRAY_INIT = 74;
    // private variables to store parse tree
    private byte expr_code = 0;
    /**
     * Child walkers whose roles depend on expr_code: operand is the single child of unary, postfix
     * and cast forms, the qualifier of a member access, the callee of a call, the index of an
     * array access and the test of a conditional. lhs and rhs are the two sides of a binary form
     * and the two branches of a conditional; for an array access lhs is the indexed expression.
     * rhs also holds an array initializer bound by parseNew, or an allocation selected by
     * parseDot.
     */
    private Expression operand = null;
    private Expression lhs = null;
    private Expression rhs = null;
    /**
     * Type named by a cast or an instanceof; for a cast the same reference is also stored as
     * expr_type.
     */
    private TypeRef cast_type = null;
    /**
     * Result type of the expression, or null where no form sets it. When a name or member cannot
     * be found it holds a kind-14 TypeRef carrying the unresolved text instead of raising an
     * error, and most binary forms copy it from their left operand.
     */
    private TypeRef expr_type = null;
    /**
     * Type in which the expression's symbol lives: for a member access the qualifier's type the
     * member was looked up in, for a resolved name a kind-10 TypeRef built from the symbol's class
     * name; array accesses and calls copy it from their child.
     */
    private TypeRef expr_class = null;
    /**
     * Value known at bind time, or null: the boxed value of a literal, the initializer of a symbol
     * with both modifier bits 8 and 0x10 set, or the Class object of a class literal. The kind-74
     * literal also stores null, so null here does not by itself mean the value is unknown.
     */
    private Object expr_value = null;
    /**
     * Source text kept for rendering: the token text of a literal or name, the selector after a
     * member access, a call's method name taken from the callee's last token, or the type text of
     * a class literal.
     */
    private String expr_string = null;
    /**
     * Symbol the expression resolved to. Where a lookup returns several matches the first is kept,
     * and it stays null when a lone name is unresolved or a constructor lookup with no arguments
     * finds nothing.
     */
    private SymbolInfo expr_symbol = null;
    /**
     * Ordered child walkers added by addArgument: call and constructor arguments in source order,
     * array initializer elements, and each operand of a chain bound by the branch for four or more
     * children. It stays null until the first addition, which getArgCount reports as zero.
     */
    private Vector arguments = null;

    /**
     * Construct an expression walker
     * @param node the parse tree node
     * @param symbol_table symbol table for name lookup
     * @param root_symbol symbol being walked
     */
    public Expression(ParseNode node, SymbolTable symbol_table, Declaration root_symbol)
    {
        // Only hands the node and context to the superclass; no field of this class is bound until
        // execute or one of the parse methods runs on this walker.
        super(node, symbol_table, root_symbol);
    }

    /**
     * @return the expression code
     */
    public int getExprCode()
    {
        // The byte code widened to int; 0 means no form has set a code on this walker yet.
        return (this.expr_code);
    }

    /**
     * @return the currently bound operand
     */
    public Expression getOperand()
    {
        return (this.operand);
    }

    /**
     * @return the currently bound left-hand side
     */
    public Expression getLhs()
    {
        return (this.lhs);
    }

    /**
     * @return the currently bound right-hand side
     */
    public Expression getRhs()
    {
        return (this.rhs);
    }

    public int getKind()
    {
        return getExprCode();
    }

    /**
     * Returns operand, which is a qualifier only for member access and calls; for unary, cast,
     * array access and conditional forms the same field holds the operand, the index or the test.
     */
    public Expression getQualifier()
    {
        return getOperand();
    }

    public Expression getLeft()
    {
        return getLhs();
    }

    public Expression getRight()
    {
        return getRhs();
    }

    /**
     * Returns expr_class, the type the symbol was looked up in or declared by, not the
     * expression's own type.
     */
    public TypeRef getDeclaringType()
    {
        return getExprClass();
    }

    /**
     * Returns expr_string, which for literals is the token text as written, before any escape or
     * suffix is decoded.
     */
    public String getName()
    {
        return getExprString();
    }

    public Object getConstantValue()
    {
        return getValue();
    }

    public int getArgumentCount()
    {
        return getArgCount();
    }

    /**
     * Indexes the same list as getArgument, so callers should check getArgumentCount first; the
     * list exists only after the first addArgument.
     */
    public Expression getChild(int index)
    {
        return getArgument(index);
    }

    /**
     * @return the currently bound symbol information for the expression
     */
    public SymbolInfo getSymbol()
    {
        return (this.expr_symbol);
    }

    /**
     * @return the currently determined expression type
     */
    public TypeRef getType()
    {
        // Parent walkers read this right after running a child, for example to collect argument
        // types in parseCall and parseNew and to derive binary result types.
        return (this.expr_type);
    }

    /**
     * @return the type of the expression context (scope)
     */
    public TypeRef getExprClass()
    {
        return (this.expr_class);
    }

    /**
     * @return the text of the expression
     */
    public String getExprString()
    {
        return (this.expr_string);
    }

    /**
     * @return the value of the expression, if known
     */
    public Object getValue()
    {
        return (this.expr_value);
    }

    /**
     * @return number of arguments bound to this expression
     */
    public int getArgCount()
    {
        if (arguments == null) return (0);
        return (arguments.size());
    }

    /**
     * Add an argument to the list of bound arguments to the expression
     * @param arg argument expression
     */
    public void addArgument(Expression arg)
    {
        if (arguments == null) {
            // Capacity starts at one element and grows one slot at a time.
            arguments = new Vector(1, 1);
        }
        arguments.addElement(arg);
    }

    /**
     * Get one of the bound arguments to this expression
     * @param index 0-based index into argument list
     */
    public Expression getArgument(int index)
    {
        // Precondition: index is below getArgCount(). The cast holds because addArgument is the
        // only place in this class that adds elements, and it accepts only Expression.
        return ((Expression) (arguments.get(index)));
    }

    /**
     * Read one character of the text at pos[0], decoding a backslash escape.
     * On success pos[0] is moved past the character.
     * @return the character, or 0 at the end of the text or for an unknown escape
     * @throws ParseException2
     */
    public char readCharEscape(String text, int[] pos) throws ParseException2
    {
        // pos is a one-element array so the caller's cursor can be advanced past however many
        // characters an escape used; a plain character moves it by one.
        int index = pos[0];
        int length = text.length();
        if (index >= length) return ((char) 0);
        char ch = text.charAt(index++);
        // A backslash makes the next character the escape letter; start and end both mark the
        // position right after the backslash, which is where octal digits begin.
        if (ch == '\\') {
            int start = index;
            int end = index;
            char ch2 = text.charAt(index++);
            // The check comes after the escape letter is consumed, so an escape whose letter is
            // the last character of text yields 0. parseLiteral stops before the last character of
            // the token text, so an escape it decodes still has a character after it.
            if (index >= length) return ((char) 0);
            else {
                switch (ch2) {
                    case 'b':
                        ch = '\b';
                        break;
                    case 't':
                        ch = '\t';
                        break;
                    case 'n':
                        ch = '\n';
                        break;
                    case 'f':
                        ch = '\f';
                        break;
                    case 'r':
                        ch = '\r';
                        break;
                    case '\"':
                        ch = '\"';
                        break;
                    case '\'':
                        ch = '\'';
                        break;
                    case '\\':
                        ch = '\\';
                        break;
                    // octal escape
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                        // end counts the digits copied while index runs one character ahead, so
                        // resetting index to end puts back the character that stopped the loop.
                        // Tracing a quoted \101: start and end are 2, the loop reads 1, 0, 1 and
                        // the closing quote, end becomes 5, and substring(2, 5) is 101, which
                        // parses in base 8 as 65.
                        while (index < length && ch2 >= '0' && ch2 <= '7') {
                            ch2 = text.charAt(index++);
                            end++;
                        }
                        index = end;
                        ch = (char) Integer.parseInt(text.substring(start, end), 8);
                        break;
                    // handle unicode
                    case 'u':
                        end++;
                        ch2 = text.charAt(index);
                        // loop on hex digits
                        while (index < length &&
                                ((ch2 >= '0' && ch2 <= '9') ||
                                (ch2 >= 'a' && ch2 <= 'f') ||
                                (ch2 >= 'A' && ch2 <= 'F'))) {
                            index++;
                            end++;
                            if (index < length) ch2 = text.charAt(index);
                        }
                        // The digit run is appended to a decodeText result and read by
                        // Integer.decode, and the int is narrowed to a char.
                        ch = (char) Integer.decode(decodeText("") + text.substring(start + 1, end)).intValue();
                        break;
                    default:
                        return ((char) 0);
                }
            }
        }
        // Reached for plain characters and decoded escapes; this is the only place the advanced
        // index is written back to the caller's cursor.
        pos[0] = index;
        return (ch);
    }

    /**
     * Bind to a literal expression
     * @param node the parse tree node
     * @throws ParseException2
     */
    void parseLiteral(ParseNode node) throws ParseException2
    {
        // parseExpr reaches here from its ST_constant case after setting EXPR_LITERAL; this method
        // sets type, text and value but no kind code.
        if (node.getStatementType() != StatementTypes.ST_constant) {
            throw new ParseException2(decodeText(""));
        }
        final int[] pos = new int[1];
        JavaToken token;
        int index = 0;
        int count = node.getChildCount();
        if (count == 0) {
            throw new ParseException2(decodeText(""));
        }
        // The literal must be a token; a sub-node in the first position is rejected with
        // SyntaxError before any token is read.
        if (node.isChildNode(index)) {
            throw new SyntaxError(node.getChildNode(index));
        }
        token = node.getToken(index++);
        switch (token.getKind()) {
            case 60:
            case 61:
            case 62:
                // Token kinds 60 to 62 share one path: Long.decode accepts an optional sign and
                // the 0x, 0X, # and leading-0 radix prefixes, and intValue narrows the result.
                // Going through long lets text above the int range wrap instead of failing, so
                // 0xFFFFFFFF decodes to 4294967295 and is stored as -1.
                expr_type = new TypeRef(4);
                expr_string = token.getText();
                expr_value = new Integer(Long.decode(expr_string).intValue());
                break;
            case 63:
                {
                    // Kind 63 gets TypeRef(5) and a Long value.
                    expr_type = new TypeRef(5);
                    expr_string = token.getText();
                    int length = expr_string.length();
                    char suffix = expr_string.charAt(length - 1);
                    // strip a trailing 'l' or 'L' before decoding
                    if (suffix != 'l' && suffix != 'L') {
                        expr_value = Long.decode(expr_string);
                    } else {
                        // Long.decode rejects a trailing type letter, so 10L is decoded from the
                        // text 10; text without the letter is decoded as it stands.
                        expr_value = Long.decode(expr_string.substring(0, length - 1));
                    }
                    break;
                }
            case 66:
                expr_type = new TypeRef(6);
                expr_string = token.getText();
                // Float.valueOf and Double.valueOf accept a trailing f, F, d or D themselves, so
                // unlike kind 63 nothing is stripped for kinds 66 and 67.
                expr_value = Float.valueOf(expr_string);
                break;
            case 67:
                expr_type = new TypeRef(7);
                expr_string = token.getText();
                expr_value = Double.valueOf(expr_string);
                break;
            case 70:
                expr_type = new TypeRef(8);
                expr_string = token.getText();
                // Kinds 70 and 71 share TypeRef(8) and differ only in the boxed Boolean;
                // comparison and logical forms in parseExpr give their results this same
                // TypeRef(8).
                expr_value = new Boolean(true);
                break;
            case 71:
                expr_type = new TypeRef(8);
                expr_string = token.getText();
                expr_value = new Boolean(false);
                break;
            case 72:
                // Decoding starts at index 1, past the token's first character, and one character
                // is read; for the token text 'a' the value is a, and a backslash followed by t
                // between the quotes gives a tab.
                pos[0] = 1;
                expr_type = new TypeRef(3);
                expr_string = token.getText();
                expr_value = new Character(readCharEscape(expr_string, pos));
                break;
            case 73:
                {
                    // Characters between the first and last of the token text are decoded one at a
                    // time and appended, and the loop jumps to pos[0] so an escape's full width is
                    // skipped. For the characters a, backslash, t, b between quotes, indexes 1, 2
                    // and 4 are visited and the value is the three characters a, tab and b.
                    expr_type = new TypeRef(10, decodeText(""));
                    expr_string = token.getText();
                    expr_value = "";
                    int length = expr_string.length();
                    // decode the characters between the quotes
                    for (int char_index = 1; char_index < length - 1; char_index = pos[0]) {
                        pos[0] = char_index;
                        expr_value = ((String) expr_value)
                                .concat(new Character(readCharEscape(expr_string, pos)).toString());
                    }
                    break;
                }
            case 74:
                // Kind 74 gets TypeRef(12) and leaves expr_value null.
                expr_type = new TypeRef(12);
                expr_string = token.getText();
                expr_value = null;
                break;
            default:
                throw new SyntaxError(token);
        }
        // A constant node with any child after its token is malformed.
        if (index != count) {
            throw new SyntaxError();
        }
    }

    /**
     * Resolve a (possibly dotted) name
     * @param node the parse tree node
     * @param arg_types list of arguments that name must match if resolving to a
     *        method
     * @return match result with best matching symbol
     * @throws ParseException2
     */
    public SymbolInfo resolveName(ParseNode node, Vector arg_types) throws ParseException2
    {
        // Called from parseExpr's ST_identifier case; unlike the lone-token name path there, this
        // method raises an error rather than binding an unresolved name.
        if (node.getStatementType() != StatementTypes.ST_identifier) {
            throw new ParseException2(decodeText(""));
        }
        SymbolInfo[] found_symbols;
        int index = 0;
        int count = node.getChildCount();
        // The first segment must be a kind-4 token. arg_types is passed only when it is also the
        // last segment, so a single name is looked up with the argument types while a leading
        // qualifier is looked up without them.
        if (index < count && node.isTokenOfType(index, 4)) {
            String identifier = node.getToken(index++).getText();
            if (index == count) {
                found_symbols = getSymbolTable().findSymbols(identifier, getEnclosingNamespace(), arg_types);
            } else {
                found_symbols = getSymbolTable().findSymbols(identifier, getEnclosingNamespace());
            }
            // A null result and a wrong match count are reported differently: null raises
            // SignatureParseException built with the segment's text, while zero or several matches
            // raise ParseException2.
            if (found_symbols == null) {
                throw new SignatureParseException(identifier);
            }
            if (found_symbols.length != 1) {
                throw new ParseException2(decodeText(""));
            }
            expr_symbol = found_symbols[0];
        } else {
            throw new ParseException2(decodeText(""));
        }
        // Each further segment is looked up as a member of the previous match's symbol type, and a
        // kind-88 token before it is skipped. For three names joined by two kind-88 tokens, the
        // first is found in the enclosing namespace, the second in its type with null argument
        // types, and the third in the second's type with arg_types. expr_symbol is overwritten at
        // each step and ends as the last match.
        while (index + 1 < count) {
            if (node.isTokenOfType(index, 88)) {
                ++index;
            }
            if (node.isTokenOfType(index, 4)) {
                String selector = node.getToken(index++).getText();
                if (index == count) {
                    found_symbols = getSymbolTable().findMembers(selector, found_symbols[0].getSymbolType(), arg_types);
                } else {
                    found_symbols = getSymbolTable().findMembers(selector, found_symbols[0].getSymbolType(), null);
                }
                if (found_symbols == null) {
                    throw new SignatureParseException(selector);
                }
                if (found_symbols.length != 1) {
                    throw new ParseException2(decodeText(""));
                }
                expr_symbol = found_symbols[0];
            } else {
                throw new ParseException2(decodeText(""));
            }
        }
        // A trailing kind-88 token is left unconsumed because the loop needs at least two more
        // children, so it ends here as a SyntaxError.
        if (index != count) {
            throw new SyntaxError();
        }
        // The returned symbol is the same one left in expr_symbol.
        return (found_symbols[0]);
    }

    /**
     * Bind to an object or array allocation expression
     * @param node the parse tree node
     * @throws ParseException2
     */
    void parseNew(ParseNode node) throws ParseException2
    {
        // parseNew does not set expr_code; parseExpr sets EXPR_NEW before calling it, while
        // parseDot calls it directly on a fresh walker.
        if (node.getStatementType() != StatementTypes.ST_new_expression) {
            throw new ParseException2(decodeText(""));
        }
        int index = 0;
        int count = node.getChildCount();
        // The node must begin with a kind-38 token and then an ST_type child, whose evalExpr
        // result becomes expr_type before any argument is bound.
        if (index < count && node.isTokenOfType(index, 38)) {
            ++index;
        } else {
            throw new TokenException(38);
        }
        if (index < count && node.isChildNodeOfType(index, StatementTypes.ST_type)) {
            expr_type = evalExpr(node.getChildNode(index++));
        } else {
            throw new ParseException2(decodeText(""));
        }
        // Two shapes may follow the type: a kind-80 token, an argument node and a closing kind-81
        // token, or an array declarator. If neither follows, the node must end right after the
        // type.
        if (index < count && node.isTokenOfType(index, 80)) {
            ++index;
            final ParseNode argument;
            Expression arg_expr;
            final Vector arg_types = new Vector(1, 1);
            argument = node.getChildNode(index++);
            int child_index = 0;
            int child_count = argument.getChildCount();
            // Each ST_expr child of the argument node is bound in order, kept in arguments, and
            // its type collected for the constructor lookup; an optional kind-87 token after an
            // argument is skipped. The loop stops at the first child that is not an ST_expr, and
            // the argument node's remaining children are not checked.
            while (
                    child_index < child_count
                            && argument.isChildNodeOfType(child_index, StatementTypes.ST_expr)) {
                arg_expr = new Expression(argument.getChildNode(child_index++), getSymbolTable(), getParent());
                arg_expr.run();
                addArgument(arg_expr);
                arg_types.add(arg_expr.getType());
                if (child_index < child_count && argument.isTokenOfType(child_index, 87)) {
                    ++child_index;
                }
            }
            if (index < count && node.isTokenOfType(index, 81)) {
                ++index;
                SymbolInfo[] found_symbols;
                // The constructor is looked up as a member of the created type under the type's
                // own name, with the collected argument types.
                found_symbols = getSymbolTable().findMembers(expr_type.getTypeName(), expr_type, arg_types);
                // A missing match is an error only when arguments were given; with no arguments
                // expr_symbol becomes null and binding continues. With several matches the first
                // is kept.
                if (arg_types.size() > 0 && (found_symbols == null || found_symbols.length <= 0)) {
                    throw new ParseException2(decodeText("")
                            + expr_type.getTypeName());
                }
                if (found_symbols != null && found_symbols.length > 0) {
                    expr_symbol = found_symbols[0];
                } else {
                    expr_symbol = null;
                }
                // An ST_objblock child after the closing token is stepped over without being
                // bound.
                if (index < count && node.isChildNodeOfType(index, StatementTypes.ST_objblock)) {
                    ++index;
                }
            } else {
                throw new ParseException2(decodeText(""));
            }
        } else if (index < count && node.isChildNodeOfType(index, StatementTypes.ST_array_declarator)) {
            // evalIndex's result, computed from the declarator and the type read above, replaces
            // expr_type; an ST_array_init child that follows is bound as rhs.
            expr_type = evalIndex(node.getChildNode(index++), expr_type);
            if (index < count
                    && node.isChildNodeOfType(index, StatementTypes.ST_array_init)) {
                rhs = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
                rhs.run();
            }
        }
        if (index != count) {
            throw new SyntaxError();
        }
    }

    /**
     * Bind to a field access or member selection
     * @param node the parse tree node
     * @param arg_types list of arguments to match if initial call resolves to a
     *                    method
     * @return match result
     * @throws ParseException2
     */
    SymbolInfo[] parseDot(ParseNode node, Vector arg_types) throws ParseException2
    {
        // expr_code starts as EXPR_DOT and is changed to EXPR_CLASS only for a kind-17 selector.
        if (node.getStatementType() != StatementTypes.ST_member_access) {
            throw new ParseException2(decodeText(""));
        }
        SymbolInfo[] found_symbols = null;
        JavaToken token;
        expr_code = EXPR_DOT;
        int index = 0;
        int count = node.getChildCount();
        // The qualifier can be one of four node kinds. An ST_expr is run as a full expression;
        // nested member access, index and call nodes are bound by calling their parse method
        // directly, and a nested member access gets null argument types so that only the outermost
        // selector is looked up with a call's argument types.
        if (index < count && node.isChildNodeOfType(index, StatementTypes.ST_expr)) {
            operand = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
            operand.run();
        } else if (index < count
                && node.isChildNodeOfType(index, StatementTypes.ST_member_access)) {
            operand = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
            operand.parseDot(operand.getTree(), null);
        } else if (index < count
                && node.isChildNodeOfType(index, StatementTypes.ST_index_op)) {
            operand = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
            operand.parseArrayAccess(operand.getTree());
        } else if (index < count
                && node.isChildNodeOfType(index, StatementTypes.ST_method_call)) {
            operand = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
            operand.parseCall(operand.getTree());
        } else {
            throw new ParseException2(decodeText(""));
        }
        // The qualifier's type is where the selector is looked up, so it is also what
        // getDeclaringType reports.
        expr_class = operand.expr_type;
        if (index < count && node.isTokenOfType(index, 88)) {
            ++index;
            // A kind-4 selector is looked up as a member of the qualifier's type with arg_types.
            // No match is not an error: the type becomes a kind-14 TypeRef built from the
            // qualifier's class name and the selector text, and expr_symbol stays null. With one
            // or more matches the first match gives both the type and the symbol.
            if (index < count && node.isTokenOfType(index, 4)) {
                token = node.getToken(index++);
                expr_string = token.getText();
                found_symbols = getSymbolTable().findMembers(token.getText(), operand.expr_type, arg_types);
                if (found_symbols == null || found_symbols.length == 0) {
                    expr_type = new TypeRef(14, operand.expr_type.getClassName() + ""
                            + token.getText());
                } else if (found_symbols.length == 1) {
                    expr_type = new TypeRef(found_symbols[0]);
                    expr_symbol = found_symbols[0];
                } else {
                    expr_type = new TypeRef(found_symbols[0]);
                    expr_symbol = found_symbols[0];
                }
            } else if (index < count
                    && node.isTokenOfType(index, 50)) {
                // A kind-50 selector records its text and sets no type or symbol.
                expr_string = node.getToken(index++).getText();
            } else if (index < count
                    && node.isTokenOfType(index, 17)) {
                // A kind-17 selector makes this a class literal whose value is the Class object of
                // the qualifier's type.
                expr_string = node.getToken(index++).getText();
                expr_type = new TypeRef(10, decodeText(""));
                expr_value = operand.expr_type.getTypeClass();
                expr_code = EXPR_CLASS;
            } else if (index < count
                    && node.isTokenOfType(index, 47)) {
                // A kind-47 selector takes its type from the superclass of the qualifier type's
                // Class, so getTypeClass must return a non-null Class here.
                expr_string = node.getToken(index++).getText();
                expr_type = new TypeRef(operand.expr_type.getTypeClass().getSuperclass());
            } else if (index < count
                    && node.isChildNodeOfType(index, StatementTypes.ST_new_expression)) {
                // An allocation after the separator is bound as rhs by parseNew directly, and the
                // result type is the qualifier's type rather than the type the allocation names.
                ParseNode new_node = node.getChildNode(index++);
                rhs = new Expression(new_node, getSymbolTable(), getParent());
                rhs.parseNew(new_node);
                expr_type = operand.expr_type;
            } else {
                throw new ParseException2(decodeText(""));
            }
        } else {
            throw new ParseException2(decodeText(""));
        }
        if (index != count) {
            throw new SyntaxError();
        }
        // found_symbols is assigned only for a kind-4 selector; for the other selector forms null
        // is returned.
        return (found_symbols);
    }

    /**
     * Bind to an array access expression
     * @param node the parse tree node
     * @throws ParseException2
     */
    void parseArrayAccess(ParseNode node) throws ParseException2
    {
        // parseArrayAccess does not set expr_code; parseExpr sets EXPR_ARRAY before calling it.
        if (node.getStatementType() != StatementTypes.ST_index_op) {
            throw new ParseException2(decodeText(""));
        }
        int index = 0;
        int count = node.getChildCount();
        // The indexed expression is bound as lhs, and the access takes the element type of lhs's
        // type and lhs's declaring class.
        if (index < count && node.isChildNodeOfType(index, StatementTypes.ST_expr)) {
            lhs = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
            lhs.run();
            expr_type = lhs.getType().getElementType();
            expr_class = lhs.expr_class;
        } else {
            throw new ParseException2(decodeText(""));
        }
        // After lhs the node must hold a kind-84 token, the index as an ST_expr bound into
        // operand, and a kind-85 token, with nothing after them.
        if (index < count && node.isTokenOfType(index, 84)) {
            ++index;
            if (index < count && node.isChildNodeOfType(index, StatementTypes.ST_expr)) {
                operand = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
                operand.run();
            } else {
                throw new ParseException2(decodeText(""));
            }
        } else {
            throw new ParseException2(decodeText(""));
        }
        if (index < count && node.isTokenOfType(index, 85)) {
            ++index;
        } else {
            throw new ParseException2(decodeText(""));
        }
        if (index != count) {
            throw new SyntaxError();
        }
    }

    /**
     * Bind to a method invocation expression
     * @param node the parse tree node
     * @throws ParseException2
     */
    void parseCall(ParseNode node) throws ParseException2
    {
        if (node.getStatementType() != StatementTypes.ST_method_call) {
            throw new ParseException2(decodeText(""));
        }
        JavaToken token;
        Expression expr;
        expr_code = EXPR_CALL;
        int index = 0;
        int count = node.getChildCount();
        final ParseNode arguments;
        int arg_index;
        int child_count = 0;
        ParseNode expr_node;
        // The callee is a single ST_expr or ST_member_access child; it is read here but bound only
        // after the arguments.
        if (index < count && node.isChildNodeOfType(index, StatementTypes.ST_expr)) {
            expr_node = node.getChildNode(index++);
        } else if (index < count
                && node.isChildNodeOfType(index, StatementTypes.ST_member_access)) {
            expr_node = node.getChildNode(index++);
        } else {
            throw new ParseException2(decodeText(""));
        }
        // The callee's last token names the method when it is a kind-4 token, and that text is
        // what toString prints after the callee; for any other last token expr_string stays unset.
        token = expr_node.findLastToken();
        if (token != null && token.getKind() == 4) {
            expr_string = token.getText();
        }
        if (index < count && node.isTokenOfType(index, 80)) {
            ++index;
            final Vector arg_types = new Vector(1, 1);
            // An ST_expr_list child must follow the opening kind-80 token; without one the call
            // fails with ParseException2, whatever the number of arguments.
            if (index < count
                    && node.isChildNodeOfType(index, StatementTypes.ST_expr_list)) {
                arguments = node.getChildNode(index++);
                arg_index = 0;
                child_count = arguments.getChildCount();
                // Arguments are bound left to right before the callee, each kept in arguments and
                // its type appended to arg_types. Optional kind-87 tokens between them and one
                // kind-86 token at the end are skipped, and anything else left in the list is a
                // SyntaxError.
                while (
                        arg_index < child_count
                                && arguments.isChildNodeOfType(arg_index, StatementTypes.ST_expr)) {
                    expr = new Expression(arguments.getChildNode(arg_index++), getSymbolTable(), getParent());
                    expr.run();
                    addArgument(expr);
                    arg_types.add(expr.getType());
                    if (arg_index < child_count && arguments.isTokenOfType(arg_index, 87)) {
                        ++arg_index;
                    }
                }
                if (arg_index < child_count
                        && arguments.isTokenOfType(arg_index, 86)) {
                    ++arg_index;
                }
                if (arg_index != child_count) {
                    throw new SyntaxError();
                }
            } else {
                throw new ParseException2(decodeText(""));
            }
            if (index < count && node.isTokenOfType(index, 81)) {
                ++index;
                if (index < count && node.isTokenOfType(index, 86)) {
                    ++index;
                }
                // The callee is bound last because its lookup needs arg_types. It is bound as a
                // fresh walker whose type, declaring class and symbol are then copied, so the
                // call's type is the type derived from the resolved method symbol.
                operand = new Expression(expr_node, getSymbolTable(), getParent());
                if (expr_node.getStatementType() == StatementTypes.ST_expr) {
                    try {
                        // An ST_expr callee is bound through parseExpr with the argument types; a
                        // ParseException2 from it goes to onError instead of propagating, in which
                        // case the call's type, class and symbol are not copied and the rest of
                        // the call is still checked.
                        operand.parseExpr(expr_node, arg_types);
                        expr_type = operand.expr_type;
                        expr_class = operand.expr_class;
                        expr_symbol = operand.expr_symbol;
                    } catch (ParseException2 e) {
                        onError(e);
                    }
                } else if (expr_node.getStatementType() == StatementTypes.ST_member_access) {
                    // A member-access callee passes arg_types to parseDot so the selector is
                    // looked up with them; errors here propagate to the caller.
                    operand.parseDot(expr_node, arg_types);
                    expr_type = operand.expr_type;
                    expr_class = operand.expr_class;
                    expr_symbol = operand.expr_symbol;
                } else {
                    throw new ParseException2(decodeText(""));
                }
            } else {
                throw new ParseException2(decodeText(""));
            }
        } else {
            throw new ParseException2(decodeText(""));
        }
        if (index != count) {
            throw new SyntaxError();
        }
    }

    /**
     * Bind to an array initializer
     * @param node the parse tree node
     * @throws ParseException2
     */
    public void parseArrayInit(ParseNode node) throws ParseException2
    {
        // Called from parseExpr for ST_array_init nodes; it sets its own kind code and binds the
        // elements but sets no expr_type.
        if (node.getStatementType() != StatementTypes.ST_array_init) {
            throw new ParseException2(decodeText(""));
        }
        Expression expr;
        int index = 0;
        int count = node.getChildCount();
        expr_code = EXPR_ARRAY_INIT;
        // The node must open with a kind-82 token and close with a kind-83 token; ST_expr elements
        // between them are bound in order into arguments, with an optional kind-87 token after
        // each.
        if (index < count && node.isTokenOfType(index, 82)) {
            ++index;
        } else {
            throw new ParseException2(decodeText(""));

        }
        while (index < count
                && node.isChildNodeOfType(index, StatementTypes.ST_expr)) {
            expr = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
            expr.run();
            addArgument(expr);
            if (index < count && node.isTokenOfType(index, 87)) {
                ++index;
            }
        }
        if (index < count && node.isTokenOfType(index, 83)) {
            ++index;
        } else {
            throw new ParseException2(decodeText(""));
        }
        if (index != count) {
            throw new SyntaxError();
        }
    }

    /**
     * Execute this expression scan
     * @throws ParseException2
     */
    public void execute(ParseNode node) throws ParseException2
    {
        // With null argument types, a name at the top of the expression is looked up without any
        // call's argument types; parseCall is what supplies them to its callee.
        parseExpr(node, null);
    }

    /**
     * Define bindings for this symbol
     * @param node the parse tree node to walk
     */
    public void bind(ParseNode node)
    {
    }

    /**
     * Bind to an expression
     * @param node the parse tree node
     * @param arg_types list of arguments to match if initial call resolves to a
     *                     method
     * @throws ParseException2
     */
    private void parseExpr(ParseNode node, Vector arg_types) throws ParseException2
    {
        // An ST_array_init node is accepted where an expression is expected and handed to
        // parseArrayInit before the ST_expr check, so an initializer can be bound by the same
        // walker as an expression.
        if (node.getStatementType() == StatementTypes.ST_array_init) {
            parseArrayInit(node);
            return;
        }
        if (node.getStatementType() != StatementTypes.ST_expr) {
            throw new ParseException2(decodeText(""));
        }
        JavaToken token;
        int index = 0;
        int count = node.getChildCount();
        if (count == 0) {
            throw new ParseException2(decodeText(""));
        }
        // The first child decides the form: a sub-node is dispatched on its statement type, while
        // a leading token covers names, the kind-47 and kind-50 tokens, a kind-80 wrapper and
        // prefix operators.
        if (node.isChildNode(index)) {
            ParseNode new_node;
            Expression argument;
            Expression new_expr;
            int child_index = 0;
            int child_count = 0;
            new_node = node.getChildNode(index++);
            child_count = new_node.getChildCount();
            switch (new_node.getStatementType()) {
                case StatementTypes.ST_type:
                    // a type followed by a class literal suffix
                    if (index + 1 < count && node.isTokenOfType(index, 88) && node.isTokenOfType(index + 1, 17)) {
                        ++index;
                        ++index;
                        TypeRef class_type = evalExpr(new_node);
                        if (class_type != null) {
                            expr_value = class_type.getTypeClass();
                        }
                        expr_string = new_node.toString();
                        expr_type = new TypeRef(10, decodeText(""));
                        expr_code = EXPR_CLASS;
                    }
                    break;
                case StatementTypes.ST_expr:
                    // With an ST_expr first child, the number of children of this node picks the
                    // shape: one child is bound into this same walker through execute, so its
                    // fields become this node's; two mean a postfix or trailing token; three a
                    // binary or instanceof form; more an operator chain.
                    switch (node.getChildCount()) {
                        case 0:
                            throw new ParseException2(decodeText(""));
                        case 1:
                            execute(new_node);
                            break;
                        case 2:
                            // Kinds 103 and 104 are read as postfix operators here, after the
                            // operand, and as prefix operators in the token branch below, so only
                            // their position decides. Either way operand holds the child and the
                            // type is copied from it.
                            if (node.isTokenOfType(index, 103)) {
                                operand = new Expression(new_node, getSymbolTable(), getParent());
                                operand.run();
                                expr_code = EXPR_POSTFIX_INCR;
                                expr_type = operand.expr_type;
                                ++index;
                                break;
                            }
                            if (node.isTokenOfType(index, 104)) {
                                operand = new Expression(new_node, getSymbolTable(), getParent());
                                operand.run();
                                expr_code = EXPR_POSTFIX_DECR;
                                expr_type = operand.expr_type;
                                ++index;
                                break;
                            }
                            // A trailing kind-86 token after a nested expression is dropped and
                            // the expression is bound in place.
                            if (node.isTokenOfType(index, 86)) {
                                execute(new_node);
                                ++index;
                                break;
                            }
                            // Any other second child is a SyntaxError pointing at that token or
                            // node.
                            if (node.isToken(index)) {
                                throw new SyntaxError(node.getToken(index));
                            }
                            throw new SyntaxError(node.getChildNode(index));
                        case 3:
                            // The left side is bound before the operator is read, so lhs is
                            // already set when a bad operator token raises SyntaxError.
                            lhs = new Expression(new_node, getSymbolTable(), getParent());
                            lhs.run();
                            if (index < count && node.isToken(index)) {
                                token = node.getToken(index);
                                // Kinds 105 and 106 map to binary add and minus here, but to
                                // prefix plus and minus in the token branch; kinds 93 and 94 are
                                // not accepted between two operands.
                                switch (token.getKind()) {
                                    case 33:
                                        expr_code = EXPR_INSTANCEOF;
                                        break;
                                    case 90:
                                        expr_code = EXPR_ASSIGN;
                                        break;
                                    case 91:
                                        expr_code = EXPR_COMPARE_GT;
                                        break;
                                    case 92:
                                        expr_code = EXPR_COMPARE_LT;
                                        break;
                                    case 97:
                                        expr_code = EXPR_COMPARE_EQ;
                                        break;
                                    case 98:
                                        expr_code = EXPR_COMPARE_LE;
                                        break;
                                    case 99:
                                        expr_code = EXPR_COMPARE_GE;
                                        break;
                                    case 100:
                                        expr_code = EXPR_COMPARE_NE;
                                        break;
                                    case 101:
                                        expr_code = EXPR_LOGICAL_AND;
                                        break;
                                    case 102:
                                        expr_code = EXPR_LOGICAL_OR;
                                        break;
                                    case 105:
                                        expr_code = EXPR_MATH_ADD;
                                        break;
                                    case 106:
                                        expr_code = EXPR_MATH_MINUS;
                                        break;
                                    case 107:
                                        expr_code = EXPR_MATH_MULT;
                                        break;
                                    case 108:
                                        expr_code = EXPR_MATH_DIV;
                                        break;
                                    case 109:
                                        expr_code = EXPR_BINARY_AND;
                                        break;
                                    case 110:
                                        expr_code = EXPR_BINARY_OR;
                                        break;
                                    case 111:
                                        expr_code = EXPR_BINARY_XOR;
                                        break;
                                    case 112:
                                        expr_code = EXPR_MATH_MOD;
                                        break;
                                    case 113:
                                        expr_code = EXPR_ASSIGN_PLUS;
                                        break;
                                    case 114:
                                        expr_code = EXPR_ASSIGN_MINUS;
                                        break;
                                    case 115:
                                        expr_code = EXPR_ASSIGN_MULT;
                                        break;
                                    case 116:
                                        expr_code = EXPR_ASSIGN_DIV;
                                        break;
                                    case 117:
                                        expr_code = EXPR_ASSIGN_AND;
                                        break;
                                    case 118:
                                        expr_code = EXPR_ASSIGN_OR;
                                        break;
                                    case 119:
                                        expr_code = EXPR_ASSIGN_XOR;
                                        break;
                                    case 120:
                                        expr_code = EXPR_ASSIGN_MOD;
                                        break;
                                    case 121:
                                        expr_code = EXPR_SHIFT_LEFT;
                                        break;
                                    case 122:
                                        expr_code = EXPR_SHIFT_RIGHT;
                                        break;
                                    case 123:
                                        expr_code = EXPR_ROTATE_RIGHT;
                                        break;
                                    case 124:
                                        expr_code = EXPR_ASSIGN_LSHIFT;
                                        break;
                                    case 125:
                                        expr_code = EXPR_ASSIGN_RSHIFT;
                                        break;
                                    case 126:
                                        expr_code = EXPR_ASSIGN_ROTATE;
                                        break;
                                    default:
                                        throw new SyntaxError(node.getToken(index));
                                }
                                // The operator token is stepped over and an ST_expr right side is
                                // bound as rhs. Otherwise evalSafe's result for the ST_type
                                // becomes cast_type and the result is TypeRef(8), the type the
                                // true and false literals get.
                                if (++index < count && node.isChildNodeOfType(index, StatementTypes.ST_expr)) {
                                    rhs = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
                                    rhs.run();
                                } else {
                                    // only instanceof may be followed by a type
                                    if (expr_code != EXPR_INSTANCEOF || index >= count
                                            || !node.isChildNodeOfType(index, StatementTypes.ST_type)) {
                                        throw new ParseException2(decodeText(""));
                                    }
                                    cast_type = evalSafe(node.getChildNode(index++));
                                    expr_type = new TypeRef(8);
                                }
                                // Comparisons and logical forms get a fresh TypeRef(8), while
                                // assignment, bitwise, shift and arithmetic forms copy the left
                                // operand's type without looking at the right: 1 < 2 yields
                                // TypeRef(8), and 1 + 2 takes the TypeRef(4) of its left literal.
                                // instanceof keeps the type set above.
                                switch (expr_code) {
                                    case EXPR_ASSIGN:
                                    case EXPR_ASSIGN_PLUS:
                                    case EXPR_ASSIGN_MINUS:
                                    case EXPR_ASSIGN_MULT:
                                    case EXPR_ASSIGN_DIV:
                                    case EXPR_ASSIGN_AND:
                                    case EXPR_ASSIGN_OR:
                                    case EXPR_ASSIGN_XOR:
                                    case EXPR_ASSIGN_MOD:
                                    case EXPR_ASSIGN_LSHIFT:
                                    case EXPR_ASSIGN_RSHIFT:
                                    case EXPR_ASSIGN_ROTATE:
                                        expr_type = lhs.expr_type;
                                        break;
                                    case EXPR_LOGICAL_OR:
                                    case EXPR_LOGICAL_AND:
                                        expr_type = new TypeRef(8);
                                        break;
                                    case EXPR_BINARY_OR:
                                    case EXPR_BINARY_AND:
                                    case EXPR_BINARY_XOR:
                                        expr_type = lhs.expr_type;
                                        break;
                                    case EXPR_COMPARE_EQ:
                                    case EXPR_COMPARE_NE:
                                    case EXPR_COMPARE_LT:
                                    case EXPR_COMPARE_GT:
                                    case EXPR_COMPARE_LE:
                                    case EXPR_COMPARE_GE:
                                        expr_type = new TypeRef(8);
                                        break;
                                    case EXPR_SHIFT_LEFT:
                                    case EXPR_SHIFT_RIGHT:
                                    case EXPR_ROTATE_RIGHT:
                                        expr_type = lhs.expr_type;
                                        break;
                                    case EXPR_MATH_ADD:
                                    case EXPR_MATH_MINUS:
                                    case EXPR_MATH_MULT:
                                    case EXPR_MATH_DIV:
                                    case EXPR_MATH_MOD:
                                        expr_type = lhs.expr_type;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }
                            // A three-child node whose middle child is not a token is a
                            // SyntaxError.
                            throw new SyntaxError(node.getChildNode(index));
                        default:
                            {
                                // With four or more children, operands alternate with operator
                                // tokens. Each operand is added to arguments; the first becomes
                                // lhs and, after the loop, the last becomes rhs. Only the first
                                // operator's kind sets expr_code, and later tokens are stepped
                                // over without reading their kind: three operands joined by
                                // kind-105 tokens give EXPR_MATH_ADD with three arguments.
                                argument = new Expression(new_node, getSymbolTable(), getParent());
                                argument.run();
                                addArgument(argument);
                                lhs = argument;
                                if (index < count && node.isToken(index)) {
                                    token = node.getToken(index);
                                    // The chain form accepts fewer operators than the three-child
                                    // form: only kinds 90, 101, 102 and 105 to 112, so comparison,
                                    // shift and compound assignment tokens here raise SyntaxError.
                                    switch (token.getKind()) {
                                        case 90:
                                            expr_code = EXPR_ASSIGN;
                                            break;
                                        case 101:
                                            expr_code = EXPR_LOGICAL_AND;
                                            break;
                                        case 102:
                                            expr_code = EXPR_LOGICAL_OR;
                                            break;
                                        case 105:
                                            expr_code = EXPR_MATH_ADD;
                                            break;
                                        case 106:
                                            expr_code = EXPR_MATH_MINUS;
                                            break;
                                        case 107:
                                            expr_code = EXPR_MATH_MULT;
                                            break;
                                        case 108:
                                            expr_code = EXPR_MATH_DIV;
                                            break;
                                        case 109:
                                            expr_code = EXPR_BINARY_AND;
                                            break;
                                        case 110:
                                            expr_code = EXPR_BINARY_OR;
                                            break;
                                        case 111:
                                            expr_code = EXPR_BINARY_XOR;
                                            break;
                                        case 112:
                                            expr_code = EXPR_MATH_MOD;
                                            break;
                                        default:
                                            throw new SyntaxError(node.getToken(index));
                                    }
                                    // chain of operands joined by operator tokens
                                    while (index < count && node.isToken(index)) {
                                        // Each operator token must be followed by an ST_expr
                                        // operand, so a chain ending in a token raises
                                        // ParseException2.
                                        if (++index >= count || !node.isChildNodeOfType(index, StatementTypes.ST_expr)) {
                                            throw new ParseException2(decodeText(""));
                                        }
                                        new_expr = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
                                        new_expr.run();
                                        addArgument(new_expr);
                                        rhs = new_expr;
                                    }
                                    switch (expr_code) {
                                        case EXPR_ASSIGN:
                                        case EXPR_ASSIGN_PLUS:
                                        case EXPR_ASSIGN_MINUS:
                                        case EXPR_ASSIGN_MULT:
                                        case EXPR_ASSIGN_DIV:
                                        case EXPR_ASSIGN_AND:
                                        case EXPR_ASSIGN_OR:
                                        case EXPR_ASSIGN_XOR:
                                        case EXPR_ASSIGN_MOD:
                                        case EXPR_ASSIGN_LSHIFT:
                                        case EXPR_ASSIGN_RSHIFT:
                                        case EXPR_ASSIGN_ROTATE:
                                            // Argument 0 is the same walker as lhs, so these types
                                            // follow the same rule as the three-child form.
                                            expr_type = getArgument(0).expr_type;
                                            break;
                                        case EXPR_LOGICAL_OR:
                                        case EXPR_LOGICAL_AND:
                                            expr_type = new TypeRef(8);
                                            break;
                                        case EXPR_BINARY_OR:
                                        case EXPR_BINARY_AND:
                                        case EXPR_BINARY_XOR:
                                            expr_type = getArgument(0).expr_type;
                                            break;
                                        case EXPR_COMPARE_EQ:
                                        case EXPR_COMPARE_NE:
                                        case EXPR_COMPARE_LT:
                                        case EXPR_COMPARE_GT:
                                        case EXPR_COMPARE_LE:
                                        case EXPR_COMPARE_GE:
                                            expr_type = new TypeRef(8);
                                            break;
                                        case EXPR_SHIFT_LEFT:
                                        case EXPR_SHIFT_RIGHT:
                                        case EXPR_ROTATE_RIGHT:
                                            expr_type = getArgument(0).expr_type;
                                            break;
                                        case EXPR_MATH_ADD:
                                        case EXPR_MATH_MINUS:
                                        case EXPR_MATH_MULT:
                                        case EXPR_MATH_DIV:
                                        case EXPR_MATH_MOD:
                                            expr_type = getArgument(0).expr_type;
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                }
                                // Reached when the second child of a long chain is not a token.
                                throw new SyntaxError(node.getChildNode(index));
                            }
                    }
                    break;
                case StatementTypes.ST_typecast:
                    // The cast node's own children are read with child_index: a kind-80 token, an
                    // ST_type, a kind-81 token, then the operand. The operand may be an ST_expr,
                    // which is run, or a method call, bound through parseCall directly.
                    expr_code = EXPR_CAST;
                    if (child_index < child_count
                            && new_node.isTokenOfType(child_index, 80)) {
                        ++child_index;
                    } else {
                        throw new ParseException2(decodeText(""));
                    }
                    if (child_index < child_count
                            && new_node.isChildNodeOfType(child_index, StatementTypes.ST_type)) {
                        // evalSafe's result is both the expression's type and cast_type, so
                        // getType reports the cast type whatever the operand's type.
                        expr_type = evalSafe(new_node.getChildNode(child_index++));
                        cast_type = expr_type;
                    } else {
                        throw new ParseException2(decodeText(""));
                    }
                    if (child_index < child_count
                            && new_node.isTokenOfType(child_index, 81)) {
                        ++child_index;
                    } else {
                        throw new ParseException2(decodeText(""));
                    }
                    if (child_index < child_count
                            && new_node.isChildNodeOfType(child_index, StatementTypes.ST_expr)) {
                        operand = new Expression(new_node.getChildNode(child_index++), getSymbolTable(), getParent());
                        operand.run();
                    } else if (child_index < child_count
                            && new_node.isChildNodeOfType(child_index, StatementTypes.ST_method_call)) {
                        operand = new Expression(new_node.getChildNode(child_index++), getSymbolTable(), getParent());
                        operand.parseCall(operand.getTree());
                    } else {
                        throw new ParseException2(decodeText(""));
                    }
                    break;
                case StatementTypes.ST_method_call:
                    // parseCall sets EXPR_CALL and collects its own argument types, so the
                    // arg_types passed in here is not forwarded.
                    parseCall(new_node);
                    break;
                case StatementTypes.ST_index_op:
                    // The code is set here because parseArrayAccess leaves expr_code alone.
                    expr_code = EXPR_ARRAY;
                    parseArrayAccess(new_node);
                    break;
                case StatementTypes.ST_new_expression:
                    expr_code = EXPR_NEW;
                    parseNew(new_node);
                    break;
                case StatementTypes.ST_conditional_test:
                    // Children of the conditional node are read in order: the test into operand, a
                    // kind-95 token, the first branch into lhs, a kind-96 token, the second branch
                    // into rhs. The result type is the first branch's type; the second branch's
                    // type is not consulted.
                    expr_code = EXPR_QUESTION;
                    if (child_index < child_count
                            && new_node.isChildNodeOfType(child_index, StatementTypes.ST_expr)) {
                        operand = new Expression(new_node.getChildNode(child_index++), getSymbolTable(), getParent());
                        operand.run();
                        if (child_index < child_count
                                && new_node.isTokenOfType(child_index, 95)) {
                            ++child_index;
                        } else {
                            throw new ParseException2(decodeText(""));
                        }
                        if (child_index < child_count
                                && new_node.isChildNodeOfType(child_index, StatementTypes.ST_expr)) {
                            lhs = new Expression(new_node.getChildNode(child_index++), getSymbolTable(), getParent());
                            lhs.run();
                        } else {
                            throw new ParseException2(decodeText(""));
                        }
                        if (child_index < child_count
                                && new_node.isTokenOfType(child_index, 96)) {
                            ++child_index;
                        } else {
                            throw new ParseException2(decodeText(""));
                        }
                        if (child_index < child_count
                                && new_node.isChildNodeOfType(child_index, StatementTypes.ST_expr)) {
                            rhs = new Expression(new_node.getChildNode(child_index++), getSymbolTable(), getParent());
                            rhs.run();
                        } else {
                            throw new ParseException2(decodeText(""));
                        }
                        expr_type = lhs.expr_type;
                    } else {
                        throw new ParseException2(decodeText(""));
                    }
                    break;
                case StatementTypes.ST_member_access:
                    expr_code = EXPR_DOT;
                    // Forwarding arg_types lets a call whose callee is an ST_expr wrapping a
                    // member access look up the selector with the call's argument types, since
                    // parseCall calls parseExpr with them.
                    parseDot(new_node, arg_types);
                    break;
                case StatementTypes.ST_identifier:
                    {
                        // expr_string is the whole node's text with all segments, while the match
                        // is the last segment's symbol; resolveName throws instead of returning
                        // without a match.
                        expr_code = EXPR_IDENTIFIER;
                        expr_string = new_node.toString();
                        SymbolInfo match = resolveName(new_node, arg_types);
                        expr_type = new TypeRef(match);
                        expr_class = new TypeRef(10, match.getClassName());
                        // a static final symbol with an initializer has a known value
                        if (match != null
                                && (match.getModifierFlags() & 8) != 0
                                && (match.getModifierFlags() & 0x10) != 0
                                && match.getInitializer() != null) {
                            // Whatever getInitializer returns is stored as the value as it stands;
                            // it is not evaluated here.
                            expr_value = match.getInitializer();
                        }
                        break;
                    }
                case StatementTypes.ST_constant:
                    // parseLiteral sets type, text and value from the single token.
                    expr_code = EXPR_LITERAL;
                    parseLiteral(new_node);
                    break;
                default:
                    throw new SyntaxError(new_node);
            }
        } else {
            SymbolInfo[] found_symbols;
            token = node.getToken(index++);
            switch (token.getKind()) {
                // A lone kind-4 token is looked up directly in the enclosing namespace with
                // arg_types. Unlike resolveName, an unknown name is not an error: the type becomes
                // a kind-14 TypeRef of the name and symbol and class stay null; with several
                // matches the first is used.
                case 4:
                    expr_code = EXPR_IDENTIFIER;
                    expr_string = token.getText();
                    found_symbols = getSymbolTable().findSymbols(expr_string, getEnclosingNamespace(), arg_types);
                    if (found_symbols != null && found_symbols.length > 0) {
                        expr_symbol = found_symbols[0];
                        expr_type = new TypeRef(expr_symbol);
                        expr_class = new TypeRef(10, expr_symbol.getClassName());
                    } else {
                        expr_type = new TypeRef(14, expr_string);
                    }
                    // a static final symbol with an initializer has a known value
                    if (expr_symbol != null
                            && (expr_symbol.getModifierFlags() & 8) != 0
                            && (expr_symbol.getModifierFlags() & 0x10) != 0
                            && expr_symbol.getInitializer() != null) {
                        expr_value = expr_symbol.getInitializer();
                    }
                    break;
                case 47:
                    // The kind-47 token takes the enclosing namespace's extends class as its type
                    // and sets no symbol or text.
                    expr_code = EXPR_SUPER;
                    expr_type = getEnclosingNamespace().getExtendsClass();
                    break;
                case 50:
                    // For the kind-50 token the type is named after the enclosing namespace but
                    // its Class is taken from the namespace's extends class, and the symbol wraps
                    // the namespace itself, which the cast requires to be a TypeDeclarationNode.
                    expr_code = EXPR_THIS;
                    expr_type = new TypeRef(10, getEnclosingNamespace().getQualifiedName());
                    expr_type.setTypeClass(getEnclosingNamespace().getExtendsClass().getTypeClass());
                    expr_symbol = new SymbolInfo((TypeDeclarationNode) (getEnclosingNamespace()));
                    break;
                case 80:
                    // A kind-80 token must be followed by an ST_expr and a kind-81 token; the
                    // inner expression is bound into this same walker through execute, so no
                    // wrapper level remains in the bound tree.
                    if (index < count
                            && node.isChildNodeOfType(index, StatementTypes.ST_expr)) {
                        execute(node.getChildNode(index++));
                        if (index < count
                                && node.isTokenOfType(index, 81)) {
                            ++index;
                        } else {
                            throw new ParseException2(decodeText(""));
                        }
                    } else {
                        throw new ParseException2(decodeText(""));
                    }
                    break;
                case 93:
                    // Prefix forms take the next child, which must be a node, as operand and copy
                    // its type unchanged; kinds 93, 94 and 103 to 106 are handled alike apart from
                    // the code each sets.
                    operand = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
                    operand.run();
                    expr_code = EXPR_PREFIX_NOT;
                    expr_type = operand.expr_type;
                    break;
                case 94:
                    operand = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
                    operand.run();
                    expr_code = EXPR_PREFIX_TILDE;
                    expr_type = operand.expr_type;
                    break;
                case 103:
                    operand = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
                    operand.run();
                    expr_code = EXPR_PREFIX_INCR;
                    expr_type = operand.expr_type;
                    break;
                case 104:
                    operand = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
                    operand.run();
                    expr_code = EXPR_PREFIX_DECR;
                    expr_type = operand.expr_type;
                    break;
                case 105:
                    operand = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
                    operand.run();
                    expr_code = EXPR_PREFIX_PLUS;
                    expr_type = operand.expr_type;
                    break;
                case 106:
                    operand = new Expression(node.getChildNode(index++), getSymbolTable(), getParent());
                    operand.run();
                    expr_code = EXPR_PREFIX_MINUS;
                    expr_type = operand.expr_type;
                    break;
                default:
                    throw new SyntaxError(token);
            }
        }
        // One trailing kind-86 token is accepted after any form, and then every child of the node
        // must have been consumed.
        if (index < count
                && node.isTokenOfType(index, 86)) {
            ++index;
        }
        if (index != count) {
            throw new SyntaxError();
        }
    }

    /**
     * @return the text of the expression
     */
    public String toString()
    {
        // Arguments are rendered with their own toString and joined by a separator from
        // decodeText; the list text stays empty when no argument was added.
        String arglist = "";
        final String function;
        final String classname;
        final String type;
        if (arguments != null && arguments.size() > 0) {
            arglist = arguments.get(0).toString();
            for (int i = 1; i < arguments.size(); i++) {
                arglist = arglist + decodeText("") + arguments.get(i).toString();
            }
        }
        function = (expr_string != null) ? expr_string : "";
        classname = (expr_class != null) ? (decodeText("") + expr_class.getClassName()) : "";
        // Each rendering below begins with this prefix, built from expr_type's text and, when
        // known, the declaring class name; with no type the prefix is empty.
        type = (expr_type != null) ? ("" + expr_type.toString() + classname
                + decodeText("")) : "";
        switch (expr_code) {
            // simple expressions
            case EXPR_ASSIGN:
            case EXPR_ASSIGN_PLUS:
            case EXPR_ASSIGN_MINUS:
            case EXPR_ASSIGN_MULT:
            case EXPR_ASSIGN_DIV:
            case EXPR_ASSIGN_AND:
            case EXPR_ASSIGN_OR:
            case EXPR_ASSIGN_XOR:
            case EXPR_ASSIGN_MOD:
            case EXPR_ASSIGN_LSHIFT:
            case EXPR_ASSIGN_RSHIFT:
            case EXPR_ASSIGN_ROTATE:
            case EXPR_LOGICAL_OR:
            case EXPR_LOGICAL_AND:
            case EXPR_BINARY_OR:
            case EXPR_BINARY_AND:
            case EXPR_BINARY_XOR:
            case EXPR_COMPARE_EQ:
            case EXPR_COMPARE_NE:
            case EXPR_COMPARE_LT:
            case EXPR_COMPARE_GT:
            case EXPR_COMPARE_LE:
            case EXPR_COMPARE_GE:
            case EXPR_SHIFT_LEFT:
            case EXPR_SHIFT_RIGHT:
            case EXPR_ROTATE_RIGHT:
            case EXPR_MATH_ADD:
            case EXPR_MATH_MINUS:
            case EXPR_MATH_MULT:
            case EXPR_MATH_DIV:
            case EXPR_MATH_MOD:
                // Binary and assignment forms render lhs and then rhs, so both must be bound for
                // these codes.
                return (type + "" + lhs.toString() + decodeText("") + rhs.toString() + "");

            // Prefix increment and decrement put their marker before the operand; the postfix
            // forms put it after.
            case EXPR_PREFIX_INCR:
                return (type + decodeText("") + operand.toString());
            case EXPR_PREFIX_DECR:
                return (type + decodeText("") + operand.toString());
            case EXPR_POSTFIX_INCR:
                return (type + operand.toString() + decodeText(""));
            case EXPR_POSTFIX_DECR:
                return (type + operand.toString() + decodeText(""));
            case EXPR_PREFIX_NOT:
            case EXPR_PREFIX_TILDE:
            case EXPR_PREFIX_PLUS:
            case EXPR_PREFIX_MINUS:
                return (type + "" + operand.toString());
            case EXPR_CAST:
                // A cast renders its cast_type before the operand; instanceof renders lhs and then
                // cast_type.
                return (type + decodeText("") + cast_type.toString() + decodeText("") + operand.toString());
            case EXPR_INSTANCEOF:
                return (type + "" + lhs.toString() + decodeText("") + cast_type.toString() + "");

            case EXPR_QUESTION:
                // The conditional renders the test, then the first and the second branch.
                return (type + "" + operand.toString() + decodeText("") + lhs.toString()
                        + decodeText("") + rhs.toString());

                // complex expressions
            case EXPR_NEW:
                // For an allocation the created type appears after the prefix and is followed by
                // the constructor arguments.
                return (type + decodeText("") + expr_type.toString() + decodeText("") + arglist + decodeText(""));

            case EXPR_LITERAL:
                return (type + expr_string);

            case EXPR_THIS:
                return (type + expr_string);

            case EXPR_SUPER:
                return (type + expr_string);

            case EXPR_IDENTIFIER:
                return (type + expr_string);

            case EXPR_CLASS:
                // A class literal built by parseDot has its qualifier in operand; one built from
                // an ST_type in parseExpr has no operand and renders the stored type text.
                return (type + (operand != null ? operand.toString() : expr_string) + decodeText(""));

            case EXPR_DOT:
                return (type + operand.toString() + "" + expr_string);

            case EXPR_CALL:
                // A call renders its callee, then the method name taken from the callee's last
                // token, then the argument list; function falls back when expr_string was never
                // set.
                return (type + operand.toString() + "" + function
                        + "" + decodeText("") + arglist + decodeText(""));

            case EXPR_ARRAY:
                // An array access renders the indexed expression from lhs, then the index from
                // operand.
                return (type + lhs.toString() + decodeText("") + operand.toString()
                        + decodeText(""));

            case EXPR_ARRAY_INIT:
                return (type + decodeText("") + arglist + decodeText(""));

            default:
                // Codes without a case, including 0 for a walker on which no form set a code, are
                // rendered by their number.
                return (decodeText("") + Integer.toString(expr_code) + decodeText(""));
        }
    }

    /**
     * Decode a string literal encoded with a 5-character XOR key.
     *
     * @param str Encoded string
     * @return Decoded string
     */
    private static String decodeText(String str) {
        // Each character is XORed with a key character picked by its position modulo 5, with
        // positions 2 and 3 sharing one key character, so the output has the input's length and
        // applying the function twice returns the input.
        char[] cArr = str.toCharArray();
        int length = cArr.length;
        for (int i = 0; i < length; i++) {
            char c = cArr[i];
            int i2 = i % 5;
            char c2 = i2 != 0 ? i2 != 1 ? ((i2 == 2 || i2 == 3) ? 'p' : '|') : 'd' : '\'';
            cArr[i] = (char) (c ^ c2);
        }
        return new String(cArr);
    }
}
