/*
 * Builds a modal form whose values are read back after it closes. The constructor lays out
 * labelled fields in a grid of rows 0 to 8 and attaches listeners. Those listeners are separate
 * classes that reach the private fields through the static accessors near the end. show() resets
 * part of the form and clears the confirmed flag before displaying it. After it returns, a caller
 * checks isConfirmed() and reads the form through buildSpec() or the getters. Several getters
 * index the parallel arrays BuilderDefaults.classes, methods and methodArgs by the class combo's
 * selected index, which is -1 when typed text matches no item. validateOutput() checks, and may
 * create, the target directory before the output file is accepted.
 */
package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

/**
 * Dialog that collects the settings used to build a DialogSettings
 * specification.
 */
public class MethodEditDialog extends JDialog {

/**
 * The dialog OK button.
 */
private JButton okButton;

/**
 * The dialog CANCEL button.
 */
private JButton cancelButton;

/**
 * The title label for this dialog.
 */
private JLabel titleLabel;

/**
 * The description text area.
 */
private JTextArea descriptionArea;

/**
 * The name field.
 */
private JTextField nameField;

/**
 * The check box whose state is returned by isOptionChecked().
 */
private JCheckBox createFileBox;

/**
 * The name of the file to be generated.
 */
private JTextField fileNameField;

/**
 * The parent directory of the file to be generated.
 */
private JTextField directoryField;

/**
 * The combo box of classes that may be selected.
 */
private JComboBox classCombo;

/**
 * The argument field.
 */
private JTextField argumentField;

/**
 * The option check box. Its value only counts while it is enabled.
 */
private JCheckBox optionBox;

/**
 * The parent combo box.
 */
private JComboBox parentCombo;

/**
 * A 'true' value in this flag means that the user pressed OK.
 * A 'false' value in this field means that the user pressed CANCEL.
 */
private boolean confirmed;

//---------------------------------------------------------------------------
// Conditionally load classes on first reference.
static Class dialogClass;
static Class buttonClass;
static Class itemClass;
/**
 * Filled by getSelectedClass() on its first call and shared by every instance afterwards; null
 * until then.
 */
static Class defaultClass;
	
//---------------------------------------------------------------------------
public MethodEditDialog(Frame owner) {

	// Call the parent constructor:
	super(owner, xorDecode(""), true);

	// Display a title line:
	Container contentPane = getContentPane();
	contentPane.setLayout(new BorderLayout());
	titleLabel = new JLabel(xorDecode(""), JLabel.CENTER);
	titleLabel.setBorder(new EtchedBorder());
	contentPane.add(titleLabel, xorDecode(""));
	// The title is padded 10 pixels taller than its natural height, for example 16 becomes 26;
	// setting the preferred size as well makes pack() keep the padded height.
	Dimension size = titleLabel.getPreferredSize();
	size.height += 10;
	titleLabel.setSize(size);
	titleLabel.setPreferredSize(size);

	// The settings panel:
	JPanel settingsPanel = new JPanel();
	settingsPanel.setLayout(new GridBagLayout());
	settingsPanel.setBorder(new EtchedBorder());
	GridBagConstraints cs = new GridBagConstraints();

	// A new GridBagConstraints starts with the CENTER anchor; it is saved here because later rows
	// overwrite the anchor, and the option check box on row 8 is placed with this default again.
	int savedAnchor = cs.anchor;

	// One constraints object serves every cell of the settings panel, so any field a block does
	// not reset (insets, gridwidth, gridheight) carries over to the next add; the 5-pixel top and
	// bottom insets apply to every row.
	cs.anchor = GridBagConstraints.EAST;
	cs.insets.bottom = 5;
	cs.insets.top = 5;

	// The description line:
	cs.weightx = 0.0;
	cs.gridx = 0;
	cs.gridy = 0;
	settingsPanel.add(new JLabel(xorDecode(""), JLabel.RIGHT), cs);
	cs.anchor = GridBagConstraints.EAST;

	// The label line:
	cs.weightx = 0.0;
	cs.gridx = 0;
	cs.gridy = 1;
	settingsPanel.add(new JLabel(xorDecode(""), JLabel.RIGHT), cs);

	// Fill the text area:
	descriptionArea = new JTextArea(3, 58);
	// This component gets its own forward focus-traversal set holding only this keystroke,
	// replacing the default set for the text area.
	Set forwardFocus = new HashSet();
	forwardFocus.add(KeyStroke.getKeyStroke(xorDecode("")));
	descriptionArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardFocus);
	cs.anchor = GridBagConstraints.WEST;
	cs.weightx = 1.0;
	cs.gridx = 1;
	cs.gridy = 0;
	// The scroll pane spans columns 1 to 3 and rows 0 to 2, so it sits beside the labels on rows 0
	// and 1 and beside the column-4 label on row 2.
	cs.gridheight = 3;
	cs.gridwidth = 3;
	JScrollPane scrollPane = new JScrollPane(descriptionArea);
	scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	settingsPanel.add(scrollPane, cs);

	// The label beside the description:
	cs.anchor = GridBagConstraints.WEST;
	cs.weightx = 0.0;
	cs.gridx = 4;
	cs.gridy = 2;
	// The spans go back to 1; otherwise the shared constraints would make the next cells three
	// rows tall and three columns wide.
	cs.gridheight = 1;
	cs.gridwidth = 1;
	settingsPanel.add(new JLabel(xorDecode(""), JLabel.LEFT), cs);

	// The dialog identifier name line:
	cs.anchor = GridBagConstraints.EAST;
	cs.weightx = 0.0;
	cs.gridx = 0;
	cs.gridy = 3;
	settingsPanel.add(new JLabel(xorDecode(""), JLabel.RIGHT), cs);

	// The dialog identifier name field:
	nameField = new JTextField(53);
	cs.anchor = GridBagConstraints.WEST;
	cs.weightx = 1.0;
	cs.gridx = 1;
	cs.gridy = 3;
	// Text fields span columns 1 to 3 like the description, and each following label sets
	// gridwidth back to 1.
	cs.gridwidth = 3;
	settingsPanel.add(nameField, cs);

	// The file name line:
	cs.anchor = GridBagConstraints.EAST;
	cs.weightx = 0.0;
	cs.gridx = 0;
	cs.gridy = 4;
	cs.gridwidth = 1;
	settingsPanel.add(new JLabel(xorDecode(""), JLabel.RIGHT), cs);

	// The file name field:
	fileNameField = new JTextField(53);
	cs.anchor = GridBagConstraints.WEST;
	cs.weightx = 1.0;
	cs.gridx = 1;
	cs.gridy = 4;
	cs.gridwidth = 3;
	settingsPanel.add(fileNameField, cs);

	// The directory line:
	cs.anchor = GridBagConstraints.EAST;
	cs.weightx = 0.0;
	cs.gridx = 0;
	cs.gridy = 5;
	cs.gridwidth = 1;
	settingsPanel.add(new JLabel(xorDecode(""), JLabel.RIGHT), cs);

	// The directory name:
	JPanel subPanel = new JPanel();
	// The directory field and browse button are nested in their own grid so that together they
	// fill the single three-column cell of row 5.
	subPanel.setLayout(new GridBagLayout());
	cs.anchor = GridBagConstraints.WEST;
	cs.weightx = 1.0;
	cs.gridx = 1;
	cs.gridy = 5;
	cs.gridwidth = 3;
	settingsPanel.add(subPanel, cs);

	// A separate constraints object with zero insets keeps the settings panel's 5-pixel insets off
	// the sub-panel cells.
	GridBagConstraints panelCs = new GridBagConstraints();
	panelCs.insets.top = 0;
	panelCs.insets.bottom = 0;
	panelCs.insets.left = 0;
	panelCs.insets.right = 0;

	panelCs.anchor = GridBagConstraints.WEST;
	panelCs.weightx = 1.0;
	panelCs.gridx = 0;
	panelCs.gridy = 0;
	directoryField = new JTextField(48);
	subPanel.add(directoryField, panelCs);

	// The browse directory button:
	panelCs.anchor = GridBagConstraints.EAST;
	panelCs.weightx = 0.0;
	panelCs.gridx = 1;
	panelCs.gridy = 0;
	JButton browseButton = new JButton(xorDecode(""));
	subPanel.add(browseButton, panelCs);
	browseButton.addActionListener(new DirectoryPickerListener(this));

	// The Java class name line:
	cs.anchor = GridBagConstraints.EAST;
	cs.weightx = 0.0;
	cs.gridx = 0;
	cs.gridy = 6;
	cs.gridwidth = 1;
	settingsPanel.add(new JLabel(xorDecode(""), JLabel.RIGHT), cs);

	// The Java class name field:
	classCombo = new JComboBox(BuilderDefaults.classNames);
	// Selecting index 0 requires BuilderDefaults.classNames to be non-empty, or JComboBox throws
	// IllegalArgumentException. Because the combo is editable, typed text can leave the selected
	// index at -1.
	classCombo.setSelectedIndex(0);
	classCombo.setEditable(true);
	cs.anchor = GridBagConstraints.WEST;
	cs.weightx = 1.0;
	cs.gridx = 1;
	cs.gridy = 6;
	// gridwidth is still 1 from the label line, so the combo takes only column 1.
	settingsPanel.add(classCombo, cs);

	// The Java argument 1 name line:
	cs.anchor = GridBagConstraints.EAST;
	cs.weightx = 0.0;
	cs.gridx = 0;
	cs.gridy = 7;
	settingsPanel.add(new JLabel(xorDecode(""), JLabel.RIGHT), cs);

	// The Java argument 1 name field:
	argumentField = new JTextField(53);
	cs.anchor = GridBagConstraints.WEST;
	cs.weightx = 1.0;
	cs.gridx = 1;
	cs.gridy = 7;
	cs.gridwidth = 3;
	settingsPanel.add(argumentField, cs);

	// The option checkbox:
	cs.gridy = 8;

	// Row 8 places four components, each one cell wide, in columns 0 to 3.
	createFileBox = new JCheckBox(xorDecode(""));
	createFileBox.setSelected(true);
	createFileBox.setFocusPainted(false);
	cs.anchor = GridBagConstraints.EAST;
	cs.weightx = 0.0;
	cs.gridx = 0;
	cs.gridwidth = 1;
	settingsPanel.add(createFileBox, cs);

	optionBox = new JCheckBox(xorDecode(""));
	optionBox.setSelected(true);
	optionBox.setFocusPainted(false);
	// The saved default anchor centres this box in its cell.
	cs.anchor = savedAnchor;
	cs.weightx = 0.0;
	cs.gridx = 1;
	cs.gridwidth = 1;        
	settingsPanel.add(optionBox, cs);

	// The label for the parent combo:
	cs.anchor = GridBagConstraints.EAST;
	cs.weightx = 0.0;
	cs.gridx = 2;
	cs.gridwidth = 1;
	settingsPanel.add(new JLabel(xorDecode(""), JLabel.RIGHT), cs);

	// The parent combo:
	cs.anchor = GridBagConstraints.EAST;
	cs.weightx = 0.0;
	cs.gridx = 3;
	cs.gridwidth = 1;        
	parentCombo = new JComboBox(BuilderDefaults.parentNames);
	settingsPanel.add(parentCombo, cs);

	// The button panel:
	JPanel buttonPanel = new JPanel();
	buttonPanel.setBorder(new EtchedBorder());
	okButton = new JButton(xorDecode(""));
	okButton.addActionListener(new ConfirmListener(this));
	okButton.setDefaultCapable(true);
	// As the root pane's default button, OK responds to Enter whenever it is enabled. show()
	// starts it disabled.
	getRootPane().setDefaultButton(okButton);
	cancelButton = new JButton(xorDecode(""));
	cancelButton.addActionListener(new CancelListener(this));
	buttonPanel.add(okButton);
	buttonPanel.add(cancelButton);

	// Add the setting and button panels to the dialog.
	contentPane.add(settingsPanel, xorDecode(""));
	contentPane.add(buttonPanel, xorDecode(""));
	contentPane.setSize(new Dimension(300, 400));
	pack();
	setResizable(false);
	setLocationRelativeTo(owner);

	descriptionArea.addMouseListener(new HoverCaptionAdapter(this));
	nameField.addMouseListener(new HoverHintAdapter(this));
	createFileBox.addMouseListener(new HoverLabelAdapter(this));
	fileNameField.addMouseListener(new HoverStatusAdapter(this));
	fileNameField.addFocusListener(new TextFieldFocusListener(this));
	fileNameField.addCaretListener(new TextEnableListener(this));
	// A combo box's child components, such as its arrow button and editor, receive mouse events
	// themselves. The same listener is therefore added to each child so that hovering anywhere on
	// the combo reaches it.
	HoverTextListenerK classComboMouseListener = new HoverTextListenerK(this);
	classCombo.addMouseListener(classComboMouseListener);
	Component subComponents[] = classCombo.getComponents();
	for (int i = 0; i < subComponents.length; i++) {
		subComponents[i].addMouseListener(classComboMouseListener);
		}
	classCombo.addItemListener(new ClassSelectionListener(this));
	argumentField.addMouseListener(new HoverTextAdapter(this));
	optionBox.addMouseListener(new HoverTipAdapter(this));

	HoverTextListenerL typeComboMouseListener = new HoverTextListenerL(this);
	parentCombo.addMouseListener(typeComboMouseListener);
	subComponents = parentCombo.getComponents();
	for (int i = 0; i < subComponents.length; i++) {
		subComponents[i].addMouseListener(typeComboMouseListener);
		}

	// Put an escape key listener on the entire dialog:
	KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	// WHEN_IN_FOCUSED_WINDOW makes Escape trigger HideListener whichever component in the dialog
	// has focus.
	getRootPane().registerKeyboardAction(
	                         new HideListener(this),
	                         keyStroke,
	                         JComponent.WHEN_IN_FOCUSED_WINDOW);

	// The dialog starts off with the confirmed flag turned off:
	confirmed = false;
	}

//---------------------------------------------------------------------------
public void show() {
	// Only the title, create-file box, file name, class selection, argument and directory are
	// reset on each show; the description, name, option box and parent combo keep their previous
	// values.
	titleLabel.setText(xorDecode(""));

	createFileBox.setSelected(true);
	fileNameField.setText("");
	classCombo.setSelectedIndex(0);
	argumentField.setText("");

	directoryField.setText(BuilderDefaults.defaultDirectory);
	okButton.setEnabled(false);

	// Clearing the flag here stops an OK from an earlier showing being reported for this one.
	confirmed = false;
	super.show();
	}

//---------------------------------------------------------------------------
public boolean isConfirmed() { return confirmed; }

//---------------------------------------------------------------------------
public boolean isOptionChecked() { return createFileBox.isSelected(); }

//---------------------------------------------------------------------------
public String getFileName() { return fileNameField.getText(); }

//---------------------------------------------------------------------------
public Class getSelectedClass() {
	Class selectedClass;

	// The fallback class is loaded once, on first call, and cached in the static field.
	if (defaultClass == null) {
		defaultClass = loadClass(xorDecode(""));
		}

	selectedClass = defaultClass;
	int currentIndex = classCombo.getSelectedIndex();
	// A matched item picks the class at the same index in BuilderDefaults.classes, so that array
	// must line up with classNames. Typed text (index -1) returns the fallback class.
	if (currentIndex >= 0) {
			selectedClass = BuilderDefaults.classes[currentIndex];
			}

	return (selectedClass);
	}

//---------------------------------------------------------------------------
public String getArgument() {
	return argumentField.getText();
	}

//---------------------------------------------------------------------------
public Method getSelectedMethod() {
	Method selectedMethod = null;
	int currentIndex = classCombo.getSelectedIndex();
	// Index -1, meaning typed text, yields null.
	if (currentIndex >= 0) {
		selectedMethod = BuilderDefaults.methods[currentIndex];
		}

	return (selectedMethod);
	}

//---------------------------------------------------------------------------
public Object[] getSelectedArgs() {
	Object[] selectedArgs = new Object[0];
	int currentIndex = classCombo.getSelectedIndex();
	// Index -1 leaves the empty array, so callers get an empty array rather than null.
	if (currentIndex >= 0) {
			selectedArgs = BuilderDefaults.methodArgs[currentIndex];
			}

	return (selectedArgs);
	}

//---------------------------------------------------------------------------
public DialogSettings buildSpec() {

	// Convert the form fields into a dialog specification structure.

	DialogSettings eventDefn = new DialogSettings();
	eventDefn.name = descriptionArea.getText();
	eventDefn.label = nameField.getText();
	eventDefn.expert = createFileBox.isSelected();
	// A disabled option box counts as false even if it is checked.
	eventDefn.editable = optionBox.isEnabled() && optionBox.isSelected();
	eventDefn.tooltip = fileNameField.getText();
	eventDefn.group = directoryField.getText();
	eventDefn.pattern = argumentField.getText();
	eventDefn.defaultValue = (String)parentCombo.getSelectedItem();

	int currentIndex = classCombo.getSelectedIndex();

	// Typed text becomes the category with no class, for example typing Foo gives category Foo and
	// valueClass null; a listed item uses the class and its fully qualified name.
	if (currentIndex == -1) {
		eventDefn.category = (String)classCombo.getSelectedItem();
		eventDefn.valueClass = null;
		}

	else {
		eventDefn.valueClass = BuilderDefaults.classes[currentIndex];
		eventDefn.category = eventDefn.valueClass.getName();
		}

	return (eventDefn);
	}

//---------------------------------------------------------------------------
public static boolean isValidIdentifier(String s) {
	// Null and empty strings fail. Otherwise the first character must be a Unicode identifier
	// start and each later one an identifier part; for example a1 passes and 1a fails.
	int length = (s == null) ? 0 : s.length();
	boolean theResult = true;
	if ((s != null) && (length != 0)) {
		for (int i = 0; i < length; i++) {
			if (i == 0) {
				if (!Character.isUnicodeIdentifierStart(s.charAt(0))) {
					theResult = false;
				}
			}
			else {
				if (!Character.isUnicodeIdentifierPart(s.charAt(i))) {
					theResult = false;
				}
			}
		}
	}
	else {
		theResult = false;
	}
	return (theResult);
	}

//---------------------------------------------------------------------------
public boolean validateOutput() {
	// The output path is the directory field joined to the file name with
	// BuilderDefaults.fileSuffix appended.
	String outputFile = PathResolver.joinPath(directoryField.getText(), fileNameField.getText() + BuilderDefaults.fileSuffix);
	File output = new File(outputFile);

	// Check to see if the directory exists.
	String directoryName = PathResolver.removeTrailingSeparator(directoryField.getText());
	File directory = new File(directoryName);

	// For a missing directory the user is asked whether to create it: any answer but Yes returns
	// false. mkdirs() also creates any missing parents, and a failure reports an error and returns
	// false. The directory stays created even if a later check fails.
	if (!directory.exists()) {
		int code = JOptionPane.showConfirmDialog(this, 
		                   xorDecode("") +
		                       directoryName + File.separator + " " + xorDecode(""),
		                       xorDecode(""),
		                       JOptionPane.YES_NO_OPTION,
		                       JOptionPane.QUESTION_MESSAGE);

		if (code != JOptionPane.YES_OPTION) {
			return false;
			}

		if (!directory.mkdirs()) {
			JOptionPane.showConfirmDialog(this, 
				xorDecode("") +
				directoryName + File.separator + "" , xorDecode(""),
			   JOptionPane.DEFAULT_OPTION,
			   JOptionPane.ERROR_MESSAGE);
			return false;
			}
		}

	else if (!directory.isDirectory()) {
		JOptionPane.showConfirmDialog(this, 
		    directoryName + " " + xorDecode(""),
		        xorDecode(""),
		        JOptionPane.DEFAULT_OPTION,
		        JOptionPane.ERROR_MESSAGE);
		return false;
		}

	// Check whether the output path is already known:
	if (DesignForm.findByPath(outputFile) != null) {
		JOptionPane.showConfirmDialog(this, 
		                      output + " " + xorDecode(""),
		                      xorDecode(""),
		                      JOptionPane.DEFAULT_OPTION,
		                      JOptionPane.INFORMATION_MESSAGE);
		return false;
		}

	// Check to see if the file exists.
	if (output.exists()) {
		// An existing file needs an explicit Yes to be overwritten; true is returned only when
		// every check passes.
		int code = JOptionPane.showConfirmDialog(this,
		                      output + " " +
		                      xorDecode(
		                      ""),
		                      xorDecode(""),
		                      JOptionPane.YES_NO_OPTION,
		                      JOptionPane.WARNING_MESSAGE);
		if (code != JOptionPane.YES_OPTION) {
			return false;
			}
		}
	return true;
	}

//---------------------------------------------------------------------------
// Static accessors for the helper listener classes:
 
static JTextField getDirectoryField(MethodEditDialog dlg) {
	return (dlg.directoryField);
	}

static boolean setConfirmed(MethodEditDialog dlg, boolean ok) {
	// The value assigned is also returned to the caller.
	return (dlg.confirmed = ok);
	}

static JLabel getTitleLabel(MethodEditDialog dlg) {
	return (dlg.titleLabel);
	}
//---------------------------------------------------------------------------
static JTextField getFileNameField(MethodEditDialog dlg) {
	return (dlg.fileNameField);
	}
//---------------------------------------------------------------------------
static JButton getOkButton(MethodEditDialog dlg) {
	return (dlg.okButton);
	}
//---------------------------------------------------------------------------
static JComboBox getClassCombo(MethodEditDialog dlg) {
	return (dlg.classCombo);
	}
//---------------------------------------------------------------------------
// Convert the class name into a Class object.
static Class loadClass(String className) {
	Class tempClass = null;

	// ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error carrying the
	// same message, so callers need no throws clause.
	try {
		tempClass = Class.forName(className);
		}
	catch (java.lang.ClassNotFoundException ex) {
		throw new NoClassDefFoundError (ex.getMessage());
		}

	return (tempClass);
	}
//---------------------------------------------------------------------------
static JCheckBox getOptionBox(MethodEditDialog dlg) {
	return (dlg.optionBox);
	}

// DO NOT ADD ANY METHODS BELOW HERE


// Method to decode a String that has been XOR-encoded:
private static String xorDecode(String encodedString) {
	char[] bytes = encodedString.toCharArray();
	int length = bytes.length;
	// Each character is XORed with a key chosen by its position modulo 5, so positions 0, 5 and 10
	// share a key. Applying the same keys again restores the input, because XOR is its own
	// inverse.
	for (int i = 0; i < length; i++) {
		char key = 70;
		switch (i % 5) {
			case 0: key = 124; break;
			case 1: key = 42; break;
			case 2: key = 115; break;
			case 3: key = 54; break;

			case 4: key = 74; break;
			}

		bytes[i] = (char)((int)bytes[i] ^ (int)key);
		}
	return new String(bytes);
	}
}
