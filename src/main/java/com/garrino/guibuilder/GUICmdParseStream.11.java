package com.garrino.guibuilder;
import com.garrino.parser.BlockNode;
import com.garrino.parser.Declaration;
import com.garrino.parser.Expression;
import com.garrino.parser.ExpressionStatement;
import com.garrino.parser.MethodDecl;
import com.garrino.parser.ResourceHandle;
import com.garrino.parser.Routine;
import com.garrino.parser.SourceFile;
import com.garrino.parser.SourceNode;
import com.garrino.parser.SymbolInfo;
import com.garrino.parser.TypeDeclaration;
import com.garrino.parser.TypeRef;
import com.garrino.log.Log;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.lang.reflect.Method;
import java.util.Vector;

public class GUICmdParseStream implements GUICmdIntf
{
    private SourceFile document = null;
    boolean busy = false;
    private Routine context = null;

    private static final TypeRef componentType = new TypeRef(GUICmdParseStream.componentClass != null ? GUICmdParseStream.componentClass : (GUICmdParseStream.componentClass = loadClass(decodeLiteral(""))));

    private static final TypeRef containerType = new TypeRef(GUICmdParseStream.containerClass != null ? GUICmdParseStream.containerClass : (GUICmdParseStream.containerClass = loadClass(decodeLiteral(""))));

    private static final TypeRef secondContainerType = new TypeRef(GUICmdParseStream.secondContainerClass != null ? GUICmdParseStream.secondContainerClass : (GUICmdParseStream.secondContainerClass = loadClass(decodeLiteral(""))));

    private static final TypeRef otherType = new TypeRef(GUICmdParseStream.otherClass != null ? GUICmdParseStream.otherClass : (GUICmdParseStream.otherClass = loadClass(decodeLiteral(""))));

    // accepted both as container and as component
    private static final TypeRef genericType = new TypeRef(GUICmdParseStream.genericClass != null ? GUICmdParseStream.genericClass : (GUICmdParseStream.genericClass = loadClass(decodeLiteral(""))));

    private HandlerRegistry bindingTable;
    private DesignForm rootObject;

    // classes loaded lazily through loadClass
    static Class wrapperArgClass;
    static Class leadingArgClass;
    static Class wrapperClass;
    static Class wrapperContextClass;
  
    protected void parseCallInitComponents(Expression expr, BlockNode block, TypeDeclaration owner, GUICmdSequencer sequencer)
    {
        Log.logIfInfo(decodeLiteral(""));
        if (expr.getKind() != 71)
        { // not method call expression
            return;
        }
        String name = expr.getName();
        if (name == null)
            return;
        int namelen = name.length();
        if (name.equals(decodeLiteral("")) || name.equals(decodeLiteral("")))
        {
            TypeRef typeRef = expr.getDeclaringType();
            if (typeRef == null) return;
            if (!typeRef.matches(containerType) && !typeRef.matches(secondContainerType) && !typeRef.matches(genericType)) return;

            String className = typeRef.getName();
            String parentName = parseComponentOperand(expr.getQualifier(), owner);
            if (parentName == null) return;

            Expression compExpr;
            Expression conExpr = null;
            switch (expr.getArgumentCount())
            {
            case 1:
                compExpr = expr.getArgument(0);
                break;
            case 2:
            {
                compExpr = expr.getArgument(0);
                Expression secondExpr = expr.getArgument(1);
                if (secondExpr.getType() != null && secondExpr.getType().isPrimitive())
                {
                    expr.getArgument(1);
                    break;
                }
                if (compExpr.getType() != null && compExpr.getType().matches(new TypeRef(leadingArgClass != null ? leadingArgClass : (leadingArgClass = loadClass(decodeLiteral(""))))))
                { // the component is the second argument
                    expr.getArgument(0);
                    compExpr = expr.getArgument(1);
                    break;
                }
                conExpr = expr.getArgument(1);
                break;
            }
            case 3:
                compExpr = expr.getArgument(0);
                conExpr = expr.getArgument(1);
                expr.getArgument(2);
                break;
            default:
                return;
            }
            if (compExpr == null) return;
            String componentName = compExpr.getName();
            if (componentName == null) return;
            TypeRef compType = compExpr.getType();
            if (compType == null) return;
            if (!compType.matches(componentType) && !compType.matches(genericType)) return;
            String componentClassName = compType.getName();
            if (componentClassName == null) return;

            Object constraint = null;
            String constraintName = null;
            if (conExpr != null)
            {
                PropertyCommand params = parsePropertyExpr(conExpr, componentName, decodeLiteral(""));
                if (params != null)
                {
                    constraint = params.data;
                    constraintName = params.attributes.objectName;
                }
                if (params != null && params.attributes.objectName != null && params.attributes.objectName.length() > 0)
                { // register the object used as constraint
                    ComponentDefinition constraintDef = new ComponentDefinition(params.attributes.objectName, params.attributes.className, params.name, null, null, null, null, null);
                    constraintDef.data.paramTypes = params.attributes.paramTypes;
                    constraintDef.data.args = params.attributes.args;
                    constraintDef.data.flagged = params.attributes.flagged;
                    constraintDef.data.mode = params.attributes.mode;
                    if (bindingTable.getLiveNode(params.attributes.objectName) == null)
                    {
                        ComponentRegistry compReg = new ComponentRegistry();
                        compReg.context = constraintDef;
                        if (conExpr != null)
                        {
                            SymbolInfo symbolInfo = conExpr.getSymbol();
                            if (symbolInfo != null && symbolInfo.getDeclaration() != null && symbolInfo.getDeclaration().getNode() != null)
                            {
                                compReg.component = new ResourceHandle(symbolInfo.getDeclaration().getNode());
                            }
                        }
                        bindingTable.mergeComponent(compReg);
                    }
                }
            }

            if (bindingTable.getLiveNode(parentName) == null && parentName != null && !parentName.equals(decodeLiteral("")) && !parentName.equals(owner.getName()))
            {
                ComponentDefinition parentDef = new ComponentDefinition(parentName, className, null, null, null, null, null, null);
                try {
                    sequencer.createObj(parentDef);
                } catch (GUICmdException err) {
                    Log.logException(err);
                }
                ComponentRegistry parentReg = new ComponentRegistry();
                parentReg.context = new ComponentDefinition(parentDef);
                Expression qualifier = expr.getQualifier();
                if (qualifier != null && qualifier.getKind() == 70)
                {
                    Expression innerQualifier = qualifier.getQualifier();
                    if (innerQualifier != null)
                    {
                        SymbolInfo symbolInfo = innerQualifier.getSymbol();
                        if (symbolInfo != null && symbolInfo.getDeclaration() != null && symbolInfo.getDeclaration().getNode() != null)
                        {
                            parentReg.component = new ResourceHandle(symbolInfo.getDeclaration().getNode());
                        }
                    }
                }
                bindingTable.mergeComponent(parentReg);
            }

            MethodReference attributes = null;
            PropertyCommand params = parsePropertyExpr(compExpr, componentName, decodeLiteral(""));
            if (params != null)
            {
                attributes = params.attributes;
            }
            ComponentDefinition compDef = new ComponentDefinition(componentName, componentClassName, parentName, null, constraint, constraintName, null, null);
            try {
                if (attributes != null && attributes.args != null)
                {
                    compDef.data.setTarget(attributes.declaringClassName, attributes.methodName, attributes.paramTypes, attributes.args);
                }
                if (bindingTable.getLiveNode(componentName) == null)
                {
                    sequencer.createObj(compDef);
                }
                if (constraintName != null && constraint != null && bindingTable.getLiveNode(constraintName) == null)
                {
                    sequencer.createObj(new ComponentDefinition(constraintName, constraint.getClass().getName(), compDef.getName(), null, null, null, null, null));
                }
                sequencer.addComponent(compDef);
            } catch (GUICmdException err) {
                Log.logException(err);
            }
            ComponentRegistry compReg = new ComponentRegistry();
            compReg.context = new ComponentDefinition(compDef);
            SymbolInfo symbolInfo = compExpr.getSymbol();
            if (symbolInfo != null && symbolInfo.getDeclaration() != null && symbolInfo.getDeclaration().getNode() != null)
            {
                compReg.component = new ResourceHandle(symbolInfo.getDeclaration().getNode());
            }
            bindingTable.mergeComponent(compReg);
            ComponentBinding binding = new ComponentBinding();
            binding.context = compDef;
            binding.component = new ResourceHandle(expr.getNode());
            bindingTable.addPropertyBinding(binding);
        }
        else if (name.equals(decodeLiteral("")) || name.equals(decodeLiteral("")))
        {
            TypeRef typeRef = expr.getDeclaringType();
            if (typeRef == null) return;
            if (!typeRef.matches(containerType) && !typeRef.matches(secondContainerType) && !typeRef.matches(genericType)) return;
            
            String className = typeRef.getName();
            
            String parentName = parseComponentOperand(expr.getQualifier(), owner);
            if (parentName == null) return;
            
            Expression compExpr, nameExpr = null, typeExpr, conExpr = null, criExpr = null;
            switch (expr.getArgumentCount())
            {
            case 2:
                typeExpr = expr.getArgument(0);
                compExpr = expr.getArgument(1);
                break;
            case 3:
                typeExpr = expr.getArgument(0);
                nameExpr = expr.getArgument(1);
                compExpr = expr.getArgument(2);
                break;
            case 4:
                typeExpr = expr.getArgument(0);
                nameExpr = expr.getArgument(1);
                compExpr = expr.getArgument(2);
                conExpr = expr.getArgument(3);
                break;
            case 5:
                typeExpr = expr.getArgument(0);
                nameExpr = expr.getArgument(1);
                compExpr = expr.getArgument(2);
                conExpr = expr.getArgument(3);
                criExpr = expr.getArgument(4);
                break;
            default:
                return;
            }
            if (compExpr == null) return;
            String componentName = compExpr.getName();
            Log.logIfInfo(decodeLiteral("") + componentName);
            if (componentName == null) return;
            
            String componentClassName = null;
            if (componentName.equals(decodeLiteral(""))) {
                componentName = null;
            } else {
                TypeRef compType = compExpr.getType();
                if (compType == null) return;
                if (!compType.matches(componentType)) return;
                componentClassName = compType.getName();
                if (componentClassName == null) return;
            }
            
            /**
             * If the parent has not already been declared, then create it entirely.
             */
            ComponentRegistry compReg = bindingTable.getLiveNode(parentName);
            if (parentName != null && compReg == null && !parentName.equals(decodeLiteral("")) && !parentName.equals(owner.getName()))
            {
                ComponentDefinition compDef = new ComponentDefinition(parentName, className, null, null, null, null, null, null);
                try {
                    sequencer.createObj(compDef);
                } catch (GUICmdException err) {
                    Log.logException(err);
                }
                compReg = new ComponentRegistry();
                compReg.context = new ComponentDefinition(compDef);
                SymbolInfo symbolInfo = expr.getQualifier().getSymbol();
                if (symbolInfo != null && symbolInfo.getDeclaration() != null && symbolInfo.getDeclaration().getNode() != null) 
                {
                    compReg.component = new ResourceHandle(symbolInfo.getDeclaration().getNode());
                }
                bindingTable.mergeComponent(compReg);
            }
            
            MethodReference attributes = null;
            PropertyCommand params = parsePropertyExpr(compExpr, componentName, decodeLiteral(""));
            if (params != null)
            {
                attributes = params.attributes;
            }
            
            String pname = null;
            if (criExpr != null)
            {
                params = parsePropertyExpr(criExpr, componentName, decodeLiteral(""));
                if (params != null && params.data != null && params.data instanceof Integer)
                {
                    pname = params.data.toString(); // user specifies name/index/constraints
                } else {
                    pname = criExpr.getName();
                }
            }
            else
            {
                pname = Integer.toString(compReg.count); // make up a name for user
            }
            String name2 = parentName + "" + pname + "";
            String className2 = (wrapperClass != null ? wrapperClass : (wrapperClass = loadClass(decodeLiteral("")))).getName();
            ComponentDefinition compDef2 = new ComponentDefinition(name2, className2, parentName, null, null, null, null, null);
            Class[] arr1 = new Class[2];
            arr1[0] = wrapperContextClass != null ? wrapperContextClass : (wrapperContextClass = loadClass(decodeLiteral("")));
            arr1[1] = wrapperArgClass != null ? wrapperArgClass : (wrapperArgClass = loadClass(decodeLiteral("")));
            compDef2.data.paramTypes = arr1;
            Object[] arr2 = new Object[2];
            arr2[0] = rootObject;
            arr2[1] = new MethodReference((wrapperArgClass != null ? wrapperArgClass : (wrapperArgClass = loadClass(decodeLiteral("")))).getName(), 0, true, parentName);
            compDef2.data.args = arr2;
            compDef2.data.flagged = true;
            try {
                sequencer.createObj(compDef2);
                sequencer.addComponent(compDef2);
                compReg.count++;
            } catch (GUICmdException err) {
                Log.logException(err);
            }
            
            ComponentRegistry compReg2 = new ComponentRegistry();
            compReg2.context = new ComponentDefinition(compDef2);
            compReg2.component = null;
            bindingTable.mergeComponent(compReg2);
            
            ComponentBinding binding = new ComponentBinding();
            binding.context = compDef2;
            binding.component = new ResourceHandle(expr.getNode());
            bindingTable.addPropertyBinding(binding);
            
            if (componentName != null) 
            {
                String name3 = componentName;
                String className3 = componentClassName;
                String parent3 = name2;
                ComponentDefinition compDef3 = new ComponentDefinition(name3, className3, parent3, null, null, null, null, null);
                try {
                    if (attributes != null && attributes.args != null)
                    {
                        compDef3.data.setTarget(attributes.declaringClassName, attributes.methodName, attributes.paramTypes, attributes.args);
                    }
                    if (componentName != null && bindingTable.getLiveNode(name3) == null)
                    {
                        sequencer.createObj(compDef3);
                    }
                    sequencer.addComponent(compDef3);
                } catch (GUICmdException err) {
                    Log.logException(err);
                }
                ComponentRegistry compReg3 = new ComponentRegistry();
                compReg3.context = new ComponentDefinition(compDef3);
                SymbolInfo symbolInfo = compExpr.getSymbol();
                if (symbolInfo != null && symbolInfo.getDeclaration() != null && symbolInfo.getDeclaration().getNode() != null) 
                {
                    compReg3.component = new ResourceHandle(symbolInfo.getDeclaration().getNode());
                }
                bindingTable.mergeComponent(compReg3);
                ComponentBinding binding3 = new ComponentBinding();
                binding3.context = compDef3;
                binding3.component = new ResourceHandle(expr.getNode());
                bindingTable.addPropertyBinding(binding3);   
            }
            
            PropertyCommand propCmd = null;
            if (typeExpr != null)
            {
                propCmd = parsePropertyExpr(typeExpr, name2, decodeLiteral(""));
                if (propCmd == null)
                    return;
                else callSetProperty(expr, typeExpr, propCmd, sequencer);
            }
            if (nameExpr != null)
            {
                propCmd = parsePropertyExpr(nameExpr, name2, decodeLiteral(""));
                if (propCmd == null)
                    return;
                else callSetProperty(expr, nameExpr, propCmd, sequencer);
            }
            if (conExpr != null)
            {
                propCmd = parsePropertyExpr(conExpr, name2, decodeLiteral(""));
                if (propCmd == null)
                    return;
                else callSetProperty(expr, conExpr, propCmd, sequencer);
            }
        }
        else if (name.equals(decodeLiteral("")))
        {
            TypeRef typeRef = expr.getDeclaringType();
            if (typeRef == null) return;
            if (!typeRef.matches(containerType) && !typeRef.matches(genericType)) return;
            String componentName = parseComponentOperand(expr.getQualifier(), owner);
            if (componentName == null) return;
            if (expr.getArgumentCount() > 0) return;
            try {
                sequencer.addSeparator(componentName, "");
            } catch (GUICmdException err) {
                Log.logException(err);
            }
            ComponentRegistry compReg = bindingTable.lookupComponent(componentName);
            if (compReg == null) return;
            SeparatorInfo separator = new SeparatorInfo();
            separator.source = new ResourceHandle(expr.getNode());
            separator.position = compReg.getChildCount() + 1;
            bindingTable.addSeparator(componentName, separator);
        }
        else if (namelen > 3 && name.substring(0, 3).equals(decodeLiteral("")))
        {
            TypeRef typeRef = expr.getDeclaringType(); // resolve object/class associated with method
            if (typeRef == null)        // if object/class cannot be resolved
            {
                return;
            }
            int arglen = expr.getArgumentCount();
            String componentName = parseComponentOperand(expr.getQualifier(), owner);
            if (componentName == null)
            {
                return;
            }
            String propertyName = name.substring(3);
            if (propertyName.length() >= 1 && Character.isUpperCase(propertyName.charAt(0)))
            {
                propertyName = (new Character(Character.toLowerCase(propertyName.charAt(0))).toString()) + propertyName.substring(1);
            }
            
            PropertyCommand params = null;
            Expression arguments = null;
            switch (arglen)
            {
            case 1:
                arguments = expr.getArgument(0);
                if (arguments == null)
                {
                    return;
                }
                params = parsePropertyExpr(arguments, componentName, propertyName);
                if (params == null)
                {
                    return;
                }
                break;
            case 4: // coordinate properties
                if (name.equals(decodeLiteral("")))
                {
                    Expression x = expr.getArgument(0);
                    Expression y = expr.getArgument(1);
                    Expression width = expr.getArgument(2);
                    Expression height = expr.getArgument(3);
                    if (x.getConstantValue() == null || y.getConstantValue() == null ||
                            width.getConstantValue() == null || height.getConstantValue() == null)
                    {
                        return;
                    }
                    if (!(x.getConstantValue() instanceof Integer) || !(y.getConstantValue() instanceof Integer) ||
                            !(width.getConstantValue() instanceof Integer) || !(height.getConstantValue() instanceof Integer))
                    {
                        return;
                    }
                    String propName = decodeLiteral("");
                    Rectangle data = new Rectangle(((Integer) x.getConstantValue()).intValue(), ((Integer) y.getConstantValue()).intValue(),
                            ((Integer) width.getConstantValue()).intValue(), ((Integer) height.getConstantValue()).intValue());
                    params = new PropertyCommand(componentName, propertyName, data, propName, false, true, null);
                    break;
                }
                return;
            case 2: // dimension properties
                if (name.equals(decodeLiteral("")) || name.equals(decodeLiteral("")) || name.equals(decodeLiteral("")) || name.equals(decodeLiteral("")))
                {
                    Expression x = expr.getArgument(0);
                    Expression y = expr.getArgument(1);
                    if (x.getConstantValue() == null || y.getConstantValue() == null)
                    {
                        return;
                    }
                    if (!(x.getConstantValue() instanceof Integer) || !(y.getConstantValue() instanceof Integer))
                    {
                        return;
                    }
                    String propName = decodeLiteral("");
                    Dimension data = new Dimension(((Integer) x.getConstantValue()).intValue(), ((Integer) y.getConstantValue()).intValue());
                    params = new PropertyCommand(componentName, propertyName, data, propName, false, true, null);
                    break;
                }
                else if (name.equals(decodeLiteral("")))
                {
                    Expression x = expr.getArgument(0);
                    Expression y = expr.getArgument(1);
                    if (x.getConstantValue() == null || y.getConstantValue() == null)
                    {
                        return;
                    }
                    if (!(x.getConstantValue() instanceof Integer) || !(y.getConstantValue() instanceof Integer))
                    {
                        return;
                    }
                    String propName = decodeLiteral("");
                    Point data = new Point(((Integer) x.getConstantValue()).intValue(), ((Integer) y.getConstantValue()).intValue());
                    params = new PropertyCommand(componentName, propertyName, data, propName, false, true, null);
                    break;
                }
                else if (name.substring(name.length() - 2).equals(decodeLiteral("")))
                {
                    Expression index = expr.getArgument(0);
                    if (index.getConstantValue() == null)
                    {
                        return;
                    }
                    if (!(index.getConstantValue() instanceof Integer))
                    {
                        return;
                    }
                    String _compName = componentName + "" + ((Integer) index.getConstantValue()).toString() + "";
                    propertyName = propertyName.substring(0, propertyName.length() - 2); // drop the two-letter suffix
                    arguments = expr.getArgument(1);
                    if (arguments == null)
                    {
                        return;
                    }
                    params = parsePropertyExpr(arguments, _compName, propertyName);
                    if (params == null)
                    {
                        return;
                    }
                    break;
                }
                return;
            default:
                return;
            }
            if (params == null)
            {
                return;
            }
            callSetProperty(expr, arguments, params, sequencer);
        }
        else if (namelen > 11 && name.substring(0, 3).equals(decodeLiteral("")) && (name.substring(namelen - 8, namelen).equals(decodeLiteral(""))
                || name.substring(namelen - 7, namelen).equals(decodeLiteral(""))))
        {
            // listener registration: bind each listener method that forwards to a single call
            TypeRef typeRef = expr.getDeclaringType();
            if (typeRef == null) return;
            if (!typeRef.matches(componentType) && !typeRef.matches(genericType)) return;
            String componentName = parseComponentOperand(expr.getQualifier(), owner);
            if (componentName == null) return;
            if (expr.getArgumentCount() != 1) return;
            Expression listenerExpr = expr.getArgument(0);
            if (listenerExpr == null) return;
            String listenerName = null;
            TypeRef listenerType;
            String listenerClassName;
            if (listenerExpr.getKind() == 63)
            {
                listenerType = listenerExpr.getType();
                if (listenerType == null) return;
                listenerClassName = listenerType.getName();
                if (listenerClassName == null) return;
            }
            else
            {
                listenerName = listenerExpr.getName();
                if (listenerName == null) return;
                listenerType = listenerExpr.getType();
                if (listenerType == null) return;
                listenerClassName = listenerType.getName();
                if (listenerClassName == null) return;
            }
            HandlerCallSite callSite = new HandlerCallSite();
            TypeDeclaration listenerDecl = null;
            if (listenerType.getOuterName().equals(owner.getName()))
            {
                int nestedCount = owner.getNestedTypeCount();
                for (int i = 0; i < nestedCount; i++)
                {
                    if (listenerType.getSimpleName().equals(owner.getNestedType(i).getName()))
                    {
                        listenerDecl = owner.getNestedType(i);
                        break;
                    }
                }
            }
            if (listenerDecl == null && listenerType.getOuterName().equals(document.getName()))
            {
                int typeCount = document.getTypeCount();
                for (int i = 0; i < typeCount; i++)
                {
                    if (listenerType.getSimpleName().equals(document.getType(i).getName()))
                    {
                        listenerDecl = document.getType(i);
                        break;
                    }
                }
            }
            Vector calledNames = new Vector<>(1, 1);
            Vector targetNodes = new Vector<>(1, 1);
            Vector handlerMethods = new Vector<>(1, 1);
            if (listenerDecl != null)
            {
                int methodCount = listenerDecl.getMethodCount();
                for (int i = 0; i < methodCount; i++)
                {
                    MethodDecl method = listenerDecl.getMethod(i);
                    if (method != null && method.getStatementCount() == 1)
                    {
                        BlockNode statement = method.getStatement(0);
                        if (statement != null && statement instanceof ExpressionStatement)
                        {
                            Expression call = statement.getExpression();
                            if (call != null && call.getKind() == 71 && call.getArgumentCount() == 1)
                            {
                                SymbolInfo symbolInfo = call.getSymbol();
                                if (symbolInfo == null)
                                {
                                    Expression qualifier = call.getQualifier();
                                    if (qualifier != null)
                                    {
                                        symbolInfo = qualifier.getSymbol();
                                    }
                                }
                                if (symbolInfo != null)
                                {
                                    handlerMethods.add(method);
                                    targetNodes.add(symbolInfo.getDeclaration().getNode());
                                    calledNames.add(call.getName());
                                }
                            }
                        }
                    }
                }
            }
            int size = calledNames.size();
            Log.logIfInfo(decodeLiteral("") + size);
            for (int i = 0; i < size; i++)
            {
                Method addMethod = null;
                Class ownerClass = typeRef.toClass();
                if (ownerClass == null && owner != null && owner.getSuperclass() != null && typeRef.getSimpleName().equals(owner.getClassName()))
                {
                    ownerClass = owner.getSuperclass().toClass();
                }
                if (ownerClass == null)
                {
                    return;
                }
                Method[] methods = ownerClass.getMethods();
                int methodCount = methods.length;
                for (int j = 0; j < methodCount; j++)
                {
                    if (methods[j].getName().equals(name) && methods[j].getParameterTypes().length == 1
                            && listenerType.conformsTo(new TypeRef(methods[j].getParameterTypes()[0]), getModule().getResolver()))
                    {
                        addMethod = methods[j];
                    }
                }
                if (addMethod == null)
                {
                    return;
                }
                BeanInfo beanInfo;
                try {
                    beanInfo = Introspector.getBeanInfo(ownerClass);
                } catch (Exception err) {
                    beanInfo = null;
                }
                if (beanInfo == null)
                {
                    return;
                }
                EventSetDescriptor eventSet = null;
                EventSetDescriptor[] eventSets = beanInfo.getEventSetDescriptors();
                int eventSetCount = eventSets.length;
                for (int j = 0; j < eventSetCount; j++)
                {
                    if (eventSets[j].getAddListenerMethod().getName().equals(addMethod.getName()))
                    {
                        eventSet = eventSets[j];
                    }
                }
                MethodDescriptor listenerMethod = null;
                SourceNode targetNode = (SourceNode) targetNodes.get(i);
                MethodDecl handlerMethod = (MethodDecl) handlerMethods.get(i);
                if (eventSet == null)
                {
                    return;
                }
                MethodDescriptor[] listenerMethods = eventSet.getListenerMethodDescriptors();
                int listenerMethodCount = listenerMethods.length;
                for (int j = 0; j < listenerMethodCount; j++)
                {
                    if (listenerMethods[j].getName().equals(handlerMethod.getName()))
                    {
                        listenerMethod = listenerMethods[j];
                        break;
                    }
                }
                if (listenerMethod == null)
                {
                    return;
                }
                EventHandlerDef handler = new EventHandlerDef(componentName, eventSet, listenerMethod);
                handler.setTargetMethod((String) calledNames.get(i));
                Log.logIfInfo(decodeLiteral("") + (String) calledNames.get(i));
                Log.logIfInfo(decodeLiteral("") + listenerClassName);
                handler.setListenerClass(listenerClassName);
                handler.getListener().className = listenerClassName;
                handler.getListener().active = true;
                handler.getListener().index = 0;
                handler.getListener().variableName = listenerName;
                try {
                    sequencer.setHandler(handler);
                } catch (GUICmdException err) {
                    Log.logException(err);
                }
                if (listenerName != null && bindingTable.getLiveNode(listenerName) == null)
                {
                    ComponentRegistry compReg = new ComponentRegistry();
                    compReg.context = new ComponentDefinition(listenerName, listenerClassName);
                    SymbolInfo symbolInfo = listenerExpr.getSymbol();
                    if (symbolInfo != null && symbolInfo.getDeclaration() != null && symbolInfo.getDeclaration().getNode() != null)
                    {
                        compReg.component = new ResourceHandle(symbolInfo.getDeclaration().getNode());
                    }
                    bindingTable.mergeComponent(compReg);
                }
                callSite.source = new ResourceHandle(expr.getNode());
                bindingTable.putCallSite(handler, callSite);
                if (listenerDecl != null)
                {
                    HandlerClassInfo classInfo = bindingTable.getHandlerClass(handler);
                    if (classInfo == null)
                    {
                        classInfo = new HandlerClassInfo();
                    }
                    classInfo.name = null;
                    classInfo.source = new ResourceHandle(listenerDecl.getNode());
                    classInfo.outerName = null;
                    classInfo.inner = true;
                    bindingTable.putHandlerClass(handler, classInfo);
                }
                HandlerMethodInfo methodInfo = bindingTable.getHandlerMethod(handler);
                if (methodInfo == null)
                {
                    methodInfo = new HandlerMethodInfo();
                }
                methodInfo.source = new ResourceHandle(handlerMethod.getNode());
                bindingTable.putHandlerMethod(handler, methodInfo);
                HandlerTargetInfo targetInfo = bindingTable.getHandlerTarget(handler);
                if (targetInfo == null)
                {
                    targetInfo = new HandlerTargetInfo();
                }
                targetInfo.source = new ResourceHandle(targetNode);
                bindingTable.putHandlerTarget(handler, targetInfo);
                bindingTable.registerHandler(handler);
            }
            return;
        }
        else if (expr.getArgumentCount() == 0)
        {
            // call to another method of this class: parse its body as well
            Expression methodExpr = expr.getQualifier();
            if (methodExpr == null) return;
            if (methodExpr.getKind() != 64) return; // non 'this' context
            TypeRef typeRef = expr.getDeclaringType();
            if (typeRef == null) return;
            if (typeRef.getName() == null) return;
            if (owner.getClassName() == null) return;
            if (!typeRef.getName().equals(owner.getClassName())) return;
            
            SymbolInfo symbolInfo = methodExpr.getSymbol();
            if (symbolInfo == null) return;
            Declaration compNode = symbolInfo.getDeclaration();
            if (compNode == null) return;
            if (!(compNode instanceof MethodDecl)) return;
   
            getInitComponents((MethodDecl) compNode, sequencer);
        }
    }
}
