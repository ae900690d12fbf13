package com.garrino.guibuilder;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * Allow a floating component view to decide if it is a candidate for
 * selection within a rectangular area.
 */
public interface Resizable
{
    public void selectWithin(Vector targets, Rectangle rectangle);
}
