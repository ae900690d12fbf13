package com.garrino.guibuilder;

import java.text.DateFormat;

import javax.swing.table.DefaultTableCellRenderer;

// Shows a date value in the property table in the default date format.
class DateRenderer extends DefaultTableCellRenderer {
    private final ColorNames owner;
    DateFormat fmt;

    public DateRenderer(ColorNames x) {
	super();
	owner = x; }

    public void setValue(Object value) {
	// created lazily on first use
	if (fmt == null) {
	    fmt = DateFormat.getDateInstance();
	}
	setText((value == null)? "": fmt.format(value)); }
}
