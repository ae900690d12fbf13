package com.garrino.guibuilder;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class RightAlignedCellRenderer extends DefaultTableCellRenderer {
    private final CellRendererRegistry owner;

    public RightAlignedCellRenderer(CellRendererRegistry x) {
	 super();
	 owner = x; 
	 setHorizontalAlignment(SwingConstants.LEFT); 
     }

}
