package com.garrino.guibuilder;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * Adds a given set of offsets to the rectangles provided.
 */
public class RectangleOffsetter implements Resizable {
  public RectangleOffsetter() {
  }
  public void selectWithin(Vector off, Rectangle rect) {
    int offX=((Integer)off.elementAt(0)).intValue();
    int offY=((Integer)off.elementAt(1)).intValue();
    rect.x+=offX; rect.y+=offY;
  }
}
