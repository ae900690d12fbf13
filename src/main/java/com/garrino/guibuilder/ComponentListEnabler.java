/*
 * Keeps every component in ToolbarComponentRegistry.components enabled only while a current
 * DesignForm exists and is not loading. The state is recomputed whenever a property event arrives
 * whose name equals the decoded key, and events with other names change nothing.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ComponentListEnabler implements PropertyChangeListener
{
  public void propertyChange(PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals(decode(""))) 
    {
      // Computed once per event so all components get the same value; a null current form disables
      // them all.
      boolean enabled = DesignForm.getCurrent() != null && 
        !DesignForm.getCurrent().isLoading();
      // Each element is cast to Component, so the registry must hold only Component instances.
      for (int i = 0; i < ToolbarComponentRegistry.components.size(); i++)
      {
        ((Component)ToolbarComponentRegistry.components.get(i)).setEnabled(
          enabled);
      }
    }
  }

  /**
   * Five keys rotate by index modulo 5, so a char at index 5 uses the same key as index 0.
   */
  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
        case 0:
          chars[i] = (char) (chars[i] ^ (byte) 109);
          break;

        case 1:
          chars[i] = (char) (chars[i] ^ (byte) 120);
          break;

        case 2:
          chars[i] = (char) (chars[i] ^ (byte) 64);
          break;

        case 3:
          chars[i] = (char) (chars[i] ^ (byte) 112);
          break;

        default:
          chars[i] = (char) (chars[i] ^ (byte) 98);
          break;
      }
    }
    return new String(chars);
  }
}
