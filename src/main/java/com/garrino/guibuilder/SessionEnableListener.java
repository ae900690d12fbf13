/*
 * Enables its EnabledToggleAction exactly when a current DesignForm exists, re-checked on property
 * events whose name equals the decoded key; other events are ignored.
 */
package com.garrino.guibuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SessionEnableListener implements PropertyChangeListener
{
  private final EnabledToggleAction target;

  SessionEnableListener(EnabledToggleAction target)
  {
    this.target = target;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals(decode(""))) 
    {
      // Only presence is tested, so a form that is still loading also enables the action.
      if (DesignForm.getCurrent() != null) target.setEnabled(true);
      else target.setEnabled(false);
    }
  }

  /**
   * Five XOR keys rotate over the indices by modulo 5, so index 8 uses case 3.
   */
  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
        case 0:
          chars[i] = (char) (chars[i] ^ (byte) 12);
          break;

        case 1:
          chars[i] = (char) (chars[i] ^ (byte) 62);
          break;

        case 2:
          chars[i] = (char) (chars[i] ^ (byte) 52);
          break;

        case 3:
          chars[i] = (char) (chars[i] ^ (byte) 82);
          break;

        default:
          chars[i] = (char) (chars[i] ^ (byte) 50);
          break;
      }
    }
    return new String(chars);
  }
}
