package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;

/**
 * Slider editor for the value of a progress bar: the slider runs from the
 * edited progress bar's minimum to its maximum.
 */
class ProgressEditor extends SliderEditor {

    public ProgressEditor(TypeMappedCellEditor owner) {
        super(owner);
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        Object bean = owner.tableModel.getValue();
        if (bean instanceof JProgressBar && value instanceof Integer) {
            slider.setMinimum(((JProgressBar)bean).getMinimum());
            slider.setMaximum(((JProgressBar)bean).getMaximum());
            slider.setValue(((Integer)value).intValue());
        }
        return comp;
    }
}
