package com.garrino.guibuilder;

import com.garrino.parser.MethodDecl;
import com.garrino.parser.ParseNode;
import com.garrino.parser.ResourceHandle;
import com.garrino.parser.Routine;
import com.garrino.parser.TypeDeclaration;
import com.garrino.parser.TypeDeclarationNode;
import com.garrino.parser.TypeRef;
import com.garrino.log.Log;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class GUICmdParseStream implements GUICmdIntf {

    boolean                             parsed                          = false;

    // Flat model of the parse tree for the class being edited.
    private TypeDeclarationNode         classModel                      = null;

    // Context for the class being edited.
    private Routine                     context                         = null;

    private static final TypeRef        classTypeRef                    = new TypeRef(GUICmdParseStream.typeRefClass == null
            ? (GUICmdParseStream.typeRefClass = classForName(decodeLiteral(""))) : GUICmdParseStream.typeRefClass);

    // Records handler bindings and the slots they occupy in the source.
    private HandlerRegistry             registry                        = null;

    public static String                indent                          = decodeLiteral("");
    public static String                newline                         = "\n";
    public static String                separator                       = decodeLiteral("");

    private void createHandlerMethod(HandlerCommand command, HandlerCommand oldCmd) {
        if (command.getLabel() == null) {
            return;
        }
        TypeDeclaration type = context.getTypeDeclaration();
        if (type == null) {
            return;
        }
        ParseNode typeNode = type.getNode();
        if (typeNode == null) {
            return;
        }
        ParseNode lastNode = typeNode.getChild(typeNode.getChildCount()-1);
        if (lastNode == null) {
            return;
        }
        HandlerSlot slot = registry.findActionSlot(command);
        if (oldCmd == null && slot == null) {
            // reuse an existing method of the same name, if there is one
            int j, numMethods = classModel.getMethodCount();
            MethodDecl decl = null;
            for (j = 0; j < numMethods; ++j) {
                decl = classModel.getMethod(j);
                if (decl != null && decl.getName().equals(command.getLabel())
                    && (decl.getModifiers() & 8) == 0) {
                    slot = new HandlerSlot();
                    slot.component = new ResourceHandle(decl.getNode());
                }
            }
        }
        else if (oldCmd != null) {
            HandlerSlot oldSlot = registry.findActionSlot(oldCmd);
            if (oldSlot != null) {
                --oldSlot.index;
                if (command.getLabel() != null && oldSlot.index <= 0 && oldSlot.component != null) {
                    // the old handler method is no longer shared, so rename it in place
                    ParseNode root = oldSlot.component.getNode();
                    if (root != null) {
                        root.setChildText(2, command.getLabel());
                        registry.putActionSlot(command, oldSlot);
                        return;
                    }
                    slot = oldSlot;
                }
            }
        }
        if (slot == null) {
            slot = new HandlerSlot();
        }
        int i = lastNode.getChildCount()-1;
        String indentAmount = getIndentAmount(lastNode,i);
        String lineSeparator = lastNode.getLineSeparator(newline);
        Method method = command.getMethodDescriptor().getMethod();
        StringBuffer paramCBuffer = new StringBuffer();
        StringBuffer paramRBuffer = new StringBuffer();
        paramCBuffer.append(method.getReturnType().getName());
        paramCBuffer.append(" ");
        paramCBuffer.append(command.getLabel());
        createParamHeader(paramCBuffer,method.getParameterTypes(),method.getExceptionTypes(),indentAmount,"",command.getMethodDescriptor());
        paramCBuffer.append(new StringBuffer().append(decodeLiteral("")).append(lineSeparator).toString());
        paramCBuffer.append(new StringBuffer().append(indentAmount).append(indent).append(lineSeparator).toString());
        paramCBuffer.append(new StringBuffer().append(indentAmount).append("").toString());
        String paramC = paramCBuffer.toString();
        if (slot.component != null) {
            if (slot.component.getNode() == null) {
                slot.component.setText(new StringBuffer().append(paramRBuffer.toString()).append(paramC).toString());
            }
        }
        else {
            String ins = new StringBuffer().append(lineSeparator).append(lineSeparator).append(indentAmount).append(paramRBuffer.toString()).append(paramC).toString();
            lastNode.insertText(i,ins);
            slot.component = new ResourceHandle(lastNode,ins);
        }
        registry.putActionSlot(command,slot);
    }

    /**
     * Synchronize the state of the source code with the command object
     * so that it can be saved in a file later on.
     *
     * @param command   new version of the command
     * @exception       GUICmdException failed to update stream
     */
    public void setHandler(HandlerCommand command)
    throws GUICmdException {
        if (command.getName().compareTo(decodeLiteral("")) == 0) {
            registry.getOrCreateNode(command.getName());
        }
        HandlerCommand oldCmd = registry.findBindingRecord(command);
        createAddHandlerStatement(command,oldCmd);
        createAdapterClass(command,oldCmd);
        createAdapterClassMethod(command,oldCmd,true);
        createAdapterInterfaceMethods(command,oldCmd);
        createHandlerMethod(command,oldCmd);
        registry.recordBinding(new HandlerCommand(command));
        setModified(true);
    }

    public void unsetHandler(HandlerCommand command)
    throws GUICmdException {
        Log.logIfInfo(new StringBuffer().append(decodeLiteral("")).append(command.getName()).append("").append(command.getCategory()).append("").append(command.getLabel()).append("").toString());
        HandlerCommand oldCmd = registry.findBindingRecord(command);
        if (oldCmd == null) {
            return;
        }
        registry.removeBindingRecord(command);
        registry.removeUnusedValueSlot(command);
        registry.removeUnusedActionSlot(oldCmd);
        Class listenerClass = command.getListenerInterface();
        if (!listenerClass.isInterface() || listenerClass.getDeclaredMethods().length <= 1) {
            registry.removeEventSlotIfUnused(command);
        }
        else {
            createAdapterClassMethod(command,null,false);
            if (registry.findValueSlot(command) == null) {
                Method[] interfaceMethods = listenerClass.getDeclaredMethods();
                for (int ii = 0; ii < interfaceMethods.length; ++ii) {
                    HandlerCommand ifaceCommand = new HandlerCommand(command.getName(),command.getEventSetDescriptor(),new MethodDescriptor(interfaceMethods[ii]));
                    ifaceCommand.setCategory(command.getCategory());
                    ifaceCommand.setLabel(command.getLabel());
                    registry.removeEventSlotIfUnused(ifaceCommand);
                }
            }
        }
        registry.removeEmptyEventSlot(command);
        if (command.getSettings() != null) {
            registry.releaseSharedResource(command.getSettings().component);
            registry.removeComponentIfUnused(command.getSettings().component);
        }
        setModified(true);
    }

    private void createParamHeader(StringBuffer header, Class[] parameterTypes, Class[] exceptionTypes, String indent, String dummyArg, MethodDescriptor methodDesc) {
        header.append("");
        for (int i = 0; i < parameterTypes.length; ++i) {
            if (i > 0) {
                header.append(separator);
            }
            if (parameterTypes.length > 2){
                header.append(new StringBuffer().append(newline).append(indent).append(GUICmdParseStream.indent).append(GUICmdParseStream.indent).toString());
            }
            createParamSpec(header,parameterTypes[i].getName(),0,false);
            header.append(" ");
            String argName = new StringBuffer().append(dummyArg).append(Integer.toString(i)).toString();
            if (methodDesc != null) {
                ParameterDescriptor[] paramDesc = methodDesc.getParameterDescriptors();
                if (paramDesc != null && i < paramDesc.length) {
                    if (paramDesc[i] != null && paramDesc[i].getName() != null) {
                        argName = paramDesc[i].getName();
                    }
                }
            }
            header.append(argName);
        }
        if (parameterTypes.length > 2){
            header.append(newline);
            header.append(new StringBuffer().append(indent).append(GUICmdParseStream.indent).toString());
        }
        header.append("");
        if (exceptionTypes.length > 0) {
            boolean first = true;
            for (int i = 0; i < exceptionTypes.length; ++i) {
                if (exceptionTypes[i].getName().equals(decodeLiteral(""))) {
                    if (first) {
                        header.append(newline);
                        header.append(new StringBuffer().append(indent).append(GUICmdParseStream.indent).toString());
                    }
                    header.append(first ? decodeLiteral("") : separator);
                    header.append(simplifyClassName(exceptionTypes[i].getName()));
                    first = false;
                }
            }
        }
    }

    private void createParamSpec(StringBuffer buf, String typeName, int pos, boolean isElem) {
        if (!isElem) {
            if (typeName.charAt(pos) != '[') {
                buf.append(typeName);
            }
            else {
                createParamSpec(buf,typeName,pos+1,true);
                buf.append(decodeLiteral(""));
            }
        }
        else if (typeName.charAt(pos) == '[') {
            createParamSpec(buf,typeName,pos+1,true);
            buf.append(decodeLiteral(""));
        }
        else {
            switch (typeName.charAt(pos)) {
            case 'V':
                buf.append(decodeLiteral(""));
                break;
            case 'Z':
                buf.append(decodeLiteral(""));
                break;
            case 'B':
                buf.append(decodeLiteral(""));
                break;
            case 'C':
                buf.append(decodeLiteral(""));
                break;
            case 'S':
                buf.append(decodeLiteral(""));
                break;
            case 'I':
                buf.append(decodeLiteral(""));
                break;
            case 'J':
                buf.append(decodeLiteral(""));
                break;
            case 'F':
                buf.append(decodeLiteral(""));
                break;
            case 'D':
                buf.append(decodeLiteral(""));
                break;
            case 'L': {
                char ch;
                int offset;
                int len = typeName.length();
                offset = pos+1;
                while ((ch = typeName.charAt(offset)) != ';') {
                    buf.append(ch);
                    ++offset;
                }
                buf.append(' ');
                break;
            }
            default:
                Log.logInfo(new StringBuffer().append(decodeLiteral("")).append(typeName).toString());
                break;
            }
        }
    }

    private void createParamCall(StringBuffer command, Class[] parameterTypes, String dummyArg, MethodDescriptor methodDesc) {
        command.append("");
        for (int i = 0; i < parameterTypes.length; ++i) {
            if (i > 0) {
                command.append(separator);
            }
            String argName = new StringBuffer().append(dummyArg).append(Integer.toString(i)).toString();
            if (methodDesc != null) {
                ParameterDescriptor[] paramDesc = methodDesc.getParameterDescriptors();
                if (paramDesc != null && i < paramDesc.length) {
                    if (paramDesc[i] != null && paramDesc[i].getName() != null) {
                        argName = paramDesc[i].getName();
                    }
                }
            }
            command.append(argName);
        }
        command.append("");
    }

    private String qualifyClassName(String adapterName, String className, boolean isInterface) {
        if (className.indexOf('.') < 0) {
            String classNameList[] = {
                adapterName,
                decodeLiteral(""),
                decodeLiteral(""),
                decodeLiteral(""),
                decodeLiteral(""),
                decodeLiteral(""),
                decodeLiteral(""),
                decodeLiteral(""),
                decodeLiteral(""),
                decodeLiteral(""),
            };
            Class testClass = null;
            for (int jj = 0; jj < classNameList.length; ++jj) {
                if (classNameList[jj] != null) {
                    try {
                        testClass = Class.forName(new StringBuffer().append(classNameList[jj]).append("").append(className).toString());
                    }
                    catch (Exception ex) {
                        Log.logException(ex);
                        testClass = null;
                    }
                    if (testClass != null && testClass.isInterface() == isInterface) {
                        return testClass.getName();
                    }
                }
            }
            return className;
        }
        else {
            return className;
        }
    }

    private void createInterfaceMethods(StringBuffer interfaceBuffer,    // buffer receiving the generated code
                                        Class interfaceClass,            // adapter or listener class
                                        Method adaptedMethod,            // adapted method or null
                                        String access,                   // access modifier
                                        String listenerClassPrefix,      // indentation
                                        String stmtSuffix,               // statement suffix
                                        String dummyArg,                 // prefix for generated param names
                                        MethodDescriptor methodDesc) {   // method descriptor
        if (interfaceClass != null && interfaceClass.isInterface()) {
            Method[] interfaceMethods = interfaceClass.getMethods();
            for (int jj = 0; jj < interfaceMethods.length; ++jj) {
                if (!interfaceMethods[jj].equals(adaptedMethod)) {
                    if (adaptedMethod == null) {
                        interfaceBuffer.append(new StringBuffer().append(listenerClassPrefix).append(decodeLiteral("")).append(stmtSuffix).toString());
                        interfaceBuffer.append(new StringBuffer().append(listenerClassPrefix).append(decodeLiteral("")).append(interfaceClass.getName()).append(stmtSuffix).toString());
                        interfaceBuffer.append(new StringBuffer().append(listenerClassPrefix).append(decodeLiteral("")).append(stmtSuffix).toString());
                    }
                    String modifier = access;
                    if (modifier == "" && (interfaceMethods[jj].getModifiers() & Modifier.PUBLIC) != 0) {
                        modifier = decodeLiteral("");
                    }
                    Class retType = interfaceMethods[jj].getReturnType();
                    interfaceBuffer.append(new StringBuffer().append(listenerClassPrefix).append(modifier).append(retType.getName()).append(" ").append(interfaceMethods[jj].getName()).toString());
                    createParamHeader(interfaceBuffer,interfaceMethods[jj].getParameterTypes(),interfaceMethods[jj].getExceptionTypes(),indent,dummyArg,methodDesc);
                    interfaceBuffer.append(new StringBuffer().append(decodeLiteral("")).append(stmtSuffix).toString());
                    if (retType != Void.TYPE) {
                        if (retType == Integer.TYPE || retType == Short.TYPE || retType == Byte.TYPE || retType == Long.TYPE) {
                            interfaceBuffer.append(new StringBuffer().append(listenerClassPrefix).append(indent).append(decodeLiteral("")).append(stmtSuffix).toString());
                        }
                        else if (retType == Character.TYPE) {
                            interfaceBuffer.append(new StringBuffer().append(listenerClassPrefix).append(indent).append(decodeLiteral("")).append(stmtSuffix).toString());
                        }
                        else if (retType == Float.TYPE || retType == Double.TYPE) {
                            interfaceBuffer.append(new StringBuffer().append(listenerClassPrefix).append(indent).append(decodeLiteral("")).append(stmtSuffix).toString());
                        }
                        else if (retType == Boolean.TYPE) {
                            interfaceBuffer.append(new StringBuffer().append(listenerClassPrefix).append(indent).append(decodeLiteral("")).append(stmtSuffix).toString());
                        }
                        else {
                            interfaceBuffer.append(new StringBuffer().append(listenerClassPrefix).append(indent).append(decodeLiteral("")).append(stmtSuffix).toString());
                        }
                    }
                    interfaceBuffer.append(new StringBuffer().append(listenerClassPrefix).append("").append(stmtSuffix).toString());
                    if (adaptedMethod == null) {
                        interfaceBuffer.append(stmtSuffix);
                    }
                }
            }
        }
    }

}
