package com.garrino.guibuilder;

public class ObjectSelection extends ResizeContext {

	public ObjectSelection(Object obj, ComponentModel host) {
		super(host);
		this.selectedObject = obj;
		showSelection();
	}
}
