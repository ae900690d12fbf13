/*
 * Passes each mouse click, whatever its click count, to handleDoubleClick on the current design
 * form's glass pane, and skips it when no form is current or the form is still loading.
 */
package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickDispatchListener extends MouseAdapter {

    private final ComponentTreePanel panel;

    ClickDispatchListener(ComponentTreePanel panel) {
        this.panel = panel;
    }
    public void mouseClicked(MouseEvent event)
    {
        // Let the current editor do it
        DesignForm context = DesignForm.getCurrent();
        if (context != null)
            if (!context.isLoading())
                context.getGlassPane().handleDoubleClick(event);
    }

}
