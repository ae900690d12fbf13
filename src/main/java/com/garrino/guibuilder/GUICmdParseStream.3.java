package com.garrino.guibuilder;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

// Keeps the generated GUI source in step with the builder's commands: renaming components,
// adding and removing separators, escaping characters and building constructor call text.
public class GUICmdParseStream implements GUICmdIntf {
    private com.garrino.parser.TypeDeclarationNode classModel = null;
    private com.garrino.parser.Routine context = null;
    private static final com.garrino.parser.TypeRef baseInfo = new com.garrino.parser.TypeRef( ((typeRefClass == null ) ? typeRefClass = classForName(decodeLiteral("")) : typeRefClass) );
    private ComponentIndex bindingTable;
    public static String newline = "\n";
    public static String separator = decodeLiteral("");
    static Class bevelBorderClass;
    static Class cachedClass2;
    static Class cachedClass3;

    public int renameComponent(String oldName, String newName) throws GUICmdException {
        com.garrino.log.Log.logIfInfo(decodeLiteral("") + oldName + "" + newName + "");
        ComponentDeclaration entry = bindingTable.getComponent(oldName);
        if (entry == null) {
            com.garrino.log.Log.logError(decodeLiteral("") + oldName);
            return -1;
        }
        Object unusedResult = null;
        // Recreate the declaration under the new name
        if (entry.info != null) {
            Object unusedValue = null;
            DialogSettings info = entry.info;
            entry.info.getName();
            entry.info.setName(newName);
            com.garrino.parser.ResourceHandle oldStatement = entry.statement;
            entry.statement = null;
            String literal = null;
            if (entry.info.initialValue != null) {
                literal = createLiteralString(entry.info.initialValue);
            }
            com.garrino.parser.ResourceHandle newStatement = createDeclaration(entry.info.creator, literal, oldStatement);
            entry = new ComponentDeclaration();
            entry.info = info;
            entry.statement = newStatement;
            bindingTable.putDeclaration(entry);
        }
        // Statements that add the component to its parent
        AddEntry[] childAdds = bindingTable.getAddsOfChild(oldName);
        for (int i = 0; i < childAdds.length; i++) {
            if (childAdds[i] != null && childAdds[i].info != null) {
                String literal = null;
                if (childAdds[i].info.initialValue != null) {
                    literal = createLiteralString(childAdds[i].info.initialValue);
                }
                String constraint = null;
                if (childAdds[i].info.constraint != null) {
                    constraint = createNewConstraint(childAdds[i].info.constraint);
                }
                bindingTable.removeAdd(childAdds[i].info.getParentName(), oldName, false);
                com.garrino.parser.ResourceHandle statement = childAdds[i].statement;
                if (!isJTabbedPane(childAdds[i].info.getParentName())) {
                    statement = createAddStatement(newName, childAdds[i].info.getParentName(), childAdds[i].info.creator.root, childAdds[i].info.creator.className, childAdds[i].info.afterName, literal, constraint, childAdds[i].statement);
                }
                AddEntry renamed = new AddEntry();
                renamed.info = childAdds[i].info;
                renamed.statement = statement;
                renamed.info.setName(newName);
                bindingTable.putAddEntry(renamed);
                childAdds[i].statement = null;
            }
        }
        bindingTable.findComponent(newName);
        // Statements that add children to the component
        AddEntry[] parentAdds = bindingTable.getAddsToParent(oldName);
        String previousChild = null;
        String child = null;
        for (int i = 0; i < parentAdds.length; i++) {
            AddEntry add = parentAdds[i];
            previousChild = child;
            child = add.info.getName();
            String literal = createLiteralString(add.info.initialValue);
            String constraint = createNewConstraint(add.info.constraint);
            bindingTable.removeAdd(oldName, child, false);
            add.statement = createAddStatement(child, newName, add.info.creator.root, add.info.creator.className, previousChild, literal, constraint, add.statement);
            add.info.parentName = newName;
            add.info.afterName = previousChild;
            bindingTable.putAddEntry(add);
        }
        // Properties set on the component
        PropertyEntry[] ownProperties = bindingTable.getPropertiesOf(oldName);
        for (int i = 0; i < ownProperties.length; i++) {
            PropertyEntry property = ownProperties[i];
            if (property != null) {
                bindingTable.removeProperty(oldName, ownProperties[i].command.propertyName, false);
                property.command.componentName = newName;
                bindingTable.putPropertyEntry(property);
                property.statement = createSetStatement(property.command, property.statement);
            }
        }
        // Properties of other components that refer to the component
        PropertyEntry[] referencingProperties = bindingTable.getPropertiesReferencing(oldName);
        for (int i = 0; i < referencingProperties.length; i++) {
            PropertyEntry property = referencingProperties[i];
            if (property != null) {
                bindingTable.removeProperty(property.command.componentName, property.command.propertyName, false);
                property.command.value.targetName = newName;
                bindingTable.putPropertyEntry(property);
                property.statement = createSetStatement(property.command, property.statement);
            }
        }
        SeparatorEntry[] separators = bindingTable.getSeparators(oldName);
        for (int i = 0; i < separators.length; i++) {
            SeparatorEntry separatorEntry = separators[i];
            if (separatorEntry != null) {
                bindingTable.removeSeparator(oldName, separatorEntry.index, false);
                separatorEntry.statement = createAddSeparator(newName, null, separatorEntry.statement);
                bindingTable.putSeparator(newName, separatorEntry);
            }
        }
        AddEntry[] constraintDependents = bindingTable.getConstraintDependents(oldName);
        for (int i = 0; i < constraintDependents.length; i++) {
            AddEntry add = constraintDependents[i];
            bindingTable.removeConstraintDependent(add.info.getParentName(), add.info.getName(), oldName);
            add.info.constraintTarget = newName;
            setConstraint(add.info.getName(), newName, add.info.constraint, false);
            bindingTable.putAddEntry(add);
        }
        AddEntry[] orderDependents = bindingTable.getOrderDependents(oldName);
        for (int i = 0; i < orderDependents.length; i++) {
            AddEntry add = orderDependents[i];
            bindingTable.removeOrderDependent(add.info.getParentName(), add.info.getName(), oldName);
            add.info.anchorName = newName;
            String literal = createLiteralString(add.info.initialValue);
            String constraint = createNewConstraint(add.info.constraint);
            bindingTable.removeAdd(oldName, child, false);
            add.statement = createAddStatement(add.info.getName(), add.info.getParentName(), add.info.creator.root, add.info.creator.className, previousChild, literal, constraint, add.statement);
            bindingTable.putAddEntry(add);
        }
        // Event handlers: rename handler methods that follow the generated naming
        HandlerCommand[] handlers = bindingTable.getHandlers(oldName);
        for (int i = 0; i < handlers.length; i++) {
            unsetHandler(handlers[i]);
            String oldHandlerName = oldName + "" + handlers[i].getEventName();
            new StringBuffer().append(newName).append("").append(handlers[i].getEventName()).toString();
            if (oldHandlerName.equals(handlers[i].getHandlerName())) {}
            handlers[i].setComponentName(newName);
            String name = handlers[i].getListenerClass().getName();
            String listenerName = name.substring(name.lastIndexOf(46) + 1);
            if (listenerName.endsWith(decodeLiteral(""))) {
                int lastIndexOf = listenerName.lastIndexOf(76);
                listenerName = listenerName.substring(0, lastIndexOf) + decodeLiteral("");
            }
            String qualifiedOldMethod = classModel.getName() + "" + oldName + "" + listenerName;
            String oldMethod = oldName + "" + listenerName;
            String newMethod = classModel.getName() + "" + newName + "" + listenerName;
            if (qualifiedOldMethod.equals(handlers[i].getMethodName())) {
                handlers[i].setMethodName(newMethod);
                handlers[i].getMethodInfo().name = newMethod;
                replaceReferences(getModule().getRoot(), qualifiedOldMethod, newMethod, "");
            } else if (oldMethod.equals(handlers[i].getMethodName())) {
                handlers[i].setMethodName(newMethod);
                handlers[i].getMethodInfo().name = newMethod;
                replaceReferences(getModule().getRoot(), oldMethod, newMethod, "");
            }
        }
        for (int i = 0; i < handlers.length; i++) {
            setHandler(handlers[i]);
        }
        bindingTable.removeHandlers(oldName);
        bindingTable.renameEntries(oldName, newName);
        rmComponent(oldName, true);
        if (entry.info != null) {
            bindingTable.removeAdd(entry.info.getParentName(), oldName, true);
        }
        bindingTable.removeComponent(oldName);
        replaceReferences(getModule().getRoot(), oldName, newName, "");
        setModified(true);
        return 0;
    }

    private com.garrino.parser.ResourceHandle createAddSeparator(String componentName, String afterName, com.garrino.parser.ResourceHandle existing) {
        ComponentDeclaration entry = bindingTable.findComponent(componentName);
        if (entry == null) {
            return null;
        }
        String prefix = componentName + "";
        if (entry.info.creator.flags != 0) {}
        com.garrino.parser.ParseNode node = context.getBody();
        int unusedIndex = 0;
        if (node == null) {
            com.garrino.log.Log.logError(decodeLiteral(""));
            return null;
        }
        // Insert after the component's own add statement, its last child or the given sibling
        int line = node.getLineCount() - 1;
        String parentName = entry.info.getParentName();
        AddEntry ownAdd = bindingTable.findAdd(parentName, componentName);
        if (ownAdd != null && ownAdd.statement != null) {
            line = ownAdd.statement.getLine() + 1;
            node = ownAdd.statement.getNode();
        }
        AddEntry[] childAdds = bindingTable.getAddsToParent(componentName);
        int lastChildLine = 0;
        com.garrino.parser.ParseNode lastChildNode = null;
        for (int i = 0; i < childAdds.length; i++) {
            AddEntry childAdd = childAdds[i];
            if (childAdd != null && childAdd.statement != null) {
                int childLine = childAdd.statement.getLine();
                if (childLine >= lastChildLine) {
                    lastChildLine = childLine + 1;
                    lastChildNode = childAdd.statement.getNode();
                }
            }
        }
        if (lastChildLine != 0) {
            line = lastChildLine;
            node = lastChildNode;
        }
        if (afterName != null) {
            AddEntry afterAdd = bindingTable.findAdd(componentName, afterName);
            if (afterAdd != null && afterAdd.statement != null) {
                line = afterAdd.statement.getLine() + 1;
                node = afterAdd.statement.getNode();
            }
        }
        String statementText = prefix + decodeLiteral("");
        if (existing != null) {
            existing.setText(statementText);
            return existing;
        }
        String indentAmount = getIndentAmount(node, line);
        String linePrefix = node.getLinePrefix(newline);
        String text = linePrefix + indentAmount + statementText;
        node.insertLine(line, text);
        return new com.garrino.parser.ResourceHandle(node, text);
    }

    public void addSeparator(String componentName, String afterName) throws GUICmdException {
        com.garrino.log.Log.logIfInfo(decodeLiteral("") + componentName + "");
        ComponentDeclaration entry = bindingTable.getComponent(componentName);
        if (componentName == null || entry == null) {
            return;
        }
        com.garrino.parser.ResourceHandle existing = null;
        SeparatorEntry separatorEntry = bindingTable.findSeparator(componentName, entry.getChildCount());
        if (separatorEntry != null) {
            existing = separatorEntry.statement;
        }
        if (separatorEntry == null) {
            separatorEntry = new SeparatorEntry();
        }
        separatorEntry.statement = createAddSeparator(componentName, afterName, existing);
        separatorEntry.index = entry.getChildCount();
        bindingTable.putSeparator(componentName, separatorEntry);
        setModified(true);
    }

    public void rmSeparator(String componentName, String index) {
        com.garrino.log.Log.logIfInfo(decodeLiteral("") + componentName + "" + index + "");
        if (bindingTable.findSeparator(componentName, Integer.parseInt(index)) == null) {
            return;
        }
        bindingTable.removeSeparator(componentName, Integer.parseInt(index), true);
        setModified(true);
    }

    private String escapeChar(char ch) {
        switch(ch) {
        case 0: // '\0'
            return decodeLiteral("");

        case 1: // '\001'
            return decodeLiteral("");

        case 2: // '\002'
            return decodeLiteral("");

        case 3: // '\003'
            return decodeLiteral("");

        case 4: // '\004'
            return decodeLiteral("");

        case 5: // '\005'
            return decodeLiteral("");

        case 6: // '\006'
            return decodeLiteral("");

        case 7: // '\007'
            return decodeLiteral("");

        case 8: // '\b'
            return decodeLiteral("");

        case 9: // '\t'
            return decodeLiteral("");

        case 10: // '\n'
            return decodeLiteral("");

        case 12: // '\f'
            return decodeLiteral("");

        case 13: // '\r'
            return decodeLiteral("");

        case 34: // '"'
            return decodeLiteral("");

        default:
            if(ch >= 255 || ch < ' ') {
                return "" + Integer.toOctalString(ch);
            } else {
                return Character.toString(ch);
            }
        }
    }

    private String findConstantString(Object value, Class cls) {
        Field fields[];
        try {
            fields = cls.getFields();
        }
        catch(Exception e) {
            com.garrino.log.Log.logException(e);
            return null;
        }
        for(int i = 0; i < fields.length; i++) {
            int modifiers = fields[i].getModifiers();
            if(Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers) && !Modifier.isPrivate(modifiers) && !Modifier.isProtected(modifiers)) {
                try {
                    Object obj = null;
                    obj = (Object)fields[i].get(obj);
                    if(obj.getClass() == cls && obj == value)
                        return simplifyClassName(cls.getName()) + "" + fields[i].getName();
                }
                catch(Exception exception) {
                    com.garrino.log.Log.logException(exception);
                    return null;
                }
            }
        }

        return null;
    }

    private String createConstructorCall(MethodReference creator, String argumentText) {
        if (argumentText == null && creator.arguments != null && creator.arguments.length > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < creator.arguments.length; i++) {
                if (i > 0) {
                    buffer.append(separator);
                }
                // Integer arguments may stand for named constants of a known class
                String hint = null;
                String ownerClassName = null;
                if (creator.className != null && creator.arguments[i] instanceof Integer) {
                    if (i == 1 && creator.className.equals(decodeLiteral(""))) {
                        hint = decodeLiteral("");
                    } else if (i == 0 && creator.className.equals(decodeLiteral(""))) {
                        hint = decodeLiteral("");
                        ownerClassName = creator.className;
                    } else if (i == 0 && creator.className.equals(decodeLiteral(""))) {
                        hint = decodeLiteral("");
                        ownerClassName = creator.className;
                    } else if (i == 2 && creator.className.equals(decodeLiteral(""))) {
                        hint = decodeLiteral("");
                        ownerClassName = creator.className;
                    } else if (i == 3 && creator.className.equals(decodeLiteral(""))) {
                        hint = decodeLiteral("");
                        ownerClassName = creator.className;
                    } else if (i == 0 && creator.factoryMethod != null && creator.factoryMethod.equals(decodeLiteral(""))) {
                        hint = decodeLiteral("");
                        ownerClassName = (bevelBorderClass == null
                                ? (bevelBorderClass = classForName(decodeLiteral("")))
                                : bevelBorderClass).getName();
                    } else if (i == 0 && creator.factoryMethod != null && creator.factoryMethod.equals(decodeLiteral(""))) {
                        hint = decodeLiteral("");
                        ownerClassName = (cachedClass2 == null
                                ? (cachedClass2 = classForName(decodeLiteral("")))
                                : cachedClass2).getName();
                    } else if (i == 2 && creator.factoryMethod != null && creator.factoryMethod.equals(decodeLiteral(""))) {
                        hint = decodeLiteral("");
                        ownerClassName = (cachedClass3 == null
                                ? (cachedClass3 = classForName(decodeLiteral("")))
                                : cachedClass3).getName();
                    } else if (i == 3 && creator.factoryMethod != null && creator.factoryMethod.equals(decodeLiteral(""))) {
                        hint = decodeLiteral("");
                        ownerClassName = (cachedClass3 == null
                                ? (cachedClass3 = classForName(decodeLiteral("")))
                                : cachedClass3).getName();
                    }
                }
                buffer.append(createLiteralString(creator.arguments[i], hint, ownerClassName));
            }
            argumentText = new String(buffer);
        }
        String call;
        if (creator.factoryMethod != null) {
            call = simplifyClassName(creator.factoryClass) + "" + creator.factoryMethod + "";
        } else {
            call = decodeLiteral("") + simplifyClassName(creator.className) + "";
        }
        if (argumentText != null) {
            call = call.concat(argumentText);
        }
        return call.concat("");
    }

    private boolean isStringEq(Object value, String text) {
        return value != null && value instanceof String && ((String) value).equals(text);
    }

    private String createLiteralString(Object value) {
        return createLiteralString(value, null, null);
    }
}
