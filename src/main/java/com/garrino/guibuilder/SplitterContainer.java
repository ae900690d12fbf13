package com.garrino.guibuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Manages the visual representation of a
 * designer managed container component, which, 
 * in this case, manages the layout of a set
 * of child components
 */
public class SplitterContainer
    extends ComponentAnchorPanel
{

    protected SplitterBar verticalBar;

    protected SplitterBar horizontalBar;

    static Class dimensionClass;

    /**
     * Creates new SplitterContainer
     * @param target The splitter container
     * @param container The splitter bar panel
     */
    public SplitterContainer( DesignForm context, Component target, ComponentModel container )
    {
        super( context, target, container, false );
        name = decode23("");
        setLayout( null );
        Border border = BorderFactory.createMatteBorder( 2, 2, 2, 2, Color.black );

        setBorder( border );

        verticalBar = new SplitterBar( context, target, true, container, true ); //Vertical
        horizontalBar = new SplitterBar( context, target, false, container, true ); //Horizontal

        add( verticalBar );
        add( horizontalBar );
        verticalBar.resize();
        horizontalBar.resize();
    } 

    /**
     * Synchronize the bars with the target
     * @see ComponentAnchorPanel#activate
     */
    public void activate()
    {
        verticalBar.resize();
        horizontalBar.resize();

        super.activate();
    } 


    /**
     * Passes this component size as a Dimension
     * @return A Dimension
     */
    public Object[] getConstructorArgs()
    {
        return new Object[] { new Dimension( target.getWidth(), target.getHeight() ) };
    } 
    
    public Class[] getConstructorTypes() {
        if(dimensionClass == null)
            dimensionClass = loadClass(decode23(""));

        return new Class[] {dimensionClass};
    }

    static Class loadClass(String className) {
        Class newclass = null;
        try {
            newclass = Class.forName(className);
        } 
        catch(ClassNotFoundException ce) {
            throw  new NoClassDefFoundError(ce.getMessage());
        }
        return newclass;
    }


    // Decodes an obfuscated string literal.
    private static String decode23( String s )
    {
        char[] chars = s.toCharArray();

        for ( int n = chars.length, j = 0; j < n; ++j ) {
            chars[j] ^= ( j % 5 == 0 ) ? 71 : ( ( j % 5 == 1 ) ? 18
                                                               : ( ( j % 5 == 2 ) ? 77 : ( ( j % 5 == 3 ) ? 60 : 64 ) ) );
        }

        return new String( chars );
    } 
}
