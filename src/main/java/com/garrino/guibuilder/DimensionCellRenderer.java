/*
 * Shows a java.awt.Dimension table cell as width, decoded text, then height, or decoded text alone
 * when the cell is null.
 */
package com.garrino.guibuilder;

import java.awt.Dimension;

import javax.swing.table.DefaultTableCellRenderer;

class DimensionCellRenderer extends DefaultTableCellRenderer {
     private final ColorNames owner;

     DimensionCellRenderer(ColorNames x) {
	 owner = x; }
     protected void setValue(Object value) {
	 String text;
	 // A non-null value of any other type throws ClassCastException at this cast.
	 Dimension r = (Dimension)value;
	 text = null;
	 if (r != null) {
	     text =  r.width + decode("") + r.height; }
	 else {
	     text = decode("");
	 }
	 super.setValue(text);
     }

     private static String decode(String s) {
	 char[] a = s.toCharArray();
	 for (int i = 0, j = a.length; i < j; i++) { a[i] ^= decode_key[i%5]; } return new String(a);
     }

     private static char decode_key[] = { '\073', '\157', '\152', '\013', '\002' };

}
