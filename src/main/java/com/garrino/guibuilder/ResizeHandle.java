/*
 * Acts as one of eight resize handles indexed 0 to 7 clockwise from the top-left corner, and turns
 * a drag delta into a changed bounding rectangle. The handle's SelectionController must be set
 * through setContext before selectWithin; it can mirror the handle horizontally or vertically
 * before the delta is applied. A rectangle dragged past its opposite edge is flipped back to a
 * positive size.
 */
package com.garrino.guibuilder;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPanel;

public class ResizeHandle extends JPanel implements Resizable {
	public boolean isActive() {
		return active;
	}

	public ResizeHandle(int index, boolean active) {
		this.active = active;
		resizeContext = null;
		if (active)
			setBackground(Color.cyan);
		else
			setBackground(Color.darkGray);
		// Inactive handles get no resize cursor, and an index outside 0 to 7 keeps the default
		// cursor.
		setVisible(false);
		handleIndex = index;
		if (active)
			switch (handleIndex) {
			case 0:
				setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
				break;
			case 7:
				setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
				break;
			case 6:
				setCursor(new Cursor(Cursor.SW_RESIZE_CURSOR));
				break;
			case 1:
				setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
				break;
			case 5:
				setCursor(new Cursor(Cursor.S_RESIZE_CURSOR));
				break;
			case 2:
				setCursor(new Cursor(Cursor.NE_RESIZE_CURSOR));
				break;
			case 3:
				setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
				break;
			case 4:
				setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
				break;
			default:
				return;
			}
	}

	public void setContext(SelectionController context) {
		resizeContext = context;
	}

	/**
	 * worker holds the x and y deltas as Integers at positions 0 and 1, and bound is changed in
	 * place. Handles 1 and 5 keep their index under the left/right mirror, and 3 and 7 under the
	 * top/bottom one.
	 */
	public void selectWithin(Vector worker, Rectangle bound) {
		int xMov = ((Integer) worker.elementAt(0)).intValue();
		int yMov = ((Integer) worker.elementAt(1)).intValue();
		int index = handleIndex;
		// Mirror the handle left/right
		if (resizeContext.isSelectable())
			switch (index) {
			case 0:
				index = 2;
				break;
			case 2:
				index = 0;
				break;
			case 3:
				index = 7;
				break;
			case 6:
				index = 4;
				break;
			case 4:
				index = 6;
				break;
			case 7:
				index = 3;
				break;
			default:
				break;
			}

		// Mirror the handle top/bottom
		if (resizeContext.isResizable())
			switch (index) {
			case 0:
				index = 6;
				break;
			case 2:
				index = 4;
				break;
			case 5:
				index = 1;
				break;
			case 6:
				index = 0;
				break;
			case 4:
				index = 2;
				break;
			case 1:
				index = 5;
				break;
			default:
				break;
			}

		// Left-edge handles (0, 6, 7) move x and shrink the width, and top-edge handles (0, 1, 2)
		// move y and shrink the height; for handle 0 with bound (10, 10, 50, 40) and deltas (5,
		// -3) the result is (15, 7, 45, 43).
		switch (index) {
		case 0:
			bound.x = bound.x + xMov;
			bound.y = bound.y + yMov;
			bound.width = bound.width - xMov;
			bound.height = bound.height - yMov;
			break;
		case 1:
			bound.y = bound.y + yMov;
			bound.height = bound.height - yMov;
			break;
		case 2:
			bound.y = bound.y + yMov;
			bound.width = bound.width + xMov;
			bound.height = bound.height - yMov;
			break;
		case 3:
			bound.width = bound.width + xMov;
			break;
		case 4:
			bound.width = bound.width + xMov;
			bound.height = bound.height + yMov;
			break;
		case 5:
			bound.height = bound.height + yMov;
			break;
		case 6:
			bound.x = bound.x + xMov;
			bound.width = bound.width - xMov;
			bound.height = bound.height + yMov;
			break;
		case 7:
			bound.x = bound.x + xMov;
			bound.width = bound.width - xMov;
			break;
		default:
			return;
		}
		// A negative width is flipped and x is moved left by it, clamped at 0: x 60 with width -20
		// becomes x 40 with width 20.
		if (bound.width < 0) {
			bound.width = bound.width * -1;
			resizeContext.isDraggable();
			if (bound.x >= bound.width)
				bound.x = bound.x - bound.width;
			else
				bound.x = 0;
		}
		if (bound.height < 0) {
			bound.height = bound.height * -1;
			resizeContext.isMovable();
			if (bound.y >= bound.height)
				bound.y = bound.y - bound.height;
			else
				bound.y = 0;
		}
	}

	int handleIndex;
	SelectionController resizeContext;
	boolean active;
}
