/*
 * A five-row list of four font style names that maps the selected name to a java.awt.Font style
 * constant, and selects a name from bold and italic flags.
 */
package com.garrino.guibuilder;

import java.awt.Font;

import javax.swing.JList;

class StyleOptionList
    extends JList
{
    StyleOptionList()
    {
        super( styleNames );
        // Selecting index 0 guarantees a selection exists, which getSelectedStyle needs because it
        // calls equals on the selected value.
        setSelectedIndex( 0 );
        setVisibleRowCount( 5 );
    }

    
    int getSelectedStyle()
    {
        String s = (String)getSelectedValue();

        if ( s.equals( decode("") ) ) {
            return Font.PLAIN;
        }
        else if ( s.equals( decode("") ) ) {
            return Font.ITALIC;
        }
        else if ( s.equals( decode("") ) ) {
            return Font.BOLD;
        }
        else {
            // Any name not matched above maps to Font.BOLD | Font.ITALIC, which is 1 | 2 = 3.
            return Font.BOLD | Font.ITALIC;
        }
    }

    
    void selectStyle( boolean bold, boolean italic )
    {
        String s = null;

        // Both flags are tested first so that bold plus italic doesn't fall into the bold-only
        // branch.
        if ( bold && italic ) {
            s = decode("");
        }
        else if ( bold ) {
            s = decode("");
        }
        else if ( italic ) {
            s = decode("");
        }
        else {
            s = decode("");
        }

        // Case-insensitive search; if no entry matches, the selection is left unchanged.
        for ( int i = 0; i < styleNames.length; i++ ) {
            if ( styleNames[i].equalsIgnoreCase( s ) ) {
                setSelectedIndex( i );
                ensureIndexIsVisible( i );
                break;
            }
        }
    }


    // Decodes an obfuscated string literal.
    private static String decode( String s )
    {
        char[] chars = s.toCharArray();

        for ( int n = chars.length, j = 0; j < n; ++j ) {
            chars[j] ^= ( j % 5 == 0 ) ? 121 : ( ( j % 5 == 1 ) ? 9
                                                                : ( ( j % 5 == 2 ) ? 102 : ( ( j % 5 == 3 ) ? 26 : 90 ) ) );
        }

        return new String( chars );
    }


    private final static String[] styleNames = { decode(""), decode(""), decode(""),
                                                 decode("") };
}
