/*
 * Contract for objects that link child holders and expose their children as a Vector.
 */
package com.garrino.guibuilder;

import java.util.Vector;

public interface ChildHolder {
  public void linkChild(ChildHolder child, boolean value);

  public Vector getChildren();
}
