package com.garrino.guibuilder;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Notifies the handle set when the component is moved or resized.
 */
class ResizeMoveListener extends ComponentAdapter {
  private final ResizeHandleSet target;
  ResizeMoveListener(ResizeHandleSet t) {target=t;}
  public void componentResized(ComponentEvent e) {
    target.onEnter();
  }
  public void componentMoved(ComponentEvent e) {
    target.onEnter();
  }
}
