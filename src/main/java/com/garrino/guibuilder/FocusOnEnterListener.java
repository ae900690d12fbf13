/*
 * When the mouse enters a marker that is the current insertion marker, that marker is made
 * focusable; entering any other marker changes nothing.
 */
package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FocusOnEnterListener extends MouseAdapter {

    private final InsertionMarker marker;

    FocusOnEnterListener(InsertionMarker marker) {
        this.marker = marker;
    }

    public void mouseEntered(MouseEvent event) {
        if (marker == InsertionMarker.getCurrentInstance())
            InsertionMarker.getCurrentInstance().setFocusable(true);
    }

}
