package com.garrino.guibuilder;

import java.text.NumberFormat;

class NumberCellRenderer extends RightAlignedCellRenderer {
    private final CellRendererRegistry owner;
    NumberFormat fmt;

    public NumberCellRenderer(CellRendererRegistry x) {
	super(x);
	owner = x; }

    public void setValue(Object value) {
	// created lazily on first use
	if (fmt == null) {
	    fmt = NumberFormat.getInstance(); 
	}
	setText((value == null)? "": fmt.format(value)); }
}
