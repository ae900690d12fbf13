/*
 * Renders a table cell in a way that depends on the layout manager of the model held by the
 * ColorNames registry. CardLayout cells use a plain DefaultTableCellRenderer, and GridBagLayout
 * cells use the component a GridBagCellEditor builds. Any other layout turns the value into a name
 * that TextRenderer draws.
 */
package com.garrino.guibuilder;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

class LayoutTableCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
	 TextRenderer textRenderer;
	 DefaultTableCellRenderer cardLayoutRenderer;
	 GridBagCellEditor gridBagRenderer;
	 private final ColorNames registry; // owner

	 public LayoutTableCellRenderer(ColorNames outer) {
		 registry = outer;
		 textRenderer = new TextRenderer(registry);
		 cardLayoutRenderer = new DefaultTableCellRenderer();
		 // Built once with null arguments and reused for every GridBagLayout cell.
		 gridBagRenderer = new GridBagCellEditor(null, null);
	 }
	 @Override
     public Component getTableCellRendererComponent(
		 JTable table, Object value, boolean isSelected,
		 boolean hasFocus, int row, int column)
	{
		// The layout is read on every call, so a change to the model's layout changes the
		// rendering without a new renderer.
		LayoutManager layout = registry.model.getLayoutManager();
		if (layout instanceof CardLayout) {
			return cardLayoutRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
		if (layout instanceof GridBagLayout) {
			return gridBagRenderer.getEditorComponent(table, value, isSelected, hasFocus, row, column);
		}

		String text = null;
		if (value == null) {
			text = decode("");
		} else if (value instanceof String) {
			text = (String) value;
		} else {
			// Other values get the name the current form's code generator registered for them,
			// falling back to the simple class name when there is no generator or no registered
			// name.
			NameRegistry codeGen = DesignForm.getCurrent().getCodeGen();
			if( codeGen != null )
			   text = codeGen.getRegisteredName(value);
			if (text == null) {
				text = NameRegistry.getSimpleClassName(value);
			}
		}

	    return textRenderer.getTableCellRendererComponent(
							   table, text, isSelected,
							   hasFocus, row, column);
	}

     private static String decode(String s) {
	 char[] a = s.toCharArray();
	 for (int i = 0, j = a.length; i < j; i++) { a[i] ^= decode_key[i%5]; } return new String(a);
     }

     private static char decode_key[] = { '\015', '\125', '\051', '\162', '\177' };
}
