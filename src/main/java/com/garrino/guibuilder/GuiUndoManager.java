/*
 * Extends Swing's UndoManager so that undoing a component edit also posts an inverse edit and
 * restores the target's properties and bounds. Undone edits are also kept on a separate redoStack.
 * undo pushes the next ComponentEdit onto redoStack, builds and posts the inverse edit, runs the
 * standard undo, and then copies the selected properties over from the original target.
 * rebindEdits moves the stored edits onto newly cloned objects, and updateEdits points them at a
 * new document and container. Each stored edit is cast to ComponentEdit without a check.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import com.garrino.log.Log;

public class GuiUndoManager extends UndoManager
{
   /**
    * Edits undone through undo; discardAllEdits clears it, and rebindEdits puts its edits back
    * into the edit list.
    */
   Stack redoStack = new Stack();

   public GuiUndoManager()
   {
   }

   /**
    * Returns quietly instead of throwing when nothing can be undone. The inverse edit is built
    * from the state before super.undo runs; ObjectFactory.busy is passed into it and then reset to
    * false.
    */
   public synchronized void undo() throws CannotUndoException 
   {
        ComponentEdit ce = (ComponentEdit)editToBeUndone();
        if (ce == null)
            return;
        redoStack.push(ce);
        DesignForm document = ce.getDocument();
        ComponentEdit undoChange = (ComponentEdit)ChangeEdit.createComponentEdit(document, 
            document.getGlassPane(), document.getSelectionListener(), ce.getParentContainer(), 
            ce.getParentObj(), ce.getComponent(), ce.getTarget(), 
            true, ObjectFactory.busy, false);
        ce.setPreviousName(undoChange.getPreviousName(), true);
        undoChange.setLabels(decodeString(""), decodeString(""));
        undoChange.setDiscardOnRemove(true);
        ObjectFactory.busy = false;
        document.onUndoableEdit(new UndoableChange(this, undoChange));
        super.undo();
        // Transfer properties from the original target to the restored component
        Object parentObj = ce.getParentObj();
        // True only when the parent object is a Container with a layout manager;
        // transferProperties uses it to set one extra label.
        boolean hasLayout = false;
        if (parentObj instanceof Container)
        {
            if (((Container)parentObj).getLayout() != null)
            {
                hasLayout = true;
            }
        }
        transferProperties(ce.getSelection(), ce.getOriginalTarget(), ce.getTarget(), ObjectFactory.getActiveContext(), document, hasLayout);
        Object target = ce.getTarget();
        // Menu elements and non-components get no bounds persisted.
        if ((target instanceof Component) && !ComponentUtil.isMenuElement(target))
        {
            document.getGlassPane();
            ComponentModel.persistBounds(target, null, ((Component)target).getBounds());
        }
   }

    /**
     * For each property name in selection (which must hold Strings), labels it on toForm and reads
     * its value from fromForm. A value that is registered in the source is applied to toForm with
     * its constraints. A failed read is logged and that property skipped. Properties are written
     * once after the loop, and a GUICmdException there is logged rather than thrown.
     */
    protected void transferProperties(Set selection, Object fromForm, Object toForm, DesignForm fromDocument, DesignForm toDocument, boolean hasLayout)
    {
        NameRegistry fromAccess = fromDocument.getCodeGen();
        NameRegistry toAccess = toDocument.getCodeGen();
        Iterator propItor = selection.iterator();
        String propName;
        while (propItor.hasNext())
        {
            propName = (String)propItor.next();
            toAccess.setLabel(toForm, propName);
            // One particular property also sets a second label when the parent has a layout.
            if (propName.equals(decodeString("")) && hasLayout)
            {
                toAccess.setLabel(toForm, decodeString(""));
            }
            Object fromValue = null;
            try
            {
                fromValue = TypeMappedCellEditor.getProperty(fromForm, propName);
            }
            catch (Exception ex)
            {
               Log.logIfWarn(decodeString("")+propName);
               Log.logException(ex);
            }
            if (fromValue != null)
            {
                if (fromAccess.isRegistered(fromValue))
                {
                    Object constraints = fromAccess.getConstraints(fromValue);
                    toDocument.getGlassPane().applyProperty(toForm, null, fromValue, propName, constraints, false);
                }
            }
        }
        try { toDocument.getFormUpdater().writeProperties(toForm); } catch (GUICmdException ex)
        {
            Log.logIfWarn(decodeString(""));
            Log.logException(ex);
        }

    }

    /**
     * The edit that undo would act on next, or null when there is none.
     */
    public ComponentEdit getCurrentEdit()
    {
        return (ComponentEdit)editToBeUndone();
    }

    /**
     * Clears redoStack as well, so it never keeps edits from a discarded history.
     */
    public synchronized void discardAllEdits()
    {
        super.discardAllEdits();
        redoStack.clear();
    }

    /**
     * First returns the undone edits to the list, then gives each edit a clone of its state built
     * in from as its new target, recording old-to-new in translation. A second pass repoints the
     * parents of suppressed edits through that map, and also repoints a TabWrapper target's tab
     * pane. An exception ends the pass it occurs in after logging, so later edits in that pass
     * keep their old values.
     */
    public synchronized void rebindEdits(DesignForm from, DesignForm to)
    {
        HashMap translation = new HashMap();
        while (!redoStack.isEmpty())
            addEdit((UndoableEdit)redoStack.pop());
        Iterator itor = edits.iterator();
        try
        {
            ComponentEdit ce;
            while (itor.hasNext())
            {
                ce = (ComponentEdit)itor.next();
                Object obj1 = ce.getState();
                Object oldObject = ce.getTarget();
                Object oldTransient = ce.getOriginalTarget();
                Object newObject = ObjectFactory.cloneComponent(from, obj1);
                // Copied components are offset from the old target by placeComponent.
                if ((obj1 instanceof Component) && ObjectFactory.isCopied(oldTransient))
                {
                    placeComponent(from, (Component)newObject, (Component)oldObject);
                }
                translation.put(oldObject, newObject);
                ce.setTarget(newObject);
            }
        }
        catch (Exception exc)
        {
            Log.logError(decodeString("")+exc);
            Log.logException(exc);
        }
        try
        {        
           itor = edits.iterator();
           while (itor.hasNext())
           {
              ComponentEdit ce = (ComponentEdit)itor.next();
              Object obj1 = ce.getTarget();
              if (ce.isSuppressed())
              {
                  Object pobj = null;
                  Object oldp = ce.getParentObj();
                  if (oldp!=null)
                  {
                      // A parent with no entry in translation becomes null.
                      pobj = translation.get(oldp);
                      ce.setParentObj(pobj);
                  }
                  if ((obj1 instanceof TabWrapper) && (oldp instanceof JTabbedPane))
                  {
                      ((TabWrapper)obj1)._setParent((JTabbedPane)pobj);
                  }
              }
           }
        }
        catch (Exception exc)
        {
            Log.logError(decodeString("")+exc);
            Log.logException(exc);
        }
    }

    /**
     * Places mutatedComp 15 pixels right and down from transientComp, so (100, 40) becomes (115,
     * 55). When the resolver returns a different component, the location is also applied through a
     * property descriptor, which is null if introspection failed.
     */
    public void placeComponent(DesignForm fromDocument, Component mutatedComp, Component transientComp)
    {
        Point location = transientComp.getLocation();
        location.x += 15;
        location.y += 15;
        mutatedComp.setLocation(location);
        JComponent comp = (JComponent)ObjectFactory.componentResolver.getOrCreateComponent(fromDocument, mutatedComp);
        if (comp != mutatedComp)
        {
            PropertyDescriptor descriptor = null;
            try
            {
                descriptor = new PropertyDescriptor(decodeString(""), mutatedComp.getClass());
            }
            catch (IntrospectionException ie)
            {
                Log.logError(decodeString("")+mutatedComp);
                Log.logException(ie);
            }
            Object[] args = {location};
            ObjectFactory.componentResolver.applyPropertyDescriptor(fromDocument, mutatedComp, comp, descriptor, args);
        }
    }
    /**
     * Sets fromDocument on every edit. Edits whose original component (or original target, when
     * that is null) was copied also get fromContainer as their parent container. An exception ends
     * the loop early after it is logged.
     */
    public void updateEdits(DesignForm fromDocument, Object fromContainer)
    {
        Iterator itor = edits.iterator();
        try
        {
            ComponentEdit ce;
            while (itor.hasNext())
            {
                ce = (ComponentEdit)itor.next();
                Object originalComponent = ce.getOriginalComponent();
                if (originalComponent == null)
                    originalComponent = ce.getOriginalTarget();
                if (ObjectFactory.isCopied(originalComponent))
                {
                    ce.setParentContainer(fromContainer);
                }
                ce.setDocument(fromDocument);
            }
        }
        catch (Exception exc)
        {
            Log.logError(decodeString("")+exc);
            Log.logException(exc);
        }
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String a) 
    {
        // Same XOR scheme as in ComponentTreeModel, with five different constants chosen by index
        // mod 5.
        char[] tempEnc = a.toCharArray();
        int encodeLength = tempEnc.length;
        for(int i = 0; i < encodeLength; ++i) 
        {
            switch(i % 5) 
            {
                case 0:
                    tempEnc[i] = (char) (tempEnc[i]^ 44);
                    break;
                case 1:
                    tempEnc[i] = (char) (tempEnc[i]^ 96);
                    break;
                case 2:
                    tempEnc[i] = (char) (tempEnc[i]^ 49);
                    break;
                case 3:
                    tempEnc[i] = (char) (tempEnc[i]^ 45);
                    break;
                default:
                    tempEnc[i] = (char) (tempEnc[i]^ 62);
            }
        }
        return new String(tempEnc);
    }
}
