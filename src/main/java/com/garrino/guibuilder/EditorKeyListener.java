/*
 * Routes each key press on an insertion marker to that marker's owner, and passes the marker along
 * as the event's source.
 */
package com.garrino.guibuilder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EditorKeyListener extends KeyAdapter {

    private final InsertionMarker marker;

    EditorKeyListener(InsertionMarker marker) {
        this.marker = marker;
    }

    public void keyPressed(KeyEvent event) {
        InsertionMarker.getOwner(marker).handleKeyPressed(event, (Object)marker);
    }

}
