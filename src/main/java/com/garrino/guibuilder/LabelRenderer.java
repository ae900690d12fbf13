/*
 * Shows a Locale cell value by its display name and gives null a fixed label, then lets
 * TextRenderer draw the text.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JTable;

class LabelRenderer 
    extends TextRenderer
{

    private final ColorNames formatter5;

    LabelRenderer(ColorNames nameFormatter) {
        super(nameFormatter);
        formatter5 = nameFormatter;
    }
    
    public Component getTableCellRendererComponent(
        JTable table, Object value,
        boolean isSelected, boolean hasFocus,
        int row, int column)
    {
        String cleanName = null;
        if (value != null) {
            // Non-null values must be Locales or the cast throws. getDisplayName uses the default
            // locale, so with an English default, Locale.FRANCE shows as French (France).
            cleanName = ((Locale)value).getDisplayName();
        } else {
            cleanName = decode19( "" );
        }

        return super.getTableCellRendererComponent(
            table, cleanName, isSelected, hasFocus, row, column);
    }

    /**
     * Returns a string of the same length, with each character changed by a key chosen by its
     * position modulo 5.
     */
    private static String decode19( String s ) {
	char[] a = s.toCharArray();
	for( int i = 0, n = a.length; i < n; i++ ) {
	    char c = a[i];
	    switch( i % 5 ) {
	        case 0: c ^= '>'; break;
	        case 1: c ^= '7'; break;
	        case 2: c ^= 'u'; break;
	        case 3: c ^= 'U'; break;
	        default: c ^= 'U'; break;
	    }
	    a[i] = c;
	}
	return new String( a );
    }
}
