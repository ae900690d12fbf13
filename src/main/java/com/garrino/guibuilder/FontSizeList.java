/*
 * A five-row list of font sizes held as strings, whose selection is read back as an int and can be
 * set from an int.
 */
package com.garrino.guibuilder;

import javax.swing.JList;

class FontSizeList
    extends JList
{

    FontSizeList()
    {
        super( sizes );
        // Index 11 lies in the decoded part of the table, past the six literal entries at indexes
        // 0 to 5.
        setSelectedIndex( 11 );
        setVisibleRowCount( 5 );
    }


    int getSelectedSize()
    {
        // Integer.parseInt throws NumberFormatException if no row is selected or if the entry
        // isn't a plain decimal number.
        return Integer.parseInt( (String)getSelectedValue() );
    }

    
    void selectSize( int size )
    {
        String s = Integer.toString( size );

        // Matching uses the decimal text of size, so a size missing from the table leaves the
        // selection as it was.
        for ( int i = 0; i < sizes.length; i++ ) {
            if ( sizes[i].equalsIgnoreCase( s ) ) {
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
            chars[j] ^= ( j % 5 == 0 ) ? 111 : ( ( j % 5 == 1 ) ? 49
                                                                : ( ( j % 5 == 2 ) ? 64 : ( ( j % 5 == 3 ) ? 89 : 88 ) ) );
        }

        return new String( chars );
    }


    /**
     * Nineteen entries: six literals, then thirteen produced by decode when the class initialises.
     */
    private final static String[] sizes = { "4", "5", "6", "7", "8", "9", decode(""), decode(""), decode(""), decode(""),
                                            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                                            decode(""), decode(""), decode("") };
}
