package com.garrino.guibuilder;

import java.awt.MenuItem;

/**
 * MenuItemStub is an empty MenuItem subclass.
 */
public class MenuItemStub extends MenuItem {
	// has no operations.
}
