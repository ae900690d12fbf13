package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for a text of several lines.  The cell shows a button with
 * the text; pressing it opens the text in a text area, titled with the
 * property name, and OK takes the edited text.
 */
class TextAreaEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    JButton button = new JButton();
    JTextArea textArea = new JTextArea(10, 40);
    Object value;
    String propertyName;
    protected final TypeMappedCellEditor owner;

    public TextAreaEditor(TypeMappedCellEditor owner) {
        super();
        this.owner = owner;
        button.addActionListener(this);
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        this.value = value;
        propertyName = owner.tableModel.getColumnName2(row);
        button.setText(toText(value));
        return button;
    }

    public Object getCellEditorValue() {
        return value;
    }

    /**
     * Opens the text area on the value; OK stops editing with the new
     * value, anything else cancels editing.
     */
    public void actionPerformed(ActionEvent e) {
        textArea.setText(toText(value));
        textArea.setCaretPosition(0);
        int answer = JOptionPane.showConfirmDialog(button, new JScrollPane(textArea),
                                                   propertyName, JOptionPane.OK_CANCEL_OPTION,
                                                   JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            value = toValue(textArea.getText());
            fireEditingStopped();
        } else {
            fireEditingCanceled();
        }
    }

    // the text shown for a value
    String toText(Object value) {
        return (value == null) ? "" : value.toString();
    }

    // the value for an edited text
    Object toValue(String text) {
        return text;
    }
}
