package com.garrino.guibuilder;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentResizeListener extends ComponentAdapter{
			
	/**
	 * the panel laid out again on resize or move
	 */
	private final ComponentAnchorPanel owner;
	
	ComponentResizeListener(ComponentAnchorPanel owner) {
	  this.owner = owner;
	 }
	/**
	 * the component has been resized. Lay out the owner again.
	 * @param e the event describing the resize event.
	 */
	 public void componentResized(ComponentEvent e){
		 owner.relayout();
	 }
	 
	 /**
	 * the component has been moved. Lay out the owner again.
	 * @param e the event describing the move event.
	 */
	 public void componentMoved(ComponentEvent e){
		 owner.relayout();
	 }
 }
