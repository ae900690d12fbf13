/*
 * A five-row list of the font family names installed in the local graphics environment, with the
 * first entry selected, that can also select a family by name.
 */
package com.garrino.guibuilder;

import java.awt.GraphicsEnvironment;

import javax.swing.JList;

class FontFamilyList
    extends JList
{

    FontFamilyList()
    {
        super( fontFamilies );
        setSelectedIndex( 0 );
        setVisibleRowCount( 5 );
    }


    String getSelectedFamily()
    {
        return (String)getSelectedValue();
    }

    
    void selectFamily( String s )
    {
        // Case-insensitive linear search; a name that isn't installed leaves the current selection
        // unchanged.
        for ( int i = 0; i < fontFamilies.length; i++ ) {
            if ( fontFamilies[i].equalsIgnoreCase( s ) ) {
                setSelectedIndex( i );
                ensureIndexIsVisible( i );
                break;
            }
        }
    }


    /**
     * Read once when the class loads and shared by every instance.
     */
    private final static String[] fontFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment()
                                                                    .getAvailableFontFamilyNames();
}
