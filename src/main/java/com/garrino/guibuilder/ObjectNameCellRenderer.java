/*
 * Shows a cell value by the simple class name that NameRegistry gives for it, with no registry
 * lookup, and gives null a fixed label. TextRenderer then draws the string.
 */
package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.JTable;

class ObjectNameCellRenderer 
    extends TextRenderer
{

    private final ColorNames formatter2;

    ObjectNameCellRenderer(ColorNames nameFormatter) {
        super(nameFormatter);
        formatter2 = nameFormatter;
    }
    
    public Component getTableCellRendererComponent(
        JTable table, Object value,
        boolean isSelected, boolean hasFocus,
        int row, int column)
    {
        String cleanName;
        
        if (value != null) {
            // Unlike DefaultCellRenderer, no registered name is consulted, so two objects of the
            // same class look alike here.
            cleanName = NameRegistry.getSimpleClassName(value);
        } else {
            cleanName = decode18( "" );
        }

        return super.getTableCellRendererComponent(
            table, cleanName, isSelected, hasFocus, row, column);
    }


    private static String decode18( String s ) {
	char[] a = s.toCharArray();
	for( int i = 0, n = a.length; i < n; i++ ) {
	    char c = a[i];
	    switch( i % 5 ) {
	        case 0: c ^= 'T'; break;
	        case 1: c ^= 'w'; break;
	        case 2: c ^= '.'; break;
	        case 3: c ^= 'u'; break;
	        default: c ^= 'o'; break;
	    }
	    a[i] = c;
	}
	return new String( a );
    }
}
