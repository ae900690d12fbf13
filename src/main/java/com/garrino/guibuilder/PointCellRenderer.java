/*
 * Shows a java.awt.Point table cell as x, decoded text, then y, or decoded text alone when the
 * cell is null.
 */
package com.garrino.guibuilder;

import java.awt.Point;

import javax.swing.table.DefaultTableCellRenderer;

class PointCellRenderer extends DefaultTableCellRenderer {
     private final ColorNames owner;

     PointCellRenderer(ColorNames x) {
	 owner = x; }
     protected void setValue(Object value) {
	 String text;
	 // A non-null value of any other type throws ClassCastException at this cast.
	 Point r = (Point)value;
	 text = null;
	 if (r != null) {
	     text =  r.x + decode("") + r.y; }
	 else {
	     text = decode("");
	 }
	 super.setValue(text);
     }

     /**
      * XORs each char with decode_key, cycling over its five entries by index modulo 5.
      */
     private static String decode(String s) {
	 char[] a = s.toCharArray();
	 for (int i = 0, j = a.length; i < j; i++) { a[i] ^= decode_key[i%5]; } return new String(a);
     }

     private static char decode_key[] = { '\155', '\023', '\010', '\077', '\102' };

}
