/*
 * Action that picks an edit target in the current form and passes it with the form to
 * ObjectFactory.rollbackPaste. With at least one component selected, it maps the first element the
 * selection set yields to a container through SlickBuilderMain.findContainerFor. If nothing is
 * selected, or that lookup gives null, it uses the form's design panel. It starts disabled and
 * registers a listener holding it for application property changes.
 */
package com.garrino.guibuilder;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Set;

import javax.swing.AbstractAction;

import com.garrino.log.Log;

class SetEditTargetAction extends AbstractAction {
   public SetEditTargetAction() {
      setEnabled( false);
      SlickBuilderMain.addAppPropertyListener( new EnableOnSelectionListener( this));
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed( ActionEvent ev) {
      ComponentLookup.getInstance();
      // Any exception during the lookup or the call is logged with its message and stack trace and
      // is not rethrown.
      try {
         Object editTarget = null;
         DesignForm form = DesignForm.getCurrent();
         form.getCodeGen();
         Container groundPanel = form.getDesignPanel();
         if ( ComponentModel.getSelectionCount() >= 1) {
            Set selection = ComponentModel.getSelection();
            // When several components are selected, the set's iteration order decides which one is
            // used.
            editTarget = selection.iterator().next();
            if ( editTarget != null) {
               editTarget = SlickBuilderMain.findContainerFor( form, selection, editTarget);
            }
         }
         // Fall back to the form's design panel
         if ( editTarget == null) {
            editTarget = groundPanel;
         }
         ObjectFactory.rollbackPaste(DesignForm.getCurrent(), editTarget);
      }
      catch ( Exception e) {
         Log.logError(decode("")+e);
         Log.logException(e);
      }
   }
   /**
    * XORs each character with one of five keys picked by index modulo 5, keeping the length.
    */
   private static String decode( String s) {
      char[] chars = s.toCharArray();
      int len = chars.length;
      for (int ii=0; ii<len; ++ii)
      {
         switch (ii % 5) {
         case 0: chars[ii] ^= 'V'; break;
         case 1: chars[ii] ^= 'h'; break;
         case 2: chars[ii] ^= 'N'; break;
         case 3: chars[ii] ^= 27; break;
         default: chars[ii] ^= 'Q'; break;
         }
      }
      return new String(chars);
   }

}
