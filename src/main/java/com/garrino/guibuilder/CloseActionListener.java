/*
 * Handles an action event by logging a warning and then asking the current DesignForm to collect
 * its component names; the event itself is not read.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garrino.log.Log;

class CloseActionListener implements ActionListener
{
  private final SlickBuilderMain builder;

  CloseActionListener(SlickBuilderMain builder)
  {
    this.builder = builder;
  }

  public void actionPerformed(ActionEvent e)
  {
    Log.logWarn(
      decode(""));
    // DesignForm.getCurrent() must be non-null when the action fires, since its result is used
    // without a check.
    DesignForm.getCurrent().collectComponentNames();
  }

  /**
   * Each char is XORed with the key of its index modulo 5; index 4 falls to the default branch.
   */
  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
        case 0:
          chars[i] = (char) (chars[i] ^ (byte) 45);
          break;

        case 1:
          chars[i] = (char) (chars[i] ^ (byte) 19);
          break;

        case 2:
          chars[i] = (char) (chars[i] ^ (byte) 19);
          break;

        case 3:
          chars[i] = (char) (chars[i] ^ (byte) 90);
          break;

        default:
          chars[i] = (char) (chars[i] ^ (byte) 37);
          break;
      }
    }
    return new String(chars);
  }
}
