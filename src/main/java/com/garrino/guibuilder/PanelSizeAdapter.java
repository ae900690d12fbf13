/*
 * Keeps the panel's overlay panel matching the panel on every resize by copying both the current
 * size and the preferred size onto the overlay.
 */
package com.garrino.guibuilder;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PanelSizeAdapter extends ComponentAdapter
{
    private final SelectablePanel panel;

    PanelSizeAdapter(final SelectablePanel panel)
    {
        this.panel = panel;
    }

    public void componentResized(final ComponentEvent e)
    {
        SelectablePanel.getOverlayPanel(panel).setSize(panel.getSize());
        SelectablePanel.getOverlayPanel(panel).setPreferredSize(panel.getPreferredSize());
    }
}
