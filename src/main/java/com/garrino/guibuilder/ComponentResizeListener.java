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

	 /**
	 * the registry of the current form, which keeps the names of its objects
	 * and the properties set on them.
	 */
	 private static NameRegistry registry(){
		 return DesignForm.getCurrent().getCodeGen();
	 }

	 /**
	 * @return the registered name of the object, or null.
	 */
	 static String getName(Object obj){
		 return registry().getRegisteredName(obj);
	 }

	 /**
	 * @return true if the property is marked as set on the object.
	 */
	 static boolean isPropertySet(Object obj, String property){
		 return registry().hasFlag(obj, property);
	 }

	 /**
	 * mark the property as set on the object, so that it is written out.
	 */
	 static void attachProperty(Object obj, String property){
		 ItemState state = (ItemState)registry().infoByComponent.get(obj);
		 if (state != null) {
			 state.incrementCount(property);
		 }
	 }

	 /**
	 * take back one mark of the property set on the object.
	 */
	 static void detachProperty(Object obj, String property){
		 ItemState state = (ItemState)registry().infoByComponent.get(obj);
		 if (state != null) {
			 state.decrementCount(property);
		 }
	 }

	 /**
	 * @return the argument a named value was made from (its image name, text, ...).
	 */
	 static Object copyValue(Object value){
		 return registry().getConstraints(value);
	 }

	 /**
	 * @return true if the value is a named object of the form.
	 */
	 static boolean needsCopy(Object value){
		 return registry().isRegistered(value);
	 }

	 /**
	 * keep the named value registered under the target while it is swapped out,
	 * so that its name and argument are still there when the edit is undone or redone.
	 */
	 static void copyInto(Object value, Object target){
		 ItemState state = (ItemState)registry().infoByComponent.get(value);
		 if (state != null && !state.containsMark(target)) {
			 state.retainRef();
			 state.addMark(target);
		 }
	 }
 }
