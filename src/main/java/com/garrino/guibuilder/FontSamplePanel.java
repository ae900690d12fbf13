/*
 * Shows a fixed sample text in a read-only field and, as a list selection listener, sets that
 * field's font to whatever its FontChooser reports each time a selection event arrives.
 */
package com.garrino.guibuilder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A panel that receives list selection events and displays a sample
 * of the font provided by its font chooser.
 */

class FontSamplePanel extends JPanel
        implements ListSelectionListener {
    private JTextField sampleField;
    private final FontChooser fontProvider;

    /** Creates a sample panel for display font looks. */
    public FontSamplePanel(FontChooser fontProvider) {
        this.fontProvider = fontProvider;
        sampleField = new JTextField(decrypt(""));
        setLayout(new FlowLayout());
        Box sampleBox = Box.createVerticalBox();
        sampleBox.add(new JLabel(decrypt("")));
        // Read-only, so the sample text changes only in font, and only through valueChanged.
        sampleField.setEditable(false);
        sampleField.setBackground(Color.white);
        sampleField.setForeground(Color.black);
        JScrollPane sp = new JScrollPane(sampleField);
        // FlowLayout honours preferred sizes, so this 300 by 80 size is the size the scroll pane
        // is shown at.
        sp.setPreferredSize(new Dimension(300, 80));
        sampleBox.add(sp);
        add(sampleBox);
    }

    /**
     * Updates the sample text to the current font.
     */
    public void valueChanged(ListSelectionEvent evt) {
        // The event's contents are ignored and adjusting events are not filtered, so the whole
        // font is re-read from the chooser on every event from any list this panel listens to.
        sampleField.setFont(fontProvider.currentFont());
    }

    /**
     * Builds a string of the same length by XORing each character with one of five masks picked by
     * its index mod 5: indexes 0, 5, 10 use 25 and indexes 1, 6 use 107. Running the result
     * through again gives back the input, because XOR with the same mask undoes itself.
     */
    private static String decrypt(String cipher) {
        char[] input = cipher.toCharArray();
        int length = input.length;
        int mask = 0;

        for (int i = 0; i < length; i++) {
            int c = input[i];
            switch (i % 5) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 121;
                    break;
                case 4:
                    mask = 18;
                    break;
            }
            input[i] = (char) (c ^ mask);
        }

        return new String(input);
    }

}
