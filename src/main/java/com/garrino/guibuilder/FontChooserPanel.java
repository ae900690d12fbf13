package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;

/**
 * A panel that consists of three font selection controls: a font family selector,
 * a font style selector, and a size selector.  Use currentFont() to extract the
 * font described by the controls and applyFont(Font) to select the configuration
 * given in the supplied font.  A selection listener may be registered to respond to
 * change of a selection within any of the subcontrols.
 */
class FontChooserPanel extends JPanel {
    private FontFamilyList familyList;
    private StyleOptionList styleList;
    private FontSizeList sizeList;
    private final FontChooser fontProvider;

    /**
     * Creates a 3-way font selection panel.
     * @param listener a listener to respond to changes in selection made in this panel.
     */
    public FontChooserPanel(FontChooser fontProvider, ListSelectionListener listener) {
        this.fontProvider = fontProvider;
        familyList = new FontFamilyList();
        styleList = new StyleOptionList();
        sizeList = new FontSizeList();
        setLayout(new BorderLayout());
        Box familyBox = Box.createVerticalBox();
        familyBox.add(Box.createVerticalStrut(10));
        familyBox.add(new JLabel(decrypt("")));
        if (listener != null) familyList.addListSelectionListener(listener);
        familyBox.add(new JScrollPane(familyList));
        familyBox.add(Box.createVerticalStrut(10));

        Box styleBox = Box.createVerticalBox();
        styleBox.add(Box.createVerticalStrut(10));
        styleBox.add(new JLabel(decrypt("")));
        if (listener != null) styleList.addListSelectionListener(listener);
        styleBox.add(new JScrollPane(styleList));
        styleBox.add(Box.createVerticalStrut(10));

        Box sizeBox = Box.createVerticalBox();
        sizeBox.add(Box.createVerticalStrut(10));
        sizeBox.add(new JLabel(decrypt("")));
        if (listener != null) sizeList.addListSelectionListener(listener);
        sizeBox.add(new JScrollPane(sizeList));
        sizeBox.add(Box.createVerticalStrut(10));
        Box mainBox = Box.createHorizontalBox();
        mainBox.add(Box.createHorizontalStrut(10));
        mainBox.add(familyBox);
        mainBox.add(Box.createHorizontalStrut(10));
        mainBox.add(styleBox);
        mainBox.add(Box.createHorizontalStrut(10));
        mainBox.add(sizeBox);
        mainBox.add(Box.createHorizontalStrut(10));
        add(mainBox, decrypt(""));

    }

    /**
     * Returns the font that is implied by the current selections.
     */
    public Font currentFont() {
        return new Font(familyList.getSelectedFamily(),
                styleList.getSelectedStyle(),
                sizeList.getSelectedSize());
    }

    /**
     * Selects the components that best match the specified font.
     * @param   font   the font to display.
     */
    public void applyFont(Font font) {
        if (font != null) {
            familyList.selectFamily(font.getFamily());
            styleList.selectStyle(font.isBold(), font.isItalic());
            sizeList.selectSize(font.getSize());
        }
    }

    private static String decrypt(String cipher) {
        char[] input = cipher.toCharArray();
        int length = input.length;
        int mask = 0;

        for (int i = 0; i < length; i++) {
            int c = input[i];
            switch (i % 5) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 14;
                    break;
                case 4:
                    mask = 52;
                    break;
            }
            input[i] = (char) (c ^ mask);
        }

        return new String(input);
    }
}
