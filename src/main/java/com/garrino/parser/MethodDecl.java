/*
 * Models a method declaration. Both bind and execute read the parts in the same order: modifiers,
 * return type, name, parameters, trailing array declarators and the throws clause. bind skips
 * missing parts and swallows every error, then registers the symbol in the current scope and as a
 * global. execute requires the type, name and parameters, reports errors inside optional parts
 * through onError, and adds the symbol only to the current scope. It then keeps the block node as
 * the body for Routine.resolve to parse later.
 */
package com.garrino.parser;

import java.util.Vector;

/**
 * Title: MethodDecl class
 */
public class MethodDecl extends Routine 
{
    /**
     * Null until a type node is parsed. Each array declarator after the parameters replaces it
     * with the result of evalIndex on the previous value.
     */
    private TypeRef return_type;
    /**
     * Created on the first addArraySpec call. Neither bind nor execute adds to it, so getArraySpec
     * fails unless entries were added first.
     */
    private Vector array_specs;

    public MethodDecl(ParseNode pn, SymbolTable scope, TypeDeclaration parent) {
        super(pn, scope, parent);
    }

	public TypeRef getReturnType() {
		return return_type;
	}
	public void setReturnType(TypeRef val) {
		return_type = val;
	}
	public String getTypeName() {
		// Returns null when no return type has been set, instead of failing.
		return (return_type == null) ? null : return_type.getName();
	}
    
    public void addArraySpec(int val) {
        if (array_specs == null) {
            array_specs = new Vector(1,1);
        }
        array_specs.addElement(new Integer(val));
	}
    public int getArraySpec(int n) {
        return ((Integer)array_specs.elementAt(n)).intValue();
    }
    
    public void bind(ParseNode pn) 
    {
        int n = 0;
        int len = pn.getChildCount();
        if (n < len && pn.isNode(n, StatementTypes.ST_modifiers)) {
            try {
                parseModifiers(pn.getChild(n++));
            } catch (Exception list_ex) {
            }
        }
        if (n < len && pn.isNode(n, StatementTypes.ST_type)) {
            try {
                setReturnType(parseType(pn.getChild(n++)));
            } catch (Exception list_ex) {
            }
        } 
        if (n < len && pn.isNode(n, StatementTypes.ST_identifier)) {
            setName(pn.getChild(n++).toString());
        }
        if (n < len && pn.isNode(n, StatementTypes.ST_parameters)) {
            try {
                parseParameters(pn.getChild(n++));
            } catch (Exception formals_ex) {
            }
        }
        while (n < len && pn.isNode(n, StatementTypes.ST_array_declarator)) {
            try {
                // getChild(n++) advances the index before evalIndex can throw, so a bad declarator
                // is skipped and the loop moves to the next child.
                return_type = evalIndex(pn.getChild(n++), return_type);
            } catch (Exception array_ex) {
            }
        }
        if (n < len && pn.isNode(n, StatementTypes.ST_throws_clause)) {
            try {
                parseExceptions(pn.getChild(n++));
            } catch (Exception throws_ex) {
            }
        }
        SymbolInfo si = new SymbolInfo(this);
        getSymbolTable().addSymbol(si);
        getSymbolTable().addGlobal(si);
    }
    
    /**
     * Parse a method declaration parse node for this routine declaration,
     * keeping its body node.
     */
    public void execute(ParseNode method_decl) throws ParseException2 
    {
        // Requires an ST_method_def node. A missing type, name or parameter list throws. A failure
        // inside modifiers, parameters or the throws clause is reported through onError and does
        // not stop parsing.
        if (method_decl.getType() != StatementTypes.ST_method_def) {
            throw new ParseException2(decodeText13(""));
        }
        int n = 0;
        int len = method_decl.getChildCount();
        if (n < len && method_decl.isNode(n, StatementTypes.ST_modifiers)) {
            ParseNode info = method_decl.getChild(n++);
            try {
                parseModifiers(info);
            } catch (ParseException2 list_ex) {
                onError(list_ex);
            }
        }
        if (n < len && method_decl.isNode(n, StatementTypes.ST_type)) {
            // A parseType failure is not caught here, so it aborts the whole declaration.
            setReturnType(parseType(method_decl.getChild(n++)));
        } else {
            throw new ParseException2(decodeText13(""));
        }
        if (n < len && method_decl.isNode(n, StatementTypes.ST_identifier)) {
            setName(method_decl.getChild(n++).toString());
        } else {
            throw new ParseException2(decodeText13(""));
        }
        if (n < len && method_decl.isNode(n, StatementTypes.ST_parameters)) {
            try {
                parseParameters(method_decl.getChild(n++));
            } catch (ParseException2 formals_ex) {
                // ignore invalid formal parm list
                onError(formals_ex);
            }
        } else {
            throw new ParseException2(decodeText13(""));
        }
        
        // each array marker after the parameter list adds a dimension to the return type
        while (n < len && method_decl.isNode(n, StatementTypes.ST_array_declarator)) {
            // Each declarator feeds the previous result back into evalIndex. Two declarators
            // therefore wrap the return type twice. Errors from evalIndex are not caught here.
            return_type = evalIndex(method_decl.getChild(n++), return_type);
        }
        
        if (n < len && method_decl.isNode(n, StatementTypes.ST_throws_clause)) {
            try {
                parseExceptions(method_decl.getChild(n++));
            } catch (ParseException2 throws_ex) {
                onError(throws_ex);
            }
        }

        // Add symbol for this declaration
        SymbolInfo si = new SymbolInfo(this);
        // The symbol is registered before the body is checked. A malformed body throws after the
        // symbol is already in the table.
        getSymbolTable().addSymbol(si);

        if (n < len && method_decl.isNode(n, StatementTypes.ST_block_statement)) {
            // The block node is stored unparsed. Routine.resolve later passes it to parseBody,
            // which accepts only ST_block_statement.
            setBody(method_decl.getChild(n++));
        } else if (n < len && method_decl.isToken(n, 86)) {
            // A token 86 in place of a body leaves body null, so Routine.resolve skips this
            // method.
            setBody(null);
            n++;
        } else {
            throw new ParseException2(decodeText13(""));
        }
        if (n != len) {
            throw new SyntaxError();
        }
    }

    public String toString() {
        // Adds nothing to Routine.toString. The return type and array specs are not printed.
        return super.toString();
    }

    private static String decodeText13(String s) {
        // XORs each character with one of five fixed values, picked by index modulo 5. For
        // example, index 4 falls to the default branch. The output keeps the input's length.
        char[] c = s.toCharArray();
        int len = c.length;
        for (int i = 0; i < len; i++) {
            char d;
            switch (i % 5) {
            case 0:
                d = 47;
                break;
            case 1:
                d = 72;
                break;
            case 2:
                d = 50;
                break;
            case 3:
                d = 44;
                break;
            default:
                d = 39;
            }
            c[i] = (char) (c[i] ^ d);
        }

        return new String(c);
    }
}
