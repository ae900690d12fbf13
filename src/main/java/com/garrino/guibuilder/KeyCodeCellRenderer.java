/*
 * Shows an Integer key code cell as its KeyEvent.getKeyText name, as decoded text when the cell is
 * null, or as an empty string for code 0.
 */
package com.garrino.guibuilder;

import java.awt.event.KeyEvent;

import javax.swing.table.DefaultTableCellRenderer;

class KeyCodeCellRenderer extends DefaultTableCellRenderer {
     private final ColorNames owner;

     KeyCodeCellRenderer(ColorNames x) {
	 owner = x; }
	 protected void setValue(Object value) {
	 if (value == null){
		 super.setValue(decode(""));
	 }else{
		 // Non-null values must be Integers, or this cast throws ClassCastException.
		 int r = ((Integer)value).intValue();
		 String keyString = new String("");
		 // Code 0 is KeyEvent.VK_UNDEFINED, so it shows blank instead of getKeyText's unknown-key
		 // text.
		 if (r !=0){
			 keyString = KeyEvent.getKeyText(r);
		 }
		super.setValue(keyString);
	 }
    }

     private static String decode(String s) {
	 char[] a = s.toCharArray();
	 for (int i = 0, j = a.length; i < j; i++) { a[i] ^= decode_key[i%5]; } return new String(a);
     }

     private static char decode_key[] = { '\125', '\066', '\134', '\140', '\106' };

}
