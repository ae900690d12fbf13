package com.garrino.guibuilder;

import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

public class ColorCellEditorTest
{
	/** A cell without a color does not take over the color of the cell edited before it. */
	@Test
	public void anEmptyCellDoesNotKeepTheColorOfTheCellBefore()
	{
		ColorCellEditor editor = new ColorCellEditor();
		editor.getTableCellEditorComponent(null, Color.red, false, 0, 1);
		editor.getTableCellEditorComponent(null, null, false, 1, 1);
		assertNull(editor.getCellEditorValue());
	}
}
