/*
 * On mouse press, the builder item is resolved by its designer, focused, passed to removeSelection
 * and then marked selected; a click count of two or more starts editing it.
 */
package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FocusAndEditListener extends MouseAdapter  {

    private final BuilderItem button;

    FocusAndEditListener(BuilderItem button) {
        this.button = button;
    }

    public void mousePressed(MouseEvent event)
    {
        button.designer.resolveSelectable(button);
        button.requestFocus();
        button.designer.removeSelection(button);
        button.setSelected(true);
    }

    public void mouseClicked(MouseEvent event)
    {
        if (event.getClickCount() >=2)
            button.startEditing();
    }

}
