/*
 * Lets the user pick a directory and writes its path, ending in a separator, back into the method
 * dialog's directory field.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class DirectoryPickerListener implements ActionListener
{
  private final MethodEditDialog owner;
  DirectoryPickerListener(MethodEditDialog owner)
  {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent aevent)
  {
    //  Create a JFileChooser for selecting a directory.
    String cwd;
    cwd = MethodEditDialog.getDirectoryField(owner).getText();
    // An empty field starts the chooser at the builder's default directory.
    if ("".equals(cwd)) {
      cwd = BuilderDefaults.defaultDirectory;
    }
    JFileChooser fchooser = new JFileChooser(cwd);
    fchooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int status = fchooser.showOpenDialog(MethodEditDialog.getDirectoryField(owner).getTopLevelAncestor());
    // Cancelling leaves the field untouched.
    if (status == JFileChooser.APPROVE_OPTION) {
      File fileSelected = fchooser.getSelectedFile();
      String path = fileSelected.getPath();
      // The underscore only stands in for an empty path. With a separator of '/', a chosen path
      // docs becomes docs/, while docs/ stays as it is.
      char lastChar = ( path.length() > 0 ) ? path.charAt(path.length() - 1) : '_';
      if ((path.length() > 0) && (lastChar != File.separatorChar)) {
        path = path.concat(File.separator);
      }
      MethodEditDialog.getDirectoryField(owner).setText(path);
    }
  }
}
