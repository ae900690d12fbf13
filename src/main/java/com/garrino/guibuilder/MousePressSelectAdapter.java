/*
 * Marks the owning BuilderItem selected as soon as a mouse button goes down, with no repaint call
 * of its own.
 */
package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MousePressSelectAdapter extends MouseAdapter {

    private final BuilderItem owner;

    MousePressSelectAdapter(BuilderItem owner) {
        this.owner = owner;
    }

    public void mousePressed(final MouseEvent event) {
        owner.setSelected(true);
    }
}
