/*
 * Renders a Color cell as a small bordered swatch, the color's name when the shared
 * ColorNames.colorNames map has one, and its red, green and blue components. One panel is reused
 * for every cell, so each call resets the colors and both labels.
 */
package com.garrino.guibuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ByteRenderer extends JPanel implements TableCellRenderer {
	JPanel swatch;
	JLabel nameLabel;
	JLabel rgbLabel;
	private final ColorNames colorNames;

	public ByteRenderer(ColorNames colorNames) {
		this.colorNames = colorNames;
		setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
		swatch = new JPanel();
		swatch.setSize(5, 5);
		swatch.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		add(swatch);
		nameLabel = new JLabel();
		rgbLabel = new JLabel();
		add(nameLabel);
		add(rgbLabel);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		// The value must be a Color or null; any other type throws ClassCastException.
		Color val = (Color) value;
		swatch.setBackground(val);
		String text = new String();
		String name = (String) ColorNames.colorNames.get(val);
		if (name != null) {
			text = text + name + " ";
			nameLabel.setText(text);
		} else {
			// A null text clears a name left over from the previously rendered cell.
			nameLabel.setText(null);
		}
		String rgbValue;
		if (val != null) {
			rgbValue = new String("");
			// Components are appended red, green, blue, each followed by its literal; for
			// Color(255, 128, 0) the numbers 255, 128 and 0 appear in that order.
			rgbValue = rgbValue + val.getRed() + "";
			rgbValue = rgbValue + val.getGreen() + "";
			rgbValue = rgbValue + val.getBlue() + "";
		} else {
			rgbValue = text + decode("");
		}
		rgbLabel.setText(rgbValue);
		return this;
	}

	// Decodes an obfuscated string literal with a repeating five-value XOR key.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 69;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 31;
				break;
			case 3:
				key = 97;
				break;
			default:
				key = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
