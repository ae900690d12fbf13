/*
 * Records the renaming of a designed object as the object plus its old and new names. undo and
 * redo both call renameComponent2 with the two names in opposite order inside a glass-pane
 * beginUpdate/endUpdate bracket. Children are undone first on undo and redone last on redo. Only
 * undo relinks the edit into the editor afterwards, and a failure in either direction is logged
 * and raised as the matching Cannot exception after endUpdate.
 */
package com.garrino.guibuilder;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.garrino.log.Log;

/**
 * Keeps track of renaming a component.
 */
public class RenameEdit extends ChangeEdit implements ChildHolder {
    Object target;
    String oldName;
    String newName;
    ComponentModel editor;
    
    public RenameEdit(DesignForm _document, ComponentModel _editor,
                      Object _target,String _oldName,String _newName) {
        super( _document );
        editor            = _editor;
        target            = _target;
        oldName           = _oldName;
        newName           = _newName;
    }
    public void undo() throws CannotUndoException {
        CannotUndoException exception = null;
        try {
            document.getGlassPane().beginUpdate();
            undoChildren();
            // The arguments are swapped relative to redo, so the current name is renamed back to
            // the earlier one.
            renameComponent2( newName, oldName );
            // Relinking happens after undo only; redo leaves the link as it is.
            editor.linkChild(this,false);
        }
        catch( Exception e ) {
            Log.logError( unscramble("")+e.getMessage());
            Log.logException(e);
            exception = new CannotUndoException();
        }
        document.getGlassPane().endUpdate();
        if ( exception != null ) {
            throw exception;
        }
    }
    public void redo() throws CannotRedoException {
        CannotRedoException exception = null;
        try {
            document.getGlassPane().beginUpdate();
            renameComponent2( oldName, newName );
            redoChildren();
        }
        catch( Exception e ) {
            Log.logError( unscramble("")+e );
            Log.logException(e);
            exception = new CannotRedoException();
        }
        document.getGlassPane().endUpdate();
        if ( exception != null ) {
            throw exception;
        }
    }
    
    /**
     * A PropWrapper target also takes the new name itself. The code generator is addressed by the
     * object and the form updater by the name being replaced, so oldName must be the name the form
     * updater currently holds.
     */
    private void renameComponent2( String oldName, String newName ) 
        throws GUICmdException {

        DesignForm layout = document;
        
        if ( target instanceof PropWrapper ) {
            ((PropWrapper)target)._setWrapperName(newName);
        }
        layout.getCodeGen().rename(target, newName);
        layout.getFormUpdater().renameComponent(oldName,newName);
    }
    /**
     * Only the target is released; the names and editor stay.
     */
    public void die() {
        target = null;
    }
    public String getUndoPresentationName() {
        return unscramble("");
    }
    public String getRedoPresentationName() {
        return unscramble("");
    }
    public void linkChild( ChildHolder child, boolean _linked ) {
    }
    /**
     * Reports the renamed object as this edit's only child.
     */
    public Vector getChildren() {
        Vector list = new Vector(1);
        list.addElement(target);
        return list;
    }
    
    /**
     * Same position-keyed XOR as the other edit classes, with its own five key values.
     */
    private static final String unscramble( String source )
   {
      char[] c_array = source.toCharArray();
      int    i       = 0;
      char   c       = 0;
      int    m       = 0;
      final  int em  = source.length(); 
      while ( i < em )
      {   
         c = c_array[i];  
         switch ( i % 5 )
         {
             case 0: m = 85; break;
             case 1: m = 9; break;
             case 2: m = 10; break;
             case 3: m = 10; break;
             default : m = 57;
             
         }
         c_array[i]= (char) ( c ^ m );
         ++i;
      }   
      return new String( c_array );
   } // unscramble //
    
}
