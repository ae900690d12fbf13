package com.garrino.guibuilder;

import com.garrino.log.Log;
import com.garrino.parser.Expression;
import com.garrino.parser.Routine;
import com.garrino.parser.SymbolInfo;
import com.garrino.parser.TypeDeclarationNode;
import com.garrino.parser.TypeRef;
import com.garrino.parser.VariableDeclNode;

public class GUICmdParseStream implements GUICmdIntf {

    boolean busy = false;

    private TypeDeclarationNode classModel = null;
    private Routine context = null;

    private static final TypeRef baseInfo;
    static {
        baseInfo = new TypeRef(GUICmdParseStream.baseInfoClass == null ? (GUICmdParseStream.baseInfoClass = loadClass(decodeLiteral(""))) : GUICmdParseStream.baseInfoClass);
    }

    private HandlerRegistry bindingTable;

    public static String defaultText = decodeLiteral("");

    static Class newExprClass;
    static Class callExprClass;

	protected PropertyCommand parsePropertyExpr(Expression expr, String target, String path) {
		Object data = expr.getValue();
		if (data != null) {
            return new PropertyCommand(target, path, data, null, true, false, null);
		}

		switch (expr.getKind()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			return null;

		// conditional expression: operand ? left : right
		case 15:
			{
                PropertyCommand cond = parsePropertyExpr(expr.getOperand(), target, path);
                if (cond == null || cond.data == null) {
					return null;
				}
				if ((cond.data instanceof Boolean) == false) {
					return null;
				}
				if (((Boolean)cond.data).booleanValue()) {
					return parsePropertyExpr(expr.getLeft(), target, path);
				}
				return parsePropertyExpr(expr.getRight(), target, path);
			}

		// binary operators
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
			{
                PropertyCommand cmd1 = parsePropertyExpr(expr.getLeft(), target, path);
				if (cmd1 == null || cmd1.data == null) {
					return null;
				}

                PropertyCommand cmd2 = parsePropertyExpr(expr.getRight(), target, path);
                if (cmd2 == null || cmd2.data == null) {
					return null;
				}

				if (cmd1.data instanceof Integer && cmd2.data instanceof Integer) {
					int v1 = ((Integer)cmd1.data).intValue();
					int v2 = ((Integer)cmd2.data).intValue();
					switch (expr.getKind()) {
                    case 22:
						cmd1.data = new Integer(v1 | v2);
						break;
                    case 23:
						cmd1.data = new Integer(v1 & v2);
						break;
                    case 24:
						cmd1.data = new Integer(v1 ^ v2);
						break;
                    case 25:
                        cmd1.data = new Boolean(v1 == v2);
						break;
                    case 26:
                        cmd1.data = new Boolean(v1 != v2);
						break;
                    case 27:
                        cmd1.data = new Boolean(v1 < v2);
						break;
                    case 28:
                        cmd1.data = new Boolean(v1 > v2);
						break;
                    case 29:
                        cmd1.data = new Boolean(v1 <= v2);
						break;
                    case 30:
                        cmd1.data = new Boolean(v1 >= v2);
						break;
                    case 31:
						cmd1.data = new Integer(v1 << v2);
						break;
                    case 32:
						cmd1.data = new Integer(v1 >> v2);
						break;
                    case 33:
						cmd1.data = new Integer(v1 >>> v2);
						break;
                    case 34:
						cmd1.data = new Integer(v1 + v2);
						break;
                    case 35:
						cmd1.data = new Integer(v1 - v2);
						break;
                    case 36:
						cmd1.data = new Integer(v1 * v2);
						break;
                    case 37:
						if (v2 == 0) {
							return null;
						}
						cmd1.data = new Integer(v1 / v2);
						break;
                    case 38:
						if (v2 == 0) {
							return null;
						}
						cmd1.data = new Integer(v1 % v2);
						break;
					default:
						return null;
					}

				} else if (cmd1.data instanceof Short && cmd2.data instanceof Short) {
					short v1 = ((Short)cmd1.data).shortValue();
					short v2 = ((Short)cmd2.data).shortValue();
					switch (expr.getKind()) {
                    case 22:
						cmd1.data = new Integer(v1 | v2);
						break;
                    case 23:
						cmd1.data = new Integer(v1 & v2);
						break;
                    case 24:
						cmd1.data = new Integer(v1 ^ v2);
						break;
                    case 25:
						cmd1.data = new Boolean(v1 == v2);
						break;
                    case 26:
						cmd1.data = new Boolean(v1 != v2);
						break;
                    case 27:
						cmd1.data = new Boolean(v1 < v2);
						break;
                    case 28:
						cmd1.data = new Boolean(v1 > v2);
						break;
                    case 29:
						cmd1.data = new Boolean(v1 <= v2);
						break;
                    case 30:
						cmd1.data = new Boolean(v1 >= v2);
						break;
                    case 31:
						cmd1.data = new Integer(v1 << v2);
						break;
                    case 32:
						cmd1.data = new Integer(v1 >> v2);
						break;
                    case 33:
						cmd1.data = new Integer(v1 >>> v2);
						break;
                    case 34:
						cmd1.data = new Integer(v1 + v2);
						break;
                    case 35:
						cmd1.data = new Integer(v1 - v2);
						break;
                    case 36:
						cmd1.data = new Integer(v1 * v2);
						break;
                    case 37:
						if (v2 == 0) {
							return null;
						}
						cmd1.data = new Integer(v1 / v2);
						break;
                    case 38:
						if (v2 == 0) {
							return null;
						}
						cmd1.data = new Integer(v1 % v2);
						break;
					default:
						return null;
					}

				} else if (cmd1.data instanceof Byte && cmd2.data instanceof Byte) {
					byte v1 = ((Byte)cmd1.data).byteValue();
					byte v2 = ((Byte)cmd2.data).byteValue();
					switch (expr.getKind()) {
                    case 22:
						cmd1.data = new Integer(v1 | v2);
						break;
                    case 23:
						cmd1.data = new Integer(v1 & v2);
						break;
                    case 24:
						cmd1.data = new Integer(v1 ^ v2);
						break;
                    case 25:
						cmd1.data = new Boolean(v1 == v2);
						break;
                    case 26:
						cmd1.data = new Boolean(v1 != v2);
						break;
                    case 27:
						cmd1.data = new Boolean(v1 < v2);
						break;
                    case 28:
						cmd1.data = new Boolean(v1 > v2);
						break;
                    case 29:
						cmd1.data = new Boolean(v1 <= v2);
						break;
                    case 30:
						cmd1.data = new Boolean(v1 >= v2);
						break;
                    case 31:
						cmd1.data = new Integer(v1 << v2);
						break;
                    case 32:
						cmd1.data = new Integer(v1 >> v2);
						break;
                    case 33:
						cmd1.data = new Integer(v1 >>> v2);
						break;
                    case 34:
						cmd1.data = new Integer(v1 + v2);
						break;
                    case 35:
						cmd1.data = new Integer(v1 - v2);
						break;
                    case 36:
						cmd1.data = new Integer(v1 * v2);
						break;
                    case 37:
						if (v2 == 0) {
							return null;
						}
						cmd1.data = new Integer(v1 / v2);
						break;
                    case 38:
						if (v2 == 0) {
							return null;
						}
						cmd1.data = new Integer(v1 % v2);
						break;
					default:
						return null;
					}

				} else if (cmd1.data instanceof Float && cmd2.data instanceof Float) {
					float v1 = ((Float)cmd1.data).floatValue();
					float v2 = ((Float)cmd2.data).floatValue();
					switch (expr.getKind()) {
                    case 25:
						cmd1.data = new Boolean(v1 == v2);
						break;
                    case 26:
						cmd1.data = new Boolean(v1 != v2);
						break;
                    case 27:
						cmd1.data = new Boolean(v1 < v2);
						break;
                    case 28:
						cmd1.data = new Boolean(v1 > v2);
						break;
                    case 29:
						cmd1.data = new Boolean(v1 <= v2);
						break;
                    case 30:
						cmd1.data = new Boolean(v1 >= v2);
						break;
                    case 34:
						cmd1.data = new Float(v1 + v2);
						break;
                    case 35:
						cmd1.data = new Float(v1 - v2);
						break;
                    case 36:
						cmd1.data = new Float(v1 * v2);
						break;
                    case 37:
						if (v2 == 0) {
							return null;
						}
						cmd1.data = new Float(v1 / v2);
						break;
                    case 38:
						if (v2 == 0) {
							return null;
						}
						cmd1.data = new Float(v1 % v2);
						break;
					default:
						return null;
					}

				} else if (cmd1.data instanceof Double && cmd2.data instanceof Double) {
					double v1 = ((Double)cmd1.data).doubleValue();
					double v2 = ((Double)cmd2.data).doubleValue();
					switch (expr.getKind()) {
                    case 25:
						cmd1.data = new Boolean(v1 == v2);
						break;
                    case 26:
						cmd1.data = new Boolean(v1 != v2);
						break;
                    case 27:
						cmd1.data = new Boolean(v1 < v2);
						break;
                    case 28:
						cmd1.data = new Boolean(v1 > v2);
						break;
                    case 29:
						cmd1.data = new Boolean(v1 <= v2);
						break;
                    case 30:
						cmd1.data = new Boolean(v1 >= v2);
						break;
                    case 34:
						cmd1.data = new Double(v1 + v2);
						break;
                    case 35:
						cmd1.data = new Double(v1 - v2);
						break;
                    case 36:
						cmd1.data = new Double(v1 * v2);
						break;
                    case 37:
						if (v2 == 0) {
							return null;
						}
						cmd1.data = new Double(v1 / v2);
						break;
                    case 38:
						if (v2 == 0) {
							return null;
						}
						cmd1.data = new Double(v1 % v2);
						break;
					default:
						return null;
					}

				} else if (cmd1.data instanceof Boolean && cmd2.data instanceof Boolean) {
					boolean v1 = ((Boolean)cmd1.data).booleanValue();
					boolean v2 = ((Boolean)cmd2.data).booleanValue();
					switch (expr.getKind()) {
                    case 20:
						v1 = v1 || v2;
						cmd1.data = new Boolean(v1);
						break;
                    case 21:
						v1 = v1 && v2;
						cmd1.data = new Boolean(v1);
						break;
                    case 25:
						cmd1.data = new Boolean(v1 == v2);
						break;
                    case 26:
						cmd1.data = new Boolean(v1 != v2);
						break;
					default:
						return null;
					}

				} else {
					Log.logIfWarn(decodeLiteral(""));
                    cmd1 = null;
				}

                return cmd1;
			}

        // instanceof
        case 40:
			{
                PropertyCommand cmd1 = parsePropertyExpr(expr.getLeft(), target, path);
                if (cmd1 == null || cmd1.data == null) {
					return null;
				}
                PropertyCommand cmd2 = parsePropertyExpr(expr.getRight(), target, path);
                if (cmd2 == null || cmd2.data == null) {
					return null;
				}

				if ((cmd2.data instanceof Class) == false) {
					break;
				}

				try {
                    boolean value = ((Class)cmd2.data).isInstance(cmd1.data);
                    cmd1.data =  new Boolean(value);
                    return cmd1;
				} catch (Exception ee) {
					Log.logException(ee);
					return null;
				}
			}

		case 45:
		case 46:
		case 51:
		case 52:
			return null;

        // logical not
        case 47:
			{
                PropertyCommand cmd = parsePropertyExpr(expr.getOperand(), target, path);
                if (cmd == null || cmd.data == null) {
					return null;
				}
				if ((cmd.data instanceof Boolean) == false) {
					return null;
				}
				cmd.data = new Boolean(((Boolean)cmd.data).booleanValue() == false);
				return cmd;
			}

        // bitwise not
        case 48:
			{
                PropertyCommand cmd = parsePropertyExpr(expr.getOperand(), target, path);
                if (cmd == null || cmd.data == null) {
					return null;
				}
                if (cmd.data instanceof Integer) {
                    cmd.data = new Integer(~((Integer)cmd.data).intValue());
                } else if (cmd.data instanceof Byte) {
                    cmd.data = new Integer(~((Byte)cmd.data).byteValue());
                } else if (cmd.data instanceof Short) {
                    cmd.data = new Integer(~((Short)cmd.data).shortValue());
                } else {
					return null;
				}
				return cmd;
			}

        case 49:
            return parsePropertyExpr(expr.getOperand(), target, path);

        // unary minus
        case 50:
			{
                PropertyCommand cmd = parsePropertyExpr(expr.getOperand(), target, path);
                if (cmd == null || cmd.data == null) {
					return null;
				}
				if (cmd.data instanceof Integer) {
					cmd.data = new Integer(-((Integer)cmd.data).intValue());
				} else if (cmd.data instanceof Byte) {
					cmd.data = new Integer(-((Byte)cmd.data).byteValue());
				} else if (cmd.data instanceof Short) {
					cmd.data = new Integer(-((Short)cmd.data).shortValue());
				} else if (cmd.data instanceof Float) {
					cmd.data = new Float(-((Float)cmd.data).floatValue());
				} else if (cmd.data instanceof Double) {
					cmd.data = new Double(-((Double)cmd.data).doubleValue());
				} else {
					Log.logIfWarn(decodeLiteral(""));
					return null;
				}
				return cmd;
			}

		case 55:
		case 60:
			{
				String name = this.classModel.getName();
				if (name == null) {
					return null;
				}

                String type = this.classModel.getTypeName();
                return new PropertyCommand(target, path, null, type, false, false, name);
			}

		case 62:
            return new PropertyCommand(target, path, data, null, true, false, null);

        // constructor call
        case 63:
			{
            Log.logIfInfo(decodeLiteral(""));
			TypeRef ti = expr.getType();
			if (ti == null) {
				return null;
			}
			String functionName = ti.getName();

			Class class1;
			try {
				class1 = Class.forName(functionName);
				if (class1 == null) {
					return null;
				}
			} catch (Exception ee) {
				Log.logException(ee);
				return null;
			}

			int paramCount = expr.getArgCount();
			Class[] paramTypes = new Class[paramCount];
			Object[] args = new Object[paramCount];
			int i;
			for (i = 0; i < paramCount; ++i) {
				Expression eParam = expr.getChild(i);
				if (eParam.getValue() == null) {
                    PropertyCommand cmd = parsePropertyExpr(eParam, target, path);
                    args[i] = (cmd == null) ? null : cmd.data;
					if (args[i] == null && cmd != null) {
                        if (cmd.attributes.name != null) {
                            args[i] = cmd.attributes;
						}
					}
				} else {
					args[i] = eParam.getValue();
				}
				if (eParam.getType() != null) {
					paramTypes[i] = eParam.getType().toClass();
				}
				if (paramTypes[i] == null) {
					return null;
				}
			}

			java.lang.reflect.Constructor[] constructors;
			try {
				constructors = class1.getDeclaredConstructors();
				if (constructors == null) {
					return null;
				}
			} catch (Exception e2) {
				Log.logException(e2);
				return null;
			}

			java.lang.reflect.Constructor foundConstructor = null;
			for (i = 0; i < constructors.length; ++i) {
				Class[] foundParamTypes = constructors[i].getParameterTypes();
				if (foundParamTypes.length != paramCount) {
					continue;
				}
				int j;
				for (j = 0; j < paramCount; ++j) {
					if (expr.getChild(j).getType().isAssignableFrom(new TypeRef(foundParamTypes[j]), null) == false) {
						break;
					}
				}
				if (j == paramCount) {
					paramTypes = foundParamTypes;
					Log.logIfInfo(decodeLiteral(""));

					foundConstructor = constructors[i];
					break;
				}
			}

			Object ret = null;
			try {
				if (foundConstructor != null) {
					ret = foundConstructor.newInstance(args);
				}
			} catch (Exception eNew) {
				Log.logException(eNew);
			}

            PropertyCommand newCmd = new PropertyCommand(target, path, ret, functionName, false, true, null);
            newCmd.attributes.className = class1.getName();
            newCmd.attributes.paramTypes = paramTypes;
            newCmd.attributes.args = args;
            newCmd.attributes.flagged = true;
            if (ret == null && newCmd.attributes.className != null && newCmd.attributes.className.equals((newExprClass == null ? (newExprClass = loadClass(decodeLiteral(""))) : newExprClass).getName())) {
                newCmd.data = args[0];
			}
			return newCmd;
			}

        // simple name
        case 64:
            {
				String varName = expr.getName();
				if (varName == null) {
					return null;
				}

				Object value = expr.getValue();
				String label = null;
				TypeRef typeRef = expr.getType();
				if (typeRef != null) {
					label = typeRef.getName();
				}
                MethodReference mr = null;
				SymbolInfo sym = expr.getSymbol();
				if (sym != null && value == null && sym.getDeclaration() instanceof VariableDeclNode) {
					VariableDeclNode decl = (VariableDeclNode)sym.getDeclaration();
					if (decl != null) {
						Expression info = decl.getInitializer();
						if (info != null) {
                            PropertyCommand subCmd = parsePropertyExpr(info, target, path);
							if (subCmd != null) {
								value = subCmd.data;
                                mr = subCmd.attributes;
							}
							TypeRef subTi = info.getType();
							if (subTi != null) {
								label = subTi.getName();
							}
						}
					}
				}

                CounterEntry item = this.bindingTable.findSharedResource(varName);
                if (value == null && item != null) {
                    if (item.label != null) {
                        label = item.label;
					}
                    Expression e3 = item.info;
					if (e3 != null) {
						Expression e4 = e3.getRight();
                        if (e4 != null) {
                            PropertyCommand subcommand = parsePropertyExpr(e4, target, path);
							if (subcommand != null) {
								value = subcommand.data;
                                mr = subcommand.attributes;
                            }
                        }
                    }
                }

                PropertyCommand ret = new PropertyCommand(target, path, value, label, false, false, varName);

				if (mr != null &&
                    mr.args != null) {
                    ret.attributes.setTarget(mr.declaringClassName, mr.methodName, mr.paramTypes, mr.args);
				}

                return ret;
			}

		case 70:
			{
				SymbolInfo sym = expr.getSymbol();
				if (sym != null) {
					expr.getScope().refresh();
					Object value = sym.getValue();
					if (value != null) {
						return new PropertyCommand(target, path, value, null, true, false, null);
					}
				}
				break;
			}

        // method call
        case 71:
            {
                if (expr.getName().equals(decodeLiteral(""))) {
                    PropertyCommand ref = new PropertyCommand(decodeLiteral(""), "", null);
                    ref.attributes.name = decodeLiteral("");
					return ref;
				}

				Class class2 = null;

				if (expr.getType() == null) {
					return null;
				}

				Expression e5 = expr.getOperand();
				if (e5 == null) {
					return null;
				}
				int whatType = e5.getKind();
				if (whatType == 70) {
					e5 = e5.getOperand();
				}
				TypeRef ti2 = e5.getType();
				if (ti2 == null) {
					return null;
				}
				String functionName = ti2.getName();

				Class targetClass;
				try {
					targetClass = Class.forName(functionName);
				} catch (Exception ee2) {
					Log.logException(ee2);
					return null;
				}

				whatType = e5.getKind();
				// only this kind of receiver allows non-static methods
				if (whatType == 65) {
					class2 = targetClass;
				}

				int paramCount = expr.getArgCount();
				Class[] paramTypes = new Class[paramCount];
				Object[] args = new Object[paramCount];
				int i2;
				for (i2 = 0; i2 < paramCount; ++i2) {
					Expression eParam = expr.getChild(i2);
					if (eParam.getValue() == null && eParam.getKind() != 62) {
						PropertyCommand cmd = parsePropertyExpr(eParam, target, path);
						if (cmd == null) {
							return null;
						}
						if (cmd.data == null) {
							return null;
						}
						args[i2] = cmd.data;
					} else {
						args[i2] = eParam.getValue();
					}
					if (eParam.getType() != null) {
						paramTypes[i2] = eParam.getType().toClass();
					}
					if (paramTypes[i2] == null) {
						if (expr.getSymbol() != null) {
							if (i2 < expr.getSymbol().getParamCount()) {
								if (expr.getSymbol().getParamType(i2) != null) {
									paramTypes[i2] = expr.getSymbol().getParamType(i2).toClass();
								}
							}
						}
					}
					if (paramTypes[i2] == null) {
						return null;
					}
				}

				java.lang.reflect.Method mm = null;
				if (mm == null && targetClass != null) {
					java.lang.reflect.Method[] methods;
					try {
						methods = targetClass.getMethods();
						if (methods == null) {
							return null;
						}
					} catch (Exception e3) {
						Log.logException(e3);
						return null;
					}

					java.lang.reflect.Method foundMethod = null;
					for (i2 = 0; i2 < methods.length; ++i2) {
						if (methods[i2].getName().equals(expr.getName()) == false) {
							continue;
						}
						if (class2 == null &&
                                (methods[i2].getModifiers() & java.lang.reflect.Modifier.STATIC) == 0) {
							continue;
						}
						Class[] foundParamTypes = methods[i2].getParameterTypes();
						if (foundParamTypes.length != paramCount) {
							continue;
						}

						int j;
						for (j = 0; j < paramCount; ++j) {
							if (expr.getChild(j).getType().isAssignableFrom(new TypeRef(foundParamTypes[j]), null) == false) {
								break;
							}
						}
						if (j == paramCount) {
							foundMethod = methods[i2];

							break;
						}
					}
					mm = foundMethod;
				}

				if (mm == null) {
					return null;
				}
				Object ret = null;
				try {
					ret = mm.invoke(class2, args);
				} catch (Exception e_ee) {
					Log.logException(e_ee);
				}

                PropertyCommand newCmd = new PropertyCommand(target, path, ret, mm.getReturnType().getName(), false, true, null);

                if (ret == null && newCmd.attributes.className != null) {
                    if (newCmd.attributes.className.equals((callExprClass == null ? (callExprClass = loadClass(decodeLiteral(""))) : callExprClass).getName())) {
                        newCmd.data = args[0];
                    }
				}

                newCmd.attributes.setMethod(mm, args);

                return newCmd;
			}

        // array element access
        case 73:
            {
				Expression exprVal = expr.getLeft();

                PropertyCommand cmdVal = parsePropertyExpr(exprVal, target, path);
				if (cmdVal == null || cmdVal.data == null) {
					return null;
				}
				Expression exprInd = expr.getOperand();
                PropertyCommand cmdInd = parsePropertyExpr(exprInd, target, path);
				if (cmdInd == null || cmdInd.data == null) {
					return null;
				}
				if ((cmdInd.data instanceof Integer) == false) {
					return null;
				}

				int ind = ((Integer)cmdInd.data).intValue();
				try {
					exprVal = exprVal.getChild(ind);
				} catch (Exception e5) {
					Log.logException(e5);
					return null;
				}

                return parsePropertyExpr(exprVal, target, path);
			}

		default:
			break;
		}

        return null;
	}

}
