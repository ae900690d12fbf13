package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Shows a progress value as a progress bar, for a property that is only
 * looked at: a Float or Double is a fraction from 0 to 1, any other number
 * is placed between the edited progress bar's minimum and maximum.  The
 * value is kept.
 */
class ProgressRenderer extends AbstractCellEditor implements TableCellEditor {

    JProgressBar progressBar = new JProgressBar(0, 100);
    Object value;
    private final TypeMappedCellEditor owner;

    public ProgressRenderer(TypeMappedCellEditor owner) {
        super();
        this.owner = owner;
        progressBar.setStringPainted(true);
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        this.value = value;
        Object bean = owner.tableModel.getValue();
        if (value instanceof Float || value instanceof Double) {
            progressBar.setMinimum(0);
            progressBar.setMaximum(100);
            progressBar.setValue(Math.round(((Number)value).floatValue() * 100));
        } else if (value instanceof Number) {
            if (bean instanceof JProgressBar) {
                progressBar.setMinimum(((JProgressBar)bean).getMinimum());
                progressBar.setMaximum(((JProgressBar)bean).getMaximum());
            }
            progressBar.setValue(((Number)value).intValue());
        }
        return progressBar;
    }

    /**
     * @return the value, unchanged.
     */
    public Object getCellEditorValue() {
        return value;
    }
}
