package com.garrino.guibuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Manages the visual representation of a
 * designer managed container component, which, 
 * in this case, manages the layout of a set
 * of child components
 */
public class SplitterBar
    extends ComponentAnchorPanel
{
    static int barThickness = 4; //px
    static int barLength = 30; //px
    static int maxLength = 10000;
    static Color barColor = Color.blue;
    protected boolean vertical;
    protected JPanel fill; //the variable-sized part

    /**
     * Creates new SplitterBar
     * @param target The splitter container
     * @param vertical Is this vertical?
     * @param container The splitter bar panel
     */
    public SplitterBar( DesignForm context, Component target, boolean vertical, ComponentModel container,
             boolean detached )
    {
        super( context, target, container, detached );
        this.vertical = vertical;
        
        if ( this.vertical ) {
            name = decode24("");
        }
        else {
            name = decode24("");
        } 

        int axis = vertical ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS;
        setLayout( new BoxLayout( this, axis ) );    
        JPanel decorator1 = new JPanel();
        JPanel decorator2 = new JPanel();
        
        
        Dimension tempD = new Dimension();

        if ( vertical ) {
            tempD.height = barThickness;
            tempD.width = barLength;
        }
        else {
            tempD.height = barLength;
            tempD.width = barThickness;
        }

        fill = new JPanel();
        target.addComponentListener( new ComponentResizeAdapter( this ) );


        decorator1.setMaximumSize( tempD );
        decorator2.setMaximumSize( tempD );
        decorator1.setPreferredSize( tempD );
        decorator2.setPreferredSize( tempD );
        decorator1.setSize( tempD );
        decorator2.setSize( tempD );
        decorator1.setBackground( barColor );
        decorator2.setBackground( barColor );
        fill.setBackground( barColor );

        add( decorator1 );
        add( fill );
        add( decorator2 );

        resize();
    }


    /**
     * Set the size of the fill bar based
     * on the size of the target component
     */
    public void resize()
    {
        int nsize;
        Dimension tempD = new Dimension();

        if ( vertical ) {
            nsize = target.getHeight();
        }
        else {
            nsize = target.getWidth();
        }

        if ( nsize < 0 ) { //Should not be, but just in case
            nsize = 0;
        } 

        if ( vertical ) {
            tempD.height = nsize;
            tempD.width = barThickness;
        }
        else {
            tempD.height = barThickness;
            tempD.width = nsize;
        }

        fill.setMaximumSize( tempD );
        fill.setPreferredSize( tempD );
        fill.setSize( tempD );
        container.invalidate();
        container.validate();
    }


    /**
     * Is this a vertical splitter bar?
     * @return True if vertical
     */
    public boolean isVertical()
    {
        return vertical;
    } 


    /**
     * Passes this bar its length as an Integer
     * @return The bar length
     */
    public Object[] getConstructorArgs()
    {
        Object[] a = new Object[1];

        if ( vertical ) {
            a[0] = new Integer( target.getHeight() );
        }
        else {
            a[0] = new Integer( target.getWidth() );
        } 

        return a;
    } 
    
    public Class[] getConstructorTypes() {
        return new Class[] { int.class };
    } 


    // Decodes an obfuscated string literal.
    private static String decode24( String s )
    {
        char[] chars = s.toCharArray();

        for ( int n = chars.length, j = 0; j < n; ++j ) {
            chars[j] ^= ( j % 5 == 0 ) ? 108 : ( ( j % 5 == 1 ) ? 42
                                                                : ( ( j % 5 == 2 ) ? 121 : ( ( j % 5 == 3 ) ? 112 : 48 ) ) );
        }

        return new String( chars );
    }
}
