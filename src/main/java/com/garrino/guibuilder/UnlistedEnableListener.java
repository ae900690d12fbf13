/*
 * Disables its ForEachAction while DesignForm.getAllForms() is empty and enables it once at least
 * one form exists, checked on property events whose name equals the decoded key.
 */
package com.garrino.guibuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class UnlistedEnableListener implements PropertyChangeListener
{
  private final ForEachAction target;

  UnlistedEnableListener(ForEachAction target)
  {
    this.target = target;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals(decode(""))) 
    {
      // Only whether the collection is empty matters, not how many forms it holds.
      if (DesignForm.getAllForms().isEmpty()) target.setEnabled(false);
      else target.setEnabled(true);
    }
  }

  /**
   * Rotates five XOR keys by index modulo 5; index 11 uses case 1.
   */
  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
        case 0:
          chars[i] = (char) (chars[i] ^ (byte) 50);
          break;

        case 1:
          chars[i] = (char) (chars[i] ^ (byte) 7);
          break;

        case 2:
          chars[i] = (char) (chars[i] ^ (byte) 96);
          break;

        case 3:
          chars[i] = (char) (chars[i] ^ (byte) 35);
          break;

        default:
          chars[i] = (char) (chars[i] ^ (byte) 106);
          break;
      }
    }
    return new String(chars);
  }
}
