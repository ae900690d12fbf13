/*
 * Shows Font cell values as text made by ColorNames.fontToText, and passes any other value
 * unchanged to TextRenderer.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

class FontRenderer 
    extends TextRenderer
{

    private final ColorNames formatter4;

    FontRenderer(ColorNames nameFormatter) {
        super(nameFormatter);
        formatter4 = nameFormatter;
    }
    
    public Component getTableCellRendererComponent(
        JTable table, Object value,
        boolean isSelected, boolean hasFocus,
        int row, int column)
    {
        // Only Font instances are converted. A String or null falls through and is shown however
        // TextRenderer shows it.
        if (value != null && value instanceof Font) {
            return super.getTableCellRendererComponent(
                table, ColorNames.fontToText((Font)value),
                isSelected, hasFocus, row, column);
        }

        return super.getTableCellRendererComponent(
            table, value, isSelected, hasFocus, row, column);
    }
}
