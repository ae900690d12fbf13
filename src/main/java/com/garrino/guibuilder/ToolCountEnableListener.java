/*
 * Enables its ExecuteAltAction only when a current DesignForm exists and its glass pane has at
 * least one selection. The state is recomputed solely for property events whose name equals the
 * decoded key.
 */
package com.garrino.guibuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ToolCountEnableListener implements PropertyChangeListener
{
  private final ExecuteAltAction target;

  ToolCountEnableListener(ExecuteAltAction target)
  {
    this.target = target;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals(decode(""))) 
    {
      DesignForm x = DesignForm.getCurrent();
      // No current form or a selection count of zero disables the action; any positive count
      // enables it.
      if (x != null && x.getGlassPane().selectionCount() > 0) target.setEnabled(true);
      else target.setEnabled(false);
    }
  }

  /**
   * Each char is XORed with the key of its index modulo 5, and the same pass run again restores
   * the input.
   */
  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
        case 0:
          chars[i] = (char) (chars[i] ^ (byte) 22);
          break;

        case 1:
          chars[i] = (char) (chars[i] ^ (byte) 58);
          break;

        case 2:
          chars[i] = (char) (chars[i] ^ (byte) 38);
          break;

        case 3:
          chars[i] = (char) (chars[i] ^ (byte) 37);
          break;

        default:
          chars[i] = (char) (chars[i] ^ (byte) 89);
          break;
      }
    }
    return new String(chars);
  }
}
