/*
 * ComponentBuilder turns a design form's objects into a series of commands and sends each one to
 * the receiver that GUICmdMgr returns for this builder. generate opens a batch and emits every
 * named container-key object with its properties. It then walks the target container through
 * writeObject, which creates and adds each component, writes its properties and handlers, and
 * recurses into its children, before flushing deferred properties and closing the batch. The
 * fields containerName and lastChildName carry the current parent and the previous sibling across
 * recursive calls, so each definition records where it goes. The GUICmdIntf methods forward single
 * commands only while the model is not busy, and they log receiver errors instead of passing them
 * on.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.OverlayLayout;
import javax.swing.border.Border;

import com.garrino.log.Log;

/**
 * <P>
 * ComponentBuilder builds the commands that describe a form's components,
 * properties and handlers and forwards them to the current command receiver.
 */
public class ComponentBuilder implements GUICmdIntf {
    /**
     * The receiver is fetched again through getReceiver(this) on every call rather than kept, so
     * each command goes to whatever receiver the manager returns at that moment.
     */
    private GUICmdMgr cmdManager = GUICmdMgr.getInstance();
    /**
     * Shared lookup that supplies the container keys walked by writeAllObjects and the removable
     * test used by isIgnored.
     */
    private ComponentLookup registry = ComponentLookup.getInstance();
    /**
     * Only isBusy is read; while it returns true the forwarding methods send nothing and return 0.
     */
    private ComponentModel mode;
    /**
     * Registered name of the parent whose children are being emitted; writeObject compares the
     * incoming parent name against it to detect a change of parent.
     */
    private String containerName;
    private DesignForm context;
    /**
     * Name of the sibling emitted just before, passed as the predecessor in each new
     * ComponentDefinition; null means the next component is placed first under its parent.
     */
    private String lastChildName;
    /**
     * Properties held back by isIgnored until flushPendingProperties sends them; being a HashSet,
     * equal commands collapse into one and the send order is unspecified.
     */
    private HashSet pendingProperties;
    /**
     * Lazily loaded by buildProperty through loadClass and kept for all later calls.
     */
    static Class borderClass;
    static Class layoutArgClass;

    /**
     * Builder Constructor
     * 
     * @param context
     *        editor context object
     * @param target
     *        model consulted for its busy state
     */
    public ComponentBuilder(DesignForm context, ComponentModel target)
    {
        this.context = context;
        this.mode = target;
        this.containerName = null;
        this.lastChildName = null;
        // The pending set lives as long as the builder and is shared by generate, writeAllObjects
        // and writeProperties.
        this.pendingProperties = new HashSet();
    }

    /**
     * Generate the component hierarchy of the target container
     */
    public void generate()
    {
        Log.logDebug(decodeString(""));        
        
        try {
            // The batch is opened directly on the receiver, so it is not subject to the busy check
            // that this class's own startBatch applies.
            cmdManager.getReceiver(this).startBatch();
            // Container-key objects are emitted before the component tree, so their definitions
            // come first in the batch.
            writeAllObjects();
            Container target = context._getTarget();
            // A null parent name skips the parent-change branch in writeObject, so the target is
            // defined with no parent and the current lastChildName.
            writeObject(target, null);

            // After the recursion, the parent state is reset to the target with no previous
            // sibling, so later calls do not inherit a position deep in the tree.
            containerName = 
                context.getCodeGen().getRegisteredName(target);
            lastChildName = null;
            
            // writeProperties already flushes after each object; this call sends anything still
            // deferred before the batch is closed.
            flushPendingProperties();
            
            cmdManager.getReceiver(this).endBatch();
        } catch (Exception e) {
            Log.logError(decodeString("")+e.getMessage());
            Log.logException(e);
        }
    }

    /**
     * Add all of the referenced components
     */
    private void writeAllObjects()
    {
        Log.logDebug(decodeString(""));        
        Log.logInfo(decodeString(""));                
        Iterator ti = registry.getContainerKeys().iterator();
        
        NameRegistry reg = context.getCodeGen();

        String id;
        
        try{
            while(ti.hasNext()) {
                Object next  = ti.next();
                // Objects with no registered name produce no commands at all, not even their
                // properties.
                id = reg.getRegisteredName(next);
                if(id==null) {
                    Log.logIfInfo(decodeString(""));
                    continue;
                }
                // Only the id and class name vary here; the remaining placement, value and extra
                // fields are passed as constants or null.
                ComponentDefinition d = 
                    new ComponentDefinition(
                        id, 
                        next.getClass().getName(), 
                        decodeString(""),
                        null,
                        null,
                        null,
                        null,
                        null);
                
                // Each key object starts with no parent context and no previous sibling.
                containerName = null;
                lastChildName = null;
                cmdManager.getReceiver(this).createObj(d);
                cmdManager.getReceiver(this).addComponent(d);

                // The child set holds property keys, cast to String and handed to buildProperty.
                Iterator tit = reg.getChildren(next).iterator();

                while(tit.hasNext()) {
                    String key  = (String)tit.next();
                    PropertyCommand tp = buildProperty(next, id, key );
                    
                    // Removable properties are deferred; unlike writeProperties, this loop does
                    // not create referenced objects through assignObjectRef.
                    if(isIgnored(tp) == true) {
                        Log.logIfInfo(decodeString(""));
                        pendingProperties.add(tp);
                    }
                    else {
                        cmdManager.getReceiver(this).setProperty(tp);
                    }
                }
            }
        } catch (GUICmdException e) {
            Log.logError(decodeString(""));
            Log.logException(e);
        }
    }

    /** 
     * Recursively write the supplied GUI object, its properties and its children
     * 
     * @param target
     *        object to write
     * @param target_name
     *        registered name of the parent container
     * 
     * @throws GUICmdException
     */
    private void writeObject(Object target, String target_name) throws GUICmdException
    {
        Log.logDebug(decodeString(""));
        
        NameRegistry reg = context.getCodeGen();
        
        String name = reg.getRegisteredName(target);

        // When the parent changes, the predecessor is recomputed from the live container. For
        // example, entering a parent with 3 children sets lastChildName to the registered name of
        // the child at index 2.
        if(target_name != null && !target_name.equals(containerName)) {
            
            // The parent name must resolve to a Container, or the cast fails.
            Container tc = (Container)reg.getComponent(target_name);
            int di = tc.getComponentCount();
            
            // An empty parent gives a null predecessor, so the component is placed first.
            if(di>0) {
                lastChildName = reg.getRegisteredName(tc.getComponent(di-1));
            } else {
                lastChildName = null;
           }
            containerName = target_name;
        }

        ComponentDefinition d = 
            new ComponentDefinition(name, 
                target.getClass().getName(), 
                target_name,
                lastChildName,
                reg.getValue(target),
                null,
                null,
                null
                );
        // Set before the children recurse; after a child with its own children returns,
        // containerName names that child, so the next sibling triggers a fresh recompute from its
        // real parent.
        lastChildName = name;
        cmdManager.getReceiver(this).createObj(d);
        
        cmdManager.getReceiver(this).addComponent(d);

        // Properties and handlers of this object are sent before any of its children are created.
        writeProperties(target);

        //recurse into the child components
        for(Object next : context.getSelectionListener().getChildComponents(target)) {
            // This object's registered name becomes the parent name for each child.
            writeObject( next , name);
        }
    }

    /**
     * Write supplied component properties 
     * 
     * @param target
     *        object whose properties are written
     * 
     * @throws GUICmdException
     */
    public void writeProperties(Object target) throws GUICmdException
    {
        Log.logDebug(decodeString(""));
        NameRegistry reg = context.getCodeGen();
        
        String name = reg.getRegisteredName(target);
        // Logs the tracker id of the object whose properties follow.
        Log.logIfWarn(
            decodeString("")+ObjectTracker.getId(target));
        Set children = reg.getChildren(target);//may be null

        // A null key set returns before setHandlers, so such an object gets neither properties nor
        // handlers.
        if(children==null) {
            return;
        }
        
        Iterator ti = children.iterator();

        while(ti.hasNext()) {
            String key = (String)ti.next();
            PropertyCommand tp = buildProperty(target, name, key);

            // When the property value is itself a registered object, it is created first and the
            // property's attributes are replaced by that object's definition data.
            if(reg.isRegistered(tp.data)) {
                assignObjectRef(tp);
            }
            
            if(isIgnored(tp)) {
                pendingProperties.add(tp);
            } else {
                cmdManager.getReceiver(this).setProperty(tp);
            }
        }
        // Sends the properties deferred for this object along with any left over from earlier
        // calls.
        flushPendingProperties();
        setHandlers(target);
    }

    /** 
     * Set callbacks for the object target
     * 
     * @param target
     *        object whose handlers are set
     */
    public void setHandlers(Object target)
    {
        Log.logDebug(decodeString(""));            
        NameRegistry reg = context.getCodeGen();
        // Handlers go through the context's form updater, which runs its own busy check before
        // sending.
        ComponentBuilder fcb = context.getFormUpdater();
        
        // Values are HandlerCommand objects; TreeMap iteration follows key order, so handlers are
        // sent sorted by key.
        TreeMap tm = reg.getEventMap(target);
        if(tm!=null) {
            Iterator ti = tm.values().iterator();

            while(ti.hasNext()){

                HandlerCommand cmd = (HandlerCommand) ti.next();
                String label = cmd.getLabel();

                // Handlers with a null or zero-length label are skipped.
                if(label!=null && label.length()>0) {
                    fcb.setHandler(cmd);
                }
            }
        }
    }

    /**
     * Builds the property command for one property key of the source object
     * 
     * @param source
     *        object the property is read from
     * @param name
     *        registered name of the source
     * @param key
     *        property key
     * @return the property command
     */
    public PropertyCommand buildProperty(Object source, String name, String key) 
    {
        Log.logDebug(decodeString(""));            

        NameRegistry reg = context.getCodeGen();

        PropertyCommand tp = new PropertyCommand();
        Object nstnc = source;
        
        // For a wrapper, value holds the unwrapped object while the property is still read from
        // the wrapper itself.
        if(source instanceof PropWrapper) {
            nstnc = ((PropWrapper)source)._getUnwrappedObj();
            tp.value = nstnc;
        } else {
            tp.value = source;
        }
        tp.name = name;
        tp.type = key;

        try {
            // A failed read leaves data null unless the fallback below applies.
            tp.data = TypeMappedCellEditor.getProperty(source, key);
        } catch (Exception e) {
            Log.logException(e);
            // Fallback for one key only: the source is treated as a JScrollPane, and the view
            // inside its viewport becomes the property value, with class and name filled in only
            // when that view is registered.
            if(key.equals(decodeString(""))) {
                
                Component component = ((JScrollPane)source).getViewport().getView();
                
                tp.data = component;
                if(reg.isRegistered(component)) {
                    tp.attributes.className = component.getClass().getName();
                    tp.attributes.name = reg.getRegisteredName(component);
                }

            } else {
                Log.logError(
                    decodeString(""));
            }
        }
                
        if(tp.data!=null) {
                            
            // Borders report the lazily loaded class's name instead of their concrete class.
            if(tp.data instanceof Border) {
                tp.attributes.className = (borderClass==null 
                    ? (borderClass=loadClass(decodeString(""))) 
                    : borderClass)
                    .getName();
            } else {
                tp.attributes.className = tp.data.getClass().getName();
            }
            // Null when the value is unregistered, which leads to the property being hidden below.
            tp.attributes.name = reg.getRegisteredName(tp.data);
            
            // BoxLayout gets constructor-style parameters: the lazily loaded class paired with the
            // int type, and arguments of a MethodReference to the owner plus 1 for a filler or 0
            // otherwise.
            if(tp.data instanceof BoxLayout) {
                Class[] pt= { (layoutArgClass==null 
                                                                ? (layoutArgClass=loadClass(decodeString(""))) 
                                                                : layoutArgClass),
                                                        int.class };
                // The first slot starts as the raw owner and is replaced on the next line.
                Object[] args= { nstnc, null };
                args[0] = new MethodReference(name, nstnc);

                try {
                    if(reg.isFiller(tp.data)) {
                        args[1] = new Integer(1);
                    } else {
                        args[1] = new Integer(0);
                    }
                } catch (Exception e) {
                    Log.logException(e);
                }
                tp.attributes.setParams(pt, args);

            } else if(tp.data instanceof OverlayLayout) {
                // OverlayLayout takes only the owner reference.
                Class[] pt= {(layoutArgClass==null 
                                                                ? (layoutArgClass=loadClass(decodeString(""))) 
                                                                : layoutArgClass)};
                Object[] args= { new MethodReference(name, nstnc) };
                tp.attributes.setParams(pt, args);
            } else if(tp.data instanceof Icon) {
                // For an Icon, the binding's data replaces the whole attribute block, discarding
                // the class and name set above.
                ComponentDefinition cb =
                TypeMappedCellEditor.buildBinding(
                    context, tp.data, (String)reg.getConstraints(tp.data));
                    tp.attributes = cb.data;
            }
        }

        // For example, an unregistered Dimension value leaves name null, so the property is marked
        // hidden and its lock and layer are never looked up.
        if(tp.attributes.name==null) {
            // no registered name, so there is nothing to reference
            tp.hidden = true;
        } else {
            tp.hidden = false;
            // Lock state and layer are read only for referenced values.
            tp.attributes.flagged = reg.isLocked(tp.data);
            tp.attributes.order = reg.getLayer(tp.data);
        }
        
        return tp;
    }

    private boolean isIgnored(PropertyCommand tp)
    {
        boolean rtrn = false;
        // The test uses the globally current form, not this builder's context.
        DesignForm ctxt = DesignForm.getCurrent();
        if(registry.isRemovable(ctxt, tp.data) == true) {
            rtrn = true;
        }
        return rtrn;
    }

    private void flushPendingProperties()
    {
        Log.logDebug(decodeString(""));
        Log.logIfInfo(decodeString(""));
        // An exception stops sending the rest of the set.
        try{
            Iterator ti = pendingProperties.iterator();
            while(ti.hasNext()) {
                PropertyCommand next = (PropertyCommand)ti.next();
                cmdManager.getReceiver(this).setProperty(next);
            }
        } catch(Exception e) {
            Log.logError(decodeString(""));
            Log.logException(e);
        }
        // The set is cleared even after a failure, so unsent commands are dropped.
        pendingProperties.clear();
        Log.logIfInfo(decodeString(""));
    }

    //***************************************************************************************
    //
    //public GUICmdIntf IMPLEMENTATION
    //
    //***************************************************************************************
    /**
     * Create an object unless the model is busy
     */
    public int createObj(ComponentDefinition comp_d)
    {
        Log.logDebug(decodeString(""));            
        // When busy, or when the receiver throws, 0 is returned and nothing is created.
        if(mode.isBusy()==false) {
            Log.logIfWarn(decodeString("")+comp_d.data.name);            
            try {
                return cmdManager.getReceiver(this).createObj(comp_d);
            } catch (GUICmdException e) {
                this.logError(e);
            }
        }
        return 0;
    }

    /** 
     * Create the object held as the property's data and
     * bind the property to it
     * 
     * @param p
     *        property command
     */
    public void assignObjectRef(PropertyCommand p)
    {
        Log.logDebug(decodeString(""));

        Object obj = p.data;
        NameRegistry reg = context.getCodeGen();
        
        // The referenced object's registered name becomes the definition id.
        String name = reg.getRegisteredName(obj);
        ComponentDefinition d = null;
        // Icons get their definition from the binding builder; other objects get one with no
        // parent or sibling but with the registry's stored value.
        if(obj instanceof Icon) {
            d = TypeMappedCellEditor.buildBinding(
                    context, obj, (String)reg.getConstraints(obj));
        } else {

            d = new ComponentDefinition(name, obj.getClass().getName(), 
                null, null, reg.getValue(obj), null, null, null);
        }
        // This goes through the busy check, so a busy model skips creation while the attributes
        // below are still replaced.
        createObj(d);
        
        // The property now points at the created object's definition data.
        p.attributes = d.data;
     }

    /**
     * Add a component unless the model is busy
     */
    public int addComponent(ComponentDefinition comp_d)
    {
        Log.logDebug(decodeString(""));            
        if(mode.isBusy()==false) {
            // rc stays 0 if the receiver throws.
            int rc = 0;
            Log.logIfWarn(decodeString("")
                +comp_d.data.name
                +decodeString("")
                +comp_d.label);
                
            try {
                rc = cmdManager.getReceiver(this).addComponent(comp_d);
            } catch (GUICmdException e) {
                this.logError(e);
            }
            return rc;
        }

        return 0;
    }

    /**
     * Add a separator unless the model is busy
     */
    public void addSeparator(String separator, String parent)
    {
        Log.logDebug(decodeString(""));            
        // Nothing is sent while the model is busy, and a receiver error is only logged.
        if(mode.isBusy()==false) {
            try {
                cmdManager.getReceiver(this).addSeparator(separator, parent);                
            } catch (GUICmdException e) {
                this.logError(e);
            }
        }
    }

    /**
     * Remove a component
     */
    public int rmComponent(String name, boolean swap)
    {
        Log.logDebug(decodeString(""));            
        int rc = 0;
        if(mode.isBusy()==false) {
            Log.logIfWarn(decodeString("")+name);            
            try {
                // A null name sends nothing and returns 0.
                if(name != null) {
                    rc = cmdManager.getReceiver(this).rmComponent(name, swap);
                }
            } catch (GUICmdException e) {
                this.logError(e);
            }
        }
        return rc;
    }

    /**
     * Undo the adding of a component
     */
    public int unAdd(String name, String parent) throws GUICmdException
    {
        Log.logDebug(decodeString(""));            
        if(mode.isBusy()==false) {
            // A receiver error is logged and 0 is returned rather than the error being thrown.
            Log.logIfWarn(decodeString("")+parent+decodeString("")+name);            
            try {
                return cmdManager.getReceiver(this).unAdd(name, parent);
            } catch (GUICmdException e) {
                this.logError(e);
            }
        }
        return 0;
    }


    /**
     * Removes a property of the given type from the named object, unless the model is busy.
     */
    public void unsetProperty(String type, String id)
    {
        Log.logDebug(decodeString(""));            
        if(mode.isBusy()==false) {
            try {
                cmdManager.getReceiver(this).unsetProperty(type, id);                
            } catch (GUICmdException e) {
                this.logError(e);
            }
        }
    }

    /**
     * Move a component
     */
    public int mvComponent(
            String p_name, 
            String np_name,  
            String c_name, 
            String nc_name)
    {
        Log.logDebug(decodeString(""));            
        if(mode.isBusy()==false) {
            try {
                // The four names are passed to the receiver unchanged and in the same order.
                return cmdManager.getReceiver(this).mvComponent(
                    p_name, np_name, c_name, nc_name);
            } catch (GUICmdException e) {        
                this.logError(e);
            }
        }
        return 0;
    }

    /**
     * Rename a component
     * 
     * @param oldName
     *        current name
     * @param newName
     *        new name
     * 
     * @return the receiver's result, or 0
     */
    public int renameComponent(String oldName, String newName)
    {
        Log.logDebug(decodeString(""));            
        if(mode.isBusy()==false) {
            try {
                // A receiver error is logged, and the method then returns 0.
                return cmdManager.getReceiver(this).renameComponent(oldName, newName);
            } catch (GUICmdException e) {
                this.logError(e);
            }
        }
        return 0;
    }

    /**
     * Remove an event handler
     */
    public void unsetHandler(HandlerCommand cmd)
    {
        Log.logDebug(decodeString(""));            
        if(mode.isBusy()==false) {
            try {
                // Sent only while the model is not busy, and a receiver error is only logged.
                cmdManager.getReceiver(this).unsetHandler(cmd);
            } catch (GUICmdException e) {
                this.logError(e);
            }
        }
    }
   
    /**
     * Set a property unless the model is busy
     */
    public void setProperty(PropertyCommand p)
    {
        Log.logDebug(decodeString(""));            
        // The dialog and logging checks run only for a non-null command; the busy-gated send below
        // does not test for null.
        if(p!=null) {
            if(p.type.equals(decodeString(""))
                || p.type.equals(decodeString(""))
                || p.type.equals(decodeString(""))) {
                // For three particular property types set on a BorderWrapper component, a message
                // dialog is shown, and the property is still sent afterwards.
                if(context.getCodeGen().getComponent(p.name) instanceof BorderWrapper) {
                    JOptionPane.showMessageDialog(null,
                        decodeString(""));
                }
            }
            Log.logIfWarn(decodeString("")+p.type);
            if(p.data instanceof Dimension) { 
                Log.logIfWarn(
                    decodeString("")
                    +((Dimension)p.data).getWidth()
                    +decodeString("")
                    +((Dimension)p.data).getHeight());
            } else if(p.data instanceof String) { 
                Log.logIfWarn(decodeString("")+p.data);
            }
        }
        if(mode.isBusy()==false) {
            try {
                // The geometry rewrite happens before sending, so the receiver sees the converted
                // type and data.
                adjustGeometry(p);
                cmdManager.getReceiver(this).setProperty(p);
            } catch (GUICmdException e) {
                this.logError(e);
            }
        }
    }

    /**
     * Records a property by forwarding it to setProperty, with the same checks and rewrite.
     */
    public void recordProperty(PropertyCommand p) { setProperty(p); }

    private void adjustGeometry(PropertyCommand p)
    {
        // a child component's size becomes bounds at its current location
        if(p.type.equals(decodeString("")) && p.value instanceof Component
                 && p.value != context._getTarget()) {
            // For a child at (10, 20) given size 100x30, the result is bounds Rectangle(10, 20,
            // 100, 30); the form's own target is left as it is.
            Rectangle t = new Rectangle();
            Component c = (Component)p.value;
            t.x = c.getX();
            t.y = c.getY();
            t.width = ((Dimension)p.data).width;
            t.height = ((Dimension)p.data).height;
            p.data = t;
            p.type = decodeString("");
            p.attributes.className = decodeString("");
        }
        // bounds of the form itself become the size of the target
        if(p.type.equals(decodeString("")) 
            && p.name.equals(decodeString(""))) {
            
            // For example, Rectangle(0, 0, 400, 300) becomes Dimension 400x300, and the property
            // is retargeted to the form's target object and its registered name.
            p.data = ((Rectangle)p.data).getSize();
            p.type = decodeString("");
            p.attributes.className = decodeString("");
            
            p.value = context._getTarget();
            p.name = context.getCodeGen().getRegisteredName(p.value);
        }
    }


    /**
     * Closes a batch on the receiver only while the model is not busy.
     */
    public void endBatch()
    {
        if(mode.isBusy()==false) {
            try {
                cmdManager.getReceiver(this).endBatch();
            } catch (GUICmdException e) {
                this.logError(e);
            }            
        }
    }

    /**
     * Set an event handler
     * 
     * @param handler
     *        handler command
     */
    public void setHandler(HandlerCommand handler)
    {
        // The handler is sent only while the model is not busy.
        Log.logDebug(decodeString(""));           

        if(mode.isBusy()==false) {
            try {
                cmdManager.getReceiver(this).setHandler(handler);
            } catch (GUICmdException e) {
                this.logError(e);
            }
        }
    }

    /**
     * Update the top level form
     */
    public void updateTopLvlForm(String changeVersion, Object title, DialogSettings version)
    {
        Log.logDebug(decodeString(""));           
        if(mode.isBusy()==false) {
            try {
                // The three arguments are passed to the receiver unchanged.
                cmdManager.getReceiver(this).updateTopLvlForm(changeVersion, title, version);
            } catch (GUICmdException e) {
                this.logError(e);
            }
        }
    }

    /**
     * Unlike the batch start in generate, this one is skipped while the model is busy.
     */
    public void startBatch()
    {
        if(mode.isBusy()==false) {
            try {
                cmdManager.getReceiver(this).startBatch();               
            } catch (GUICmdException e) {
                this.logError(e);
            }            
        }
    }

    /**
     * Set a layout constraint
     * 
     * @param parent
     * @param child
     * @param constraint
     * @param absolute
     */
    public void setConstraint(
        String parent, 
        String child, 
        Object constraint, 
        boolean absolute)
    {
        Log.logDebug(decodeString(""));           
        if(mode.isBusy()==false) {
            try {
                // Parent, child, constraint and absolute flag are passed through unchanged.
                cmdManager.getReceiver(this).setConstraint(
                    parent, child, constraint, absolute);
            } catch (GUICmdException e) {
                this.logError(e);
            }
        }
    }

    /**
     * Receiver errors are caught and logged here, so the declared exception does not come from the
     * receiver call.
     */
    public void unsetConstraint(String parent, String child) throws GUICmdException
    {
        Log.logDebug(decodeString(""));           
        if(mode.isBusy()==false) {
            try {
                cmdManager.getReceiver(this).unsetConstraint(parent, child);
            } catch (GUICmdException e) {
                this.logError(e);
            }
        }
    }



    /**
     * Shared error path for the forwarding methods: the message and the stack trace are logged.
     */
    private void logError(Exception e)
    {
        Log.logDebug(decodeString(""));           
        Log.logError(decodeString("")+e.getMessage());
        Log.logException(e);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the lazy-cache expressions in
     * buildProperty can call this inline.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // XORs each char with a repeating five-value key
    private static String decodeString(String s) {
      // The output has the same length as the input, the key index restarts at 0 on each call, and
      // since XOR undoes itself, applying this twice returns the input.
      char [] cs = s.toCharArray();
      int [] pad = new int [] {0x3a, 2, 0x3b, 0x3c, 0x6a};
      for (int i = 0; i < cs.length; i++) {
        cs[i] ^= pad[i % pad.length];
      }
      return new String(cs);
    }

}
