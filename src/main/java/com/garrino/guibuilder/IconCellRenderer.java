package com.garrino.guibuilder;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class IconCellRenderer extends DefaultTableCellRenderer {
     private final CellRendererRegistry owner;

     public IconCellRenderer(CellRendererRegistry x) {
	 super();
	 owner = x; 
	 setHorizontalAlignment(SwingConstants.LEFT); 
     }
     public void setValue(Object value) { 
	 setIcon(value instanceof Icon? (Icon) value: null); }
}
