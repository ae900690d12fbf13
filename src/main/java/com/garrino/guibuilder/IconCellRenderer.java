/*
 * Table cell renderer that shows a cell's Icon value, left-aligned.
 */
package com.garrino.guibuilder;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class IconCellRenderer extends DefaultTableCellRenderer {
     private final ColorNames owner;

     public IconCellRenderer(ColorNames x) {
	 super();
	 owner = x; 
	 setHorizontalAlignment(SwingConstants.LEFT); 
     }
     public void setValue(Object value) { 
	 // Any non-Icon value, including null, clears the icon, and this method never sets any text.
	 setIcon(value instanceof Icon? (Icon) value: null); }
}
