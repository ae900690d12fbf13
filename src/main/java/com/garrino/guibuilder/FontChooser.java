/*
 * Builds a font picker by placing a FontChooserPanel and a FontSamplePanel in this component,
 * adding a FontTracker, and wrapping them all in an OkCancelDialog. The dialog gets the OK and
 * cancel listeners, and cancelAction also goes to a window listener on it. chooseFont shows the
 * dialog and then reads the tracked font, while applyFont and currentFont go straight to the
 * chooser panel.
 */
package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JDialog;

public class FontChooser extends JComponent 
{
    protected JDialog dialog;
    protected FontTracker fontSelector;
    protected FontChooserPanel fontPanel;
    
    // pops up the font dialog and returns the tracked font
    public Font chooseFont() {
        // For a modal dialog, show() blocks until the dialog closes, so the font is read only
        // afterwards; a non-modal dialog returns at once.
        dialog.show();
        return fontSelector.getFont();
    }

    public FontChooser(Component c, 
                       String title, 
                       boolean modal, 
                       ActionListener okAction, 
                       ActionListener cancelAction) {
        setLayout(new BorderLayout());
        FontSamplePanel sample = new FontSamplePanel(this);

        // The sample panel is created first because the chooser panel is given it.
        fontPanel = new FontChooserPanel(this, sample);
        add(fontPanel, decode( "" ));
        add(sample, decode( "" ));
        fontSelector = new FontTracker(this);
        dialog = new OkCancelDialog(c, title, modal, this, okAction, 
                                    cancelAction);

        dialog.addWindowListener(new WindowCloseListener(cancelAction));
        dialog.addComponentListener(new WindowDisposer());
    }

    // interface to font panel
    public void applyFont(Font f) {
        fontPanel.applyFont(f);
    }
    
    public void positionDialog(Component c) {
        dialog.setLocationRelativeTo(c);
    }

    public Font currentFont() {
        return fontPanel.currentFont();
    }


    private static String decode( String s ) {
	char[] a = s.toCharArray();
	for( int i = 0, n = a.length; i < n; i++ ) {
	    char c = a[i];
	    switch( i % 5 ) {
	        case 0: c ^= 0x07; break;
	        case 1: c ^= 'd'; break;
	        case 2: c ^= 'O'; break;
	        case 3: c ^= 'u'; break;
	        default: c ^= 'O'; break;
	    }
	    a[i] = c;
	}
	return new String( a );
    }
}
