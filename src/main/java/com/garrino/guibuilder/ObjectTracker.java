/*
 * Keeps a static, process-wide map from objects to sequential integer ids for debugging. Helpers
 * log ids, write a buffer to a file, log the current stack and fire a property change on the main
 * window's split pane. Every method that touches the map, as well as writeToFile, first checks
 * failFast and, if it is set, prints a message and exits the JVM.
 */
package com.garrino.guibuilder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

import com.garrino.log.Log;

public class ObjectTracker { // Class for tracking object identifiers

  /**
   * When true, register, unregister, logId, getId and writeToFile end the process with
   * System.exit(1).
   */
  static boolean failFast = false;

  /**
   * Keyed by equals and hashCode, so equal objects share one id.
   */
  public static HashMap objectIds = new HashMap();

  /**
   * Ids start at 0 and are not reused after unregister.
   */
  public static int nextId = 0;

  public static void register(Object obj) {
    if (failFast == true) {
      System.err.println(xorString(""));
      System.exit(1);
    }

    // Registering again keeps the existing id and only logs it.
    if (objectIds.containsKey(obj) == true) {
      Log.logIfWarn(xorString("") + objectIds.get(obj));
    } else {
      Log.logIfWarn(xorString("") + nextId + xorString("") + obj);
      objectIds.put(obj, new Integer(nextId));
      ++nextId;
    }
  }

  public static void unregister(Object o) {
    if (failFast == true) {
      System.err.println(xorString(""));
      System.exit(1);
    }

    if (objectIds.containsKey(o) == false) {
      Log.logIfWarn(xorString("") + o);
    } else {
      Log.logIfWarn(xorString("") + objectIds.get(o));
      objectIds.remove(o);
    }
  }

  public static void logId(Object obj) {
    if (failFast == true) {
      System.err.println(xorString(""));
      System.exit(1);
    }

    Integer id = (Integer) objectIds.get(obj);
    if (id == null) {
      Log.logIfWarn(xorString("") + obj);
    } else {
      Log.logIfWarn(xorString("") + id);
    }
  }

  public static int getId(Object obj) {
    if (failFast == true) {
      System.err.println(xorString(""));
      System.exit(1);
    }
    // -1 means the object is not tracked.
    int id = -1;
    Integer value = (Integer) objectIds.get(obj);
    if (value != null) {
      id = value.intValue();
    }
    return id;
  }

  public static void writeToFile(StringBuffer buffer, String fileName) {
    if (failFast == true) {
      System.err.println(xorString(""));
      System.exit(1);
    }

    FileOutputStream outf = null;

    try {
      if (fileName == null) {
        // A null file name falls back to a fixed default name.
        fileName = xorString("");
      }
      outf = new FileOutputStream(fileName);
    } catch (FileNotFoundException ex) {
      Log.logException(ex);
      return;
    }

    try {
      // Encodes with the platform default charset.
      outf.write(buffer.toString().getBytes());
      outf.close();
    } catch (Exception ex) {
      Log.logException(ex);
    }
  }

  public static void dumpStack() {
    // Creating an Exception captures the caller's stack without throwing it.
    StackTraceElement[] stel = new Exception().getStackTrace();
    Log.logInfo(xorString(""));
    for (int i = 0; i < stel.length; i++) {
      Log.logInfo(stel[i].toString());
    }
  }

  public static void notifyChange(String propName) {
    SlickBuilderMain main = SlickBuilderMain.getInstance();
    // The old value true and new value false differ, so listeners registered for this name on the
    // split pane are notified.
    main.mainSplit.firePropertyChange(propName, true, false);
  }

  // Decodes an encoded string literal.
  private static String xorString(final String orig) {
    char[] cipher = orig.toCharArray();
    int originalLen = cipher.length;

    for (int i = 0; i < originalLen; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 0x1e;
        break;
      case 1:
        mask = 0x46;
        break;
      case 2:
        mask = 0x2d;
        break;
      case 3:
        mask = 0x58;
        break;
      default:
        mask = 0x39;
        break;
      }
      cipher[i] ^= mask;
    }

    return new String(cipher);
  }

}
