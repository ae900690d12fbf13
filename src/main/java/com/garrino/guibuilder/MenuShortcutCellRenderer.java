package com.garrino.guibuilder;

import java.awt.MenuShortcut;

import javax.swing.table.DefaultTableCellRenderer;

class MenuShortcutCellRenderer extends DefaultTableCellRenderer {
     private final CellRendererRegistry owner;

     MenuShortcutCellRenderer(CellRendererRegistry x) {
	 owner = x; }
     protected void setValue(Object value) {
	 super.setValue(CellRendererRegistry.menuShortcutToText((MenuShortcut)value));
    }
}
