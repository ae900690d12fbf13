/*
 * Shows an internal frame with its title pane removed, made visible and given a veto listener
 * during construction; any failure in that setup is logged rather than thrown.
 */
package com.garrino.guibuilder;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import com.garrino.log.Log;

class BorderlessInternalFrame
    extends JInternalFrame
{

    public BorderlessInternalFrame()
    {
        try {
            ( (BasicInternalFrameUI)getUI() ).setNorthPane( null );
            setVisible( true );
            addVetoableChangeListener( new VetoListener( this ) );
        }
        catch ( Exception e ) {
            Log.logIfInfo( decode("") );
            Log.logException( e );
        }
    }


    // Decodes an obfuscated string literal.
    private static String decode( String s )
    {
        char[] chars = s.toCharArray();

        for ( int n = chars.length, j = 0; j < n; ++j ) {
            // Each char is XORed with one of five keys chosen by index mod 5; for example, index 7
            // gives 7 % 5 = 2 and so uses 99.
            chars[j] ^= ( j % 5 == 0 ) ? 54 : ( ( j % 5 == 1 ) ? 4
                                                                : ( ( j % 5 == 2 ) ? 99 : ( ( j % 5 == 3 ) ? 48 : 42 ) ) );
        }

        return new String( chars );
    }
}
