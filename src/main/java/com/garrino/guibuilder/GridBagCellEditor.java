package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor used to edit the GridBagConstraints value of a layout manager.
 *
 */
class GridBagCellEditor extends AbstractCellEditor implements TableCellEditor {

    JPanel panel = null;
    JTextField textField = new JTextField();
    GridBagConstraints constraints;
    GridBagConstraintsDialog dialog = null;
    ActionListener listener = null;
    GuiTableModel owner;
    boolean hasListener;


/*
  ***************************************************************
  * Constructor
  ***************************************************************
  */

    public GridBagCellEditor(GuiTableModel owner,
                             ActionListener listener) {

        super();
        this.owner = owner;
        hasListener = (listener!=null);
        this.listener = listener;
    }


/*
  ***************************************************************
  * Public Methods
  ***************************************************************
  */

    /**
     * Returns the component that should be added to the client's
     * Component hierarchy.  Once installed in the client's hierarchy
     * this component will then be able to draw and receive user input.
     * @param table The JTable that is asking the editor to edit. This
     *        	    parameter can be null.
     * @param value The value of the cell to be edited. It is up to the specific
     * 		    editor to interpret and draw the value. eg. if value is
     * 		    false, the editor could draw an unchecked box.
     * @param isSelected True if the cell is to be rendered with highlighting
     * @param row The row of the cell being edited
     * @param column The column of the cell being edited
     * @return The component for editing
     */
    public Component getEditorComponent(JTable table,
                                        Object value,
                                        boolean isSelected,
                                        boolean hasFocus,
                                        int row, int column) {

        return getTableCellEditorComponent(table,value,isSelected,row,column);
    }


    /**
     * Called to determine the cell editor to be used for editing the
     * values of a table cell.
     * <P>
     *
     * @return The editor appropriate to the type or value.
     */
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        if (panel == null) {
            // Create the dsplay for the constraints
            panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.add(textField, decodeText(""));

            // Add the button that allows you to edit the constraints values
            JButton viewButton = new JButton();
            viewButton.setMargin(new Insets(0,0,0,0));
            viewButton.setText(decodeText(""));
            panel.add(viewButton, decodeText(""));

            // Set some fields in the text field
            textField.setEditable(false);
            textField.setBorder(null);

            // If we have an action listener, then we want to listen for the
            // dilaog to be opend.
            if (hasListener) {
                viewButton.addActionListener(new DialogOpenListener(this, row, column));
            }
        }

        // See if we got a good GridBagConstraints item.  If we did, then
        // construct a string showing the values in the text field.  Otherwise,
        // just create a good (non-null) GridBagConstraints object.
        GridBagConstraints temp;
        if (value instanceof GridBagConstraints) {
            temp = (GridBagConstraints)value;
        }else{
            temp = new GridBagConstraints();
        }

        // Fill in the text field's value
        String tmpVal = Integer.toString(temp.gridx) + "" +
            Integer.toString(temp.gridy) + "" +
            Integer.toString(temp.gridwidth) + "" +
            Integer.toString(temp.gridheight) + "" +
            Double.toString(temp.weightx) + "" +
            Double.toString(temp.weighty) + "" +
            Integer.toString(temp.anchor) + "" +
            Integer.toString(temp.fill) + decodeText("") +
            Integer.toString(temp.insets.top) + "" +
            Integer.toString(temp.insets.left) + "" +
            Integer.toString(temp.insets.bottom) + "" +
            Integer.toString(temp.insets.right) + decodeText("") +
            Integer.toString(temp.ipadx) + "" +
            Integer.toString(temp.ipady);
        textField.setText(tmpVal);

        // Save the constraint values for retrive later.
        constraints = temp;

        // Return the component that will show in the cell
        return panel;
    }


    /**
     * @return The GridBagConstraints valies modified by the editor.
     */
    public Object getCellEditorValue() {
        return constraints;
    }


/*
  ***************************************************************
  * Helper functions
  ***************************************************************
  */


    /**
     * Decodes an obfuscated string by XOR-ing each character with a
     * repeating five-value key.
     */
    private static String decodeText(String text) {
        final int[] KEY_ARRAY = {
            117, 5, 2, 97, 34
        };

        char[] chars = text.toCharArray();
        int iChars = chars.length;

        //
        // Encrypt/Decrypt chars - Applying the same operation again gives back the original string
        //
        for (int i=0; i<iChars; i++) {
            chars[i] = (char)(((int)chars[i]) ^ (int)(KEY_ARRAY[i%5]));
        }

        return new String(chars);
    }


}
