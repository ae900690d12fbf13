package com.garrino.guibuilder;

import java.awt.Component;
import java.util.ArrayList;

/**
 * Maintain a list of all components for purpose of enabling/disabling.
 * @see ComponentEnabler
 */
class ComponentRegistry3 {
    static ArrayList components = new ArrayList();
    
    static {
       SlickBuilderMain.addAppPropertyListener(new ComponentEnabler());
    }
    
    static void register(Component component) {
       components.add(component);
    }
}
