/*
 * Reacts to one named property change by showing the shared component tree while a design form is
 * current and not loading, and hiding it otherwise.
 */
package com.garrino.guibuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PaletteVisibilityListener implements PropertyChangeListener {
  private final ComponentTreePanel palette;

  PaletteVisibilityListener(ComponentTreePanel tree) {
    palette = tree;
  }

  public void propertyChange(PropertyChangeEvent e) {
    // Only the property name matching a fixed string is handled; other events are ignored.
    if (e.getPropertyName().equals(xorString("")) == true) {
      if (DesignForm.getCurrent() == null || DesignForm.getCurrent().isLoading() == true) {
        ComponentTreePanel.getSharedTree().setVisible(false);
      } else {
        ComponentTreePanel.getSharedTree().setVisible(true);
      }
    }
  }

  // Decodes an encoded string literal.
  private static String xorString(final String orig) {
    char[] cipher = orig.toCharArray();
    int originalLen = cipher.length;

    for (int i = 0; i < originalLen; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 0x2c;
        break;
      case 1:
        mask = 0x6e;
        break;
      case 2:
        mask = 0x50;
        break;
      case 3:
        mask = 0x13;
        break;
      default:
        mask = 0x7;
        break;
      }
      cipher[i] ^= mask;
    }

    return new String(cipher);
  }
}
