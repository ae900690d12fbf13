/*
 * Shows a java.awt.Rectangle table cell as x, y, width and height in that order, joined by decoded
 * text, or decoded text alone when the cell is null.
 */
package com.garrino.guibuilder;

import java.awt.Rectangle;

import javax.swing.table.DefaultTableCellRenderer;

class RectangleCellRenderer extends DefaultTableCellRenderer {
     private final ColorNames owner;

     RectangleCellRenderer(ColorNames x) {
	 owner = x; }
     protected void setValue(Object value) {
	 String text;
	 // A non-null value of any other type throws ClassCastException at this cast.
	 Rectangle r = (Rectangle)value;
	 text = null;
	 if (r != null) {
	     text =  r.x + decode("") + r.y + decode("") +
		 r.width + decode("") + r.height; }
	 else {
	     text = decode("");
	 }
	 super.setValue(text);
     }

     /**
      * Each char is XORed with decode_key at index i modulo 5.
      */
     private static String decode(String s) {
	 char[] a = s.toCharArray();
	 for (int i = 0, j = a.length; i < j; i++) { a[i] ^= decode_key[i%5]; } return new String(a);
     }

     private static char decode_key[] = { '\144', '\167', '\043', '\003', '\060' };

}
