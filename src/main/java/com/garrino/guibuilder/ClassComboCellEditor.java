/*
 * Builds a combo list of the names the current form's NameRegistry holds for a given class, with
 * the current value first and a special entry next, and turns the chosen name back into the
 * registered object. Edits start in getTableCellEditorComponent, which rebuilds the list every
 * time, and end in getCellEditorValue, which maps the special entry to null.
 */
package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.JTable;

import com.garrino.log.Log;

// ClassComboCellEditor is a form CellEditor to retrieve a named object
// of a given type from the registry instances.
class ClassComboCellEditor extends ComboCellEditor {
    Class type;
    /**
     * Passed to findNames as its second argument; the one-argument constructor leaves it false.
     */
    boolean includeInherited;
    boolean addSpecialItem;

    public ClassComboCellEditor(Class type)
    {
        this.type = type;
        includeInherited = false;
        addSpecialItem = true;
    }
    public ClassComboCellEditor(Class type, boolean includeInherited)
    {
        this.type = type;
        this.includeInherited = includeInherited;
        addSpecialItem = true;
    }

    public Component getTableCellEditorComponent
        (JTable table, Object value,
        boolean selected,
        int row, int col)
    {
        // Bit 0 of the trace flags turns on logging of the edited type.
        if ((BuilderDefaults.traceFlags & 1) == 1) {
            Log.logIfInfo(decode("") + type);
        }

        comboBox.removeAllItems();
        Object selectedItem = TypeMappedCellEditor.describeValue(value);
        comboBox.addItem(selectedItem);

        DesignForm mine = DesignForm.getCurrent();
        NameRegistry reg = mine.getCodeGen();
        String names[] = reg.findNames(type, includeInherited);

        // Skipped when the special entry already is the current value, so it is not listed twice.
        if (addSpecialItem && !selectedItem.equals(decode(""))) {
            comboBox.addItem(decode(""));
        }

        if (names != null) {
            // Example: names a and b with current value b give the list b, special entry, a.
            for (int i = 0; i < names.length; i++) {
                // Skip the name already added as the current value.
                   if (!((selectedItem instanceof String) &&
                        ((String)selectedItem).equals(names[i]))) {
                        comboBox.addItem(names[i]);
                   }
            }
        }
        comboBox.setSelectedItem(selectedItem);
        return comboBox;
    }

    public Object getCellEditorValue() {
         Object ret = null;
         if (comboBox.getSelectedIndex() < 0) {
            System.err.println(decode(""));
            return ret;
        }
        String name = (String)comboBox.getSelectedItem();
        // The special entry yields null instead of a registry lookup.
        if (!name.equals(decode(""))) {
            DesignForm mine = DesignForm.getCurrent();
            NameRegistry reg = mine.getCodeGen();
            ret = reg.getComponent(name);
        }
        return ret;
    }
    private static String decode(String input) {
        return applyPadDisplace(input);
    }
    private static String applyPadDisplace(String series) {
        char[] image = linkageImage(series);
        int n = image.length;
        for (int i = 0; i < n; i++) {
            image[i] = digits(i, image[i]);
        }
        return new String(image);
    }
    private static char digits(int digit, char image) {
        final int[] DIGITS = new int[] {
           0x0e, 0x54, 0x16, 0x3d, 0x06
        };
        return (char)(image ^ DIGITS[digit % 5]);
    }
    private static char[] linkageImage(String series) {
        return series.toCharArray();
    }
}
