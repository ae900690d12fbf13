/*
 * Base table cell renderer whose constructor sets the horizontal alignment to SwingConstants.LEFT;
 * NumberCellRenderer builds on it.
 */
package com.garrino.guibuilder;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class RightAlignedCellRenderer extends DefaultTableCellRenderer {
    private final ColorNames owner;

    public RightAlignedCellRenderer(ColorNames x) {
	 super();
	 owner = x; 
	 setHorizontalAlignment(SwingConstants.LEFT); 
     }

}
