/*
 * Renders a java.awt.MenuShortcut table cell as the text ColorNames.menuShortcutToText produces.
 */
package com.garrino.guibuilder;

import java.awt.MenuShortcut;

import javax.swing.table.DefaultTableCellRenderer;

class MenuShortcutCellRenderer extends DefaultTableCellRenderer {
     private final ColorNames owner;

     MenuShortcutCellRenderer(ColorNames x) {
	 owner = x; }
     protected void setValue(Object value) {
	 // A non-null value of any other type throws ClassCastException at this cast.
	 super.setValue(ColorNames.menuShortcutToText((MenuShortcut)value));
    }
}
