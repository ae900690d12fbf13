/*
 * Checks that removeTrailingSeparator strips the platform separator from the end of "dir", leaving
 * "dir".
 */
package com.garrino.guibuilder;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class PathResolverTest
{
	@Test
	public void removesTheTrailingSeparator()
	{
		assertEquals("dir", PathResolver.removeTrailingSeparator("dir" + File.separator));
	}
}
