package com.garrino.guibuilder;

import java.awt.Component;

/**
 * An interface which declares methods necessary for a 
 * GUI component to be selected.
 * 
 */
public interface SelectableComponent {
	
	/**
	 * Make a note of selection.
	 * 
	 * @param state Is this component now selected
	 */
	public void _setSelected(boolean state);
	
	/**
	 * Is this component selected?
	 * 
	 * @return <B>true</B> if this component is currently selected,
	 * <B>false</B> otherwise.
	 */
	public boolean _isSelected();
	
	/**
	 * Should the selection handles be displayed for this component?
	 * 
	 * @return
	 * <B>true</B> if the selection handles should be displayed, 
	 * <B>false</B> otherwise.
	 */	
	public boolean _ShowSelectionHandles();	
	
	/**
	 * Retrieve the visual overlays which are shown while 
	 * this component is selected.
	 */
	public Component[] _getSelectionOverlays();
	
	/**
	 * The visual "associate", the component which the 
	 * selection overlays are registered with.
	 */
	public Component _getVisualAssociate();		 
}
