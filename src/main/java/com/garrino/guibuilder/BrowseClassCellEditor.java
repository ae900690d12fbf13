/*
 * Extends the class-name combo editor with one extra entry that opens a FileChooserDialog;
 * choosing that entry in getCellEditorValue runs the dialog and returns the chosen icon, while any
 * other name is looked up in the current form's NameRegistry. The type is loaded once and cached
 * in TypeMappedCellEditor.cachedClassBrowse, and inherited matches are included. When the chosen
 * icon is not yet registered, its name is left in TypeMappedCellEditor.textKey.
 */
package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import com.garrino.log.Log;

// A ClassComboCellEditor that can also pick a new value through a
// chooser dialog.
class BrowseClassCellEditor extends ClassComboCellEditor
{
    FileChooserDialog browser;

    public BrowseClassCellEditor()
    {
        super(TypeMappedCellEditor.cachedClassBrowse == null ?
              (TypeMappedCellEditor.cachedClassBrowse = TypeMappedCellEditor.loadClass(decode4(""))) :
              TypeMappedCellEditor.cachedClassBrowse, true);

        // The dialog gets the frame found for the combo box as its parent and is built once, then
        // reused by every browse.
        browser = new FileChooserDialog(JOptionPane.getFrameForComponent(comboBox));
    }


    public Component getTableCellEditorComponent
        (JTable table, Object value,
        boolean selected,
        int row, int col)
    {
        JComboBox cb =
            (JComboBox)super.getTableCellEditorComponent
            (table, value, selected, row, col);
        // Appended after the list the superclass has just rebuilt, so the browse entry always
        // comes last.
        cb.addItem(decode4(""));
        return cb;
    }

    public Object getCellEditorValue()
    {
        Object ret = null;
        DesignForm design = DesignForm.getCurrent();

        if (comboBox.getSelectedIndex() < 0) {
            System.err.println(decode4(""));
        }
        else {
            Object selected = comboBox.getSelectedItem();
            if (selected instanceof String) {
                String name = (String)selected;
                if (name.equals(decode4(""))) {
                    // Cleared before each browse so a name from an earlier choice is not left
                    // behind.
                    TypeMappedCellEditor.textKey= null;
                    browser.chooseFile();
                    ret = browser.getIcon();
                    NameRegistry reg = design.getCodeGen();
                    if (!browser.isApproved()) {
                        // On cancel the result falls back to the component named by item 0, which
                        // the superclass sets to the described current value.
                        ret = reg.getComponent((String)comboBox.getItemAt(0));
                    }
                    else {
                        if (ret == null)
                            Log.logError(decode4("") + browser.getSelectedName());
                        else
                            Log.logIfInfo(decode4("") + browser.getSelectedName());

                        // Only an approved, non-null icon missing from the registry leaves its
                        // name in textKey.
                        if (ret != null && !reg.isRegistered(ret)) {
                            TypeMappedCellEditor.textKey = browser.getSelectedName();
                            Log.logIfWarn(decode4(""));
                        }
                    }
                }
                else if (!name.equals(decode4(""))) {
                    NameRegistry reg = design.getCodeGen();
                    ret = reg.getComponent(name);
                }
            }
        }
        return ret;
    }

    // ------------------------ Decoding of scrambled string literals ------------------------
    private static char digits4(int digit, char image) {
        final int[] DIGITS = new int[] {
            0x06, 0x4c, 0x44, 0x56, 0x5e
        };
        return (char)(image ^ DIGITS[digit % 5]);
    }

    private static String decode4(String input) {
        char[] image = linkageImage4(input);
        int n = image.length;
        for (int i = 0; i < n; i++) {
            image[i] = digits4(i, image[i]);
        }
        return new String(image);
    }
    private static char[] linkageImage4(String series) {
        return series.toCharArray();
    }
}
