package com.garrino.guibuilder;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Hashtable;

import com.garrino.parser.ConstructorDecl;
import com.garrino.parser.InitializerDecl;
import com.garrino.parser.MethodDecl;
import com.garrino.parser.ParseNode;
import com.garrino.parser.Routine;
import com.garrino.parser.SourceFile;
import com.garrino.parser.TypeDeclarationNode;
import com.garrino.parser.TypeRef;
import com.garrino.log.Log;

public class GUICmdParseStream implements GUICmdIntf {
    private SourceFile document = null;
    boolean batching = false;
    boolean busy = false;
    private TypeDeclarationNode classModel = null;
    private Routine context = null;
    private static final TypeRef primaryType =
        new TypeRef((primaryTypeClass == null) ?
                    (primaryTypeClass = classForName(decodeLiteral("")))
                    : primaryTypeClass);
    private static final TypeRef containerType =
        new TypeRef((eventListenerClass == null) ? 
                    (eventListenerClass = classForName(decodeLiteral("")))
                    : eventListenerClass);
    private static final TypeRef componentClassKey = 
        new TypeRef((beanClass == null) ? 
                     (beanClass = classForName( decodeLiteral("") ))
                     : beanClass );
    static Class baseInfoClass;
    private static final TypeRef baseInfo = 
        new TypeRef((baseInfoClass == null) ?
                    (baseInfoClass = classForName( decodeLiteral("") ))
                    : baseInfoClass );
    private Hashtable classNameTable = null;
    public static String indent = decodeLiteral("");
    public static String newline = "\n";
    public static String separator = decodeLiteral("");
    static String initMethodName = decodeLiteral("");
    static Class formClass;
    static Class dialogClass;

    public void updateTopLvlForm(String oldName, 
                                 Object value, 
                                 DialogSettings settings)
        throws GUICmdException {
        Log.logIfInfo(decodeLiteral("") +
                      oldName + "" + value.toString() + "");
        if (settings != null) {
            String packagePath = settings.label;
            String className = settings.tooltip.trim();
            String sectionName = settings.group;
            String baseClass = settings.category.trim();
            String initMethodBody = settings.name;
            String[] otherInterfaces = 
                settings.pattern.split(decodeLiteral(""));
            boolean isPublic = settings.expert;
            String modifiers = (isPublic ? decodeLiteral("") : "");
            if (packagePath != null) {
                packagePath = packagePath.trim();
                if (packagePath.length() == 0) packagePath = null;
            }
            for (int i = 0; i < otherInterfaces.length; i++) {
                otherInterfaces[i] = otherInterfaces[i].trim();
                if (otherInterfaces[i].length() == 0) {
                    String[] newArray = new String[otherInterfaces.length - 1];
                    for (int j = 0; j < newArray.length; j++) {
                        if (j < i) newArray[j] = otherInterfaces[j];
                        else newArray[j] = otherInterfaces[j+1];
                    }
                    otherInterfaces = newArray;
                    i--;
                } else {
                    otherInterfaces[i] = qualifyClassName(packagePath, otherInterfaces[i], true);
                }
            }
            String dsignatureClass = qualifyClassName(packagePath, baseClass, false);
            StringBuffer buffer = new StringBuffer();
            if (packagePath != null && packagePath.length() > 0) {
                buffer.append(decodeLiteral("") + 
                              packagePath +
                              "" + newline + newline);
            }
            buffer.append(decodeLiteral("") +
                          newline);
            buffer.append(decodeLiteral("") +
                          newline);
            if (dsignatureClass.substring(0, 12).equals(decodeLiteral(""))) {
                buffer.append(decodeLiteral("")
                              + newline);
            }
            buffer.append(newline);
            String fileName = className + BuilderDefaults.fileSuffix;
            this.document = new SourceFile(fileName, sectionName, null);
            this.document.setDeclaredName(packagePath);
            this.document.addImport(decodeLiteral(""));
            this.document.addImport(decodeLiteral(""));
            if (dsignatureClass.substring(0, 12).equals(decodeLiteral(""))) {
                this.document.addImport(decodeLiteral(""));
            }
            String targetPath = PathResolver.joinPath(sectionName, fileName);
            buffer.append(decodeLiteral("") + newline);
            String[] lines = initMethodBody.split(decodeLiteral(""));
            for (int i = 0; i < lines.length; i++) {
                buffer.append(decodeLiteral("") +
                              lines[i] + newline);
            }
            buffer.append(decodeLiteral("") +
                          newline);
            buffer.append(decodeLiteral("") +
                          newline);
            buffer.append(decodeLiteral("") +
                          newline);
            buffer.append(decodeLiteral("") +
                          newline);
            buffer.append(modifiers +
                          decodeLiteral("") + 
                          className +
                          decodeLiteral("") +
                          simplifyClassName(dsignatureClass) + newline);
            for (int i = 0; i < otherInterfaces.length; i++) {
                buffer.append((i == 0) ? 
                              decodeLiteral("") : separator);
                buffer.append(simplifyClassName(otherInterfaces[i]));
            }
            buffer.append(newline);
            buffer.append("" + newline);
            try {
                Class classObj = Class.forName(dsignatureClass);
                if (classObj != null) {
                    Constructor[] constructors = classObj.getDeclaredConstructors();
                    for (int i = 0; i < constructors.length; i++) {
                        Class[] typeArray = constructors[i].getParameterTypes();
                        if (typeArray.length == 0) {
                            buffer.append(this.indent + modifiers + className);
                            createParamHeader(buffer, constructors[i].getParameterTypes(),
                                              constructors[i].getExceptionTypes(),
                                              this.indent, "", null);
                            buffer.append(decodeLiteral("") + newline);
                            buffer.append(this.indent + this.indent + decodeLiteral(""));
                            for (int j = 0; j < typeArray.length; j++) {
                                if (j > 0) buffer.append(this.separator);
                                buffer.append("" + Integer.toString(j));
                            }
                            buffer.append(decodeLiteral("") + newline);
                            buffer.append(this.indent + this.indent + decodeLiteral("") + newline);
                            buffer.append(this.indent + this.indent + this.indent + 
                                          initMethodName + decodeLiteral("") + newline);
                            buffer.append(this.indent + this.indent + decodeLiteral("") + newline);
                            buffer.append(this.indent + this.indent + this.indent + decodeLiteral("") +
                                          newline);
                            buffer.append(this.indent + this.indent + "" + newline);
                            buffer.append(this.indent + "" + newline);
                            buffer.append(newline);
                        }
                    }
                }
            } catch (Exception ex) {
                Log.logException(ex);
            }
            // Editable settings whose value class is one of the two known classes get one extra
            // block, all other editable settings get the other one.
            boolean addViewInit = settings.editable
                && (settings.valueClass.equals(
                        formClass == null ?
                        (formClass = classForName(decodeLiteral("")))
                        : formClass)
                    || settings.valueClass.equals(
                        dialogClass == null ?
                        (dialogClass = classForName(decodeLiteral("")))
                        : dialogClass));
            boolean isForm = settings.editable && !addViewInit;
            buffer.append(this.indent + decodeLiteral("") +
                          newline);
            buffer.append(this.indent +
                          decodeLiteral("") +
                          newline);
            buffer.append(this.indent + decodeLiteral("") + 
                          newline);
            buffer.append(this.indent + decodeLiteral("") +
                          initMethodName + decodeLiteral("") +
                          newline);
            buffer.append(this.indent + "" +
                          newline);
            buffer.append(newline);
            for (int i = 0; i < otherInterfaces.length; i++) {
                try {
                    createInterfaceMethods(buffer, Class.forName(otherInterfaces[i]), null, modifiers, indent, newline, "", null);
                } catch (Exception ex) {
                    Log.logException(ex);
                }
            }
            if (settings.editable) {
                buffer.append(this.indent + 
                              decodeLiteral("") + newline);
                if (dsignatureClass.substring(0, 12).equals(decodeLiteral(""))) {
                    buffer.append(this.indent + this.indent + 
                                  decodeLiteral("") + newline);
                    buffer.append(this.indent + this.indent + this.indent +
                                  decodeLiteral("") +
                                  newline);
                    buffer.append(this.indent + this.indent +
                                  decodeLiteral("") +
                                  newline);
                    buffer.append(this.indent + this.indent + this.indent +
                                  decodeLiteral("") + newline);
                    buffer.append(this.indent + this.indent + "" + newline);
                }
                String classUti = BuilderDefaults.normalizeName(simplifyClassName(dsignatureClass));
                buffer.append(this.indent + this.indent + 
                              className +
                              decodeLiteral("") +
                              className +
                              classUti + newline);
                if (isForm) {
                    buffer.append(this.indent + this.indent + 
                                  decodeLiteral("") +
                                  newline);
                    buffer.append(this.indent + this.indent + this.indent +
                                  decodeLiteral("") +
                                  newline);
                    buffer.append(this.indent + this.indent + this.indent + this.indent +
                                  decodeLiteral("") +
                                  newline);
                    buffer.append(this.indent + this.indent + this.indent + this.indent + this.indent +
                                  decodeLiteral("") +
                                  newline);
                    buffer.append(this.indent + this.indent + this.indent + this.indent +
                                  "" + newline);
                    buffer.append(this.indent + this.indent + this.indent +
                                  decodeLiteral("") + newline);
                }
                if (addViewInit) {
                    buffer.append(this.indent + this.indent + 
                                  decodeLiteral("") +
                                  newline);
                    buffer.append(this.indent + this.indent + this.indent +
                                  decodeLiteral("") + newline);
                    buffer.append(this.indent + this.indent + this.indent + this.indent +
                                  decodeLiteral("") +
                                  newline);
                    buffer.append(this.indent + this.indent + this.indent + this.indent + this.indent +
                                  decodeLiteral("") + newline);
                    buffer.append(this.indent + this.indent + this.indent + this.indent +
                                  "" + newline);
                    buffer.append(this.indent + this.indent + this.indent +
                                  decodeLiteral("") + newline);
                }
                buffer.append(this.indent + this.indent + 
                              decodeLiteral("") +
                              newline);
                buffer.append(this.indent + "" + newline);
                buffer.append(newline);
            }
            buffer.append("" + newline);
            openFile(new File(targetPath),
                     buffer.toString());
            setModified(true);
        } else {
            String oldClassName = this.classModel.getName();
            String currClassName = value.getClass().getName();
            ParseNode methodTree = this.classModel.getParseTree();
            if (methodTree != null && methodTree.getChildCount() > 3) {
                methodTree.setChildText(2, " " + oldName);
                ParseNode topLevelParms = methodTree.getChild(3);
                if (topLevelParms != null) {
                    topLevelParms.setChildText(1, " " + currClassName);
                }
                this.classModel.setName(oldName);
            }
            replaceReferences(this.document.getParseTree(),
                              oldClassName,
                              oldName,
                              null);
            setModified(true);
        }
    }
    protected TypeDeclarationNode getTopLeveLComponent(SourceFile docTree,
                                                       GUICmdSequencer stream) {
        TypeDeclarationNode topLeveLTypeDecl = null;
        TypeDeclarationNode topLayeout = null;
        int componentCount = -1;
        int classCount = docTree.getDefinitionCount();
        for (int i = 0; i < classCount; i++) {
            if (docTree.getDefinition(i) instanceof TypeDeclarationNode) {
                TypeRef typeDef = 
                    ((TypeDeclarationNode)docTree.getDefinition(i)).getTypeRef();
                if (typeDef == null) continue;
                if (typeDef.matches(containerType)) {
                    if (componentCount >= 0) {
                        Log.logError(decodeLiteral(""));
                        return null;
                    }
                    componentCount = i;
                }
            }
        }
        if (componentCount < 0) {
            Log.logError(decodeLiteral(""));
        } else {
            topLeveLTypeDecl = (TypeDeclarationNode)docTree.getDefinition(componentCount);
            topLeveLTypeDecl.getTypeRef();
            try {
                stream.updateTopLvlForm(topLeveLTypeDecl.getName(),
                                        DesignForm.instantiate(topLeveLTypeDecl.getTypeRef().getName()), 
                                        null);
                return topLeveLTypeDecl;
            } catch (GUICmdException gex) {
                Log.logException(gex);
            } catch (Exception ex) {
                Log.logException(ex);
            }
        }
        return null;
    }
    protected Routine getInitMethod() {
        String[] lookFor = {
            initMethodName,
            decodeLiteral(""),
            decodeLiteral(""),
        };
        for (int l = 0; l < lookFor.length; l++) {
            int methodCount = this.classModel.getMethodCount();
            for (int i = 0; i < methodCount; i++) {
                MethodDecl method = this.classModel.getMethod(i);
                if (method.getName().equals(lookFor[l])) {
                    if (!method.isBodyAbsent()) {
                        int modifiers = method.getModifiers();
                        if ((modifiers & 8) == 0) {
                            return method;
                        }
                    }
                }
            }
        }
        int skipCount = this.classModel.getConstructorCount();
        for (int i = 0; i < skipCount; i++) {
            ConstructorDecl ctor = this.classModel.getConstructor(i);
            if (ctor.parameterCount() == 0) {
                return ctor;
            }
        }
        skipCount = this.classModel.getInitializerCount();
        for (int i = 0; i < skipCount; i++) {
            InitializerDecl ctor = this.classModel.getInitializer(i);
            if (!ctor.isStatic()) {
                return ctor;
            }
        }
        return null;
    }
    protected Routine getMainMethod() {
        String[] lookFor = {
            initMethodName,
            decodeLiteral(""),
            decodeLiteral(""),
            decodeLiteral(""),
        };
        int methodCount = this.classModel.getMethodCount();
        for (int i = 0; i < methodCount; i++) {
            MethodDecl method = this.classModel.getMethod(i);
            if (method.getName().equals(decodeLiteral(""))) {
                if (!method.isBodyAbsent()) {
                    if (method.parameterCount() == 2) {
                        int modifiers = method.getModifiers();
                        if ((modifiers & 8) != 0) {
                            return method;
                        }
                    }
                }
            }
        }
        return null;
    }
}
