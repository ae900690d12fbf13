/*
 * Groups a sequence of layout changes into one undoable edit whose undo and redo only replay child
 * edits inside a glass-pane beginUpdate/endUpdate bracket. It stores the menu-tree dialog, old and
 * new ItemHandle states and a TextCount, and die releases them. As a ChildHolder it reports no
 * children and ignores linkChild.
 */
package com.garrino.guibuilder;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.garrino.log.Log;

/**
 * Keeps track of a sequence of edits made to the layout.
 */
public class LayoutEdit extends ChangeEdit implements ChildHolder {
    MenuTreeDialog layout;
    ItemHandle oldState, newState;
    TextCount  changes;

    public LayoutEdit(DesignForm _document, MenuTreeDialog _layout, ItemHandle _old, ItemHandle _new) {
	super(_document);
	layout = _layout;
	oldState = _old;
	newState = _new;
        changes  = new TextCount();
    }

    /**
     * Any exception from undoChildren is logged and replaced by a CannotUndoException that is
     * thrown only after endUpdate, so the glass-pane update is closed on failure too.
     */
    public void undo() throws CannotUndoException {
	Exception e = null;
	try {
            document.getGlassPane().beginUpdate();
	    undoChildren();

	    if ( e != null ) {
		throw e;
	    }
	}
	catch( Exception temp )
        {
            Log.logError(unscramble("")+temp.getMessage());
            Log.logException(temp);
	    e = new CannotUndoException();
	}
        document.getGlassPane().endUpdate();
	if ( e != null ) {
	    throw (CannotUndoException) e;
	}
    }
    /**
     * Mirrors undo: children are redone inside the update bracket, and a failure becomes a
     * CannotRedoException raised after endUpdate.
     */
    public void redo() throws CannotRedoException {
	Exception e = null;
	try {
            document.getGlassPane().beginUpdate();
	    if ( e != null ) {
		throw e;
	    }
	    redoChildren();
	}
	catch( Exception temp )
        {
            Log.logError( unscramble("")+temp ); 
            Log.logException(temp);
	    e = new CannotRedoException();
	}
	document.getGlassPane().endUpdate();
	if ( e != null ) {
	    throw (CannotRedoException) e;
	}
    }
    public void die() {
	changes  = null;
	layout   = null;
	oldState = newState = null;
    }
    public String getUndoPresentationName() {
	return unscramble("");
    }
    public String getRedoPresentationName() {
	return unscramble("");
    }
    /**
     * Linking requests are accepted and ignored.
     */
    public void linkChild( ChildHolder child, boolean _linked ) {
    }
    /**
     * Returns a new empty Vector on every call, so callers may modify it freely.
     */
    public Vector getChildren() {
        return new Vector();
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
             case 0: m = 116; break;
             case 1: m = 23; break;
             case 2: m = 79; break;
             case 3: m = 68; break;
             default : m = 110;
             
         }
         c_array[i]= (char) ( c ^ m );
         ++i;
      }   
      return new String( c_array );
   } // unscramble //   
}
