package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Rectangle;

public class SelectionController {
	/**
	 * The container to which selection overlays are added
	 */
	protected ComponentModel host;
	/**
	 * The selected object
	 */
	protected Object selectedObject;

	private SelectionController() {
	}

	public SelectionController(final ComponentModel host) {
		this.host = host;
	}

	public void clearSelection() {
		// clear the selected object
		Object obj = getSelectedObject();
        if (obj instanceof SelectableComponent) {
			hideOverlays((SelectableComponent)obj);
        }
		
		// if there is a visual associate
		Component vis = getVisualAssociate();
		if (vis instanceof SelectableComponent) {
			hideOverlays((SelectableComponent)vis);
		}
	}

	/**
	 * Hide the selection overlays on a selectable component
	 * 
	 * @param sc
	 */
	private void hideOverlays(SelectableComponent sc) {
		sc._setSelected(false);
		Component[] oves = sc._getSelectionOverlays();
		ComponentLookup lookup = ComponentLookup.getInstance();
		for (int ix = 0; ix < oves.length; ++ix) {
			this.host.remove(oves[ix]);
			lookup.removeComponentEntry(oves[ix]);
		}
	}

	public void showSelection() {
		Object obj = getSelectedObject();
		if (obj instanceof SelectableComponent) {
			showOverlays((SelectableComponent)obj);
		}
		// if there is a visual associate
		Component vis = getVisualAssociate();
		if (vis instanceof SelectableComponent) {
			showOverlays((SelectableComponent)vis);
		}
	}

	/**
	 * Show the overlays for a selectable component
	 * 
	 * @param sc
	 */
	private void showOverlays(SelectableComponent sc) {
	    sc._setSelected(true);
	    ComponentLookup lookup = ComponentLookup.getInstance();
		 Component[] oves = sc._getSelectionOverlays();
        Component vis = sc._getVisualAssociate();
        for (int ix = 0; ix < oves.length; ++ix) {
            this.host.add(oves[ix]);
            oves[ix].setVisible(true);
            lookup.addComponentEntry(oves[ix], vis);
        }
	    host.repaint();
	}

	/**
	 * Handle an event
	 * 
	 * @param ev
	 *            the selection event
	 */
	public void handleEvent(DesignMouseHandler ev) {
	}

	/**
	 * Enter the context
	 */
	public void onEnter() {
	}

	/**
	 * Resize the object
	 */
	public void onResize(Rectangle bounds) {
	}

	public void onMouseDown() {
	}

	public void onMouseUp() {
	}

	public void onDrag() {
	}

	public void onMouseMove() {
	}

	public void onMove(Rectangle bounds) {
	}

	/**
	 * @return the bounds of the object
	 */
	public Rectangle getBounds() {
		return new Rectangle();
	}

	public Rectangle getPreferredBounds() {
		return new Rectangle();
	}

	/**
	 * @return the visual associate of the selection
	 */
	public Component getVisualAssociate() {
		return null;
	}

	/**
	 * @return the selected object
	 */
	public Object getSelectedObject() {
		return selectedObject;
	}

	/**
	 * @return <B>true</B> if the selected object should have edges to
	 *         be resized, <B>false</B> otherwise.
	 */
	public boolean isResizable() {
		return false;
	}

	/**
	 * @return <B>true</B> if the selected object may be moved,
	 *         <B>false</B> otherwise.
	 */
	public boolean isMovable() {
		return false;
	}

	/**
	 * @return <B>true</B> if it is permissible to select the selected object,
	 *         <B>false</B> otherwise.
	 */
	public boolean isSelectable() {
		return false;
	}

	/**
	 * @return <B>true</B> if it is permissible to drag with the selected object,
	 *         <B>false</B> otherwise.
	 */
	public boolean isDraggable() {
		return false;
	}
	
	/**
	 * Reset all settings
	 */
	public void reset() {
	}
}
