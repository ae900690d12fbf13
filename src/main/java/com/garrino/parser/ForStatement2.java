/*
 * Checks a for-statement node and builds its parts. These are an optional initializer (either a
 * typed declaration list or a list of expressions), an optional condition expression, an optional
 * list of increment expressions, and a body statement. A symbol-table scope is pushed before the
 * initializer, so declared variables are visible to the condition, the increments and the body; it
 * is popped once the body is parsed. Declarations, initializers and increments are kept in three
 * lazily created vectors, and toString reads them back through the count and get methods.
 */
package com.garrino.parser;

import java.util.Vector;

public class ForStatement2
    extends BlockNode {

    // Minor optimization to avoid creating Vectors
    private Vector declarations = null;
    /**
     * Like declarations, this and for_incr stay null until their first add, and the matching count
     * method reports 0 while they are null.
     */
    private Vector for_init = null;
    private Vector for_incr = null;

    public ForStatement2(ParseNode parse_tree, SymbolTable st, Routine parent) {
        super(parse_tree, st, parent);
    }
    public int getDeclarationCount() {
        return (declarations == null) ?0 :declarations.size();
    }

    public void addDeclaration(VariableDeclNode d) {
        if (declarations == null) {
            // Initial capacity 1 with an increment of 1, so the vector grows one slot at a time.
            declarations = new Vector(1, 1);
        }
        declarations.addElement(d);
    }

    /**
     * The index must be below getDeclarationCount; with no declarations the vector is still null
     * and this call fails.
     */
    public VariableDeclNode getDeclaration(int index) {
        return (VariableDeclNode) declarations.get(index);
    }
    public int getForInitCount() {
        return (for_init == null) ?0 :for_init.size();
    }

    public void addForInit(BlockNode s) {
        if (for_init == null) {
            for_init = new Vector(1, 1);
        }
        for_init.addElement(s);
    }

    public BlockNode getForInit(int index) {
        return (BlockNode) for_init.get(index);
    }
    public int getForIncrCount() {
        return (for_incr == null) ?0 :for_incr.size();
    }

    public void addForIncr(BlockNode s) {
        if (for_incr == null) {
            for_incr = new Vector(1, 1);
        }
        for_incr.addElement(s);
    }

    public BlockNode getForIncr(int index) {
        return (BlockNode) for_incr.get(index);
    }

    /**
     * After the two opening tokens (types 28 and 80) the child order is fixed: optional
     * initializer, token 86, optional condition, token 86, optional increments, token 81, then the
     * body.
     */
    void execute(ParseNode parse_tree)
        throws ParseException2 {
        //statement: FOR "(" (for_init)? ";" (expression)? ";" (for_incr)? ")" statement

        int tidx = 0; //Token tree index
        int token_count = parse_tree.getChildCount();
        int statement_type = parse_tree.getStatementType();

        if (statement_type != StatementTypes.ST_for_statement) {
            throw new ParseException2(decode(""));
        }

        // A wrong first token raises TokenException carrying the expected type 28.
        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 28))) {
            throw new TokenException(28);
        }
        tidx++;

        if (tidx >= token_count || !parse_tree.isTokenOfType(tidx, 80)) {
            throw new ParseException2(decode(""));
        }
        tidx++;

        // Push a new scope for any variables declarations in the FOR
        // statement. These are only visible within the FOR statement.
        getSymbolTable().pushScope();

        //(for_init)?
        if (tidx < token_count && parse_tree.isChildNodeOfType(tidx, StatementTypes.ST_declaration)) {

            // A ParseException2 raised while reading the declaration list is caught below and
            // passed to onError, so the rest of the for statement is still checked.
            try {
                ParseNode declaration_list = parse_tree.getChildNode(tidx++);

                // Parse the declaration list
                int didx = 0;
                int dchildcount = declaration_list.getChildCount();

                // Holds the modifiers and type shared by every declared variable
                VariableDeclNode first_decl = new VariableDeclNode(declaration_list, getSymbolTable(), null);

                // Modifiers are optional and come first; a failure parsing them is reported on
                // first_decl and parsing goes on to the type.
                if (didx < dchildcount &&
                    declaration_list.isChildNodeOfType(didx, StatementTypes.ST_modifiers)) {

                    ParseNode modifier_node = declaration_list.getChildNode(didx++);
                    try {
                        first_decl.parseModifiers(modifier_node);
                    } catch (ParseException2 e) {
                        first_decl.onError(e);
                    }

                }

                TypeRef first_reference = null;

                // The type is required; without it the declaration list is abandoned through the
                // catch below.
                if (!(didx < dchildcount &&
                      declaration_list.isChildNodeOfType(didx, StatementTypes.ST_type))) {

                    throw new ParseException2(decode(""));
                }

                ParseNode type = declaration_list.getChildNode(didx++);

                // The type is parsed once and the same TypeRef is given to every variable in the
                // list, so in "int i = 0, j = 1" both i and j share one type reference.
                TypeRef type_ref = parseType(type);
                first_reference = type_ref;
                first_decl.setDeclaredType(type_ref);

                // Parse each expression in the expression list
                while (didx < dchildcount &&
                       declaration_list.isChildNodeOfType(didx, StatementTypes.ST_variable_def)) {

                    // Declare the variables
                    ParseNode var_init2_node = declaration_list.getChildNode(didx++);
                    // Each variable_def child gets its own node, which receives the whole
                    // declaration list as its declaration tree and copies the modifiers from
                    // first_decl before run is called.
                    VariableDeclNode decl = new VariableDeclNode(var_init2_node, getSymbolTable(), null);

                    // Parse the expression
                    decl.setDeclarationTree(declaration_list);
                    decl.setModifiers(first_decl.getModifiers());
                    decl.setDeclaredType(first_reference);
                    decl.run();
                    // Each declaration is recorded in three places: this node's list, the
                    // enclosing Routine's variables, and the symbol table in the scope pushed
                    // above, so later parts of this statement can resolve it.
                    addDeclaration(decl);
                    ((Routine) getParent()).addVariable(decl);
                    SymbolInfo symbol = new SymbolInfo(decl);
                    getSymbolTable().addSymbol(symbol);
                    // A token of type 87 between definitions is skipped when present, but it is
                    // not required, so two adjacent definitions are also accepted.
                    if (didx < dchildcount &&
                        declaration_list.isTokenOfType(didx, 87)) {
                        didx++;
                    }

                }

                // The loop stops early at a child that is neither a variable_def nor token 87,
                // which leaves children unread; that case is reported here.
                if (didx != dchildcount) {
                    // Unable to parse the expression list
                    throw new SyntaxError();
                }
            } catch (ParseException2 e) {
                onError(e);
            }

        } else if (tidx < token_count &&
                   parse_tree.isChildNodeOfType(tidx, StatementTypes.ST_expr_list)) {

            try {
                // In the expression-list form, each expr child is built into a node by
                // ParserFactory, run, and stored as a for-init entry; a non-expr child stops the
                // loop and fails the count check.
                ParseNode for_init_node = parse_tree.getChildNode(tidx++);

                // Parse the for initialization list
                int idx = 0;
                int childcount = for_init_node.getChildCount();

                // Parse each expression in the expression list
                while (idx < childcount &&
                       for_init_node.isChildNodeOfType(idx, StatementTypes.ST_expr)) {

                    // Parse the expression
                    ParseNode statement_expr_node = for_init_node.getChildNode(idx++);
                    BlockNode b = ParserFactory.create(statement_expr_node, getSymbolTable(), (Routine) getParent());
                    b.run();
                    addForInit(b);

                    if (idx < childcount &&
                        for_init_node.isTokenOfType(idx, 87)) {
                        idx++;
                    }

                }

                if (idx != childcount) {
                    // Unable to parse the expression list
                    throw new SyntaxError();
                }
            } catch (ParseException2 e) {
                onError(e);
            }

        }

        // Each explicit error exit from here on pops the scope before throwing, so the scope
        // pushed above does not stay on the stack.
        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 86))) {
            // Pop the declarative scope off the stack
            getSymbolTable().popScope();
            throw new ParseException2(decode(""));
        }
        tidx++;
        //(expression)?
        if (tidx < token_count && parse_tree.isChildNodeOfType(tidx, StatementTypes.ST_expr)) {

            ParseNode expr_node = parse_tree.getChildNode(tidx++);
            // The condition is optional. If the child at this index is not an expr node, the
            // cursor stays put and the next check expects token 86.
            parseExpression(expr_node);

        }
        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 86))) {
            // Pop the declarative scope off the stack
            getSymbolTable().popScope();
            throw new ParseException2(decode(""));
        }
        tidx++;
        //(for_incr)?
        if (tidx < token_count && parse_tree.isChildNodeOfType(tidx, StatementTypes.ST_expr_list)) {

            // Increments are built the same way as expression initializers, but with no
            // surrounding try, so their exceptions go straight to the caller.
            ParseNode for_incr_node = parse_tree.getChildNode(tidx++);

            // Parse the for increment list
            int idx = 0;
            int childcount = for_incr_node.getChildCount();

            // Parse each expression in the expression list
            while (idx < childcount &&
                   for_incr_node.isChildNodeOfType(idx, StatementTypes.ST_expr)) {

                // Parse the expression
                ParseNode statement_expr_node = for_incr_node.getChildNode(idx++);
                BlockNode b = ParserFactory.create(statement_expr_node, getSymbolTable(), (Routine) getParent());
                b.run();
                addForIncr(b);

                if (idx < childcount &&
                    for_incr_node.isTokenOfType(idx, 87)) {
                    idx++;
                }

            }

            if (idx != childcount) {
                // Pop the declarative scope off the stack
                getSymbolTable().popScope();

                // Unable to parse the expression list
                throw new SyntaxError();
            }

        }
        if (!(tidx < token_count && parse_tree.isTokenOfType(tidx, 81))) {
            // Pop the declarative scope off the stack
            getSymbolTable().popScope();
            throw new ParseException2(decode(""));
        }
        tidx++;
        //statement
        if (tidx < token_count) {

            // The body may be any child node type, and parseStatement handles it; only its
            // presence is checked.
            ParseNode statement_node = parse_tree.getChildNode(tidx++);
            parseStatement(statement_node);

        } else {
            // Pop the declarative scope off the stack
            getSymbolTable().popScope();
            throw new ParseException2(decode(""));
        }

        // Pop the declarative scope off the stack
        getSymbolTable().popScope();

        // The scope is already popped by this point, so a leftover child raises SyntaxError after
        // the scope has been removed.
        if (tidx != token_count) {
            throw new SyntaxError();
        }

    }

    public String toString() {

        StringBuffer buffer = new StringBuffer();

        buffer.append(decode(""));

        // Only expression-list initializers are printed here, in list order; declarations are kept
        // in their own list, which this method does not read.
        for (int i = 0; i < getForInitCount(); i++) {
            buffer.append(getForInit(i).toString() + "");
        }
        buffer.append("");
        if (getExpression() != null) {
            buffer.append(getExpression().toString());
        }
        buffer.append("");
        for (int i = 0; i < getForIncrCount(); i++) {
            buffer.append(getForIncr(i).toString() + "");
        }
        buffer.append("");

        // toSourceText supplies the body text, which is appended after the header parts.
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
            // The key repeats every five characters; index 12 gives 12 % 5 = 2, so the key is 107.
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 93;
                    break;
            }
            // XOR with the same key undoes itself, so the method maps its output back to its
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
