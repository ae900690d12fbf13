/*
 * Undoable edit that moves one button between two groups, either a Swing ButtonGroup with an
 * AbstractButton or an AWT CheckboxGroup with a Checkbox, as isButtonGroup selects. Undo first
 * undoes the children, then takes the button out of oldGroup and puts it into newGroup; redo takes
 * it out of newGroup, puts it into oldGroup, then redoes the children. Taking the last member out
 * of a group unregisters it and emits its removal, while adding to an unregistered group registers
 * it under its saved name and emits its creation, so a group can disappear and come back across
 * repeated undo and redo. Both directions run between beginUpdate and endUpdate on the glass pane
 * and turn any failure into CannotUndoException or CannotRedoException.
 */
package com.garrino.guibuilder;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.garrino.log.Log;

public class GroupMembershipEdit extends ChangeEdit implements ChildHolder
{
  /**
   * Either group may be null, meaning the button has no group on that side; the casts in undo and
   * redo require button to match isButtonGroup.
   */
  Object newGroup, oldGroup, button;

  /**
   * Saved whenever a group is removed from, then passed to registerNamed if that group has to be
   * registered again.
   */
  String newGroupName, oldGroupName;
  /**
   * Set only through setLabels; null falls back to the default label.
   */
  String undoName, redoName;
  boolean isButtonGroup;

  /**
   * The significant argument overrides the base default, so a false value lets an enclosing
   * ChangeEdit absorb this edit.
   */
  public GroupMembershipEdit
    (DesignForm document,
    Object newGroup,
    Object oldGroup,
    Object button,
    boolean significant,
    boolean isButtonGroup)
  {
    super(document);

    this.newGroup = newGroup;
    this.oldGroup = oldGroup;
    this.button = button;

    undoName = null;
    redoName = null;

    this.significant = significant;
    this.isButtonGroup = isButtonGroup;
  }

  public void setLabels(String undoName, String redoName)
  {
    this.undoName = undoName;
    this.redoName = redoName;
  }

  /**
   * Ignored, so labels for this edit come only from setLabels.
   */
  public void setPresentationName(String name)
  {
    return;
  }

  public void undo() throws CannotUndoException
  {
    CannotUndoException cEx = null;
    ComponentLookup lookup = ComponentLookup.getInstance();
    // Read once before any change so all commands in this undo use the same button name.
    String buttonName = names.getRegisteredName(button);
    try {
      document.getGlassPane().beginUpdate();

      // Children are restored before the button changes groups, the reverse of redo.
      undoChildren();

      if (oldGroup != null) {
        if (isButtonGroup) {
          removeFromGroup((ButtonGroup)oldGroup, (AbstractButton)button,
            buttonName);
        } // buttonGroup
        else {
          removeFromCheckboxGroup((CheckboxGroup)oldGroup, (Checkbox)button);
        } // checkboxGroup
      } // oldGroup != null

      if (newGroup != null) {
        Vector tooltips = null;
        // A group dropped when its last member left is re-registered under its saved name,
        // attached and created through a command before the button is added, so the add command
        // refers to an existing object.
        if (!names.isRegistered(newGroup)) {
          names.registerNamed(newGroup, null, newGroupName);
          lookup.attachPanel(document, newGroup);

          newGroupName = names.getRegisteredName(newGroup);

          // Emit a command to create the Object.
          ComponentDefinition command =
           new ComponentDefinition(newGroupName, newGroup.getClass().getName(),
            null, null, null,
            null, null /*subtype*/, null);
          document.getFormUpdater().createObj(command);
        }
        else {
          newGroupName = names.getRegisteredName(newGroup);
        } // !isRegistered(newGroup)

        if (isButtonGroup) {
          addToGroup((ButtonGroup)newGroup, (AbstractButton)button, buttonName);
        } // buttonGroup
        else {
          addToCheckboxGroup((CheckboxGroup)newGroup, (Checkbox)button);
        } // checkboxGroup

        // Records the new link in the registry; with no newGroup the branch below clears it.
        names.attach(button, newGroup);
        lookup.updateButtonGroup(button, oldGroup, newGroup);
      } // newGroup != null
      else {
        names.attach(button, null);
      }
    } // try
    catch (Exception ex) {
      Log.logError(xorDecode("") + ex.getMessage());
      Log.logException(ex);
      cEx = new CannotUndoException();
    }
    // Placed after the catch so endUpdate pairs with beginUpdate even when the undo failed.
    document.getGlassPane().endUpdate();
    if (cEx != null) throw cEx;
  } // undo

  public void redo() throws CannotRedoException
  {
    CannotRedoException cEx = null;
    try {
      document.getGlassPane().beginUpdate();

      ComponentLookup lookup = ComponentLookup.getInstance();
      String buttonName = names.getRegisteredName(button);

      if (newGroup != null) {
        if (isButtonGroup) {
          removeFromGroup((ButtonGroup)newGroup, (AbstractButton)button,
            buttonName);
        } // buttonGroup
        else {
          removeFromCheckboxGroup((CheckboxGroup)newGroup, (Checkbox)button);
        } // checkboxGroup
      } // newGroup != null

      if (oldGroup != null) {
        // Same re-creation as in undo, applied to oldGroup.
        if (!names.isRegistered(oldGroup)) {
          names.registerNamed(oldGroup, null, oldGroupName);
          lookup.attachPanel(document, oldGroup);

          oldGroupName = names.getRegisteredName(oldGroup);

          // Emit a command to create the Object.
          ComponentDefinition command =
           new ComponentDefinition(oldGroupName, oldGroup.getClass().getName(),
            null, null, null,
            null, null /*subtype*/, null);
          document.getFormUpdater().createObj(command);
        }
        else {
          oldGroupName = names.getRegisteredName(oldGroup);
        } // !isRegistered(oldGroup)

        if (isButtonGroup) {
          addToGroup((ButtonGroup)oldGroup, (AbstractButton)button, buttonName);
        } // buttonGroup
        else {
          addToCheckboxGroup((CheckboxGroup)oldGroup, (Checkbox)button);
        } // checkboxGroup

        names.attach(button, oldGroup);
        lookup.updateButtonGroup(button, newGroup, oldGroup);
      } // oldGroup != null
      else {
        names.attach(button, null);
      }

      // Children are replayed after this edit's own move, mirroring undo.
      redoChildren();
    } // try
    catch (Exception ex) {
      Log.logError(xorDecode("") + ex);
      Log.logException(ex);
      cEx = new CannotRedoException();
    }
    document.getGlassPane().endUpdate();
    if (cEx != null) throw cEx;
  } // redo

  /**
   * The loop keeps only the final element of the group's enumeration, and its registered name is
   * sent in the add command next to the group name; it stays null if the group yields no elements.
   */
  protected void addToGroup(ButtonGroup group, AbstractButton button, String
    buttonName)
  {
    group.add(button);

    // Find the last button of the group.
    Enumeration iter = group.getElements();
    Object groupChild = null;
    String groupChildName = null;
    while (iter.hasMoreElements()) {
      groupChild = iter.nextElement();
    }
    if (groupChild != null) {
      groupChildName = names.getRegisteredName(groupChild);
    }

    // Emit the command to add the button to the group.
    String groupName = names.getRegisteredName(group);
    ComponentDefinition addCommand =
     new ComponentDefinition(buttonName, button.getClass().getName(),
      groupName, groupChildName, null,
      null, null /*subtype*/, null);
    document.getFormUpdater().addComponent(addCommand);
  } // addToGroup

  /**
   * Example: a group holding one button has a count of 0 after the removal, so the group is
   * unregistered, detached and its declaration removed; with two buttons only the lookup is
   * updated with no new group.
   */
  protected void removeFromGroup(ButtonGroup group, AbstractButton button,
    String buttonName)
    throws GUICmdException
  {
    group.remove(button);

    String groupName = names.getRegisteredName(group);
    // Compared by identity; any group other than oldGroup has its name stored as newGroupName.
    if (group == oldGroup) oldGroupName = groupName;
    else newGroupName = groupName;

    document.getFormUpdater().unAdd(groupName, buttonName);
    if (group.getButtonCount() == 0) {
      names.unregister(group, null /*deepProperty*/);
      ComponentLookup lookup = ComponentLookup.getInstance();
      lookup.detachPanel(document, group);
      document.getFormUpdater().rmComponent(groupName, true /*emitRemoveDecl*/);
    }
    else {
      ComponentLookup lookup = ComponentLookup.getInstance();
      lookup.updateButtonGroup(button, group, null);
    }
  } // removeFromGroup

  /**
   * The checkbox's group is set first so the property command built from it carries the new
   * membership.
   */
  protected void addToCheckboxGroup(CheckboxGroup group, Checkbox checkbox)
  {
    checkbox.setCheckboxGroup(group);

    // Emit the command to add the button to the group.
    ComponentBuilder formUpdater = document.getFormUpdater();
    PropertyCommand prop =
     formUpdater.buildProperty
      (checkbox, names.getRegisteredName(checkbox), xorDecode(""));
    formUpdater.setProperty(prop);
  } // addToCheckboxGroup

  /**
   * Emptiness is judged from the item list of the SelectionOverlay the lookup returns for the
   * group; the checkbox is removed from that list here, and when none remain the group is
   * unregistered and removed just as in removeFromGroup.
   */
  protected void removeFromCheckboxGroup(CheckboxGroup group, Checkbox checkbox)
  {
    checkbox.setCheckboxGroup(null);

    String groupName = names.getRegisteredName(group);
    if (group == oldGroup) oldGroupName = groupName;
    else newGroupName = groupName;

    String checkboxName = names.getRegisteredName(checkbox);
    document.getFormUpdater().unsetProperty(checkboxName, xorDecode(""));

    ComponentLookup lookup = ComponentLookup.getInstance();
    SelectionOverlay container =
     (SelectionOverlay)lookup.lookupComponent(group);
    Vector items = container.getItems();
    items.remove(checkbox);
    if (container.itemCount() == 0) {
      names.unregister(group, null /*deepProperty*/);
      lookup.detachPanel(document, group);
      document.getFormUpdater().rmComponent(groupName, true /*emitRemoveDecl*/);
    }
    else {
      lookup.updateButtonGroup(checkbox, group, null);
    }
  } // removeFromCheckboxGroup

  /**
   * Overrides the base die to keep all fields and the child list.
   */
  public void die() { }

  public String getUndoPresentationName()
  {
    return (undoName != null) ? undoName : xorDecode("");
  }

  public String getRedoPresentationName()
  {
    return (redoName != null) ? redoName : xorDecode("");
  }

  public void linkChild(ChildHolder child, boolean undelete) { }

  /**
   * The button comes first, then each child edit's target in added order; a child whose target is
   * null adds a null entry.
   */
  public Vector getChildren()
  {
    Vector result = new Vector();
    result.add(button);
    Iterator iter = edits.iterator();
    while (iter.hasNext()) {
      ChangeEdit edit = (ChangeEdit)iter.next();
      result.add(edit.getTarget());
    } // while
    return result;
  } // getChildren

  public Object getTarget()
  {
    return button;
  }

  /**
   * Later undo and redo act on the object given here.
   */
  public void setComponent(Object component)
  {
    if (component != button) {
      button = component;
    }
  } // setComponent

  /**
   * Each character is XORed with one of five keys chosen by its index modulo 5, so applying it
   * twice returns the input.
   */
  private static String xorDecode(String data) {
    char[] ca = data.toCharArray();
    for (int i = 0, count = ca.length; i < count; i++) {
      switch (i % 5) {
      case 0: ca[i] ^= 'F'; break;
      case 1: ca[i] ^= 'P'; break;
      case 2: ca[i] ^= 'K'; break;
      case 3: ca[i] ^= ','; break;
      default: ca[i] ^= 17; break;
      }
    }
    return new String(ca);
  }

}
