/*
 * Records a change to one bean property of a designed object and replays it forward or back. undo
 * and redo each pick a display name, then call applyValues with the value array to write and the
 * single value being replaced. Afterwards, unless the edit is a bounds property, they update the
 * form updater's generated property. applyValues is the shared core: it writes through a bounds
 * layout, a PropWrapper or the property's setter, links the edit into the editor while applied is
 * false, reselects the target once applied is true, notifies the editor, syncs wrappers and
 * refreshes the property table. One particular property name also swaps the wrapper on the glass
 * pane, and named-editable values get their references replaced with a copy.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.garrino.log.Log;

public class PropertyEdit extends ChangeEdit implements ChildHolder {
   Object                      target;
   PropertyDescriptor          descriptor;
   /**
    * These arrays are passed whole as setter arguments; element 0 is the value used for names,
    * eligibility checks and wrapper swaps.
    */
   Object[]                    oldValues, newValues;
   /**
    * oldName and newName come from element 0 at construction and can be overridden by the setters;
    * targetName is the display name chosen by undo or redo and handed to
    * PropWrapper._setWrapperName.
    */
   String                      oldName, newName, targetName;
   /**
    * Applied only when undoing the wrapper-replacing property on a Container target, before the
    * wrapper is swapped back.
    */
   ConstraintWrapper           constraints;
   ComponentModel              editor;
   GuiTableModel     tableModel;
   String propertyName;
   /**
    * True only when the property name matches one of three names and the target's name also
    * matches; such edits go through layoutComponent instead of a setter and skip code-generation
    * updates.
    */
   boolean boundsProperty;
   /**
    * Passed to replaceWrapper on redo; it defaults to true and is changed only through
    * setSelectOnRedo.
    */
   boolean selectOnRedo;
   
   public PropertyEdit(DesignForm _document, ComponentModel _editor, 
               GuiTableModel _model, 
               Object _target,  PropertyDescriptor _descriptor,
               Object[] _old, Object[] _new, boolean _significant,
               ConstraintWrapper _constraints ) {
      super(_document);
      
      editor = _editor;
      tableModel = _model;
      target = _target;
      descriptor = _descriptor;
      oldValues = _old;
      newValues = _new;
      // Both arrays must have at least one element; an empty array fails here with
      // ArrayIndexOutOfBoundsException.
      oldName = ComponentResizeListener.getName( oldValues[0] );
      newName = ComponentResizeListener.getName( newValues[0] );
      significant = _significant;
      constraints = _constraints;
      selectOnRedo = true;

      propertyName = _descriptor.getName();
      
      boundsProperty = (
       ( propertyName.equals(unscramble("")) )||
       ( propertyName.equals(unscramble("")) )||
       ( propertyName.equals(unscramble("")) )
   ) && ComponentResizeListener.getName(target).equals(unscramble(""));
   }
   
   public void undo() throws CannotUndoException {
      CannotUndoException exception = null;
      try { 
         document.getGlassPane().beginUpdate();
         
         // A non-empty presentationName takes priority over the stored names as the display name.
         if ( presentationName != null && presentationName.length() > 0 ) {
            targetName = presentationName;
         }
         else {
            targetName = oldName;
         }
         
         undoChildren();
         
         // While the edit has not been applied, the property is detached so that isPropertySet
         // below reflects only other marks.
         if ( ! applied ) {
            ComponentResizeListener.detachProperty( target, propertyName );
         }
         // Writes the old values and passes the new value as the one being replaced.
         applyValues(oldValues, newValues[0]);
         // undo the change to the property
         String targetName = ComponentResizeListener.getName(target);
         ComponentBuilder layoutContext = document.getFormUpdater();
         if ( ! boundsProperty ) {
             // Named-editable values with a non-null old value skip buildProperty; their code is
             // handled by replaceReference below.
             boolean namedEditable = TypeMappedCellEditor.isNamedEditable(target,propertyName) && oldValues[0]!=null;
             if ( ComponentResizeListener.isPropertySet(target, propertyName) ) {
                 if ( ! namedEditable ) {
                     PropertyCommand prop = layoutContext.buildProperty( target, targetName, propertyName );
                     // An ineligible value only triggers a message, suppressed while
                     // ComponentModel is busy; the property is still set afterwards.
                     if ( ! PathResolver.isEligible( document, target,propertyName,oldValues[0] )) {
                         if ( ! ComponentModel.isBusy() ) {
                             JOptionPane.showMessageDialog( editor,
                                                            unscramble("")+propertyName );
                         }
                     }
                     layoutContext.setProperty(prop);
                 }
             }
             else {
                layoutContext.unsetProperty( targetName, propertyName );
             }
             if ( propertyName.equals(unscramble(""))  ) {
                 // replace our change with the original wrapper
                 if ( constraints != null && target instanceof Container ) {
                    constraints.applyLayoutConstraints((Container)target);
                 }
                 document.getGlassPane().replaceWrapper(target,newValues[0],oldValues[0],
                                                 this.targetName,false,true);
             }
             else if ( namedEditable ) {
                 // A copy of the old value is handed over, so the glass pane does not share the
                 // instance kept in oldValues.
                 Object oldCopy = ComponentResizeListener.copyValue(oldValues[0]);
                 document.getGlassPane().replaceReference(target,newValues[0],oldValues[0],
                                           propertyName,oldCopy,true);
             }
         }
      }
      catch( Exception e ) {
         Log.logError( unscramble("")+e.getMessage());
         Log.logException(e);
         exception = new CannotUndoException();
      }
      document.getGlassPane().endUpdate();
      // The exception is logged once more at this point before it is thrown.
      if ( exception != null ) {
         Log.logException(exception);
         throw exception;
      }
   }
   public void redo() throws CannotRedoException {
      CannotRedoException exception = null;
      try {
         document.getGlassPane().beginUpdate();
         
         if ( presentationName != null && presentationName.length() > 0 ) {
            targetName = presentationName;
         }
         else {
            targetName = newName;
         }
         
         // Redo always attaches the property, unlike undo, which detaches only while applied is
         // false.
         ComponentResizeListener.attachProperty( target, propertyName );
         applyValues( newValues, oldValues[0] );
         
         // reset the property in the layout context
         ComponentBuilder layoutContext = document.getFormUpdater();
         if ( ! boundsProperty ) {
             // The reference is replaced before the property is rebuilt, so buildProperty sees the
             // new reference.
             if ( TypeMappedCellEditor.isNamedEditable(target,propertyName) && newValues[0]!=null ) {
                 Object newCopy = ComponentResizeListener.copyValue(newValues[0]);
                 document.getGlassPane().replaceReference(target,oldValues[0],newValues[0],
                                           propertyName,newCopy,true);
             }
             String targetName = ComponentResizeListener.getName(target);
             PropertyCommand prop = layoutContext.buildProperty( target, targetName, propertyName );
             if ( ! PathResolver.isEligible( document, target,propertyName,newValues[0])) {
                 if ( ! ComponentModel.isBusy() ) {
                     JOptionPane.showMessageDialog( editor,
                                                    unscramble("")+propertyName );
                 }
             }
             // Redo has no unset branch: the generated property is always rewritten, even after
             // the ineligibility message.
             layoutContext.setProperty(prop);
             
             if ( propertyName.equals(unscramble("")) ) {
                 // replace component with our replacement
                 document.getGlassPane().replaceWrapper(target,oldValues[0],newValues[0],
                                                 this.targetName,selectOnRedo,true);
             }
         }
         // Children are redone last, the mirror of undo, which undoes them first.
         redoChildren();
      }
      catch( Exception x ) {
         Log.logError( unscramble("")+x);
         Log.logException(x);
         exception = new CannotRedoException();
      }
      document.getGlassPane().endUpdate();
      if ( exception != null ) {
         Log.logException(exception);
         throw exception;
      }
   }
   
   /**
    * The oldValues parameter shadows the field and is the single value being replaced, not an
    * array.
    */
   public void applyValues( Object[] values, Object oldValues ) throws Exception {
      // For named-editable properties, the replaced value's state is copied into the target first
      // when needsCopy says so.
      if ( TypeMappedCellEditor.isNamedEditable(target,propertyName) && 
           ComponentResizeListener.needsCopy( oldValues ) ) {
         ComponentResizeListener.copyInto( oldValues, target );
      }
      
      // perform the actual write of the property
      if ( boundsProperty ) {
         // Despite the names, oldObj is the value being applied and newObj the one replaced. When
         // the replaced value is a Dimension, both must be Dimensions and are widened at the
         // current position. Example: bounds (5,8,100,40), applying 120x60 over 100x40, lays the
         // component out at (5,8,120,60) and persists (5,8,100,40) as the new argument and
         // (5,8,120,60) as the old one.
         Object oldObj = values[0];
         Object newObj = oldValues;
         if ( oldValues instanceof Dimension ) {
            // extract values
            Rectangle rect = ((Component)target).getBounds();
            oldObj = new Rectangle( rect.x, rect.y, 
               ((Dimension)oldObj).width,((Dimension)oldObj).height );
            newObj = new Rectangle( rect.x, rect.y, 
               ((Dimension)newObj).width,((Dimension)newObj).height );
         }
         Component component = ComponentLookup.getInstance().getOrCreateComponent(document,target);
         ComponentModel.layoutComponent( document, component, target, (Rectangle)oldObj, false );
         ComponentModel.persistBounds( target, (Rectangle)newObj, (Rectangle)oldObj );
      }
      else if ( values[0] instanceof PropWrapper ) {
         PropertyCommand prop = new PropertyCommand();
         ComponentBuilder context = document.getFormUpdater();
         // The wrapper's name and value are always updated, but its property is pushed to the form
         // updater only when isEditable is true.
         boolean isNonCodeGen = SlickBuilderMain.getInstance().isEditable();
         ((PropWrapper)values[0])._setWrapperName(targetName);
         ((PropWrapper)values[0])._updatePropValue();
         if ( isNonCodeGen ) {
            context.setProperty(((PropWrapper)values[0])._getPropInfo());
         }
      }
      else {
         // Reflection passes the full values array as arguments; a property without a write method
         // raises a plain Exception, which undo and redo turn into CannotUndoException or
         // CannotRedoException.
         Method method = descriptor.getWriteMethod();
         if ( method != null ) {
            method.invoke(target,values);
         }
         else {
            throw new Exception();
         }
      }
      
      // While applied is false, the edit is linked into the editor, and the table refresh at the
      // end also runs.
      if ( ! applied ) {
         editor.linkChild(this, false );
      }
      Component component = null;
      // The form container gets no component lookup, so selection and handle lookup fall back to
      // the target object itself.
      if ( target != document.getFormContainer() ) {
         component = ComponentLookup.getInstance().getOrCreateComponent( document, target );
      }
      if ( applied ) {
         if ( component != null ) {
            editor.addSelection(component,true);
         }
         else {
            editor.addSelection(target,false);
         }
      }
      SelectionController handle = null;
      if ( component != null ) {
          handle = editor.getHandle(component);
      }
      else {
          handle = editor.getHandle(target);
      }
      editor.onPropertyChanged(handle,descriptor,values);
      // sync the wrapper, if there was one
      if ( target instanceof PropWrapper ) {
         PropertyTableModel2.syncWrapper( document, (PropWrapper)target );
         // find the wrapper's true target
         Object original = ((PropWrapper)target)._getMdlObj();
         if ( original instanceof PropWrapper ) {
               PropertyTableModel2.syncWrapper( document, (PropWrapper)original );
         }
      }
      if ( ! applied ) {
          tableModel.setFilter(unscramble(""));
          tableModel.fireTableDataChanged();
      }
   }
   
   /**
    * Releases the target, descriptor, value arrays and constraints; the names and editor are kept.
    */
   public void die() {
      target = null;
      descriptor = null;
      oldValues = newValues = null;
      constraints = null;
   }
   
   /**
    * Both presentation names end with the property name.
    */
   public String getUndoPresentationName() {
      return ((unscramble("")+propertyName));
   }
   public String getRedoPresentationName() {
      return ((unscramble("")+propertyName));
   }
   public void linkChild( ChildHolder child, boolean _linked ) {
   }
   /**
    * Reports the target as this edit's only child.
    */
   public Vector getChildren() {
      Vector list = new Vector(1);
      list.addElement(target);
      return list;
   }
   public Object getTarget() {
        return target;
   }
   public void setSelectOnRedo( boolean _selectOnRedo ) {
      selectOnRedo = _selectOnRedo;
   }
   public void setNewName( String _newName ) {
      newName = _newName;
   }
   
   public void setOldName( String _oldName ) {
      oldName = _oldName;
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
             case 0: m = 51; break;
             case 1: m = 104; break;
             case 2: m = 105; break;
             case 3: m = 101; break;
             default : m = 114;
             
         }
         c_array[i]= (char) ( c ^ m );
         ++i;
      }   
      return new String( c_array );
   } // unscramble //
}
