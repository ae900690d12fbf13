package com.garrino.guibuilder;

import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;

class KeyStrokeCellRenderer extends DefaultTableCellRenderer {
     private final CellRendererRegistry owner;

     KeyStrokeCellRenderer(CellRendererRegistry x) {
	 owner = x;    }
	 protected void setValue(Object value) {
	 super.setValue(CellRendererRegistry.keyStrokeToText((KeyStroke)value));
    }
}
