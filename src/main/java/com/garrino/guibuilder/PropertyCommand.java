package com.garrino.guibuilder;

/**
 * Information about a single property
 */
public class PropertyCommand
{
	/**
	 * The name of the property
	 */
	public String name = null;
	/**
	 * The value of the property
	 */
	public Object value = null;
	/**
	 * The private type name of the property
	 */
	public String type = null;
	/**
	 * The private data of the property
	 */
	public Object data = null;
    /**
     * Is this hidden 
     */
    public boolean hidden;
	/**
	 * Attributes of the property
	 */
	public MethodReference attributes = null;
	public PropertyCommand() {
		attributes = new MethodReference();
	}
	public PropertyCommand(String name, String type, Object data) {
		this.name = name;
		this.type = type;
		this.data = data;
		attributes = new MethodReference();
	}
	// all-argument-ed
	public PropertyCommand(String name, String type, Object data, String description, boolean native_, 
			boolean callable, String related) {
		this.name = name;
		this.type = type;
		this.data = data;
		attributes = new MethodReference(description, 0, callable, related);
        hidden = native_;
	}


}
