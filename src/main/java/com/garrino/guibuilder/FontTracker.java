/*
 * Records the chooser's current font each time an action fires, so getFont returns the last font
 * picked, or null before any action.
 */
package com.garrino.guibuilder;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tracker for the font attribute dialog
 *
 */
class FontTracker implements ActionListener 
{
    private FontChooser source;
    private Font font;
    public FontTracker(FontChooser source) 
    {
        this.source = source;
    }
    public void actionPerformed(ActionEvent e) 
    {
        font = source.currentFont();
    }
    public Font getFont()
    {
        return font;
    }

}
