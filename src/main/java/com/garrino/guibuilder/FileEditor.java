package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for a file.  The cell shows a button with the current value;
 * pressing it opens a file chooser on it, and the approved choice becomes
 * the value.
 */
class FileEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    JButton button = new JButton();
    Object value;
    Class type;
    protected final TypeMappedCellEditor owner;

    public FileEditor(TypeMappedCellEditor owner) {
        super();
        this.owner = owner;
        button.addActionListener(this);
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        this.value = value;
        type = owner.tableModel.getColumnClass2(row);
        button.setText((value == null) ? "" : value.toString());
        return button;
    }

    public Object getCellEditorValue() {
        return value;
    }

    /**
     * Stops editing with the chosen value, or cancels editing if nothing
     * was chosen.
     */
    public void actionPerformed(ActionEvent e) {
        Object chosen = choose();
        if (chosen != null) {
            value = chosen;
            fireEditingStopped();
        } else {
            fireEditingCanceled();
        }
    }

    // shows the file chooser; null if it was not approved
    Object choose() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        if (value instanceof File) {
            chooser.setSelectedFile((File)value);
        } else if (value instanceof String) {
            chooser.setSelectedFile(new File((String)value));
        }
        if (chooser.showOpenDialog(button) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return toValue(chooser.getSelectedFile());
    }

    // the value for a chosen file
    Object toValue(File file) {
        return file;
    }
}
