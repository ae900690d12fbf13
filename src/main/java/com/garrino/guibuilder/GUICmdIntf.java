package com.garrino.guibuilder;

/**
 * <code>GUICmdIntf</code> is the interface for building GUIs in the 
 * editor.  It includes the ability to do the following:<ul>
 * <li>create new objects,
 * <li>add, move, rename and remove components,
 * <li>set properties and constraints on components,
 * <li>register event handlers,</ul>
 * and to group such operations in batches.
 */
public interface GUICmdIntf {

	/**
	 * Create the object described by the given definition.
	 * 
	 * @param dd component definition 
	 */
	int createObj(ComponentDefinition dd) throws GUICmdException;

	/**
	 * Add a component to its parent.
	 * 
	 * @param cd Component definition.
	 */
	int addComponent(ComponentDefinition cd) throws GUICmdException;

	/**
	 * Remove the component matching name from the GUI.
	 * 
	 * @param name name of the component
	 * @param confirm confirmation flag
	 */
	int rmComponent(String name, boolean confirm) throws GUICmdException;

	/**
	 * Remove a component from its parent, but maintain its
	 * current state so that it can potentially be added to
	 * another panel.
	 * 
	 * @param gui name of the dialog
	 * @param component name of the component
	 */
	int unAdd(String gui, String component) throws GUICmdException;

	/**
	 * Move a component into a new parent.
	 * 
	 * @param gui name of the dialog
	 * @param component name of the component
	 * @param newParent name of the new parent
	 * @param parameters placement parameters
	 */
	int mvComponent(String gui, String component, String newParent, String parameters) throws GUICmdException;
	/**
	 * Rename a component to a different name.
	 * 
	 * @param gui name of the component
	 * @param newName the new name
	 */
	int renameComponent(String gui, String newName) throws GUICmdException;

	/**
	 * Add a separator to the specified dialog.
	 * 
	 */
	void addSeparator(String gui, String parent) throws GUICmdException;

	/**
	 * Set the property described by the given command.
	 * 
	 * @param pc the property command
	 */
	void setProperty(PropertyCommand pc) throws GUICmdException;

	/**
	 * Remove the specified property from a component.
	 *
	 * @param gui name of the component
	 * @param category the property to remove
	 */
	void unsetProperty(String gui, String category) throws GUICmdException;


	/**
	 * Register an event handler.
	 * 
	 * @param handler the handler command
	 */
	void setHandler(HandlerCommand handler) throws GUICmdException;

	/**
	 * Remove a registered event handler. 
	 * 
	 * @param handler the handler command
	 */
	void unsetHandler(HandlerCommand handler) throws GUICmdException;

	/** 
	 * Start a group of associated operations, creates,
	 * adds, and setting of properties, or any combination
	 * of these commands.
	 */
	void startBatch() throws GUICmdException;
	/** 
	 * End a group of associated operations, creates,
	 * adds, and setting of properties, or any combination
	 * of these commands.
	 */
	void endBatch() throws GUICmdException;

	/** 
	 * Set a constraint on a component in the specified job
	 * 
	 * @param gui the name of the dialog with the component in it
	 * @param componentName the component to set the constraint on
	 * @param properties the properties of the constraint
	 * @param widget constraint flag
	 */
	void setConstraint(String gui, String componentName, Object properties, boolean widget) throws GUICmdException;

	/** 
	 * Remove a constraint from a component in the specified job
	 * 
	 * @param gui the name of the dialog with the component in it
	 * @param componentName the component to remove the constraint from
	 */
	void unsetConstraint(String gui, String componentName) throws GUICmdException;

	/**
	 * This updates the top level definition.  
	 * 
	 * @param key name of the top level form
	 * @param wrapper the form wrapper
	 * @param copy the dialog settings
	 */
	void updateTopLvlForm(String key, Object wrapper, DialogSettings copy) throws GUICmdException;
}
