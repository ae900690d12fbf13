package com.garrino.guibuilder;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Adapter that disposes of windows when they are hidden
 */
class WindowDisposer extends ComponentAdapter
{
    public void componentHidden(ComponentEvent event)
    {
        ((Window)event.getComponent()).dispose();
    }
}
