package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.MenuShortcut;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import com.garrino.log.Log;

/**
 * Table cell editor used to read the shortcut key-sequence for a Menu item.
 *
 */
class ShortcutCellEditor extends ComboCellEditor {
    MenuShortcut selectedShortcut  = null;
    MenuShortcut originalShortcut;
    String originalShortcutText;


    private JDialog dialog;
    private boolean captured = false;



/*
  ***************************************************************
  * Constructor
  ***************************************************************
  */

    public ShortcutCellEditor() {
        super();

        // Set up the capture dialog that we will use.
        dialog = new JDialog(JOptionPane.getFrameForComponent(SlickBuilderMain.getInstance()), decodeText(""), true);

        // Create a panel that has a border around it, and some sort of
        // informationmessage about how to capture the shortcut keys.
        JLabel msg = new JLabel(decodeText(""), JLabel.CENTER);
        msg.setFont(new Font(decodeText(""), Font.BOLD, 14));
        msg.setBorder(BorderFactory.createEtchedBorder());
        dialog.getContentPane().add(msg);

        // Compute a good size for the dialog based on the size of that
        // message and some border allowance.
        Dimension size = msg.getPreferredSize();
        dialog.setSize(size.width + 2 * 8 + 1,
                       size.height + 20 + 16 + 1);
        dialog.setLocationRelativeTo(null);

        // Set a key listener that can grab the shortcut the user enters.
        dialog.addKeyListener(new MenuShortcutCaptureListener(this));
    }


/*
  ***************************************************************
  * Public Methods
  ***************************************************************
  */

    /**
     * Called to determine the cell editor to be used for editing the
     * values of a table cell.
     * <P>
     *
     * @return The editor appropriate to the type or value.
     */
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        // Make sure the value is handled, then set the default value in the
        // combo box
        JComboBox box = (JComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
        box.removeAllItems();
        selectedShortcut = originalShortcut = null;
        originalShortcutText = null;
        if (value instanceof MenuShortcut) {
            selectedShortcut = originalShortcut = (MenuShortcut)value;
            originalShortcutText = ColorNames.menuShortcutToText((MenuShortcut)value);
            box.addItem(originalShortcutText);
        }

        box.addItem(decodeText(""));
        box.addItem(decodeText(""));
        return box;
    }


    /**
     * @return the shortcut currently being edit in the cell.
     */
    public Object getCellEditorValue() {
        MenuShortcut shortcut = null;
        String shortcutName = (String)(this.comboBox.getSelectedItem());

        if (originalShortcutText != null && shortcutName.equals(originalShortcutText)) {
            shortcut = originalShortcut;

        } else if (shortcutName.equals(decodeText(""))) {

            dialog.setVisible(true);
            Log.logIfWarn(decodeText("") + selectedShortcut);
            shortcut = selectedShortcut;
        }
        return shortcut;
    }


    static boolean setCaptured(ShortcutCellEditor editor, boolean captured) {
        editor.captured = captured;
        return captured;
    }

    static JDialog getDialog(ShortcutCellEditor editor) {
        return editor.dialog;
    }

    static boolean isCaptured(ShortcutCellEditor editor) {
        return editor.captured;
    }


    /**
     * Decodes an obfuscated string by XOR-ing each character with a
     * repeating five-value key.
     */
    private static String decodeText(String text) {
        final int[] KEY_ARRAY = {
            53, 1, 107, 104, 116
        };

        char[] chars = text.toCharArray();
        int iChars = chars.length;

        //
        // Encrypt/Decrypt chars - Applying the same operation again gives back the original string
        //
        for (int i=0; i<iChars; i++) {
            chars[i] = (char)(((int)chars[i]) ^ (int)(KEY_ARRAY[i%5]));
        }

        return new String(chars);
    }

}
