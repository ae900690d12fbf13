package com.garrino.guibuilder;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoableEdit;

class UndoEditEvent
    extends UndoableEditEvent
{

    public UndoEditEvent(Object s, UndoableEdit e) {
        super(s, e);
    }

    public UndoableEdit getEdit() {
        return super.getEdit();
    }

}
