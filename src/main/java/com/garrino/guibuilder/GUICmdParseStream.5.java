package com.garrino.guibuilder;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Method;
import com.garrino.log.Log;
import com.garrino.parser.ClassDeclarationNode;
import com.garrino.parser.MethodDeclarationNode;
import com.garrino.parser.ParseNode;
import com.garrino.parser.ResourceHandle;

/**
 * The GUICmdParseStream class implementation.
 *
 * Converts GUI commands into Java source statements placed into
 * the body of a class.
 */
public class GUICmdParseStream implements GUICmdIntf {
  boolean busy = false;
  private ClassDeclarationNode classModel = null;
  private MethodDeclarationNode context = null;
  private HandlerRegistry bindingTable;
  // line separator handed to the parse node when a statement is inserted
  public static String newline = "\n";
  // separator placed between the arguments of a generated call
  public static String separator = decodeLiteral("");
  // cached class lookups
  static Class castBaseClass;
  static Class groupedConstantsClass;
  static Class finalPairConstantsClass;
  static Class followingConstantsClass;
  static Class leadingConstantsClass;
  static Class pairedConstantsClass;
  static Class trailingConstantsClass;
  static Class booleanClass;
  static Class integerClass;
  static Class doubleClass;
  static Class characterClass;
  static Class byteClass;
  static Class shortClass;
  static Class longClass;
  static Class floatClass;

  /**
   * return string name associated with the given key code
   *
   * @param keyCode = keyboard key code (java.awt.event.KeyEvent)
   *
   * @return string name of the key
   */
  public static String getKeyCodeStr(int keyCode) {
    String keyCodeStr = null;
    switch (keyCode) {
    case 0x30:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x31:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x32:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x33:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x34:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x35:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x36:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x37:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x38:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x39:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x41:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x42:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x43:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x44:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x45:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x46:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x47:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x48:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x49:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x4a:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x4b:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x4c:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x4d:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x4e:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x4f:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x50:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x51:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x52:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x53:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x54:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x55:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x56:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x57:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x58:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x59:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x5a:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x70:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x71:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x72:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x73:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x74:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x75:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x76:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x77:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x78:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x79:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x7a:
        keyCodeStr = decodeLiteral("");
        break;
    case 0x7b:
        keyCodeStr = decodeLiteral("");
        break;
    case 0xf000:
        keyCodeStr = decodeLiteral("");
        break;
    case 0xf001:
        keyCodeStr = decodeLiteral("");
        break;
    case 0xf002:
        keyCodeStr = decodeLiteral("");
        break;
    case 0xf003:
        keyCodeStr = decodeLiteral("");
        break;
    case 0xf004:
        keyCodeStr = decodeLiteral("");
        break;
    case 0xf005:
        keyCodeStr = decodeLiteral("");
        break;
    case 0xf006:
        keyCodeStr = decodeLiteral("");
        break;
    case 0xf007:
        keyCodeStr = decodeLiteral("");
        break;
    case 0xf008:
        keyCodeStr = decodeLiteral("");
        break;
    case 0xf009:
        keyCodeStr = decodeLiteral("");
        break;
    case 0xf00a:
        keyCodeStr = decodeLiteral("");
        break;
    case 0xf00b:
        keyCodeStr = decodeLiteral("");
        break;
    default:
        keyCodeStr = decodeLiteral("");
        break;
    }  /* endswitch keycode */
    return keyCodeStr;
  }
  
  /**
   * get the java string expression (if any) 
   * used to reference the given named component.
   * @param cname the name of the component
   * @return java string expression used to reference the component.
   */
  private String getComponentString(String cname) {
    if (cname == null) return decodeLiteral("");
    if (cname.equals(decodeLiteral("")))
      return decodeLiteral("");
    if (cname.equals(classModel.getName()))
      return decodeLiteral("");
    ComponentRegistry node = bindingTable.getLiveNode(cname);
    if (node == null)
      return null;
    if (node.context.context.modifiers == 0) {
      return cname;
    }
    return cname;
  }
  
  /**
   * get the java string expression (if any) 
   * used to reference the given named component, with a
   * member qualifier appended if the component is
   * found.
   * @param cname the name of the component
   * @return java string expression used to reference the component.
   */
  private String getComponentStringWithDot(String cname) {
    String result = getComponentString(cname);
    if (result == null || result.length() == 0) 
      return "";
    // already has the qualifier?
    if (result.endsWith("")) {
    	return result;
    }
    return result.concat("");
  }
  
  /**
   * Writes a property statement for the given command into the method body,
   * or updates the given existing statement.
   * 
   * @param c a property command object
   * @param old the existing statement for this property, or null
   * @return the handle of the written statement, or null if none was written
   */
  private ResourceHandle createSetStatement(PropertyCommand c, ResourceHandle old) {
    String pcomp = getComponentString(c.name);
    ComponentRegistry symbol = bindingTable.getLiveNode(c.name);
    if (symbol == null && c.name != null && !c.name.equals(decodeLiteral("")) &&
        !c.name.equals("") && !c.name.equals(classModel.getName())
       ) {
      return null;
    }
    ComponentBinding2 matchedBinding = null;
    if (symbol != null) {
      matchedBinding = bindingTable.findPropertyBinding(symbol.context.getTypeName(), c.name);
    }

    HandlerBinding[] inboundHandlers = null;
    if (matchedBinding == null && symbol != null) {
         inboundHandlers = bindingTable.getInboundHandlers(c.name);
    }
    ComponentBinding2[] propertiesBoundTo = bindingTable.getPropertyBindings(c.name);
    HandlerBinding[] outboundHandlers = null;
    if (symbol != null) {
      outboundHandlers = bindingTable.getOutboundHandlers(c.name);
    }
    ComponentBinding2[] bindingsToProperty = null;
    if (matchedBinding == null && 
        (inboundHandlers == null || inboundHandlers.length == 0)
        && symbol != null) {
      bindingsToProperty = bindingTable.getInboundBindings(c.name);
    }

    boolean jtab = false;
    String suffix1 = "";
    String arrayIndex = "";
    // tab properties are written through the tabbed pane with the tab index
    if (symbol != null && symbol.context != null &&
        isJTabbedPane(symbol.context.getTypeName())) {
      Log.logIfInfo(decodeLiteral(""));
      jtab = true;
      suffix1 = decodeLiteral("");
      pcomp = getComponentString(symbol.context.getTypeName());
      if (c.value instanceof TabWrapper) {
        arrayIndex = new StringBuffer( ).append( Integer.toString(((TabWrapper)c.value)._getIndex()) ).append(separator).toString( );
      } else {
        int lb = c.name.lastIndexOf('[');
        int rb = c.name.lastIndexOf(']');
        String index = c.name.substring(lb + 1, rb);
        arrayIndex = new StringBuffer( ).append( index ).append( separator ).toString( );
      }
      if (matchedBinding != null && matchedBinding.component == null) {
        // fall back to the first property binding that has a statement
        ComponentBinding2[] testBindings = null;
        testBindings = bindingTable.getPropertyBindings(c.name);
        if (testBindings != null && testBindings.length >= 1 &&
            testBindings[0].component != null) {
          matchedBinding = testBindings[0];
        }  
      }  
    }
    int bpos = 0;
    ParseNode body = context.getBody();
    int lpos = 0;
    if (body == null) {
      Log.logError(decodeLiteral(""));
      return null;
    }  
    int lineNumber = body.getChildCount() - 1;

    if (matchedBinding != null && matchedBinding.component != null) {
      bpos = matchedBinding.component.getLine();
      if (bpos >= 0) {
        body = matchedBinding.component.getBody();
        lineNumber = bpos;
        if (suffix1.length() > 0) {
        	// tab assignments go after the binding statement
           ++lineNumber;
        }
      }   
    }  
    if (!jtab && propertiesBoundTo != null) {
      for (int i=0; i<propertiesBoundTo.length; ++i) {
        if (propertiesBoundTo[i].component != null) {
          lpos = propertiesBoundTo[i].component.getLine();
          if (lpos >= 0 && lpos < lineNumber) {
            lineNumber = lpos;
          }  
        }  
      }  
    }  
    if (outboundHandlers != null) {
      for (int i=0; i<outboundHandlers.length; ++i) {
        if (outboundHandlers[i].component != null) {
          lpos = outboundHandlers[i].component.getLine();
          if (lpos >= 0 && lpos < lineNumber) {
            // only move before handlers whose type does not sort before this property
            if (outboundHandlers[i].handler.type.compareTo(c.type) >= 0) {
              if (!jtab || (lpos > bpos)) {
                body = outboundHandlers[i].component.getBody();
                lineNumber = lpos;
              }  
            }
          }  
        }  
      }  
    }  
    if (inboundHandlers != null) {
      for (int i=0; i<inboundHandlers.length; ++i) {
        if (inboundHandlers[i].component != null) {
          lpos = inboundHandlers[i].component.getLine();
          if (lpos >= 0 && lpos < lineNumber) {
            body = inboundHandlers[i].component.getBody();
            lineNumber = lpos;
          }  
        }  
      }  
    }  
    if (bindingsToProperty != null) {
      for (int i=0; i<bindingsToProperty.length; ++i) {
        if (bindingsToProperty[i].component != null) {
          lpos = bindingsToProperty[i].component.getLine();
          if (lpos >= 0 && lpos < lineNumber) {
            body = bindingsToProperty[i].component.getBody();
            lineNumber = lpos;
          }  
        }  
      }  
    }  
    HandlerBinding bh = bindingTable.findHandlerBinding(c.name, c.type);
    if (bh != null && bh.component != null && bh.component == old && suffix1.length() == 0) {
      lineNumber = bh.component.getLine();
    }  
    
    // This code varies depending on the property value data type.
    String arg = null;
    if (!c.attributes.computed && c.attributes.sourceText != null)
        arg = c.attributes.sourceText;  
    if (arg != null && c.data != null) {
    	if (c.type.equals(decodeLiteral(""))) {
    		arg = findConstantString(c.data, leadingConstantsClass==null?(leadingConstantsClass = classForName(decodeLiteral(""))) : leadingConstantsClass);
    	} else if (c.type.equals(decodeLiteral("")) 
    		|| c.type.equals(decodeLiteral(""))) {
    		arg = findConstantString(c.data, pairedConstantsClass==null?(pairedConstantsClass = classForName(decodeLiteral(""))) : pairedConstantsClass);
    	} else if (c.type.equals(decodeLiteral("")) 
    	    || c.type.equals(decodeLiteral("")) 
    	    || c.type.equals(decodeLiteral("")) 
    	    || c.type.equals(decodeLiteral(""))) {
		    arg = findConstantString(c.data, groupedConstantsClass==null?(groupedConstantsClass = classForName(decodeLiteral(""))) : groupedConstantsClass);
    	} else if (c.type.equals(decodeLiteral(""))) {
    		arg = findConstantString(c.data, followingConstantsClass==null?(followingConstantsClass = classForName(decodeLiteral(""))) : followingConstantsClass);
    	} else if (c.type.equals(decodeLiteral(""))) {
    		arg = findConstantString(c.data, trailingConstantsClass==null?(trailingConstantsClass = classForName(decodeLiteral(""))) : trailingConstantsClass);
    	} else if (c.type.equals(decodeLiteral("")) ||
    	    c.type.equals(decodeLiteral(""))) {
    		arg = findConstantString(c.data, finalPairConstantsClass==null?(finalPairConstantsClass = classForName(decodeLiteral(""))) : finalPairConstantsClass);
    	}
    }
    
    if (arg == null) {
      if (c.data != null && c.data instanceof Rectangle) {
        Rectangle rect = (Rectangle)c.data;
        String prefix = Integer.toString( rect.x ) + separator;
        arg = prefix + Integer.toString( rect.y ) + separator
                     + Integer.toString( rect.width ) + separator
                     + Integer.toString( rect.height );
        if (!c.type.equals(decodeLiteral(""))) {
          arg = decodeLiteral("") + 
            simplifyClassName(decodeLiteral("")) + 
            "" + arg + "";
        }  
      } else if (c.data != null && c.data instanceof Dimension) {
        Dimension dim = (Dimension)c.data;
        String prefix = Integer.toString( dim.width ) + separator;
        arg = prefix + Integer.toString( dim.height );
        if (!c.type.equals(decodeLiteral(""))) {
          arg = decodeLiteral("") + 
            simplifyClassName(decodeLiteral("")) +
            "" + arg + "";
        }  
      } else if (c.data != null && c.data instanceof Point) {
        Point point = (Point)c.data;
        String prefix = Integer.toString( point.x ) + separator;
        arg = prefix + Integer.toString( point.y );
        if (!c.type.equals(decodeLiteral(""))) {
          arg = decodeLiteral("") + 
            simplifyClassName(decodeLiteral("")) + 
            "" + arg + "";
        }  
      }else if (c.hidden && c.data != null) {
      	arg = createLiteralString(c.data, c.type, c.value);
      } else if (c.attributes.computed && c.attributes.className != null) {
        if ( c.data != null) {
          arg = createLiteralString(c.data, c.type, c.value);
        }  
        if (arg == null) {
          String type = c.attributes.className;
          arg = (decodeLiteral("") + 
             simplifyClassName(type) + 
             "").concat("");
        }  
      } else if (c.data == null) {
    	  arg = decodeLiteral("");
      } else {
        Log.logError(decodeLiteral(""));
      }  
    }
    
    String type = c.type;
    String fname = new StringBuffer( ).append( decodeLiteral("") ).append( type.substring(0, 1).toUpperCase() ).append( type.substring(1) ).append( suffix1 ).toString( );
    String suffix2 = "";
    String suffix3 = "";

    // look up the setter by reflection; tab properties are not looked up
    Method m = null;
    if (c.value != null && suffix1.length() == 0) {
	    try {
	      Class arglist = c.data.getClass();
	      m = c.value.getClass().getMethod(fname, new Class[] { arglist });
	    } catch (Exception e) {
	      Log.logException(e);
	      m = null;
	    }
	    try {
	      if (m == null) {
	        // try primitive types
	        if (m == null) {
	          Class arglist = c.data.getClass();
	          // the value is boxed, so try the matching primitive parameter
	          if (arglist == (booleanClass==null?(booleanClass = classForName(decodeLiteral(""))) : booleanClass))
	            m = c.value.getClass().getMethod(fname, new Class[] { boolean.class });
	          else if (arglist == (integerClass==null?(integerClass = classForName(decodeLiteral(""))) : integerClass))
	            m = c.value.getClass().getMethod(fname, new Class[] { int.class });
	          else if (arglist == (doubleClass==null?(doubleClass = classForName(decodeLiteral(""))) : doubleClass))
	            m = c.value.getClass().getMethod(fname, new Class[] { double.class });
	          else if (arglist == (characterClass==null?(characterClass = classForName(decodeLiteral(""))) : characterClass))
	            m = c.value.getClass().getMethod(fname, new Class[] { char.class });
	          else if (arglist == (byteClass==null?(byteClass = classForName(decodeLiteral(""))) : byteClass))
	            m = c.value.getClass().getMethod(fname, new Class[] { byte.class });
	          else if (arglist == (shortClass==null?(shortClass = classForName(decodeLiteral(""))) : shortClass))
	            m = c.value.getClass().getMethod(fname, new Class[] { short.class });
	          else if (arglist == (longClass==null?(longClass = classForName(decodeLiteral(""))) : longClass))
	            m = c.value.getClass().getMethod(fname, new Class[] { long.class });
	          else if (arglist == (floatClass==null?(floatClass = classForName(decodeLiteral(""))) : floatClass))
	            m = c.value.getClass().getMethod(fname, new Class[] { float.class });
	        }  
	      }  
	    } catch (Exception e) {
	      Log.logException(e);
	      m = null;
	    }
	    try {
	      // no setter: a public field of that name is assigned instead
	      if (m == null && c.value.getClass().getField(type) != null) {
	          fname = new StringBuffer( ).append( type ).append( decodeLiteral("") ).toString( );
	          suffix2 = "";
	          suffix3 = "";
	      }
	    } catch (Exception e) {
	      Log.logException(e);
	    }
    }

    if (c.name.equals(decodeLiteral("")) && m != null) {
      Class castBaseClazz = castBaseClass==null?(castBaseClass = classForName(decodeLiteral(""))) : castBaseClass;
      Class methodRegisteredClazz = m.getDeclaringClass();
      if (!methodRegisteredClazz.isAssignableFrom(castBaseClazz) && 
          castBaseClazz.isAssignableFrom(methodRegisteredClazz)) {
        pcomp = decodeLiteral("") + 
           simplifyClassName(m.getDeclaringClass().getName()) + 
           "" + pcomp.toString( ) + "";
      }  
    }  
    if (pcomp.length() > 0) 
      pcomp = pcomp.concat("");
    final String suffix4 = "";

    final String stmt = new StringBuffer( ).append( pcomp ).append( fname ).append( suffix2 ).append( arrayIndex ).append( arg ).append( suffix3 ).append( suffix4 ).toString( );

    // an existing statement is updated in place, unless it lies before
    // the binding position; then it is removed and a new one is inserted.
    if (old != null) {
      if (matchedBinding != null && old.getLine() < lineNumber) {
        old.delete();  // delete the old one
        old = null;
      } else {
        old.setText(stmt);
      }  
    }  
    if (old == null) {
      String indent = getIndentAmount(body, lineNumber);
      String newLine = body.getLineSeparator(newline);
      String stmtString = newLine + indent + stmt;
      body.insertLine(lineNumber, stmtString);
      old = new ResourceHandle(body, stmtString);
    }
    return old;
  }
}
