/*
 * Lists registered objects of a class loaded once and cached in
 * TypeMappedCellEditor.cachedClass02, then drops each name whose registered Component reports it
 * cannot take focus. Names that map to no component, and items that are not Strings, stay in the
 * list. Edit results come unchanged from the superclass.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;

class FocusableFilterCellEditor extends ClassComboCellEditor
{
    public FocusableFilterCellEditor()
    {
        super(TypeMappedCellEditor.cachedClass02 == null ?
              (TypeMappedCellEditor.cachedClass02 = TypeMappedCellEditor.loadClass(decode5(""))) :
              TypeMappedCellEditor.cachedClass02, true);
    }

    public Component getTableCellEditorComponent
        (JTable table, Object value,
        boolean selected,
        int row, int col)
    {
         JComboBox cb =
            (JComboBox)super.getTableCellEditorComponent
            (table, value, selected, row, col);

        String comboItem;
        Component comp;
        DesignForm design = DesignForm.getCurrent();
        NameRegistry reg = design.getCodeGen();
        int i;

        // Names to drop are gathered first and removed afterwards, since removing inside the index
        // loop would shift later items down and skip the one after each removal.
        Vector vec = new Vector();
        for (i = 0; i < cb.getItemCount(); i++) {
            Object obj = cb.getItemAt(i);
            if (obj instanceof String) {
                comboItem = (String)obj;
                // Example: with items x and y where only y's component is unfocusable, y is
                // gathered here and removed below, leaving x.
                comp = (Component)reg.getComponent(comboItem);
                if (comp != null) {
                    // Disallow unfocusable items for this list
                    if (!comp.isFocusable()) {
                        vec.addElement(comboItem);
                    }
                }
            }
        }
        Enumeration e = vec.elements();
        while (e.hasMoreElements()) {
            comboItem = (String)e.nextElement();
            cb.removeItem(comboItem);
        }
        return cb;
    }

    public Object getCellEditorValue()
    {
        // Delegates so the filtered list still maps the special entry to null and other names to
        // registry objects.
        return super.getCellEditorValue();
    }

    // ------------------------ Decoding of scrambled string literals ------------------------
    private static char digits5(int digit, char image) {
        final int[] DIGITS = new int[] {
            0x2c, 0x50, 0x0f, 0x25, 0x53
        };
        return (char)(image ^ DIGITS[digit % 5]);
    }

    private static String decode5(String input) {
        char[] image = linkageImage5(input);
        int n = image.length;
        for (int i = 0; i < n; i++) {
            image[i] = digits5(i, image[i]);
        }
        return new String(image);
    }
    private static char[] linkageImage5(String series) {
        return series.toCharArray();
    }
}
