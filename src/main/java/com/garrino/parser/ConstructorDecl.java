/*
 * Models a constructor declaration on top of Routine. execute walks a constructor definition node
 * in order (modifiers, name, parameters, throws clause, body) and registers a SymbolInfo. It
 * stores the body node unparsed. bind reads the same parts tolerantly and also registers the
 * symbol as a global. Later, parseBody consumes the saved body: first an optional explicit
 * constructor call, kept in thisOrSuper, explicitConstructorExpr and the argument list, then each
 * statement. Routine.resolve runs parseBody only when a body was stored, so execute must come
 * first.
 */
package com.garrino.parser;

import java.util.Vector;

/**
 * Title: ConstructorDecl class
 */
public class ConstructorDecl extends Routine
{
    /**
     * Stays 0 unless parseBody finds an explicit call. It then holds the token code that opened
     * the call, 47 or 50. The qualified form (an expression, then token 88, then 47) also stores
     * 47.
     */
    private byte thisOrSuper = 0;
    /**
     * Set only for the qualified call form, where an expression comes before the call. It stays
     * null for the bare forms and when there is no call.
     */
    Expression explicitConstructorExpr = null;
    /**
     * Created on the first added argument, so null means no arguments were recorded.
     */
    private Vector explicitConstructorArgs = null;

    public int getThisOrSuper() {
        return thisOrSuper;
    }

    public Expression getExplicitConstructorExpr() {
        return explicitConstructorExpr;
    }

	public int explicitArgumentCount() 
    {
		// Returns 0 rather than failing when the list was never created.
		return (explicitConstructorArgs == null) ? 0 : explicitConstructorArgs.size();
	}
	
    public void addExplicitConstructorArg(Expression arg)
    {
        if (explicitConstructorArgs == null) {
            explicitConstructorArgs = new Vector(1,1);
        }
        explicitConstructorArgs.addElement(arg);
    }
    
    public Expression getExplicitConstructorArg(int i) {
        // Fails if no argument was ever added, because the Vector is still null. Check
        // explicitArgumentCount first.
        return (Expression)explicitConstructorArgs.elementAt(i);
    }
    
    public ConstructorDecl(ParseNode pn, SymbolTable scope, TypeDeclaration parent) {
        super(pn, scope, parent);
    }

    /**
     * Accepts only an ST_ctor_body node. The expected children are token 82, an optional
     * ST_ctor_call, statement nodes, then token 83 and nothing after it. Each statement is built
     * by ParserFactory, run, and appended in source order. Any other shape throws.
     */
    public void parseBody(ParseNode method_body) throws ParseException2 {
        if (method_body.getType() != StatementTypes.ST_ctor_body) {
            throw new ParseException2(decodeText11(""));
        }
        int n = 0;
        int len = method_body.getChildCount();
        if (n < len && method_body.isToken(n, 82)) {

            n++;
            // The call node is optional. Without it, thisOrSuper stays 0 and no arguments are
            // recorded.
            if (n < len && method_body.isNode(n, StatementTypes.ST_ctor_call)) {
                ParseNode ctor_body = method_body.getChild(n++);

                // the body may open with an explicit constructor invocation
                int k = 0;
                int k_len = ctor_body.getChildCount();
                // Three leads are accepted: bare token 47, bare token 50, or an expression
                // followed by 88 and 47. For example, children [expr, 88, 47, 80, expr_list, 81,
                // 86] take the third branch and leave k at 3 for the token 80 check.
                if (k < k_len && ctor_body.isToken(k, 47)) {
                    thisOrSuper = 47;
                    k++;
                } else if (k < k_len && ctor_body.isToken(k, 50)) {
                    thisOrSuper = 50;
                    k++;
                } else if (k < k_len && ctor_body.isNode(k, StatementTypes.ST_expr)) {
                    // The qualifying expression is run immediately in this constructor's symbol
                    // table, before any argument or body statement.
                    explicitConstructorExpr = new Expression(ctor_body.getChild(k++), getSymbolTable(), this);
                    explicitConstructorExpr.run();
                    if (k < k_len && ctor_body.isToken(k, 88)) {
                        k++;
                        if (k < k_len && ctor_body.isToken(k, 47)) {
                            thisOrSuper = 47;
                            k++;
                        } else {
                            // Once token 88 is seen, only token 47 may follow. Anything else
                            // raises TokenException instead of ParseException2.
                            throw new TokenException(47);
                        }
                    } else {
                        throw new ParseException2(decodeText11(""));
                    }
                } else {
                    throw new ParseException2(decodeText11(""));
                }

                if (k < k_len && ctor_body.isToken(k, 80)) {
                    k++;
                } else {
                    throw new ParseException2(decodeText11(""));
                }

                // The argument list is optional, so children [47, 80, 81, 86] yield zero
                // arguments.
                if (k < k_len && ctor_body.isNode(k, StatementTypes.ST_expr_list)) {
                    ParseNode expr_list = ctor_body.getChild(k++);
                    int m_len = expr_list.getChildCount();
                    int m = 0;
                    // Each expression is run and appended in order. The 87 separator is skipped
                    // when present but not required, so adjacent expressions are also accepted.
                    while (m < m_len && expr_list.isNode(m, StatementTypes.ST_expr)) {
                        Expression e = new Expression(expr_list.getChild(m++), getSymbolTable(), this);
                        e.run();
                        addExplicitConstructorArg(e);
                        if (m < m_len && expr_list.isToken(m, 87)) {
                            m++;
                        }
                    }
                    // One trailing token 86 inside the list is tolerated. Any child left after it
                    // raises SyntaxError.
                    if (m < m_len && expr_list.isToken(m, 86)) {
                        m++;
                    }
                    if (m != m_len) {
                        throw new SyntaxError();
                    }
                }

                if (k < k_len && ctor_body.isToken(k, 81)) {
                    k++;
                } else {
                    throw new ParseException2(decodeText11(""));
                }
                if (k < k_len && ctor_body.isToken(k, 86)) {
                    k++;
                } else {
                    throw new ParseException2(decodeText11(""));
                }
                if (k != k_len) {
                    throw new SyntaxError();
                }
            }

            // isChildNode stops at the first token, which must then be the closing 83.
            while (n < len && method_body.isChildNode(n)) {
                BlockNode stmt = ParserFactory.create(method_body.getChild(n++), getSymbolTable(), this);
                stmt.run();
                addStatement(stmt);
            }

            if (n < len && method_body.isToken(n, 83)) {
                n++;
            } else {
                throw new ParseException2(decodeText11(""));
            }
            if (n != len) {
                throw new SyntaxError();
            }
        } else {
            throw new ParseException2(decodeText11(""));
        }
	}

    /**
     * Requires an ST_ctor_def node. Modifiers and the throws clause are optional; the identifier
     * and parameters are required. Errors inside modifiers, parameters or throws go to onError and
     * parsing continues. A missing required part throws.
     */
    public void execute(ParseNode ctor_decl) throws ParseException2 
    {
        if (ctor_decl.getType() != StatementTypes.ST_ctor_def) {
            throw new ParseException2(decodeText11(""));
        }
        int len = ctor_decl.getChildCount();
        int n = 0;
        if (n < len && ctor_decl.isNode(n, StatementTypes.ST_modifiers)) {
            try {
                // The n++ inside getChild runs before parseModifiers, so the index moves past this
                // node even when parsing it fails.
                parseModifiers(ctor_decl.getChild(n++));
            } catch (ParseException2 modifier_ex) {
                // ignore invalid modifiers
                onError(modifier_ex);
            }
        }
        if (n < len && ctor_decl.isNode(n, StatementTypes.ST_identifier)) {
            setName(ctor_decl.getChild(n++).toString());
        } else {
            throw new ParseException2(decodeText11(""));
        }
        if (n < len && ctor_decl.isNode(n, StatementTypes.ST_parameters)) {
            try {
                parseParameters(ctor_decl.getChild(n++));
            } catch (ParseException2 formals_ex) {
                // ignore invalid formal parm list
                onError(formals_ex);
            }
        } else {
            throw new ParseException2(decodeText11(""));
        }
        if (n < len && ctor_decl.isNode(n, StatementTypes.ST_throws_clause)) {
            try {
                parseExceptions(ctor_decl.getChild(n++));
            } catch (ParseException2 throws_ex) {
                onError(throws_ex);
            }
        }

        // Add symbol info for this declaration
        SymbolInfo si = new SymbolInfo(this);
        // The symbol is added before the body is checked. If the body part is malformed and this
        // method throws, the symbol stays in the table.
        getSymbolTable().addSymbol(si);
        if (n < len && ctor_decl.isNode(n, StatementTypes.ST_ctor_body)) {
            // Only the node is kept here. Its statements are parsed later when Routine.resolve
            // calls parseBody.
            setBody(ctor_decl.getChild(n++));
        } else if (n < len && ctor_decl.isToken(n, 86)) {
            // body missing
            setBody(null);
            // With body null, isBodyAbsent reports true and Routine.resolve returns without
            // parsing.
            n++;
        } else {
            throw new ParseException2(decodeText11(""));
        }
        
        if (n != len) {
            throw new SyntaxError();
        }
    }
    
    /**
     * Bind the parse node for this constructor declaration, ignoring
     * errors in its parts.
     */
    
    public void bind(ParseNode pn)
    {
        // Uses the same part order as execute, but every part is optional. Any Exception from a
        // part is swallowed without onError. The symbol goes to both the current scope and the
        // globals, while execute adds it only to the scope. No body is stored.
        int n = 0;
        int len = pn.getChildCount();
        if (n < len && pn.isNode(n, StatementTypes.ST_modifiers)) {
            try {
                parseModifiers(pn.getChild(n++));
            } catch (Exception mod_ex) {
                // ignore invalid modifiers
            }
        }
        if (n < len && pn.isNode(n, StatementTypes.ST_identifier)) {
            setName(pn.getChild(n++).toString());
        }
        if (n < len && pn.isNode(n, StatementTypes.ST_parameters)) {
            try {
                parseParameters(pn.getChild(n++));
            } catch (Exception formals_ex) {
                // ignore invalid formal parm list
            }
        }
        if (n < len && pn.isNode(n, StatementTypes.ST_throws_clause)) {
            try {
                parseExceptions(pn.getChild(n++));
            } catch (Exception throws_ex) {
                // ignore invalid throws clause
            }
        }

        // Add symbol info for this declaration
        SymbolInfo si = new SymbolInfo(this);
        getSymbolTable().addSymbol(si);
        getSymbolTable().addGlobal(si);
        // the body is not parsed here
    }

    public String toString() {
        // Prints only what Routine.toString prints. The explicit constructor call and its
        // arguments are not included.
        String s = "";
        s = s.concat(super.toString());
        return s;
    }
    
    private static String decodeText11(String s) {
        // XORs each character with one of five fixed values, picked by index modulo 5. For
        // example, index 7 uses the case 2 value. The output has the input's length, and applying
        // the method twice restores the input.
        char[] c = s.toCharArray();
        int len = c.length;
        for (int i = 0; i < len; i++) {
            char d;
            switch (i % 5) {
            case 0:
                d = 43;
                break;
            case 1:
                d = 126;
                break;
            case 2:
                d = 87;
                break;
            case 3:
                d = 81;
                break;
            default:
                d = 123;
            }
            c[i] = (char) (c[i] ^ d);
        }
    
        return new String(c);
    }
    }
