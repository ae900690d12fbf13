/*
 * Refits the owning component editor to its contents each time the watched component reports a
 * resize.
 */
package com.garrino.guibuilder;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeAdapter extends ComponentAdapter
{
  private final ComponentEditor owner;
  ResizeAdapter(ComponentEditor owner)
  {
    this.owner = owner;
  }
  public void componentResized(ComponentEvent componentevent)
  {
    owner.resizeToContents();
  }
}
