/*
 * Renders a table cell as a check box followed by a text label, reusing one panel for every cell
 * the table paints. Each call recolors the panel and check box from the table's selection or
 * normal colors, ticks the box when the value is Boolean true, and picks the label text by the
 * same test.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class BooleanRenderer extends JPanel implements TableCellRenderer {
	JCheckBox checkBox;
	JLabel label;
	private final ColorNames colorNames;

	public BooleanRenderer(ColorNames colorNames) {
		this.colorNames = colorNames;
		// A vertical gap of -2 starts the row two pixels above the top inset, which pulls the
		// check box and label upward in the cell.
		setLayout(new FlowLayout(FlowLayout.LEFT, 3, -2));
		checkBox = new JCheckBox();
		checkBox.setAlignmentX(Component.CENTER_ALIGNMENT);
		checkBox.setAlignmentY(Component.CENTER_ALIGNMENT);
		add(checkBox);
		label = new JLabel();
		add(label);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
			checkBox.setForeground(table.getSelectionForeground());
			checkBox.setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
			checkBox.setForeground(table.getForeground());
			checkBox.setBackground(table.getBackground());
		}
		// A null value counts as false; a non-null value that is not a Boolean throws
		// ClassCastException.
		checkBox.setSelected(value != null && ((Boolean) value).booleanValue());
		label.setText(value != null && ((Boolean) value).booleanValue() ? decode("") : decode(""));
		return this;
	}

	// Decodes an obfuscated string literal with a repeating five-value XOR key.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 112;
				break;
			case 2:
				key = 93;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 62;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
