/*
 * Renders a cell value by the name it is registered under in the current form's code generator,
 * and falls back to its simple class name. Null values get a fixed label, and TextRenderer then
 * draws the text.
 */
package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.JTable;

class ComboRenderer 
    extends TextRenderer
{

    private final ColorNames formatter7;

    ComboRenderer(ColorNames nameFormatter) {
        super(nameFormatter);
        formatter7 = nameFormatter;
    }

    public Component getTableCellRendererComponent(
        JTable table, Object value,
        boolean isSelected, boolean hasFocus,
        int row, int column)
    {
        String cleanName = null;
        if (value != null) {
            // The value is mapped to its source object before the registry lookup, but the
            // class-name fallback below uses the unmapped value.
            Object r = ComponentLookup.getInstance().resolveSource(value);
            NameRegistry cg = DesignForm.getCurrent().getCodeGen();
            if (cg != null) {
                cleanName = cg.getRegisteredName(r);
            }
            // An empty registered name counts as missing, and so does a form whose code generator
            // is null.
            if (cleanName == null || cleanName.length() == 0) {
                cleanName = NameRegistry.getSimpleClassName(value);
            }
        } else {
            cleanName = decode21( "" );
        }        
        return super.getTableCellRendererComponent(
            table, cleanName, isSelected, hasFocus, row, column);
    }
    
    private static String decode21( String s ) {
	char[] a = s.toCharArray();
	for( int i = 0, n = a.length; i < n; i++ ) {
	    char c = a[i];
	    switch( i % 5 ) {
	        case 0: c ^= 0x09; break;
	        case 1: c ^= ':'; break;
	        case 2: c ^= 0x07; break;
	        case 3: c ^= 'U'; break;
	        default: c ^= '['; break;
	    }
	    a[i] = c;
	}
	return new String( a );
    }
}
