/*
 * Hosts a JTable over a GuiTableModel inside a scroll pane, registering ColorNames as the renderer
 * and TypeMappedCellEditor as the editor for one cell value class loaded by name. updateColumns
 * sets the resize mode from BuilderDefaults and rebuilds the columns. Painting is suppressed
 * entirely while the model is not editable.
 */
package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class EventSink extends JPanel {
	public EventSink(GuiTableModel tModel) {
		setLayout(new BorderLayout());
		model = tModel;
		table = new JTable(model);
		table.setDefaultRenderer(cellValueClass == null ? (cellValueClass = classForName(decode(""))) : cellValueClass, new ColorNames(table, model));
		table.setDefaultEditor(cellValueClass == null ? (cellValueClass = classForName(decode(""))) : cellValueClass, new TypeMappedCellEditor(table, model));
		table.setRowHeight(20);
		table.addFocusListener(new TableFocusListener(this));
		// With selection colors equal to the normal ones, a renderer that takes its colors from
		// the table draws selected cells like unselected ones.
		table.setSelectionBackground(table.getBackground());
		table.setSelectionForeground(table.getForeground());
		updateColumns();
		scrollPane = new JScrollPane(table);
		add(scrollPane);
	}

	public void updateColumns() {
		int size = BuilderDefaults.getSizeLevel();
		// Bit 0 or bit 2 wins over bit 1: a level of 6 gives AUTO_RESIZE_LAST_COLUMN, 2 gives
		// AUTO_RESIZE_OFF, and 0 leaves the mode unchanged.
		if ((size & 1) == 1 || (size & 4) == 4)
			table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		else
		if ((size & 2) == 2)
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		model.fireTableStructureChanged();
	}

	public void rebuild() { updateColumns(); }

	public void layoutTable() {
		table.doLayout();
	}

	public GuiTableModel getTableModel() {
		return model;
	}

	public GuiTableModel getView() { return model; }

	public void paint(Graphics g) {
		if (model.isEditable())
			super.paint(g);
	}

	public TableCellEditor getCellEditor() {
		// Returns whatever default editor the table holds for that class, which is the
		// TypeMappedCellEditor unless it has been replaced.
		return table.getDefaultEditor(cellValueClass == null ? (cellValueClass = classForName(decode(""))) : cellValueClass);
	}

	GuiTableModel model;
	JTable table;
	JScrollPane scrollPane;

	static Class classForName(String arg) {
		try {
			return Class.forName(arg);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

	// Decodes an obfuscated string literal with a repeating five-value XOR key.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 85;
				break;
			case 1:
				key = 26;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 126;
				break;
			default:
				key = 50;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	static Class cellValueClass;
}
