/*
 * Declares callbacks for attaching, detaching and refreshing components, with every parameter
 * typed as Object.
 */
package com.garrino.guibuilder;

public interface ComponentHandler {
  public void attach(Object container, Object component);
  public void detach(Object container, Object component);
  public void refresh(Object component);
}
