/*
 * Renders a table cell by handing it to one of two renderers built with the shared owner. When the
 * owner's model reports a custom layout, the text renderer is used; otherwise the null-safe
 * renderer is used. The choice is made again on every call, so it follows the model's current
 * state.
 */
package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class CompositeCellRenderer implements TableCellRenderer {
	TableCellRenderer primaryRenderer;
	TableCellRenderer fallbackRenderer;
	private final ColorNames owner;
	
	public CompositeCellRenderer(ColorNames owner)	{
        this.owner = owner;
		primaryRenderer = new TextRenderer(owner);
		fallbackRenderer = new NullSafeCellRenderer(owner);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, 
		boolean hasFocus, int row, int column) {
		Object child = null;
		Component result = null;
		if (this.owner.model.hasCustomLayout()) {
			result = primaryRenderer.getTableCellRendererComponent(table, value, 
					   selected, hasFocus, row, column );
		}
		else {
			result =
			  fallbackRenderer.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
		}
		return result;
	}

}
