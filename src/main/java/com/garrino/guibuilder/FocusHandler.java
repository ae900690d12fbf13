/*
 * Focus listener for an insertion marker. On gaining focus it makes the marker current in its
 * owner, stores setCurrent's result as the marker's edited flag, deselects and clears the owner's
 * selected item, fills the marker's text field and gives the marker a blue border. On losing focus
 * it commits the marker.
 */
package com.garrino.guibuilder;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusHandler extends FocusAdapter {
  private final InsertionMarker field;

  FocusHandler(InsertionMarker field) {
    this.field = field;
  }

  public void focusGained(FocusEvent fe) {
    InsertionMarker.setEditedFor(field, false);
    InsertionMarker.getOwner(field).isCurrent(field);
    InsertionMarker.setEditedFor(field, InsertionMarker.getOwner(field).setCurrent(field));
    // Clear previous selection if there is one
    BuilderItem toggle = InsertionMarker.getOwner(field).getSelectedItem();
    if (toggle != null) {
      toggle.setSelected(false);
      InsertionMarker.getOwner(field).setSelectedItem(null);
    }
    // The text field is emptied when nothing was selected, when the marker is reusable, or when it
    // is the current instance; only otherwise does it take the text of the item just deselected.
    if (toggle == null || field.isReusable() || field == InsertionMarker.getCurrentInstance()) {
      // Clear text since there is nothing
      InsertionMarker.getTextFieldOf(field).setText("");
    }
    else {
      InsertionMarker.getTextFieldOf(field).setText(toggle.getText());
    }
    // Highlight marker
    field.setBorder(InsertionMarker.getBlueBorder());
    field.repaint();
  }

  public void focusLost(FocusEvent fe) {
    field.commit();
  }
}
