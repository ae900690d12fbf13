/*
 * Action that duplicates the current component selection through
 * ComponentModel.duplicateSelection. It starts disabled and registers a listener holding it for
 * application property changes.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.garrino.log.Log;

class ExecuteAction extends AbstractAction {
   public ExecuteAction() {
      setEnabled( false);
      SlickBuilderMain.addAppPropertyListener( new EditorCountEnableListener( this));
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed( ActionEvent ev) {
      // Any exception from the duplication is logged with its message and stack trace and is not
      // rethrown, so the event dispatch carries on.
      try {
         ComponentModel.duplicateSelection();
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
         case 1: chars[ii] ^= 'q'; break;
         case 2: chars[ii] ^= '5'; break;
         case 3: chars[ii] ^= ' '; break;
         default: chars[ii] ^= 'Z'; break;
         }
      }
      return new String(chars);
   }
}
