/*
 * Turns GUI builder commands into edits of a parsed Java source file, and reads the initialization
 * code of such a file back into commands. openFile parses the source, picks the one top-level
 * class whose type matches containerType and an init routine, then walks that routine and replays
 * what it finds through a GUICmdSequencer built on this stream. Command methods such as createObj,
 * addComponent, setProperty and setHandler insert or rewrite statement text in the parse tree and
 * store each statement's ResourceHandle in bindingTable, where later commands find it to move,
 * rewrite or remove it. They all rely on document, classModel, context and bindingTable, so
 * openFile must run first.
 */
package com.garrino.guibuilder;

import com.garrino.log.Log;
import com.garrino.parser.ArrayBlockNode;
import com.garrino.parser.BlockNode;
import com.garrino.parser.ConstructorDecl;
import com.garrino.parser.Declaration;
import com.garrino.parser.Expression;
import com.garrino.parser.ExpressionStatement;
import com.garrino.parser.IfStatement;
import com.garrino.parser.InitializerDecl;
import com.garrino.parser.JavaToken;
import com.garrino.parser.LabelStatement;
import com.garrino.parser.MethodDecl;
import com.garrino.parser.ParseNode;
import com.garrino.parser.ResourceHandle;
import com.garrino.parser.Routine;
import com.garrino.parser.SearchResult;
import com.garrino.parser.SourceFile;
import com.garrino.parser.StatementTypes;
import com.garrino.parser.SymbolInfo;
import com.garrino.parser.TypeDeclaration;
import com.garrino.parser.TypeDeclarationNode;
import com.garrino.parser.TypeRef;
import com.garrino.parser.VariableDeclNode;
import com.garrino.parser.WhileStatement;
import com.garrino.parse.SourceParser;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.MenuBar;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class implements a GUI command processor for Java Swing. It allows
 * GarriNo features to generate and modify Swing GUI code by processing
 * a stream of commands. This version parses the source file code so that
 * later commands can modify it.
 * <p>
 * Implements the <code>GUICmdIntf</code> interface and builds
 * Java source literals for the objects shown in the GUI Builder.
 * <p>
 * Converts GUI commands into Java source statements placed into
 * the body of a class.
 */
@SuppressWarnings("unused")
public class GUICmdParseStream implements GUICmdIntf {
    
    /**
     * The module being edited through this parse stream.
     */
    private SourceFile document = null;

	/**
	 * Modified state returned by isModified and written by setModified. openFile and a successful
	 * saveFile clear it, and the editing commands set it whenever they change something.
	 */
	boolean batching = false;
	/**
	 * Value reported by isInSyncWithVSE. setInSyncWithVSE stores it, and setModified(true) clears
	 * it, so an edit made after the flag was set turns it off again.
	 */
	boolean busy = false;
	
    /** The class model for the parse stream. */
    private TypeDeclarationNode classModel = null;
    
    /** 
     * The working context for the GUI builder.
     */
    private Routine context = null;
    
    /**
     * Each TypeRef constant loads its class through a cache field while this class initializes.
     * The cache fields are declared further down without initializers, so they are still null when
     * these initializers run, and they keep the stored class afterwards because a declaration
     * without an initializer assigns nothing. A class that cannot be found makes classForName
     * throw NoClassDefFoundError, which fails initialization of this whole class.
     */
    private static final TypeRef componentClassRef = new TypeRef(GUICmdParseStream.componentClassRefClass==null?(GUICmdParseStream.componentClassRefClass=classForName(decode(""))):GUICmdParseStream.componentClassRefClass);
   
    /**
     * Type that a top-level declaration must match to be chosen by getTopLeveLComponent, and one
     * of the declaring types accepted for container calls in parseCallInitComponents. This
     * initializer fills eventListenerClass, which createAddHandlerStatement later reads without
     * loading it again.
     */
    private static final TypeRef containerType = new TypeRef(GUICmdParseStream.eventListenerClass==null?(GUICmdParseStream.eventListenerClass=classForName(decode(""))):GUICmdParseStream.eventListenerClass);

	private static final TypeRef componentClassKey = new TypeRef(GUICmdParseStream.containerTypeClass==null?(GUICmdParseStream.containerTypeClass=classForName(decode(""))):GUICmdParseStream.containerTypeClass);

	private static final TypeRef baseInfo = new TypeRef(GUICmdParseStream.baseInfoClass==null?(GUICmdParseStream.baseInfoClass=classForName(decode(""))):GUICmdParseStream.baseInfoClass);

	private static final TypeRef attributeFactory = new TypeRef(GUICmdParseStream.componentClassKeyClass==null?(GUICmdParseStream.componentClassKeyClass=classForName(decode(""))):GUICmdParseStream.componentClassKeyClass);
	
	/**
	 * This initializer fills gridBagConstraintsClass, which createLiteralString reads when it
	 * names grid-bag constants, so that lookup finds the class already loaded.
	 */
	private static final TypeRef containerType2 = new TypeRef(GUICmdParseStream.gridBagConstraintsClass==null?(GUICmdParseStream.gridBagConstraintsClass=classForName(decode(""))):GUICmdParseStream.gridBagConstraintsClass);
	
	/**
	 * Type that a component argument must match in container calls, and a declaring type must
	 * match for listener registrations, in parseCallInitComponents; genericType is accepted in its
	 * place.
	 */
	private static final TypeRef componentType = new TypeRef(GUICmdParseStream.componentTypeClass==null?(GUICmdParseStream.componentTypeClass=classForName(decode(""))):GUICmdParseStream.componentTypeClass);

    private static final TypeRef        classTypeRef                    = new TypeRef(GUICmdParseStream.typeRefClass == null
            ? (GUICmdParseStream.typeRefClass = classForName(decodeLiteral(""))) : GUICmdParseStream.typeRefClass);

    /**
     * Cache for the class of primaryType, declared just before its use without an initializer, so
     * the initializer below fills it on first use.
     */
    static Class primaryTypeClass;
    private static final TypeRef primaryType =
        new TypeRef((primaryTypeClass == null) ?
                    (primaryTypeClass = classForName(decodeLiteral("")))
                    : primaryTypeClass);

    private static final com.garrino.parser.TypeRef classInfo = new com.garrino.parser.TypeRef(
            GUICmdParseStream.parseStreamClass == null
            ? (GUICmdParseStream.parseStreamClass = loadClass(decodeLiteral(""))) : GUICmdParseStream.parseStreamClass);

	// First type an assignment target may have to be handled as a component property.
	private final static com.garrino.parser.TypeRef propertyTargetType =
		new com.garrino.parser.TypeRef(GUICmdParseStream.propertyTargetClass == null
			? (GUICmdParseStream.propertyTargetClass = loadClass(decodeLiteral(""))) : GUICmdParseStream.propertyTargetClass);
	// Second type an assignment target may have to be handled as a component property.
	private final static com.garrino.parser.TypeRef altPropertyTargetType =
		new com.garrino.parser.TypeRef(GUICmdParseStream.altPropertyTargetClass == null
			? (GUICmdParseStream.altPropertyTargetClass = loadClass(decodeLiteral("")))
			: GUICmdParseStream.altPropertyTargetClass);


    /**
     * Second declaring type accepted for both add forms and both tab forms in
     * parseCallInitComponents, next to containerType and genericType.
     */
    private static final TypeRef secondContainerType = new TypeRef(GUICmdParseStream.secondContainerClass != null ? GUICmdParseStream.secondContainerClass : (GUICmdParseStream.secondContainerClass = loadClass(decodeLiteral(""))));

    private static final TypeRef otherType = new TypeRef(GUICmdParseStream.otherClass != null ? GUICmdParseStream.otherClass : (GUICmdParseStream.otherClass = loadClass(decodeLiteral(""))));

    // accepted both as container and as component
    private static final TypeRef genericType = new TypeRef(GUICmdParseStream.genericClass != null ? GUICmdParseStream.genericClass : (GUICmdParseStream.genericClass = loadClass(decodeLiteral(""))));

	/**
	 * Container registry.
	 */
	private Hashtable classNameTable = null;
	

	/**
	 * Component registry.
     */
    private HandlerRegistry bindingTable;
    
    /**
     * The default indent amount.
     */
    public static String indent = decode("");

    	
	/**
	 * Line delimiter.
	 */
	public static String newline = "\n";
	
	/**
	 * Separator placed between parts of a generated statement.
	 */
	public static String separator = decode("");
	
	/**
	 * Text written before the handler call in createAdapterMethodBody when the handler has a
	 * category, and written several times into the class body text that createAdapterClass
	 * generates.
	 */
	public static String blockOpen = decode("");
	
    /**
     * Name that getInitMethod and getMainMethod try first when looking for the routine to parse;
     * updateTopLvlForm also writes it into the constructor and the method it generates, so
     * generated classes are found again on the next open.
     */
    static String initMethodName = decode("");
    
    /** 
     * The root editor context object.
     */
    private DesignForm rootObject;

    boolean                             parsed                          = false;
    public static String defaultText = decodeLiteral("");

    // Cached class lookups.
    static Class componentClassRefClass;
    static Class eventListenerClass;
    static Class containerTypeClass;
    static Class baseInfoClass;
    static Class componentClassKeyClass;
    static Class gridBagConstraintsClass;
    static Class componentTypeClass;
    static Class listenerClass;
    static Class classCache9;
    static Class classCache10;
    static Class classCache11;
    static Class classCache12;
    static Class classCache13;
    static Class classCache14;
    static Class classCache15;
    static Class classCache16;
    static Class classCache17;
    static Class classCache18;
    static Class classCache19;
    static Class classCache20;
    static Class classCache21;
    static Class classCache22;
    static Class classCache23;
    static Class classCache24;
    static Class classCache25;
    static Class classCache26;
    static Class classCache27;
    static Class classCache28;
    static Class classCache29;
    static Class classCache30;
    static Class classCache31;
    static Class classCache32;
    static Class classCache33;
    static Class classCache34;
    static Class classCache35;
    static Class classCache36;
    static Class classCache37;
    static Class classCache38;
    static Class classCache39;
    static Class classCache40;
    /**
     * These caches are filled on first use by the expression that reads them. A field shared by
     * several methods, such as bevelBorderClass in createConstructorCall and createLiteralString,
     * is loaded only once, by whichever method runs first.
     */
    static Class bevelBorderClass;
    static Class cachedClass2;
    static Class cachedClass3;
    static Class etchedBorderClass;
    static Class titledBorderClass;
    static Class propertyConstantsClass;
    static Class defaultComponentClass;
    static Class labelClass;
    static Class flowLayoutClass;
    static Class scrollPaneClass;
    static Class splitPaneClass;
    static Class listConstantClass;
    static Class mnemonicConstantClass;
    static Class tableClass;
    static Class fileChooserClass;
    static Class keyConstantClass;
    static Class colorClass;
    static Class keyStrokeClass;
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
     * Compared by updateTopLvlForm with settings.valueClass, together with dialogClass, to choose
     * which extra block an editable form gets.
     */
    static Class formClass;
    static Class dialogClass;
    /**
     * Compared in parsePropertyExpr with the class name of a constructor call; when that call
     * built no object, its first argument becomes the value instead.
     */
    static Class newExprClass;
    static Class callExprClass;
    // classes loaded lazily through loadClass
    static Class wrapperArgClass;
    static Class leadingArgClass;
    static Class wrapperClass;
    static Class wrapperContextClass;
    static Class typeRefClass;
    static Class parseStreamClass;
    static Class propertyTargetClass;
    static Class altPropertyTargetClass;
    static Class secondContainerClass;
    static Class otherClass;
    static Class genericClass;

    /**
     * Only the design form is stored here. document, classModel, context and bindingTable stay
     * null until openFile runs, and the command methods dereference them without checks, so a
     * command sent before a file is opened fails with a NullPointerException.
     */
    public GUICmdParseStream(DesignForm root) {
        this.rootObject = root;
    }
    
    /**
     * Returns the parsable module (parsable object) associated
     * with this parse stream.
     */
    public SourceFile getModule() {
        // Null until openFile has parsed a source file; updateTopLvlForm with settings also sets
        // it for a moment while it builds the text of a new class.
        return this.document;
    }

    public final boolean isModified() {
        return batching;
    }
    
    public final void resetModified() {
        setModified(false);
    }
    
    public void setModified(boolean flag) {
        // The flag is stored before the design form is consulted. A true flag also clears busy.
        // The title is refreshed only when the design form reports a modified state different from
        // the new flag.
        this.batching = flag;
        if (flag)
            busy = false;
       
        // A stream built without a design form skips the title refresh entirely.
        if (this.rootObject!=null) {
        	if (rootObject.isModified()!=flag)
        		this.rootObject.refreshTitle();
        }
    }
    
    public final boolean isInSyncWithVSE() {
    	return busy;
    }

    public final void setInSyncWithVSE(boolean busy) {
    	// The new value is logged together with the file path before it is stored; getFullPath
    	// gives null before a file is loaded.
    	Log.logIfInfo(decode("") + busy + decode("") + getFullPath());
    	this.busy = busy;
    }

	/**
	 * Is the given class name imported by the module being build?
	 * 
	 * @param className		A string containing a fully-qualified class name.
	 */
	private boolean isClassImported(String className) {
		// Without a parsed module nothing counts as imported, so simplifyClassName keeps every
		// name fully qualified.
		if (getModule()==null)
			return false;
		
		// strip off class name
		String normalizedPackageName = "";
		// Package part including its trailing dot: for 'a.b.C' the last dot is at index 3 and the
		// prefix is 'a.b.'. A name with no dot, or whose only dot is at index 0, leaves the prefix
		// empty.
		int i = className.lastIndexOf('.');
		if (i>0)
			normalizedPackageName = className.substring(0,i+1) + "";

		// The class is in the module's own package.
		if (document.getNameOrEmpty()!=null) {
			// The module's name with a fixed suffix is compared with the prefix, so a class in the
			// module's own package counts as imported without any import statement.
			String packageName = document.getNameOrEmpty() + decode("");
			if (normalizedPackageName.equals(packageName))
				return true;
		}
		
		// Compare the class and its package with each of the imports.
		int importCount = getModule().getImportCount();
		// An import matches when it equals either the full class name or the package prefix; the
		// loop stops at the first match and no match gives false.
		for (int i1=0; i1<importCount; i1++) {
			if (document.getImport(i1).equals(className))
				return true;
			else {
				if (document.getImport(i1).equals(normalizedPackageName))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Reduce a fully-qualified class name - e.g. 'gui.events.IXFocusListener' to
	 * a local classname - e.g. 'IXFocusListener', depending, of course, whether 
	 * the package in which the class is defined has been imported.
	 * 
	 * @param className		A string containing a fully-qualified class name.
	 */
	private String simplifyClassName(String className) {
		// Only imported names are shortened. The cut is made just after the last occurrence of a
		// fixed separator text, and a name without that text is returned whole. Names that are not
		// imported keep their package.
		if (isClassImported(className)) {
			// return the class name alone, minus the package
			int i = className.lastIndexOf(decode(""));
			if (i>=0) {
				return className.substring(i+1);
			}
		}
		return className;
	}

	/**
	 * Returns the indentation for a statement inserted at index among the children of statements.
	 * It copies the last-line padding of the nearest child node at or before index, stopping at 1
	 * so child 0 is never used, then of the nearest child node after index but before the last
	 * child. With no such node it falls back to the padding of statements itself plus one indent
	 * step. Example: with 5 children and index 9, index is clamped to 4 and children 4, 3, 2 and 1
	 * are tried in that order.
	 */
	private String getIndentAmount(ParseNode statements, int index) {
		int count = statements.getChildCount();
		// An index past the end is clamped to the last child; with no children it becomes -1, both
		// loops are skipped and the fallback is used.
		if (index>=count)
			index = count-1;
		for (int i=index; i>0; i--) {
			if (statements.isChildNode(i)) {
				return statements.getChildNode(i).getLastLinePadding(indent);
			}
		}
		for (int i=index+1; i<count-1; i++) {
			if (statements.isChildNode(i)) {
				return statements.getChildNode(i).getLastLinePadding(indent);
			}
		}
		
		return statements.getLastLinePadding(indent)+indent;
	}
	
	/**
	 * Define this component on the parse stream.  The stream must
	 * be initialized and the cursor positioned before this code is
	 * called.
	 * 
	 * @return the handle of the declaration, or null on failure.
	 */
	private ResourceHandle createDeclaration(final MethodReference data, String args, ResourceHandle node) {
		// Writes or rewrites the declaration for data and returns its handle. A flagged reference
		// gets no declaration and returns null, so callers store a null handle for it.
		Log.logIfInfo(decode("") + data.className + decode("") + data.name);
		
		if (data.flagged) {
			return null;
		}
		
		String staticAttribute = "";
		// data.order picks a fixed modifier prefix for orders 1 to 3; order 0 and any other order
		// use none. Order 0 also decides where the declaration goes: into the edited routine
		// rather than the class body.
		switch (data.order) {
            case 0:
                break;
			case 1:
				staticAttribute = decode("");
				break;
			case 2:
				staticAttribute = decode("");
				break;
			case 3:
				staticAttribute = decode("");
				break;
			default:
				break;
		}
		
		String statement;
        ParseNode declarations;
        
        /** Location at which to create new parse tree node. */
		int insertLocation = 0;
		
		//-- ZERO ORDER COMPONENTS - automatically locate
		//   the declaration statement for the componet
		if (data.order == 0) {
		    
	        // Order-0 declarations go into the body of the routine being edited; a routine without
	        // a body logs an error and aborts with null.
	        declarations = context.getBody();
	
			if (declarations==null) {
				Log.logError(decode(""));
				return null;
			}
			
			// skip the leading token nodes
			insertLocation = 1;
			// Skips child 0, an optional constructor call at 1 and then every consecutive
			// declaration, so the new one lands after the existing leading declarations. Example:
			// children [token, ctor call, decl, decl, statement] give 1, then 2, then 4, and the
			// text is inserted before index 4.
			if (declarations.isChildNodeOfType(insertLocation, StatementTypes.ST_ctor_call)) {
				insertLocation += 1;
			}
			while (declarations.isChildNodeOfType(insertLocation, StatementTypes.ST_declaration)) {
				insertLocation += 1;
			}
		}
		
		//-- FOR OTHER COMPONENTS: insert into the last node
		//   of the owner class's parse tree
		else {

			// Declarations of any other order go into the class that owns the routine; a missing
			// owner or parse tree logs an error and aborts with null.
			TypeDeclaration handler = this.context.getOwnerClass();
			if (handler==null) {
				Log.logError(decode(""));
				return null;
			}
			ParseNode contextNode = handler.getParseTree();
			if (contextNode==null) {
				Log.logError(decode(""));
				return null;
			}
			// The last child of the class's parse tree is used as the body to insert into; a null
			// there also aborts.
			declarations = contextNode.getChildNode(contextNode.getChildCount()-1);
			if (declarations==null) {
				Log.logError(decode(""));
				return null;
			}
			
			// Starts after child 0 and skips existing declarations and plain text entries, so the
			// new field follows the last leading declaration of the class body.
			insertLocation = 1;
			while (declarations.isChildNodeOfType(insertLocation, StatementTypes.ST_declaration) ||
			        declarations.isText(insertLocation)) {
				insertLocation += 1;
			}
		}
		
		// args is already literal text when given, as createObj passes the bounds literal; null
		// lets createConstructorCall build the arguments from data.args.
		String constructorPart = createConstructorCall(data, args);
		
		// Statement text is the order prefix, the class name shortened if imported, a space, the
		// name, a fixed connector and the constructor call.
		statement = staticAttribute + simplifyClassName(data.className) + " " + data.name + decode("") + constructorPart + "";

		// An existing handle is rewritten in place, so repeating the command for the same
		// component keeps its position in the tree.
		if (node != null) {
			node.setText(statement);
		}
		else {
		    // New text starts with the body's line separator and the indentation of nearby
		    // statements, and the returned handle wraps exactly that text so it can later be
		    // replaced, moved or removed.
		    String indentAmount = getIndentAmount(declarations, insertLocation);
		    String lineSeparator = declarations.getLineSeparator(newline);
		    String statement2 = lineSeparator + indentAmount + statement;
			declarations.insertText(insertLocation,statement2);
			node = new ResourceHandle(declarations,statement2);
		}
		return node;
	}
	
    
    /**
     * Writes an assignment of a constructor call to data.name, placed where order-0 declarations
     * go. Only non-flagged references with at least one argument get one; anything else returns
     * null without touching the tree. An existing handle is rewritten instead of inserting a new
     * line.
     */
    private ResourceHandle createAssignment(final MethodReference data, 
        		String argv, ResourceHandle node) {
        Log.logIfInfo(decode("") + data.className + decode("") + data.name);

	    if (!data.flagged && data.args!=null && data.args.length != 0) {
		    ParseNode declarations = context.getBody();
		    if (declarations==null) {
		        Log.logError(decode(""));
		        return null;
		    }
		    
		    // skip the leading token nodes
		    int insertLocation = 1;
		    // Same insertion point as an order-0 declaration: after child 0, an optional
		    // constructor call and the leading declarations of the routine body.
		    if (declarations.isChildNodeOfType(insertLocation, StatementTypes.ST_ctor_call)) {
		        insertLocation += 1;
		    }
		    while (declarations.isChildNodeOfType(insertLocation, StatementTypes.ST_declaration)) {
		        insertLocation += 1;
		    }
		    
			String constructorPart = createConstructorCall(data, argv);
			String statement = data.name + decode("") + constructorPart + "";
			
			if (node != null) {
		        node.setText(statement);
		        return node;
		    }
		    String indentAmount = getIndentAmount(declarations,insertLocation);
		    String lineSeparator = declarations.getLineSeparator(newline);
		    String statement2 = lineSeparator + indentAmount + statement;
			declarations.insertText(insertLocation,statement2);
			return new ResourceHandle(declarations,statement2);
	    }
		return null;
	}
	    
	/**
	 * Returns true if 'key' is referencing a JTabbedPane.
	 * 
	 * Otherwise returns false.
	 */
	private boolean isJTabbedPane(String classKey) {
		// Looks up the registered component and tests whether the class named in its definition is
		// assignable to the class cached in listenerClass. Unknown names and entries without a
		// definition or class name give false. A failing Class.forName is logged and also gives
		// false, but a NoClassDefFoundError from classForName is an Error and passes through this
		// catch.
		ComponentRegistry node = bindingTable.findNode(classKey);
		if (node==null || node.context==null || 
				node.context.data==null || node.context.data.className==null)
			return false;
		
		try {
			return ((listenerClass==null?(listenerClass=classForName(decode(""))):listenerClass).isAssignableFrom(Class.forName(node.context.data.className)));
		}
		catch (Exception exc) {
			Log.logException(exc);
		}
		return false;
	}
	
	/**
	* Returns true if 'key' is a JTabbedPane[tab$].
	* 
	* Otherwise returns false.
	*/
	private boolean isJTabbedPaneTab(String classKey) {
		// Tests the container of the named component, the label of its definition, with
		// isJTabbedPane; an unregistered component or one without a label gives false.
		ComponentRegistry node = bindingTable.findNode(classKey);
	
		if (node==null || node.context==null || node.context.getLabel()==null)
			return false;

		return isJTabbedPane(node.context.getLabel());		
	}

    /**
     * Declares a component and registers it under its name. When a component of that name is
     * already registered, its declaration handle is passed on so the text is rewritten in place
     * rather than duplicated. Bounds, when present, become the literal constructor arguments. The
     * new registry entry holds a copy of the definition and is merged into bindingTable; the
     * return value is always 0.
     */
    public int createObj(ComponentDefinition compData)
    	throws GUICmdException {
        Log.logIfInfo(decode("") + compData.getName() + "");
    	Log.logIfInfo(decode("") + compData.getLabel() + decode("") + compData.data.className + decode("") + compData.getName()); 
    				
		String nodeLabel = compData.getName();
		
		// does this component already exist?
		ResourceHandle node = null;
		ComponentRegistry cnode = bindingTable.findNode(nodeLabel);
		if (cnode!=null) {
			node = cnode.component;
		}
		
		String bounds = null;
		if (compData.bounds!=null)
			bounds = createLiteralString(compData.bounds);
			
	    // A flagged definition gets no declaration, so the merged entry then carries a null
	    // handle.
	    node = createDeclaration(compData.data, bounds, node);
    	    	
	    ComponentRegistry ncookie = new ComponentRegistry();
	    ncookie.context = new ComponentDefinition(compData);
	    ncookie.component = node;
	    
	    bindingTable.mergeComponent(ncookie);
	    
	    setModified(true);
    	return 0;
    }
    
    /**
     * Writes or rewrites the statement that adds methodName to the container methodParent and
     * returns its handle. The insertion point starts before the last child of the routine body and
     * is then moved: with no slot, to before the earliest existing child add or separator of the
     * parent; with a slot, to just after the child add named by the slot or the separator whose
     * index it holds. Example: child adds at offsets 5 and 8 with a null slot put the new add at
     * 5, ahead of both.
     */
    private ResourceHandle createAddStatement(String methodName, String methodParent, 
        boolean assignment, String className, String slot, String infoSuffix,
        String statementPrefix, ResourceHandle node) {

		ComponentRegistry parentNode = this.bindingTable.getLiveNode(methodParent);
		String componentStringWithDot = getComponentStringWithDot(methodParent);
		
		// When methodParent is not itself a tab pane but its container is, the statement is
		// written against that container instead, and parentInTabbedPane records that case for the
		// statement form chosen below.
		boolean isTabbedPane = isJTabbedPane(methodParent);
		// set when the tabbed pane is the container of the parent rather than the parent itself
		boolean parentInTabbedPane = false;
		if (parentNode!=null && !isTabbedPane) {
		    isTabbedPane = isJTabbedPane(parentNode.context.getLabel());
		    if (isTabbedPane) {
		        parentInTabbedPane = true;
		        componentStringWithDot = getComponentStringWithDot(parentNode.context.getLabel());
		    }
		}
		
        ParseNode declarations = this.context.getBody();
        if (declarations==null) {
            Log.logError(decode(""));
            return null;
        }
		
        // By default, insert before the last child.
        int insertLocation = declarations.getChildCount()-1;
		// If the parent has an add statement of its own, the search starts at that statement's
		// offset and parse node.
		if (parentNode!=null) {
		    ComponentBinding2 binding = this.bindingTable.findPropertyBinding(methodParent, parentNode.context.getLabel());
		    if (binding!=null && binding.component!=null) {
		        insertLocation = binding.component.getOffset();
		        declarations = binding.component.getNode();
		    }		
		}

		if (slot==null) {
		    // insert before the earliest property binding or listener of the parent
		    ComponentBinding2[] bindings2 = bindingTable.getPropertyBindings(methodParent);
		    // Only bindings with a statement count. A smaller offset moves the insertion point and
		    // its node to that binding, so after both loops it sits before the earliest child add
		    // or separator.
		    for (int i=0; i<bindings2.length; i++) {
		        ComponentBinding2 binding = bindings2[i];
		        if (binding!=null && binding.component!=null) {
			        int offset = binding.component.getOffset();
			        if (offset < insertLocation) {
	            	    insertLocation = offset;
	            	    declarations = binding.component.getNode();
			        }
		        }
		    }
		    
		    IndexedComponent[] listeners = this.bindingTable.getListeners(methodParent);
		    for (int i=0; i<listeners.length; i++) {
		        IndexedComponent listener = listeners[i];
			    if (listener!=null && listener.component!=null) {
			        int offset = listener.component.getOffset();
			        if (offset < insertLocation) {
		            	insertLocation = offset;
		            	declarations = listener.component.getNode();
			        }
			    }
			}
			Log.logIfInfo(decode("") + slot);			    
		}
		// insert after the binding or listener named by the slot
		else {
		    // A slot naming a child puts the new statement one past that child's add statement, in
		    // that statement's node.
		    ComponentBinding2 binding = this.bindingTable.findPropertyBinding(methodParent, slot);
		    if (binding!=null && binding.component!=null) {
		        insertLocation = binding.component.getOffset()+1;
		        declarations = binding.component.getNode();
		    }
		    else {
				try {
					// Otherwise the slot is read as a separator index. A slot that is not a number
					// throws NumberFormatException, which is logged, and the point found so far is
					// kept.
					int listenerId = Integer.parseInt(slot);
					IndexedComponent listener = this.bindingTable.findListener(methodParent, listenerId);
				    if (listener!=null) {
				        insertLocation = listener.component.getOffset()+1;
				        declarations = listener.component.getNode();
				    }
			    }
				catch (Exception exc) {
					Log.logException(exc);
				}
		    }
		}
		
		// For an assignment-style add, the added expression becomes a fixed text around the
		// shortened class name followed by infoSuffix, in place of the component name.
		if (assignment && className != null) {
            String varStatement = decode("") + simplifyClassName(className) + "";
			if (infoSuffix!=null) {
			    varStatement += infoSuffix;
			}
			methodName = varStatement + "";
		}

		String statement;
		// Three forms: through the tab pane container with the component expression, the tab
		// pane's own fixed form without the component expression, or the plain parent call with
		// statementPrefix, the constraint text, appended after a separator.
		if (isTabbedPane && parentInTabbedPane) {
            statement = componentStringWithDot + decode("") + separator + methodName;
		}
        else if (isTabbedPane) {
            statement = componentStringWithDot + decode("") + separator + decode("");
        }
        else {
            statement = componentStringWithDot + decode("") + methodName;
            if (statementPrefix!=null) {
                statement += separator + statementPrefix;
            }
        }
		statement += decode("");

		// An existing handle is rewritten in place and keeps its position; the placement worked
		// out above applies only to newly inserted statements.
		if (node != null) {
		    node.setText(statement);
		    return node;
		}

	    String indentAmount = getIndentAmount(declarations,insertLocation);
	    String lineSeparator = declarations.getLineSeparator(newline);		        
	    
	    String statement2 = lineSeparator + indentAmount + statement;
		declarations.insertText(insertLocation,statement2);
		return new ResourceHandle(declarations,statement2);
    }    

    /**
     * Turns a stored constraint value into source text for an add statement. null gives null. A
     * String is checked against a series of fixed texts, each mapping to a shortened class name
     * plus a suffix, and any other string is used as it stands. An Integer becomes its decimal
     * text, GridBagConstraints becomes a constructor literal, and any other type logs an error and
     * gives null.
     */
    private String createNewConstraint( final Object obj )
    {
       String type = null;
       if( null == obj )
          ;
       else if( obj instanceof String )
       {
          if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else if( obj == decodeLiteral( "" ) )
          {
             type = simplifyClassName( decodeLiteral( "" ) ) + decodeLiteral( "" );
          } else
          {
             type = "" + (String)obj + "";
          }
       } else if( obj instanceof Integer )
          type = obj.toString();
       else if( obj instanceof GridBagConstraints )
          type = createLiteralString( obj );
       else
          Log.logError( com.garrino.guibuilder.GUICmdParseStream.decodeLiteral("") );
       return type;
    }

    /**
     * Writes the statement that adds a component to its container, records it as a property
     * binding and returns 0. A component added to a tab pane, or to a container that itself sits
     * in a tab pane, triggers reorderTabProperties on that tab pane afterwards. The component's
     * value and type become the extra text and the constraint passed to createAddStatement.
     */
    @Override
    public int addComponent(final ComponentDefinition component) throws GUICmdException
    {
       Log.logIfInfo( decodeLiteral( "" ) + component.getName() + "" );
       Log.logIfInfo( decodeLiteral( "" ) + component.getLabel() + decodeLiteral( "" )
             + component.data.className + decodeLiteral( "" ) + component
             .getName() );
       String containerName = null;
       // In the nested case the container's own add statement inside the tab pane is removed, and
       // its binding's handle cleared, before the new add is written.
       if( isJTabbedPane( component.getLabel() ) )
       {
          containerName = component.getLabel();
          Log.logIfInfo( decodeLiteral( "" ) );
       } else if( component.getLabel() != null )
       {
          ComponentRegistry containerNode = bindingTable.findNode(
                component.getLabel() );
          if( containerNode != null
                && containerNode.context != null
                && isJTabbedPane( containerNode.context.getLabel() ) )
          {
             Log.logIfInfo( decodeLiteral( "" ) );
             containerName = containerNode.context.getLabel();
             ComponentBinding2 binding = bindingTable.findPropertyBinding(
                   containerNode.context.getLabel(), component.getLabel() );
             if( ( binding != null ) && ( binding.component != null ) )
             {
                binding.component.remove();
                binding.component = null;
             }
          }
       }
       String value = null;
       if( component.value != null )
          value = createLiteralString( component.value );
       String type = null;
       if( component.type != null )
          type = createNewConstraint( component.type );
       String command = component.command;
       // An empty location means: insert after the last existing child or separator
       if( ( component.command != null )
             && ( component.command.equals( "" ) ) )
       {
          // Picks the child add or separator with the greatest offset and stores the child's name
          // or the separator index as the slot, so the new add goes after it. Example: child 'a'
          // at 4, separator 2 at 7 and child 'b' at 9 give 'b'. highestLocation starts at 0, so a
          // statement at offset 0 is never chosen; if nothing is chosen the slot stays empty and
          // createAddStatement keeps its default position after logging the failed index parse.
          int highestLocation = 0;
          ComponentBinding2[] bindings = bindingTable.getPropertyBindings(
                component.getLabel() );
          for( int i = 0; i < bindings.length; i++ )
          {
             ComponentBinding2 entry = bindings[i];
             if( ( entry != null ) && ( entry.component != null ) )
             {
                int location = entry.component.getOffset();
                if( location > highestLocation )
                {
                   command = bindings[i].context.getName();
                   highestLocation = location;
                }
             }
          }
          IndexedComponent[] indexedChildren = bindingTable.getListeners(
                component.getLabel() );
          for( int i = 0; i < indexedChildren.length; i++ )
          {
             IndexedComponent indexedComponent = indexedChildren[i];
             if( ( indexedComponent != null ) && ( indexedComponent.component != null ) )
             {
                int location = indexedComponent.component.getOffset();
                if( location > highestLocation )
                {
                   command = Integer.toString( indexedChildren[i].index );
                   highestLocation = location;
                }
             }
          }
       }
       // data.flagged selects the assignment form, the value literal is passed as infoSuffix and
       // the constraint text as statementPrefix.
       ResourceHandle handle = createAddStatement( component.getName(),
             component.getLabel(),
                   component.data.flagged,
             component.data.className, command, value, type, null );
       ComponentBinding2 binding = new ComponentBinding2();
       binding.context = component;
       binding.component = handle;
       bindingTable.addPropertyBinding( binding );
       if( containerName != null )
       {
          reorderTabProperties( containerName );
       }
       setModified( true );
       return ( 0 );
    }

    /**
     * Rewrites every property statement of every child of a tab pane by calling setProperty again
     * with each stored property command, so createSetStatement recomputes their placement after
     * the tab pane's children changed. Names that are not tab panes are ignored, and null entries
     * in a handler list are skipped.
     */
    private void reorderTabProperties( final String TabName ) throws GUICmdException
    {
       if( isJTabbedPane( TabName ) )
       {
          String[] names = bindingTable.getPropertyNames( TabName );
          for( int i = 0; i < names.length; i++ )
          {
             HandlerBinding[] outbound = bindingTable.getOutboundHandlers( names[i] );
             for( int i2 = 0; i2 < outbound.length; i2++ )
             {
                HandlerBinding entry = outbound[i2];
                if( entry == null )
                   continue;
                setProperty( entry.handler );
             }
          }
       }
    }

    /**
     * Removes a component and everything that refers to it, returning 0 even when the name is
     * unknown. Children are removed first, recursively, then its own properties, properties of
     * other components that reference it, its separators, its event handlers, its add statements,
     * its inbound bindings, which get their constraint unset, and its outbound bindings. The
     * shared resource is released and the entry dropped if unused, and finally the tab pane that
     * contained it, if any, has its property statements reordered.
     */
    @Override
    public int rmComponent( final String compName, final boolean b ) throws GUICmdException
    {
       Log.logIfInfo( decodeLiteral( "" ) + compName
             + "" + new Boolean( b ).toString() + "" );
       ComponentRegistry node = bindingTable.findNode( compName );
       if( node == null )
       {
          return ( 0 );
       }
       String[] childNames = bindingTable.getPropertyNames( compName );
       // Children go first so their statements and bindings are gone before the parent's own are
       // removed.
       for( int i = 0; i < childNames.length; i++ )
          rmComponent( childNames[i], b );
       HandlerBinding[] outboundHandlers = bindingTable.getOutboundHandlers(
             compName );
       // Own properties are unset by type under this name, while inbound ones are unset on the
       // component that holds them, keyed by that component's name.
       for( int i = 0; i < outboundHandlers.length; i++ )
          unsetProperty( compName, outboundHandlers[i].handler.type );
       HandlerBinding[] inboundHandlers = bindingTable.getInboundHandlers(
             compName );
       for( int i = 0; i < inboundHandlers.length; i++ )
          unsetProperty( inboundHandlers[i].handler.name,
                inboundHandlers[i].handler.type );
       IndexedComponent[] listMembers = bindingTable.getListeners(
             compName );
       for( int i = 0; i < listMembers.length; i++ )
          rmSeparator( compName, Integer.toString( listMembers[i].index ) );
       HandlerCommand[] bindingRecords = bindingTable.getBindingRecords(
             compName );
       for( int i = 0; i < bindingRecords.length; i++ )
          unsetHandler( bindingRecords[i] );
       ComponentBinding2[] propertyBindings = bindingTable.getAllBindings(
             compName );
       for( int i = 0; i < propertyBindings.length; i++ )
       {
          if( ( propertyBindings[i] == null )
                || ( propertyBindings[i].context == null ) )
             continue;
          bindingTable.removePropertyBinding(
                propertyBindings[i].context.getLabel(), compName, true );
       }
       ComponentBinding2[] parentBindings = bindingTable.getInboundBindings(
             compName );
       for( int i = 0; i < parentBindings.length; i++ )
       {
          if( ( parentBindings[i] == null )
                || ( parentBindings[i].context == null ) )
             continue;
          unsetConstraint( parentBindings[i].context.getName(), compName );
       }
       ComponentBinding2[] childBindings = bindingTable.getOutboundBindings(
             compName );
       for( int i = 0; i < childBindings.length; i++ )
       {
          if( ( childBindings[i] == null )
                || ( childBindings[i].context == null ) )
             continue;
          bindingTable.removeOutboundBinding(
                childBindings[i].context.getLabel(),
                childBindings[i].context.getName(),
                compName );
       }
       bindingTable.releaseSharedResource( compName );
       bindingTable.removeComponentIfUnused( compName );
       // The label of the removed entry is its container; reorderTabProperties does nothing unless
       // that container is a tab pane.
       if( node.context != null )
       {
          String tabName = node.context.getLabel();
          reorderTabProperties( tabName );
       }
       setModified( true );
       return ( 0 );
    }

    /**
     * Removes the binding that adds childCompName to parentCompName, returning -1 and logging when
     * none exists. Tab pane property statements are reordered before the binding is removed, not
     * after it.
     */
    @Override
    public int unAdd( final String parentCompName, final String childCompName ) throws GUICmdException
    {
       Log.logIfInfo( decodeLiteral( "" ) + parentCompName
             + "" + childCompName + "" );
       ComponentBinding2 binding = bindingTable.findPropertyBinding( parentCompName, childCompName );
       if( null == binding )
       {
          Log.logError( com.garrino.guibuilder.GUICmdParseStream.decodeLiteral("") + childCompName
                + com.garrino.guibuilder.GUICmdParseStream.decodeLiteral("") + parentCompName );
          return ( -1 );
       }
       reorderTabProperties( parentCompName );
       bindingTable.removePropertyBinding(
             parentCompName, childCompName, true );
       setModified( true );
       return ( 0 );
    }

    /**
     * Only logs; this stream keeps no batch state, and every command is applied as it arrives.
     */
    @Override
    public void endBatch()
    {
       Log.logIfInfo( decodeLiteral( "" ) );
    }

    /**
     * Moves a component's add statement from oldComp to newComp at position loc, then moves the
     * statements that belong with it to follow it. Returns -1 and logs when the component is not
     * live or has no add binding. The component's definition and the binding's definition both get
     * the new container as label and loc as command.
     */
    @Override
    public int mvComponent( final String compName, final String oldComp,
          final String newComp, final String loc ) throws GUICmdException
    {
       Log.logIfInfo( decodeLiteral( "" ) + compName
             + "" + newComp + "" );
       ComponentRegistry compInfo = bindingTable.getLiveNode( compName );
       if( null == compInfo )
       {
          Log.logError( com.garrino.guibuilder.GUICmdParseStream.decodeLiteral("") + compName );
          return ( -1 );
       }
       ComponentBinding2 binding = bindingTable.findPropertyBinding(
             compInfo.context.getLabel(), compName );
       if( binding == null )
       {
          Log.logError( com.garrino.guibuilder.GUICmdParseStream.decodeLiteral("") + compName );
          return ( -1 );
       }
       ResourceHandle containerEnd = null;
       // If the current container sits inside a tab pane, that container's own add statement is
       // passed as the existing handle, so createAddStatement rewrites it rather than inserting a
       // new line.
       if( isJTabbedPane( binding.context.getLabel() ) )
       {
          Log.logIfInfo( decodeLiteral( "" ) );
       } else if( binding.context.getLabel() != null )
       {
          ComponentRegistry tabComponent = bindingTable.getLiveNode(
                binding.context.getLabel() );
          if( ( tabComponent != null )
                && ( tabComponent.context != null )
                && ( isJTabbedPane(
                   tabComponent.context.getLabel() ) ) )
          {
             ComponentBinding2 tabBinding = bindingTable.findPropertyBinding(
                   tabComponent.context.getLabel(), binding.context.getLabel() );
             if( tabBinding != null )
             {
                containerEnd = tabBinding.component;
             }
          }
       }
       String componentValue = createLiteralString( binding.context.value );
       String constraints = createNewConstraint( binding.context.type );
       // The old add binding is removed before the new statement is created, and the same binding
       // object is registered again afterwards holding its new handle.
       bindingTable.removePropertyBinding( oldComp, compName, true );
       binding.component = createAddStatement( compName, newComp,
             binding.context.data.flagged,
             binding.context.data.className, loc, componentValue, constraints, containerEnd );
       compInfo.context.label = newComp;
       compInfo.context.command = loc;
       binding.context.label = newComp;
       binding.context.command = loc;
       bindingTable.addPropertyBinding( binding );
       // Statements in the same parse node as the new add are moved to its offset one after
       // another: the declaration, the shared resource, child adds, property value resources,
       // property statements, value slots and handler resources. After every move the add
       // statement's offset is read again, because moving a statement can shift it.
       if( binding.component != null )
       {
          // Statements that belonged to the old add statement's node are moved along with it
          int newLocation = binding.component.getOffset();
          ParseNode parseNode = binding.component.getNode();
          if( ( compInfo.component != null )
                && ( compInfo.component.getNode() == parseNode ) )
          {
             compInfo.component.moveTo( newLocation );
             newLocation = binding.component.getOffset();
          }
          CounterEntry shared = bindingTable.findSharedResource(
                compName );
          if( ( shared != null )
                && ( shared.component != null )
                && ( shared.component.getNode() == parseNode ) )
          {
             shared.component.moveTo( newLocation );
             newLocation = binding.component.getOffset();
          }
          IndexedComponent[] listMembers = bindingTable.getListeners( compName );
          // Children are moved only when the component has no separators; each child is moved back
          // into this component at the slot findClosestPropertyName returns, which recurses
          // through mvComponent for each of them.
          if( listMembers.length == 0 )
          {
             String[] childNames = bindingTable.getPropertyNames( compName );
             for( int i = 0; i < childNames.length; i++ )
             {
                String origLoc = bindingTable.findClosestPropertyName(
                      compName, childNames[i] );
                mvComponent( childNames[i], compName, compName, origLoc );
             }
             newLocation = binding.component.getOffset();
          }
          HandlerBinding[] outbound = bindingTable.getOutboundHandlers(
                compName );
          for( int i = 0; i < outbound.length; i++ )
          {
             HandlerBinding entry = outbound[i];
             if( entry == null )
                continue;
             if( ( entry.handler != null ) && ( entry.handler.attributes != null )
                   && ( entry.handler.attributes.name != null ) )
             {
                shared = bindingTable.findSharedResource(
                      entry.handler.attributes.name );
                if( ( shared != null ) && ( shared.component != null )
                      && ( shared.component.getNode() == parseNode ) )
                {
                   shared.component.moveTo( newLocation );
                   newLocation = binding.component.getOffset();
                }
                ComponentRegistry parentRegistry = bindingTable.findNode(
                      entry.handler.attributes.name );
                if( ( parentRegistry != null ) && ( parentRegistry.component != null )
                      && ( parentRegistry.component.getNode() == parseNode ) )
                {
                   parentRegistry.component.moveTo( newLocation );
                   newLocation = binding.component.getOffset();
                }
             }
             if( ( entry.component != null )
                   && ( entry.component.getNode() == parseNode ) )
             {
                entry.component.moveTo( newLocation );
                newLocation = binding.component.getOffset();
             }
          }
          ComponentSlot[] compSlots = bindingTable.getValueSlots( compName );
          for( int i = 0; i < compSlots.length; i++ )
          {
             ComponentSlot slot = compSlots[i];
             if( ( slot != null ) && ( slot.component != null )
                   && ( slot.component.getNode() == parseNode ) )
             {
                slot.component.moveTo( newLocation );
                newLocation = binding.component.getOffset();
             }
          }
          HandlerCommand[] handlerRecords = bindingTable.getBindingRecords( compName );
          for( int i = 0; i < handlerRecords.length; i++ )
          {
             HandlerCommand record = handlerRecords[i];
             if( ( record.getSettings() != null )
                   && ( record.getSettings().name != null ) )
             {
                shared = bindingTable.findSharedResource(
                      record.getSettings().name );
                if( ( shared != null ) && ( shared.component != null )
                      && ( shared.component.getNode() == parseNode ) )
                {
                   shared.component.moveTo( newLocation );
                   newLocation = binding.component.getOffset();
                }
                ComponentRegistry parentRegistry = bindingTable.findNode(
                      record.getSettings().name );
                if( ( parentRegistry != null ) && ( parentRegistry.component != null )
                      && ( parentRegistry.component.getNode() == parseNode ) )
                {
                   parentRegistry.component.moveTo( newLocation );
                   newLocation = binding.component.getOffset();
                }
             }
          }
       }
       // Both the old and the new container have their tab property statements reordered;
       // containers that are not tab panes are left alone.
       reorderTabProperties( oldComp );
       reorderTabProperties( newComp );
       setModified( true );
       return ( 0 );
    }

    // Recursively renames references to oldComp in the parse tree to newComp
    private void replaceReferences( final ParseNode node, final String oldComp, final String newComp,
                                    final String value )
    {
       // Compares whole tokens and text entries, so renaming 'btn' leaves 'btn2' untouched; child
       // nodes are searched recursively and changed in place. Entries that are neither nodes,
       // tokens nor text are skipped.
       for( int i = 0, max = node.size(); i < max; i++ )
       {
          if( node.isNode( i ) )
             replaceReferences( node.getChild( i ), oldComp, newComp, value );
          else if( node.isToken( i ) )
          {
             JavaToken jt = node.getToken( i );
             if( jt.getText().equals( oldComp ) )
             {
                node.setText( i, newComp );
             }
          } else
          {
             if( !node.isText( i ) )
                continue;
             if( node.getText( i ).equals( oldComp ) )
                node.setText( i, newComp );
          }
       }
    }

    // Keeps the generated GUI source in step with the builder's commands: renaming components,
    // adding and removing separators, escaping characters and building constructor call text.
    public int renameComponent(String oldName, String newName) throws GUICmdException {
        // Rewrites every statement that mentions the component under newName, then renames the
        // remaining tokens across the module. Returns -1 and logs when oldName is not live.
        com.garrino.log.Log.logIfInfo(decodeLiteral("") + oldName + "" + newName + "");
        ComponentRegistry entry = bindingTable.getLiveNode(oldName);
        if (entry == null) {
            com.garrino.log.Log.logError(decodeLiteral("") + oldName);
            return -1;
        }
        Object unusedResult = null;
        // Recreate the declaration under the new name
        if (entry.context != null) {
            Object unusedValue = null;
            // The definition is renamed in place and the old declaration handle detached from the
            // entry and passed to createDeclaration, which writes newName into that same text; a
            // fresh entry holding the renamed definition is then merged.
            ComponentDefinition info = entry.context;
            entry.context.getName();
            entry.context.setName(newName);
            com.garrino.parser.ResourceHandle oldStatement = entry.component;
            entry.component = null;
            String literal = null;
            if (entry.context.value != null) {
                literal = createLiteralString(entry.context.value);
            }
            com.garrino.parser.ResourceHandle newStatement = createDeclaration(entry.context.data, literal, oldStatement);
            entry = new ComponentRegistry();
            entry.context = info;
            entry.component = newStatement;
            bindingTable.mergeComponent(entry);
        }
        // Statements that add the component to its parent
        ComponentBinding2[] childAdds = bindingTable.getAllBindings(oldName);
        for (int i = 0; i < childAdds.length; i++) {
            if (childAdds[i] != null && childAdds[i].context != null) {
                String literal = null;
                if (childAdds[i].context.value != null) {
                    literal = createLiteralString(childAdds[i].context.value);
                }
                String constraint = null;
                if (childAdds[i].context.type != null) {
                    constraint = createNewConstraint(childAdds[i].context.type);
                }
                // Each binding is re-keyed: removed under the old name with false and added back
                // holding the same definition, renamed, with its statement.
                bindingTable.removePropertyBinding(childAdds[i].context.getLabel(), oldName, false);
                com.garrino.parser.ResourceHandle statement = childAdds[i].component;
                // Adds into a tab pane keep their existing statement; any other container gets its
                // add statement rebuilt in place under the new name.
                if (!isJTabbedPane(childAdds[i].context.getLabel())) {
                    statement = createAddStatement(newName, childAdds[i].context.getLabel(), childAdds[i].context.data.flagged, childAdds[i].context.data.className, childAdds[i].context.command, literal, constraint, childAdds[i].component);
                }
                ComponentBinding2 renamed = new ComponentBinding2();
                renamed.context = childAdds[i].context;
                renamed.component = statement;
                renamed.context.setName(newName);
                bindingTable.addPropertyBinding(renamed);
                childAdds[i].component = null;
            }
        }
        bindingTable.findNode(newName);
        // Statements that add children to the component
        ComponentBinding2[] parentAdds = bindingTable.getPropertyBindings(oldName);
        String previousChild = null;
        String child = null;
        // Each child's binding is rebuilt in place with the previous child as its slot, so for
        // children a, b and c the stored slots become null, a and b.
        for (int i = 0; i < parentAdds.length; i++) {
            ComponentBinding2 add = parentAdds[i];
            previousChild = child;
            child = add.context.getName();
            String literal = createLiteralString(add.context.value);
            String constraint = createNewConstraint(add.context.type);
            bindingTable.removePropertyBinding(oldName, child, false);
            add.component = createAddStatement(child, newName, add.context.data.flagged, add.context.data.className, previousChild, literal, constraint, add.component);
            add.context.label = newName;
            add.context.command = previousChild;
            bindingTable.addPropertyBinding(add);
        }
        // Properties set on the component
        HandlerBinding[] ownProperties = bindingTable.getOutboundHandlers(oldName);
        // Own property statements are rebuilt in place under the new name after their binding has
        // been re-keyed.
        for (int i = 0; i < ownProperties.length; i++) {
            HandlerBinding property = ownProperties[i];
            if (property != null) {
                bindingTable.removeHandlerBinding(oldName, ownProperties[i].handler.type, false);
                property.handler.name = newName;
                bindingTable.addHandlerBinding(property);
                property.component = createSetStatement(property.handler, property.component);
            }
        }
        // Properties of other components that refer to the component
        HandlerBinding[] referencingProperties = bindingTable.getInboundHandlers(oldName);
        // Here the component is the value, so the value reference, attributes.name, gets the new
        // name and the holder's statement is rewritten.
        for (int i = 0; i < referencingProperties.length; i++) {
            HandlerBinding property = referencingProperties[i];
            if (property != null) {
                bindingTable.removeHandlerBinding(property.handler.name, property.handler.type, false);
                property.handler.attributes.name = newName;
                bindingTable.addHandlerBinding(property);
                property.component = createSetStatement(property.handler, property.component);
            }
        }
        // Separators are re-keyed under the new name and their statements rewritten in place.
        IndexedComponent[] separators = bindingTable.getListeners(oldName);
        for (int i = 0; i < separators.length; i++) {
            IndexedComponent separatorEntry = separators[i];
            if (separatorEntry != null) {
                bindingTable.removeListener(oldName, separatorEntry.index, false);
                separatorEntry.component = createAddSeparator(newName, null, separatorEntry.component);
                bindingTable.addListener(newName, separatorEntry);
            }
        }
        // Bindings whose constraint refers to the component get the new name as their constraint
        // type, and setConstraint rewrites their add statement with that name as the constraint
        // text.
        ComponentBinding2[] constraintDependents = bindingTable.getInboundBindings(oldName);
        for (int i = 0; i < constraintDependents.length; i++) {
            ComponentBinding2 add = constraintDependents[i];
            bindingTable.removeInboundBinding(add.context.getLabel(), add.context.getName(), oldName);
            add.context.type = newName;
            setConstraint(add.context.getName(), newName, add.context.type, false);
            bindingTable.addPropertyBinding(add);
        }
        // Outbound bindings get the new name as their group and their add statement rebuilt in
        // place.
        ComponentBinding2[] orderDependents = bindingTable.getOutboundBindings(oldName);
        for (int i = 0; i < orderDependents.length; i++) {
            ComponentBinding2 add = orderDependents[i];
            bindingTable.removeOutboundBinding(add.context.getLabel(), add.context.getName(), oldName);
            add.context.group = newName;
            String literal = createLiteralString(add.context.value);
            String constraint = createNewConstraint(add.context.type);
            bindingTable.removePropertyBinding(add.context.getLabel(), add.context.getName(), false);
            add.component = createAddStatement(add.context.getName(), add.context.getLabel(), add.context.data.flagged, add.context.data.className, add.context.command, literal, constraint, add.component);
            bindingTable.addPropertyBinding(add);
        }
        // Event handlers: rename the adapter classes that follow the generated naming
        HandlerCommand[] handlers = bindingTable.getBindingRecords(oldName);
        // Each handler is unset, renamed to the new component and, when its adapter class name
        // follows the pattern built from the old component name and the short listener name, given
        // a new adapter name that is also replaced throughout the module.
        for (int i = 0; i < handlers.length; i++) {
            unsetHandler(handlers[i]);
            String oldHandlerName = oldName + "" + handlers[i].getEventName();
            new StringBuffer().append(newName).append("").append(handlers[i].getEventName()).toString();
            if (oldHandlerName.equals(handlers[i].getLabel())) {}
            handlers[i].setName(newName);
            String name = handlers[i].getListenerType().getName();
            String listenerName = name.substring(name.lastIndexOf(46) + 1);
            if (listenerName.endsWith(decodeLiteral(""))) {
                int lastIndexOf = listenerName.lastIndexOf(76);
                listenerName = listenerName.substring(0, lastIndexOf) + decodeLiteral("");
            }
            // The adapter name may carry the class name in front or not; both forms built from the
            // old component name are compared with the handler's category.
            String qualifiedOldMethod = classModel.getName() + "" + oldName + "" + listenerName;
            String oldMethod = oldName + "" + listenerName;
            String newMethod = classModel.getName() + "" + newName + "" + listenerName;
            if (qualifiedOldMethod.equals(handlers[i].getCategory())) {
                handlers[i].setCategory(newMethod);
                replaceReferences(getModule().getRoot(), qualifiedOldMethod, newMethod, "");
            } else if (oldMethod.equals(handlers[i].getCategory())) {
                handlers[i].setCategory(newMethod);
                replaceReferences(getModule().getRoot(), oldMethod, newMethod, "");
            }
        }
        // Handlers are set again only after all of them were renamed, so the regenerated
        // statements already use the new names.
        for (int i = 0; i < handlers.length; i++) {
            setHandler(handlers[i]);
        }
        bindingTable.removeHandlers(oldName);
        bindingTable.renameComponentReferences(oldName, newName);
        // Leftover entries for the old name are removed through rmComponent and the registry, and
        // a final pass renames every remaining token equal to oldName in the whole module.
        rmComponent(oldName, true);
        if (entry.context != null) {
            bindingTable.removePropertyBinding(entry.context.getLabel(), oldName, true);
        }
        bindingTable.removeComponentIfUnused(oldName);
        replaceReferences(getModule().getRoot(), oldName, newName, "");
        setModified(true);
        return 0;
    }

    private com.garrino.parser.ResourceHandle createAddSeparator(String componentName, String afterName, com.garrino.parser.ResourceHandle existing) {
        ComponentRegistry entry = bindingTable.findNode(componentName);
        if (entry == null) {
            return null;
        }
        String prefix = componentName + "";
        if (entry.context.data.order != 0) {}
        com.garrino.parser.ParseNode node = context.getBody();
        int unusedIndex = 0;
        if (node == null) {
            com.garrino.log.Log.logError(decodeLiteral(""));
            return null;
        }
        // Insert after the component's own add statement, its last child or the given sibling
        int line = node.getLineCount() - 1;
        String parentName = entry.context.getLabel();
        ComponentBinding2 ownAdd = bindingTable.findPropertyBinding(parentName, componentName);
        if (ownAdd != null && ownAdd.component != null) {
            line = ownAdd.component.getLine() + 1;
            node = ownAdd.component.getNode();
        }
        ComponentBinding2[] childAdds = bindingTable.getPropertyBindings(componentName);
        int lastChildLine = 0;
        com.garrino.parser.ParseNode lastChildNode = null;
        for (int i = 0; i < childAdds.length; i++) {
            ComponentBinding2 childAdd = childAdds[i];
            if (childAdd != null && childAdd.component != null) {
                int childLine = childAdd.component.getLine();
                // lastChildLine starts at 0 and stores a line plus one, so it stays 0 only when no
                // child add on a line of 0 or more was found.
                if (childLine >= lastChildLine) {
                    lastChildLine = childLine + 1;
                    lastChildNode = childAdd.component.getNode();
                }
            }
        }
        if (lastChildLine != 0) {
            line = lastChildLine;
            node = lastChildNode;
        }
        if (afterName != null) {
            ComponentBinding2 afterAdd = bindingTable.findPropertyBinding(componentName, afterName);
            if (afterAdd != null && afterAdd.component != null) {
                line = afterAdd.component.getLine() + 1;
                node = afterAdd.component.getNode();
            }
        }
        String statementText = prefix + decodeLiteral("");
        // An existing handle only gets new text; its position is kept.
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

    /**
     * Adds a separator after the component's current children, keyed by the child count. If a
     * separator with that index already exists its statement is rewritten rather than duplicated.
     * A null name or a component that is not live is ignored.
     */
    public void addSeparator(String componentName, String afterName) throws GUICmdException {
        com.garrino.log.Log.logIfInfo(decodeLiteral("") + componentName + "");
        ComponentRegistry entry = bindingTable.getLiveNode(componentName);
        if (componentName == null || entry == null) {
            return;
        }
        com.garrino.parser.ResourceHandle existing = null;
        IndexedComponent separatorEntry = bindingTable.findListener(componentName, entry.getChildCount());
        if (separatorEntry != null) {
            existing = separatorEntry.component;
        }
        if (separatorEntry == null) {
            separatorEntry = new IndexedComponent();
        }
        separatorEntry.component = createAddSeparator(componentName, afterName, existing);
        separatorEntry.index = entry.getChildCount();
        bindingTable.addListener(componentName, separatorEntry);
        setModified(true);
    }

    /**
     * index must be a decimal number; a non-numeric value throws NumberFormatException to the
     * caller. An unknown separator is ignored and the modified state left alone.
     */
    public void rmSeparator(String componentName, String index) {
        com.garrino.log.Log.logIfInfo(decodeLiteral("") + componentName + "" + index + "");
        if (bindingTable.findListener(componentName, Integer.parseInt(index)) == null) {
            return;
        }
        bindingTable.removeListener(componentName, Integer.parseInt(index), true);
        setModified(true);
    }

    /**
     * Returns the source text for one character inside a generated literal. Control characters 0
     * to 10, 12 and 13 and the double quote have fixed replacements, and the backslash becomes two
     * backslashes. Characters above 255 become a backslash-u escape with four lowercase hex
     * digits, so 0x4E2D gives 4e2d after the escape. Character 11, 14 to 31 and 255 become their
     * octal digits, so 27 gives 33. Everything else is copied as it is.
     */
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

        case 92: // '\\'
            return "\\\\";

        default:
            // Characters above 255 use the String.format pattern with four lowercase hex digits.
            if(ch > 255) {
                return String.format("\\u%04x", (int)ch);
            }
            // Since everything above 255 returned already, this test only catches 255 and the
            // characters below the space.
            if(ch >= 255 || ch < ' ') {
                return "" + Integer.toOctalString(ch);
            } else {
                return Character.toString(ch);
            }
        }
    }

    /**
     * Looks for a public static final field of cls whose value is of class cls itself and is the
     * very same object as value, and returns the shortened class name, a fixed connector and the
     * field name. getFields includes inherited public fields. Any exception while reading or
     * testing a field, including one from a field holding null, logs and ends the search with
     * null; no match also gives null.
     */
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
                    obj = fields[i].get(obj);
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

    /**
     * Builds a constructor or factory call for creator. Without argument text it joins the
     * literals of creator.args with separator, giving some integer arguments a hint so
     * createLiteralString can name them as constants; given text is used as it is. A method name
     * selects the factory form, the shortened declaring class plus the method name; otherwise a
     * fixed prefix and the shortened class name. Example: args [3, 'x'] without text become the
     * literal of 3, separator, the literal of 'x'.
     */
    private String createConstructorCall(MethodReference creator, String argumentText) {
        if (argumentText == null && creator.args != null && creator.args.length > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < creator.args.length; i++) {
                if (i > 0) {
                    buffer.append(separator);
                }
                // Integer arguments may stand for named constants of a known class
                String hint = null;
                String ownerClassName = null;
                // Hints are chosen by argument position together with the class being created or,
                // for factory calls, the method name; ownerClassName tells createLiteralString
                // which class the constant belongs to.
                if (creator.className != null && creator.args[i] instanceof Integer) {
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
                    } else if (i == 0 && creator.methodName != null && creator.methodName.equals(decodeLiteral(""))) {
                        hint = decodeLiteral("");
                        ownerClassName = (bevelBorderClass == null
                                ? (bevelBorderClass = classForName(decodeLiteral("")))
                                : bevelBorderClass).getName();
                    } else if (i == 0 && creator.methodName != null && creator.methodName.equals(decodeLiteral(""))) {
                        hint = decodeLiteral("");
                        ownerClassName = (cachedClass2 == null
                                ? (cachedClass2 = classForName(decodeLiteral("")))
                                : cachedClass2).getName();
                    } else if (i == 2 && creator.methodName != null && creator.methodName.equals(decodeLiteral(""))) {
                        hint = decodeLiteral("");
                        ownerClassName = (cachedClass3 == null
                                ? (cachedClass3 = classForName(decodeLiteral("")))
                                : cachedClass3).getName();
                    } else if (i == 3 && creator.methodName != null && creator.methodName.equals(decodeLiteral(""))) {
                        hint = decodeLiteral("");
                        ownerClassName = (cachedClass3 == null
                                ? (cachedClass3 = classForName(decodeLiteral("")))
                                : cachedClass3).getName();
                    }
                }
                buffer.append(createLiteralString(creator.args[i], hint, ownerClassName));
            }
            argumentText = new String(buffer);
        }
        String call;
        if (creator.methodName != null) {
            call = simplifyClassName(creator.declaringClassName) + "" + creator.methodName + "";
        } else {
            call = decodeLiteral("") + simplifyClassName(creator.className) + "";
        }
        if (argumentText != null) {
            call = call.concat(argumentText);
        }
        return call.concat("");
    }

    /**
     * True only for a String equal to text; null and other types give false.
     */
    private boolean isStringEq(Object value, String text) {
        return value != null && value instanceof String && ((String) value).equals(text);
    }

    /**
     * Literal without a type hint or owner, so Integer values skip the constant tables and are
     * always written as plain numbers.
     */
    private String createLiteralString(Object value) {
        return createLiteralString(value, null, null);
    }

    /**
     * Returns Java source text for a value. expected names the kind of integer being written and
     * currComp the object or class name it belongs to; both matter only for Integer values. Checks
     * run in order: null, references, strings, characters, float and long suffixes, named integer
     * constants, other boxed numbers and booleans, public constants of the value's own class,
     * known AWT and Swing value types, and finally a no-argument constructor. A value none of
     * these handle logs a warning and gives an empty string.
     */
    private String createLiteralString(Object m, String expected, Object currComp)
    {
        if (m == null) {
            return decodeLiteral("");
        }

        String declName;
        if (m instanceof MethodReference) {
            MethodReference ref = (MethodReference)m;
            // A flagged reference is written as the call that creates it; any other reference as
            // the expression that names the component.
            if (ref.flagged) {
                return createConstructorCall(ref, null);
            }
            declName = getComponentString(ref.name);
            if (declName.length() == 0) {
                declName = decodeLiteral("");
            }
            return declName;

        } else if (m instanceof String) {
            // Each character passes through escapeChar, so control characters, quotes and
            // backslashes are written as escapes inside the literal.
            String s = (String)m;
            StringBuffer buf = new StringBuffer();
            buf.append("");
            int len = s.length();
            for (int i = 0; i < len; i++) {
                buf.append(escapeChar(s.charAt(i)));
            }
            buf.append("");
            return buf.toString();
        } else if (m instanceof Character) {
            return "" + escapeChar((Character)m) + "";
        } else if (m instanceof Float || m.getClass().equals(float.class )) {
            // Float values get an F suffix and Long values an L suffix: 1.5f gives 1.5F and 42L
            // gives 42L.
            return m.toString() + 'F';
        } else if (m instanceof Long || m.getClass().equals(long.class )) {
            return m.toString() + 'L';
        } else if (m instanceof String && expected != null &&
                   expected.equals(decodeLiteral(""))) {
        } else if (m instanceof Integer && expected != null) {
            // map well-known int constants to their symbolic names
            Integer i = (Integer)m;
            // The hint picks a table of known values and the class whose constant names them; some
            // tables also require currComp to be a particular border, layout or component
            // instance, or its class name. A value missing from its table leaves simpleName null
            // and falls through to the plain number below.
            int intVal = i.intValue();
            String simpleName = null;
            String className = null;
            if (expected.equals(decodeLiteral(""))) {
                className = (propertyConstantsClass==null?propertyConstantsClass=loadClass(decodeLiteral("")) : propertyConstantsClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                case 3:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (expected.equals(decodeLiteral(""))) {
                // Border kinds are told apart by currComp, accepted either as an instance or as
                // the class name string that createConstructorCall passes.
                if ((currComp != null && currComp instanceof BevelBorder) ||
                    isStringEq(currComp, (bevelBorderClass==null?bevelBorderClass=loadClass(decodeLiteral("")) : bevelBorderClass).getName()) ) {
                    className = (bevelBorderClass==null?bevelBorderClass=loadClass(decodeLiteral("")) : bevelBorderClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    }
                } else if ((currComp != null && currComp instanceof EtchedBorder) ||
                           isStringEq(currComp, (etchedBorderClass==null?etchedBorderClass=loadClass(decodeLiteral("")) : etchedBorderClass).getName()) ) {
                    className = (etchedBorderClass==null?etchedBorderClass=loadClass(decodeLiteral("")) : etchedBorderClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    }
                }
            } else if (expected.equals(decodeLiteral(""))) {
                if ((currComp != null && currComp instanceof TitledBorder) ||
                    isStringEq(currComp, (titledBorderClass==null?titledBorderClass=loadClass(decodeLiteral("")) : titledBorderClass).getName()) ) {
                    className = (titledBorderClass==null?titledBorderClass=loadClass(decodeLiteral("")) : titledBorderClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    case 2:
                        simpleName = decodeLiteral("");
                        break;
                    case 3:
                        simpleName = decodeLiteral("");
                        break;
                    case 4:
                        simpleName = decodeLiteral("");
                        break;
                    case 5:
                        simpleName = decodeLiteral("");
                        break;
                    }
                }
            } else if (expected.equals(decodeLiteral(""))) {
                if ((currComp != null && currComp instanceof TitledBorder) ||
                    isStringEq(currComp, (titledBorderClass==null?titledBorderClass=loadClass(decodeLiteral("")) : titledBorderClass).getName()) ) {
                    className = (titledBorderClass==null?titledBorderClass=loadClass(decodeLiteral("")) : titledBorderClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    case 2:
                        simpleName = decodeLiteral("");
                        break;
                    case 3:
                        simpleName = decodeLiteral("");
                        break;
                    case 4:
                        simpleName = decodeLiteral("");
                        break;
                    case 5:
                        simpleName = decodeLiteral("");
                        break;
                    case 6:
                        simpleName = decodeLiteral("");
                        break;
                    }
                }
            } else if (expected.equals(decodeLiteral("")) || expected.equals(decodeLiteral(""))) {
                className = (defaultComponentClass==null?defaultComponentClass=loadClass(decodeLiteral("")) : defaultComponentClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 3:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (expected.equals(decodeLiteral("")) || expected.equals(decodeLiteral(""))) {
                className = (defaultComponentClass==null?defaultComponentClass=loadClass(decodeLiteral("")) : defaultComponentClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                case 4:
                    simpleName = decodeLiteral("");
                    break;
                case 10:
                    simpleName = decodeLiteral("");
                    break;
                case 11:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (expected.equals(decodeLiteral(""))) {
                if ((currComp != null && currComp instanceof Label)) {
                    className = (labelClass==null?labelClass=loadClass(decodeLiteral("")) : labelClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    case 2:
                        simpleName = decodeLiteral("");
                        break;
                    }
                } else if ((currComp != null && currComp instanceof FlowLayout)) {
                    className = (flowLayoutClass==null?flowLayoutClass=loadClass(decodeLiteral("")) : flowLayoutClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    case 2:
                        simpleName = decodeLiteral("");
                        break;
                    case 3:
                        simpleName = decodeLiteral("");
                        break;
                    case 4:
                        simpleName = decodeLiteral("");
                        break;
                    }
                }
            } else if (currComp != null && currComp instanceof JScrollPane &&
                       expected.equals(decodeLiteral(""))) {
                className = (scrollPaneClass==null?scrollPaneClass=loadClass(decodeLiteral("")) : scrollPaneClass).getName();
                switch (intVal) {
                case 30:
                    simpleName = decodeLiteral("");
                    break;
                case 31:
                    simpleName = decodeLiteral("");
                    break;
                case 32:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (currComp != null && currComp instanceof JScrollPane &&
                       expected.equals(decodeLiteral(""))) {
                className = (scrollPaneClass==null?scrollPaneClass=loadClass(decodeLiteral("")) : scrollPaneClass).getName();
                switch (intVal) {
                case 20:
                    simpleName = decodeLiteral("");
                    break;
                case 21:
                    simpleName = decodeLiteral("");
                    break;
                case 22:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (expected.equals(decodeLiteral(""))) {
                if ((currComp != null && currComp instanceof JSplitPane) ) {
                    className = (splitPaneClass==null?splitPaneClass=loadClass(decodeLiteral("")) : splitPaneClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    }
                } else {
                    className = (defaultComponentClass==null?defaultComponentClass=loadClass(decodeLiteral("")) : defaultComponentClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    }
                }
            } else if (expected.equals(decodeLiteral(""))) {
                className = (defaultComponentClass==null?defaultComponentClass=loadClass(decodeLiteral("")) : defaultComponentClass).getName();
                switch (intVal) {
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                case 3:
                    simpleName = decodeLiteral("");
                    break;
                case 4:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (currComp != null && currComp instanceof JOptionPane &&
                       expected.equals(decodeLiteral(""))) {
                className = (listConstantClass==null?listConstantClass=loadClass(decodeLiteral("")) : listConstantClass).getName();
                switch (intVal) {
                case -1:
                    simpleName = decodeLiteral("");
                    break;
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                case 3:
                    simpleName = decodeLiteral("");
                    break;
                }

            } else if (currComp != null && currComp instanceof JOptionPane &&
                       expected.equals(decodeLiteral(""))) {
                className = (listConstantClass==null?listConstantClass=loadClass(decodeLiteral("")) : listConstantClass).getName();
                switch (intVal) {
                case -1:
                    simpleName = decodeLiteral("");
                    break;
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (expected.equals(decodeLiteral(""))) {
                className = (mnemonicConstantClass==null?mnemonicConstantClass=loadClass(decodeLiteral("")) : mnemonicConstantClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (currComp != null && currComp instanceof JTable &&
                       expected.equals(decodeLiteral(""))) {
                className = (tableClass==null?tableClass=loadClass(decodeLiteral("")) : tableClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                case 3:
                    simpleName = decodeLiteral("");
                    break;
                case 4:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (currComp != null && currComp instanceof JFileChooser &&
                       expected.equals(decodeLiteral(""))) {
                className = (fileChooserClass==null?fileChooserClass=loadClass(decodeLiteral("")) : fileChooserClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (currComp != null && currComp instanceof JFileChooser &&
                       expected.equals(decodeLiteral(""))) {
                className = (fileChooserClass==null?fileChooserClass=loadClass(decodeLiteral("")) : fileChooserClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (expected.equals(decodeLiteral(""))) {
                className = (keyConstantClass==null?keyConstantClass=loadClass(decodeLiteral("")) : keyConstantClass).getName();
                switch (intVal) {
                case -1:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                case 4:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (currComp != null && currComp instanceof GridBagConstraints &&
                            expected.equals(decodeLiteral(""))) {
                className = (gridBagConstraintsClass==null?gridBagConstraintsClass=loadClass(decodeLiteral("")) : gridBagConstraintsClass).getName();
                switch (intVal) {
                case 10:
                    simpleName = decodeLiteral("");
                    break;
                case 11:
                    simpleName = decodeLiteral("");
                    break;
                case 12:
                    simpleName = decodeLiteral("");
                    break;
                case 13:
                    simpleName = decodeLiteral("");
                    break;
                case 14:
                    simpleName = decodeLiteral("");
                    break;
                case 15:
                    simpleName = decodeLiteral("");
                    break;
                case 16:
                    simpleName = decodeLiteral("");
                    break;
                case 17:
                    simpleName = decodeLiteral("");
                    break;
                case 18:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (currComp != null && currComp instanceof GridBagConstraints &&
                            expected.equals(decodeLiteral(""))) {
                className = (gridBagConstraintsClass==null?gridBagConstraintsClass=loadClass(decodeLiteral("")) : gridBagConstraintsClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                case 3:
                    simpleName = decodeLiteral("");
                    break;
                }
            }
            
            // A constant is written only when both a class and a name were found, as the shortened
            // class name, a fixed connector and the name.
            if (simpleName == null || className == null) {
            } else {
                return simplifyClassName(className) + "" +
                    simpleName;
            }
        }
        // Other boxed numbers, booleans and integers that found no constant use toString: 7 gives
        // 7, true gives true and 2.0 gives 2.0.
        if (m.getClass().isPrimitive() || m instanceof Integer || m instanceof Float || m instanceof Double || m instanceof Boolean || m instanceof Byte || m instanceof Long || m instanceof Short) {
            return m.toString();
        }
        String constExpr;
        // Values whose own class declares a public constant holding this very object are written
        // as that constant; everything else continues to the type checks below.
        if ( (constExpr = findConstantString(m, m.getClass())) == null ) {
            // Rectangle writes x, y, width and height in constructor order, joined by separator;
            // Point and Dimension below follow the same pattern.
            if (m instanceof Rectangle) {
                Rectangle rect = (Rectangle)m;
                return decodeLiteral("") + simplifyClassName(decodeLiteral("")) + "" +
                    Integer.toString(rect.x) + separator + Integer.toString(rect.y) + separator + Integer.toString(rect.width) + separator + Integer.toString(rect.height) + "";
            } else if (m instanceof Point) {
                Point p = (Point)m;
                return decodeLiteral("") + simplifyClassName(decodeLiteral("")) + "" +
                    Integer.toString(p.x) + separator + Integer.toString(p.y) + "";
            } else if (m instanceof Dimension) {
                Dimension d = (Dimension)m;
                return decodeLiteral("") + simplifyClassName(decodeLiteral("")) + "" +
                    Integer.toString(d.width) + separator + Integer.toString(d.height) + "";
            } else if (m instanceof Color) {
                // Colors equal to a static final Color field of the color class are written by
                // that field's name, and equals compares value, not identity. Any other color
                // becomes a constructor with red, green and blue only, so alpha is not kept.
                Color c = (Color)m;
                try {
                    java.lang.reflect.Field fields[] = (colorClass==null?colorClass=loadClass(decodeLiteral("")) : colorClass).getDeclaredFields();
                    for (int i = 0; i < fields.length; i++) {
                        int mod = fields[i].getModifiers();
                        if (Modifier.isStatic(mod) && Modifier.isFinal(mod) &&
                            fields[i].get(null) instanceof Color &&
                            fields[i].get(null).equals(c)) {
                            return simplifyClassName((colorClass==null?colorClass=loadClass(decodeLiteral("")) : colorClass).getName()) + "" + fields[i].getName();
                        }
                    }

                } catch (Exception e) {
                    Log.logException(e);
                }
                return decodeLiteral("") + simplifyClassName((colorClass==null?colorClass=loadClass(decodeLiteral("")) : colorClass).getName()) + "" + Integer.toString(c.getRed()) + separator +  Integer.toString(c.getGreen()) + separator + Integer.toString(c.getBlue()) + "";
            } else if (m instanceof Font) {
                Font f = (Font)m;
                String style = "";
                // Style is a named constant for plain, bold or italic; bold plus italic is written
                // as the number 3, which is Font.BOLD | Font.ITALIC.
                if (f.isPlain()) {
                    style = simplifyClassName(decodeLiteral("")) + decodeLiteral("");
                } else if (f.isBold() && f.isItalic()) {
                    style = Integer.toString(Font.BOLD | Font.ITALIC);
                } else if (f.isBold()) {
                    style = simplifyClassName(decodeLiteral("")) + decodeLiteral("");
                } else if (f.isItalic()) {
                    style = simplifyClassName(decodeLiteral("")) + decodeLiteral("");
                }
                return decodeLiteral("") + simplifyClassName(decodeLiteral("")) + decodeLiteral("") +
                    f.getName() +  "" + separator +  style + separator + Integer.toString(f.getSize()) + "";
            } else if (m instanceof Insets) {
                // Insets are written top, left, bottom, right, the order of the Insets
                // constructor.
                Insets i = (Insets)m;
                return decodeLiteral("") + simplifyClassName(decodeLiteral("")) + "" +
                    Integer.toString(i.top) + separator + Integer.toString(i.left) + separator + Integer.toString(i.bottom)+ separator + Integer.toString(i.right) + "";
            } else if (m instanceof GridBagConstraints) {
                // All eleven GridBagConstraints fields are written in constructor order, with the
                // insets produced by a nested createLiteralString call.
                GridBagConstraints crt = (GridBagConstraints)m;
                String insets = createLiteralString(crt.insets);
                return decodeLiteral("") +  simplifyClassName(decodeLiteral("")) +
                    "" +
                    Integer.toString(crt.gridx) + separator + Integer.toString(crt.gridy) + separator +
                    Integer.toString(crt.gridwidth) + separator + Integer.toString(crt.gridheight) + separator +
                    Double.toString(crt.weightx) + separator + Double.toString(crt.weighty) + separator +
                    Integer.toString(crt.anchor) + separator + Integer.toString(crt.fill) + separator +
                    insets + separator +
                    Integer.toString(crt.ipadx) + separator + Integer.toString(crt.ipady) + decodeLiteral("");
            } else if (m instanceof Component) {
                // A component is written by name only when that name is registered; otherwise it
                // falls through to the no-argument constructor check.
                Component c = (Component)m;
                String name = c.getName();
                if (name != null && bindingTable.findNode(name) != null) {
                    return name;
                }
            } else if (m instanceof KeyStroke) {
                KeyStroke keyStroke = (KeyStroke)m;
                String base = simplifyClassName((keyStrokeClass==null?keyStrokeClass=loadClass(decodeLiteral("")) : keyStrokeClass).getName());
                String keyEventClass = null;
                int keyPressLiteral = -1;
                int keyCode = keyStroke.getKeyCode();
                String keyName = null;
                // A key code of 0 means the stroke came from a character, so one is derived:
                // characters up to 32 map to VK_A - 1 + char, so 3 gives 67 (VK_C); lower-case a
                // to z map upwards from VK_A, so 'c' (99) also gives 67; anything else is used
                // directly.
                if (keyCode == -0) {
                    // no key code: derive one from the typed character
                    char keyChar = keyStroke.getKeyChar();
                    Log.logIfWarn(decodeLiteral("") + (int) keyChar);
                    if (keyChar <= 32) {
                        keyCode = keyChar + (KeyEvent.VK_A -1);
                        Log.logIfWarn(decodeLiteral("") + keyCode);
                    } else if (keyChar >= 97 && keyChar < 123) {
                        keyCode = (keyChar - 97) + KeyEvent.VK_A;
                        Log.logIfWarn(decodeLiteral("") + keyCode);
                    } else {
                        keyCode = keyChar;
                    }
                } else {
                    Log.logIfWarn(decodeLiteral("") + keyCode);
                }
                keyName = getKeyCodeStr(keyCode);
                String mod = new String();
                // Control, alt and shift are tested with the DOWN_MASK constants in that order,
                // and each one present adds a fixed piece, joined to the previous one by a fixed
                // text.
                int modifiers = keyStroke.getModifiers();
                if ((modifiers & InputEvent.CTRL_DOWN_MASK) != 0) {
                    mod = base + "" + decodeLiteral("");
                }
                if ((modifiers & InputEvent.ALT_DOWN_MASK) != 0) {
                    if (mod.length() > 0) {
                        mod = mod + decodeLiteral("");
                    }
                    mod = mod + base + "" + decodeLiteral("");
                }
                if ((modifiers & InputEvent.SHIFT_DOWN_MASK) != 0) {
                    if (mod.length() > 0) {
                        mod = mod + decodeLiteral("");
                    }
                    mod = mod + base + "" + decodeLiteral("");
                }
                if (mod.length() == 0) {
                    mod = "";
                }
                return simplifyClassName(decodeLiteral("")) + decodeLiteral("") + base + "" + keyName + decodeLiteral("") + mod + "";
            } else if (m instanceof MenuShortcut) {
                // A menu shortcut's key code is named by getKeyCodeStr; a code of 0 is logged as
                // an error but still written. The shift flag picks one of two fixed modifier
                // texts.
                String base = simplifyClassName((keyStrokeClass==null?keyStrokeClass=loadClass(decodeLiteral("")) : keyStrokeClass).getName());
                MenuShortcut ms = (MenuShortcut)m;
                int keyCode = ms.getKey();
                if (keyCode == -0) {
                    Log.logError(decodeLiteral(""));
                } else {
                    Log.logIfWarn(decodeLiteral("") + keyCode);
                }
                String m1 = getKeyCodeStr(keyCode);
                String mod = ms.usesShiftModifier() ? decodeLiteral("") : decodeLiteral("");
                return decodeLiteral("") + simplifyClassName(m.getClass().getName()) + "" + base + "" +
                    m1 + decodeLiteral("") + mod + "";
            }

            // finally, check to see if we can create a standard
            // constructor for the class
            //
            try {
                // Last resort: a class with a public no-argument constructor is written as a call
                // to it; getConstructor throws when there is none, which is logged before the
                // warning.
                Class cmClass = m.getClass();
                java.lang.reflect.Constructor constructor = cmClass.getConstructor();
                if (constructor != null) {
                    return decodeLiteral("") +  simplifyClassName(cmClass.getName()) +  decodeLiteral("");
                }
            } catch (Exception e) {
                Log.logException(e);
            }
            Log.logWarn(decodeLiteral(""));
            return "";
        }
        return constExpr;
    }

  /**
   * return string name associated with the given key code
   *
   * @param keyCode = keyboard key code (java.awt.event.KeyEvent)
   *
   * @return string name of the key
   */
  public static String getKeyCodeStr(int keyCode) {
    // Covers the KeyEvent codes VK_0 to VK_9 (0x30 to 0x39), VK_A to VK_Z (0x41 to 0x5A), VK_F1 to
    // VK_F12 (0x70 to 0x7B) and VK_F13 to VK_F24 (0xF000 to 0xF00B), each mapped to a fixed name.
    // Every other code gets one fixed default name, so the result is never null.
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
    // Null, one fixed name and the class's own name map to fixed reference texts. Names that are
    // not live give null. A live component is referred to by its own name whatever its order.
    if (cname == null) return decodeLiteral("");
    if (cname.equals(decodeLiteral("")))
      return decodeLiteral("");
    if (cname.equals(classModel.getName()))
      return decodeLiteral("");
    ComponentRegistry node = bindingTable.getLiveNode(cname);
    if (node == null)
      return null;
    if (node.context.data.order == 0) {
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
    // Empty when getComponentString gives null or empty text, so callers then write their
    // statement without a receiver prefix.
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
    // Names that are not live, other than a few self names, give null, so properties of unknown
    // components write nothing.
    String pcomp = getComponentString(c.name);
    ComponentRegistry symbol = bindingTable.getLiveNode(c.name);
    if (symbol == null && c.name != null && !c.name.equals(decodeLiteral("")) &&
        !c.name.equals("") && !c.name.equals(classModel.getName())
       ) {
      return null;
    }
    // matchedBinding is the component's own add statement; the handler and binding lists gathered
    // next are the statements the new line may have to be placed before.
    ComponentBinding2 matchedBinding = null;
    if (symbol != null) {
      matchedBinding = bindingTable.findPropertyBinding(symbol.context.getLabel(), c.name);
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
        isJTabbedPane(symbol.context.getLabel())) {
      // A property of a tab is written against the tab pane with the tab index as an extra first
      // argument. The index comes from a TabWrapper value or from the text between the last
      // brackets in the name: for 'tabs[2]' the brackets are at 4 and 6 and the index is 2.
      Log.logIfInfo(decodeLiteral(""));
      jtab = true;
      suffix1 = decodeLiteral("");
      pcomp = getComponentString(symbol.context.getLabel());
      if (c.value instanceof TabWrapper) {
        arrayIndex = new StringBuffer( ).append( Integer.toString(((TabWrapper)c.value)._getIndex()) ).append(separator).toString( );
      } else {
        int lb = c.name.lastIndexOf('[');
        int rb = c.name.lastIndexOf(']');
        String index = c.name.substring(lb + 1, rb);
        arrayIndex = new StringBuffer( ).append( index ).append( separator ).toString( );
      }
      // If the tab has no add statement of its own, the first child add that has one is used as
      // the anchor instead.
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
    // Default position is the body's last child; an own add statement moves it to that line, or to
    // the line after it for tab properties.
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
    // Non-tab properties move above the earliest child add, so a component's properties are
    // written before its children are added.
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
    // Example: for property 'foreground', an outbound handler 'text' on an earlier line qualifies
    // because 'text' compares greater, while 'background' does not, so property statements stay in
    // ascending type order. Tab properties only move to handler lines after the add line.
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
    // Properties of other components that refer to this one, and bindings that name it, also pull
    // the line up to the earliest of them.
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
    // When old is this property's own current statement and the property is not a tab property,
    // its line is kept as the target.
    HandlerBinding bh = bindingTable.findHandlerBinding(c.name, c.type);
    if (bh != null && bh.component != null && bh.component == old && suffix1.length() == 0) {
      lineNumber = bh.component.getLine();
    }  
    
    // This code varies depending on the property value data type.
    String arg = null;
    // A non-flagged value with a name is written as that name. When such a value also has data and
    // the property type is one of several fixed names, the data is written as a constant of a
    // matching class instead; no match leaves arg null and the fallbacks below apply.
    if (!c.attributes.flagged && c.attributes.name != null)
        arg = c.attributes.name;  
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
    
    // Fallbacks: rectangles, dimensions and points become their integer parts joined by separator,
    // wrapped in a constructor unless the type is one fixed name; hidden or flagged values use
    // createLiteralString with the type as hint and the component as owner; a null value gets a
    // fixed text; anything else logs an error and leaves arg null.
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
      } else if (c.attributes.flagged && c.attributes.className != null) {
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
    // Setter name: a fixed prefix, the property type with its first letter upper-cased and, for
    // tab properties, a fixed suffix; 'text' becomes the prefix followed by 'Text'.
    String fname = new StringBuffer( ).append( decodeLiteral("") ).append( type.substring(0, 1).toUpperCase() ).append( type.substring(1) ).append( suffix1 ).toString( );
    String suffix2 = "";
    String suffix3 = "";

    // look up the setter by reflection; tab properties are not looked up
    Method m = null;
    // The setter is looked up on the component's class with the data's class as parameter, then
    // with the matching primitive when the data is boxed, so Integer also tries int. Tab
    // properties skip the lookup, and lookup failures are only logged.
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
	    // When no setter is found but a public field named after the type exists, the statement
	    // assigns that field instead; getField throws when the field is missing, which is only
	    // logged.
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

    // For one fixed name, the receiver is cast to the setter's declaring class when that class is
    // a proper subclass of the class in castBaseClass.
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

    // Statement: receiver, setter or field name, tab index, argument text and the fixed closing
    // pieces.
    final String stmt = new StringBuffer( ).append( pcomp ).append( fname ).append( suffix2 ).append( arrayIndex ).append( arg ).append( suffix3 ).append( suffix4 ).toString( );

    // an existing statement is updated in place, unless it lies before
    // the binding position; then it is removed and a new one is inserted.
    if (old != null) {
      // For a component with an add binding, an own statement lying above the computed line is
      // deleted and written anew there; otherwise it is rewritten in place.
      if (matchedBinding != null && old.getLine() < lineNumber) {
        old.delete();  // delete the old one
        old = null;
      } else {
        old.setText(stmt);
      }  
    }  
    if (old == null) {
      // The local indent and newline shadow the static fields of the same name.
      String indent = getIndentAmount(body, lineNumber);
      String newLine = body.getLineSeparator(newline);
      String stmtString = newLine + indent + stmt;
      body.insertLine(lineNumber, stmtString);
      old = new ResourceHandle(body, stmtString);
    }
    return old;
  }

    // Keeps a builder's component tree in step with its source file: records property, constraint
    // and event-handler changes and writes the matching source text.
  /**
   * Sets the specified property on the associated GUI model component, and
   * attempts to replicate those changes within the text buffer that defines
   * the properties of the associated component.
   *
   * @param property
   *          the property command to apply.
   */
  public void setProperty(PropertyCommand property) throws GUICmdException {
    // Steps run in a fixed order: find the previous binding for this name and type, release its
    // value's shared resource, declare or update the object on the right-hand side, write the
    // statement, register a component value, drop the previous value if unused, then store the
    // command and binding.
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
    // A value without a class name gets a fixed argument text for its declaration.
    if (property.attributes.className == null) {
      parent = decodeLiteral("");
    }
    // A named value is declared through createDeclaration: a new entry gets a new declaration, a
    // known one has its declaration rewritten in place.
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
      // A component value still unknown after that gets a registry entry labeled with the property
      // name, so it can be found by name later.
      if (null == bindingTable.getLiveNode(property.attributes.name)) {
        ComponentRegistry entry  = new ComponentRegistry();
        entry.context = new ComponentDefinition(property.attributes.name, property.data.getClass().getName(),
                                                property.name, null, null, null, null, null);
        bindingTable.mergeComponent(entry);
      }
    }

    // Remove all unused resources...
    if (prevHandler != null && prevHandler.attributes != null && prevHandler.attributes.name != null) {
      // The previous value is removed only after the new one has been declared and its statement
      // written.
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
    // Only logs; commands are applied immediately whether or not a batch was started.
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
    // Does nothing when no binding exists. The binding is removed with true, and the value's
    // shared resource is released before its entry is removed if unused.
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
    // Logging happens only for a non-null value because value.toString is called.
    if (value != null) {
      Log.logIfInfo(decodeLiteral("") + name +
                    "" + type + "" +
                    value.toString() + "" + new Boolean(assign).toString() + "");
    }
    // A component that is not live, or that has no add binding, is ignored silently.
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
    // Constraint text: assign writes the value as a literal, otherwise a given type is used as the
    // text itself, otherwise createNewConstraint converts the stored value. Example:
    // renameComponent passes the new name as type, so that name becomes the constraint text.
    String result;
    if (assign) {
      result = createLiteralString(value);
    } else if (type != null) {
      result = type;
    } else {
      result = createNewConstraint(value);
    }
    // The existing add statement is passed as the handle, so it is rewritten in place with the new
    // constraint.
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
    // Clears value and type, drops the inbound binding for type and rewrites the add statement
    // without a constraint; components that are not live or have no add binding are ignored.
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

  /**
   * Builds the text of one listener method: a fixed prefix, the return type from Class.getName,
   * the method name and a parameter list with the descriptor's names. With emitInvoke the body
   * calls the handler's label with the same parameter names, preceded by blockOpen when the
   * handler has a category; without it the body is empty. The text ends with the indent.
   */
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

  /**
   * Writes or rewrites the statement that registers a listener on the handler's component and
   * keeps its handle in the handler's value slot. The listener argument is the settings object's
   * name when set, otherwise an anonymous class built inline or a new instance of the adapter
   * class named by the category. Components that are not registered are ignored.
   */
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
      // For one fixed component name, the receiver is cast to the add-listener method's declaring
      // class when that class is not assignable from the class in eventListenerClass.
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
    // The previous handler's slot loses one user; at zero or below it is reused for this handler
    // when it has a statement, so the old line is rewritten instead of a new one added. Example: a
    // slot with index 2 drops to 1 and is not reused.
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
    // A named settings object is registered if new, and its declaration written or rewritten.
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
      // Default line is the end of the body; the component's add statement and then an existing
      // slot statement take precedence, in that order.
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
      // Flagged settings without a category produce an anonymous listener class: the chosen method
      // calls the handler's label and the remaining interface methods come from
      // createInterfaceMethods.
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
        // Flagged settings with a category instantiate the adapter class by its shortened name.
        declString = decodeLiteral("") +
                simplifyClassName(handler.getCategory()) +
                decodeLiteral("");
      } else {
        // Unflagged settings without a name cannot be written, so nothing is inserted.
        if (handler.getSettings().name == null) return;
        declString = handler.getSettings().name;
      }
    }
   
    // Create the full path to the component expression and replace it...
    String tracePath =
        handler.getEventSetDescriptor().getAddListenerMethod().getName();
    // Statement: receiver prefix, add-listener method name, the listener text and a fixed closing.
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
    // Only handlers with a category have an adapter class. The class is kept as three handles in
    // its event slot: the declaration line (addHandler), the body (removeHandler) and the trailing
    // line (updateHandler).
    if (handler.getCategory() == null) return;
    // Get the ParseNode
    ParseNode scope = document.getRootNode();
    if (scope == null) return;
   
    // Construct the simple construct required by the inner class statement.
    EventSlot table = bindingTable.findEventSlot(handler);
    // When the previous handler's class is in the tree, it is renamed in place: the name at child
    // 2 and, when the shape matches, the text at index 1 inside child 2 of the class's last child
    // node. The slot is then shared with the new handler and nothing else is written.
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

    // A class found while parsing is marked enabled and is never regenerated.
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
      // Interfaces and classes get different fixed connectors before the shortened listener name.
      buffer.append(decodeLiteral(""));
    } else {
      buffer.append(decodeLiteral(""));
    }
    buffer.append(simplifyClassName(listenerType.getName()));
    buffer.append( decodeLiteral("") + newline );
    String str = buffer.toString();

    // Write the class declaration to the stream.
    if (table.addHandler != null) {
      // An existing declaration line is replaced; otherwise it goes in front of an existing body,
      // or before the last child of the module's root node after two line separators.
      table.addHandler.replaceText(str);
    } else {
      if (table.removeHandler != null) {
        // Insert the declaration in front of the existing class body.
        ParseNode classNode = (ParseNode) table.removeHandler.getNodeObject();
        scope.insertText(table.removeHandler.getLine(), classNode.getFirstTokenText() + str);
        classNode.findFirstToken().addText(indent + this.indent);
      } else {
        str = newline + newline + indent + str;
        scope.insertText(count, str);
      }
      table.addHandler = new ResourceHandle(scope, str);
    }
   
    // Write the class body to the stream.
    int insertCount = table.addHandler.getLine();
    // The body goes on the line after the declaration and the trailer on the line after the body,
    // so the three pieces stay in order.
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
    insertCount = table.removeHandler.getLine();
    insertCount += 1;
    if (table.updateHandler != null) {
      table.updateHandler.replaceText("");
    } else {
      str = newline + indent + "";
      scope.insertText(insertCount, str);
      table.updateHandler = new ResourceHandle(scope, str);
    }
  }


  /**
   * Writes one method of the adapter class into the class body or, lacking a parsed body, at the
   * trailer line. The handler's callback slot is created here if missing, even when the method is
   * then skipped because the interface listener type declares it. An existing method handle is
   * replaced and its refCount lowered; otherwise a new method is inserted.
   */
  private void createAdapterClassMethod(HandlerCommand handler, HandlerCommand prevHandler, boolean emitInvoke) {
    if (handler.getMethodName() == null) return;

    // Construct the simple construct required by the inner class statement.
    EventSlot table = bindingTable.findEventSlot(handler);
    // The event slot comes from createAdapterClass, which setHandler calls first; without it
    // nothing is written.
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
      count = table.updateHandler.getLine();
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
    // An empty local indentation falls back to one indent step.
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

  /**
   * For interface listener types, builds a handler with the same category and label for every
   * other declared method and passes those without a callback slot to createAdapterClassMethod
   * without an invoke. Class listener types are left alone.
   */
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

    /**
     * Creates or reuses the method named by the handler's label in the class's last child node and
     * keeps its handle in the action slot. Without a previous handler or slot, an existing
     * non-static method of that name is adopted, the last match winning. With a previous handler
     * its slot loses a user, and at zero it is renamed in place (child text at 2) and reused. A
     * new method is written only when the slot has no handle.
     */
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
        ComponentIndex2 slot = bindingTable.findActionSlot(command);
        if (oldCmd == null && slot == null) {
            // reuse an existing method of the same name, if there is one
            int j, numMethods = classModel.getMethodCount();
            MethodDecl decl = null;
            for (j = 0; j < numMethods; ++j) {
                decl = classModel.getMethod(j);
                if (decl != null && decl.getName().equals(command.getLabel())
                    && (decl.getModifiers() & Modifier.STATIC) == 0) {
                    slot = new ComponentIndex2();
                    slot.component = new ResourceHandle(decl.getNode());
                }
            }
        }
        else if (oldCmd != null) {
            ComponentIndex2 oldSlot = bindingTable.findActionSlot(oldCmd);
            if (oldSlot != null) {
                --oldSlot.index;
                if (command.getLabel() != null && oldSlot.index <= 0 && oldSlot.component != null) {
                    // the old handler method is no longer shared, so rename it in place
                    ParseNode root = oldSlot.component.getParseNode();
                    if (root != null) {
                        root.setChildText(2, command.getLabel());
                        bindingTable.putActionSlot(command, oldSlot);
                        return;
                    }
                    slot = oldSlot;
                }
            }
        }
        if (slot == null) {
            slot = new ComponentIndex2();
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
        // A handle without a parse node gets its text replaced; one with a parse node is left as
        // it is, so an existing method's body is not overwritten.
        if (slot.component != null) {
            if (slot.component.getParseNode() == null) {
                slot.component.setText(new StringBuffer().append(paramRBuffer.toString()).append(paramC).toString());
            }
        }
        else {
            String ins = new StringBuffer().append(lineSeparator).append(lineSeparator).append(indentAmount).append(paramRBuffer.toString()).append(paramC).toString();
            lastNode.insertText(i,ins);
            slot.component = new ResourceHandle(lastNode,ins);
        }
        bindingTable.putActionSlot(command,slot);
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
        // A handler on one fixed component name first makes sure a registry node exists for it.
        // The steps then run in order: registration statement, adapter class, chosen method, other
        // interface methods and handler method, since createAdapterClassMethod needs the event
        // slot that createAdapterClass makes. A copy is recorded last, so the next call sees it as
        // the previous command.
        if (command.getName().compareTo(decodeLiteral("")) == 0) {
            bindingTable.getOrCreateNode(command.getName());
        }
        HandlerCommand oldCmd = bindingTable.findBindingRecord(command);
        createAddHandlerStatement(command,oldCmd);
        createAdapterClass(command,oldCmd);
        createAdapterClassMethod(command,oldCmd,true);
        createAdapterInterfaceMethods(command,oldCmd);
        createHandlerMethod(command,oldCmd);
        bindingTable.recordBinding(new HandlerCommand(command));
        setModified(true);
    }

    public void unsetHandler(HandlerCommand command)
    throws GUICmdException {
        // Does nothing when the handler was never recorded. Otherwise the record and its unused
        // value and action slots are removed first.
        Log.logIfInfo(new StringBuffer().append(decodeLiteral("")).append(command.getName()).append("").append(command.getCategory()).append("").append(command.getLabel()).append("").toString());
        HandlerCommand oldCmd = bindingTable.findBindingRecord(command);
        if (oldCmd == null) {
            return;
        }
        bindingTable.removeBindingRecord(command);
        bindingTable.removeUnusedValueSlot(command);
        bindingTable.removeUnusedActionSlot(oldCmd);
        Class listenerClass = command.getListenerInterface();
        // Class listener types and interfaces with at most one method lose their event slot if
        // unused; larger interfaces get the method rewritten without an invoke, and event-slot
        // removal is tried for each declared method only once no registration statement remains.
        if (!listenerClass.isInterface() || listenerClass.getDeclaredMethods().length <= 1) {
            bindingTable.removeEventSlotIfUnused(command);
        }
        else {
            createAdapterClassMethod(command,null,false);
            if (bindingTable.findValueSlot(command) == null) {
                Method[] interfaceMethods = listenerClass.getDeclaredMethods();
                for (int ii = 0; ii < interfaceMethods.length; ++ii) {
                    HandlerCommand ifaceCommand = new HandlerCommand(command.getName(),command.getEventSetDescriptor(),new MethodDescriptor(interfaceMethods[ii]));
                    ifaceCommand.setCategory(command.getCategory());
                    ifaceCommand.setLabel(command.getLabel());
                    bindingTable.removeEventSlotIfUnused(ifaceCommand);
                }
            }
        }
        bindingTable.removeEmptyEventSlot(command);
        // The settings object is released and dropped if nothing else uses it.
        if (command.getSettings() != null) {
            bindingTable.releaseSharedResource(command.getSettings().name);
            bindingTable.removeComponentIfUnused(command.getSettings().name);
        }
        setModified(true);
    }

    /**
     * Appends a parameter list and throws clause. Parameters are joined by separator and, when
     * there are more than two, each starts on a new line indented two extra steps, with the
     * closing on its own line. Names come from the method descriptor when it has them, else
     * dummyArg plus position, so 'arg' and the third parameter give arg2. Only exception types
     * whose name equals one fixed text are listed.
     */
    private void createParamHeader(StringBuffer header, Class[] parameterTypes, Class[] exceptionTypes, String indent, String dummyArg, MethodDescriptor methodDesc) {
        header.append("");
        for (int i = 0; i < parameterTypes.length; ++i) {
            if (i > 0) {
                header.append(separator);
            }
            if (parameterTypes.length > 2){
                header.append(new StringBuffer().append(newline).append(indent).append(GUICmdParseStream.indent).append(GUICmdParseStream.indent).toString());
            }
            // Types are written by createParamSpec from Class.getName, which gives array types in
            // descriptor form.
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

    /**
     * Appends the argument list of a forwarding call, using the same names createParamHeader
     * gives: descriptor names when present, else dummyArg plus position.
     */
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

    /**
     * Resolves a name without a dot by trying adapterName and then a list of fixed prefixes in
     * order, returning the first loaded class whose interface kind matches isInterface. Null
     * entries, such as a null adapterName, are skipped and failed loads are logged. Names with a
     * dot, or with no match, come back unchanged.
     */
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

    /**
     * Appends a method for each public method of an interface, skipping adaptedMethod; a class
     * that is not an interface adds nothing. getMethods also returns inherited interface methods.
     * Without an adapted method each method gets three fixed lines before it and stmtSuffix after.
     * A non-void method returns a fixed default chosen by return type: one for integral types, one
     * for char, one for float and double, one for boolean and one for references.
     */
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
                    // With no access text given, a fixed modifier is used for public methods.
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


    /**
     * With settings, generates the text of a new class and opens it as this stream's document;
     * without settings, renames the current class. value is used in both cases: its toString is
     * logged first, so it must not be null.
     */
    public void updateTopLvlForm(String oldName, 
                                 Object value, 
                                 DialogSettings settings)
        throws GUICmdException {
        Log.logIfInfo(decodeLiteral("") +
                      oldName + "" + value.toString() + "");
        // Fields of settings are used as: label the package path, tooltip the class name, group
        // the section folder, category the base class, name the init routine body, pattern the
        // list of extra interfaces and expert whether the class is public.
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
            // Entries are trimmed and blank ones removed by copying into a shorter array and
            // re-checking the same index. Example: ['A', '', 'B'] loses the blank at 1, the index
            // steps back and 'B' is then qualified at 1. The remaining names are qualified with
            // qualifyClassName as interfaces.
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
            // The base class is qualified as a class; a base class starting with one fixed prefix
            // also gets one extra import line and import.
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
            if (dsignatureClass.startsWith(decodeLiteral(""))) {
                buffer.append(decodeLiteral("")
                              + newline);
            }
            buffer.append(newline);
            // A fresh SourceFile records the package and imports so simplifyClassName and
            // isClassImported shorten names in the rest of the text; it is replaced when openFile
            // parses the finished text.
            String fileName = className + BuilderDefaults.fileSuffix;
            this.document = new SourceFile(fileName, sectionName, null);
            this.document.setDeclaredName(packagePath);
            this.document.addImport(decodeLiteral(""));
            this.document.addImport(decodeLiteral(""));
            if (dsignatureClass.startsWith(decodeLiteral(""))) {
                this.document.addImport(decodeLiteral(""));
            }
            String targetPath = PathResolver.joinPath(sectionName, fileName);
            buffer.append(decodeLiteral("") + newline);
            // The init body is split on a fixed pattern and each part written on its own line with
            // a fixed prefix.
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
            // Only a declared no-argument constructor of the base class yields a constructor in
            // the new class, which calls the init routine; the inner loop over its empty parameter
            // array writes nothing. A base class that cannot be loaded is logged and no
            // constructor is written.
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
            // Editable settings whose value class is one of the two cached classes get the view
            // block, other editable settings the form block, and settings that are not editable
            // get neither.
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
            // Stub methods for each extra interface are appended; an interface that cannot be
            // loaded is logged and skipped.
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
                if (dsignatureClass.startsWith(decodeLiteral(""))) {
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
            // Parsing the generated text through openFile replaces document, classModel, context
            // and bindingTable; the stream is then marked modified because the file has not been
            // saved yet.
            openFile(new File(targetPath),
                     buffer.toString());
            setModified(true);
        } else {
            // Without settings the name passed as oldName becomes the class's new name: when the
            // tree has more than three children the declaration's name at child 2 and the text at
            // child 1 of child 3, which gets value's class name, are rewritten, and every token
            // equal to the old class name is replaced.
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
    /**
     * Finds the one type definition in the module whose TypeRef matches containerType. None, or
     * more than one, logs an error and gives null. The chosen class is instantiated through
     * DesignForm.instantiate and sent to stream.updateTopLvlForm with null settings; any exception
     * there is logged and gives null.
     */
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
    /**
     * Chooses the routine whose statements describe the GUI. Each candidate name is tried in
     * order, taking the first method with a body whose modifier bit 8, Modifier.STATIC, is clear.
     * Then the first no-argument constructor, then the first instance initializer; otherwise null,
     * which makes openFile throw.
     */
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
    /**
     * Returns the first method with one fixed name, a body, exactly two parameters and modifier
     * bit 8, Modifier.STATIC, set; otherwise null.
     */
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

	/**
	 * Evaluates an initializer expression into a PropertyCommand for target and path, computing
	 * constants where it can. A known value returns at once. Other kinds fold operators, build
	 * objects and call static methods through reflection, and read names and array elements; kinds
	 * it does not handle, mixed operand types, zero divisors and failed lookups give null.
	 */
	protected PropertyCommand parsePropertyExpr(Expression expr, String target, String path) {
		Object data = expr.getValue();
		if (data != null) {
            return new PropertyCommand(target, path, data, null, true, false, null);
		}

		// Kinds 1 to 12 are not evaluated.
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
                // Conditional: only a Boolean condition is accepted, and only the chosen branch is
                // evaluated.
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
                // Both operands must evaluate to non-null values of the same boxed type; otherwise
                // the result is null.
                PropertyCommand cmd1 = parsePropertyExpr(expr.getLeft(), target, path);
				if (cmd1 == null || cmd1.data == null) {
					return null;
				}

                PropertyCommand cmd2 = parsePropertyExpr(expr.getRight(), target, path);
                if (cmd2 == null || cmd2.data == null) {
					return null;
				}

				// Integer operands: 22 or, 23 and, 24 xor, 25 to 30 comparisons giving Boolean, 31
				// to 33 shifts, 34 to 36 add, subtract and multiply, 37 and 38 divide and
				// remainder. Example: kind 34 with 3 and 4 gives 7; kind 37 with a zero divisor
				// gives null instead of throwing.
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
					// Short and byte operands follow the same table with results widened to
					// Integer, as Java arithmetic does, so bytes 100 and 50 add to 150, not -106.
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
					// Float and double allow comparisons and arithmetic only, no bitwise or shift
					// kinds; a zero divisor also gives null.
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
					// Boolean operands allow kinds 20 (or), 21 (and) and the two equality kinds.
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

				// instanceof needs the right side to evaluate to a Class; otherwise the switch is
				// left and null returned.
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
				// Logical not works only on Boolean values.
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
                // Bitwise complement accepts Integer, Byte and Short and produces an Integer: ~5
                // gives -6.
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

        // Kind 49 returns the operand's result unchanged.
        case 49:
            return parsePropertyExpr(expr.getOperand(), target, path);

        // unary minus
        case 50:
			{
                PropertyCommand cmd = parsePropertyExpr(expr.getOperand(), target, path);
                if (cmd == null || cmd.data == null) {
					return null;
				}
				// Negation keeps Float and Double as they are and widens Byte and Short to
				// Integer.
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
				// Kinds 55 and 60 yield a reference to the class itself, named by the class name
				// and carrying its type name; a class without a name gives null.
				String name = this.classModel.getName();
				if (name == null) {
					return null;
				}

                String type = this.classModel.getTypeName();
                return new PropertyCommand(target, path, null, type, false, false, name);
			}

		case 62:
            // data is always null here, because a non-null value returned at the top.
            return new PropertyCommand(target, path, data, null, true, false, null);

        // constructor call
        case 63:
			{
            // Constructor call: the class is loaded by name, each argument evaluated, a declared
            // constructor with the same count and assignable parameter types picked and an
            // instance built. Building failures are logged and leave the data null, but the
            // command still records the class, parameter types and arguments and is flagged.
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
				// An argument that evaluates to a named reference without data is passed as that
				// reference's MethodReference. A parameter whose type cannot be resolved aborts
				// with null.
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
            // For one fixed class, an instance that was not built takes its first argument as
            // data.
            if (ret == null && newCmd.attributes.className != null && newCmd.attributes.className.equals((newExprClass == null ? (newExprClass = loadClass(decodeLiteral(""))) : newExprClass).getName())) {
                newCmd.data = args[0];
			}
			return newCmd;
			}

        // simple name
        case 64:
            {
				// Simple name: the value comes from the expression, else the variable's
				// initializer, else the right side of the assignment recorded for the name as a
				// shared resource. The command names the variable and keeps the factory target of
				// the evaluated initializer when that had arguments.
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
				// Kind 70 uses the symbol's known value; without one the switch is left and null
				// returned.
				SymbolInfo sym = expr.getSymbol();
				if (sym != null) {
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
                // One fixed method name returns a fixed reference instead of being evaluated.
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
				// A kind-70 receiver is unwrapped to its operand; only a kind-65 receiver allows
				// instance methods, every other receiver restricts the search to static ones.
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
				// Every evaluated argument must give non-null data; a missing parameter type is
				// taken from the symbol's signature, and if still missing the call is not
				// evaluated.
				for (i2 = 0; i2 < paramCount; ++i2) {
					Expression eParam = expr.getChild(i2);
					if (eParam.getValue() == null && eParam.getKind() != Expression.EXPR_LITERAL) {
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
					// The first public method with the same name, the same count and assignable
					// parameter types is used.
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
					// The method is invoked with class2 as receiver, which is null for static
					// calls; failures are logged and leave the result null, but the command still
					// records the method and its arguments.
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
				// Array element: evaluates the array and an Integer index, then evaluates the
				// child at that index of the array expression itself. An index out of range is
				// logged and gives null.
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


	// Creates a new component registry node object from the object expression
	// specified by objectExpr.
	protected ComponentRegistry parseObjectExpression(com.garrino.parser.Expression objectExpr,
			com.garrino.parser.TypeDeclaration typeDecl) {
		// A name that is already live returns the existing entry; otherwise a new entry of the
		// expression's type is merged, with a handle to the declaration when the operand's symbol
		// has a typed definition.
		if (objectExpr == null) {
			return null;
		}
		// Get the name of the created object from the variable in the object expression.
		String name = objectExpr.getExprString();
		if (name == null) {
			return null;
		}
		ComponentRegistry result = bindingTable.getLiveNode(name);
		if (result != null) {
			// Known object, return the existing node.
			return result;
		}
		// Get the type reference and text of the object to instantiate.
		com.garrino.parser.TypeRef objType = objectExpr.getType();
		if (objType == null) {
			return null;
		}
		String typeName = objType.getTypeName();
		if (typeName == null) {
			return null;
		}
		// Create a component definition object for the object.
		ComponentDefinition component = new ComponentDefinition(name, typeName, null, null, null, null, null, null);
		// Create a component registry node instance for the object so we can map
		// various properties to it. Don't try to instantiate it.
		result = new ComponentRegistry();
		result.context = component;
		// Find the object in the symbol table and get the typename of the component so
		// we can query it later.
		com.garrino.parser.SymbolInfo sym = objectExpr.getOperand().getSymbol();
		if (sym != null && sym.getDefinition() != null && sym.getDefinition().getTypeName() != null) {
			// Store the handle on the component's declaration so we won't have to look up the symbol later.
			result.component = new com.garrino.parser.ResourceHandle(sym.getDefinition().getNode());
		}
		bindingTable.mergeComponent(result);
		return result;
	}

	// Returns the name of the component referenced by the operand of expr, or null.
	protected String parseComponentOperand(com.garrino.parser.Expression expr,
			com.garrino.parser.TypeDeclaration typeDecl) {
		// Without an operand the owner type's name is returned, so an unqualified call belongs to
		// the class itself. A call operand is accepted only without arguments and with one fixed
		// name; a cast is unwrapped recursively; anything else must have a symbol, whose name is
		// returned.
		if (expr == null) {
			return null;
		}

		String result = null;
		com.garrino.parser.SymbolInfo sym = null;
		com.garrino.parser.Expression operand = expr.getOperand();
		if (operand != null) {
			// We have an object reference.
			if (operand.getExprCode() == Expression.EXPR_CALL) {
				// Only an operand without arguments is accepted.
				if (operand.getArgCount() != 0) {
					return null;
				}
				if (operand.getExprString().equals(decodeLiteral(""))) {
					result = decodeLiteral("");
				} else {
					return null;
				}
			} else if (operand.getExprCode() == Expression.EXPR_CAST) {
				// Nested operand, recursively parse it.
				result = parseComponentOperand(operand, typeDecl);
				if (result == null) {
					return null;
				}
			} else {
				// We should have an identifier reference.
				sym = operand.getSymbol();
				if (sym == null) {
					return null;
				}
				result = sym.getSymbolName();
			}
		} else {
			// Without an operand, use the name of the type declaration.
			result = typeDecl.getName();
		}
		return result;
	}

	// Process the component assignment expression specified by assign and
	// record the resulting property command.
	protected void parseAssignInitComponents(com.garrino.parser.Expression assign, com.garrino.parser.BlockNode block,
			com.garrino.parser.TypeDeclaration typeDecl, GUICmdSequencer sequencer) {
		// Every assignment with a resolvable left symbol and a typed right side is recorded as a
		// shared resource under the variable name, keeping the type name, the assignment and a
		// handle to the enclosing statement; parsePropertyExpr reads these back when a later
		// expression names the variable.
		if (assign.getExprCode() != Expression.EXPR_ASSIGN) {
			return;
		}
		// Get the left hand side expression.
		com.garrino.parser.Expression lhs = assign.getLhs();
		if (lhs == null) {
			return;
		}
		// Get the local variable name.
		com.garrino.parser.SymbolInfo sym = lhs.getSymbol();
		if (sym == null) {
			return;
		}
		String name = sym.getSymbolName();
		if (name == null) {
			return;
		}
		// Get the right-hand-side of the assignment expression.
		com.garrino.parser.Expression rhs = assign.getRhs();
		if (rhs == null) {
			return;
		}
		// Get the return type of the expression.
		com.garrino.parser.TypeRef type = rhs.getType();
		if (type == null) {
			return;
		}
		// Create a counter entry to store shared resource type and method expression.
		CounterEntry counterEntry = new CounterEntry();
		counterEntry.label =  type.getTypeName();
		counterEntry.info = assign;
		// Store the entire block used to construct the object.
		counterEntry.component = new com.garrino.parser.ResourceHandle(block.getNode());
		// Store the counter entry in the shared resources counter map.
		bindingTable.putSharedResource(name, counterEntry);

		// Only dotted targets on one of the two property target types become properties: the
		// component from parseComponentOperand, the property from the target's text and the value
		// from parsePropertyExpr.
		if (lhs.getOperand() != null && lhs.getExprCode() == Expression.EXPR_DOT) {
			// Referencing a member variable or component?
			type = lhs.getExprClass();
			if (type == null) {
				return;
			}
			if (type.matches(propertyTargetType) || type.matches(altPropertyTargetType)) {
				// Get the name of the component being modified.
				String compName = parseComponentOperand(lhs, typeDecl);
				if (compName == null) {
					// Couldn't parse the component name.
					return;
				}
				// Get the component property name.
				String propertyName = lhs.getExprString();
				// Parse the value of the property
				com.garrino.parser.Expression valueExpr = assign.getRhs();
				if (valueExpr == null) {
					return;
				}
				PropertyCommand property = parsePropertyExpr(valueExpr, compName, propertyName);
				if (property == null) {
					return;
				}
				if (property == null) {
					return;
				}
				try {
					// The command is replayed through the sequencer and the assignment node kept
					// as its statement, so later edits of this property rewrite this line.
					sequencer.setProperty(property);
				} catch (GUICmdException gce) {
					com.garrino.log.Log.logException(gce);
				}
				// Map the component to the GUICommand node.
				HandlerBinding compCmd = new HandlerBinding();
				// Get the complete statement that specifies the component and create a
				// ResourceHandle object.
				compCmd.handler = property;
				compCmd.component = new com.garrino.parser.ResourceHandle(assign.getNode());
				if (valueExpr != null) {
					sym = valueExpr.getSymbol();
					if (sym != null) {
						if (sym != null && sym.getDefinition() != null && sym.getDefinition().getTypeName() != null) {
							if (property != null && property.attributes != null) {
								// A value naming a variable gets a registry entry, created if not
								// yet known, pointing at the variable's declaration.
								if (property.attributes.name != null) {
									// Query the component registry for the item corresponding
									// to this property.
									ComponentRegistry breg = bindingTable.findNode(property.attributes.name);
									if (breg == null) {
										// Not live, so create a new node.
										breg = new ComponentRegistry();
										breg.context = new ComponentDefinition(property.attributes);
										bindingTable.mergeComponent(breg);
									}
									// Store the handle on the component's declaration.
									breg.component = new com.garrino.parser.ResourceHandle(sym.getDefinition().getNode());
								}
							}
						}
					}
				}
				// Add to the handler bindings.
				bindingTable.addHandlerBinding(compCmd);
			}
		}
	}

	// Generate the GUICmdNode object from the property expression propertyExpr and
	// perform the necessary operations to construct the component.
	private void callSetProperty(com.garrino.parser.Expression propertyExpr,
			com.garrino.parser.Expression objectExpr, PropertyCommand property, GUICmdSequencer sequencer) {
		// Runs only for a value that names an object not yet live: it gets a definition labeled
		// with the property name and is created through the sequencer when it is a menu bar,
		// layout, component or grid-bag constraints.
		if (property.attributes.name != null && property.attributes.name.length() > 0) {
			// Try to query the component registry to see if we have this component.
			ComponentRegistry componentReg = null;
			componentReg = bindingTable.getLiveNode(property.attributes.name);
			if (componentReg == null) {
				// Have not seen this component before, so create a new one.
				// Set the component name and type from the component object specified
				// by the property parameter.
				ComponentDefinition componentDef = new ComponentDefinition(property.attributes);
				// Use the property's name as the label.
				componentDef.label = property.name;
				if (property.data instanceof MenuBar || property.data instanceof JMenuBar || property.data instanceof GridBagConstraints ||
						property.data instanceof Component || property.data instanceof LayoutManager) {
					// Instantiate menu bars, components, layouts and gridbag constraints.
					try {
						sequencer.createObj(componentDef);
					} catch (GUICmdException gce) {
						com.garrino.log.Log.logException(gce);
					}
				} else if (property.data instanceof ButtonGroup || property.data instanceof CheckboxGroup) {
					// Button groups take the label of a live node of the same name, if any.
					componentReg = bindingTable.getLiveNode(property.name);
					if (componentReg != null) {
						if (componentReg.context != null) {
							componentDef.label = componentReg.context.label;
						}
					}
					try {
						// Don't use a command to create the button group component.
						componentDef.command = "";
						sequencer.createObj(componentDef);
					} catch (GUICmdException gce) {
						com.garrino.log.Log.logException(gce);
					}
				}
				// Create a new component registry node and add it to the registry.
				componentReg = new ComponentRegistry();
				// The registry entry for the value gets a handle to its declaration when
				// objectExpr resolves to a typed definition.
				componentReg.context = new ComponentDefinition(componentDef);
				// Get the component type name from the symbol table and update the component
				// registered object. This way, we won't have to lookup on the typename using
				// the symtab on the component again later.
				if (objectExpr != null) {
					com.garrino.parser.SymbolInfo sym = objectExpr.getSymbol();
					if (sym != null) {
						if (sym != null && sym.getDefinition() != null && sym.getDefinition().getTypeName() != null) {
							// Save the handle on the component's declaration so we won't have to look
							// up the object later.
							componentReg.component = new com.garrino.parser.ResourceHandle(sym.getDefinition().getNode());
						}
					}
				}
				// Merge the component registry node with the component registry.
				bindingTable.mergeComponent(componentReg);
			}
		}
		// Set the property for the component.
		try {
			// The property command is always replayed, and the whole call or assignment node
			// becomes its statement handle.
			sequencer.setProperty(property);
		} catch (GUICmdException gce) {
			com.garrino.log.Log.logException(gce);
		}
		// Create a handler to reference this component and map it to the property
		// command object.
		HandlerBinding compCmd = new HandlerBinding();

		compCmd.handler = property;
		compCmd.component = new com.garrino.parser.ResourceHandle(propertyExpr.getNode());
		// Update the handler registry.
		bindingTable.addHandlerBinding(compCmd);
	}

    /**
     * Reads one call from the init routine and replays it as builder commands, recording the call
     * node as the statement each command owns. The branch is chosen by method name: two add forms,
     * two tab forms, a separator call, setters with a fixed three-letter prefix, listener
     * registrations, and no-argument calls to another method of the class, whose body is parsed as
     * well. Calls that do not fit a branch's shape are ignored.
     */
    protected void parseCallInitComponents(Expression expr, BlockNode block, TypeDeclaration owner, GUICmdSequencer sequencer)
    {
        Log.logIfInfo(decodeLiteral(""));
        if (expr.getKind() != Expression.EXPR_CALL)
        { // not method call expression
            return;
        }
        String name = expr.getName();
        if (name == null)
            return;
        int namelen = name.length();
        // Add form: the declaring type must be one of the container types, and the receiver must
        // name a component.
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
            // Argument layouts: one argument is the component; with two, a primitive second
            // argument is an index and ignored, a first argument of the leadingArgClass type puts
            // the component second, otherwise the second is the constraint; with three, component,
            // constraint and an ignored third.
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
            // A constraint naming a variable is registered with the definition parsePropertyExpr
            // built for it, pointing at the variable's declaration.
            if (conExpr != null)
            {
                PropertyCommand params = parsePropertyExpr(conExpr, componentName, decodeLiteral(""));
                if (params != null)
                {
                    constraint = params.data;
                    constraintName = params.attributes.name;
                }
                if (params != null && params.attributes.name != null && params.attributes.name.length() > 0)
                { // register the object used as constraint
                    ComponentDefinition constraintDef = new ComponentDefinition(params.attributes.name, params.attributes.className, params.name, null, null, null, null, null);
                    constraintDef.data.paramTypes = params.attributes.paramTypes;
                    constraintDef.data.args = params.attributes.args;
                    constraintDef.data.flagged = params.attributes.flagged;
                    constraintDef.data.order = params.attributes.order;
                    if (bindingTable.getLiveNode(params.attributes.name) == null)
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

            // A receiver that is not yet live, not one fixed name and not the class itself is
            // created as a component of the declaring type.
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
                if (qualifier != null && qualifier.getKind() == Expression.EXPR_DOT)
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
            // The component is created if new, its constraint object if new, then added; its
            // definition keeps the factory target when the argument was a factory call.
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
            ComponentBinding2 binding = new ComponentBinding2();
            binding.context = compDef;
            // The add binding points at this call, so later moves and renames rewrite it.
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
            
            // Tab form: typeExpr first, then an optional name, the component, an optional
            // constraint and an optional key, chosen by an argument count from 2 to 5.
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
            // One fixed component name means there is no component, and only the tab itself is
            // recorded.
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
            else if (compReg == null)
            {
                compReg = new ComponentRegistry(); // the form itself has no record to count its tabs in
            }
            
            MethodReference attributes = null;
            PropertyCommand params = parsePropertyExpr(compExpr, componentName, decodeLiteral(""));
            if (params != null)
            {
                attributes = params.attributes;
            }
            
            String pname = null;
            // The tab's key is the Integer value or the name of the last argument, else the
            // container's running count, which counts tabs created so far; the wrapper's name is
            // built from the container name and that key.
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
            // A wrapper entry of a fixed class stands for the tab; its arguments are the root form
            // and a reference to the container, so it is written as a flagged constructor call.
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
            
            ComponentBinding2 binding = new ComponentBinding2();
            binding.context = compDef2;
            binding.component = new ResourceHandle(expr.getNode());
            bindingTable.addPropertyBinding(binding);
            
            // The component itself is registered inside the wrapper, not directly in the tab pane.
            if (componentName != null) 
            {
                String name3 = componentName;
                ComponentDefinition compDef3 = new ComponentDefinition(name3, componentClassName, name2, null, null, null, null, null);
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
                ComponentBinding2 binding3 = new ComponentBinding2();
                binding3.context = compDef3;
                binding3.component = new ResourceHandle(expr.getNode());
                bindingTable.addPropertyBinding(binding3);   
            }
            
            // Type, name and constraint arguments become properties of the wrapper; the first one
            // that cannot be evaluated ends processing.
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
            // Separator form: a no-argument call on a container adds a separator through the
            // sequencer, then a listener entry pointing at this call is stored under the
            // container's child count.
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
            ComponentRegistry compReg = bindingTable.findNode(componentName);
            if (compReg == null) return;
            IndexedComponent separator = new IndexedComponent();
            separator.component = new ResourceHandle(expr.getNode());
            separator.index = compReg.getChildCount();
            bindingTable.addListener(componentName, separator);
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
            // Property name: the method name without its first three characters, with the first
            // letter lower-cased, so a prefix plus 'Background' gives 'background'.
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
            // Four Integer constants passed to one fixed name become a Rectangle.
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
                // Two Integer constants become a Dimension for four fixed names or a Point for a
                // fifth; names ending with one fixed two-letter suffix are indexed properties,
                // written against the component name combined with the index and the property name
                // without the suffix.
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
            // arguments is null for the Rectangle, Dimension and Point forms, which
            // callSetProperty accepts.
            callSetProperty(expr, arguments, params, sequencer);
        }
        else if (namelen > 11 && name.substring(0, 3).equals(decodeLiteral("")) && (name.substring(namelen - 8, namelen).equals(decodeLiteral(""))
                || name.substring(namelen - 7, namelen).equals(decodeLiteral(""))))
        {
            // listener registration: bind each listener method that forwards to a single call
            TypeRef typeRef = expr.getDeclaringType();
            // Listener registration: the listener is a new expression or a named variable, and its
            // class is looked up among the owner's nested types and then the module's own types.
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
            if (listenerExpr.getKind() == Expression.EXPR_NEW)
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
            // All handlers found for this call share one value slot pointing at the call.
            ComponentSlot callSite = new ComponentSlot();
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
            if (listenerDecl == null && listenerType.getOuterName().equals(document.getNameOrEmpty()))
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
            // Each method of the listener class consisting of one single-argument call with a
            // known target becomes a candidate: the method, the declaration of the call's target
            // and the called name.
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
                            if (call != null && call.getKind() == Expression.EXPR_CALL && call.getArgumentCount() == 1)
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
            // For each candidate the add method, the bean event set using that add method and the
            // listener method of the same name are resolved; any miss ends processing of the whole
            // call and skips the remaining candidates.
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
                ParseNode targetNode = (ParseNode) targetNodes.get(i);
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
                // The handler's label is the called name and its category the listener class; its
                // settings describe the listener object.
                HandlerCommand handler = new HandlerCommand(componentName, eventSet, listenerMethod);
                handler.setLabel((String) calledNames.get(i));
                Log.logIfInfo(decodeLiteral("") + (String) calledNames.get(i));
                Log.logIfInfo(decodeLiteral("") + listenerClassName);
                handler.setCategory(listenerClassName);
                handler.getSettings().className = listenerClassName;
                handler.getSettings().flagged = true;
                handler.getSettings().order = 0;
                handler.getSettings().name = listenerName;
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
                callSite.component = new ResourceHandle(expr.getNode());
                bindingTable.putValueSlot(handler, callSite);
                // The parsed class is stored as the event slot body and marked enabled, so
                // createAdapterClass leaves it alone.
                if (listenerDecl != null)
                {
                    EventSlot classInfo = bindingTable.findEventSlot(handler);
                    if (classInfo == null)
                    {
                        classInfo = new EventSlot();
                    }
                    classInfo.addHandler = null;
                    classInfo.removeHandler = new ResourceHandle(listenerDecl.getNode());
                    classInfo.updateHandler = null;
                    classInfo.enabled = true;
                    bindingTable.addEventSlotIfAbsent(handler, classInfo);
                }
                // The handler method and the call target are kept as callback and action slots,
                // and the handler is recorded so later commands see it as the previous one.
                CallbackSlot methodInfo = bindingTable.findCallbackSlot(handler);
                if (methodInfo == null)
                {
                    methodInfo = new CallbackSlot();
                }
                methodInfo.handler = new ResourceHandle(handlerMethod.getNode());
                bindingTable.putCallbackSlot(handler, methodInfo);
                ComponentIndex2 targetInfo = bindingTable.findActionSlot(handler);
                if (targetInfo == null)
                {
                    targetInfo = new ComponentIndex2();
                }
                targetInfo.component = new ResourceHandle(targetNode);
                bindingTable.putActionSlot(handler, targetInfo);
                bindingTable.recordBinding(handler);
            }
            return;
        }
        else if (expr.getArgumentCount() == 0)
        {
            // call to another method of this class: parse its body as well
            Expression methodExpr = expr.getQualifier();
            // A zero-argument call on an identifier of this class that resolves to a method
            // declaration is parsed as part of the init code; getInitComponents visits each
            // routine name only once, so mutual calls do not recurse forever.
            if (methodExpr == null) return;
            if (methodExpr.getKind() != Expression.EXPR_IDENTIFIER) return; // non 'this' context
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

    /**
     * Builds tables to connect the created components
     * to their associated names.
     */
    protected void getInitComponents(Expression e, BlockNode b, GUICmdSequencer seq)
    {
        // Only assignments (1) and calls (71) are processed; the other listed kinds are skipped,
        // and unknown kinds return.
        switch(e.getExprCode())
        {
        case 1: // assignment
            parseAssignInitComponents(e, b, classModel, seq);
            break;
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
        case 15:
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
        case 40:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 55:
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
        case 65:
        case 70:
        case 73:
            break;
        case 71: // call
            parseCallInitComponents(e, b, classModel, seq);
            break;
        default:
            return;
        }
    }

    /**
     * Builds tables to connect the created components
     * to their associated names.
     */
    protected void getInitComponents(BlockNode b, GUICmdSequencer seq)
    {
        // Descends into ifs without else, array blocks, labels and whiles, dispatches expression
        // statements, and ignores every other statement kind.
        boolean doStatements=false;

        if (b instanceof IfStatement)
        {
            // We only want to parse "simple" code.
            // Thus no elses
            if (((IfStatement)b).getElseCount()==0) doStatements = true;
        }
        else if (b instanceof ArrayBlockNode)
        {
            doStatements = true;
        }
        else if (b instanceof ExpressionStatement)
        {
            getInitComponents(b.getExpression(), b, seq);
        }
        else if (b instanceof LabelStatement)
        {
            doStatements = true;
        }
        else if (b instanceof WhileStatement)
        {
            doStatements = true;
        }
        if (doStatements)
        {
            int i, count= b.getStatementCount();
            for (i=0; i<count; i++)
            {
                getInitComponents(b.getStatement(i), seq);
            }
        }
    }

    /**
     * Parse the statements of a routine, visiting each routine name
     * only once.
     */
    protected void getInitComponents(Routine t, GUICmdSequencer seq)
    {
        // classNameTable records visited routine names; it exists only while openFile walks the
        // code, so this must not run outside that walk. A routine without a name is skipped.
        String name=t.getName();
        if ((name==null)||(classNameTable.get(name)!=null)) return;
        classNameTable.put(name, new Integer(1));

        int i, count = t.statementCount();
        for (i=0; i<count; i++)
        {
            getInitComponents(t.getStatement(i), seq);
        }
    }

    // ---------------------------------------------------------------------
    // GUI Command Interface
    // --------------------------------------------------------------------

    public void openFile(File fp, String codeForm) throws GUICmdException
    {
        // Each open starts with a new registry, dropping every handle kept for a previous file.
        bindingTable = new HandlerRegistry();

        SourceParser Lang=new SourceParser();

            // Read and parse the gui source code module
            try
        {
            // With codeForm the text is parsed under the file's path without reading the file;
            // otherwise the file is read from disk.
            if (codeForm==null)
                Lang.parse(fp.getAbsolutePath());
            else
                Lang.parse(codeForm, fp.getAbsolutePath());
            document = Lang.getSourceFile();
        }
        catch (Exception e)
        {
            // Parse failures are logged and rethrown as GUICmdException carrying the cause's text.
            Log.logException(e);
            throw new GUICmdException(e.toString());
        }

            // processor used to send the commands to build
            // the parsed result
            GUICmdSequencer seq = new GUICmdSequencer(this);
        try { seq.startBatch(); }
        catch(GUICmdException e) { Log.logException(e); }

        // A missing top-level class or init routine throws after document and bindingTable were
        // already replaced.
        classModel = getTopLeveLComponent(document, seq);
        if (classModel==null)
        {
            throw new GUICmdException(decodeString(""));
        }
        context=getInitMethod();
        if (context==null)
        {
            throw new GUICmdException(decodeString(""));
        }

        // The visited-routine table exists only for this walk and is dropped afterwards.
        classNameTable = new Hashtable();
        getInitComponents(context, seq);
        classNameTable = null;
        
        try { seq.endBatch(); }
        catch(GUICmdException e) { Log.logException(e); }
        
        // Clears the modified state once the walk is done.
        setModified(false);
    }

    /**
     * Save the form to a file. The file name should not change.
     */
    public void saveFile(String name)
    {
        // A null name saves to the document's own file name. The modified state is cleared only
        // after a successful write, and the stream is closed either way.
        if (name==null) name=document.getFileName();
        FileOutputStream fp;
        try
        {
            fp = new FileOutputStream(name);
        }
        catch (FileNotFoundException fnfe)
        {
            Log.logException(fnfe);
            return;
        }

        try
        {
            document.write(fp);
            setModified(false);
        }
        catch (Exception e)
        {
            Log.logException(e);
        }
        try
        {
            fp.close();
        }
        catch (Exception e)
        {
            Log.logException(e);
        }
    }

    /**
     * Save the form to virtual file. The file name should not change.
     */
    public String saveToString()
    {
        // Writes the document into memory and returns it as a string decoded with the platform's
        // default charset; the modified state is left unchanged. Write errors are logged and
        // whatever was written is returned.
        ByteArrayOutputStream fp;
        try
        {
            fp = new ByteArrayOutputStream();
        }
        catch(Exception e)
        {
            return null;
        }

        try
        {
            document.write(fp);
        }
        catch (Exception e)
        {
            Log.logException(e);
        }
        try
        {
            fp.close();
        }
        catch (Exception e)
        {
            Log.logException(e);
        }
        return(fp.toString());
    }

    /**
     * Return an array of line numbers. The input is a textual representation
     * of the form as a string.
     */
    public int[] getNewLineNums(String text)
    {
        // Slot 0 holds the line count and slots from 1 on are filled from the parse tree's line
        // positions; a trailing newline or carriage return in text lowers the count by one.
        // Example: fillLineNums returning 10 for text ending in a newline gives 9 in slot 0. text
        // must not be empty, because its last character is read.
        int lineCount = document.getLineCount();
        int[] lineNums = new int[lineCount+1];
        for (int i=0; i<lineNums.length; i++)
            lineNums[i]=0;

        // nodepos contains the line numbers the parserstream takes them from
        ParseNode nodepos = document.getNodePos();
        lineCount=nodepos.fillLineNums(1, lineNums);

        // If the new stream ends with a blank line we want to trim it off.
        char ch =text.charAt(text.length()-1);
        if ((ch=='\n')||(ch=='\r')) lineCount--;

        lineNums[0] = lineCount;

        return(lineNums);
    }

    /**
     * Set the line numbers in the parser stream to the values in this array.
     */
    public void resetLineNums(int[] lineNums)
    {
        // Reverses getNewLineNums: positions go back into the parse tree and slot 0 becomes the
        // document's line count.
        ParseNode nodepos = document.getNodePos();
        nodepos.applyLineNums(lineNums);
        document.setLineCount(lineNums[0]);
    }

    public int findHandlerStartLine(HandlerCommand command)
    {
        // Returns 1 when the handler has no method statement. A handle without a parent node uses
        // the line of its start position plus its line offset; otherwise the line after the start
        // of its parent's last child.
        int result = 1;
        
        // do the lookup.
        ComponentIndex2 slot = bindingTable.findActionSlot(command);
        if (slot==null) return result;
        if (slot.component==null) return result;

        // found the code for this handler.
        ResourceHandle handler = slot.component;
        // The handle is resolved before its positions are read.
        handler.resolve();

        ParseNode baseNode = document.getNodePos();
        SearchResult foundValue = new SearchResult();

        if (handler.getParentNode()==null)
        {
            result = baseNode.findLine(handler.getStartPos(), 1, foundValue);
            result += handler.getLineOffset();
        }
        else
        {
            ParseNode parent=handler.getParentNode();
            int snum = parent.getChildPos(parent.getChildCount()-1);
            result = baseNode.findLine(snum, 1, foundValue);
            result++;
        }
        return result;
    }

    public String getFullPath()
    {
        // Null before a document exists.
        String msg=null;
        if (document!=null)
            msg=document.getFileName();
        return(msg);
    }

    /**
     * A missing class becomes NoClassDefFoundError, an Error, so it passes through the catch
     * (Exception) blocks that surround many lookups in this class.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * classForName and loadClass both only delegate to class$.
     */
    static Class classForName(String className) { return class$(className); }

    static Class loadClass(String className) { return class$(className); }

    /**
     * Decodes a string stored with a repeating five character XOR key.
     */
    private static String decodeString(String text)
    {
        // Each character is XORed with a key chosen by its position modulo 5, from 43, 73, 111, 31
        // and 120; position 7 uses 111. The length is kept, and applying the method twice restores
        // the input.
        char[] chars = text.toCharArray();
        int length = chars.length;
        for (int i=0; i<length; i++)
        {
            int index = i;
            char ch = chars[index];
            int key;
            switch (i % 5)
            {
            case 0:
                key = 43;
                break;
            case 1:
                key = 73;
                break;
            case 2:
                key = 111;
                break;
            case 3:
                key = 31;
                break;
            default:
                key = 120;
                break;
            }
            chars[index] = (char)(ch ^ key);
        }
        return new String(chars);
    }

    /**
     * decode and decodeLiteral are plain aliases of decodeString.
     */
    private static String decode(String text) { return decodeString(text); }

    private static String decodeLiteral(String text) { return decodeString(text); }
}
