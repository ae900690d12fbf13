/*
 * Returns the menu-tree dialog to a stored ItemHandle snapshot: the old one on undo and the new
 * one on redo. Each direction resets the dialog's visit state, reverts it to the snapshot,
 * reinserts, rebinds it to the document and then calls restoreState. restoreState re-expands the
 * snapshot's named items, reinserts pending separators and relays out once. Selection and
 * insertion point are cleared afterwards even on failure, and endUpdate runs before any exception
 * is rethrown.
 */
package com.garrino.guibuilder;

import java.awt.Point;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.garrino.log.Log;

/**
 * ChangeEdit to restore a MenuTreeDialog to a
 * previous state.
 */
public class SnapshotRestoreEdit extends ChangeEdit implements ChildHolder {
    
    MenuTreeDialog layout;
    ItemHandle oldState, newState;
    
    /**
     * Created in the constructor and cleared by die.
     */
    TextCount  changes;
    
    public SnapshotRestoreEdit(DesignForm _document, MenuTreeDialog _layout, ItemHandle _old, ItemHandle _new) {
        super(_document);
        layout = _layout;
        oldState = _old;
        newState = _new;
        changes  = new TextCount();
    }
    
    public void undo() throws CannotUndoException {
        Exception e = null;
        try {
            // initialize layout from old state
            document.getGlassPane().beginUpdate();
            // Children are undone before the dialog is rebuilt from the old state; redo rebuilds
            // first and redoes children last.
            undoChildren();
            layout.visitFromState(null);
            layout.revertTo( oldState );
            layout.insertObject();
            layout.setContext( document );
            restoreState( oldState );
        }
        catch( Exception temp )
        {
            Log.logError(unscramble("")+temp.getMessage());
            Log.logException( temp );
            e = new CannotUndoException();
        }
        // These resets sit outside the try, so they also run after a failure; they clear the
        // selection that restoreState leaves on the last separator's parent.
        layout.setSelectedItem(null);
        layout.setInsertionPoint(null);
        document.getGlassPane().endUpdate();
        if ( e != null ) {
            throw (CannotUndoException) e;
        }
    }
    public void redo() throws CannotRedoException {
        Exception e = null;
        try {
            // initialize layout from new state
            document.getGlassPane().beginUpdate();
            layout.visitFromState(null);
            layout.revertTo( newState );
            layout.insertObject();
            layout.setContext( document );
            restoreState( newState );
            redoChildren();
        }
        catch( Exception temp )
        {
            Log.logError( unscramble("")+temp ); 
            Log.logException(temp);
            e = new CannotRedoException();
        }
        layout.setSelectedItem(null);
        layout.setInsertionPoint(null);
        document.getGlassPane().endUpdate();
        if ( e != null ) {
            throw (CannotRedoException) e;
        }
    }
    
    /**
     * Names are processed in the order given by getOrder. A name with no matching item in the
     * dialog is logged as a warning with its snapshot object and skipped, so one missing item does
     * not stop the others. A null or empty order skips expansion entirely.
     */
    public void restoreState( ItemHandle desired ) {
        // now expand/contract the display
        Vector objectNames = desired.getOrder();
        if ( objectNames != null && objectNames.size() > 0 ) {
            // expand all the new components
            String component;
            Object object;
            BuilderItem found;
            for( Iterator i = objectNames.iterator(); i.hasNext(); ) {
                component = (String)i.next();
                object = desired.getObjectByName(component);
                // now, look up the handle for the component
                found = layout.findItemByName(component);
                // if the specified component is part of the layout, expand it
                if ( found != null ) {
                    layout.expandItem(found);
                }
                else {
                    Log.logIfWarn( unscramble("")+object );
                }
            }
        }
        // pending separators?
        Set pendingSeparators = desired.getPending();
        if ( pendingSeparators != null ) {
            // reinsert the pending insertion markers
            for( Iterator i = pendingSeparators.iterator(); i.hasNext(); ) {
                // For each marker, the item at its position becomes the selection, and
                // insertSeparator adds the separator inside that selected item.
                InsertionMarker marker = (InsertionMarker)i.next();
                Point position = marker.getPosition();
                // look up where this expanded item is located in the display
                BuilderItem parent = layout.itemAt( position );
                layout.setSelectedItem( parent );
                // add the new object within that parent
                layout.insertSeparator( marker.getEditorClass() );
            }
        }
        // Relayout runs once, after every expansion and separator insertion.
        layout.relayout();
    }
    /**
     * Releases the counter, the dialog and both snapshots.
     */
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
    public void linkChild( ChildHolder child, boolean _linked ) {
    }
    public Vector getChildren() {
        // Returns a new empty Vector on every call.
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
             case 0: m = 118; break;
             case 1: m = 51; break;
             case 2: m = 13; break;
             case 3: m = 30; break;
             default : m = 94;
             
         }
         c_array[i]= (char) ( c ^ m );
         ++i;
      }   
      return new String( c_array );
   } // unscramble //   
}
