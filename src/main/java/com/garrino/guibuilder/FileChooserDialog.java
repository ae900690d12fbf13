package com.garrino.guibuilder;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * File chooser that displays the selected file as an Icon.
 */
public class FileChooserDialog extends JDialog {

/**
 * The component that owns this dialog.
 */
private Component owner;

/**
 * The icon for the file that was chosen.
 */
private Icon icon;

/**
 * The name of the file that was chosen.
 */
private String selectedName;

/**
 * The file chooser control.
 */
private JFileChooser chooser;

/**
 * The directory path computed for the file chooser.
 */
private String currentDir;

/**
 * The result code from the user.
 */
private int result;

/**
 * Create a new file chooser dialog.
 * <p>
 *
 * @param owner The owner of this dialog.
 */
public FileChooserDialog(Component owner) {

	// Call the parent constructor:
	super(JOptionPane.getFrameForComponent(owner), xorDecode(""), true);

	// Set the owner property:
	this.owner = owner;

	// Compute the starting directory:
	String userDir = System.getProperty(xorDecode(""));
	String absolutePath = BuilderDefaults.userRoot + userDir + xorDecode("");
	currentDir = absolutePath;

	chooser = new JFileChooser(absolutePath);
	currentDir += userDir;
	icon = null;

	getContentPane().add(chooser, xorDecode(""));
	}

/**
 * Return the icon for the file that was chosen.
 * <p>
 *
 * @return The icon for the file that was chosen.
 */
public Icon getIcon() {
	return icon;
	}

/**
 * Return the name of the file that was chosen.
 * <p>
 *
 * @return The name of the file that was chosen.
 */
public String getSelectedName() {
	return selectedName;
	}

/**
 * This method sets to the icon and name of the item selected by the user.
 * It is called by the chooseFile() method to configure the dialog settings
 * after the user has made a selection.
 *
 * @param icon The icon for the item selected.
 * @param name The name of the item selected.
 */
public void setSelection(Icon icon, String name) {
	this.icon = icon;
	selectedName = name;
	}

/**
 * Show the file chooser and record the file that was chosen.
 */
public void chooseFile() {

	// Clear the existing selection icons:
	setSelection(null, null);

	// Show this dialog as a modal dialog:
	result = chooser.showOpenDialog(owner);

	// Check the result.  If the dialog was cancelled, simply return.
	if (result == JFileChooser.APPROVE_OPTION) {
		ImageIcon tempIcon = null;
		File selectedFile = chooser.getSelectedFile();
		String name = null;
		if (selectedFile != null) {
			tempIcon = new ImageIcon(selectedFile.getAbsolutePath());
			if (BuilderDefaults.primaryBaseDir == null) {
				name = selectedFile.getName();
			}
			else {
				name = PathUtils.relativePath(selectedFile.getAbsolutePath(), BuilderDefaults.primaryBaseDir, true);
				if (name.charAt(0) == '.') {
					if (BuilderDefaults.secondaryBaseDir != null) {
						name = PathUtils.relativePath(selectedFile.getAbsolutePath(), BuilderDefaults.secondaryBaseDir, true);
						}
					else {
						name = selectedFile.getName();
						}
					}
				}
			}
		// Select the icon that was chosen:
		setSelection(tempIcon, name);
		}
	}

/**
 * Return true if the user did not cancel this dialog.
 * <p>
 *
 * @return True if the user did not cancel this dialog.
 */
public boolean isApproved() {
	return (result == JFileChooser.APPROVE_OPTION);
	}

// Method to decode a String that has been XOR-encoded:
private static String xorDecode(String encodedString) {
	char[] bytes = encodedString.toCharArray();
	int length = bytes.length;
	for (int i = 0; i < length; i++) {
		char key = 70;
		switch (i % 5) {
			case 0: key = 39; break;
			case 1: key = 39; break;
			case 2: key = 4; break;
			case 3: key = 48; break;
			case 4: key = 104; break;
			}
		bytes[i] = (char)((int)bytes[i] ^ (int)key);
		}
	return new String(bytes);
	}
}
