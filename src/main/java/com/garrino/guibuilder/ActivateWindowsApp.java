/*
 * Declares a native activate call that takes a substring and loads the library behind it once,
 * when the class is first initialized. A message is logged before and after System.load. Any
 * Exception thrown while the name is built or the library is loaded is logged and not rethrown.
 */
package com.garrino.guibuilder;

import com.garrino.log.Log;

public class ActivateWindowsApp
{
  public native static void activate(String substr);

  // Load the native library that backs activate()
  static
  {
    try
    {
// The library name from BuilderDefaults gets a decoded suffix. System.load expects the result to
// be an absolute file path.
String name = BuilderDefaults.libraryName + decodeString("");
Log.logIfWarn(decodeString("") + name + decodeString(""));
      System.load(name);
Log.logIfWarn(decodeString(""));
    }
    catch (Exception e)
    {
      Log.logException(e);
    }
  }

  // Reverses the position-keyed XOR applied to string literals
  private static String decodeString( String str )
    {
    char[] chars = str.toCharArray();
    int     len   = chars.length;
    
    // Each character is XORed with one of five keys picked by its index mod 5. For example, index
    // 7 gives 7 % 5 = 2 and key 0x2a, and XORing twice restores the input.
    for( int i = 0; i < len; ++i )
      {
      switch( i % 5 )
        {
        case 0:
          chars[i] ^= 0x44;
          break;

        case 1:
          chars[i] ^= 0x39;
          break;

        case 2:
          chars[i] ^= 0x2a;
          break;

        case 3:
          chars[i] ^= 0x13;
          break;

        default:
          chars[i] ^= 0x9;
          break;
        }
      }
    return new String( chars );
    }
}
