package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor that sets a number with a slider.  A Float or Double value is
 * a fraction from 0 to 1, shown as 0 to 100; any other number is an Integer
 * from 0 to at least 100.
 */
class SliderEditor extends AbstractCellEditor implements TableCellEditor {

    JSlider slider = new JSlider(0, 100);
    Object value;
    protected final TypeMappedCellEditor owner;

    public SliderEditor(TypeMappedCellEditor owner) {
        super();
        this.owner = owner;
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        this.value = value;
        if (value instanceof Float || value instanceof Double) {
            slider.setMaximum(100);
            slider.setValue(Math.round(((Number)value).floatValue() * 100));
        } else if (value instanceof Number) {
            slider.setMaximum(Math.max(100, ((Number)value).intValue()));
            slider.setValue(((Number)value).intValue());
        }
        return slider;
    }

    /**
     * @return the slider's position as a value of the edited value's kind.
     */
    public Object getCellEditorValue() {
        if (value instanceof Float) {
            return new Float(slider.getValue() / 100f);
        } else if (value instanceof Double) {
            return new Double(slider.getValue() / 100.0);
        }
        return new Integer(slider.getValue());
    }
}
