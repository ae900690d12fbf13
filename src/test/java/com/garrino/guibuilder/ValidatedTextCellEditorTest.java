/*
 * Checks that an action from the editor's text field ends the edit. A listener counts
 * editingStopped calls, and one action after typing must notify it exactly once.
 */
package com.garrino.guibuilder;

import static org.junit.Assert.assertEquals;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.junit.Test;

public class ValidatedTextCellEditorTest
{
	/** Enter in the text field stops the editing, so the table takes the typed name. */
	@Test
	public void enterInTheTextFieldStopsEditing()
	{
		ValidatedTextCellEditor editor = new ValidatedTextCellEditor(null);
		final int[] stopped = { 0 };
		editor.addCellEditorListener(new CellEditorListener()
		{
			public void editingStopped(ChangeEvent e)
			{
				stopped[0]++;
			}

			public void editingCanceled(ChangeEvent e)
			{
			}
		});
		editor.getTableCellEditorComponent(null, "button1", false, 0, 1);
		editor.textField.setText("okButton");
		// postActionEvent fires the field's action listeners as Enter would, without a window or
		// keyboard focus.
		editor.textField.postActionEvent();
		assertEquals(1, stopped[0]);
	}
}
