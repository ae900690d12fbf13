/*
 * Table cell renderer that replaces a null cell value with decoded text and otherwise renders the
 * value as DefaultTableCellRenderer does.
 */
package com.garrino.guibuilder;

import javax.swing.table.DefaultTableCellRenderer;

class NullSafeCellRenderer extends DefaultTableCellRenderer {
	private final ColorNames owner;

	NullSafeCellRenderer(ColorNames x){
	 owner = x;
	}
	protected void setValue(Object value) {
		 // Passing non-null values to super keeps the default rendering, which shows
		 // value.toString().
		 if (value == null)
			super.setValue(decode(""));
		 else
			super.setValue(value);
    }

     private static String decode(String s) {
	 char[] a = s.toCharArray();
	 for (int i = 0, j = a.length; i < j; i++) { a[i] ^= decode_key[i%5]; } return new String(a);
     }

     private static char decode_key[] = { '\064', '\103', '\162', '\146', '\032' };
}
