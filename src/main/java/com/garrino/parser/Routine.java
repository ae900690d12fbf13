package com.garrino.parser;

import java.util.Vector;

/**
 * Title: Routine class
 * Description: Parent class for all subroutines.
 */
public abstract class Routine extends Declaration 
{
    private Vector parameters;
    private Vector exceptions;
    private ParseNode body;
    private Vector variables;
    private Vector statements;

    public Routine(ParseNode pn, SymbolTable scope, TypeDeclaration parent) 
    {
        super(pn, scope, parent);
        parameters = null;
        exceptions = null;
        body = null;
        variables = null;
        statements = null;
    }
    
    /**
     * @return the number of parameters for this method/ctor/etc
     */
	public int parameterCount() 
    {
		return (parameters == null) ? 0 : parameters.size();
	}
	
    /**
     * Add a parameter to the method/ctor/etc
     * @param param the Parameter object
     */
    public void addParameter(Parameter param) 
    {
		if (parameters == null) {
			parameters = new Vector(1,1);
		}
		parameters.addElement(param);
	}
	
    /**
     * @return the parameter at the specified index
     */
    public Parameter getParameter(int i)  {
        return (Parameter)parameters.elementAt(i);
    }
	
    /**
     * @return the Vector of parameter Objects contained in the method/ctor/etc
     */
	public Vector getParameters() { 
        return parameters;
    }
	
    /**
     * @return the number of local variables declared in this routine
     */
	public int variableCount()
    {
		return (variables == null) ? 0 : variables.size();
	}
	
    /**
     * Add a variable declaration to the method/ctor/etc
     */
	public void addVariable(VariableDeclNode var)
    {
		if (variables == null) {
			variables = new Vector();
		}
		variables.addElement(var);
	}
	
    /**
     * @return the VariableDecl node at the specified index
     */
	public VariableDeclNode getVariable(int i)
    {
		return (VariableDeclNode)variables.elementAt(i);
	}
	
    /**
     * @return the number of exceptions thrown by this method/ctor/etc
     */
	public int exceptionCount() 
    {
		return (exceptions == null) ? 0 : exceptions.size();
	}
	
    /**
     * Add an exception to be thrown by this method/ctor/etc
     */
	public void addException(TypeRef val) 
    {
		if (exceptions == null) {
			exceptions = new Vector(1,1);
		}
		exceptions.addElement(val);
	}
	
    /**
     * @return the i'th exception in the list
     */
	public TypeRef getException(int i)
    {
		return (TypeRef)exceptions.elementAt(i);
	}
	
    /**
     * @return the Vector of exceptions for the method/ctor/etc
     */
	public Vector getExceptions() 
    {
		return exceptions;
	}
	
    /**
     * @return the body of the ctor/method/etc as a parse node.  Requires
     *         further parsing to interpret the statements.
     */
	public ParseNode getBody() 
    {
		return body;
	}
	
    /**
     * Set the body of the method/ctor/etc
     */
	public void setBody(ParseNode pn) 
    {
		body = pn;
	}

    /**
     * @return 'true' if the body was never set.
     */
	public boolean isBodyAbsent() 
    {
		return (body == null);
	}
	
    /**
     * @return the class or interface declaring this method/ctor/etc
     */
    public TypeDeclaration getOwnerClass()
    {
        return getEnclosingNamespace();
    }

    public TypeDeclaration getTypeDeclaration()
    {
        return getEnclosingNamespace();
    }

    public int getStatementCount()
    {
        return statementCount();
    }

    /**
     * @return the number of statements in the ctor/method/etc 
     */
	public int statementCount() 
    {
		return (statements == null) ? 0 : statements.size();
	}
	
    /**
     * Add a statement to the body of the ctor/method/etc
     */
	public void addStatement(BlockNode stmt)
    {
		if (statements == null) {
			statements = new Vector();
		}
		statements.addElement(stmt);
	}
	
    /**
     * @return the stmt'th statement in the body of the method/ctor/etc
     */
	public BlockNode getStatement(int stmt)
    {
		return (BlockNode)statements.elementAt(stmt);
	}
	
    /**
     * @return the Vector of statements for the method/ctor/etc
     */
    public Vector getStatements() 
    {
		return statements;
	}

    /**
     * Generate a bunch of parameters for this function and parse them.
     */
    public void parseParameters(ParseNode formal_parms_list) throws ParseException2 
    {
        if (formal_parms_list.getType() != StatementTypes.ST_parameters) {
            throw new ParseException2(decodeText(""));
        }
        int len = formal_parms_list.getChildCount();
        int n = 0;
        if (n < len && formal_parms_list.isToken(n, 80)) {
            n++;
            while (n < len && formal_parms_list.isNode(n, StatementTypes.ST_parameter_def)) {
                try {
                    ParseNode info = formal_parms_list.getChild(n++);
                    Parameter parm = new Parameter(info, getSymbolTable(), this);
                    parm.execute(info);
                    addParameter(parm);
                } catch (ParseException2 parm_ex) {
                    onError(parm_ex);
                }
                if (n < len && formal_parms_list.isToken(n, 87)) {
                    n++;
                }
            }
            if (n < len && formal_parms_list.isToken(n, 81)) {
                n++;
                if (n != len) {
                    throw new SyntaxError();
                }
            } else {
                throw new ParseException2(decodeText(""));
            }
        } else {
            throw new ParseException2(decodeText(""));
        }
    }

    /**
     * Generate a listing of exceptions for this function and bind them.
     */
    public void parseExceptions(ParseNode throws_clause) throws ParseException2 
    {
        if (throws_clause.getType() != StatementTypes.ST_throws_clause) {
            throw new ParseException2(decodeText(""));
        }
        int len = throws_clause.getChildCount();
        int n = 0;
        if (len <= 0) {
            return;
        } else if (n < len && throws_clause.isToken(n, 53)) {
            n++;
            while (n < len && throws_clause.isNode(n, StatementTypes.ST_identifier)) {
                ParseNode ex = throws_clause.getChild(n++);
                try {
                    TypeRef exception = resolveName(ex);
                    if (exception != null) {
                        addException(exception);
                    }
                } catch (ParseException2 ex_ex) {
                    onError(ex_ex);
                }
                if (n < len && throws_clause.isToken(n, 87)) {
                    n++;
                }
            }

            if (n <= 1) {
                throw new ParseException2(decodeText(""));
            } else if (n != len) {
                throw new SyntaxError();
            }
        } else {
            throw new TokenException(53);
        }
    }

    /**
     * Bind the body of a method, constructor, or initializer
     */
    public void parseBody(ParseNode statement_seq) throws ParseException2 
    {
        if (statement_seq.getType() != StatementTypes.ST_block_statement) {
            throw new ParseException2(decodeText(""));
        }
        int len = statement_seq.getChildCount();
        int n = 0;
        if (n < len && statement_seq.isToken(n, 82)) {
            n++;
            while (n < len && statement_seq.isChildNode(n)) {
                BlockNode block_stmt = ParserFactory.create(statement_seq.getChild(n++),getSymbolTable(),this);
                block_stmt.run();
                addStatement(block_stmt);
            }
            if (n < len && statement_seq.isToken(n, 83)) {
                n++;
                if (n != len) {
                    throw new SyntaxError();
                }
            } else {
                throw new ParseException2(decodeText(""));
            }
        } else {
            throw new ParseException2(decodeText(""));
        }
    }

    /**
     * Resolve the body of a method, constructor, or initializer
     * in a new scope that holds the parameters.
     */
    public final void resolve() 
    {
        if (body == null) {
            return;
        }
        getSymbolTable().pushScope();
        for (int i=0; i<parameterCount(); i++) {
            Parameter expr1 = new Parameter(getParameter(i).getNode(), getSymbolTable(), this);
            expr1.run();
        }
        try {
            parseBody(body);
        } catch (ParseException2 body_ex) {
            onError(body_ex);
        }
        getSymbolTable().popScope();
    }
    
	public String toString() 
    {
		String s = super.toString();
        s = s.concat(" ");
        s = s.concat(String.valueOf(getName()));
        
        s = s.concat(decodeText(""));
		for (int i=0; i<parameterCount(); i++) {
			s = s.concat(decodeText("") + getParameter(i).toString() + "\n");
		}
        
        s = s.concat(decodeText(""));
        for (int i=0; i<exceptionCount(); i++) {
            s = s.concat(decodeText("") + getException(i).getTypeName() + "\n");
        }
        
        s = s.concat(decodeText(""));
		for (int i=0; i<statementCount(); i++) {
            s = s.concat(decodeText("") + getStatement(i).toString() + "\n");
		}
        s = s.concat(decodeText(""));
        return s;
	}

    private static String decodeText(String s) {
        char[] c = s.toCharArray();
        int len = c.length;
        for (int i = 0; i < len; i++) {
            char d;
            switch (i % 5) {
            case 0:
                d = 81;
                break;
            case 1:
                d = 52;
                break;
            case 2:
                d = 54;
                break;
            case 3:
                d = 79;
                break;
            default:
                d = 46;
            }
            c[i] = (char) (c[i] ^ d);
        }

        return new String(c);
    }

}
