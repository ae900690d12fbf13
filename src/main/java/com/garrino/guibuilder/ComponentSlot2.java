/*
 * Holds a slot index, a value, an AWT component and an owner object; it has no behaviour.
 */
package com.garrino.guibuilder;

import java.awt.Component;

class ComponentSlot2 {
	public int			slotIndex;
	Object					slotValue;
	Component				slotComponent;
	Object					slotOwner;

	public ComponentSlot2() {
	}
}
