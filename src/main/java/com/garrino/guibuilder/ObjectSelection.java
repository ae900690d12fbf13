/*
 * Selects a given object on a host, storing it before its overlays are shown.
 */
package com.garrino.guibuilder;

public class ObjectSelection extends SelectionController {

	public ObjectSelection(Object obj, ComponentModel host) {
		super(host);
		this.selectedObject = obj;
		showSelection();
	}
}
