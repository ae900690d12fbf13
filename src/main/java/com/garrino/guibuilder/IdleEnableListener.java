/*
 * Enables its ActivateAction only while a current DesignForm exists and is not loading,
 * re-evaluated on property events whose name equals the decoded key.
 */
package com.garrino.guibuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class IdleEnableListener implements PropertyChangeListener
{
  private final ActivateAction target;

  IdleEnableListener(ActivateAction target)
  {
    this.target = target;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals(decode(""))) 
    {
      // getCurrent() is called twice; the null test guards the isLoading call, so no current form
      // means disabled.
      if (DesignForm.getCurrent() != null && !DesignForm.getCurrent().isLoading()) target.setEnabled(
          true);
      else target.setEnabled(false);
    }
  }

  /**
   * Each char is XORed with one of five keys selected by its index modulo 5; index 6 uses case 1.
   */
  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
        case 0:
          chars[i] = (char) (chars[i] ^ (byte) 93);
          break;

        case 1:
          chars[i] = (char) (chars[i] ^ (byte) 61);
          break;

        case 2:
          chars[i] = (char) (chars[i] ^ (byte) 65);
          break;

        case 3:
          chars[i] = (char) (chars[i] ^ (byte) 107);
          break;

        default:
          chars[i] = (char) (chars[i] ^ (byte) 34);
          break;
      }
    }
    return new String(chars);
  }
}
