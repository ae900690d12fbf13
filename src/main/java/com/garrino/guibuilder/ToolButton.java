/*
 * Builds a borderless toolbar button with zero margin that adds itself to the given panel, takes
 * its icon from BuilderDefaults and links its key bindings to the given input and action maps. It
 * keeps a command string, an optional help topic and parameter types, and active and latched flags
 * that callers read and set. The style decides which registry, if any, records the button.
 */
package com.garrino.guibuilder;

import java.awt.Container;
import java.awt.Insets;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;

public class ToolButton extends JButton {
   
    String command;
    String helpTopic;
    Class[] parameterTypes;
    boolean active;
    boolean latched;
    int index ;
   
    final static int STYLE_NONE = 0;
    final static int STYLE_FLAT = 1;
    final static int STYLE_RAISED = 2;

    final static int FLAG_ONE = 1;
    final static int FLAG_TWO = 2;
    final static int FLAG_FOUR = 4;
    final static int FLAG_EIGHT = 8;
    final static int FLAG_SIXTEEN = 16;

    static Insets NO_MARGIN = new Insets( 0, 0, 0, 0 );

    public ToolButton(Container panel, ActionSourceClickHandler mouseListen,
        String iconName, String tip, int style, int ordinal, String command,
        InputMap imap, ActionMap amap) {
        
        // STYLE_FLAT and STYLE_RAISED each register with a different registry, while STYLE_NONE or
        // any other value registers nowhere.
        switch( style ) {
       
            case STYLE_FLAT: {
                ToolbarComponentRegistry.register( this );
                break;
            } 
       
            case STYLE_RAISED: {
                ComponentRegistry3.register( this );
                break;
            }
        }

        this.index = ordinal;
        
        setCommand(command);
        setRolloverEnabled(true);
        // Setting these parents means any key or action not bound on the button itself is looked
        // up in imap and amap.
        getInputMap().setParent(imap);
        getActionMap().setParent(amap);
        active = true;
        latched = false;
       
        index = ordinal;
        
        // Without a tip, the icon name is used as the tooltip text.
        if( tip == null ) {
            tip = iconName ;
        }
        setIcon(BuilderDefaults.getIcon(iconName));
        setToolTipText(tip);
        setMargin(NO_MARGIN);
        setBorder(null);    
        panel.add(this);

        addMouseListener(mouseListen);
    }

    public ToolButton(Container panel, ActionSourceClickHandler mouseListen,
        String iconName, String tip, int style, int ordinal, String command,
        InputMap imap, ActionMap amap, String helpTopic, Class[] parameterTypes)
    {
        this(panel, mouseListen, iconName, tip, style, ordinal, command,
             imap, amap);
        // Set after the main constructor has run; the shorter constructor leaves both fields null.
        this.helpTopic = helpTopic;
        this.parameterTypes = parameterTypes;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean flag) {
        active = flag;
    } 

    public boolean isLatched() {
        return latched;
    }

    public void setLatched(boolean flag) {
        latched = flag;
    } 

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
    
    public String getHelpTopic() {
        return helpTopic;
    }
    
    public Class[] getParameterTypes() {
        return parameterTypes;
    }
}
