package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog to display option settings.
 */
public class OptionsDialog extends JDialog {

/**
 *  The OK button.
 */
private JButton okButton;

/**
 *  The cancel button.
 */
private JButton cancelButton;

/**
 * The drop-down combo box of option names.
 */
private JComboBox valueCombo;

/**
 * The check box for the value of the current option.
 */
private JCheckBox flagBox;

//-------------------------------------------------------------------------
public OptionsDialog(Frame frame) {

	// Call the parent:
	super(frame, xorDecode(""), true);

	// The panel containing the option settings:
	Container contentPane = getContentPane();
	contentPane.setLayout(new BorderLayout());
	JPanel optionsPanel = new JPanel(new GridLayout(2, 2));
	TitledBorder titledBorder = new TitledBorder(xorDecode(""));
	optionsPanel.setBorder(titledBorder);

	// The button panel:
	JPanel buttonPanel = new JPanel();
	buttonPanel.setBorder(new EtchedBorder());

	// The controls for the options panel:
	JLabel label = new JLabel(xorDecode(""));
	optionsPanel.add(label);

	valueCombo = new JComboBox(BuilderDefaults.optionNames);
	optionsPanel.add(valueCombo);

	label = new JLabel(xorDecode(""));
	optionsPanel.add(label);

	flagBox = new JCheckBox();
	optionsPanel.add(flagBox);

	// The controls for the button panel:
	okButton = new JButton(xorDecode(""));
	okButton.addActionListener(new OptionsOkAction(this));
	cancelButton = new JButton(xorDecode(""));
	cancelButton.addActionListener(new OptionsCancelAction(this));
	buttonPanel.add(okButton);
	buttonPanel.add(cancelButton);

	// Add the components to the content pane:
	contentPane.add(optionsPanel, xorDecode(""));
	contentPane.add(buttonPanel, xorDecode(""));
	pack();
	setResizable(false);
	setLocationRelativeTo(frame);
	}

//-------------------------------------------------------------------------
public void show() {
	valueCombo.setSelectedIndex(BuilderDefaults.getCurrentIndex());
	flagBox.setSelected(BuilderDefaults.isEnabledFlag());
	super.show();
	}

//-------------------------------------------------------------------------

static JComboBox getValueCombo(OptionsDialog dlg) {
	return (dlg.valueCombo);
	}

static JCheckBox getFlagBox(OptionsDialog dlg) {
	return (dlg.flagBox);
	}

//-------------------------------------------------------------------------
// DO NOT ADD ANY METHODS BELOW HERE


// Method to decode a String that has been XOR-encoded:
private static String xorDecode(String encodedString) {
	char[] bytes = encodedString.toCharArray();
	int length = bytes.length;
	for (int i = 0; i < length; i++) {
		char key = 70;
		switch (i % 5) {
			case 0: key = 10; break;
			case 1: key = 84; break;
			case 2: key = 46; break;
			case 3: key = 75; break;

			case 4: key = 84; break;
			}

		bytes[i] = (char)((int)bytes[i] ^ (int)key);
		}
	return new String(bytes);
	}
}
