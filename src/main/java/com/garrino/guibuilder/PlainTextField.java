package com.garrino.guibuilder;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field whose document is a <code>SingleCharDocument</code>.
 */
public class PlainTextField extends JTextField {

    private Toolkit toolkit;

    /**
     * Called only by parent JTextField() Constructor
     */
    protected Document createDefaultModel() {
        return new SingleCharDocument(this);
    } 

    /**
     * Initialize the toolkit
     */
    public PlainTextField() {
        super();
        toolkit = Toolkit.getDefaultToolkit();
    } 

    /**
     * Toolkit of the given field.
     */
    static Toolkit toolkitOf(PlainTextField field) {
        return field.toolkit;
    }
}
