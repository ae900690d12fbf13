/*
 * Enables its ExecuteAction only when a current DesignForm exists and its glass pane reports at
 * least one selection. The check runs only for property events whose name equals the decoded key.
 */
package com.garrino.guibuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EditorCountEnableListener implements PropertyChangeListener
{
  private final ExecuteAction target;

  EditorCountEnableListener(ExecuteAction target)
  {
    this.target = target;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals(decode(""))) 
    {
      DesignForm x = DesignForm.getCurrent();
      // The null check comes first, so with no current form the action is disabled; a selection
      // count of 0 also disables it and 1 or more enables it.
      if (x != null && x.getGlassPane().selectionCount() > 0) target.setEnabled(true);
      else target.setEnabled(false);
    }
  }

  /**
   * XORs char i with the key chosen by i % 5; XOR by the same key undoes itself.
   */
  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
        case 0:
          chars[i] = (char) (chars[i] ^ (byte) 30);
          break;

        case 1:
          chars[i] = (char) (chars[i] ^ (byte) 77);
          break;

        case 2:
          chars[i] = (char) (chars[i] ^ (byte) 18);
          break;

        case 3:
          chars[i] = (char) (chars[i] ^ (byte) 62);
          break;

        default:
          chars[i] = (char) (chars[i] ^ (byte) 64);
          break;
      }
    }
    return new String(chars);
  }
}
