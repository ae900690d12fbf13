/*
 * Shows a java.awt.Insets table cell as decoded text fragments interleaved with top, left, bottom
 * and right, in that order, or decoded text alone when the cell is null.
 */
package com.garrino.guibuilder;

import java.awt.Insets;

import javax.swing.table.DefaultTableCellRenderer;

class InsetsCellRenderer extends DefaultTableCellRenderer {
     private final ColorNames owner;

     InsetsCellRenderer(ColorNames x) {
	 owner = x; }
     protected void setValue(Object value) {
	 String text;
	 // A non-null value of any other type throws ClassCastException at this cast.
	 Insets r = (Insets)value;
	 text = null;
	 if (r != null) {
	     text =  decode("")
			+ r.top + decode("")
			+ r.left + decode("")
			+ r.bottom + decode("") 
			+ r.right;
	 }
	 else {
	     text = decode("");
	 }
	 super.setValue(text);
     }

     private static String decode(String s) {
	 char[] a = s.toCharArray();
	 for (int i = 0, j = a.length; i < j; i++) { a[i] ^= decode_key[i%5]; } return new String(a);
     }

     private static char decode_key[] = { '\155', '\161', '\071', '\115', '\055' };

}
