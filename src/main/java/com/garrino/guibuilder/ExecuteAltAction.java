/*
 * Action that cuts the current component selection through ComponentModel.cutSelection. It starts
 * disabled and registers a listener holding it for application property changes.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.garrino.log.Log;

class ExecuteAltAction extends AbstractAction {
   public ExecuteAltAction() {
      setEnabled( false);
      SlickBuilderMain.addAppPropertyListener( new ToolCountEnableListener( this));
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed( ActionEvent ev) {
      // Any exception from the cut is logged with its message and stack trace and is not rethrown,
      // so the event dispatch carries on.
      try {
         ComponentModel.cutSelection();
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
         case 0: chars[ii] ^= 'u'; break;
         case 1: chars[ii] ^= '%'; break;
         case 2: chars[ii] ^= 'z'; break;
         case 3: chars[ii] ^= 'K'; break;
         default: chars[ii] ^= '.'; break;
         }
      }
      return new String(chars);
   }
}
