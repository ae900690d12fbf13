package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;

import com.garrino.log.Log;

/**
 * Keeps the names, marks and extra state of the objects on a form.
 */
public class NameRegistry {
	// number of registries created; each registry's id is logged
	static int	instanceCount	= 0;
	int			instanceId		= ( instanceCount++ );

	// table for keeping track of all of the objects that have been registered.
	protected HashMap		componentsByName;
	// table for keeping track of Name Pools by their class
	protected HashMap		namePoolsByClass;
	// table for registry extra information for obejcts
	protected HashMap		infoByComponent;
	// table for objects which have been removed
	protected HashMap		removedInfo;

	// pool of every generated name
	protected NamePool		rootNamePool;

	// the currently attached listeners
	protected Vector		listeners;

	// look up a component 
	protected ComponentLookup componentLookup;

	protected DesignForm	formContext;

	// event constants
	protected final static int	EVENT_ADD		= 1;
	protected final static int	EVENT_REMOVE	= 2;
	protected final static int	EVENT_RENAME	= 3;
	static int	sequence	= 0;
	static Class	rootClass;

	/**
	 * Create a new NameRegistry.
	 */
	public NameRegistry( DesignForm formContext ) {
		Log.logIfInfo(decodeString("")+this.instanceId);

		this.formContext = formContext;

		this.componentsByName = new HashMap();
		this.namePoolsByClass = new HashMap();
		this.infoByComponent = new HashMap();
		this.removedInfo = new HashMap();
		this.rootNamePool = new NamePool(this);
		this.namePoolsByClass.put(rootClass ==  null ? (rootClass = loadClass(decodeString(""))) : rootClass, rootNamePool);
		this.listeners = new Vector();

		this.componentLookup = ComponentLookup.getInstance();
	}

	public void register(Object obj, Object mark) {
		this.registerNamed(obj, mark, null);
	}

	public void register(Object obj, Object mark, String name) { this.registerNamed(obj, mark, name); }

	public int getIndex(Object obj) {
		int ret = -1;
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			ret = state.id;
		}
		return ret;
	}

	/**
	 * Register the given object, which is associated with 
	 * the given mark, and assign the given name to it.  
	 * It makes the most sense to use the mark as the parent
	 * container in which the object lives. 
	 */
	public void registerNamed(Object obj, Object mark, String name) {
		Log.logIfWarn(decodeString("")+name);
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			if (state.containsMark(mark)) {
				Log.logIfInfo(decodeString("")+name);
				return;
			}
			state.retainRef();
		} else {
			state = (ItemState)this.removedInfo.get(obj);
			if (state != null) {
				this.removedInfo.remove(obj);
				state.retainRef();
			} else
				state = new ItemState(this);
			this.infoByComponent.put(obj, state);
		}
		state.addMark(mark);
		String suffix = null;
		if (obj instanceof BoxLayout) {
			String orientation = TypeMappedCellEditor.getText();
			if (orientation != null) {
				state.setOwner(orientation);
				if (orientation.equals(decodeString(""))) { 
					suffix = decodeString(""); 
				} else { 
					suffix = decodeString("");
				}
			}
		} else if (obj instanceof Box.Filler) {
			// get the layout manager to determine the orientation
			LayoutManager layout = ((Container)mark).getLayout();
			try {
				if (isFiller(layout)) {
					state.setOwner(decodeString(""));
				} else {
					state.setOwner(decodeString(""));
				};

			} 
			catch(Exception e) { 
				Log.logError(decodeString(""));
				Log.logException(e);
			}

		}

		if (name == null && this.componentsByName.get(state.getName()) == obj) {
			name = state.getName();
		} else if (name == null || (!isNameAvailable(name))) {
			name = generateUniqueName(obj, suffix);
		}
		// since it has a name we set it here.
		state.setName(name);

		this.componentsByName.put(state.getName(), obj);
		if (supportsNaming(obj)) {
			fireEvent(obj, mark, EVENT_ADD);
		}
	}

	/** 
	 * Register the given object, naming it after the component behind
	 * its wrapper unless a free name is given.
	 */
	public void registerInContainer(Object obj, Object wrapper, Object mark, String name) {
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			if (state.containsMark(mark)) {
				Log.logIfInfo(decodeString("")+name);
				return;
			}
			state.retainRef();
		} else {
			state = (ItemState)this.removedInfo.get(obj);
			if (state != null) {
				this.removedInfo.remove(obj);
				state.retainRef();
			} else
				state = new ItemState(this);
			this.infoByComponent.put(obj, state);
		}
		// remember the containing parent
		state.addMark(mark);
		// use the name given or already held, or create a new one
		if (name == null && this.componentsByName.get(state.getName()) == obj) {
			name = state.getName();
		} else if (name == null || (!isNameAvailable(name))) {
			// compute the default name
			String suffix = getSimpleClassName(wrapper);
			if (wrapper instanceof Box.Filler) { 
				Object component = this.componentLookup.lookupComponent(wrapper);
				if (component instanceof SplitterHandlePanel) {
					suffix = decodeString("");
				} else if (component instanceof SplitterContainer) {
					suffix = decodeString("");
				} else if (component instanceof SplitterBar) {
					if ( ((SplitterBar)component).isVertical() ) {
						suffix = decodeString("");
					} else {
						suffix = decodeString("");
					}
				}
			} 
			Class key = wrapper.getClass();
			Character c = new Character(Character.toLowerCase(suffix.charAt(0)));	
			String prefix_new = (new String(c + suffix.substring(1)));
			String gen_name = null;				
			int counter = 0;
			NamePool namePool = (NamePool) this.namePoolsByClass.get(key);			

			if (namePool != null) {
				counter = namePool.getCounter();
			} else { // create new class entry in hashmap
					namePool = new NamePool(this);
					this.namePoolsByClass.put(key, namePool);
			}
			// increment the counter for next time
			counter++;

				// keep trying names until we find one that has not been registered
				while (true) { 
					gen_name = prefix_new + counter;
					if ( isNameAvailable(gen_name) ) break;
					// else increment to check with the id pool
					counter++; 
				} 
			
			// set the current generated name in the NamePool for the entry
			namePool.setCounter(counter);
			// this way we make sure that our generated name will not collide with any other name
			namePool.addName(gen_name);
			this.rootNamePool.addName(gen_name);
			// get the layout manager to determine the orientation
			LayoutManager layout = ((Container)mark).getLayout();
			try {
				if (isFiller(layout)) {
					state.setOwner(decodeString(""));
				} else {
					state.setOwner(decodeString(""));
				};
			} 
			catch(Exception e) { 
				Log.logError(decodeString(""));
				Log.logException(e);
			} 
			name = gen_name;
		}
		// since it has a name we set it here.
		state.setName(name);

		this.componentsByName.put(state.getName(), obj);
		if (supportsNaming(obj)) {
			fireEvent(obj, mark, EVENT_ADD);
		}
		
	}

	/**
	 * Set a non-standard property of an object in the registry. 
	 */
	public void setProperty(Object obj, String key, Object value) {
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			state.putProperty(key, value);
		}
	}

	/**
	 * Check a non-standard property of an object in the registry. 
	 */
	public boolean isRegisteredAs(Object obj, String key, Object value) {
		boolean retVal = false;
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			retVal = state.isPropertyEqual(key, value);
		}
		return( retVal );
	}

	/**
	 * Returns true if the associated object supports naming;
	 * an ImageIcon does not. 
	 */
	public boolean supportsNaming(Object obj) {
		boolean val = true;
		if (obj instanceof ImageIcon ){ val =false; }
		return val;
	}
	public boolean isFiller(Object obj) throws Exception {
		boolean ret = false;
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			obj = state.getOwner();
			if (obj instanceof String && ((String)obj).equals(decodeString("")) || 
					obj instanceof ConstraintWrapper && ((ConstraintWrapper)obj).priority == 1) {
				ret = true;
			}

		} else {
			throw new Exception(decodeString(""));
		}
		return(ret);
	}

	public boolean isVerticalSplit(Component c) throws Exception { return isFiller(c); }

	/**
	 * Indicate to the registry that the associated object is no
	 * longer relevant to the document and can be removed from the registry. 
	 */
	public void unregister(Object obj, Object mark) {
		String name = null;
		NamePool namePool = null;

		if (null == obj) {
			Log.logIfInfo(decodeString(""));
			return;
		}

		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			state.removeMark(mark);
			Log.logIfInfo(decodeString("")+state.id);
		}

		if (state != null && state.releaseRef() == 0) {
			Log.logIfInfo(decodeString("")+state.getName());
			Class key = obj.getClass();
			namePool = (NamePool)this.namePoolsByClass.get(key);
			name = state.getName();
			// remove the name from the name pool (if any)
			if (namePool != null)
				namePool.removeName(name);
			// remove the name from the master name pool (required)
			this.rootNamePool.removeName(name);
			// drop the name
			this.componentsByName.remove(name);
			this.infoByComponent.remove(obj);
			this.removedInfo.put(obj, state);
		}
		if (supportsNaming(obj)) {
			fireEvent(obj, mark, EVENT_REMOVE);
		}
	}

	public void unsetProperty(Object obj, Object mark) { unregister(obj, mark); }

	/**
	 * Indicate that the name for the given object has changed.
	 */
	public void rename(Object obj, String n_name) {
		String o_name = null;
		NamePool namePool = null;

		Log.logIfInfo(decodeString("")+n_name);

		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			Class key = obj.getClass();
			// remove the name from the old pool
			namePool = (NamePool)this.namePoolsByClass.get(key);
			// get the old name
			o_name = state.getName();
			// remove the old name from the name pool (if it has one)
			if (namePool != null) {
				namePool.removeName(o_name);
				namePool.addName(n_name);
			}
			// remove the old name from the master pool
			this.rootNamePool.removeName(o_name);
			this.rootNamePool.addName(n_name);
			// remove it from the dictionary
			this.componentsByName.remove(o_name);
			// insert it with the new name
			this.componentsByName.put(n_name, obj);
			// set the current name
			state.setName(n_name);
		}

		fireEvent(obj, null, EVENT_RENAME);
		
		if (obj instanceof JTabbedPane) {
			TabbedPaneWrapper tabPane = (TabbedPaneWrapper) this.componentLookup.getOrCreateComponent(this.formContext, obj);

			for (int index = 0; index < tabPane._getComponentCount(); ++index) {
				Object tab = tabPane.getTab(index);
				this.rename(tab, "" + n_name + "" + index + "");
				
			}
		}
	}

	/**
	 * Get the attached user defined object. 
	 */
	public Object getValue(Object obj) {
		Object ret = null;
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			ret = state.getOwner();
		}
		return ret;
	}

	/**
	 *  Set the user defined object for the new state
	 */
	public void setValue(Object obj, Object val) {
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			state.setOwner(val);
		}
	}

	/**
	 * Set a user defined owner (for layout and constraints) for the given object. 
	 */
	public void setOwner(Object obj, Object owner) {
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			state.setPeer(owner);
		}
	}

	public void setDefaultValue(Object obj, Object value) { setOwner(obj, value); }


	/**
	 * Retrieve the user defined layout for the given object.
	 */
	public Object getConstraints(Object obj) {
		Object retVal = null;
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			retVal = state.getPeer();
		}
		return( retVal );
	}

	/**
	 * Set the key for the given object.
	 */
	public void setKey(Object obj, String key) {
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			state.setKey(key);
		}
	}

	public void setPropertyName(Object obj, String key) { setKey(obj, key); }

	/**
	 * Retrieve the key for the given object.
	 */
	public String getOwnerProperty(Object obj) {
		String key = null;
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			key = state.getKey();
		}
		return( key );
	}

	/**
	 * Retrieve the sorted event map of the given object.
	 */
	public TreeMap getEventMap(Object obj) {
		TreeMap treeMap = null;
		ItemState state = (ItemState)this.infoByComponent.get(obj);	
		if (state != null) {
			treeMap = state.getSortedMap();
		}
		return(treeMap);
	}

	public void setEventMap(Object obj, TreeMap val) {
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			state.setSortedMap(val);
		}
	}

	public void setEventHandler(String componentName, 
								String event,
								String handler,
								String helpText) {
		HandlerCommand	binding;
		// using the component name, get the component associated
		// with the name from the registry
		Object component = this.getComponent(componentName);
		if (component != null) {
			TreeMap map = this.getEventMap(component);
			if (map == null) {
				// build the user defined event map
				map = this.buildEventMap(component);
			}
				// find the binding for the user defined handler name
				binding = (HandlerCommand)map.get(event);
			if (binding != null) {
				// We have found that a binding exists for the
				// component, so lets store it off with the new
				// user requested handler name. 
				binding.setLabel(handler);
				binding.setCategory(helpText);
			} else {
				Log.logError(decodeString("")+event);
			}
		}

	}
	
	public TreeMap buildEventMap(Object obj) {
		// build the user defined event tree map and return
		TreeMap trMap = new TreeMap();
		// set the event map for this component
		this.setEventMap(obj, trMap);
		String component_name = this.getRegisteredName(obj);
		BeanInfo	bInfo = null;
		EventSetDescriptor esdArray[];
		try {
			bInfo = Introspector.getBeanInfo(obj.getClass());
		} catch (IntrospectionException ex) {
			Log.logError(decodeString("")+obj.getClass());
			Log.logException(ex);
		}
		esdArray = bInfo.getEventSetDescriptors();
		if (esdArray != null) {
			// for event descriptors returned, put them in a map
			this.addListenerMethods(component_name, trMap, esdArray);
		}

		// Try to get the additional beans info; this could be null.  Try
		// to get the event set descriptors for these.
		BeanInfo	additionalBeanInfos[] = bInfo.getAdditionalBeanInfo();
		if (additionalBeanInfos != null) {
			for(int addIndex = additionalBeanInfos.length-1; addIndex >= 0; --addIndex) {
				esdArray = additionalBeanInfos[addIndex].getEventSetDescriptors();
				if (esdArray != null) {
					// add the listeners to the map data structure
					this.addListenerMethods(component_name, trMap, esdArray);
				}
			}  
		}
		// for a component, also add the events every component supports
		if ( obj instanceof java.awt.Component ) { 
			esdArray = PathResolver.getBeanInfo().getEventSetDescriptors();   
			if (esdArray != null) {
				this.addListenerMethods(component_name, trMap, esdArray);
			}
		}  
		return(trMap);
	}
	
	public void addListenerMethods(String component_name, TreeMap trMap, EventSetDescriptor[] esdArray) {
		MethodDescriptor mdArray[];
		String name;
		
		for(int index = 0; index < esdArray.length; index++){
			mdArray = esdArray[index].getListenerMethodDescriptors();
															
			for(int mInd = 0; mInd < mdArray.length; mInd++){			
				name = mdArray[mInd].getDisplayName();
				if(!trMap.containsKey(name))
					trMap.put(name, new HandlerCommand(component_name, esdArray[index], mdArray[mInd]));
			}
		}
	}
		

	
	/**
	 * Get the extra information attached to the object.
	 */
	public Object getUserData(Object obj) {
		Object retVal = null;
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			retVal = state.getExtra();
		}
		return( retVal );
	}

	/**
	 * Set any extra information that can be attached to the object
	 */
	public void attach(Object obj, Object info) {
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			state.setExtra(info, obj);
		}
	}

	/**
	 * Mark the named property as set on the object, so its code is written.
	 */
	public void setLabel(Object obj, String label) {
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			state.incrementCount(label);
		}
	}

	/**
	 * Take back the mark of the named property.
	 */
	public void setHelpText(Object obj, String label) {
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			state.setHelpText(label);
		}
	}

	/**
	 * Take back the mark of the named property.
	 */
	public void setTitle(Object obj, String label) {
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			state.setTitle(label);
		}
	}

	/**
	 * Returns true if the given component has a flag.
	 */
	public boolean hasFlag(Object obj, String flag) {
		boolean retVal = false;
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			retVal = state.hasCount(flag);
		}
		return( retVal );
	}

	public boolean hasProperty(Object obj, String flag) { return hasFlag(obj, flag); }

	public boolean isPropertySet(Object obj, String flag) { return hasFlag(obj, flag); }

	/**
	 * Generate a suitable unique name for the given object. 
	 */
	protected String suggestName(Object obj) {
		return generateUniqueName(obj, null);
	}
	
	/**
	 * Generate a unique name for the given object and function.
	 */
	protected String generateUniqueName(Object obj, String suffix) {
		String clsname = getSimpleClassName(obj);
		if (suffix != null) {
			clsname += suffix;
		}
		Class key = obj.getClass();

		Character c = new Character(Character.toLowerCase(clsname.charAt(0)));
		String prefix = (new String(c + clsname.substring(1)));
		String name = null;
		// start counter at zero since we will be incrementing below
		int counter = 0;
		// look up the pool for the class
		NamePool namePool = (NamePool)this.namePoolsByClass.get(key);

		if (namePool != null) {
			// get the current counter
			counter = namePool.getCounter();
		} else {
			// create a new pool
			namePool = new NamePool(this);
			// register the pool for the class
			this.namePoolsByClass.put(key, namePool);
		}

		// increment the counter
		counter++;
		// keep trying names until we find one that has not been registered
		while (true) {
			name = prefix + counter;
			if (isNameAvailable(name)) {
				break;
			}
			counter++;
		}

		// set the current generated name in the NamePool for the entry
		namePool.setCounter(counter);
		// this way we make sure that our generated name will not collide with any other name
		namePool.addName(name);
		this.rootNamePool.addName(name);

		return name;
	}

	/**
	 * get the object's name if it has already been registered, if
	 * not then create a name for the object
	 */
	public String getOrCreateName(Object obj) {
		String name = getRegisteredName(obj);
		if (name == null) {
			name = suggestName(obj);
		}
		return name;
	}

	/**
	 * Check to see if the given name is available.
	 */
	public boolean isNameAvailable(String name) {
		return !this.componentsByName.containsKey(name);
	}

	/**
	 * Returns true if the given object is registered. 
	 */
	public boolean isRegistered(Object obj) {
		return this.infoByComponent.containsKey(obj);
	}

	/**
	 * Returns an array of String names which apply to the specified class.
	 */
	public String[] getNames(Class cls) {
		String[] names = null;

		NamePool namePool = (NamePool)this.namePoolsByClass.get(cls);
		if (namePool != null) {
			names = namePool.getNameArray();
		}
		return names;
	}

	public String[] findNames(Class cls, boolean useObject) {
		Object	value = null;

		if (useObject) {
			Vector vec;
			Set set = this.componentsByName.keySet();
			vec = new Vector();
			Iterator iter = set.iterator();
			while (iter.hasNext()) {
				String name = (String)iter.next();
				if (cls.isInstance(this.getComponent(name))) {
					vec.addElement(name);
				}
			}

			return PathResolver.toStringArray(vec.toArray());
		} else
			return this.getNames(cls);
	}


	/**
	 * Returns the user object associated with the given name.
	 */
	public Object getComponent(String name) {
		return this.componentsByName.get(name);
	}

	/**
	 * Return the vector of all components in the dictionary.
	 */
	public Vector getComponents(boolean swing) {
		Vector val = new Vector();

		ComponentLookup componentLookup = ComponentLookup.getInstance();
		Collection components = componentsByName.values();
		Iterator iter = components.iterator();
		while (iter.hasNext()) {
			Object inst = iter.next();
			if (swing) {
				Component comp = componentLookup.getOrCreateComponent(this.formContext, inst);
				if (comp != null) {
					val.add(comp);
				}

			} else {
				val.add(inst);
			}
		}
		return val;
	}

	/**
	 * Returns the name of the given object, or null if the object has not yet been registered.
	 */
	public String getRegisteredName(Object obj) {
		String name = null;
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			name = state.getName();
		}
		return name;
	}

	public String nameOf(Object obj) { return getRegisteredName(obj); }

	/**
     * Returns the name of the class without the package name.
     */
	public static String getSimpleClassName(Object obj) {
		String name;
		Object value = null;

		name = obj.getClass().getName();

		if (obj instanceof ListModel) {
			name = decodeString("");
		}

		int index = name.lastIndexOf('$');

		if (index > 0)
			name = name.substring(index + 1);
		else {
			index = name.lastIndexOf('.');
			if (index > 0)
				name = name.substring(index + 1);
		}

		return(name);
	}

	public boolean isLocked(Object obj) {
		boolean val = false;
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null)
			val = state.isVisible();

		return val;

	}

	public void setLocked(Object obj, boolean val) {
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null)
			state.setVisible(val);
	}

	/**
	 * Returns the layer number of the associated object.
	 */
	public int getLayer(Object obj) {
		int val;
		val = BuilderDefaults.getCurrentIndex();
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			val = state.getMode();
		}
		return val;		
	}	

	/**
	 * Set the given layer number for the given object.
	 */
	public void setLayer(Object obj, int val) {
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			state.setMode(val);
		}
	}

	public void addListener(ComponentHandler listener) {
		this.listeners.addElement(listener);
	}

	public void removeListener(ComponentHandler listener) {
		this.listeners.removeElement(listener);
	}

	protected void fireEvent(Object target, Object parent, int type) {
		NotifyTask task = new NotifyTask(this, target, parent, type);
		task.run();
	}

	protected void dispatchEvent(Object target, Object parent, int type) {
		if (null == this.listeners)
			return;

		ComponentHandler listener;
		Iterator iter = this.listeners.iterator();
		while (iter.hasNext()) {
			listener = (ComponentHandler)iter.next();
			switch (type) {
				case EVENT_ADD:  listener.attach(target, parent); break;
				case EVENT_REMOVE:  listener.detach(target, parent); break;
				case EVENT_RENAME:  listener.refresh(target); break;
			}
		}
	}

	/**
	 * Retrieve the children contained in the given registry item
	 */
	public Set getChildren(Object obj) {
		Set keys = null;
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			keys = state.getCountKeys();
		}
		return( keys );
	}

	public void reset() {
		ComponentLookup	componentFactory = ComponentLookup.getInstance();
		Set	set = this.infoByComponent.keySet();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			Object object = iter.next();
			componentFactory.disposeComponent(this.formContext, object);
		}
		try {
			Log.logIfInfo(decodeString("")+instanceId);

			this.componentsByName.clear();
			this.namePoolsByClass.clear();
			this.infoByComponent.clear();
			this.removedInfo.clear();
			this.listeners.clear();

			this.rootNamePool = new NamePool(this);
			this.listeners = new Vector();

			this.componentLookup = ComponentLookup.getInstance();
		}
		catch(Exception e) { 
			Log.logIfInfo(decodeString("")+e);
			Log.logException(e);
		}
	}

	boolean isNameFree(Component c, String name, Container parent) {
		int		ncomps;

		// get the component lookup
		ComponentLookup	componentFactory = ComponentLookup.getInstance();
		// if the parent is null
		if (parent == null) {
			// get the object for the component
			Object obj = componentFactory.getOrCreateComponent(this.formContext, c);
			// good we can name it self since it is the top-level container
			if (obj == null) {
				return true;
			}
			// find the parent and try to name based on the parent
			parent = ((Component)obj).getParent();
			if (parent == null) return true;	
		}
		// determine if there is a item name in this container with the given name
		ncomps = parent.getComponentCount();
		for(int i = 0; i < ncomps; ++i) {
			Object obj = parent.getComponent(i);
			// do the inverse lookup to get the real component
			Object orig_obj = componentFactory.getOriginalObject(obj);
			obj = this.getValue(orig_obj);
			if (obj instanceof String && name.equals((String)obj))
				return false;
		}

		return true;
	}

	boolean isValidName(Component c, String name, Container parent) { return isNameFree(c, name, parent); }

	String generateCardName(Component	c, Container	parent) {
		int		id;
		String	name;

		id = 1;
		while(true) {
			name = decodeString("") + id;
			if (isNameFree(c, name, parent)) {
				break;
			}
			++id;
		}
		return name;
	}
	Object getFirstChild(Object obj) {
		Object rval = null;
		ItemState state = (ItemState)this.infoByComponent.get(obj);
		if (state != null) {
			Set set = state.getMarks();
			Iterator iter = set.iterator();
			if (iter.hasNext()) {
				rval = iter.next();
			}
		}
		return rval;
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	private static String decodeString(String str) {
		char[] ca = str.toCharArray();
		int len = ca.length;
		for (int n = 0; n < len; ++n) {
			int ivar = n % 5;
			ca[n] ^= ivar == 0 ? 0x21: 
				(ivar == 1 ? 0x1F: (ivar == 2 ? 0x46: 
				(ivar == 3 ? 0x14: 0x08)));
		}
		return new String(ca);
	}
}
