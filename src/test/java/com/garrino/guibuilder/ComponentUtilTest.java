package com.garrino.guibuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Point;

import org.junit.Test;

public class ComponentUtilTest
{
	/**
	 * Replacing the only item of an AWT submenu keeps the submenu a submenu
	 * and puts the new item in it, as for a Swing submenu.
	 */
	@Test
	public void replacingTheOnlyItemOfAnAwtSubmenuKeepsTheSubmenu()
	{
		final int[] replaced = new int[1];
		MenuBar bar = new MenuBar();
		MenuTreeDialog editor = new MenuTreeDialog(null, null, bar, null)
		{
			public Point getPosition(Object node)
			{
				return new Point(0, 0);
			}

			public Object replaceItem(Object node, Class cls)
			{
				replaced[0]++;
				return node;
			}
		};
		try
		{
			Menu submenu = new Menu("sub");
			MenuItem oldItem = new MenuItem("old");
			MenuItem newItem = new MenuItem("new");
			submenu.add(oldItem);
			AwtMenuBarNode adapter = new AwtMenuBarNode(editor, bar);
			adapter.replaceComponent(submenu, oldItem, newItem, new Point(0, 0));
			assertEquals(0, replaced[0]);
			assertEquals(1, submenu.getItemCount());
			assertSame(newItem, submenu.getItem(0));
		}
		finally
		{
			editor.dispose();
		}
	}
}
