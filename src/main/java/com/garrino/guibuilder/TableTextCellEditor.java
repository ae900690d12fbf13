package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class TableTextCellEditor extends DefaultCellEditor {

    String initialText;
    EventHandlerTableModel itemList;
    HandlerCommand item;
    boolean accepted;
    DialogClickListener mouseListener;
    CellEditorFocusListener focusListener;
    private final TypeMappedCellEditor owner;


    public TableTextCellEditor(TypeMappedCellEditor owner) {
        super(new JTextField());
        this.owner = owner;
        mouseListener = null;
        getComponent().addKeyListener(new KeyPressFlagListener(this));
    }


    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        // Save the info about the item being edited.
        initialText = (String)value;
        itemList = (EventHandlerTableModel)SlickBuilderMain.getSourceTable().getTableModel();
        item = itemList.getHandler(row);

        // Pre-generate the value if it is not set
        if (value == null || (value instanceof String && ((String)value).length() <= 0)) {
            value = itemList.getRowKey(row);
        }

        // Create the editor component
        accepted = false;
        Component field = super.getTableCellEditorComponent(table,value,isSelected,row,column);

        // Add the click listener for this cell if it isn't already set
        boolean found = false;
        MouseListener listener = null;
        MouseListener [] listeners = field.getMouseListeners();
        if (mouseListener != null) {
            for (int i=0; i<listeners.length; i++) {
                if (listeners[i] == mouseListener) {
                    found = true;
                    break;
                }
            }
        }else{
            mouseListener = new DialogClickListener(this);
            focusListener = new CellEditorFocusListener(this);
        }
        if (!found) {
            field.addMouseListener(mouseListener);
            field.addFocusListener(focusListener);
        }

        return field;
    }


    public Object getCellEditorValue() {
        // Get the value that the user entered
        String value = (String)super.getCellEditorValue();

        // If they did not accept the value, then go back to the last one set
        // for the item.
        if (!accepted) {
            value = initialText;
        }
        return value;
    }


    static void stopEditing(TableTextCellEditor editor) {
        editor.fireEditingStopped();
    }


}
