package com.garrino.guibuilder;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Calls the owning SplitterHandlePanel's revalidateAll whenever the watched component is resized
 * or moved, so both kinds of geometry change take the same path.
 */
class ComponentMoveResizeAdapter extends ComponentAdapter {

    private final SplitterHandlePanel owner;

    ComponentMoveResizeAdapter(SplitterHandlePanel owner) {
        this.owner = owner;
    }

    public void componentResized(final ComponentEvent event) {
        owner.revalidateAll();
    }

    public void componentMoved(final ComponentEvent event) {
        owner.revalidateAll();
    }
}
