package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor that sets a number with a spinner.  Editing hands back the
 * spinner's number, committed; Enter in the spinner's field takes it
 * (ValueCopyListener) and ends editing; Escape goes back to the value editing
 * started with (DefaultSelectListener).
 */
class SpinnerEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    JSpinner editor = new JSpinner();
    // no value set yet by Enter or Escape
    private static final Object UNSET = new Object();
    // the value handed back to the table once Enter or Escape set it
    Object value;
    // the value editing started with
    Object defaultValue;

    public SpinnerEditor() {
        super();
        JFormattedTextField field = ((JSpinner.DefaultEditor)editor.getEditor()).getTextField();
        // the listener added last runs first: copy the number, then end editing
        field.addActionListener(this);
        field.addActionListener(new ValueCopyListener(this));
        field.registerKeyboardAction(new DefaultSelectListener(this),
                                     KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                     JComponent.WHEN_FOCUSED);
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        this.value = UNSET;
        defaultValue = value;
        if (value instanceof Number) {
            editor.setValue(value);
        }
        return editor;
    }

    public Object getCellEditorValue() {
        if (value != UNSET) {
            return value;
        }
        try {
            editor.commitEdit();
        } catch (ParseException e) {
            // text that is no number: the spinner keeps its last number
        }
        return editor.getValue();
    }

    public void actionPerformed(ActionEvent e) {
        fireEditingStopped();
    }
}
