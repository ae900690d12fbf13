/*
 * Records a change to an event handler value from oldValue to newValue, applied through the
 * EventHandlerTableModel so undo and redo can switch between the two. undo reverses child edits
 * first and then restores the old value; redo sets the new value and then redoes the children.
 * Both link this edit into the history model when it has no children or is nested and first.
 * Labels are chosen by whether the new value is empty and whether the old value is non-empty.
 * Failures are logged and rethrown as Cannot*Exception.
 */
package com.garrino.guibuilder;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.garrino.log.Log;

/**
 * Use this class to provide, detect and respond to
 * value changes made to the graphical document
 * by the user. 
 * 
 * The system is much similar to ComponentEdit, but the 
 * the scope of change is different.
 *
 */
public class ValueChangeEdit extends ChangeEdit
                             implements  ChildHolder
{
  ComponentModel history;
  EventHandlerTableModel editor;
  /**
   * The only object getChildren reports.
   */
  Object createdObject;
  HandlerCommand command;
  String oldValue;
  String newValue;
  String undoName;
  String redoName;
  TextCount snapshot;
  
  public ValueChangeEdit(DesignForm ctx, ComponentModel model, 
      EventHandlerTableModel handlerModel, 
      Object createdObj, HandlerCommand cmd, String old, 
      String newVal) 
  {
    super(ctx);
    history = model;
    editor = handlerModel;
    createdObject = createdObj;
    command = cmd;
    oldValue = old;
    newValue = newVal;
    snapshot = new TextCount();
    redoName = "";
    // Three cases: the new value is empty; both values are non-empty; or the new value is set
    // while the old value is null or empty.
    if (newValue == null || newValue.length() == 0)
    {
      undoName = decryptString("");
    }
    else if (newValue != null && newValue.length() > 0 && oldValue != null && oldValue.length() > 0)
    {
      undoName = decryptString("");
    }
    else
    {
      undoName = decryptString("");
    }
  }
  
  public void undo() throws CannotUndoException
  {
    CannotUndoException result = null;
    try
    {
      document.getGlassPane().close();
      // Children are reversed before the handler gets its old value back.
      undoChildren();
      editor.setHandlerValue(command, oldValue);
      if (edits.size() == 0 || (nested && getFirst()))
      {
        history.linkChild(this, false);
      }  
      if (newValue == null || newValue.length() == 0)
      {
        redoName = decryptString("");
      }
      else if (newValue != null && newValue.length() > 0 && oldValue != null && oldValue.length() > 0)
      {
        redoName = decryptString("");
      }
      else
      {
        redoName = decryptString("");
      }
    }
    catch (Exception ex)
    {
      // Any failure is logged and rethrown as CannotUndoException, and selectFirstIfNone is then
      // skipped.
      Log.logError(decryptString("") + ex.getMessage());
      Log.logException(ex);
      result = new CannotUndoException();
    }
    if (result != null)
    {
      throw result;
    }
    document.getGlassPane().selectFirstIfNone();
   }
  
  public void redo() throws CannotRedoException
  {
    CannotRedoException result = null;
    try
    { 
      document.getGlassPane().close();
      editor.setHandlerValue(command, newValue);
      // Children are redone after the new value is in place.
      redoChildren();
      if (edits.size() == 0 || (nested && getFirst()))
      {
        history.linkChild(this, false);
      }  
      if (newValue == null || newValue.length() == 0)
      {
        undoName = decryptString("");
      }
      else if (newValue != null && newValue.length() > 0 && oldValue != null && oldValue.length() > 0)
      {
        redoName = decryptString("");
      }
      else
      {
        undoName = decryptString("");
      }
    }
    catch (Exception ex)
    {
      Log.logError(decryptString("") + ex);
      Log.logException(ex);
      result = new CannotRedoException();
    }
    // Runs before a failure is rethrown, so a selection is ensured even when redo fails.
    document.getGlassPane().selectFirstIfNone();
    if (result != null)
    {
      throw result; 
    }
  }
  
  public void die()
  {
    // Drops held references; getChildren then returns a single null element.
    createdObject = null;
    oldValue = null;
    newValue = null;
    snapshot = null;
  }
  
  public String getUndoPresentationName() 
  { 
    return undoName; 
  }
  
  
  public String getRedoPresentationName()
  {
      return redoName;
  }
  
  //  ChildHolder Methods  ------------------------------------------
  
  public void linkChild(ChildHolder child, boolean selectOnUndo)
  {
  }
  
  public Vector getChildren()
  {
    Vector result = new Vector(1);
    result.addElement(createdObject);
    return result;
  }
  
  /**
   * XOR-decodes an obfuscated string literal.
   * @param source The encoded string
   * @return The decoded string
   */
  private static String decryptString(String source)
  {
    // Same per-character scheme as in ComponentEdit, with a different cycle of five keys.
    char[] result = source.toCharArray();
    for (int i = 0, length = result.length; i < length; i++)
    {
      int key = 0;
      switch (i % 5)
      {
        case 0:
          key = 103;
          break;
        case 1:
          key = 75;
          break;
        case 2:
          key = 5;
          break;
        case 3:
          key = 12;
          break;
        default:
          key = 28;
      }
      result[i] ^= key;
    }
    return new String(result);
  }  
}


/* End of ValueChangeEdit.java */
