package com.garrino.guibuilder;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import com.garrino.log.Log;

/**
 * This component will wrap the <code>javax.swing.border.TitledBorder</code>,
 * and provide reflection functions for the component builder classes.
 */
public class BorderWrapperTitled extends BorderWrapper {    
    // Various fields of the class.
    protected Border    border2 = null;
    protected String    title = decodeString("");;
    protected int       justification = TitledBorder.DEFAULT_JUSTIFICATION;
    protected int       position = TitledBorder.DEFAULT_POSITION;
    protected Font      font = null;
    protected Color     color = null;

    /**
     * Construct a BorderWrapperTitled object.
     * 
     * @param context       Editor context
     * @param component     <code>Component</code>
     */
    public BorderWrapperTitled(DesignForm context, Object component) {
        super(context, component);
    }
    /**
     * Returns the non-titled <code>Border</code> object that
     * is painted on this <code>TitledBorder</code> object.
     * 
     * @return the non-titled <code>Border</code> object
     */
    public Border getBorder() {
        return border2;
    }
    /**
     * Resets the non-titled <code>Border</code> object for this
     * <code>TitledBorder</code> object.
     * 
     * @param border to replace this <code>TitledBorder</code> border
     */
    public void setBorder(Border border) {
        this.border2 = border;
    }
    /**
     * Returns the text of the title for this <code>TitledBorder</code>.
     * 
     * @return the text of the title
     */
    public String getTitle() {
        return title;
    }
    /**
     * Sets the text of the title for this <code>TitledBorder</code>.
     * 
     * @param title the title to be displayed for this border
     */
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Returns the justification being used for this <code>TitledBorder</code>.
     * 
     * @return the justification
     */
    public int getJustifcation() {
        return justification;
    }
    /**
     * Sets the justification value for this <code>TitledBorder</code>.
     * 
     * @param justification the title justification
     */
    public void setJustifcation(int justification) {
        this.justification = justification;
    }
    /**
     * Returns the current title position for this <code>TitledBorder</code>.
     * 
     * @return the title position
     */
    public int getPosition() {
        return position;
    }
    /**
     * Sets the position of the title for this <code>TitledBorder</code>.
     * 
     * @param position the title position
     */
    public void setPosition(int position) {
        this.position = position;
    }
    /**
     * Returns the title <code>Font</code> of the border.
     * 
     * @return the title font
     */
    public Font getFont() {
        return font;
    }
    /**
     * Sets the title <code>Font</code> of the border.  <code>null</code>
     * may be specified to use the current look and feel's default title font.
     * 
     * @param font the title font
     */
    public void setFont(Font font) {
        this.font = font;
    }
    /**
     * Returns the current title color.
     * 
     * @return the title color 
     */
    public Color getColor() {
        return color;
    }
    /**
     * Sets the title color of the border.
     * 
     * @param color the title color
     */
    public void setColor(Color color) {
        this.color = color;
    }
    /**
     * Create the wrapped object.
     */
    public void _createBorder() {
        _setBorder(BorderFactory.createTitledBorder(border2, title, justification, position, font, color));
    }
    /**
     * Update the property information.
     */
    public void _setPropInfo() {
        NameRegistry reg = context.getCodeGen();
        _setPropInfoCommon();
        Object obj = ComponentLookup.getInstance().resolveSource(border2);
        String name = context.getCodeGen().getRegisteredName(obj);
        MethodReference ref = null;
        if (name != null) {
            ref = new MethodReference(decodeString(""), 
                    BuilderDefaults.getCurrentIndex(), 
                    BuilderDefaults.isEnabledFlag(), name);
        }
        Log.logIfInfo(decodeString("") + name);
        Class[] args = {
            borderClass1 == null ? (borderClass1 = classForName(decodeString(""))) : borderClass1,               
            borderClass2 == null ? (borderClass2 = classForName(decodeString(""))) : borderClass2,                          
            borderClass3 == null ? (borderClass3 = classForName(decodeString(""))) : borderClass3,                                
            borderClass3 == null ? (borderClass3 = classForName(decodeString(""))) : borderClass3,                                
            borderClass4 == null ? (borderClass4 = classForName(decodeString(""))) : borderClass4,                             
            borderClass5 == null ? (borderClass5 = classForName(decodeString(""))) : borderClass5                              
        };
        Object[] values = {ref, title, new Integer(justification),
                new Integer(position), font, color};
        String myName = reg.getRegisteredName(this);
        _indices.attributes.name = myName;
        _indices.attributes.className = decodeString("");
        _indices.attributes.setTarget(decodeString(""), decodeString(""),
                args, values);
        _gridBag = new ComponentDefinition();
        _gridBag.data = _indices.attributes;
        _gridBag.label = reg.getRegisteredName(_target);
    }
    /**
     * Initialize the wrapper from the wrapped object.
     */
    public void _initWrapperFromObj() {
        TitledBorder tb = (TitledBorder)_getBorder();
        setBorder(tb.getBorder());
        setTitle(tb.getTitle());
        setJustifcation(tb.getTitleJustification());
        setPosition(tb.getTitlePosition());
        setFont(tb.getTitleFont());
        setColor(tb.getTitleColor());
    }

    // Loads a class by name, turning a missing class into a NoClassDefFoundError
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class borderClass1;
    static Class borderClass2;
    static Class borderClass3;
    static Class borderClass4;
    static Class borderClass5;

    private static String decodeString(String str)
    {
        char[] c = str.toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
        {
            c[i] = (char)(c[i] ^ KEY_LIST[i % KEY_LIST.length]);
        }
        return new String(c);
    }

    private static final int KEY_LIST[] = {53,120,86,8,55};

}
