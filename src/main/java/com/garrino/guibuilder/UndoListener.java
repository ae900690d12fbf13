/*
 * Receives undoable edit events, adds each edit to the design form's undo manager, and then
 * refreshes the undo and redo actions. The two actions are static, so every listener instance
 * updates the same pair, and the static getters hand out those shared instances.
 */
package com.garrino.guibuilder;

import javax.swing.AbstractAction;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

class UndoListener implements UndoableEditListener {
  private DesignForm builder;
  private UndoManager manager = new UndoManager();
  private static UndoAction undoAction = new UndoAction();
  private static RedoAction redoAction = new RedoAction();

  // Construct undo listener
  public UndoListener(DesignForm builder) {
    this.builder = builder;
  }

  // Handle edit-occurred event
  // -- this also forces undo/redo action update
  public void undoableEditHappened(UndoableEditEvent e) {
    // The edit goes into the manager returned by the form, and refreshActions runs after each edit
    // is added.
    this.builder.getUndoManager().addEdit(e.getEdit());
    this.builder.getUndoSupport();
    refreshActions();
  }

  public static AbstractAction getUndoAction() {
    return undoAction;
  }

  public static AbstractAction getRedoAction() {
    return redoAction;
  }

  public UndoManager getUndoManager() {
    return manager;
  }

  /**
   * Static, so the shared actions can be updated from any code path; undo is updated before redo.
   */
  public static void refreshActions() {
    undoAction.updateUndoState();
    redoAction.updateRedoState();
  }

  // Package static accessors for the action instances

  static RedoAction getRedoActionImpl() {
    // These return the same static instances as the public getters, typed as the concrete action
    // classes.
    return redoAction;
  }

  static UndoAction getUndoActionImpl() {
    return undoAction;
  }
}
