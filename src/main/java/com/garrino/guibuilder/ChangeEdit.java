/*
 * Base undoable edit for a design form that holds the form, its name registry and an ordered list
 * of child edits, with static factories that build the concrete edit subclasses. Children join
 * only through addEdit, which takes non-significant edits and marks ChangeEdit children as nested.
 * undoChildren walks the list from last to first and redoChildren from first to last, so
 * subclasses call them around their own change, since the base undo and redo do nothing. On
 * serialization the form is also written as its file path and looked up again by that path when
 * read back.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import com.garrino.log.Log;

public class ChangeEdit implements UndoableEdit, Serializable
{
  /**
   * Defaults to true; an enclosing edit's addEdit only absorbs this edit when it is false.
   */
  boolean significant = true;
  boolean refresh;

  /**
   * Replaced after deserialization by the form found through the file path that writeObject
   * appends.
   */
  DesignForm document;
  /**
   * Taken from document.getCodeGen(); stays null while no form is set, until setDocument or
   * readObject supplies one.
   */
  NameRegistry names;

  String presentationName;

  /**
   * Both child loops cast each element to ChangeEdit, so every entry must be one when children are
   * undone or redone.
   */
  Vector edits = new Vector();

  /**
   * nested is set by the enclosing edit's addEdit; first is set by undoChildren or redoChildren on
   * the child they reach last.
   */
  protected boolean nested;
  protected boolean first;
  protected boolean applied;
  protected boolean alive;

  /**
   * The registry is fetched only when a form is given, so a null form leaves names null.
   */
  public ChangeEdit(DesignForm doc)
  {
    presentationName = new String();
    nested = false;
    first = false;
    alive = true;
    document = doc;
    if (document != null) names = document.getCodeGen();
    applied = false;
  }

  /**
   * Leaves document and names null until setDocument or readObject fills them.
   */
  protected ChangeEdit()
  {
    this(null);
  }

  public static ChangeEdit createPropertyEdit
      (DesignForm document,
      ComponentModel controller,
      GuiTableModel pModel,
      Object component,
      PropertyDescriptor property,
      Object[] oldValue,
      Object[] newValue,
      boolean isWrapper,
      ConstraintWrapper parentWrapper)
  {
    return new PropertyEdit(document, controller, pModel, component,
      property, oldValue, newValue, isWrapper, parentWrapper);
  }

  public static ChangeEdit createComponentEdit
      (DesignForm document,
      ComponentModel controller,
      ChildHolder parentWrapper,
      Container parent,
      Object child,
      Component referenceChild,
      Object wrapper,
      boolean isWrapper,
      boolean isAdd,
      boolean undelete)
  {
    return new ComponentEdit(document, controller, parentWrapper, parent,
        child, referenceChild, wrapper, isWrapper, isAdd, undelete);
  }

  public static ChangeEdit createContainerEdit
      (DesignForm document,
      ComponentModel controller,
      ComponentTreeModel model,
      Container parent,
      Object newParent,
      Object oldParent,
      Object child,
      Object childWrapper,
      boolean undelete)
  {
    return new TreeMoveEdit
      (document, controller, model, parent, newParent, oldParent, child,
       childWrapper, undelete);
  }

  public static ChangeEdit createBoundsEdit
      (DesignForm document,
      ComponentModel controller,
      Component parent,
      Object targetItem,
      Rectangle oldBounds,
      Rectangle newRect,
      boolean addToUndoBuffer)
  {
    return new BoundsEdit
      (document, controller, parent, targetItem, oldBounds, newRect,
       addToUndoBuffer);
  }

  public static ChangeEdit createConstraintEdit
      (DesignForm document,
      ComponentModel controller,
      Object targetItem,
      Object oldItem,
      Object newItem)
  {
    return new PropertyValueEdit
      (document, controller, targetItem, oldItem, newItem);
  }

  public static ChangeEdit createResourceEdit
      (DesignForm document,
      ComponentModel controller,
      EventHandlerTableModel evtModel,
      Object object,
      HandlerCommand handler,
      String oldHandler,
      String linkedObject)
  {
    return new ValueChangeEdit
      (document, controller, evtModel, object, handler, oldHandler,
      linkedObject);
  }

  public static ChangeEdit createNameEdit
      (DesignForm document,
      ComponentModel controller,
      Object object,
      String oldName,
      String newName)
  {
    return new RenameEdit(document, controller, object, oldName, newName);
  }

  /**
   * Delegates to createContainerEdit and so yields a TreeMoveEdit; the six-argument overload below
   * builds a ContainerEdit instead.
   */
  public static ChangeEdit createMoveEdit(DesignForm document, ComponentModel controller, ComponentTreeModel model,
      Container parent, Object newParent, Object oldParent, Object child, Object childWrapper, boolean undelete)
  {
    return createContainerEdit(document, controller, model, parent, newParent, oldParent, child, childWrapper, undelete);
  }

  public static ChangeEdit createMoveEdit
      (DesignForm document,
      ComponentModel controller,
      Container parent,
      Container targetWrapper,
      String fieldName,
      String parentName)
  {
    return new ContainerEdit
      (document, controller, parent, targetWrapper, fieldName, parentName);
  }

  public static ChangeEdit createReparentEdit
      (DesignForm document,
      MenuTreeDialog drawingPane,
      ItemHandle oldSnapshot,
      ItemHandle newSnapshot)
  {
    return new LayoutEdit(document, drawingPane, oldSnapshot, newSnapshot);
  }

  public static ChangeEdit createUnparentEdit
      (DesignForm document,
      MenuTreeDialog drawingPane,
      ItemHandle oldSnapshot,
      ItemHandle newSnapshot)
  {
    return new SnapshotRestoreEdit
      (document, drawingPane, oldSnapshot, newSnapshot);
  }

  public static ChangeEdit createGroupEdit
      (DesignForm document,
      Object newGroup,
      Object oldGroup,
      Object component,
      boolean significant,
      boolean buttonGroup)
  {
    return new GroupMembershipEdit
      (document, newGroup, oldGroup, component, significant, buttonGroup);
  }

  /**
   * Only non-significant edits are absorbed: they are appended and, if ChangeEdits, flagged
   * nested, and true tells the caller they were taken. A significant edit returns false and stays
   * a separate entry for the caller.
   */
  public boolean addEdit(UndoableEdit anEdit)
  {
    boolean result = false;
    if (!anEdit.isSignificant()) {
      edits.addElement(anEdit);
      if (anEdit instanceof ChangeEdit)
        ((ChangeEdit)anEdit).nested = true;
      result = true;
    }
    return result;
  }

  public boolean getFirst() { return first; }
  protected void setFirst(boolean value) { first = value; }

  /**
   * Unlike the constructor this calls getCodeGen unconditionally, so doc must not be null.
   */
  public void setDocument(DesignForm doc)
  {
    document = doc;
    names = document.getCodeGen();
  }
  public DesignForm getDocument() { return document; }

  /**
   * Stores the flag in applied.
   */
  public void setRecordOnly(boolean value) { applied = value; }

  public void setPresentationName(String name)
  {
    presentationName = name;
  }

  /**
   * Reverse order undoes later changes before earlier ones; with three children the order is 2, 1,
   * 0, and child 0 is marked first just before its undo. Null entries are skipped.
   */
  public void undoChildren() throws CannotUndoException
  {
    for (int i = edits.size() - 1; i >= 0; i--) {
      ChangeEdit anEdit = (ChangeEdit)edits.get(i);
      if (anEdit != null) {
        if (i == 0) anEdit.setFirst(true);
        anEdit.undo();
      }
    }
  }

  /**
   * No-op; subclasses do the actual reversal.
   */
  public void undo() throws CannotUndoException { }

  public boolean canUndo()
  {
    return true;
  }

  /**
   * Never merges with a following edit.
   */
  public boolean replaceEdit(UndoableEdit anEdit)
  {
    return false;
  }

  /**
   * Forward order replays changes as recorded; with three children the order is 0, 1, 2, and child
   * 2 is marked first before its redo.
   */
  public void redoChildren() throws CannotRedoException
  {
    int size = edits.size();
    for (int i = 0; i < size; i++) {
      ChangeEdit anEdit = (ChangeEdit)edits.get(i);
      if (anEdit != null) {
        if (i == size - 1) anEdit.setFirst(true);
        anEdit.redo();
      }
    }
  }

  public void redo() throws CannotRedoException { }

  public boolean canRedo()
  {
    return true;
  }

  /**
   * Drops the child list without calling die on the children; addEdit and the child loops cannot
   * be used afterwards since edits is null.
   */
  public void die()
  {
    edits.clear();
    edits = null;
    presentationName = null;
  }

  /**
   * Undo and redo share the single presentationName.
   */
  public String getUndoPresentationName()
  {
    return presentationName;
  }

  public String getRedoPresentationName()
  {
    return presentationName;
  }

  public boolean isSignificant()
  {
    return significant;
  }

  public String getPresentationName()
  {
    return presentationName;
  }

  /**
   * Hook for subclasses that keep separate labels; the base class ignores them.
   */
  public void setLabels(String undo, String redo) { }

  /**
   * Routes through setLabels so a subclass override receives both labels.
   */
  public void setPresentationNames(String undo, String redo) { setLabels(undo, redo); }

  public Object getTarget() { return null; }

  public boolean isAlive() { return alive; }

  /**
   * After the default fields the form's file path is written, so document must be set when
   * serializing.
   */
  private void writeObject(ObjectOutputStream stream)
    throws IOException
  {
    stream.defaultWriteObject();
    stream.writeObject(document.getFilePath());
  }

  /**
   * The form is resolved by path; a ClassNotFoundException is logged and rethrown as an
   * IOException, and the registry is refreshed only when a form was found.
   */
  private void readObject(ObjectInputStream stream)
    throws IOException
  {
    try {
      stream.defaultReadObject();

      String filePath = (String)stream.readObject();
      document = DesignForm.findByPath(filePath);
    }
    catch (ClassNotFoundException e) {
      Log.logException(e);
      throw new IOException(e.getMessage());
    }
    if (document != null) names = document.getCodeGen();
  } // readObject
}
