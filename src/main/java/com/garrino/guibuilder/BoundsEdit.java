/*
 * Records one move or resize of a form component as an undoable edit that holds the rectangle
 * before and after the change. undo and redo both run inside a glass-pane beginUpdate/endUpdate
 * bracket and place the component at the stored rectangle through ComponentModel.layoutComponent.
 * They then keep the form updater's generated properties in step with that rectangle: each
 * property is rebuilt from the target when PathResolver accepts the value and, on undo, unset when
 * it does not. Child edits are undone before the layout on undo and redone after it on redo.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.garrino.log.Log;

/**
 * Keeps track of a resize or move operation which was applied to a Component
 */
public class BoundsEdit extends ChangeEdit {
    /**
     * The designed object whose properties are attached, detached and regenerated; component is
     * the on-screen Component actually laid out, and both go to layoutComponent together.
     */
    Object target;
    Component component;
    /**
     * oldBounds is applied by undo and newBounds by redo; the size-based property compares their
     * sizes, not their positions.
     */
    Rectangle oldBounds, newBounds;
    /**
     * Used only to refresh selection handles and the component display once the bounds are
     * applied.
     */
    ComponentModel editor;

    public BoundsEdit(DesignForm _document, ComponentModel _editor, 
		      Component _component, 
		      Object _target, Rectangle _old, Rectangle _new,
		      boolean _significant ) {
	// significant is not declared here, so it is the field inherited from ChangeEdit.
	super( _document );
        editor = _editor;
	component = _component;
	target = _target;
	oldBounds = _old;
	newBounds = _new;
	significant = _significant;
    }

    /**
     * Restore the component to its previous size.
     */
    public void undo() throws CannotUndoException {
        // Any failure inside the try is logged and turned into a single CannotUndoException,
        // thrown after the block.
        CannotUndoException exception = null;
        try { 
            document.getGlassPane().beginUpdate();
	    // Children are undone before this edit's own layout, the reverse of redo, so a group
	    // unwinds in the opposite order to how it was reapplied.
	    undoChildren();
            ComponentModel.layoutComponent( document, component, target, oldBounds, false );
	    DesignForm layoutContext = document;
	    // Property bookkeeping runs only when the target is itself an AWT Component.
	    if ( target instanceof Component ) {
		// Detaching first means isPropertySet below is true only if the property is still marked
		// set by something other than this edit; it is then regenerated for the old rectangle, and
		// otherwise removed from the generated code.
		ComponentResizeListener.detachProperty(target, unscramble(""));
		ComponentBuilder codegen = layoutContext.getFormUpdater();
		String wrapper = ComponentResizeListener.getName(target);
		Object value = null;
                if ( ComponentResizeListener.isPropertySet(target, unscramble("")) && 
                      PathResolver.isEligible(document, target,unscramble(""),oldBounds)) {
		    codegen.setProperty(codegen.buildProperty(target,wrapper,unscramble("")));
		}
		else {
                    codegen.unsetProperty( wrapper, unscramble("") );
                }

		ComponentResizeListener.detachProperty(target, unscramble(""));
                // The second property is tracked only for JComponent targets, and its eligibility
                // is judged on the old size alone rather than the full rectangle.
                if (( target instanceof JComponent ) 
                    && ComponentResizeListener.isPropertySet(target, unscramble("")) 
                     && PathResolver.isEligible(document, target,unscramble(""),oldBounds.getSize())) {
                    codegen.setProperty(codegen.buildProperty(target,wrapper,unscramble("")));
                }
                else {
		    codegen.unsetProperty( wrapper, unscramble("") );
                }
		// The form's own container, or a target with one particular name, also moves the frame
		// back to the origin.
		if ( target == document.getFormContainer() || 
		     ComponentResizeListener.getName(target).equals(unscramble("")) ) {
		    ((Component)target).getWidth();
		    ((Component)target).getHeight();
		    layoutContext.getFrame().setLocation( 0, 0 );
		}
	    }
	    // only relayout if this is an unnested edit
	    if ( ! nested  ) {
		editor.refreshHandles();
		editor.refreshComponent( true, target, component );
		layoutContext.getPropertyTableModel().setFilter(unscramble(""));
	    }
	}
	catch( Exception e ) {
	    Log.logError( unscramble("")+e.getMessage());
	    Log.logException(e);
	    exception = new CannotUndoException();
	}
	// The exception is raised only after the catch block, once it has been logged.
	if ( exception != null ) {
	    throw exception;
	}
        document.getGlassPane().endUpdate();
    }

    /**
     * Apply the new bounds to the component.
     */
    public void redo() throws CannotRedoException {
        CannotRedoException exception = null;
        try {
            document.getGlassPane().beginUpdate();
            // Redo lays the component out before redoing children, so child edits see the new
            // bounds.
            ComponentModel.layoutComponent( document, component, target, newBounds, false );
	    redoChildren();
	    DesignForm layoutContext = document;
	    ComponentBuilder codegen = layoutContext.getFormUpdater();
            if ( target instanceof Component ) {
		// Attaching marks the property as set, which is what a later undo's detach and
		// isPropertySet check act on; there is no unset branch here, so an ineligible value leaves
		// the generated code as it was.
		ComponentResizeListener.attachProperty(target, unscramble(""));
		String wrapper = ComponentResizeListener.getName(target);
		Object value = null;
                if ( PathResolver.isEligible(document, target, unscramble(""), newBounds) ) {
		    codegen.setProperty(codegen.buildProperty(target,wrapper,unscramble("")));
		}
		// The size-based property is touched only when the size really changed: a move from
		// (10,10,100,50) to (30,10,100,50) has equal sizes and skips it.
		if ( target instanceof JComponent && (! oldBounds.getSize().equals(newBounds.getSize())) ) {
		    ComponentResizeListener.attachProperty(target, unscramble(""));
		    if ( PathResolver.isEligible(document, target, unscramble(""), newBounds.getSize()) ) {
			codegen.setProperty(codegen.buildProperty(target,wrapper,unscramble("")));
		    }
		}
                Container container = layoutContext.getFormContainer();
		if ( target == container || 
		     ComponentResizeListener.getName(target).equals(unscramble("")) ) {
		    ((Component)target).getWidth();
		    ((Component)target).getHeight();
		    layoutContext.getFrame().setLocation( 0, 0 );
		    // When the form container itself is resized, its own property is regenerated from the
		    // container and its name.
		    codegen.setProperty(codegen.buildProperty(container,ComponentResizeListener.getName(container),unscramble("")));
		}
	    }
	    // only relayout if there are no child edits, or for the first edit of a nested group
	    if ( (edits.size() == 0) || ( nested && getFirst() ) ) {
		editor.refreshHandles();
		editor.refreshComponent( true, target, component );
		layoutContext.getPropertyTableModel().setFilter(unscramble(""));
	    }
	}
	catch( Exception e ) {
	    Log.logError(unscramble("")+e);
	    Log.logException(e);
	    exception = new CannotRedoException();
	}
        // endUpdate runs before the rethrow, so in redo the glass-pane update is closed even when
        // the edit fails.
        document.getGlassPane().endUpdate();
	if ( exception != null ) {
	    throw exception;
	}
    }
    /**
     * Releases the target, component and both rectangles; the editor and document references stay.
     */
    public void die() {
	target = null;
	component = null;
	oldBounds = newBounds = null;
    }
    public String getUndoPresentationName() {
	return unscramble("");
    }
    public String getRedoPresentationName() {
	return unscramble("");
    }
    /**
     * Each character is XORed with one of five fixed values picked by its position modulo 5, so
     * the result has the input's length and running it twice gives back the input.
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
             case 0: m = 69; break;
             case 1: m = 51; break;
             case 2: m = 39; break;
             case 3: m = 18; break;
             default : m = 79;
             
         }
         c_array[i]= (char) ( c ^ m );
         ++i;
      }   
      return new String( c_array );
   } // unscramble //
}
