/*
 * Rejects every vetoable change whose property name equals the decoded key by throwing a
 * PropertyVetoException that carries a decoded message and the triggering event. Changes to any
 * other property pass through untouched.
 */
package com.garrino.guibuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

class VetoListener implements VetoableChangeListener
{
  private final BorderlessInternalFrame target;

  VetoListener(BorderlessInternalFrame target) throws PropertyVetoException
  {
    this.target = target;
  }

  public void vetoableChange(PropertyChangeEvent e) throws 
    PropertyVetoException
  {
    if (e.getPropertyName().equals(decode(""))) 
    {
      // Under the JavaBeans vetoable-change contract, throwing here makes the setter that fired
      // the event keep its old value.
      throw new PropertyVetoException(decode(""), e);
    }
  }

  /**
   * Char i is XORed with the key of case i % 5, so index 4 uses the default key.
   */
  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
        case 0:
          chars[i] = (char) (chars[i] ^ (byte) 63);
          break;

        case 1:
          chars[i] = (char) (chars[i] ^ (byte) 57);
          break;

        case 2:
          chars[i] = (char) (chars[i] ^ (byte) 114);
          break;

        case 3:
          chars[i] = (char) (chars[i] ^ (byte) 81);
          break;

        default:
          chars[i] = (char) (chars[i] ^ (byte) 113);
          break;
      }
    }
    return new String(chars);
  }
}
