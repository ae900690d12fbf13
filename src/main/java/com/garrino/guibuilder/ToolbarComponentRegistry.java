package com.garrino.guibuilder;

import java.awt.Component;
import java.util.ArrayList;

/**
 * Maintain a list of all components for purpose of enabling/disabling.
 * @see #register(java.awt.Component)
 */
class ToolbarComponentRegistry {
    static ArrayList components = new ArrayList();
    
    static {
       SlickBuilderMain.addAppPropertyListener(new ComponentListEnabler());
    }
    
    /** Add the component to the list
     * @param toEnable Component that can be enabled/disabled.
     */
    static void register(Component toEnable) {
       components.add(toEnable);
    }
}
