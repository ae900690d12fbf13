/*
 * Displays an Integer cell value as the choice name that BuilderDefaults gives it for the stored
 * class, and falls back to the number itself when there is no name.
 */
package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.JTable;

public class ClassRenderer extends TextRenderer {

    private Class type;
    private final ColorNames formatter3;

    public ClassRenderer(ColorNames nameFormatter, Class type) {
        super(nameFormatter);
        formatter3 = nameFormatter;
        this.type = type;
    }
    
    public Component getTableCellRendererComponent(
        JTable table, Object value,
        boolean isSelected, boolean hasFocus,
        int row, int column)
    {
        String val = null;
        if (value != null) {
            // Non-null values must be Integers or the cast throws. If there is no name for, say,
            // 7, then val stays null and 7 is shown as it is.
            val = BuilderDefaults.getChoiceName(type, ((Integer)value).intValue());
        }

        if (val != null) {
            return super.getTableCellRendererComponent(table, val, isSelected, hasFocus, row, column);
        } else {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
}
