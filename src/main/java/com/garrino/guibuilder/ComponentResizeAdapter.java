package com.garrino.guibuilder;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Forwards each resize of the watched component to the owning SplitterBar's resize method; moves
 * are left to the default no-op.
 */
class ComponentResizeAdapter extends ComponentAdapter {

    private final SplitterBar owner;

    ComponentResizeAdapter(SplitterBar owner) {
        this.owner = owner;
    }

    public void componentResized(final ComponentEvent event) {
        owner.resize();
    }

}
