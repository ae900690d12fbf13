/*
 * Sets the enabled state of a SetEditTargetAction from two kinds of property event, told apart by
 * their decoded names. One kind follows ObjectFactory.getCount(), and the other compares the
 * current DesignForm with ObjectFactory.getContext(). Events with any other name leave the action
 * as it is.
 */
package com.garrino.guibuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EnableOnSelectionListener implements PropertyChangeListener
{
  private final SetEditTargetAction target;

  EnableOnSelectionListener(SetEditTargetAction target)
  {
    this.target = target;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals(decode(""))) 
    {
      // A count of zero, or anything below it, disables the action.
      if (ObjectFactory.getCount() > 0) target.setEnabled(true);
      else target.setEnabled(false);
    }
    else if (evt.getPropertyName().equals(
      decode(""))) 
    {
      DesignForm x = DesignForm.getCurrent();
      DesignForm y = ObjectFactory.getContext();
      // Enabled when both refer to the same form, which covers both being null through the
      // short-circuit, or when hasRootPane answers the same for each. If one has a root pane and
      // the other does not, the action is disabled.
      if (x == y || DesignForm.hasRootPane(x) == DesignForm.hasRootPane(
        y)) 
      {
        target.setEnabled(true);
      }
      else target.setEnabled(false);
    }
  }

  /**
   * Char i is XORed with the key of case i % 5, so index 9 uses the default key.
   */
  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
        case 0:
          chars[i] = (char) (chars[i] ^ (byte) 88);
          break;

        case 1:
          chars[i] = (char) (chars[i] ^ (byte) 112);
          break;

        case 2:
          chars[i] = (char) (chars[i] ^ (byte) 86);
          break;

        case 3:
          chars[i] = (char) (chars[i] ^ (byte) 69);
          break;

        default:
          chars[i] = (char) (chars[i] ^ (byte) 49);
          break;
      }
    }
    return new String(chars);
  }
}
