/*
 * Records each child of a container (the registry value behind it, its registered name and its
 * bounds) plus the bounds of the children of the component that ComponentLookup returns for that
 * container. applyLayoutConstraints later restores this state by index. The constructor must
 * therefore capture children in the same order they will have when the record is applied. Bounds
 * are kept only where the layout manager will not place the child itself.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Constraint Wrapper records the components, their registered names
 * and their bounds for a container, so that they can be applied
 * to the container again later.
 */
class ConstraintWrapper {
    
    /**
     * The registry values, names and bounds are parallel vectors, so index i in each one describes
     * child i of the container.
     */
    Vector components;
    Vector componentNames;
    Vector bounds;
    /**
     * Filled only when ComponentLookup returns a separate Container for the recorded container;
     * otherwise it stays empty.
     */
    Vector childBounds;
    public int priority;
    ComponentModel layoutApplier;
    DesignForm context;

    /**
     * Create a ConstraintWrapper object.
     * 
     * @param context editor context
     * @param layoutApplier model used to reapply the component values
     * @param job container whose components are recorded
     */
    public ConstraintWrapper(DesignForm context, ComponentModel layoutApplier, Container job) {
        this.context = context;
        this.layoutApplier = layoutApplier;
        NameRegistry reg = this.context.getCodeGen();
        int sz = job.getComponentCount();
        components = new Vector(sz);
        componentNames = new Vector(sz);
        bounds = new Vector(sz);
        childBounds = new Vector(sz);
        LayoutManager mgr = job.getLayout();
        for (int i=0; i < sz; i++) {
            Component comp = job.getComponent(i);
            if (comp != null) {
                Object targ = reg.getValue(comp);
                components.addElement(targ);
                componentNames.addElement(reg.getRegisteredName(targ));
                Rectangle bound = comp.getBounds();
                // A null bound marks a child that is positioned by a layout manager or is a menu
                // element. Applying null later skips setBounds, so the layout decides where the
                // child goes.
                if (mgr != null || ComponentUtil.isMenuElement(comp)) {
                    bound = null;
                }
                bounds.addElement(bound);
            } else {
                // Null placeholders keep the three vectors aligned with the child indexes even
                // when a child slot is empty.
                components.addElement(null);
                componentNames.addElement(null);
                bounds.addElement(null);                
            }
        }
        
        // If the lookup returns the container itself or a non-Container, no child bounds are
        // recorded and the apply step skips this part too.
        Component comp = ComponentLookup.getInstance().getOrCreateComponent(context, job);
		if (comp instanceof Container && comp != job) {
			Container childJob = (Container)comp;
	        int childComponentCount = childJob.getComponentCount();
	        mgr = childJob.getLayout();
	        for (int i = 0; i < childComponentCount; i++) {
	            Component child = childJob.getComponent(i);
                Rectangle bound = child.getBounds();
                if (mgr != null || ComponentUtil.isMenuElement(child)) {
                    bound = null;
                }
                childBounds.addElement(bound);
	        }
		}
    }
    /**
     * Update all graphic components in the current container.
     * 
     * @param job container to update
     */
    public void applyLayoutConstraints(Container job) {
        context.getCodeGen();
        int sz = job.getComponentCount();
        // Only min(current count, recorded count) children are updated. For example, with 5
        // recorded and 7 present, children 5 and 6 are left untouched; with 3 present, only
        // children 0 to 2 are updated.
        if ( components.size() < sz ) {
            sz = components.size();
        }
        for ( int i=0; i < sz; i++ ) {
            Component comp = job.getComponent(i);
            if (comp != null){
                // This rebinds the child at position i to the value and name recorded at i, so it
                // assumes the child order has not changed since recording.
                layoutApplier.setWrapperValue(comp, components.get(i), 
                        (String)componentNames.get(i),
                        false, true);
                Rectangle bound = (Rectangle)bounds.get(i);
                if (bound != null) {
                    comp.setBounds(bound);
                }
            }
        }

        Component comp = ComponentLookup.getInstance().getOrCreateComponent(context, job);
		if (comp instanceof Container && comp != job) {
			Container childJob = (Container)comp;
	        int childComponentCount = childJob.getComponentCount();
	        // The count is clamped the same way, so a child container that has grown since
	        // recording keeps its extra children's bounds.
	        if ( childBounds.size() < childComponentCount ) {
	            childComponentCount = childBounds.size();
	        }
	        for ( int i=0; i < childComponentCount; i++ ) {
	            Component child = childJob.getComponent(i);
	            Rectangle bound = (Rectangle)childBounds.get(i);
	            if (bound != null && child != null) {
	                child.setBounds(bound);
	            }
	        }
		}
    }
}
