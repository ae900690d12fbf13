/*
 * Edits a component name in a table. Starting an edit records the cell's original text. When the
 * value is read back, a changed name is checked, and if it is refused, the original is returned,
 * so the cell keeps its old name.
 */
package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;

// Cell editor for component names; rejects empty names and names that are
// already in use or reserved
class NameCellEditor
    extends DefaultCellEditor
{
    /**
     * Reset to true at the start of every edit and cleared by any failed check. It decides whether
     * getCellEditorValue returns the new text or the original.
     */
    boolean accepted;
    String originalValue;
    
    public NameCellEditor() {
        // DefaultCellEditor is given a JTextField here, so ObjectTextField is a text field
        // subclass.
        super(new ObjectTextField());
    }
    
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column)
    {
        accepted = true;
        if (value instanceof String) {
            // A non-String value leaves originalValue null, so any edited text counts as changed.
            originalValue = (String)value;
        } else {
            originalValue = null;
        }
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }


    public Object getCellEditorValue() {
        String v = (String)super.getCellEditorValue();

        // An unchanged name skips every check, so keeping a name that is already registered is
        // allowed.
        if (!v.equals(originalValue)) {
            // check that the name is unique
            if (v != null && v.length() != 0) {
                NameRegistry cg = DesignForm.getCurrent().getCodeGen();
                // A name already mapped to a component is refused: renaming button1 to an existing
                // label1 shows an error, and the cell keeps button1.
                if (cg.getComponent(v) != null) {
                    accepted = false;
                    JOptionPane.showMessageDialog(
                        getComponent(), decode("") + v + "",
                        decode(""), JOptionPane.ERROR_MESSAGE);
                } else if (BuilderDefaults.isReservedName(v)) {
                    accepted = false;
                    JOptionPane.showMessageDialog(
                        getComponent(), decode("") + v + "",
                        decode(""), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                accepted = false;
                JOptionPane.showMessageDialog(
                    getComponent(), decode(""), decode(""),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
        
        if (!accepted) {
            v = originalValue;
        }
        
        return v;
    }


    private static String decode( String s ) {
	char[] a = s.toCharArray();
	for( int i = 0, n = a.length; i < n; i++ ) {
	    char c = a[i];
	    switch( i % 5 ) {
	        case 0: c ^= 'w'; break;
	        case 1: c ^= '\''; break;
	        case 2: c ^= 'l'; break;
	        case 3: c ^= '5'; break;
	        default: c ^= 0x1f; break;
	    }
	    a[i] = c;
	}
	return new String( a );
    }
}
