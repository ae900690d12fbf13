/*
 * Action that saves every open design form in turn through the application singleton's
 * saveFormFile. It starts disabled and registers a listener holding it for application property
 * changes.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

import com.garrino.log.Log;

class ForEachAction extends AbstractAction {
   public ForEachAction() {
      setEnabled( false);
      SlickBuilderMain.addAppPropertyListener( new UnlistedEnableListener( this));
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed( ActionEvent ev) {
      boolean result = true;
      try {
         Log.logIfInfo( decode(""));
         // A false return for one form does not stop the loop, so the later forms are still saved.
         Iterator it = DesignForm.getAllForms().iterator();
         while ( it.hasNext()) {
            DesignForm form = (DesignForm)it.next();
            if ( !SlickBuilderMain.getInstance().saveFormFile( form, ev)) {
               result = false;
            }
         }
      }
      catch ( Exception e) {
         Log.logException(e);
         result = false;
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
         case 0: chars[ii] ^= 15; break;
         case 1: chars[ii] ^= 'C'; break;
         case 2: chars[ii] ^= 'O'; break;
         case 3: chars[ii] ^= 'z'; break;
         default: chars[ii] ^= 14; break;
         }
      }
      return new String(chars);
   }
}
