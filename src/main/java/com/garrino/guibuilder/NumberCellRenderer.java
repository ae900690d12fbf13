/*
 * Formats numeric table cells with the default locale's NumberFormat and shows null as an empty
 * cell.
 */
package com.garrino.guibuilder;

import java.text.NumberFormat;

class NumberCellRenderer extends RightAlignedCellRenderer {
    private final ColorNames owner;
    NumberFormat fmt;

    public NumberCellRenderer(ColorNames x) {
	super(x);
	owner = x; }

    public void setValue(Object value) {
	// created lazily on first use
	if (fmt == null) {
	    fmt = NumberFormat.getInstance(); 
	}
	// NumberFormat.format throws IllegalArgumentException for a value that is not a Number.
	setText((value == null)? "": fmt.format(value)); }
}
