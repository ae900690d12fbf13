/*
 * Runs the builder's startup sequence against the shared SlickBuilderMain.instance and the static
 * startLine. A startLine of -1 shows an error dialog and calls onQuit. Any other value makes a new
 * BuilderConnection and calls connect, requestStatus and authenticate on it in turn, and a failed
 * authentication also ends in an error dialog and onQuit. Then it opens the start file if one is
 * set, compiles in batch mode and brings the current design form to the front.
 */
package com.garrino.guibuilder;


import javax.swing.JOptionPane;

import com.garrino.log.Log;

class BuildRunnable implements Runnable
{
  public void run() 
  {
    if (SlickBuilderMain.startLine == -1) 
    {
      JOptionPane.showMessageDialog(SlickBuilderMain.instance,
        decode(""),
        decode(""), JOptionPane.ERROR_MESSAGE);
      SlickBuilderMain.instance.onQuit(null);
    }
    else
    {
      // The connection is stored on the shared instance before connect runs, so the later calls
      // here and any other reader of bridge use this same object.
      SlickBuilderMain.instance.bridge = new BuilderConnection();
      SlickBuilderMain.instance.bridge.connect(SlickBuilderMain.startLine);
      Log.logIfWarn(decode(""));
      SlickBuilderMain.instance.bridge.requestStatus();
      Log.logIfWarn(decode(""));
      if (!SlickBuilderMain.instance.bridge.authenticate()) 
      {
        Log.logIfWarn(decode(""));
        JOptionPane.showMessageDialog(SlickBuilderMain.instance,
          decode(""),
          decode(""),
          JOptionPane.ERROR_MESSAGE);
        SlickBuilderMain.instance.onQuit(null);
      } else Log.logWarn(
          decode(""));
    }
    // These steps sit outside the if/else, so they run on every path through the method, including
    // after an onQuit(null) call returns.
    if (SlickBuilderMain.instance.startFile != null) 
    {
      SlickBuilderMain.getInstance().openPath(SlickBuilderMain.instance.startFile);
    }
    if (SlickBuilderMain.instance.batchMode) 
    {
      SlickBuilderMain.instance.compileForm();
    }
    if (DesignForm.getCurrent() != null) 
    {
      DesignForm.getCurrent().bringToFront();
    }
  }

  /**
   * XORs each char with one of five byte keys picked by index modulo 5, so index 7 takes case 2.
   * Applying it twice gives back the input.
   */
  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
        case 0:
          chars[i] = (char) (chars[i] ^ (byte) 34);
          break;

        case 1:
          chars[i] = (char) (chars[i] ^ (byte) 31);
          break;

        case 2:
          chars[i] = (char) (chars[i] ^ (byte) 5);
          break;

        case 3:
          chars[i] = (char) (chars[i] ^ (byte) 98);
          break;

        default:
          chars[i] = (char) (chars[i] ^ (byte) 93);
          break;
      }
    }
    return new String(chars);
  }
}
