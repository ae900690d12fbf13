/*
 * When the mouse enters an insertion marker, that marker is made focusable only if it is the
 * current instance; entering any other marker does nothing.
 */
package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FocusOnEnterAltListener extends MouseAdapter {

    private final InsertionMarker marker;

    FocusOnEnterAltListener(InsertionMarker marker) {
        this.marker = marker;
    }

    public void mouseEntered(MouseEvent event) {
        if (marker == InsertionMarker.getCurrentInstance())
            InsertionMarker.getCurrentInstance().setFocusable(true);
    }

}
