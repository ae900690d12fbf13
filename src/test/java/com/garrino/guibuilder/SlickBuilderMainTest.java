package com.garrino.guibuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SlickBuilderMainTest
{
	/**
	 * The program's start: main builds the main window, whose first statement
	 * (SlickBuilderMain.java:190) reads a system property under a hidden, empty key.
	 * main catches the exception and exits with status 1 before any window, option or connection.
	 */
	@Test
	public void startStopsAtTheHiddenPropertyKey()
	{
		try
		{
			new SlickBuilderMain();
			fail("the main window was built");
		}
		catch (IllegalArgumentException stop)
		{
			StackTraceElement[] trace = stop.getStackTrace();
			int i = 0;
			while (!trace[i].getClassName().startsWith("com.garrino."))
			{
				i++;
			}
			assertEquals("getProperty", trace[i - 1].getMethodName());
			assertEquals(SlickBuilderMain.class.getName(), trace[i].getClassName());
			assertEquals("<init>", trace[i].getMethodName());
		}
	}
}
