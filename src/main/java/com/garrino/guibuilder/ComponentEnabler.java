package com.garrino.guibuilder;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractButton;

/**
 * Listens for application property changes and enables the registered components
 * only when a form is open and not loading, and the selection holds nothing but buttons.
 */
class ComponentEnabler implements PropertyChangeListener {
	
	public void propertyChange(PropertyChangeEvent e) {
		if ( e.getPropertyName().equals(decode("")) || e.getPropertyName().equals(decode(""))) {
			boolean enabled = DesignForm.getCurrent() != null && !DesignForm.getCurrent().isLoading();
			if ( enabled ) {
				Set selected = ComponentModel.getSelectedObjects();
				if ( selected.size() != 0 ) {
					Iterator i = selected.iterator();
					while(i.hasNext()){
						if ( !(i.next() instanceof AbstractButton) ) {
							enabled = false; 
						}
					}
				}
				else {
					enabled = false;
				}
			}
			for ( int i = 0; i < ComponentRegistry3.components.size(); i++ ) {
				((Component)ComponentRegistry3.components.get(i)).setEnabled(enabled);
			}
			return;
		}
	}

	// Decodes a string literal that is stored in encoded form.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 119;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
    
}
