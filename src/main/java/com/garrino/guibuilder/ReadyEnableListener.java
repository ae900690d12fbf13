/*
 * Enables its InvokeAction only while a current DesignForm exists and has finished loading, and
 * re-checks this on property events whose name equals the decoded key.
 */
package com.garrino.guibuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ReadyEnableListener implements PropertyChangeListener
{
  private final InvokeAction target;

  ReadyEnableListener(InvokeAction target)
  {
    this.target = target;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals(decode(""))) 
    {
      // A form that is still loading disables the action, as does having no current form at all.
      if (DesignForm.getCurrent() != null && !DesignForm.getCurrent().isLoading()) target.setEnabled(
          true);
      else target.setEnabled(false);
    }
  }

  /**
   * Cycles five XOR keys by index modulo 5; index 10 returns to case 0.
   */
  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
        case 0:
          chars[i] = (char) (chars[i] ^ (byte) 8);
          break;

        case 1:
          chars[i] = (char) (chars[i] ^ (byte) 43);
          break;

        case 2:
          chars[i] = (char) (chars[i] ^ (byte) 121);
          break;

        case 3:
          chars[i] = (char) (chars[i] ^ (byte) 63);
          break;

        default:
          chars[i] = (char) (chars[i] ^ (byte) 33);
          break;
      }
    }
    return new String(chars);
  }
}
