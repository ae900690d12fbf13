/*
 * Records one insertion or removal of a design component, together with its parent, layout
 * constraints and position, so the change can be replayed in either direction. The constructor
 * captures the starting state through restoreState(true). undo and redo each call createComponent
 * or removeComponent, chosen by isAdd, then revalidate the affected containers and update
 * selection and handles. createComponent puts the Swing component into parentContainer and, when
 * the target is a different object, puts the target into parentObj; it also registers names and
 * constraints and hands a ComponentDefinition to the form builder. removeComponent first
 * recaptures the index, previous-sibling name and constraints so that a later createComponent can
 * put the component back in the same place; nested child edits are undone before this edit and
 * redone after it.
 */
package com.garrino.guibuilder;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.PopupMenu;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.garrino.log.Log;

/**
 * Undoable edit that adds a component to, or removes it from,
 * the graphical document.
 */
public class ComponentEdit extends ChangeEdit
                           implements  ChildHolder, Serializable
{  
  //  The container
  Container parentContainer;
  
  //  The object corresponding to the container
  Object parentObj;
  
  //  The component
  Component component;
  
  //  The target object
  Object target;
  
  //  The original component
  Component originalComponent;
  
  //  The original target obj
  Object originalTarget;
  
  //  Current state
  Object state;
  
  //  Selection
  HashSet selection;
  
  //  The original container
  Container originalContainer;
  
  //  The peer looked up for the component
  Component peerComponent;
  
  //  For Container's the layout name
  String layoutDescriptor;
  
  /**
   * Labels set through setLabels; when non-null they take precedence over the defaults chosen by
   * isAdd.
   */
  String undoName;
  String redoName;
  /**
   * Registered name of the sibling just before the component; null means insert at the front, and
   * an empty string means no position, so the component is appended.
   */
  String previousName;
  /**
   * Set only by setPreviousName; while false, an add edit appends instead of looking up
   * previousName.
   */
  boolean hasPreviousName;
  /**
   * Direction of the edit: when true, redo creates the component and undo removes it, and the
   * reverse when false.
   */
  boolean isAdd;
  int insertIndex;            //  The index into the container for where the component was inserted
  /**
   * Differs from insertIndex only when target is not the component and lives in parentObj; -1
   * means append.
   */
  int targetIndex;            //  The index into the parent where the target was inserted
  Object savedConstraints;    //  The object that the component was added as
  Object constraints;         //  My layout constraints, may be a name reference or string
  String constraintsString;   //  A string description of the constraints for my peer
  /**
   * Only stored and read through setSuppressed and isSuppressed here.
   */
  boolean suppressed;
  boolean setPreferredSize;
  /**
   * Passed negated to removeChild and rmComponent, and stops a redone add from being linked into
   * history.
   */
  boolean discardOnRemove;
  /**
   * Model used for selection handles, linking this edit as a child, resolving target parents and
   * setting grid constraints.
   */
  ComponentModel history;
  ChildHolder parentCommand;    //  Original parent model
    
  public ComponentEdit(DesignForm ctx, ComponentModel model, ChildHolder parentCmd, Container cont, 
                       Object parentObj, Component comp, Object obj, boolean isadd,
                       boolean isSignificant, boolean setpreferredSize) 
  {
    super(ctx);
    history = model;
    parentCommand = parentCmd;
    // Current and original values are both stored so getOriginalComponent and getOriginalTarget
    // keep returning the construction-time objects after the setters replace component or target.
    parentContainer = cont;
    originalContainer = cont;
    component = comp;
    originalComponent = comp;
    this.parentObj = parentObj;
    target = obj;
    originalTarget = obj;
    isAdd = isadd;
    this.setPreferredSize = setpreferredSize;
    // -1 is the append position; restoreState below replaces it with a captured or computed index.
    insertIndex = -1;
    targetIndex = -1;
    savedConstraints = null;
    constraintsString = null;
    constraints = null;
    undoName = null;
    redoName = null;
    previousName = null;
    hasPreviousName = false;
    peerComponent = null;
    selection = null;
    significant = isSignificant;
    suppressed = false;
    discardOnRemove = false;
    // For an add, this computes the insert position from previousName; for a remove, it captures
    // the live position and constraints.
    restoreState(true);
  }
    
  public void setDiscardOnRemove(boolean val)
  {
    discardOnRemove = val;
  }
  
  /**
   * With reparent true, a Box.Filler parent is first swapped for its real parent; then either the
   * live position is captured (remove, or reparent false) or a target position is computed from
   * previousName (add).
   */
  private void restoreState(boolean reparent)
  {
    if (reparent)
    {
      ComponentLookup lookup = ComponentLookup.getInstance();
      if (parentObj instanceof Box.Filler)
      {
        // parentCommand must be a ComponentTreeModel on this path; the Swing container is then
        // recreated for the resolved parent object.
        parentObj = ((ComponentTreeModel)parentCommand).getParentObject(parentObj);
        parentContainer = (Container)lookup.getOrCreateComponent(document, parentObj);
      }
    }
    int count = 0;
    if (parentContainer != null)
    {
      count = parentContainer.getComponentCount();
    }
    savedConstraints = null;
    constraints = null;
    ComponentLookup lookup = ComponentLookup.getInstance();
    peerComponent = (Component)lookup.lookupComponent(component);
    // This branch is used for removal, and also for every call from removeComponent, because
    // reparent is then false.
    if (!isAdd || !reparent)
    {
      constraints = names.getValue(target);
      savedConstraints = constraints;
      insertIndex = PathResolver.indexOfComponent(parentContainer, component);
      targetIndex = insertIndex;
      
      //  find the postion of the new component in the container
      if (target != component && target instanceof Component && parentObj instanceof Container)
      {
        targetIndex = PathResolver.indexOfComponent((Container)parentObj, (Component)target);
      }
      
      //  find component that this component was added after in the container
      previousName = null;
      // Example: insertIndex 3 gives previousName the registered name of the original object at
      // index 2; index 0 leaves previousName null, which an add later reads as insert at the
      // front.
      if (insertIndex == -1)
      {
        //  Out of container
        previousName = "";
      }
      else if (insertIndex > 0 && parentContainer instanceof Container)
      {
        int idx = insertIndex - 1;
        Object prevPeer = null;
        Object obj = lookup.getOriginalObject(parentContainer.getComponent(idx));
        previousName = names.getRegisteredName(obj);
      }
    }
    else
    {
      //  This is .add, find out after where in the target container to place it
      insertIndex = -1;
      targetIndex = -1;
      if (hasPreviousName)
      {
        if (previousName == null)
        {
          insertIndex = 0;
          targetIndex = 0;
        }
        else if (previousName.equals(""))
        {
          insertIndex = -1;
          targetIndex = -1;
        }
        else
        {
          // A name that no longer resolves falls back to inserting at the front.
          Object previousObj = names.getComponent(previousName);
          insertIndex = -1;
          targetIndex = -1;
          if (previousObj == null)
          {
            insertIndex = 0;
            targetIndex = 0;
          }
          else
          {
            // Ensures the previous sibling has a Swing component before its index is looked up.
            lookup.getOrCreateComponent(document, previousObj);
            int idx = parentObj instanceof Container ? PathResolver.indexOfComponent((Container)parentObj, (Component)previousObj) : -1;
            // Example: previous sibling at index 2 of 5 children gives targetIndex 3; if it is the
            // last child, both indices stay -1 and the component is appended.
            if (parentObj instanceof Container && idx < ((Container)parentObj).getComponentCount() - 1)
            {
              targetIndex = idx+1;
              insertIndex = targetIndex;
            }
            
            //  insert index is always for the container, not for the 
            //  insets, icon group or decoration
            if (parentObj != parentContainer || component != target)
            {
              // When component and target sit in different containers, insertIndex is recomputed
              // from the component's own position in parentContainer.
              idx = PathResolver.indexOfComponent(parentContainer, component);
              if (parentContainer != null && idx < parentContainer.getComponentCount() - 1)
              {
                insertIndex = idx+1;
              }
            }  
          }
        }
      }
      else
      {
        insertIndex = -1;
        targetIndex = -1;
        previousName = "";
      }  
    }
    // layoutDescriptor keeps the registered name of a container target's layout so createComponent
    // can register it again.
    presentationName = names.getRegisteredName(target);
    layoutDescriptor = null;
    if (target instanceof Container)
    {
      layoutDescriptor = names.getRegisteredName(((Container)target).getLayout());
    }
  }

  
  public void setLabels(String undo, String redo)
  {
    undoName = undo;
    redoName = redo;
  }
  
  public String getPreviousName()
  {
    return previousName;
  }
  
  public void setPreviousName(String name, boolean suppressSelect)
  {
    // With suppressSelect true the name is only stored; otherwise a null name keeps the current
    // previousName, and the indices are recomputed through restoreState(true).
    hasPreviousName = true;
    if (suppressSelect)
    {
      previousName = name;
    }
    else
    {
      if (name != null)
      {
        previousName = name;
      }
      restoreState(true); 
    }
  }
  
  public void undo() throws CannotUndoException
  {
    // alive is reset before work so that a failure inside createComponent can clear it.
    document.getGlassPane().close();
    CannotUndoException result = null;
    alive = true;
    //  Event handler changes
    undoChildren();
    
    if (isAdd)
    {
      removeComponent();
      // Selection is resynced only for a top-level edit that is not applied; if nothing is left
      // selected, the history model selects the container.
      if (!nested && !applied)
      {
        ComponentModel.syncSelection(false, false);
        if (ComponentModel.selectionCount() == 0)
        {
          history.selectContainerIfEmpty();
        }
      }
    }
    else
    {
      //  Reverse all of the rest of the edit
      createComponent();
      try
      {
        // createComponent clears alive on failure; the CannotUndoException is not a
        // GUICmdException, so it reaches the caller.
        if (!alive)
        {
          throw new CannotUndoException();
        }
       // Generated properties are written only while the model is not busy.
       if (!ComponentModel.isBusy())
       {
         document.getFormUpdater().writeProperties(target);
       }
      }
      catch (GUICmdException ex)
      {
        Log.logError(decryptString("") +
                     names.getRegisteredName(target));
        Log.logException(ex);
      }
    } 
    // Revalidation makes the layout reflect the change; parentObj is also revalidated when the
    // target lives there separately.
    if (parentContainer != null)
    {
      parentContainer.invalidate();
      parentContainer.validate();
      parentContainer.repaint();
    }
    if (target != component && parentObj instanceof Container)
    {
      ((Container)parentObj).invalidate();
      ((Container)parentObj).validate();
    }
    // A top-level removal being undone is linked back into the history model; every other case
    // only refreshes handles.
    if (nested || setPreferredSize || isAdd || applied)
    {
      history.refreshHandles();
    }
    else
    {
      history.linkChild(this, false);
    }
    document.getGlassPane().selectFirstIfNone();
  }
  
  public void redo() throws CannotRedoException
  {
    CannotRedoException result = null;
    alive = true;
    try
    {
      document.getGlassPane().close();
      if (isAdd)
      {
        createComponent();
        try
        {
          if (!alive)
          {
            throw new CannotRedoException();
          }
          if (!ComponentModel.isBusy())
          {
            document.getFormUpdater().writeProperties(target);
          }
        }
        catch (GUICmdException ex)
        {
          Log.logError(decryptString("") + 
                       names.getRegisteredName(target));
          Log.logException(ex);
        }
      }
      else
      {
        // The component is removed and then deselected before the selection is resynced.
        removeComponent();
        
        //  Deselect the form element
        ComponentModel.removeSelection(component);
        
        
        //  Resync
        if (!nested && !applied)
        {
          ComponentModel.syncSelection(false, false);
        }
      }
      if (parentContainer != null)
      {
        parentContainer.invalidate();
        parentContainer.validate();
        parentContainer.repaint();
      }
      if (target != component && parentObj instanceof Container)
      {
        ((Container)parentObj).invalidate();
        ((Container)parentObj).validate();
      }
      //  Recursive call
      redoChildren();
      
      if (edits.size() == 0 || (nested && getFirst()))
      {
        // Only a recreated component that will not be discarded is linked into the history model.
        if (isAdd && !discardOnRemove && !applied)
        {
          history.linkChild(this, false);
        }
      }
    }
    catch (Exception ex)
    {
      // Any failure during redo is logged, marks the edit dead and is rethrown as
      // CannotRedoException after a first selection is ensured.
      Log.logError(decryptString("") + ex);
      Log.logException(ex);
      result = new CannotRedoException();
      alive = false;
    }
    if (result != null)
    {
      document.getGlassPane().selectFirstIfNone();
      throw result;
    }
    // A final resync and handle refresh run only when the model is not busy and the edit is not
    // applied.
    if (!ComponentModel.isBusy() && !applied)
    {
      //  Resync
      ComponentModel.syncSelection(false, false);
      history.refreshHandles();          
    }
    document.getGlassPane().selectFirstIfNone();
  }
  
  public void die()
  {
  }
  
  public String getUndoPresentationName() 
  { 
    String result = null;
    // Labels from setLabels win; otherwise the label is chosen by the add or remove direction.
    if (undoName != null)
    {
      result = undoName;
    }
    else if (isAdd)
    {
      result = decryptString("");
    }
    else
    {
      result = decryptString("");
    }
    return result; 
  }
  
  
  public String getRedoPresentationName()
  {
    String result = null;
    if (redoName != null)
    {
      result = redoName;
    }
    else if (isAdd)
    {
      result = decryptString("");
    }
    else
    {
      result = decryptString("");
    }
    return result; 
  }
  
  //  ChildHolder Methods  ------------------------------------------
  
  public void linkChild(ChildHolder child, boolean selectOnUndo)
  {
  }
  
  public Vector getChildren()
  {
    Vector result = new Vector();
    // A dead edit reports no children; otherwise the list is the target followed by each child
    // edit's target, in order.
    if (alive)
    {
      result.add(target);
      ChangeEdit ce = null;
      for(Iterator i=edits.iterator();i.hasNext();)
      {
        Object obj = null;
        ce = (ChangeEdit)i.next();
        obj = ce.getTarget();
        result.add(obj);
      }   
    }
    return result;
  }
  
  // Restore the major actors
  public void createComponent()
  {
    // The Swing side is rebuilt first, by the wrapper path, the direct add path or the non-visual
    // path; names, constraints, the builder definition and the layout property are registered
    // after it.
    Log.logIfInfo(decryptString(""));
   
    ComponentLookup lookup = ComponentLookup.getInstance();
    ComponentBuilder builder = document.getFormUpdater();
    // needsWrapper hands the whole insertion to the lookup's insertComponent instead of direct
    // Container.add calls.
    boolean needsWrapper = ComponentLookup.needsWrapperParent(parentContainer, parentObj,
                                                              component, target);
    boolean onPopup = (target instanceof PopupMenu) || (target instanceof JPopupMenu);
    
    //  Sets up the constraints either a PropWrapper, Integer value or 
    //  null
    String containerName = null;
    if (constraints == null || !onPopup)
    {
      containerName = names.getRegisteredName(parentObj);
    }
    // A CardLayout parent with no constraints gets a generated card name, because cards need a
    // name constraint.
    if (constraints == null)
    {
      if (parentObj instanceof Container)
      {
        LayoutManager layout = ((Container)parentObj).getLayout();
        if (layout instanceof CardLayout)
        {
          constraints = names.generateCardName((Component)target, parentContainer);
        }
      }
      
    }
    if (parentContainer != null)
    {
      LayoutManager layout = parentContainer.getLayout();
      // For a CardLayout parentContainer, the card name becomes the saved constraints so the add
      // call below receives it.
      if (layout instanceof CardLayout && savedConstraints == null)
      {
        savedConstraints = constraints;
      }
    }
    //  The parent container is grid bag, it maybe new and be empty 
    //  during a reorder
    boolean isGrid = false;
    if (parentObj instanceof Container)
    {
      LayoutManager l = ((Container)parentObj).getLayout();
      if (l instanceof GridBagLayout)
      {
        // Missing GridBag constraints are seeded from the model's pending grid column and row,
        // which are reset to -1 so they apply to this one creation only; isGrid then sends the
        // constraints through history.
        if (constraints == null)
        {
          GridBagConstraints gc = new GridBagConstraints();
          isGrid = true;
          constraints = gc;
          savedConstraints = gc;
          constraints = gc;
          gc.gridx = ComponentModel.gridColumn;
          ComponentModel.gridColumn = -1;
          gc.gridy = ComponentModel.gridRow;
          ComponentModel.gridRow = -1;
        }
      }
    }
    
    //  Pass the original component to the lookup so it can build a map from
    //  the proxy to the real thing
    if (peerComponent != null)
    {
      // Maps the proxy component to the peer captured in restoreState.
      lookup.addComponentEntry(component, peerComponent);
    }
    
    // PropWrapper constraints are unwrapped before reaching AWT: cstr is for the component and
    // cstr2 is for the target.
    Object cstr = savedConstraints;
    if (savedConstraints instanceof PropWrapper)
    {
      cstr = ((PropWrapper)savedConstraints)._getUnwrappedObj();
    }
    Object cstr2 = constraints;
    if (constraints instanceof PropWrapper)
    {
      cstr2 = ((PropWrapper)constraints)._getUnwrappedObj();
    }
    if (needsWrapper)
    {
      try
      {
        lookup.insertComponent(document, parentContainer, parentObj, component, 
                               target, cstr, targetIndex, presentationName, layoutDescriptor,
                               setPreferredSize);
      }
      catch (Exception ex)
      {
        Log.logError(decryptString("") + ex.getMessage());
        Log.logException(ex);
        // A failed insertion marks the edit dead, which makes undo or redo throw.
        alive = false;
      }
    }
    else if (parentContainer != null && component != null)
    {
      //  This is the most common branch , it has a GUI counterpart
      Log.logIfInfo(decryptString(""));
      ComponentLookup.clampLocation(parentContainer, component);
      int index = insertIndex;
      // The index is clamped to the child count, e.g. insertIndex 7 in a container of 4 becomes 4;
      // -1 passes through and appends.
      if (insertIndex > parentContainer.getComponentCount())
      {
        index = parentContainer.getComponentCount();
      }
      parentContainer.add(component, cstr, index);
      // The preferred size is frozen at the component's current size.
      if (setPreferredSize)
      {
        if (component instanceof JComponent)
        {
          ((JComponent)component).setPreferredSize(component.getSize());
        }
      }
      
      if (component != target)
      {
        //  Force lookup access for this mixed pair
        lookup.registerComponent(component, target);
        // The target is added to parentObj separately only when parentObj is a distinct component
        // other than the form's inner container; parentObj is first resolved through the history
        // model.
        if ((parentObj instanceof Component && 
             parentObj != parentContainer) &&
             parentObj != PathResolver.getInnerContainer(document.getFormContainer()))
        {
          //  Find the proper affected object here for this GUI object
          parentObj = history.resolveTarget(document, (Container)parentObj, (Component)target);
          ComponentLookup.clampLocation((Container)parentObj, (Component)target);
          int idx = targetIndex;
          if (targetIndex > ((Container)parentObj).getComponentCount())
          {
            idx = ((Container)parentObj).getComponentCount();
          }
          ((Container)parentObj).add((Component)target, cstr2, idx);
        }
      }
    }
    else if (component == null)
    {
      //  This is used for objects with no graphic counter part,
      //  for example button models and group elements
      //  Find the proper affected object here for this object
      parentObj = history.resolveTarget(document, parentObj, target);
      // A non-visual target is still added to parentObj when both are AWT types, and a container
      // entry is recorded for later removal.
      if (target instanceof Component &&
          parentObj instanceof Container)
      {
        ComponentLookup.clampLocation((Container)parentObj, (Component)target);
        int idx = targetIndex;
        if (idx > ((Container)parentObj).getComponentCount())
        {
          idx = ((Container)parentObj).getComponentCount();
        }
        ((Container)parentObj).add((Component)target, cstr2, idx);
      }
      lookup.addContainerEntry(target, parentObj);
    }
    //  Register the relationships for later reverse lookup
    if (!needsWrapper)
    {
      Log.logIfInfo(decryptString(""));
      //  Resolve the original object
      names.registerNamed(target, parentObj, presentationName);
      if (constraints != null)
      {   
        if (isGrid)
        {
          history.setValue(target, constraints, null, true, false, true);
        }          
        names.setValue(target, constraints);
        if (constraintsString != null)
        {
          names.registerNamed(constraints, target, 
                                  constraintsString);
        }
      }
      // The layout is registered again under its captured name only when the target's class
      // permits it.
      if (layoutDescriptor != null)
      {
        //  Restore the layout descriptor to the component
        if (BuilderDefaults.isPermitted(decryptString(""), target.getClass()))
        {
          LayoutManager layout = ((Container)target).getLayout();  
          names.registerNamed(layout, target, layoutDescriptor);
        }
      }
      // Popup items that already have constraints skip the builder definition; their constraints
      // are applied as menu items below instead, so they must be an ItemHandle there.
      if (constraints == null || !onPopup)
      {
        //  Add to the manifest *.java
        String compName = names.getRegisteredName(target);
        //  Put the setter in the code gen initBody
        ComponentDefinition defn = new ComponentDefinition(compName, 
                                                           target.getClass().getName(), 
                                                           containerName, previousName,
                                                           cstr2, null, null, null);
        // The definition type is the registered name of the constraints object.
        defn.type = names.getRegisteredName(constraints);
        builder.createObj(defn);
        builder.addComponent(defn);
      }
      
      //  Constraint updates are handled as properties
      if (onPopup && constraints != null)
      {
        Log.logIfInfo(decryptString(""));
        SlickBuilderMain.getInstance().getOrCreateHandler(document, target, parentObj, true)
            .applyItems((ItemHandle)constraints);
      }
    }
    else if (isGrid)
    {
      //  It is grid bag and not the default form
      history.setValue(target, constraints, null, true, false, true);
    }
    //  Set the layout manager last 
    if (target instanceof Container)
    {
      LayoutManager mgr = ((Container)target).getLayout();
      if (mgr != null)
      {
        names.setProperty(target, decryptString(""), mgr);
      }
    }
    // A StateToggle on the component, or on its looked-up counterpart, is activated;
    // removeComponent deactivates it.
    if (component instanceof StateToggle)
    {
      ((StateToggle)component).activate();
    }
    else
    {
      //  Very possible that the component is not the target in a nested
      //  action
      Object obj = lookup.lookupComponent(component);
      if (obj instanceof StateToggle)
      {
        ((StateToggle)obj).activate();  
      }  
    }
  }
  
  //  Remove a component from the GUI builder's recognized list
  public void removeComponent()
  {
    // This path uses needsDirectWrapper, not the needsWrapper test used by createComponent.
    ComponentLookup lookup = ComponentLookup.getInstance();
    boolean needsWrapper = ComponentLookup.needsDirectWrapper(parentContainer, parentObj, 
                                                              component, target);
    // Recapturing position, previous name and constraints before removal lets a later
    // createComponent restore them; with no parentContainer, the values captured earlier are kept.
    if (parentContainer != null)
    {
      restoreState(false);
    }
    // A constraints name is kept only for a registered PropWrapper, so createComponent can
    // register it again.
    if (constraints instanceof PropWrapper && 
        names.isRegistered(constraints))
    {
      constraintsString = names.getRegisteredName(constraints);
    }
    else
    {
      constraintsString = null;
    }
    if (needsWrapper)
    {
      try
      {
        // Removal is delegated, with !discardOnRemove and applied passed on; a failure marks the
        // edit dead.
        lookup.removeChild(document, parentContainer, parentObj, component, target,
                           !discardOnRemove, applied);
      }
      catch (Exception ex)
      {
        Log.logException(ex);
        alive = false;
      } 
    }
    else if (parentContainer != null && component != null)
    {
      //  This is the most common branch , it has a GUI counterpart
      parentContainer.remove(component);
      // A target held separately in parentObj is removed from it as well.
      if (parentObj != parentContainer &&
          target != component && (parentObj instanceof Container && target instanceof Component))
      {
        ((Container)parentObj).remove((Component)target);
      }
    }
    // The lookup entry and selection for the component are dropped in every path.
    if (component != null)
    {
      ComponentLookup.getInstance().unregisterComponent(component);
      ComponentModel.removeSelection(component);
    }
    
    //  Remove from parsed objects 
    if (constraints != null && names.isRegistered(constraints))
    {
      names.unregister(constraints, target);
    }
    if (!needsWrapper)
    {
      // With no Swing component, the target is removed from parentObj and its container entry
      // cleared by hand.
      if (component == null)
      {
        //  Manually remove the constraint member
        if (parentObj instanceof Container && target instanceof Component)
        {
          Container cont = (Container)parentObj;
          cont.remove((Component)target);
        }
        lookup.removeContainerEntry(target, parentObj);
      }
      // The name registration and the builder entry are removed; !discardOnRemove is passed to
      // rmComponent.
      names.unregister(target, parentObj);
      //  Remove from manifest 
      document.getFormUpdater().rmComponent(presentationName, !discardOnRemove);
    }
    if (component instanceof StateToggle)
    {
      ((StateToggle)component).deactivate();
    }
    else
    {
      //  Very possible that the component is not the target in a nested
      //  action
      Object obj = lookup.lookupComponent(component);
      if (obj instanceof StateToggle)
      {
        ((StateToggle)obj).deactivate();  
      }  
    }
  }  
  //  Get/Set Logic ------------------------------------------------
  
  public Object getTarget()
  {
    return target;
  }
  
  public void setTarget(Object newVal)
  {
    // The component is re-derived from the new target; menu bars and popups then take a captureAll
    // snapshot as their constraints, and the presentation name follows the new target.
    if (newVal != target)
    {
      target = newVal;
      component = ComponentLookup.getInstance().getOrCreateComponent(document, target);
      //  reset uses the constraint property for the menu
      if (ComponentUtil.isMenuElement(target) && 
          ComponentUtil.isMenuBarOrPopup(target))
      {
        MenuTreeDialog handler = SlickBuilderMain.getInstance().getOrCreateHandler(document, target, parentObj, true);
        try
        {
          savedConstraints = handler.captureAll(target);
          constraints = savedConstraints;
        }
        catch (GUICmdException ex)
        {
          Log.logError(decryptString(""));
          Log.logException(ex);
        }
      }   
      presentationName = names.getRegisteredName(target);

    }
  }
  
  public Component getComponent()
  {
    return component;
  }
  
  public void setComponent(Component newVal)
  {
    // The target is re-derived as the original object behind the new component.
    if (newVal != component)
    {
      component = newVal;
      target = ComponentLookup.getInstance().getOriginalObject(component);
    }
  }
  
  public Component getOriginalComponent()
  {
    return originalComponent;
  }
  
  public Object getOriginalTarget()
  {
    return originalTarget;
  }
  
  public Container getParentContainer()
  {
    return parentContainer;
  }
  
  public void setParentContainer(Object newVal)
  {
    if (newVal != parentContainer)
    {
      // A non-Container value clears parentContainer, while parentObj is mapped back to its
      // original object.
      if (newVal instanceof Container)
      {
        parentContainer = (Container)newVal;
      }
      else
      {
        parentContainer = null;
      }
      parentObj = ComponentLookup.getInstance().getOriginalObject(newVal);
    }
  }
  
  public Object getParentObj()
  {
    return parentObj;
  }
  
  public void setParentObj(Object newVal)
  {
    if (newVal != parentObj)
    {
      parentObj = newVal;
      // The Swing container is looked up or created for the new parent object.
      parentContainer = (Container)ComponentLookup.getInstance().getOrCreateComponent(document, parentObj);
    }
  }
  
  public void setDocument(DesignForm ctx)
  {
    // The new context is also pushed into each of the four held objects that are ContextAware.
    super.setDocument(ctx);
    if (target instanceof ContextAware)
    {
      ((ContextAware)target)._setContext(ctx);
    }
    if (parentObj instanceof ContextAware)
    {
      ((ContextAware)parentObj)._setContext(ctx);
    }
    if (component instanceof ContextAware)
    {
      ((ContextAware)component)._setContext(ctx);
    }
    if (parentContainer instanceof ContextAware)
    {
      ((ContextAware)parentContainer)._setContext(ctx);
    }
    
  }
  
  public void setSuppressed(boolean state)
  {
    suppressed = state;
  }
  
  public boolean isSuppressed()
  {
    return suppressed;
  }
  
  public void setState(Object state) 
  {
    this.state = state;
  }
  
  public Object getState()
  {
    return state;
  }
  
  public void setSelection(Set sel)
  {
    // The given set is copied, so later changes to it do not affect this edit.
    if (selection == null)
    {
      selection = new HashSet(sel);
    }
    else
    {
      selection.clear();
      selection.addAll(sel);
    }
  }
  
  public Set getSelection()
  {
    return selection;
  }
  
  public void setConstraints(Object newVal)
  {
    // Both constraint fields get the value; constraintsString is updated only when the value is
    // registered, otherwise the previous string remains.
    savedConstraints = newVal;
    constraints = newVal;
    if (names.isRegistered(newVal))
    {
      constraintsString = names.getRegisteredName(savedConstraints);
    }
  }
  
  public Object getConstraints()
  {
    return constraints;
  }
  
  public void setDirection(int val)
  {
    // Both indices take the same value, so target and component are placed at one position.
    targetIndex = val;
    insertIndex = targetIndex;
  }
  
  
  /**
   * XOR-decodes an obfuscated string literal.
   * @param source The encoded string
   * @return The decoded string
   */
  private static String decryptString(String source)
  {
    // Each character is XORed with a key chosen by index mod 5; e.g. index 7 gives 7 % 5 = 2 and
    // key 29. XOR is its own inverse, so applying the method twice returns the input.
    char[] result = source.toCharArray();
    for (int i = 0, length = result.length; i < length; i++)
    {
      int key = 0;
      switch (i % 5)
      {
        case 0:
          key = 41;
          break;
        case 1:
          key = 31;
          break;
        case 2:
          key = 29;
          break;
        case 3:
          key = 20;
          break;
        default:
          key = 68;
      }
      result[i] ^= key;
    }
    return new String(result);
  }

}


/* End of ComponentEdit.java */
