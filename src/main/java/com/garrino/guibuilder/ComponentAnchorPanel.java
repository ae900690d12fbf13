package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.garrino.log.Log;

public abstract class ComponentAnchorPanel
    extends JPanel
    implements StateToggle, ContextAware
{
    /** The component, button, etc being anchored */
    protected Component target;
    /** The container for this panel */
    protected ComponentModel container;
    /** The Name */
    protected String name;
    /** Stores the panel's title */
    protected String title = decode("");
    /** The DesignForm which owns this anchor panel */
    protected DesignForm context;

    protected boolean detached;

    /**
     * Create a ComponentAnchorPanel
     */
    public ComponentAnchorPanel( DesignForm context, Component target, ComponentModel container, boolean detached )
    {
        this.context = context;
        this.target = target; 
        this.container = container;
        this.detached = detached;
       
        setBorder( null );
        setOpaque( false );

        target.addComponentListener(new ComponentResizeListener(this));


        if (!detached) {
            ComponentLookup.getInstance().addComponentEntry( this.target, this );
        }

    }

    
    /**
     * Activate this anchor, called when selection
     * is made
     * @see StateToggle
     */
    public void activate()
    {
        Log.logIfInfo( decode("") );
        if ( !detached && ComponentLookup.getInstance().lookupComponent( target ) != this ) {
            ComponentLookup.getInstance().addComponentEntry( target, this );
            container.add(this);
        }
    }

    /**
     * Deactivate this anchor, called when selection
     * is released
     * @see StateToggle
     */
    public void deactivate()
    {
        Log.logIfInfo( decode("") );
        ComponentLookup.getInstance().removeComponentEntry( target );
        container.remove( this );
    }


    /**
     * Gets the panel's title
     * @return The title
     */
    public String getTitle()
    {
        return title;
    }


    /**
     * Gets the panel's name
     * @return The name
     */
    public String getAnchorName()
    {
        return name;
    }

    /**
     * Obtains the constructor args for the
     * anchored component 
     * @return The constructor arguments
     */
    abstract public Object[] getConstructorArgs();
    abstract public Class[] getConstructorTypes();

    /**
     * Re-layout this anchor point
     */
    public void relayout()
    {
        Log.logIfInfo( decode("") );
        if ( !isVisible() && ComponentLookup.getInstance().isDesignVisible()) {
            setVisible( true );
            repaint();
        }
        if (getParent() == null ) {
            Log.logIfInfo(decode(""));
            container.add(this);
        }
        Container targetsParent = target.getParent();

        setBounds(SwingUtilities.convertRectangle(targetsParent, target.getBounds(), getParent()) );
        container.invalidate();
        container.validate();
        targetsParent.invalidate();
        targetsParent.validate();
    }


    /**
     * setVisible
     *
     * @param val
     * 
     */
    public void setVisible(boolean val) {
        super.setVisible(val);
    }

    /**
     * set the DesignForm which owns this anchor panel
     * @param context The owner
     */
    public void _setContext( DesignForm context )
    {
        this.context = context;
    }

    /**
     * Get the DesignForm which owns this anchor panel
     * @return The owner
     */
    public DesignForm _getContext()
    {
        return context;
    }


    // Decodes an obfuscated string literal.
    private static String decode( String s )
    {
        char[] chars = s.toCharArray();

        for ( int n = chars.length, j = 0; j < n; ++j ) {
            chars[j] ^= ( j % 5 == 0 ) ? 127 : ( ( j % 5 == 1 ) ? 74
                                                                : ( ( j % 5 == 2 ) ? 85 : ( ( j % 5 == 3 ) ? 74 : 75 ) ) );
        }

        return new String( chars );
    }
}
