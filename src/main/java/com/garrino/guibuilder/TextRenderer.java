/*
 * Draws table cells as a JComboBox holding a single item. The same instance is returned for every
 * cell, and it is emptied and refilled with that cell's value on each call.
 */
package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class TextRenderer 
    extends JComboBox 
    implements TableCellRenderer
{

    private final ColorNames formatter;
    
    public TextRenderer(ColorNames nameFormatter) {
        super();
        formatter = nameFormatter;
    }

    public Component getTableCellRendererComponent(
        JTable table, Object value,
        boolean isSelected, boolean hasFocus,
        int row, int column)
    {
        removeAllItems();
        // Null becomes a fixed label, so the box is never left empty. The renderers above pass
        // either a String or the raw value here.
        if (value == null) {
            addItem(decode( "" ));
        } else {
            addItem(value);
        }
        return this;
    }


    private static String decode( String s ) {
	char[] a = s.toCharArray();
	for( int i = 0, n = a.length; i < n; i++ ) {
	    char c = a[i];
	    switch( i % 5 ) {
	        case 0: c ^= 0x5c; break;
	        case 1: c ^= '%'; break;
	        case 2: c ^= '~'; break;
	        case 3: c ^= ','; break;
	        default: c ^= 'n'; break;
	    }
	    a[i] = c;
	}
	return new String( a );
    }
}
