/*
 * Applies the constraints currently shown in the GridBag dialog to the table cell. It reaches the
 * editor and the cell position through the DialogOpenListener that created it.
 */
package com.garrino.guibuilder;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConstraintsApplyListener implements ActionListener
{
  private final DialogOpenListener owner;
  ConstraintsApplyListener(DialogOpenListener owner)
  {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent aevent)
  {
    GridBagConstraints g = DialogOpenListener.ownerOf(owner).dialog.getConstraints();
    // A null result applies nothing, leaving the editor's stored constraints and the cell
    // unchanged.
    if ( g != null )
    {
      DialogOpenListener.ownerOf(owner).constraints = g;
      DialogOpenListener.ownerOf(owner).owner.setValueAt(g, DialogOpenListener.rowOf(owner),DialogOpenListener.columnOf(owner));
    }
  }
}
