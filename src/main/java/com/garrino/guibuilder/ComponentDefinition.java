package com.garrino.guibuilder;

import java.awt.Rectangle;

/**
 * Stores the definition of a component: a method reference plus
 * label, command, value, type, bounds and group.
 */
public class ComponentDefinition{
	/**
	  * the method reference describing this component.
	  */
	public MethodReference data;
	
	/**
	 * the label of the component.
	 */
	public String label;
	
	/**
	 * the command text of the component.
	 */
	public String command;
	
	/**
	 * the value of the component.
	 */
	public Object value;
	
	/**
	 * stores the current type of the value.
	 */
	public String type;
	
	/**
	 * the bounding rectangle of the component, or null.
	 */
	public Rectangle bounds;
	
	/**
	 * the group the component belongs to.
	 */
	public String group;
	
	public ComponentDefinition(){
		data = new MethodReference();
	}
	
	/**
	  * Constructs a copy of another definition.
	  * @param param the definition to copy
	  */
	 public ComponentDefinition(ComponentDefinition param)
	 	{
		 data = new MethodReference(param.data);
		 label = param.label;
		 command = param.command;
		 value = param.value;
		 type = param.type;
		 group = param.group;
		 if(param.bounds != null){
			 bounds = new Rectangle(param.bounds);
		 }
		 else{
			 bounds = null;
		 }
	 }

	 public ComponentDefinition( String parentClassname,String cmd,
			 String label, String command, Object value, String type, Rectangle bound, String group){
		 this.data = new MethodReference( 
				 cmd, 
				BuilderDefaults.getCurrentIndex(),		
				BuilderDefaults.isEnabledFlag(),	
				parentClassname
			);	
		 this.label = label;
		 this.command = command;
		 this.group = group;
		 if(bound != null){
			 bounds = new Rectangle(bound);
		 }
		 else{
			 bounds = null;
		 }
		 this.type = type;
		 this.value = value;
		 
		 
	 }
	 
	 public ComponentDefinition( String parentClassname,String cmd)
	 	{
		 super();
		 this.data = new MethodReference( 
				 cmd, 
				BuilderDefaults.getCurrentIndex(),		
				BuilderDefaults.isEnabledFlag(),	
				parentClassname
			);
	 }
	 
	 public ComponentDefinition(MethodReference param){
		 super();
		 this.data = param;
	 }
	// sets the name held by the method reference.
	public void setName(String name){
		data.name = name;
	}
	public String getName(){
		return data.name;
	}	 
	// gets the label of the component.
	public String getLabel(){
		return this.label;
	}
	// sets the declaring class name of the method reference
	public void setFrame(String name){
		data.declaringClassName = name;
	}
	
	// sets the method name of the method reference
	public void setType(String name){
		data.methodName = name;
	}	
	
	public void setParameterTypes(Class[] types){
		data.paramTypes = types;
	}
	
	public void setParameters(Object[] args){
		data.args = args;
	}
}
