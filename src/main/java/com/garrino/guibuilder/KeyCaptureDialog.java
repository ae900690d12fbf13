package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor used to read a KeyStroke, in the manner of the
 * ShortcutCellEditor: the cell shows a button with the key stroke; pressing
 * it opens a capture dialog whose KeyStrokeCaptureListener collects the
 * modifier keys and takes the next other key, or keeps the original key
 * stroke on Escape.
 */
class KeyCaptureDialog extends AbstractCellEditor implements TableCellEditor, ActionListener {
    KeyStroke selectedKeyStroke = null;
    KeyStroke originalKeyStroke;

    private JButton button = new JButton();
    private JDialog dialog;
    private JLabel msg;
    private int modifiers = 0;


    public KeyCaptureDialog() {
        super();

        // Set up the capture dialog; it shows the key stroke being replaced.
        dialog = new JDialog(JOptionPane.getFrameForComponent(SlickBuilderMain.getInstance()), true);
        msg = new JLabel("", JLabel.CENTER);
        msg.setFont(msg.getFont().deriveFont(Font.BOLD, 14));
        msg.setBorder(BorderFactory.createEtchedBorder());
        dialog.getContentPane().add(msg);

        // Set a key listener that can grab the key stroke the user enters.
        dialog.addKeyListener(new KeyStrokeCaptureListener(this));
        button.addActionListener(this);
    }


    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        originalKeyStroke = (value instanceof KeyStroke) ? (KeyStroke)value : null;
        selectedKeyStroke = originalKeyStroke;
        button.setText(ColorNames.keyStrokeToText(originalKeyStroke));
        return button;
    }


    /**
     * @return the key stroke currently being edited in the cell.
     */
    public Object getCellEditorValue() {
        return selectedKeyStroke;
    }


    /**
     * Shows the capture dialog until a key stroke is taken or Escape is
     * pressed, then stops editing.
     */
    public void actionPerformed(ActionEvent e) {
        modifiers = 0;
        msg.setText(ColorNames.keyStrokeToText(originalKeyStroke));

        // Compute a good size for the dialog based on the size of that
        // message and some border allowance.
        Dimension size = msg.getPreferredSize();
        dialog.setSize(size.width + 2 * 8 + 1,
                       size.height + 20 + 16 + 1);
        dialog.setLocationRelativeTo(button);
        dialog.setVisible(true);
        fireEditingStopped();
    }


    static int addModifier(KeyCaptureDialog editor, int modifier) {
        editor.modifiers |= modifier;
        return editor.modifiers;
    }

    static int setModifiers(KeyCaptureDialog editor, int modifiers) {
        editor.modifiers = modifiers;
        return modifiers;
    }

    static int getModifiers(KeyCaptureDialog editor) {
        return editor.modifiers;
    }

    static JDialog getDialog(KeyCaptureDialog editor) {
        return editor.dialog;
    }
}
