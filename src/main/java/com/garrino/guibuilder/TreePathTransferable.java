/*
 * Carries an array of tree paths through Swing data transfer, accepting only the first flavor from
 * ComponentTreePanel.getFlavors while advertising the whole array.
 */
package com.garrino.guibuilder;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.tree.TreePath;

public class TreePathTransferable implements Transferable {
  private TreePath[] _paths;

  private final ComponentTreePanel palette;

  public TreePathTransferable(ComponentTreePanel tree, TreePath[] paths) {
    super();
    palette = tree;
    _paths = paths;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return ComponentTreePanel.getFlavors();
  }

  public boolean isDataFlavorSupported(DataFlavor f) {
    // Only the flavor at index 0 counts as supported.
    return f.equals(ComponentTreePanel.getFlavors()[0]);
  }

  public Object getTransferData(DataFlavor f) throws IOException, UnsupportedFlavorException {
    if (!isDataFlavorSupported(f)) {
      throw new UnsupportedFlavorException(f);
    }

    // Returns the same array passed to the constructor, not a copy.
    return _paths;
  }
}
