/*
 * Builds a black, disabled placeholder entry that is sized like the item the dialog returns for
 * Point(y - 1, x) when y is above 0. It keeps the dialog in its own field because the superclass
 * receives none.
 */
package com.garrino.guibuilder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

public class SpacerItem extends BuilderItem {

	SpacerItem(MenuTreeDialog designer, int x, int y, Class itemType) {
		super(" ", x, y, null, null, itemType, false, null, false, null);
		formDesigner = designer;
		setBackground(Color.black);
		if (y > 0) {
			BuilderItem nextItem = designer.itemAt(new Point(y - 1, x));
			if (nextItem != null) {
				Dimension dim = nextItem.getSize();
				setSize(dim);
				setPreferredSize(dim);
			}
		}
		if (menuItem != null)
			menuItem.setBackground(Color.black);
		setHoverBorder();
	}

	private final MenuTreeDialog formDesigner;
}
