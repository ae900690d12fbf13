/*
 * Undoable edit that switches a component's wrapper value between an old and a new object through
 * the ComponentModel controller. The label passed along is the presentation name when it is
 * non-empty, or else the registered name of the value being restored, read when the edit is built.
 * Undo restores the children first and then sets the old value; redo sets the new value first and
 * then redoes the children. Both run inside a glass pane update and turn any exception into
 * CannotUndoException or CannotRedoException.
 */
package com.garrino.guibuilder;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.garrino.log.Log;

public class PropertyValueEdit extends ChangeEdit implements ChildHolder
{
  ComponentModel controller;
  PropertyTableModel2 presentation;

  Object component, oldValue, newValue;
  /**
   * Registered names are read once at construction, so later renames do not change them.
   */
  String undoText, redoText;
  String currentText;
  TextCount state;

  public PropertyValueEdit
      (DesignForm document,
      ComponentModel controller,
      Object component,
      Object oldValue,
      Object newValue)
  {
    super(document);

    this.controller = controller;
    this.component = component;
    this.oldValue = oldValue;
    this.newValue = newValue;

    state = new TextCount();
    // Unlike the base constructor, this one needs a non-null document.
    NameRegistry names = document.getCodeGen();
    undoText = names.getRegisteredName(this.oldValue);
    redoText = names.getRegisteredName(this.newValue);
    currentText = null;
  } // PropertyValueEdit

  public void undo() throws CannotUndoException
  {
    CannotUndoException cEx = null;
    try {
      document.getGlassPane().beginUpdate();
      // Example: with the presentation name set to "Border" that text is used; left as the empty
      // string from the base constructor, undoText is used.
      currentText = ((presentationName != null) &&
       (presentationName.length() > 0)) ? presentationName : undoText;

      undoChildren();
      controller.setWrapperValue
        (component, oldValue, currentText, true /*fromUser*/, true /*updEditor*/);
      // Relinks the edit when it has no children, or when it is nested and its parent marked it
      // first; a top-level edit holding two children is not relinked here.
      if ((edits.size() == 0) || (nested && getFirst())) {
        controller.linkChild(this, false /*undelete*/);
      }
    }
    catch (Exception ex) {
      Log.logError(xorDecode("") + ex.getMessage());
      Log.logException(ex);
      cEx = new CannotUndoException();
    }
    document.getGlassPane().endUpdate();
    if (cEx != null) throw cEx;
  }

  public void redo() throws CannotRedoException
  {
    CannotRedoException cEx = null;
    try {
      document.getGlassPane().beginUpdate();
      currentText = ((presentationName != null) &&
       (presentationName.length() > 0)) ? presentationName : redoText;

      controller.setWrapperValue
        (component, newValue, currentText, true /*fromUser*/, true /*updEditor*/);
      redoChildren();
      if ((edits.size() == 0) || (nested && getFirst())) {
        controller.linkChild(this, false /*undelete*/);
      }
    }
    catch (Exception ex) {
      Log.logError(xorDecode("") + ex);
      Log.logException(ex);
      cEx = new CannotRedoException();
    }
    document.getGlassPane().endUpdate();
    if (cEx != null) throw cEx;
  }

  /**
   * Releases the held values but, unlike the base die, keeps the child list.
   */
  public void die()
  {
    component = null;
    oldValue = null;
    newValue = null;
    state = null;
  }

  /**
   * Both labels come from xorDecode of a constant and do not depend on the edit's values or
   * presentation name.
   */
  public String getUndoPresentationName()
  {
    return xorDecode("");
  }

  public String getRedoPresentationName()
  {
    return xorDecode("");
  }

  public void linkChild(ChildHolder child, boolean undelete) { }

  /**
   * Always a single-element vector holding the edited component.
   */
  public Vector getChildren()
  {
    Vector result = new Vector(1);
    result.addElement(component);
    return result;
  } // getChildren

  /**
   * Same scheme as in GroupMembershipEdit, with this class's own five keys.
   */
  private static String xorDecode(String data) {
    char[] ca = data.toCharArray();
    for (int i = 0, count = ca.length; i < count; i++) {
      switch (i % 5) {
      case 0: ca[i] ^= 'b'; break;
      case 1: ca[i] ^= '~'; break;
      case 2: ca[i] ^= '{'; break;
      case 3: ca[i] ^= '$'; break;
      default: ca[i] ^= 11; break;
      }
    }
    return new String(ca);
  }
}
