package com.garrino.guibuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class NewItemDialogTest
{
	/**
	 * New form: the dialog the main window creates (SlickBuilderMain.java:338; NewItemDialog.main alike) lays itself out with a
	 * hidden BorderLayout constraint (NewItemDialog.java:503); the constructor catches that, so show()
	 * finds the list of form types empty and stops (NewItemDialog.java:919).
	 */
	@Test
	public void newFormDialogStopsAtItsHiddenLayoutConstraint()
	{
		NewItemDialog dialog = new NewItemDialog();
		try
		{
			dialog.show();
			fail("the dialog opened");
		}
		catch (IllegalArgumentException stop)
		{
			assertEquals("setSelectedIndex", stop.getStackTrace()[0].getMethodName());
		}
		finally
		{
			dialog.dispose();
		}
	}
}
