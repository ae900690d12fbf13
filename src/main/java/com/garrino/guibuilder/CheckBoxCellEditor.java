/*
 * Table cell editor that shows a boolean cell as a check box followed by a label in a left-aligned
 * panel. The same three components are reused for every edited cell. getTableCellEditorComponent
 * recolors them and loads the value. A click on the box stops editing at once, so the table reads
 * the new Boolean back through getCellEditorValue.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class CheckBoxCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
   JPanel panel;
   JCheckBox checkBox;
   JLabel label;

   public CheckBoxCellEditor() {
      super();
      // Create the panel, check-box, and label                                  
      this.panel = new JPanel( new FlowLayout( FlowLayout.LEFT, 3, -2));
      this.checkBox = new JCheckBox();
      this.checkBox.setAlignmentX( JCheckBox.CENTER_ALIGNMENT);
      this.checkBox.setAlignmentY( JCheckBox.CENTER_ALIGNMENT);
      // Registering this editor as the box's listener makes each click reach actionPerformed,
      // which ends the edit.
      this.checkBox.addActionListener( this);
      this.panel.add( this.checkBox); 
      this.label = new JLabel();
      this.panel.add( this.label);
   }
   
   /*
    * (non-Javadoc)
    * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
    */
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // The box takes the selection colors or the normal colors, so it matches the table's
      // renderer styling for the row.
      if (isSelected) {
         this.panel.setForeground(table.getSelectionForeground());
         this.panel.setBackground(table.getSelectionBackground());
         this.checkBox.setForeground(table.getSelectionForeground());
         this.checkBox.setBackground(table.getSelectionBackground());
      } else {
         this.panel.setForeground(table.getForeground());
         this.panel.setBackground(table.getBackground());
         this.checkBox.setForeground(table.getForeground());
         this.checkBox.setBackground(table.getBackground());
      }
      // A null value counts as false, and any other value must be a Boolean.
      this.checkBox.setSelected((value != null && ((Boolean)value).booleanValue()));
      this.label.setText( ((value != null && ((Boolean)value).booleanValue())? decode("") : decode("") ));
      return this.panel;
   }

   /*
    * (non-Javadoc)
    * @see javax.swing.CellEditor#getCellEditorValue()
    */
   public Object getCellEditorValue() {
      // Builds a new Boolean from the box's current state when the table commits the edit.
      return new Boolean(this.checkBox.isSelected());
   }

   /**
    * Returning false keeps JTable from changing the row selection when this event starts editing.
    */
   public boolean shouldSelectCell( EventObject ev) {
      return false;
   }

   public void actionPerformed( ActionEvent ev) {
      super.fireEditingStopped();
   }

   /**
    * XORs each character with one of five fixed keys chosen by its index modulo 5. The output has
    * the input's length.
    */
   private static String decode( String s) {
      char[] chars = s.toCharArray();
      int len = chars.length;
      for (int ii=0; ii<len; ++ii)
      {
         switch (ii % 5) {
         case 0: chars[ii] ^= 'N'; break;
         case 1: chars[ii] ^= 4; break;
         case 2: chars[ii] ^= '|'; break;
         case 3: chars[ii] ^= 'v'; break;
         default: chars[ii] ^= 'X'; break;
         }
      }
      return new String(chars);
   }
}
