/*
 * Binds each property of a bean class to the customizer property with a matching name, after
 * translating the name through a static alias table. The constructor collects the bean's
 * properties from PathResolver.getBeanProperties and scans the customizer's properties for each
 * one. The first customizer property whose name matches is stored under the bean property's name.
 * The alias table is filled once when the class loads and is shared by every instance.
 */
package com.garrino.guibuilder;

import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

class BeanPropertyMapper {

	/**
	 * Lookups try the bare property name first, then a key built from the bean class name and the
	 * property name.
	 */
	public static HashMap aliases = new HashMap();

	static {
		// Each class is loaded only while its cached field in ComponentLookup is null, and is then
		// reused from that field.
		aliases.put(
				(ComponentLookup.cachedType18 == null ? (ComponentLookup.cachedType18 = ComponentLookup.loadClass(decode(""))) : ComponentLookup.cachedType18).getName() + ""
						+ decode(""),
				decode(""));
		aliases.put((
				ComponentLookup.cachedType14== null ? (ComponentLookup.cachedType14= ComponentLookup.loadClass(decode(""))) : ComponentLookup.cachedType14).getName() + "" + decode(""), 
				decode(""));

		// This one class name is the prefix for all the entries that follow.
		String buttonString =
				( ComponentLookup.cachedType38== null ? ( ComponentLookup.cachedType38= ComponentLookup.loadClass(decode(""))) :  ComponentLookup.cachedType38)
						.getName();

		aliases.put(buttonString + "" + decode(""),
				decode(""));
	
		aliases.put(buttonString + "" + decode(""),
				decode(""));
		aliases.put(buttonString + "" + decode(""),
				decode(""));
		aliases.put(buttonString + "" + decode(""),
				decode(""));
		aliases.put(buttonString + "" + decode(""),
				decode(""));
		aliases.put(buttonString + "" + decode(""),
				decode(""));

	}

	Class			beanClass;
	Class			customizerClass;
	HashMap			bindings;
	Vector			properties; ;

	public BeanPropertyMapper(Class beanClass, Class CustomizerClass) {
		this.beanClass = beanClass;
		this.customizerClass = CustomizerClass;
		Vector vProperties;
		properties = new Vector();
		bindings = new HashMap();
		Object obj = null;
		
		// Bean properties go into properties before matching, so getProperties keeps the order
		// that getBeanProperties returned.
		vProperties = PathResolver.getBeanProperties(beanClass);
		addProperties(vProperties);
		// The inner loop casts this result to Vector and each element to PropertyDescriptor.
		obj = PathResolver.getBeanProperties(CustomizerClass);

		// bind each bean property to the customizer property of the same (or aliased) name
		bindings_search: 
		for (Iterator iterator = getProperties().iterator(); iterator
				.hasNext();) {
			PropertyDescriptor xmlProperty = (PropertyDescriptor) iterator
					.next();

			for (Iterator iterator2 = ((Vector) obj).iterator(); iterator2
					.hasNext();) {
				PropertyDescriptor customizerProperty = (PropertyDescriptor) iterator2
						.next();

				String name = xmlProperty.getName();
				// The key resolves in this order: an alias for the bare name, then an alias for
				// the class-qualified key, then the name itself. For example, a property "text"
				// with neither alias binds only to a customizer property named "text".
				String key = (String) aliases.get(name);
				if (key == null) {
					String aliasKey = beanClass.getName()
							+ "" + name;
					key = (String) aliases.get(aliasKey);
					if (key == null)
						key = name;
				}
				if (key.equals(customizerProperty.getName())) {
					bindings.put(name, customizerProperty);
					// The first match wins and the next bean property starts. A bean property with
					// no match gets no binding, so getBinding returns null for it.
					continue bindings_search;
				}
			}
		}

	}

	public Class getCustomizerClass() {
		return customizerClass;
	}

	public Object getBinding(String s) {
		return bindings.get(s);
	}

	public void addProperties(Vector vProperties) {
		properties.addAll(vProperties);
	}

	public Vector getProperties() {
		return properties;
	}

	/**
	 * This stores a customizer object, not a PropertyDescriptor, so callers of getBinding must
	 * handle both types.
	 */
	public void putBinding(String aliasKey, zzzzieCustomizer customizer) {
		bindings.put(aliasKey, customizer);
	}

	/**
	 * This function decodes a string
	 */
	private static String decode(String string)
	{
	
	    // Each character is XORed with key[i % 5]. Running the result through again restores the
	    // input, and an empty input yields an empty string.
	    char[] characters = string.toCharArray();
	    int keySize = 5;
	    int integerKeys[] = new int[keySize];
	    integerKeys[0] = 76;
	    integerKeys[1] = 48;
	    integerKeys[2] = 29;
	    integerKeys[3] = 72;  // H
	    integerKeys[4] = 73; // I	    
	    for(int i = 0; i < characters.length; ++i)
	        characters[i] ^= integerKeys[i%keySize];
		String result = new String(characters);
		return result;
	}

	
}
