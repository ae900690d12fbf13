package com.garrino.guibuilder;

import com.garrino.log.Log;
import com.garrino.parser.ParseNode;
import com.garrino.parser.ResourceHandle;
import com.garrino.parser.Routine;
import com.garrino.parser.SourceFile;
import com.garrino.parser.TypeDeclarationNode;
import com.garrino.parser.TypeRef;
import com.garrino.parser.TypeSpec;
import java.util.Hashtable;

public class GUICmdParseStream implements GUICmdIntf {
    
    /**
     * The module being edited through this parse stream.
     */
    private SourceFile document = null;

	boolean batching = false;
	boolean busy = false;
	
    /** The class model for the parse stream. */
    private TypeDeclarationNode classModel = null;
    
    /** 
     * The working context for the GUI builder.
     */
    private Routine context = null;
    
    private static final TypeRef componentClassRef = new TypeRef(GUICmdParseStream.componentClassRefClass==null?(GUICmdParseStream.componentClassRefClass=classForName(decode(""))):GUICmdParseStream.componentClassRefClass);
   
    private static final TypeRef containerType = new TypeRef(GUICmdParseStream.eventListenerClass==null?(GUICmdParseStream.eventListenerClass=classForName(decode(""))):GUICmdParseStream.eventListenerClass);

	private static final TypeRef componentClassKey = new TypeRef(GUICmdParseStream.containerTypeClass==null?(GUICmdParseStream.containerTypeClass=classForName(decode(""))):GUICmdParseStream.containerTypeClass);

	private static final TypeRef baseInfo = new TypeRef(GUICmdParseStream.baseInfoClass==null?(GUICmdParseStream.baseInfoClass=classForName(decode(""))):GUICmdParseStream.baseInfoClass);

	private static final TypeRef attributeFactory = new TypeRef(GUICmdParseStream.componentClassKeyClass==null?(GUICmdParseStream.componentClassKeyClass=classForName(decode(""))):GUICmdParseStream.componentClassKeyClass);
	
	private static final TypeRef containerType2 = new TypeRef(GUICmdParseStream.gridBagConstraintsClass==null?(GUICmdParseStream.gridBagConstraintsClass=classForName(decode(""))):GUICmdParseStream.gridBagConstraintsClass);
	
	private static final TypeRef componentType = new TypeRef(GUICmdParseStream.componentTypeClass==null?(GUICmdParseStream.componentTypeClass=classForName(decode(""))):GUICmdParseStream.componentTypeClass);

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
	
	public static String blockOpen = decode("");
	
    static String initMethodName = decode("");
    
    /** 
     * The root editor context object.
     */
    private DesignForm rootObject;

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

    public GUICmdParseStream(DesignForm root) {
        this.rootObject = root;
    }
    
    /**
     * Returns the parsable module (parsable object) associated
     * with this parse stream.
     */
    public SourceFile getModule() {
        return this.document;
    }

    public final boolean isModified() {
        return batching;
    }
    
    public final void resetModified() {
        setModified(false);
    }
    
    public void setModified(boolean flag) {
        this.batching = flag;
        if (flag)
            busy = false;
       
        if (this.rootObject!=null) {
        	if (rootObject.isModified()!=flag)
        		this.rootObject.refreshTitle();
        }
    }
    
    public final boolean isInSyncWithVSE() {
    	return busy;
    }

    public final void setInSyncWithVSE(boolean busy) {
    	Log.logIfInfo(decode("") + busy + decode("") + getFullPath());
    	this.busy = busy;
    }

	/**
	 * Is the given class name imported by the module being build?
	 * 
	 * @param className		A string containing a fully-qualified class name.
	 */
	private boolean isClassImported(String className) {
		if (getModule()==null)
			return false;
		
		// strip off class name
		String normalizedPackageName = "";
		int i = className.lastIndexOf('.');
		if (i>0)
			normalizedPackageName = className.substring(0,i+1) + "";

		// The class is in the module's own package.
		if (document.getNameOrEmpty()!=null) {
			String packageName = document.getNameOrEmpty() + decode("");
			if (normalizedPackageName.equals(packageName))
				return true;
		}
		
		// Compare the class and its package with each of the imports.
		int importCount = getModule().getImportCount();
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
		if (isClassImported(className)) {
			// return the class name alone, minus the package
			int i = className.lastIndexOf(decode(""));
			if (i>=0) {
				return className.substring(i+1);
			}
		}
		return className;
	}

	private String getIndentAmount(ParseNode statements, int index) {
		int count = statements.getChildCount();
		if (index>=count)
			index = count-1;
		for (int i=index; i>0; i--) {
			if (statements.isChildNode(i)) {
				String lastLinePadding = statements.getChildNode(i).getLastLinePadding(indent);
				return lastLinePadding;
			}
		}
		for (int i=index+1; i<count-1; i++) {
			if (statements.isChildNode(i)) {
				String lastLinePadding = statements.getChildNode(i).getLastLinePadding(indent);
				return lastLinePadding;
			}
		}
		
		String lastLinePadding = statements.getLastLinePadding(indent)+indent;
		return lastLinePadding;
	}
	
	/**
	 * Define this component on the parse stream.  The stream must
	 * be initialized and the cursor positioned before this code is
	 * called.
	 * 
	 * @return the handle of the declaration, or null on failure.
	 */
	private ResourceHandle createDeclaration(final MethodReference data, String args, ResourceHandle node) {
		Log.logIfInfo(decode("") + data.className + decode("") + data.name);
		
		if (data.flagged) {
			return null;
		}
		
		String staticAttribute = "";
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
		    
	        declarations = context.getBody();
	
			if (declarations==null) {
				Log.logError(decode(""));
				return null;
			}
			
			// skip the leading token nodes
			insertLocation = 1;
			if (declarations.isChildNodeOfType(insertLocation, 56)) {
				insertLocation += 1;
			}
			while (declarations.isChildNodeOfType(insertLocation, 37)) {
				insertLocation += 1;
			}
		}
		
		//-- FOR OTHER COMPONENTS: insert into the last node
		//   of the owner class's parse tree
		else {

			TypeSpec handler = this.context.getOwnerClass();
			if (handler==null) {
				Log.logError(decode(""));
				return null;
			}
			ParseNode contextNode = handler.getParseTree();
			if (contextNode==null) {
				Log.logError(decode(""));
				return null;
			}
			declarations = contextNode.getChildNode(contextNode.getChildCount()-1);
			if (declarations==null) {
				Log.logError(decode(""));
				return null;
			}
			
			insertLocation = 1;
			while (declarations.isChildNodeOfType(insertLocation, 37) ||
			        declarations.isText(insertLocation)) {
				insertLocation += 1;
			}
		}
		
		String constructorPart = createConstructorCall(data, args);
		
		statement = staticAttribute + simplifyClassName(data.className) + " " + data.name + decode("") + constructorPart + "";

		if (node != null) {
			node.setText(statement);
		}
		else {
		    String indentAmount = getIndentAmount(declarations, insertLocation);
		    String lineSeparator = declarations.getLineSeparator(newline);
		    String statement2 = lineSeparator + indentAmount + statement;
			declarations.insertText(insertLocation,statement2);
			node = new ResourceHandle(declarations,statement2);
		}
		return node;
	}
	
    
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
		    if (declarations.isChildNodeOfType(insertLocation, 56)) {
		        insertLocation += 1;
		    }
		    while (declarations.isChildNodeOfType(insertLocation, 37)) {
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
		ComponentRegistry node = bindingTable.findNode(classKey);
		if (node==null || node.context==null || 
				node.context.data==null || node.context.data.className==null)
			return false;
		
		try {
			return (Class.forName(node.context.data.className).isAssignableFrom((listenerClass==null?(listenerClass=classForName(decode(""))):listenerClass)));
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
		ComponentRegistry node = bindingTable.findNode(classKey);
	
		if (node==null || node.context==null || node.context.getLabel()==null)
			return false;

		return isJTabbedPane(node.context.getLabel());		
	}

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
			
	    node = createDeclaration(compData.data, bounds, node);
    	    	
	    ComponentRegistry ncookie = new ComponentRegistry();
	    ncookie.context = new ComponentDefinition(compData);
	    ncookie.component = node;
	    
	    bindingTable.mergeComponent(ncookie);
	    
	    setModified(true);
    	return 0;
    }
    
    private ResourceHandle createAddStatement(String methodName, String methodParent, 
        boolean assignment, String className, String slot, String infoSuffix,
        String statementPrefix, ResourceHandle node) {

		ComponentRegistry parentNode = this.bindingTable.getLiveNode(methodParent);
		String componentStringWithDot = getComponentStringWithDot(methodParent);
		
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
		    ComponentBinding2 binding = this.bindingTable.findPropertyBinding(methodParent, slot);
		    if (binding!=null && binding.component!=null) {
		        insertLocation = binding.component.getOffset()+1;
		        declarations = binding.component.getNode();
		    }
		    else {
				try {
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
		
		if (assignment && className != null) {
            String varStatement = decode("") + simplifyClassName(className) + "";
			if (infoSuffix!=null) {
			    varStatement += infoSuffix;
			}
			methodName = varStatement + "";
		}

		String statement;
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
}
