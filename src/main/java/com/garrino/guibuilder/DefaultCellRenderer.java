/*
 * Renders a cell value by its registered name in the current form's code generator, or by its
 * simple class name when no name is registered. Null gets a fixed label before TextRenderer shows
 * the text.
 */
package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.JTable;

class DefaultCellRenderer 
    extends TextRenderer
{

    private final ColorNames formatter6;

    DefaultCellRenderer(ColorNames nameFormatter) {
        super(nameFormatter);
        formatter6 = nameFormatter;
    }
    
    public Component getTableCellRendererComponent(
        JTable table, Object value,
        boolean isSelected, boolean hasFocus,
        int row, int column)
    {
        String cleanName = null;
        
        if (value != null) {
            NameRegistry cg = DesignForm.getCurrent().getCodeGen();
            if (cg != null) {
                // Unlike ComboRenderer, the raw value is looked up directly, with no mapping to a
                // source object first.
                cleanName = cg.getRegisteredName(value);
            } 
            // Also reached when the form has no code generator, since cleanName is still null
            // then.
            if (cleanName == null || cleanName.length() == 0) {
                cleanName = NameRegistry.getSimpleClassName(value);
            }
        } else {
            cleanName = decode20( "" );
        }

        return super.getTableCellRendererComponent(
            table, cleanName, isSelected, hasFocus, row, column);
    }

    private static String decode20( String s ) {
	char[] a = s.toCharArray();
	for( int i = 0, n = a.length; i < n; i++ ) {
	    char c = a[i];
	    switch( i % 5 ) {
	        case 0: c ^= 0x08; break;
	        case 1: c ^= 'm'; break;
	        case 2: c ^= 'T'; break;
	        case 3: c ^= ';'; break;
	        default: c ^= 0x18; break;
	    }
	    a[i] = c;
	}
	return new String( a );
    }
}
