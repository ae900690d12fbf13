/*
 * Draws a transparent, blue-bordered panel around the union of the components behind a group of
 * items, and offers static checks on what counts as a group and which items may join one. Items
 * are added or removed first; attach then records the selected object and target component and
 * sizes the panel. Bounds are recomputed only by updateBounds, not by addItem or removeItem.
 */
package com.garrino.guibuilder;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Transparent panel with a blue border drawn around the union of the bounds
 * of a group of items.
 */
public class SelectionOverlay extends JPanel {
    Object selectedObject = null;
    /**
     * Union of the item rectangles from the last updateBounds, or null when there were no items.
     */
    Rectangle bounds = null;
    ComponentModel targetComponent;
    Vector items = new Vector();
    DesignForm context = null;

    public SelectionOverlay(DesignForm context) {
        this.context = context;
    }

    public void attach(Object selectedObject, ComponentModel targetComponent) {
        this.selectedObject = selectedObject;
        this.targetComponent = targetComponent;
        // targetComponent must be set before this call, because the rectangle conversion inside
        // updateBounds uses it.
        updateBounds();
        setVisible(ComponentLookup.getInstance().isRuntimeVisible());
        setOpaque(false);
        setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.blue));
    }

    public void updateBounds() {
        Rectangle grpBounds = null;
        for (Object oItem : items) {
            Component comp = ComponentLookup.getInstance().getOrCreateComponent(context, oItem);
            Rectangle currBounds = null;
            if (comp.getParent() != null) {
                // Moves the rectangle from the parent's coordinates into the target component's,
                // so the overlay is positioned in the target's space. Unparented components use
                // their raw bounds.
                currBounds = SwingUtilities.convertRectangle(comp.getParent(), comp.getBounds(), this.targetComponent);
            } else {
                currBounds = comp.getBounds();
            }
            if (grpBounds == null) {
                // Copied so that later unions change only grpBounds.
                grpBounds = new Rectangle(currBounds);
            } else {
                // Enlarges grpBounds in place: (0,0,10,10) joined with (20,5,10,10) gives
                // (0,0,30,15).
                SwingUtilities.computeUnion(currBounds.x, currBounds.y, currBounds.width, currBounds.height, grpBounds);
            }
        }
        this.bounds = grpBounds;
        // With no items the panel keeps its previous bounds, even though the bounds field is now
        // null.
        if (this.bounds != null) {
            this.setBounds(grpBounds);
        }
    }

    public void addItem(Object oItem) {
        items.add(oItem);
    }

    public void removeItem(Object oItem) {
        items.remove(oItem);
    }

    public Vector getItems() {
        return items;
    }

    public int itemCount() {
        return items.size();
    }

    public Object getSelectedObject() {
        return this.selectedObject;
    }

    public static boolean isGroup(Object oItem) {
        boolean result = false;
        if (oItem instanceof ButtonGroup || oItem instanceof CheckboxGroup) {
            result = true;
        }
        return result;
    }

    public static boolean canGroup(Object oItem, Object group) {
        boolean result = false;
        // Only buttons or AWT checkboxes qualify. A null group accepts either, and otherwise the
        // kinds must match, so a Swing button paired with a CheckboxGroup gives false.
        if ((oItem instanceof AbstractButton || oItem instanceof Checkbox) &&
                (group == null ||
                        (((group instanceof ButtonGroup) && (oItem instanceof AbstractButton)) ||
                                ((group instanceof CheckboxGroup) && (oItem instanceof Checkbox))))) {
            result = true;
        }
        return result;
    }
}
