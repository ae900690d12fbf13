/*
 * Undoable edit that switches a design form's container between a saved undo container and a saved
 * redo container, each restored together with its key. Undo first undoes nested child edits, then
 * puts the session into move mode and restores the undo container. Redo reverses that order: it
 * restores the redo container first and redoes children last. Either way the session mode is reset
 * before a failure is rethrown as the Swing undo or redo exception, and the edit reports no
 * children of its own.
 */
package com.garrino.guibuilder;

import java.awt.Container;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.garrino.log.Log;

public class ContainerEdit extends ChangeEdit implements com.garrino.guibuilder.ChildHolder {
  ComponentModel session;
  PropertyTableModel2 editState;
  Container undoContainer;
  Container redoContainer;
  String undoKey;
  String redoKey;
  TextCount snapshot;

  public ContainerEdit(final DesignForm document, final ComponentModel session, final Container undoContainer, final Container redoContainer, final String undoKey, final String redoKey) {
    super(document);
    this.session = session;
    this.undoContainer = undoContainer;
    this.redoContainer = redoContainer;
    this.undoKey = undoKey;
    this.redoKey = redoKey;
    this.snapshot = new TextCount();
  }

  /**
   * Any exception from the child edits or the restore is logged with its stack trace and turned
   * into CannotUndoException, but only after resetMode has run, so a failed undo does not leave
   * the session in move mode.
   */
  public void undo() throws CannotUndoException {
    CannotUndoException cuex = null;
    try {
      undoChildren();
      session.startMove();
      document.restoreContainer(undoContainer, undoKey, null);
    }
    catch (Exception ex) {
      Log.logError(decodeText("") + ex.getMessage());
      Log.logException(ex);
      cuex = new CannotUndoException();
    }
    session.resetMode();
    if (cuex != null) {
      throw cuex;
    }
  }

  /**
   * Unlike undo, a failure here is logged only as a message built from the exception, without a
   * separate stack trace entry.
   */
  public void redo() throws CannotRedoException {
    CannotRedoException cuex = null;
    try {
      session.startMove();
      document.restoreContainer(redoContainer, redoKey, null);
      redoChildren();
    }
    catch (Exception ex) {
      Log.logError(decodeText("") + ex);
      cuex = new CannotRedoException();
    }
    session.resetMode();
    if (cuex != null) {
      throw cuex;
    }
  }

  // Implement AbstractUndoableEdit methods
  public void die() {
    // Do NOT send message to superclass
    undoContainer = null;
    // Only the containers, keys and snapshot are released; session, editState and the document
    // reference stay set.
    redoContainer = null;
    undoKey = null;
    redoKey = null;
    snapshot = null;
  }

  public String getUndoPresentationName() {
    return decodeText("");
  }

  public String getRedoPresentationName() {
    return decodeText("");
  }

  public void linkChild(ChildHolder child, boolean keepFocus) {
    // NOP
  }

  /**
   * A fresh empty Vector is built on each call, so a caller that modifies it does not affect this
   * edit.
   */
  public Vector getChildren() {
    return new Vector();
  }

  /**
   * Transforms a string by XOR-ing each character with one of five masks chosen by its index
   * modulo 5; because XOR is its own inverse, applying it twice returns the input.
   */
  private static String decodeText(String s) {
    char[] chars = s.toCharArray();
    int count = chars.length;
    for (int i = 0; i < count; i++) {
      char c = chars[i];
      int mask = 0;
      switch(i%5) {
        case 0:
          mask = 63;
          break;
        case 1:
          mask = 44;
          break;
        case 2:
          mask = 12;
          break;
        case 3:
          mask = 32;
          break;
        default:
          mask = 44;
          break;
      }
      chars[i] = (char)(c^mask);
    }
    return new String(chars);
  }
}
