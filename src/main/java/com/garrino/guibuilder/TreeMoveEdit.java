/*
 * Undoable edit that moves a component between containers in a design form and keeps the component
 * tree model in step. The constructor records the component, both containers and the optional
 * anchor and target, together with their ids from ComponentLookup and the component's current
 * bounds. Undo asks the session to move the component by id into container using the target id,
 * then restores the saved bounds and revalidates both containers; redo moves it into
 * sourceContainer using the anchor id. After a successful move, both reinsert the component's tree
 * node under the destination's node and reorder the children. They refresh handles only for a
 * top-level edit.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.garrino.log.Log;

public class TreeMoveEdit extends ChangeEdit {
  Container container;
  Object sourceContainer;
  Object component;
  /**
   * These ids, not the live objects, are what moveToContainer and the tree lookups receive; die
   * clears the live references but keeps the ids.
   */
  Object componentId;
  Object parentId;
  Object sourceId;
  Object anchor;
  Object target;
  Object anchorId;
  Object targetId;
  ComponentModel session;
  ComponentTreeModel tree;
  /**
   * Bounds at construction time, reapplied by undo after a successful move.
   */
  Rectangle originalBounds;
  TextCount snapshot;

  public TreeMoveEdit(final DesignForm document,
                      final ComponentModel session, final ComponentTreeModel tree,
                      final Container container, final Object sourceContainer,
                      final Object component, final Object anchor,
                      final Object target, final boolean significant) {
    super(document);
    this.session = session;
    this.tree = tree;
    this.container = container;
    this.sourceContainer = sourceContainer;
    this.component = component;
    this.significant = significant;
    this.anchor = anchor;
    this.target = target;
    // The casts require component, sourceContainer, anchor and target to be AWT Components or
    // null; anchorId and targetId stay null when anchor or target is null.
    ComponentLookup lookup = ComponentLookup.getInstance();
    this.componentId = lookup.getOriginalObject((Component)this.component);
    this.parentId = lookup.getOriginalObject(this.container);
    this.sourceId = lookup.getOriginalObject((Component)this.sourceContainer);
    if (this.anchor != null) {
      this.anchorId = lookup.getOriginalObject((Component)this.anchor);
    }
    if (this.target != null) {
      this.targetId = lookup.getOriginalObject((Component)this.target);
    }
    if (this.component instanceof Component) {
      this.originalBounds = ((Component)this.component).getBounds();
    }
    else {
      this.originalBounds = null;
    }
    snapshot = new TextCount();
  }

  public void undo() throws CannotUndoException {
    CannotUndoException cuex = null;
    MutableTreeNode node = null;
    Object target = null ;
    try {
      session.startMove();
      // Child edits are undone after entering move mode but before this component moves.
      undoChildren();
      // Bounds are restored, containers revalidated and the tree node moved only when
      // moveToContainer reports success.
      if (session.moveToContainer(this.document, this.componentId, this.parentId, this.targetId, snapshot, false)) {
        if (this.component instanceof Component && this.originalBounds != null) {
          ((Component)this.component).setBounds(originalBounds);
        }
        if (this.container instanceof Container) {
          // invalidate followed by validate makes each container lay itself out again after the
          // child changed parent.
          this.container.invalidate();
          this.container.validate();
        }
        if (this.sourceContainer instanceof Container) {
          ((Container)this.sourceContainer).invalidate();
          ((Container)this.sourceContainer).validate();
        }
        // Add tree node to new location
        MutableTreeNode componentNode = (MutableTreeNode)tree.getFirstNode(this.componentId);
        MutableTreeNode containerNode = (MutableTreeNode)tree.getFirstNode(this.parentId);
        // A missing node falls back to the tree root. If the component and container nodes end up
        // the same, the exception aborts the undo as CannotUndoException rather than inserting a
        // node into itself.
        if (componentNode == null) {
          componentNode = (MutableTreeNode)tree.getRoot();
        }
        if (containerNode == null) {
          containerNode = (MutableTreeNode)tree.getRoot();
        }
        if (componentNode == containerNode) {
          throw new Exception("");
        }
        tree.removeNodeFromParent(componentNode);
        // The node goes in as the first child of the destination node, and reorderChildren is then
        // called for the same container.
        tree.insertNodeInto(componentNode, containerNode, 0);
        tree.reorderChildren(this.container);
      }
      else if (node != null) {
        tree.removeNodeFromParent(node);
        DefaultMutableTreeNode top = (DefaultMutableTreeNode)tree.getRoot();
        tree.insertNodeInto(node, top, top.getChildCount());
      }
      // Refresh UI when this is top-level move operation
      if (this.edits.size() == 0 || (nested && getFirst())) {
        session.refreshHandles();
        session.refreshIfIdle();
      }
    }
    catch (Exception ex) {
      Log.logError(decodeText("") + ex.getMessage());
      Log.logException(ex);
      cuex = new CannotUndoException();
    }
    // resetMode runs after both success and failure, before the exception is rethrown.
    session.resetMode();
    if (cuex != null) {
      throw cuex;
    }
  }

  /**
   * Mirrors undo but moves the component into sourceContainer with the anchor id. It neither
   * restores bounds nor revalidates containers, and it redoes child edits after this move rather
   * than before.
   */
  public void redo() throws CannotRedoException {
    CannotRedoException cuex = null;
    MutableTreeNode node = null;
    Object target = null ;
    try {
      session.startMove();
      if (session.moveToContainer(this.document, this.componentId, this.sourceId, this.anchorId, snapshot, false)) {
        // Add tree node to new location
        MutableTreeNode componentNode = (MutableTreeNode)tree.getFirstNode(this.componentId);
        MutableTreeNode containerNode = (MutableTreeNode)tree.getFirstNode(this.sourceId);
        if (componentNode == null) {
          componentNode = (MutableTreeNode)tree.getRoot();
        }
        if (containerNode == null) {
          containerNode = (MutableTreeNode)tree.getRoot();
        }
        if (componentNode == containerNode) {
          throw new Exception(decodeText(""));
        }
        tree.removeNodeFromParent(componentNode);
        tree.insertNodeInto(componentNode, containerNode, 0);
        tree.reorderChildren(this.sourceContainer);
      }
      else {
        // On a failed move the snapshot's text is added to the error log.
        Log.logError(decodeText("") + snapshot.text);
        if (node != null) {
          tree.removeNodeFromParent(node);
          DefaultMutableTreeNode top = (DefaultMutableTreeNode)tree.getRoot();
          tree.insertNodeInto(node, top, top.getChildCount());
        }
      }
      redoChildren();
      // Refresh UI when this is top-level move operation
      if (this.edits.size() == 0 || (nested && getFirst())) {
        session.refreshHandles();
        session.refreshIfIdle();
      }
    }
    catch (Exception ex) {
      Log.logError(decodeText("") + ex);
      Log.logException(ex);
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
    container = null;
    // Only the live component, the containers and the snapshot are released; ids, anchor, target,
    // tree and session stay set.
    sourceContainer = null;
    component = null;
    snapshot = null;
  }

  public String getUndoPresentationName() {
    return decodeText("");
  }

  public String getRedoPresentationName() {
    return decodeText("");
  }

  /**
   * Same XOR transform as in the other edits, with its own masks; each character is XOR-ed with
   * one of five masks by index modulo 5, so applying it twice returns the input.
   */
  private static String decodeText(String s) {
    char[] chars = s.toCharArray();
    int count = chars.length;
    for (int i = 0; i < count; i++) {
      char c = chars[i];
      int mask = 0;
      switch(i%5) {
        case 0:
          mask = 29;
          break;
        case 1:
          mask = 106;
          break;
        case 2:
          mask = 19;
          break;
        case 3:
          mask = 68;
          break;
        default:
          mask = 124;
          break;
      }
      chars[i] = (char)(c^mask);
    }
    return new String(chars);
  }
}
