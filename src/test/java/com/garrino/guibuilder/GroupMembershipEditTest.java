package com.garrino.guibuilder;

import static org.junit.Assert.assertSame;

import java.awt.Checkbox;

import org.junit.Test;

public class GroupMembershipEditTest
{
	/**
	 * An edit of an AWT checkbox group takes a new checkbox as its component.
	 */
	@Test
	public void checkboxGroupEditTakesANewCheckbox()
	{
		GroupMembershipEdit edit = new GroupMembershipEdit(null, null, null, new Checkbox(), true, false);
		Checkbox checkbox = new Checkbox();
		edit.setComponent(checkbox);
		assertSame(checkbox, edit.getTarget());
	}
}
