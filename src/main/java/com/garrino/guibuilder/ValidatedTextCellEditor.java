package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Text cell editor that only accepts a non-empty, valid name; otherwise the
 * original text is kept.
 *
 */
class ValidatedTextCellEditor extends AbstractCellEditor implements TableCellEditor,
                                                                     ActionListener {
    boolean valid;
    String originalText;
    JTextField textField;
    DefaultCellEditor delegate;
    private final TypeMappedCellEditor owner;


/*
  ***************************************************************
  * Constructor
  ***************************************************************
  */
    /**
     * Constructs the editor around a DefaultCellEditor that uses a text field.
     *
     * @param owner  the editor owning the edited table model
     */
    public ValidatedTextCellEditor(TypeMappedCellEditor owner) {
        this.owner = owner;
        textField = new JTextField();
        textField.addActionListener(this);
        delegate = new DefaultCellEditor(textField);
    }


    /**
     * Called to determine the cell editor to be used for editing the
     * values of a table cell.
     * <P>
     *
     * @return The editor appropriate to the type or value.
     */
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {

        // Save the info about the item being edited.
        valid = true;
        if (value instanceof String) {
            originalText = (String)value;
        }else{
            originalText = null;
        }

        return delegate.getTableCellEditorComponent(table,value,isSelected,row,column);
    }


    /**
     * Returns the text entered in the delegate editor if it is a non-empty,
     * valid name.  Otherwise an error message is shown and the original text
     * is returned.
     */
    public Object getCellEditorValue() {
        String value = (String)delegate.getCellEditorValue();

        if (!value.equals(originalText)) {
            if (value == null || value.length() == 0) {
                valid = false;
                JOptionPane.showMessageDialog(delegate.getComponent(),
                                              decodeText(""),
                                              decodeText(""),
                                              JOptionPane.ERROR_MESSAGE);
            }else{
                // Make sure the name is valid
                if (!DesignForm.getCurrent().getCodeGen().isValidName((Component) owner.tableModel.getValue(), value, null)) {
                    valid = false;
                    JOptionPane.showMessageDialog(delegate.getComponent(),
                                                  decodeText("") + value + "",
                                                   decodeText(""),
                                                   JOptionPane.ERROR_MESSAGE);
                }
            }
        }

        // If the new value is not valid, then use the old value
        if (!valid) {
            value = originalText;
        }


        return value;
    }


    /**
     * Since we do not want the click to select the cell, we return false here.
     */
    public boolean shouldSelectCell(EventObject anEvent) {
        return false;
    }

    /**
     * When an action is fired on the text field, we stop editing that cell.
     */
    public void actionPerformed(ActionEvent e) {
        fireEditingStopped();
    }


    /**
     * Decodes an obfuscated string by XOR-ing each character with a
     * repeating five-value key.
     */
    private static String decodeText(String text) {
        final int[] KEY_ARRAY = {
            64, 73, 72, 21, 89
        };

        char[] chars = text.toCharArray();
        int iChars = chars.length;

        //
        // Encrypt/Decrypt chars - Applying the same operation again gives back the original string
        //
        for (int i=0; i<iChars; i++) {
            chars[i] = (char)(((int)chars[i]) ^ (int)(KEY_ARRAY[i%5]));
        }

        return new String(chars);
    }

}
