/*
 * Writes an info-level log entry when a component is shown or hidden. Each entry is a decoded
 * prefix followed by the event source's string form, and the other ComponentAdapter callbacks stay
 * empty.
 */
package com.garrino.guibuilder;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import com.garrino.log.Log;

class VisibilityLogger extends ComponentAdapter
{
  public void componentShown(ComponentEvent evt)
  {
    Log.logIfInfo(
        decode("") + evt.getSource());
  }

  public void componentHidden(ComponentEvent evt)
  {
    Log.logIfInfo(
        decode("") + evt.getSource());
  }

  /**
   * Chooses one of five XOR keys per char by index modulo 5; index 5 wraps back to case 0.
   */
  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
        case 0:
          chars[i] = (char) (chars[i] ^ (byte) 25);
          break;

        case 1:
          chars[i] = (char) (chars[i] ^ (byte) 69);
          break;

        case 2:
          chars[i] = (char) (chars[i] ^ (byte) 89);
          break;

        case 3:
          chars[i] = (char) (chars[i] ^ (byte) 92);
          break;

        default:
          chars[i] = (char) (chars[i] ^ (byte) 26);
          break;
      }
    }
    return new String(chars);
  }
}
