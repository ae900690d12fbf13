/*
 * Draws a splitter handle over a target component as a colored bar between two icon labels, laid
 * out along the axis the owner's code generator reports. The constructor only names the panel and
 * adds a move-and-resize listener to the target. The handle and labels are built in activate,
 * which then hands off to ComponentAnchorPanel.activate, which may register the panel and attach
 * it to its container. On each paint, a vertical panel re-centres its children horizontally.
 */
package com.garrino.guibuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garrino.log.Log;

public class SplitterHandlePanel
    extends ComponentAnchorPanel
{

    static final int handleThickness = 4; //px

    static final Color handleColor = Color.blue;

    boolean vertical;

    JPanel handle; //the draggable part

    /**
     * Holds the owner passed to the constructor; _setContext changes context but not this field,
     * so activate always queries the original form's code generator.
     */
    DesignForm context2;

    JLabel startLabel; //the start part of the splitter

    JLabel endLabel;

    /**
     * Creates an empty panel
     * @param context The owner
     * @param target The dragged component
     * @param container The splitter handle panel
     */
    public SplitterHandlePanel( DesignForm context, Component target, ComponentModel container )
    {
        super( context, target, container, false );
        name = decode22("");
        context2 = context;
        target.addComponentListener( new ComponentMoveResizeAdapter( this ) );
    } 


    /**
     * Layout and add the handle and its labels
     */
    public void activate()
    {
        try {
            // If the code generator throws, activate logs the error and returns before
            // super.activate, so the panel is neither registered nor added to its container.
            vertical = context2.getCodeGen().isVerticalSplit( target ) ;
            Log.logIfInfo( decode22("") );
        }
        catch ( Exception e ) {
            Log.logIfInfo( decode22("") );
            Log.logException( e );
            return;
        }
        int axis = ( vertical ) ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS;
        setLayout( new BoxLayout( this, axis ) );

        handle = new JPanel();

        handle.setBackground( handleColor );
        // The 10000 long side lets BoxLayout give the handle whatever length remains between the
        // two labels; the other side is cut down to handleThickness.
        Dimension size= new Dimension( 10000, 10000 );
        if ( vertical ) {
            size.width = handleThickness;
        }
        else {
            size.height = handleThickness;
        }

        handle.setPreferredSize( size );
        handle.setMaximumSize( size );
        handle.setSize( size );

        if ( vertical ) {
            startLabel = new JLabel( BuilderDefaults.getIcon( decode22("") ) );
            add( startLabel );
            add( handle );
            endLabel = new JLabel( BuilderDefaults.getIcon( decode22("") ) );
            add( endLabel );
        }
        else {
            startLabel = new JLabel( BuilderDefaults.getIcon( decode22("") ) );
            add( startLabel );
            add( handle );
            endLabel = new JLabel( BuilderDefaults.getIcon( decode22("") ) );
            add( endLabel );
        } 

        invalidate();
        validate();
        super.activate();
    }


    /**
     * Re-lays out this panel.
     */
    public void revalidateAll()
    {
        // Lays out the children immediately instead of queuing the work, as revalidate would.
        this.invalidate();
        this.validate();
    }


    public void paintComponent( Graphics g )
    {
        // Only vertical panels re-centre their children, and positionLabels relies on activate
        // having already created the labels and the handle.
        if ( vertical ) {
            positionLabels();
        } 

        super.paintComponent( g );
    }


    /**
     * Center the labels
     */
    protected void positionLabels()
    {
        // Overrides the x positions set by the layout so each child is centred on the panel's
        // midline; with a width of 40, a 16 px label gets x 12 and the 4 px handle gets x 18.
        int namex = getWidth() / 2;
        Point loc = startLabel.getLocation();
        loc.x = namex - ( startLabel.getWidth() / 2 );
        startLabel.setLocation( loc );

        loc = handle.getLocation();
        loc.x = namex - ( handle.getWidth() / 2 );
        handle.setLocation( loc );

        loc = endLabel.getLocation();
        loc.x = namex - ( endLabel.getWidth() / 2 );
        endLabel.setLocation( loc );
    } 


    /**
     * @return null
     * @see ComponentAnchorPanel#getConstructorArgs
     */
    public Object[] getConstructorArgs()
    {
        // No constructor arguments, matching the empty type array below.
        return null;
    }
    
    public Class[] getConstructorTypes() { return new Class[] {};}


    // Decodes an obfuscated string literal.
    private static String decode22( String s )
    {
        char[] chars = s.toCharArray();

        for ( int n = chars.length, j = 0; j < n; ++j ) {
            chars[j] ^= ( j % 5 == 0 ) ? 69 : ( ( j % 5 == 1 ) ? 124
                                                               : ( ( j % 5 == 2 ) ? 59 : ( ( j % 5 == 3 ) ? 58 : 109 ) ) );
        }

        return new String( chars );
    } 
}
