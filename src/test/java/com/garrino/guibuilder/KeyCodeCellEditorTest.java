package com.garrino.guibuilder;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class KeyCodeCellEditorTest
{
	/** A cell that shows a key and is committed before any key is pressed keeps its own key code. */
	@Test
	public void committingWithoutAKeyKeepsTheCellsKey()
	{
		KeyCodeCellEditor editor = new KeyCodeCellEditor();
		editor.getTableCellEditorComponent(null, new Integer(KeyEvent.VK_A), false, 0, 1);
		assertEquals(new Integer(KeyEvent.VK_A), editor.getCellEditorValue());
	}
}
