/*
 * Gives a Boolean table cell a radio button inside a left-aligned panel:
 * getTableCellEditorComponent sets the button from the cell value, a click calls actionPerformed
 * to end editing, and the table then reads the button's state through getCellEditorValue.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Boolean cell editor shown as a radio button, in the manner of the
 * CheckBoxCellEditor: pressing the button stops editing.
 */
class RadioEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    JPanel panel;
    JRadioButton radioButton;
    private final TypeMappedCellEditor owner;

    public RadioEditor(TypeMappedCellEditor owner) {
        super();
        this.owner = owner;
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, -2));
        radioButton = new JRadioButton();
        radioButton.addActionListener(this);
        panel.add(radioButton);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        // Colours both panel and button, so the editor matches the row's selection state.
        if (isSelected) {
            panel.setBackground(table.getSelectionBackground());
            radioButton.setBackground(table.getSelectionBackground());
        } else {
            panel.setBackground(table.getBackground());
            radioButton.setBackground(table.getBackground());
        }
        // The value must be a Boolean or null; null shows the button unselected.
        radioButton.setSelected(value != null && ((Boolean)value).booleanValue());
        return panel;
    }

    /**
     * Called after editing stops, so the state a click just set is the one returned.
     */
    public Object getCellEditorValue() {
        return new Boolean(radioButton.isSelected());
    }

    /**
     * Returning false keeps the click that starts editing from changing the table's selection.
     */
    public boolean shouldSelectCell(EventObject ev) {
        return false;
    }

    public void actionPerformed(ActionEvent ev) {
        fireEditingStopped();
    }
}
