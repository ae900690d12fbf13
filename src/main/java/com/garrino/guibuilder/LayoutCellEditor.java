package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor that delegates to a combo-box, GridBag or text editor
 * depending on the layout manager in use.
 *
 */
public class LayoutCellEditor extends AbstractCellEditor implements TableCellEditor {

    ComboCellEditor borderEditor;
    GridBagCellEditor gridBagEditor;
    ValidatedTextCellEditor cardEditor;
    TableCellEditor activeEditor;
    private final TypeMappedCellEditor owner;


/*
  ***************************************************************
  * Constructor
  ***************************************************************
  */

    public LayoutCellEditor(TypeMappedCellEditor owner) {
        super();
        this.owner = owner;
        ApplyEditListener listener = new ApplyEditListener(this);

        borderEditor = new ComboCellEditor();
        borderEditor.addItems(BuilderDefaults.LAYOUT_TYPES);
        borderEditor.comboBox.addActionListener(listener);

        gridBagEditor = new GridBagCellEditor(this.owner.tableModel, listener);
        cardEditor = new ValidatedTextCellEditor(owner);
        cardEditor.textField.addActionListener(listener);
    }


/*
  ***************************************************************
  * Public Methods
  ***************************************************************
  */

    /**
     * Called to determine the cell editor to be used for editing the
     * values of a table cell.  Returns null if the layout manager has no
     * matching editor.
     * <P>
     *
     * @return The editor appropriate to the type or value.
     */
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        LayoutManager layout = owner.tableModel.createLayout();
        Component comp = null;

        activeEditor = null;
        if (layout instanceof BorderLayout) {
            activeEditor = borderEditor;
        }else if (layout instanceof GridBagLayout) {
            activeEditor = gridBagEditor;
        }else if (layout instanceof CardLayout) {
            activeEditor = cardEditor;
        }
        if (activeEditor != null) {
            comp = activeEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        return comp;
    }


    /**
     * @return value that editor contains.
     */
    public Object getCellEditorValue() {
        return activeEditor.getCellEditorValue();
    }


    static void stopEditing(LayoutCellEditor editor) {
        editor.fireEditingStopped();
    }


}
