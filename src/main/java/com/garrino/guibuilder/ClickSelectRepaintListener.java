package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * On a mouse click, marks the owning BuilderItem selected, then asks the item to repaint so the
 * selection is drawn.
 */
class ClickSelectRepaintListener extends MouseAdapter {

    private final BuilderItem owner;

    ClickSelectRepaintListener(BuilderItem owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e) {
        owner.setSelected(true);
        owner.repaint();
    }
}
