package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

//<br> routes focus traversal through the dialog's components
//<br> in a fixed order, skipping disabled ones
class ComponentFocusOrderPolicy extends FocusTraversalPolicy {

	Component [] components;
	private final NewItemDialog owner;	
	// constructs a component focus order
	// <br> precondition: owner not null.
	public ComponentFocusOrderPolicy(
		com.garrino.guibuilder.NewItemDialog owner){
		this.owner = owner;
		components = new Component[] {
			owner.descriptionArea,											
			owner.classField,
			owner.nameField,
			owner.pathField,
			owner.createButton,
			owner.typeCombo,
			owner.suffixField,
			owner.optionCheck,
			owner.extraCheck,
			owner.argumentCombo,
			owner.okButton,
			owner.cancelButton	
		};
	}
	
	// gets the next enabled component in the traversal order,
	// wrapping around at the end
	@Override
	public Component getComponentAfter(Container root, 
		Component aComponent){
			
			int currentIndex = indexOf(aComponent);
			int firstIndex = (currentIndex + 1) % components.length;
			Component nextComponent = components[firstIndex];
			while(!nextComponent.isEnabled()){
				firstIndex = (firstIndex + 1) % components.length;
				nextComponent = components[firstIndex];
			}
			return nextComponent;
	}
	
	// gets the default component for keyboard focus traversal
	// in this dialog.
	public Component getDefaultComponent(Container root){
		return owner.descriptionArea;
	}
	
	// gets the previous enabled component in the traversal order,
	// wrapping around at the start
	@Override
	public Component getComponentBefore(Container aContainer, Component aComponent){
		
		int currentIndex = indexOf(aComponent);
		int firstIndex = currentIndex - 1;
		
		if(firstIndex < 0){
			firstIndex = components.length - 1;
		}
		Component nextComponent = components[firstIndex];
		while(!nextComponent.isEnabled()){
			firstIndex = firstIndex - 1;
			if(firstIndex < 0){
				firstIndex = components.length - 1;
			}
			nextComponent = components[firstIndex];
		}
		return nextComponent;
	}
		
	// post: returns first component in focus traversal order
	public Component getFirstComponent(Container aContainer){
		return owner.descriptionArea;	
	}
	
	// gets the last component in focus traversal order
	public Component getLastComponent(Container aContainer){
		return owner.cancelButton;
	}
	
	// computes the index of the component in the focus traversal sequence
	private int indexOf(Component target){
		
		int result = -1;
		for(int i = 0; i < components.length; i++)
		{
			if (components[i] == target){
				result = i;
			}
		}
		return result;
	}
	
}
