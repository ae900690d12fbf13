/*
 * Applies a Rectangle passed as the first argument as the bounds of a ComponentEditor peer; any
 * other peer or argument type is ignored.
 */
package com.garrino.guibuilder;

import java.awt.Rectangle;

class BoundsCustomizer extends zzzzieCustomizer {
  @Override
  public void configure(Object peer, Object[] args) {
    if (args[0] instanceof Rectangle && peer instanceof ComponentEditor) {
      Rectangle r = (Rectangle)args[0];
      ((ComponentEditor)peer).setBounds(r);
    }
  }
}
