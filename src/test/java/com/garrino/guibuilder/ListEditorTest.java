package com.garrino.guibuilder;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class ListEditorTest
{
	/** A combo box's list with a blank first choice keeps that choice when its text is taken back. */
	@Test
	public void aBlankEntryOfAListSurvivesTheTextArea()
	{
		ListEditor editor = new ListEditor(null);
		Vector items = new Vector(Arrays.asList(new String[] { "", "Red", "", "Green" }));
		assertEquals(items, editor.toValue(editor.toText(items)));
	}
}
