/*
 * Forwards every Swing change event to the SlickBuilderMain it was built with by calling
 * updateTabSelection, without reading the event.
 */
package com.garrino.guibuilder;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BuilderChangeListener implements ChangeListener
{
  private final SlickBuilderMain builder;

  BuilderChangeListener(SlickBuilderMain builder)
  {
    this.builder = builder;
  }

  public void stateChanged(ChangeEvent e)
  {
    builder.updateTabSelection();
  }
}
