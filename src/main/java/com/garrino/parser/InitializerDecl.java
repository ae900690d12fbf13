/*
 * Represents an instance or static initializer block as a Routine. execute checks the node type
 * and sets the name. For the static form it also requires token 45 before the block. It stores the
 * block node as the body, which Routine.resolve later hands to Routine.parseBody. bind does
 * nothing, since an initializer has no signature to register.
 */
package com.garrino.parser;

import java.lang.reflect.Modifier;

/**
 * Title: InitializerDecl class
 */
public class InitializerDecl extends Routine 
{
    public InitializerDecl(ParseNode pn, SymbolTable scope, TypeDeclaration parent)
    {
        super(pn, scope, parent);
    }

    public boolean isStatic() 
    {
        // Tests the Modifier.STATIC bit of the inherited modifier mask, not the node type. execute
        // does not change that mask.
        return ((getModifiers() & Modifier.STATIC) != 0);
    }

    /**
     * No binding necessary for initializer block.
     */
    public void bind(ParseNode pn) 
    {
    }

    public void execute(ParseNode pn) throws ParseException2 
    {
        if (pn.getType() != StatementTypes.ST_instance_init &&
            pn.getType() != StatementTypes.ST_static_init)
        {
            throw new ParseException2(decodeText12(""));
        }
        int n = 0;
        int len = pn.getChildCount();
        // The static form must begin with token 45 before the block. The instance form starts with
        // the block directly.
        if (pn.getType() == StatementTypes.ST_static_init) {
            setName(decodeText12(""));
            if (n < len && pn.isToken(n, 45)) {
                n++;
            } else {
                throw new TokenException(45);
            }
        } else {
            setName(decodeText12(""));
        }

        if (n < len && pn.isNode(n, StatementTypes.ST_block_statement)) {
            // An ST_block_statement node matches what Routine.parseBody requires when resolve
            // runs.
            setBody(pn.getChild(n++));
        } else {
            throw new ParseException2(decodeText12(""));
        }
        if (n != len) {
            throw new SyntaxError();
        }

    }
    
    public String toString() 
    {
        String s = "";
        if (isStatic()) {
            s = s.concat(decodeText12(""));
        }
        s = s.concat(getName() + decodeText12(""));
        // Lists one line per parsed statement. Statements exist only after resolve has parsed the
        // body, so the list is empty before that.
        for (int i=0; i<statementCount(); i++) {
            s = s.concat(decodeText12("") + 
                         getStatement(i).toString() + "\n");
        }
        s = s.concat(decodeText12(""));
        return s;
    }

    private static String decodeText12(String s) {
        // Uses the same positional XOR scheme as the other declaration classes, with its own five
        // values cycling by index modulo 5.
        char[] c = s.toCharArray();
        int len = c.length;
        for (int i = 0; i < len; i++) {
            char d;
            switch (i % 5) {
            case 0:
                d = 37;
                break;
            case 1:
                d = 72;
                break;
            case 2:
                d = 116;
                break;
            case 3:
                d = 27;
                break;
            default:
                d = 83;
            }
                c[i] = (char) (c[i] ^ d);
            }

            return new String(c);
        }

}
