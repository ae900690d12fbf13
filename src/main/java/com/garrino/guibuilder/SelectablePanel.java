package com.garrino.guibuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A default component that appears to the user to have a nonzero
 * bounding rectangle. It is a subclass of <code>JPanel</code> which
 * makes itself a selectable object by implementing
 * <code>SelectableComponent</code>.
 */

public class SelectablePanel extends JPanel implements SelectableComponent, ContextAware {
    /** Whether this panel is selected. */
    private boolean selected;

    private JPanel overlayPanel;
    private Component[] overlays;
    private DesignForm context;
    private Component visualAssociate;
    private Object attachedObject;

    private SelectablePanel() {
    }

    /**
     * Constructs a selectable panel controlled by the given editor context.
     *
     * @param controller editor context of this panel
     */
    public SelectablePanel(DesignForm controller) {
        this.context = controller;
        selected = false;
        overlayPanel = null;
        overlays = null;
        visualAssociate = this;
        setBackground(Color.white);
    }

    /** Selects or deselects this panel. */
    public void _setSelected(boolean value) {
        if (value == true) {
            if (overlayPanel == null) {
                overlayPanel = new JPanel();
                overlayPanel.setOpaque(false);
                overlayPanel.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.blue));
                addComponentListener(new PanelSizeAdapter(this));
                overlayPanel.setSize(getSize());
                overlayPanel.setPreferredSize(getPreferredSize());
                overlays = new Component[1];
                overlays[0] = overlayPanel;
            }
            //------ place the overlay at this panel's location on the glass pane
            Container p;
            if ((p = this.getParent()) != null) {
                Point thisLocation = this.getLocation();
                Point glassLocation = SwingUtilities.convertPoint(p, thisLocation.x, thisLocation.y, context.getGlassPane());
                overlayPanel.setLocation(glassLocation);
            }
        }
        selected = value;
    }

    /** Returns whether this panel is selected.
     * @return true if this panel is in the "selected" state; false otherwise.
     * @see #_setSelected */
    public boolean _isSelected() {
        return selected;
    }

    /** Return the visual object which will be displayed.
     * @see SelectableComponent#_getVisualAssociate */
    public Component _getVisualAssociate() {
        return visualAssociate;
    }

    public void setAttachedObject(Object oAssoc) {
        this.attachedObject = oAssoc;
    }

    public Object getAttachedObject() {
        return this.attachedObject;
    }

    /** Returns false: this panel shows no selection handles. */
    public boolean _ShowSelectionHandles() {
        return false;
    }

    /** Return a list of Components to use as selection overlays. */
    public java.awt.Component[] _getSelectionOverlays() {
        return overlays;
    }

    /** Get the editor context controlling all selection authority for this component.
     * @see SelectableComponent#_getContext */
    public DesignForm _getContext() {
        return context;
    }

    /** Associate a new editor context authority to this component.
     * @see SelectableComponent#_setContext
     */
    public void _setContext(DesignForm c) {
        context = c;
    }

    static JPanel getOverlayPanel(SelectablePanel sp) {
        return sp.overlayPanel;
    }
}
