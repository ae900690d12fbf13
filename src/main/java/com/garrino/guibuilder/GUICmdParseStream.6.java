package com.garrino.guibuilder;

import com.garrino.log.Log;
import com.garrino.parser.ParseNode;
import com.garrino.parser.ResourceHandle;
import com.garrino.parser.Routine;
import com.garrino.parser.SourceFile;
import com.garrino.parser.TypeDeclarationNode;
import com.garrino.parser.TypeRef;
import java.awt.Component;
import java.beans.MethodDescriptor;
import java.lang.reflect.Method;

// Keeps a builder's component tree in step with its source file: records property, constraint
// and event-handler changes and writes the matching source text.
public class GUICmdParseStream implements GUICmdIntf {
  // File buffer into which changes are written.
  private SourceFile document = null;
  
  boolean batching = false;
  
  boolean busy = false;

  private TypeDeclarationNode classModel = null;
  
  // Current scope in which text can be appended.
  private Routine context = null;

  private static final TypeRef  componentClassRef = new TypeRef(componentClass!=null?componentClass:(componentClass=classForName(decodeLiteral(""))));
  private static final TypeRef  componentClassKey = new TypeRef(componentKeyClass!=null?componentKeyClass:(componentKeyClass=classForName(decodeLiteral(""))));
  private static final TypeRef  baseInfo = new TypeRef(baseInfoClass!=null?baseInfoClass:(baseInfoClass=classForName(decodeLiteral(""))));

  // Component search tables
  private ComponentIndex bindingTable;

  /**
   * Default indentation string used when emitting blocks.
   */
  public static String indent = decodeLiteral("");
  /**
   * Default line separator string used when emitting blocks.
   */
  public static String newline = "\n";

  public static String blockOpen = decodeLiteral("");

  static Class eventListenerClass;

  /**
   * Sets the specified property on the associated GUI model component, and
   * attempts to replicate those changes within the text buffer that defines
   * the properties of the associated component.
   *
   * @param property
   *          the property command to apply.
   */
  public void setProperty(PropertyCommand property) throws GUICmdException {
    Log.logIfInfo(decodeLiteral("") + property.name +
                  "" + property.type + "");
    Log.logIfInfo(decodeLiteral("") + getFullPath());
   
    // Take care of the item to be replaced.
    HandlerBinding binding = null;
    PropertyCommand prevHandler = null;
    // Takes care of old bindings
    binding = bindingTable.findHandlerBinding(property.name,  property.type);
    if (binding != null) {
      prevHandler = binding.handler;
    }
    if (prevHandler != null && prevHandler.attributes != null && prevHandler.attributes.name != null) {
      bindingTable.releaseSharedResource(prevHandler.attributes.name);
    }
   
    // Process the new binding
    if (binding == null) {
      binding = new HandlerBinding();
    }

    // Declare the object to be used on the right hand side of the assignment
    // Register the component if it hasn't been already, and do not let
    //  it be removed until it is no longer referenced.
    String parent = null;
    if (property.attributes.className == null) {
      parent = decodeLiteral("");
    }
    if (property.attributes.name != null) {
      ComponentRegistry  entry = bindingTable.getLiveNode(property.attributes.name);
      if (entry == null) {
        entry = new ComponentRegistry();
        entry.context = new ComponentDefinition(property.attributes);
        entry.component = createDeclaration(property.attributes, parent, null);
        bindingTable.mergeComponent(entry);
      } else {
        entry.component =
          createDeclaration(property.attributes, parent, entry.component);
      }
    }

    // Append the bean property update to the stream.
    binding.component = createSetStatement(property, binding.component);

    // Register a component value that is not yet known.
    if (property.data instanceof Component) {
      if (null == bindingTable.getLiveNode(property.attributes.name)) {
        ComponentRegistry entry  = new ComponentRegistry();
        entry.context = new ComponentDefinition(property.attributes.name, property.data.getClass().getName(),
                                                property.name, null, null, null, null, null);
        bindingTable.mergeComponent(entry);
      }
    }

    // Remove all unused resources...
    if (prevHandler != null && prevHandler.attributes != null && prevHandler.attributes.name != null) {
      bindingTable.removeComponentIfUnused(prevHandler.attributes.name);
    }

    binding.handler = property;
    bindingTable.addHandlerBinding(binding);

    // Fire live update...
    setModified(true);
  }


  /**
   * Logs the start of a batch of changes.
   */
  public void startBatch() {
    Log.logIfInfo(decodeLiteral(""));
  }

	/**
   * Unsets a property of the specified component; the property name and type
   * are used to store and retrieve descriptive information about the actual
   * action that was taken by the window building client.
   *
   * @param name
   * @param type
   */
  public void unsetProperty(String name, String type) {
    Log.logIfInfo(decodeLiteral("") + name +
                  "" + type + "");
    // Take care of the item to be replaced.
    HandlerBinding binding = bindingTable.findHandlerBinding(name, type);
    if (binding == null) return;
    bindingTable.removeHandlerBinding(name, type, true);
    if (binding.handler.attributes != null) {
      bindingTable.releaseSharedResource(binding.handler.attributes.name);
      bindingTable.removeComponentIfUnused(binding.handler.attributes.name);
    }
    setModified(true);
  }
	
  /**
   * Sets the constraint of the specified component and regenerates the add
   * statement for it.
   *
   * @param name
   *          the instance ID of the component.
   * @param type
   *          the constraint expression, or null.
   * @param value
   *          the constraint value.
   * @param assign
   *          whether the value is written as a literal.
   */
  public void setConstraint(String name, String type, Object value, boolean assign)
  {
    if (value != null) {
      Log.logIfInfo(decodeLiteral("") + name +
                    "" + type + "" +
                    value.toString() + "" + new Boolean(assign).toString() + "");
    }
    ComponentRegistry inbound =
        bindingTable.getLiveNode(name);
    if (inbound  == null)
      return;
    ComponentBinding2 binding =
        bindingTable.findPropertyBinding(inbound.context.getLabel(), name);
    if (binding == null)
      return;
    binding.context.value = value;
    binding.context.type = type;
    String result;
    if (assign) {
      result = createLiteralString(value);
    } else if (type != null) {
      result = type;
    } else {
      result = createNewConstraint(value);
    }
    binding.component =
        createAddStatement(name,
                           binding.context.getLabel(),
                           inbound.context.data.flagged,
                           inbound.context.data.className,
                           null,
                           null,
                           result,
                           binding.component);
    setModified(true);
  }

  /**
   *
   * @param name
   * @param type
   */
  public void unsetConstraint(String name, String type) throws GUICmdException {
    Log.logIfInfo(decodeLiteral("") + name +
                  "" + type + "");
    ComponentRegistry inbound =
        bindingTable.getLiveNode(name);
    if (inbound  == null)
      return;
    ComponentBinding2 binding =
        bindingTable.findPropertyBinding(inbound.context.getLabel(), name);
    if (binding == null)
      return;
    binding.context.value = null;
    binding.context.type = null;
    bindingTable.removeInboundBinding(inbound.context.getLabel(), name, type);
    binding.component =
        createAddStatement(name,
                           binding.context.getLabel(),
                           inbound.context.data.flagged,
                           inbound.context.data.className,
                           null,
                           null,
                           null,
                           binding.component);
    setModified(true);
  }

  private String createAdapterMethodBody(HandlerCommand handler, String indent,
                                           String newline,
                                           boolean emitInvoke) {
    MethodDescriptor methodDesc = handler.getMethodDescriptor();
    Method method = methodDesc.getMethod();
    StringBuffer header = new StringBuffer();
    header.append(decodeLiteral(""));
    header.append(method.getReturnType().getName() + " " + method.getName());
    createParamHeader(header, method.getParameterTypes(),
                      method.getExceptionTypes(), indent, "",
                      methodDesc);
    header.append(decodeLiteral("") + newline );
    if (emitInvoke) {
      header.append( indent + this.indent);
      if (handler.getCategory() != null) {
        header.append(blockOpen + "");
      }
      header.append(handler.getLabel());
      createParamCall(header, method.getParameterTypes(), "", methodDesc);
      header.append("" + newline);
    }
    header.append(indent + "");
    return header.toString();
  }

  private void createAddHandlerStatement(HandlerCommand handler, HandlerCommand prevHandler) {
    // Find the point at which the new line is to be inserted.
    ComponentRegistry inbound =
      bindingTable.findNode(handler.getName());
    if (inbound  == null)
      return;
   
    ComponentBinding2 binding = null;
    if (inbound.context != null) {
      binding = bindingTable.findPropertyBinding(inbound.context.getLabel(), handler.getName());
    }

    // Get the string used to identify this component.
    String prefix = getComponentStringWithDot(handler.getName());

    // Qualify the receiver with the declaring class of the add-listener
    // method when needed.
    if ( handler.getName().equals(decodeLiteral("")) ) {
      Method method = handler.getEventSetDescriptor().getAddListenerMethod();
      if (!method.getDeclaringClass().isAssignableFrom(eventListenerClass!=null?eventListenerClass:(eventListenerClass=classForName(decodeLiteral(""))))) {
        prefix = decodeLiteral("") + simplifyClassName(method.getDeclaringClass().getName())
              + "" + getComponentString(handler.getName())
              + decodeLiteral("");
      }
    }

    ParseNode scope = context.getBody();
    if (scope == null) return;

    ComponentSlot table = bindingTable.findValueSlot(handler);
    if (prevHandler != null) {
      ComponentSlot table2 = bindingTable.findValueSlot(prevHandler);
      if (table2 != null) {
        table2.index--;
        if (table2.index <= 0) {
          if (table2.component != null)
            table = table2;
        }
      }
    }
    if (table == null) {
      table = new ComponentSlot();
    }

    ComponentRegistry localComponent = null;
    if(handler.getSettings().name != null) {
      localComponent = bindingTable.findNode(handler.getSettings().name);
      if (localComponent == null) {
        localComponent = new ComponentRegistry();
        localComponent.context = new ComponentDefinition(handler.getSettings());
        bindingTable.mergeComponent(localComponent);
      }
      localComponent.component = createDeclaration(handler.getSettings(), null, localComponent.component);
    }
    // If the previous handler has a parameter definition....
    //  Release it now...
    if (prevHandler != null && prevHandler.getSettings() != null) {
      bindingTable.releaseSharedResource(prevHandler.getSettings().name);
    }
   
    // Insert at the end of the scope by default.
    int count = scope.getChildCount() - 1;
    // Use update statement location if the add handles is void...
    if (binding != null && binding.component != null) {
      count = binding.component.getLine();
      scope = binding.component.getNode();
    }
    if ( table.component != null) {
      count = table.component.getLine();
      scope = table.component.getNode();
    }
        // resolve local indentation
    String indent = getIndentAmount(scope, count);
    String newline = scope.getLineSeparator(this.newline);
   
    // Short circuit the value construction if a Parameter Object is used.
    String declString = null;
    if (handler.getSettings().name != null) {
      declString = handler.getSettings().name;
    }
       
    // Construct an anonymous class.
    if (declString == null) {
      if (handler.getSettings().flagged
          && handler.getCategory() == null) {

        declString = newline + indent + this.indent;

        declString +=
            new StringBuffer().append(decodeLiteral(""))
            .append(simplifyClassName(handler.getListenerType().getName()))
            .append( "").toString()
            + decodeLiteral("") + newline + indent + this.indent + this.indent
            + createAdapterMethodBody(handler,
                                        indent + this.indent,
                                        newline, true)
            + newline;

        // Generate the method bodies defined by the listener type.
        StringBuffer buffer = new StringBuffer();
        createInterfaceMethods(buffer,
                               handler.getEventSetDescriptor().getListenerType(),
                               handler.getMethodDescriptor().getMethod(),
                               "", indent + this.indent+ this.indent, newline, "",
                               handler.getMethodDescriptor());

        declString += buffer.toString();

        // Generate the end of the anonymous class declaration.
        declString += indent + this.indent + decodeLiteral("");
      } else if (handler.getSettings().flagged
                 && handler.getCategory() != null) {
        declString = decodeLiteral("") +
                simplifyClassName(handler.getCategory()) +
                decodeLiteral("");
      } else {
        if (handler.getSettings().name == null) return;
        declString = handler.getSettings().name;
      }
    }
   
    // Create the full path to the component expression and replace it...
    String tracePath =
        handler.getEventSetDescriptor().getAddListenerMethod().getName();
    String handlerStr = prefix + tracePath + "" + declString +
        decodeLiteral("");

    if ( table.component != null ) {
      table.component.replaceText(handlerStr);
    } else {
      handlerStr =  newline + indent + handlerStr;
      scope.insertText(count, handlerStr);
      table.component = new ResourceHandle(scope, handlerStr);
    }
    bindingTable.putValueSlot(handler, table);
  }


  /**
   *  Generates the inner adapter class declaration used by the given event
   *  handler.
   */
  private void createAdapterClass(HandlerCommand handler, HandlerCommand prevHandler) {
    if (handler.getCategory() == null) return;
    // Get the ParseNode
    ParseNode scope = document.getRootNode();
    if (scope == null) return;
   
    // Construct the simple construct required by the inner class statement.
    EventSlot table = bindingTable.findEventSlot(handler);
    if (prevHandler != null) {
      EventSlot prevTable = bindingTable.findEventSlot(prevHandler);
      if (prevTable != null && handler.getCategory() != null) {
        if (prevTable.removeHandler != null && prevTable.removeHandler.getParseNode() != null) {
          ParseNode classNode  = prevTable.removeHandler.getParseNode();
          classNode.setText(2, handler.getCategory());
          if (classNode.getChildCount() > 0 && classNode.isChildNode(classNode.getChildCount() - 1)) {
            ParseNode method = classNode.getChildNode(classNode.getChildCount() - 1);
            if (method != null && method.getChildCount() >= 3 && method.isChildNode(2)) {
              ParseNode children  = method.getChildNode(2);
              if (children != null && children.getChildCount() >= 2 && children.isChildNode(1)) {
                children.setText(1, handler.getCategory());
              }
            }
          }
          bindingTable.addEventSlotIfAbsent(handler, prevTable);
          return;
        }
      }
     
    }
    if (table == null) {
      table = new EventSlot();
      bindingTable.addEventSlotIfAbsent(handler, table);
    }

    if (table.enabled) return;
   
    // Insert at the end of the scope by default.
    int count = scope.getChildCount() - 1;
    String indent = getIndentAmount(scope, count);
    String newline = scope.getLineSeparator(this.newline);

    // Use the advanced reflection API to generate a string for a private
    //  inner class.
    Class listenerType = handler.getListenerInterface();
    MethodDescriptor methodDesc = handler.getMethodDescriptor();
    Method method = methodDesc.getMethod();

    // Construct the inner classes...
    StringBuffer buffer = new StringBuffer();
    buffer.append(decodeLiteral(""));
    buffer.append(handler.getCategory());

    // The declaration differs for interface and class listener types.
    if (listenerType.isInterface()) {
      buffer.append(decodeLiteral(""));
    } else {
      buffer.append(decodeLiteral(""));
    }
    buffer.append(simplifyClassName(listenerType.getName()));
    buffer.append( decodeLiteral("") + newline );
    String str = buffer.toString();

    // Write the class declaration to the stream.
    if (table.addHandler != null) {
      table.addHandler.replaceText(str);
    } else {
      if (table.removeHandler != null) {
        // Insert the declaration in front of the existing class body.
        ParseNode classNode = (ParseNode) table.removeHandler.getNodeObject();
        scope.insertText((int) table.removeHandler.getLine(), classNode.getFirstTokenText() + str);
        classNode.findFirstToken().addText(indent + this.indent);
      } else {
        str = newline + newline + indent + str;
        scope.insertText(count, str);
      }
      table.addHandler = new ResourceHandle(scope, str);
    }
   
    // Write the class body to the stream.
    int insertCount = (int) table.addHandler.getLine();
    insertCount += 1;
    StringBuffer header = new StringBuffer();
    header.append(simplifyClassName(classModel.getClassName()) + " " +
                               blockOpen + "" + newline);
    header.append(indent + this.indent + handler.getCategory() + "");
    header.append(simplifyClassName(classModel.getClassName()) + " " +
                               blockOpen + decodeLiteral("") + newline);
    header.append(indent + this.indent + this.indent + decodeLiteral("") + blockOpen + "" + blockOpen + "" + newline);
    header.append(indent + this.indent + "");
    str = header.toString();
    if (table.removeHandler != null) {
      table.removeHandler.replaceText(str);
    } else {
      str = indent + this.indent + str;
      scope.insertText(insertCount, str);
      table.removeHandler = new ResourceHandle(scope, str);
    }

    // Write the trailing line to the stream.
    insertCount = (int) table.removeHandler.getLine();
    insertCount += 1;
    if (table.updateHandler != null) {
      table.updateHandler.replaceText("");
    } else {
      str = newline + indent + "";
      scope.insertText(insertCount, str);
      table.updateHandler = new ResourceHandle(scope, str);
    }
  }


  private void createAdapterClassMethod(HandlerCommand handler, HandlerCommand prevHandler, boolean emitInvoke) {
    if (handler.getMethodName() == null) return;

    // Construct the simple construct required by the inner class statement.
    EventSlot table = bindingTable.findEventSlot(handler);
    if (table == null) return;

    // Find line index scope.
    ParseNode scope = table.removeHandler.getParseNode();
    int count = 0;
    if (scope != null) {
      scope = scope.getChildNode(scope.getChildCount() - 1);
      if (scope == null) return;
      count = scope.getChildCount()-1;
    } else if (table.updateHandler != null) {
      scope = table.updateHandler.getNode();
      count = (int) table.updateHandler.getLine();
    }
    CallbackSlot method = bindingTable.findCallbackSlot(handler);
    if (method == null) {
      method = new CallbackSlot();
      bindingTable.putCallbackSlot(handler, method);
    }

    // Use the advanced reflection API to generate a string for a private
    //  inner class.
    Class listenerType = handler.getListenerInterface();

    // Methods declared by the listener interface are not generated here.
    if (listenerType != null && listenerType.isInterface()) {
      Method interfaceMethods[] = listenerType.getDeclaredMethods();
      for (int j = 0; j < interfaceMethods.length; ++j) {
        if (handler.getMethodName() != null &&
            handler.getMethodName().equals(interfaceMethods[j].getName()))
          return;
      }
    }
    String indent = getIndentAmount(scope, count);
    if (indent .length() <= 0) indent = this.indent;
    String newline = scope.getLineSeparator(this.newline);
    String str = createAdapterMethodBody(handler, indent, newline, emitInvoke);

    // Write the method declaration to the stream.
    if (method.handler != null) {
      method.handler.replaceText(str);
      method.refCount--;
    } else {
      str = newline + indent + str;
      scope.insertText(count, str);
      method.handler = new ResourceHandle(scope, str);
    }
  }

  private void createAdapterInterfaceMethods(HandlerCommand handler, HandlerCommand prevHandler) {
    // Use the advanced reflection API to generate a string for a private
    //  inner class.
    Class listenerType = handler.getListenerInterface();

    // Support default adapters.
    if (listenerType.isInterface()) {
      Method interfaceMethods[] = listenerType.getDeclaredMethods();
      for (int j = 0; j < interfaceMethods.length; ++j) {
        // Ignore events generated from the base method
        if (handler.getMethodName() != null &&
            handler.getMethodName().equals(interfaceMethods[j].getName()))
          continue;
        HandlerCommand methodHandler = new HandlerCommand(handler.getName(),
                                                   handler.getEventSetDescriptor(),
                                                   new MethodDescriptor(interfaceMethods[j]));
        methodHandler.setCategory(handler.getCategory());
        methodHandler.setLabel(handler.getLabel());
        CallbackSlot method = bindingTable.findCallbackSlot(methodHandler);
        if (method == null) {
          createAdapterClassMethod(methodHandler, prevHandler, false);
        }
      }
      return;
    }
  }
}
