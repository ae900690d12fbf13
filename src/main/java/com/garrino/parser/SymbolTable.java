package com.garrino.parser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 *  This symbol table supports nested scopes for local
 * variables, methods, etc.
 */
public class SymbolTable
{
    /** Initial capacity of the symbol hash tables */
    private static final int symbolHashSize = 1511;
    /** Initial capacity for a class hash table (unused) */
    private static final int classHashSize = 353;

    /** Hash table of symbol instances */
    private Hashtable symbol_hash;
    /** Hash table of class instances */
    private Hashtable global_hash;
    /** Symbol table itself */
    private Stack symbol_stack;
    /** Scoping level stack */
    private Stack scope_stack;

    /** The compilation unit being resolved */
    private SourceFile module;

    /**
     * Constructor.
     */
    public SymbolTable()
    {
        symbol_hash = new Hashtable(symbolHashSize);
        global_hash = new Hashtable(symbolHashSize);
        symbol_stack = new Stack();
        scope_stack = new Stack();
    }

    /**
     * This method sets the compilation unit to be resolved.
     * Its package and import statements are used for resolution.
     *
     *  @param module the compilation unit to resolve against
     */
    void setModule(SourceFile module)
    {
        this.module = module;
    }
    SourceFile getModule()
    {
        return module;
    }

    /**
     * This method adds a new symbol to the symbol table
     * at the current scope.
     *
     *  @param symbol the symbol to add to the table
     */
    public final void addSymbol(SymbolInfo symbol)
    {
        Object key;

        // retrieve the index of the top of the stack
        int stackIndex = symbol_stack.size();
        // push a copy of the symbol info onto the stack
        symbol_stack.push(new SymbolInfo(symbol));

        // look up the symbol in the hash table
        key = symbol_hash.get(symbol.getSymbolName());
        if (key == null)
        {
            // not already in the hash table, add it
            symbol_hash.put(symbol.getSymbolName(),
                            new Integer(stackIndex));
        }
        else
        {
            if (key instanceof Integer)
            {
                // convert to a vector
                Vector vec = new Vector();
                vec.add(key);
                vec.add(new Integer(stackIndex));
                symbol_hash.put(symbol.getSymbolName(), vec);
            }
            else if (key instanceof Vector)
            {
                ((Vector)key).add(new Integer(stackIndex));
            }
            else
                throw new InternalError (decodeString(""));
        }
    }

    /**
     * This method adds a new symbol to the symbol table
     * at the global scope.
     *
     *  @param symbol the symbol to add to the table
     */
    public final void addGlobal (SymbolInfo symbol)
    {
        Object key;

        String fqName = symbol.getQualifiedName();

        // look up the symbol in the hash table
        key = global_hash.get(fqName);
        if (key == null)
        {
            // not already in the hash table, add it
            global_hash.put(fqName, symbol);
        }
        else
        {
            if (key instanceof SymbolInfo)
            {
                // convert to a vector
                Vector vec = new Vector();
                vec.add(key);
                vec.add(symbol);
                global_hash.put(fqName, vec);
            }
            else if (key instanceof Vector)
            {
                ((Vector)key).add(symbol);
            }
            else
                throw new InternalError (decodeString(""));
        }
    }
    
    //---------------------------------------------------------
    /**
     * This method loads all the non-private members of the given class into
     * the symbol table, in the order:
     *  1. Inner classes
     *  2. Constructors
     *  3. Fields
     *  4. Methods
     *
     *  @param cls the class to load into the symbol table
     */
     //
     /////////////////////////////////////////////////////////////////////////////////
     //
    private final void loadMembers(Class cls)
    {
        Class [] subclasses;
        Class [] exceptions;
        Class [] parameters;
        Constructor [] cons;
        Field [] fields;
        Method [] methods;
        SymbolInfo sym = null;

        // Begin by enumerating all subclasses
        try
        {
            subclasses = cls.getDeclaredClasses();
            for (int i=0; i<subclasses.length; i++)
            {
                // Don't load private classes
                if (Modifier.isPrivate(subclasses[i].getModifiers()))
                    continue;

                // Break the classname into:  outer name and simple name
                String fullName = subclasses[i].getName();
                int pkgIndex = fullName.lastIndexOf('$');
                String pkg = fullName.substring(0, pkgIndex);
                String name = fullName.substring(pkgIndex + 1, fullName.length());
                
                // Add the subclass to the symbol table
                if (subclasses[i].isInterface())
                {
                   sym = SymbolInfo.createInterface
                                         (name,
                                          pkg,
                                          subclasses[i].getModifiers(),
                                          subclasses[i]);
                }
                else
                {
                   sym = SymbolInfo.createClass
                                         (name,
                                          pkg,
                                          subclasses[i].getModifiers(),
                                          subclasses[i]);
                }

                // Add the class to the symbol table
                this.addSymbol(sym);
            }
        }
        catch (Exception e) {}

        // Enumerate all the constructors
        try
        {
            cons = cls.getDeclaredConstructors();
            for (int i=0; i<cons.length; i++)
            {
                // Don't load private constructors
                if (Modifier.isPrivate(cons[i].getModifiers()))
                    continue;

                // Strip the package from the name
                String name = cons[i].getName();
                int sigIndex = name.lastIndexOf('.');
                if (sigIndex > 0)
                    name = name.substring(sigIndex + 1);
                
                // Gather all the exceptions
                Vector exceptionVec = new Vector();
                exceptions = cons[i].getExceptionTypes();
                for (int j=0; j<exceptions.length; j++)
                {
                    exceptionVec.add(new TypeRef(exceptions[j]));
                }

                // Gather all the parameter types
                Vector parameterVec = new Vector();
                parameters = cons[i].getParameterTypes();
                for (int j=0; j<parameters.length; j++)
                {
                    parameterVec.add(new TypeRef(parameters[j]));
                }

                // Create the symbol
                sym = SymbolInfo.createMethodWithoutType(
                            name,
                            (new TypeRef(cons[i].getDeclaringClass())).getClassName(),
                            cons[i].getModifiers(), 
                            parameterVec, 
                            exceptionVec 
                            );

                // Add to the symbol table
                this.addSymbol(sym);
            }
        }
        catch (Exception e) {}

        // Enumerate all the fields
        try
        {
            fields = cls.getDeclaredFields();
            for (int i=0; i<fields.length; i++)
            {
                // Don't load private fields
                if (Modifier.isPrivate(fields[i].getModifiers()))
                    continue;

                Object value = null;
                if (Modifier.isStatic(fields[i].getModifiers()))
                {
                    try
                    {
                        value = fields[i].get(null);
                    }
                    catch (IllegalAccessException e) {}
                }

                // Create the symbol
                sym = SymbolInfo.createField
                                    (fields[i].getName(),
                                     (new TypeRef(fields[i].getDeclaringClass())).getClassName(),
                                     new TypeRef(fields[i].getType()),
                                     fields[i].getModifiers(),
                                     value);

                // Add to the symbol table
                this.addSymbol(sym);
            }
        }
        catch (Exception e) {}

        // Enumerate all the methods
        try
        {
            methods = cls.getDeclaredMethods();
            for (int i=0; i<methods.length; i++)
            {
                // Don't load private methods
                if (Modifier.isPrivate(methods[i].getModifiers()))
                    continue;

                // Gather all the exceptions
                Vector exceptionVec = new Vector();
                exceptions = methods[i].getExceptionTypes();
                for (int j=0; j<exceptions.length; j++)
                {
                    exceptionVec.add(new TypeRef(exceptions[j]));
                }

                // Gather all the parameter types
                Vector parameterVec = new Vector();
                parameters = methods[i].getParameterTypes();
                for (int j=0; j<parameters.length; j++)
                {
                    parameterVec.add(new TypeRef(parameters[j]));
                }

                // Create the symbol
                sym = SymbolInfo.createMethod
                                    (methods[i].getName(),
                                     (new TypeRef(methods[i].getDeclaringClass())).getClassName(),
                                     new TypeRef(methods[i].getReturnType()),
                                     methods[i].getModifiers(),
                                     parameterVec,
                                     exceptionVec
                                     );

                // Add to the symbol table
                this.addSymbol(sym);
            }
        }
        catch (Exception e) {}
    }

    //---------------------------------------------------------
    /**
     * This method loads a class hierarchy into the symbol table,
     * walking from the given class up through its superclasses
     * and their directly implemented interfaces.
     * 
     *  @param typeRef the type whose class is loaded into the symbol table
     */
     //
     /////////////////////////////////////////////////////////////////////////////////
     //
    public final void loadHierarchy(TypeRef typeRef)
    {
        Class cls = typeRef.getClassRef();

        if (cls == null)
            return;  // Cannot load derived type

        // Step from a starting class up to the root class
        while (cls != null)
        {
            // Load the members of this class directly
            loadMembers(cls);

            // Load all directly implemented interfaces
            Class [] classes = cls.getInterfaces();
            for (int i=0; i<classes.length; i++)
                loadMembers(classes[i]);

            // Move up to next base class
            cls = cls.getSuperclass();
        }
    }

    //---------------------------------------------------------
    /**
     * This method determines whether a particular method signature
     * matches the given set of parameter types.
     * A signature is a vector of zero or more instances of the
     * TypeRef class.
     *
     *  @return true if the signature matches
     */
     //
     /////////////////////////////////////////////////////////////////////////////////
     //
    private boolean matchesSignature(SymbolInfo symbol, Vector sig)
    {
        if (sig == null)
            return true;  // no signature to match

        if (symbol.getSymbolKind() != SymbolInfo.SYMBOL_method)
            return false; // not a method

        if (symbol.getParameterCount() != sig.size())
            return false; // signature length differs

        // Search for assignment compatibility to
        // determine if this symbol matches
        int count = sig.size();
        for (int i=0; i<count; i++)
        {
            if (! ((TypeRef)sig.get(i)).isAssignableTo(symbol.getParameterType(i), this))
                return false;
        }

        return true;
    }
    //---------------------------------------------------------
    /**
     * This function finds a global symbol at a given scope.
     *
     *  @param scopeName the scope to search for the global symbol
     */
     //
     /////////////////////////////////////////////////////////////////////////////////
     //
    private final SymbolInfo findGlobal
                (String symbolName, String scopeName, Vector sig)
    {
        // Concatenate scope to the symbol name to make a fully qualified name
        String fqName = symbolName;
        if (scopeName != null && scopeName.length() > 0)
           fqName = scopeName + "" + symbolName;
        
        // look up the symbol in the hash table
        Object key = global_hash.get(fqName);
        if (key != null)
        {
            // Resolved to a uniquely named symbol
            if (key instanceof SymbolInfo)
                return (SymbolInfo) key;

            // Resolve overloaded symbol by the given signature
            else if (key instanceof Vector)
            {
                // May have multiple overloaded symbols
                // resolve based on signature
                int defIndex;
                SymbolInfo sym;
                Vector defVec = (Vector)key;
                for (defIndex=0; defIndex<defVec.size(); defIndex++)
                {
                    // If found a symbol with a matching signature,
                    // then return this symbol
                    sym = (SymbolInfo) defVec.get(defIndex);
                    if (sig == null || this.matchesSignature(sym, sig))
                        return sym;
                }
                return null;  // no matching signatures found
            }
            else
                throw new InternalError (decodeString(""));
        }
        return null;  // symbol not found
    }

    private final SymbolInfo[] lookup
            (
                String symbolName,
                boolean forwardRefSearch,
                TypeDeclaration scope,
                Vector sig
            )
    {
        // retrieve the symbol from the symbol hash table
        Object key = symbol_hash.get(symbolName);
        if (key != null)
        {
            if (key instanceof Integer)
            {
                Integer index = (Integer) key;
                SymbolInfo sym = (SymbolInfo) symbol_stack.get(index.intValue());
                return new SymbolInfo[] { sym };
            }
            else if (key instanceof Vector)
            {
                Vector vec = (Vector) key;
                Vector vec2 = new Vector();

                // Walk the the symbol stack, from the top
                // top of the stack back to the current scope,
                // gathering all matching overloaded symbols along the way.
                for (int i=vec.size()-1; i>=0; i--)
                {
                    SymbolInfo sym = (SymbolInfo) symbol_stack.get( ((Integer)vec.get(i)).intValue() );

                    // Did we hit the top of a scope (kind 5)?
                    // If so, then exit
                    if (sym.getSymbolKind() == 5)
                    {
                        // Did we find any local symbols at the top of the scope?
                        if (vec2.size() == 0)
                        {
                            // Nothing was found, go ahead and add the last matching scope to the vector
                            vec2.add(sym);
                        }
                        break;
                    }

                    // Check for assignment compatibility with the signature
                    if (sig == null || matchesSignature(sym, sig))
                    {
                        // We need more than one symbol for overloaded symbols
                        vec2.add(sym);
                    }
                }

                // Convert the vector into an array and return
                if (vec2.size() > 0)
                {
                    SymbolInfo [] syms = new SymbolInfo[vec2.size()];
                    for (int i=0; i<vec2.size(); i++)
                        syms[i] = (SymbolInfo) vec2.get(i);
                    return syms;
                }
            }
            else
                throw new InternalError (decodeString(""));
        }

        // Check for any symbols at the global level
        Declaration decl = scope;
        if (decl == null)
            decl = getModule();

        // Use scope and imports to resolve the symbol
        while (decl != null)
        {
            // Check for this symbol in the current scope
            SymbolInfo sym = this.findGlobal(symbolName, decl.getQualifiedName(), sig);
            if (sym != null)
                return new SymbolInfo[] { sym };

            // Use scope and imports to resolve the symbol
            decl = decl.getParent();
        }

        if (!forwardRefSearch)
        {
            // Try to resolve this type
            TypeRef typeRef = this.resolveType(symbolName, scope);
            if (typeRef != null)
            {
                SymbolInfo sym;
                if (typeRef.getClassRef() != null && typeRef.getClassRef().isInterface())
                    sym = SymbolInfo.createInterface
                               (symbolName, typeRef.getPackageName(), 0, typeRef.getClassRef());
                else
                    sym = SymbolInfo.createClass
                               (symbolName, typeRef.getPackageName(), 0, typeRef.getClassRef());
                return new SymbolInfo[] { sym };
            }

            // Try to resolve this package
            SymbolInfo sym = SymbolInfo.createPackage(symbolName);
            return new SymbolInfo[] { sym };
        }

        // Cannot find in this symbol table
        return new SymbolInfo[0];
    }

    /**
     * This method finds a symbol by name, starting at the current
     * position in the symbol table, progressively looking up the
     * hierarchy.
     * An array of symbols with matching names is returned.
     *
     *  @param symbolName the name of the symbol to look up
     *  @return array of matching symbol info instances
     */
     //
     /////////////////////////////////////////////////////////////////////////////////
     //
    public final SymbolInfo[] findSymbols
            (
                String symbolName,
                TypeDeclaration scope,
                Vector sig
            )
    {
        // Search through the scopes for matching symbols
        return this.lookup(symbolName, false, scope, sig);
    }
    public final SymbolInfo[] findSymbols
            (
                String symbolName,
                TypeDeclaration scope
            )
    {
        return this.lookup(symbolName, false, scope, null);
    }

    /**
     * This method looks up a member symbol in a given type.
     * If the type has no class name, it is searched
     * as a nested type instead.
     */
     //
     /////////////////////////////////////////////////////////////////////////////////
     //
    public final SymbolInfo [] findMembers (String symbolName, TypeRef type, Vector sig)
    {
        // Check for the symbol in the symbol hash table.
        // Note that this method can be used to look up static
        // members such as classes.
        SymbolInfo memb = this.findGlobal(symbolName, type.getClassName(), sig);
        if (memb != null)
            return new SymbolInfo [] { memb };

        // If the implied type is explicit, walk its members
        if (type.getClassName() != null)
        {
            // Look up a specific member that represents a known symbol
            Class cls = type.getClassRef();
            if (cls == null)
                cls = type.findClassRef();

            //---------------------------------------------------------
            // Walk the class type itself and collect matching definitions
            Vector vec = new Vector(1,1);
            SymbolInfo sym = null;

            if (cls != null && sig == null)
            {
                try
                {
                    // Enumerate all the public inner classes
                    Class [] classes = cls.getClasses();
                    for (int i=0; i<classes.length; i++)
                    {
                        if (classes[i].getSimpleName().equals(symbolName))
                        {
                            // Add the inner class to the result
                            if (classes[i].isInterface())
                                sym = SymbolInfo.createInterface(symbolName, type.getClassName(),
                                                                 classes[i].getModifiers(),
                                                                 classes[i]);
                            else
                                sym = SymbolInfo.createClass(symbolName, type.getClassName(),
                                                             classes[i].getModifiers(),
                                                             classes[i]);
                            vec.add(sym);
                            break;
                        }
                    }
                }
                catch (Exception ex) {}
            }

            //---------------------------------------------------------
            if (cls != null && sig != null)
            {
                try
                {
                    // Enumerate all the constructors
                    Constructor [] cons = cls.getConstructors();
                    for (int i=0; i<cons.length; i++)
                    {
                        // Strip the package from the name
                        String name = cons[i].getName();
                        int sigIndex = name.lastIndexOf('.');
                        if (sigIndex > 0)
                            name = name.substring(sigIndex + 1);
                        if (!name.equals(symbolName))
                            break;
                        
                        // Gather all the exceptions
                        Vector exceptionVec = new Vector();
                        Class [] exceptions = cons[i].getExceptionTypes();
                        for (int j=0; j<exceptions.length; j++)
                        {
                            exceptionVec.add(new TypeRef(exceptions[j]));
                        }

                        // Gather all the parameter types
                        Vector parameterVec = new Vector();
                        Class [] parameters = cons[i].getParameterTypes();
                        for (int j=0; j<parameters.length; j++)
                        {
                            parameterVec.add(new TypeRef(parameters[j]));
                        }

                        // Create the symbol
                        sym = SymbolInfo.createMethodWithoutType(
                                    name,
                                    type.getClassName(),
                                    cons[i].getModifiers(), 
                                    parameterVec, 
                                    exceptionVec 
                                    );

                        // Is this constructor a match?
                        if (sig == null || matchesSignature(sym, sig))
                            vec.add(sym);
                    }
                }
                catch (Exception ex) {}
            }

            //---------------------------------------------------------
            if (cls != null && sig == null)
            {
                try
                {
                    Field field = cls.getField(symbolName);
                    if (field != null)
                    {
                        Object value = null;
                        if (Modifier.isStatic(field.getModifiers()))
                        {
                            value = field.get(null);
                        }
                        sym = SymbolInfo.createField(symbolName, type.getClassName(),
                                                         new TypeRef(field.getType()),
                                                         field.getModifiers(),
                                                         value);
                        vec.add(sym);
                    }
                }
                catch (Exception ex) {}
            }

            //---------------------------------------------------------
            if (cls != null & sig != null)
            {
                try
                {
                    // Enumerate all the methods
                    Method [] methods = cls.getMethods();
                    for (int j=0; j<methods.length; j++)
                    {
                      if (methods[j].getName().equals(symbolName))
                      {
                        // Gather all the exceptions
                        Vector exceptionVec = new Vector();
                        Class [] exceptions = methods[j].getExceptionTypes();
                        for (int k=0; k<exceptions.length; k++)
                        {
                            exceptionVec.add(new TypeRef(exceptions[k]));
                        }

                        // Gather all the parameter types
                        Vector parameterVec = new Vector();
                        Class [] parameters = methods[j].getParameterTypes();
                        for (int k=0; k<parameters.length; k++)
                        {
                            parameterVec.add(new TypeRef(parameters[k]));
                        }

                        // Create the symbol
                        sym = SymbolInfo.createMethod(symbolName, type.getClassName(),
                                    new TypeRef(methods[j].getReturnType()),
                                    methods[j].getModifiers(),
                                    parameterVec,
                                    exceptionVec);

                        // Is this method a match?
                        if (sig == null || matchesSignature(sym, sig))
                            vec.add(sym);
                      }
                    }
                }
                catch (Exception ex) {}
            }

            // Return the symbols found, if any
            if (vec.size() > 0)
            {
                SymbolInfo [] syms = new SymbolInfo[vec.size()];
                for (int i=0; i<vec.size(); i++)
                {
                    syms[i] = (SymbolInfo) vec.get(i);
                }
                return syms;
            }
            return null;
        }

        // If it is not a member, maybe this symbol is a type in the type system?
        if (sig == null && (type.getTypeKind()==10 || type.getTypeKind()==11 || type.getTypeKind()==14))
        {
            TypeRef nestedRef = this.findNestedType(symbolName, type);
            if (nestedRef != null)
            {
                SymbolInfo sym = SymbolInfo.createClass(symbolName, nestedRef.getPackageName(),
                                                        0, nestedRef.getClassRef());
                return new SymbolInfo[] { sym };
            }
            else
                return null;
        }

        // Member not found
        return null;
    }

    //---------------------------------------------------------
    /**
     * This method attempts to resolve a symbol as a type.
     * The enclosing scopes and the module context are used
     * to resolve the symbol as a type.
     *
     *  @param name name of the class to resolve
     *  @return class reference if found or null otherwise
     */
     //
     /////////////////////////////////////////////////////////////////////////////////
     //
    public final TypeRef resolveType(String name, TypeDeclaration scope)
    {
        Class cls = null;
        String className = null;

        // Check to see if this symbol has been previously resolved as a class or interface
        SymbolInfo [] syms = this.lookup(name, true, null, null);
        for (int i=0; i<syms.length; i++)
        {
            if (syms[i].getSymbolKind() == SymbolInfo.SYMBOL_class ||
                syms[i].getSymbolKind() == SymbolInfo.SYMBOL_interface)
            {
                return syms[i].getSymbolType();
            }
        }

        //---------------------------------------------------------
        // Could this symbol be an inner class within the current scope?
        Declaration currentScope = scope;

        //---------------------------------------------------------
        // Search up the enclosing scopes, prepending each scope's
        // fully-qualified name to the current name and testing
        // for a class definition
        while (currentScope != null && currentScope.getQualifiedName() != null)
        {
            // Check for a possible inner class
            SymbolInfo sym =
                this.findGlobal(name, currentScope.getQualifiedName(), null);
            if (sym != null && (sym.getSymbolKind() == SymbolInfo.SYMBOL_class ||
                                sym.getSymbolKind() == SymbolInfo.SYMBOL_interface) )
            {
                return new TypeRef(sym);
            }

            // Skip up one level
            currentScope = currentScope.getParent();
        }

        // Explicitly qualify the class with the package name
        if (module != null && module.getNameOrEmpty() != null)
        {
            className = module.getNameText() + name;
            try
            {
                cls = Class.forName(className);
            }
            catch (Exception ex) {  cls = null; }
            if (cls != null)
            {
                // Success!
                return new TypeRef(cls);
            }
        }

        // Try the same with import statements replacing the package name
        if (module != null)
        {
          int i;
          int nCount = module.getImportCount();
          for (i=0; i<nCount; i++)
          {
            className = module.getImport(i);
            int index = className.lastIndexOf('.');
            String name2 = className;
            if (index > 0)
                name2 = className.substring(index + 1);
            
            if (name2.equals(name))
            {
                try
                {
                    cls = Class.forName(className);
                }
                catch (Exception ex) {  cls = null; }
                if (cls != null)
                {
                        return new TypeRef(cls);
                }

                // Class not loadable, refer to it by name only
                return new TypeRef(10, className);
            }
            else if (index > 0 && name2.equals(""))
            {
                className = className.substring(0, index + 1);
                className += name;
                try
                {
                    cls = Class.forName(className);
                }
                catch (Exception ex) {  cls = null; }
                if (cls != null)
                {
                        return new TypeRef(cls);
                }
            }
          }
        }

        // Try the same with the default prefix
        className = decodeString("") + name;
        try
        {
            cls = Class.forName(className);
        }
        catch (Exception ex) {  cls = null; }
        if (cls != null)
        {
            // Success!
            return new TypeRef(cls);
        }
        else
        {        
            // Try the straight up unqualifed class name
            try
            {
                cls = Class.forName(name);
            }
            catch (Exception ex) {  cls = null; }
            if (cls != null)
            {
                return new TypeRef(cls);
            }
        }

        // The class is still completely unresolved
        return null;
    }

    /**
     * This method attempts to resolve a symbol as an inner
     * type or class of the given type.
     *
     *  @param name the name of the class to resolve
     */
     //
     /////////////////////////////////////////////////////////////////////////////////
     //
    public final TypeRef findNestedType(String name, TypeRef type)
    {
        Class cls;
        String className;

        //---------------------------------------------------------
        // Search for inner types in the symbol table
        {
            // Could this symbol be an inner class within the current scope?
            String qualName;
            String clsName = type.getClassName();
            if (clsName == null || clsName.length() == 0)
                qualName = name;
            else 
                qualName = clsName + "" + name;
            // look up the symbol in the hash table
            Object key = global_hash.get(qualName);
            if (key != null)
            {
              if (key instanceof SymbolInfo)
              {
                  return ((SymbolInfo)key).getSymbolType();
              }
            }
        }

        //---------------------------------------------------------
        // Search for nested classes using the Java class explorer
        if (type.getTypeKind() == 10 || type.getTypeKind() == 11)
        {
            // Could this symbol be an inner class within the current scope?
            className = type.getClassName() + "" + name;
            try
            {
                cls = Class.forName(className);
            }
            catch (Exception ex) {  cls = null; }
            if (cls != null)
            {
                // Success!
                return new TypeRef(cls);
            }
        }

        //---------------------------------------------------------
        // Search for nested package classes using the Java class explorer
        if (type.getTypeKind() == 14)
        {
            // Could this symbol be an inner class within the current scope?
            className = type.getClassName() + "" + name;
            try
            {
                cls = Class.forName(className);
            }
            catch (Exception ex) {  cls = null; }
            if (cls != null)
            {
                // Success!
                return new TypeRef(cls);
            }
        }

        return null;  // nested type not found
    }

	//---------------------------------------------------------
    /**
     * This method pushes the current scope onto the scope stack
     * and begins resolving symbols with a new scope level.
     */
     //
     /////////////////////////////////////////////////////////////////////////////////
     //
	public final void pushScope ()
	{
		scope_stack.push(new Integer(symbol_stack.size()));
	}

    /**
     * This method pops the current scope from the scope stack
     * and discards all symbols at the given scope.
     */
     //
     /////////////////////////////////////////////////////////////////////////////////
     //
	public final void popScope ()
	{
		int lastSize = ((Integer) scope_stack.pop()).intValue();
		int stackSize = symbol_stack.size();
		
		// discard all symbols scoped over 'lastSize'
		Object key;
		SymbolInfo sym;
		while (stackSize > lastSize)
		{
			sym = (SymbolInfo) symbol_stack.pop();
			
			// Remove from the symbol hash table
			key = symbol_hash.get(sym.getSymbolName());
			if (key == null)
				// symbol should still be in hash table, hence the error
				throw new InternalError (decodeString(""));
					
			else if (key instanceof Integer)
			{
				// single symbol in hash table - check for match at stack index position
				if (((Integer) key).intValue() != stackSize-1)
					throw new InternalError (decodeString(""));
				// remove key from symbol hash table
				symbol_hash.remove(sym.getSymbolName());
			}
			else if (key instanceof Vector)
			{
				// multiple symbols in hash table - check for match at end of vector
				Vector vec = (Vector) key;
                int i;
				for (i=vec.size()-1; i>=0; i--)
				{
					if (((Integer) vec.get(i)).intValue() == stackSize-1)
					{
						// found symbol definition - remove from hash vector
						vec.remove(i);
						break;
					}
				}
				// check if inner loop not found match
				if (i < 0)
					throw new InternalError (decodeString(""));
				// if the vector is empty, then remove from hash table entirely
				if (vec.size() == 0)
					symbol_hash.remove(sym.getSymbolName());
			}
			else
				throw new InternalError (decodeString(""));
			
			// decrement the stack size index
			stackSize--;
		}
	}

    /**
     * This method is used for debugging.
     * It dumps the symbol table to a multi-line string and returns it.
     *
     *  @return symbol table dump as a string
     */
     //
     /////////////////////////////////////////////////////////////////////////////////
     //
	public String toString()
	{
		String text = decodeString("");
		int count = symbol_stack.size();
		int i;
		for (i=0; i<count; i++)
		{
			text = text + decodeString("") + symbol_stack.get(i) + "\n";
		}
		return text + decodeString("");
	}

    //---------------------------------------------------------
    /**
     * This method decodes the given string.
     *
     *  @param text encoded string to decode
     *
     *  @return decoded string
     */
     //
     /////////////////////////////////////////////////////////////////////////////////
     //
    private static String decodeString(String text)
    {
        char [] chars = text.toCharArray();
        int len = chars.length;
        int i;
        for (i=0; i<len; i++)
        {
            switch (i%5)
            {
            case 0:  chars[i] ^= (char) 20;  break;
            case 1:  chars[i] ^= (char) 49;  break;
            case 2:  chars[i] ^= (char) 10;  break;
            case 3:  chars[i] ^= (char) 121;  break;
            default: chars[i] ^= (char) 89;  break;
            }
        }
        return new String(chars);
    }

}
