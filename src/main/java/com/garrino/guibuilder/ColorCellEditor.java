/*
 * Edits a Color cell through a button that serves as the editor component and a modal
 * JColorChooser dialog created once in the constructor. The OK, cancel and window-close listeners
 * and the button listener are separate classes holding this editor, and they end an edit through
 * the static stopEditing helpers. getCellEditorValue returns whatever selectedColor holds at that
 * moment.
 */
package com.garrino.guibuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

// A cell editor to select colors.
class ColorCellEditor extends AbstractCellEditor
    implements TableCellEditor
{
    JDialog dialog;
    JColorChooser colorChooser = new JColorChooser();
    JButton button;
    /**
     * Set to the cell value when editing starts, or null when that value is not a Color.
     */
    Color selectedColor = null;

    public ColorCellEditor() {
        button = new JButton(decode(""));
        ActionListener okListener = new ColorChooseListener(this);
        ActionListener cancelListener = new ColorActionListener(this);
        WindowListener closeListener = new ShutdownOnCloseListener(this);
        dialog = JColorChooser.createDialog(
                button, decode(""),
                true,
                colorChooser, okListener, cancelListener);

        dialog.addWindowListener(closeListener);
        button.addActionListener(new ColorDialogShowListener(this));
    }

    public Component getTableCellEditorComponent
        (JTable table, Object value,
        boolean selected,
        int row, int col)
   {
       if (value instanceof Color)
           selectedColor = (Color)value;
       else
           selectedColor = null;
       return button;
    }

    public Object getCellEditorValue()
    {
        return selectedColor;
    }

    /**
     * fireEditingStopped is protected in AbstractCellEditor, so listener classes in this package
     * can reach it only through these helpers.
     */
    static void stopEditingFromButton(ColorCellEditor editor) {
         editor.fireEditingStopped();
    }

    static void stopEditingFromDialog(ColorCellEditor editor) {
        editor.fireEditingStopped();
    }

    static void stopEditingFromChooser(ColorCellEditor editor) {
        editor.fireEditingStopped();
    }

    private static char digits(int position, char value) {
        final int[] IDENT = new int[] {
            0x46, 0x1f, 0x59, 0x7e, 0x74
        };
        // Key entries repeat every five chars.
        return (char)(value ^ IDENT[position % 5]);
    }

    private static String decode(String novus) {
        char[] list = novus.toCharArray();
        for (int i = 0, n = list.length; i < n; i++) {
            list[i] = digits(i, list[i]);
        }
        return new String(list);
    }
}
