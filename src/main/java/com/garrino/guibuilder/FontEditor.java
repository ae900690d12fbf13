package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for a font.  The cell shows a button with the font; pressing
 * it opens a FontChooser on the font, titled with the property name, and the
 * font accepted there becomes the value.
 */
class FontEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    JButton button = new JButton();
    Font font;
    String propertyName;
    private final TypeMappedCellEditor owner;

    public FontEditor(TypeMappedCellEditor owner) {
        super();
        this.owner = owner;
        button.addActionListener(this);
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        font = (value instanceof Font) ? (Font)value : null;
        propertyName = owner.tableModel.getColumnName2(row);
        button.setText(ColorNames.fontToText(font));
        return button;
    }

    public Object getCellEditorValue() {
        return font;
    }

    /**
     * Opens the font chooser; stops editing with the accepted font, or
     * cancels editing if the chooser was cancelled.
     */
    public void actionPerformed(ActionEvent e) {
        FontChooser chooser = new FontChooser(button, propertyName, true, null, null);
        chooser.applyFont(font);
        chooser.positionDialog(button);
        Font chosen = chooser.chooseFont();
        if (chosen != null) {
            font = chosen;
            fireEditingStopped();
        } else {
            fireEditingCanceled();
        }
    }
}
