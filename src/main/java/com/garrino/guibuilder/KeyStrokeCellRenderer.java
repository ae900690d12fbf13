/*
 * Renders a KeyStroke table cell as the text ColorNames.keyStrokeToText builds for it.
 */
package com.garrino.guibuilder;

import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;

class KeyStrokeCellRenderer extends DefaultTableCellRenderer {
     private final ColorNames owner;

     KeyStrokeCellRenderer(ColorNames x) {
	 owner = x;    }
	 protected void setValue(Object value) {
	 // A non-null value of any other type throws ClassCastException at this cast.
	 super.setValue(ColorNames.keyStrokeToText((KeyStroke)value));
    }
}
