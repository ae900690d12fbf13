/*
 * Event carrying one UndoableEdit and its source; getEdit returns the superclass's edit unchanged.
 */
package com.garrino.guibuilder;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoableEdit;

class UndoableChange
    extends UndoableEditEvent
{

    public UndoableChange(Object s, UndoableEdit e) {
        super(s, e);
    }

    public UndoableEdit getEdit() {
        return super.getEdit();
    }

}
