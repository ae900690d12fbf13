package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.LayoutManager;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;

import com.garrino.log.Log;

/**
 * The ObjectFactory is responsible for 'building clones' while maintaining
 * an undo path for the cloning actions, so that a paste can be rolled back.
 * This class is not designed to be instantiated, but is a 'global utility'
 * used by other classes
 */
public class ObjectFactory
{
    static ComponentLookup componentResolver;
    // the components and metadata objects of the current paste
    static HashSet copiedComponents; 
    static boolean initialPaste;

    static boolean cutMode;
    static boolean busy;
    static boolean suspended;
    private static GuiUndoManager undoManager;
    private static int count;
    private static DesignForm context;

    static
    {
        componentResolver = ComponentLookup.getInstance();
        copiedComponents = new HashSet();
        initialPaste = true;
        cutMode = false;
        suspended = false;
        undoManager = new GuiUndoManager();
    }

    /**
     * Paste a set of components into the current container, retaining 
     * the container relationships of the objects in the container and 
     * tracking the edits so the action can be undone. We handle both
     * object that are JComponents and tracked beans (meta data for the
     * current active view) in this method.
     * @param context   the form context to paste into
     * @param pasted    the set of objects to be pasted into the container
     * @param reset     true if there was a "discard" or this is a fresh paste
     * @param cutMode   the cut mode to use when reset is true
     */
    public static void pasteComponents(DesignForm context, Set pasted, 
        boolean reset, boolean cutMode)
    {
        setSuspended(false);
        ObjectFactory.context = context;
        Component active = ComponentLookup.getInstance()
            .getOrCreateComponent(context, context.getFormContainer());

        // we are starting over because this is the first access
        if (reset)
        {
            copiedComponents.clear();
            undoManager.discardAllEdits();
            ObjectFactory.cutMode = cutMode;
            if (!cutMode)
            {
                initialPaste = true;
            }
            else
            {
                initialPaste = false;
            }
        }
        Iterator it = pasted.iterator();
        try
        {
            while (it.hasNext())
            {
                Object obj = it.next();
                Component pcomp = null;
                if (obj instanceof Component) pcomp = (Component) obj;
                if (pcomp != null)
                {
                    if (pcomp != active)
                    {
                        Object pobj = null; // parent object
                        if (pcomp != null)
                        {
                            pobj = componentResolver.getOriginalObject(pcomp);
                        }
                        else
                        {
                            pobj = obj;
                        }
                        Container pc = pcomp.getParent();
                        if ((pc == null) ||  (pc != null))
                        {
                            if (pc != null)
                            {
                                context.getGlassPane();
                            }
                            // test to be sure parent is not in the pasted set
                            if ((pc == null) || !ComponentModel.isInsideSelection(pc))
                            {
                                recordPasteEdit(context, pcomp, pobj, false);
                                copiedComponents.add(pcomp);
                            }
                        }
                    }
                }
                else
                {
                    // add *all* metadata to the set of copied components
                    copiedComponents.add(obj);                    
                }
            }
        }
        catch (Exception e)
        {
            Log.logError(decodeText("") + e);
            Log.logException(e);
        }
        count = pasted.size();

        if (ObjectFactory.cutMode)
        {
            undoManager.rebindEdits(context, context);
        }
    }
    private static void recordPasteEdit(DesignForm context, 
        Object selected, Object selectedObject, boolean suppressed)
    {
        Object mdlobj = context.getSelectionListener().getParentObject(selectedObject);
        Container mdlcomp = (Container) componentResolver.getOrCreateComponent(
            context, mdlobj);
        NameRegistry codeGen = context.getCodeGen();
        boolean isModel = selected instanceof ModelContainer;
        boolean isJMenu = ComponentUtil.isMenuContainer(selectedObject);

        // recursive copy of menu object metadata
        if (isJMenu)
        {
            ComponentUtil menuModel = 
                (ComponentUtil)codeGen.getConstraints(
                    ComponentUtil.getTopContainer(selectedObject));
            if (menuModel != null)
            {       
                for (int i = menuModel.getChildCount(selectedObject) - 1; i >= 0 ; i--)
                {
                    Object child = menuModel.getChild(selectedObject, i);
                    if (child != null)
                    {
                        Component childView = 
                            componentResolver.getOrCreateComponent(context, child);
                        recordPasteEdit(context, childView, child, true);
                    }
                }
            }
        }
        else
        {
            // recurse the views of container children
            if (selected != null && selected instanceof Container 
                && !(isModel))
            {
                for (int i = ((Container)selected).getComponentCount() - 1; i >= 0 ; i--)
                {
                    Component child = ((Container)selected).getComponent(i);
                    Object childObj = componentResolver.getOriginalObject(child);
                    if (childObj != null && codeGen.isRegistered(childObj))
                    {
                        recordPasteEdit(context, child, childObj, true);
                    }
                }
            }
            // recurse composite model objects
            else if (selected == null && selectedObject instanceof ModelContainer)
            {
                for (int i = ((ModelContainer)selectedObject)._getComponentCount() - 1; i >= 0; i--)
                {
                    Object child = ((ModelContainer)selectedObject)._getComponent(i);
                    Component childview = 
                        componentResolver.getOrCreateComponent(context, child);
                    if (child != null && codeGen.isRegistered(child))
                    {
                        recordPasteEdit(context, childview, child, true);
                    }
                }
            }
            // recurse composite model objects
            else if (selected != selectedObject && selected instanceof ModelContainer)
            {
                for (int i = ((ModelContainer)selected)._getComponentCount() - 1; i >= 0; i--)
                {
                    Object child = ((ModelContainer)selected)._getComponent(i);
                    Component childview = 
                        componentResolver.getOrCreateComponent(context, child);
                    if (child != null && codeGen.isRegistered(child))
                    {
                        recordPasteEdit(context, childview, child, true);
                    }
                }
            }
        }
        ComponentEdit edit = (ComponentEdit) ChangeEdit.createComponentEdit(
            context, context.getGlassPane(), 
            context.getSelectionListener(), mdlcomp, mdlobj,
            (Component)selected, selectedObject, false, true, true);
        edit.setState(cloneComponent(context, selectedObject));
        edit.setSelection(codeGen.getChildren(selectedObject));
        edit.setSuppressed(suppressed);
        undoManager.addEdit(edit);
    }
    public static boolean isCopied(Object obj)
    {
        return copiedComponents.contains(obj);
    }
    public static int getCount()
    {
        return count;
    }
    public static DesignForm getContext()
    {
        return context;
    }
    /**
     * Clone an object and all its attributes. To get the sub-component
     * attributes, we introspect the object.
     * @param context the form context from which the object is cloned
     * @param model  the model object to clone
     */
    public static Object cloneComponent(DesignForm context, Object model)
    {
        Class modelClass = model.getClass();
        Object target;
        
        if (model instanceof TabWrapper)
        {
            target = new TabWrapper(context, null);
            ((TabWrapper)target)._setIndex(((TabWrapper)model)._getIndex());
        }
        else
        {
            ComponentFactory factory = new ComponentFactory();
            factory.setTargetClass(modelClass);
            target = factory.create(context);
        }
        try
        {
            BeanInfo bi = Introspector.getBeanInfo(modelClass);
            copyProperties(context, model, bi, target);
            BeanInfo[] additional = bi.getAdditionalBeanInfo();
            if (additional != null)
            {
                // apply the additional bean infos in reverse order
                for (int i = additional.length - 1; i >= 0; i--)
                {
                    copyProperties(context, model, additional[i], target);
                }
            }
            // add the bean constraint attributes
            if (model instanceof Component)
            {
                copyProperties(context, model, PathResolver.getBeanInfo(), target);
            }
        }
        catch (Exception e)
        {
            Log.logError(decodeText("") + e.getMessage());
            Log.logException(e);
        }
        return target;
    }
    /**
     * Copy the properties from a known bean into the targetObject.
     */
    public static void copyProperties(DesignForm context, Object mdlobj,
        BeanInfo bi, Object targetObject)
    {
        PropertyDescriptor[] fieldDescriptors = bi.getPropertyDescriptors();
        JComponent clonecomp;
        ComponentLookup lookup = ComponentLookup.getInstance();
        boolean composite;

        // the view of the target; if it is a different object, the target
        // is a surrogate and the view gets the same property values
        clonecomp = (JComponent) lookup.getOrCreateComponent(context, targetObject);
        composite = targetObject != clonecomp && clonecomp != null ? true : false;
        
        if (fieldDescriptors != null)
        {
            try
            {                    
                for (int fd = 0; fd < fieldDescriptors.length; fd++)
                {
                    PropertyDescriptor pdesc = fieldDescriptors[fd];
                    Method setMthd = pdesc.getWriteMethod();
                    Method getMthd = pdesc.getReadMethod();
                    String propName = pdesc.getName();

                    if (!BuilderDefaults.isPermitted(propName, targetObject.getClass()))
                    {
                        continue;
                    }
                    // layouts are cloned rather than shared by reference
                    if (propName.equals(decodeText("")))
                    {
                        LayoutManager layout = (LayoutManager) getMthd.invoke(mdlobj);
                        LayoutManager cloneLayout = LayoutFactory.cloneLayoutMgr(context, 
                            layout, targetObject);
                        Object[] objarr = new Object[] { cloneLayout };
                        setMthd.invoke(targetObject, objarr);
                        if (composite)
                        {
                            // the surrogate view gets its own copy of the layout
                            LayoutFactory.cloneLayoutMgr(context, 
                                layout, clonecomp);
                            lookup.applyPropertyDescriptor(context, targetObject, 
                                clonecomp, pdesc, objarr);
                        }
                    }
                    else
                    try                                             
					{
                        if (getMthd != null && setMthd != null)
						{							
							Object propVal = getMthd.invoke(mdlobj, null);
                            if (propVal != null && !(propVal instanceof Component))
                            {
                                Object setter = propVal;
                                if (propVal instanceof PropWrapper)
                                {
                                    setter = cloneComponent(context, propVal);
                                    ((PropWrapper)setter)._setPropName(propName);
                                    ((PropWrapper)setter)._updatePropValue();
                                }
                                Object[] objarr = new Object[] { setter };
                                setMthd.invoke(targetObject, objarr);
                                if (TypeMappedCellEditor.isNamedEditable(targetObject, propName) && 
                                    context.getCodeGen().getConstraints(propVal) != null)
                                {
                                    Log.logIfWarn(decodeText("") 
                                        + propName);
                                }
                                if(targetObject instanceof GridBagConstraints)
                                {
                                    Log.logIfWarn(decodeText(""));
                                }
                                else if (composite)
                                {
                                    lookup.applyPropertyDescriptor(context, targetObject, clonecomp, pdesc, objarr);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Log.logError(decodeText("") 
                            + propName);
                        Log.logException(e);
                    }
                }
                if (targetObject instanceof PropWrapper)
                {
                    ((PropWrapper)targetObject)._updatePropValue();
                }
            }
            catch (Exception e)
            {
                Log.logError(decodeText("") + e.getMessage());
                Log.logException(e);
            }
        }
    }
    public static void rollbackPaste(DesignForm context, Object obj)
    {
        busy = true;
        if (!initialPaste || ObjectFactory.context != context)
        {
            undoManager.rebindEdits(ObjectFactory.context, context);
        }

        undoManager.updateEdits(context, obj);
        while (undoManager.canUndo())
        {
            undoManager.getCurrentEdit().setDirection(-1);
            undoManager.undo();
        }
		initialPaste = false;
        context.getGlassPane().refreshHandles();
    }
    // get the specified operation mode
    public static boolean isSuspended()
    {
        return suspended;
    }
    // set the specified operation mode
    public static void setSuspended(boolean suspendedArg)
    {
        suspended = suspendedArg;
    }
    //----------------------------------------------------------------------|
    // package-scoped methods                                               |
    //----------------------------------------------------------------------|
    static DesignForm getActiveContext()
    {
        return context;
    }
    //----------------------------------------------------------------------|
    // private methods                                                      |
    //----------------------------------------------------------------------|

    // xor decoding of the encoded string constants
    private static String decodeText(String t)
    {
        char[] b=t.toCharArray();
        for(int i=0,l=b.length;i<l;i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 13;
                    break;
            }
            b[i]^=key;
        }
        return new String(b);
    }
}
