/*
 * Redo action that works on the current design form's undo manager and starts disabled. After each
 * redo it refreshes its own state and that of the undo action reached through UndoListener. Both
 * then match what the manager can still undo and redo.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;

import com.garrino.log.Log;

class RedoAction extends AbstractAction {
   public RedoAction() {
      super( decode(""));
      setEnabled( false);
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed( ActionEvent ev) {
      DesignForm form = DesignForm.getCurrent();
      try {
         // A CannotRedoException is logged and swallowed. The refresh below still runs, so the
         // action ends up disabled when nothing is left to redo.
         form.getUndoManager().redo();
      }
      catch ( CannotRedoException ex) {
         Log.logError(decode("")+ex);
         Log.logException(ex);
      }
      updateRedoState();
      UndoListener.getUndoActionImpl().updateUndoState();
   }

   /**
    * Enables the action and sets a property to the manager's redo presentation name when a redo is
    * possible. Otherwise it disables the action and resets that property.
    */
   protected void updateRedoState() {
      DesignForm form = DesignForm.getCurrent();
      // The null check comes first, so with no current form the action is disabled and the undo
      // manager is not touched.
      if ( form != null && form.getUndoManager().canRedo()) {
         setEnabled( true);
         putValue(decode(""), form.getUndoManager().getRedoPresentationName());
      }                               
      else {
         setEnabled( false);
         putValue( decode(""), decode(""));
      }                               
   }  // method: updateRedoState()

   /**
    * XORs each character with one of five keys picked by index modulo 5, keeping the length.
    */
   private static String decode( String s) {
      char[] chars = s.toCharArray();
      int len = chars.length;
      for (int ii=0; ii<len; ++ii)
      {
         switch (ii % 5) {
         case 0: chars[ii] ^= 'N'; break;
         case 1: chars[ii] ^= '1'; break;
         case 2: chars[ii] ^= '5'; break;
         case 3: chars[ii] ^= 1; break;
         default: chars[ii] ^= '6'; break;
         }
      }
      return new String(chars);
   }
   
}
