/*
 * Wraps one GridBagConstraints object for a model object so the form designer can edit its fields
 * as bean properties and record the parameter types and argument values that describe it. A
 * constructor builds or adopts the constraints, passes them to ComponentLookup.addPanelEntry, and
 * fills a PropertyCommand and a ComponentDefinition. The getters and setters read and write the
 * constraints directly. _updatePropValue then rebuilds the recorded types and arguments from the
 * current fields. The static initialGridx/initialGridy pair seeds the grid position of the next
 * wrapper constructed.
 */
package com.garrino.guibuilder;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Property wrapper exposing a GridBagConstraints object as bean properties.
 */
public class GridBagConstraintsWrapper implements PropWrapper
{
    public static GridBagConstraintsWrapper createNullConstraints()
    {
        return null;
    }
    public GridBagConstraintsWrapper(DesignForm context, Object mdlObj)
    {
        String varName;
        this.context = context;
        model = mdlObj;
        // Reads the static start position before it is reset two lines down, so the order matters.
        // For example, a caller that sets initialGridx = 3 and initialGridy = 2 gets a wrapper at
        // gridx 3, gridy 2, and the next wrapper gets -1, which is GridBagConstraints.RELATIVE.
        constraints = new GridBagConstraints(initialGridx, initialGridy, 1, 1, 0.0d, 0.0d, GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0);
        initialGridx = -1;
        initialGridy = -1;
        // The model object's variable name from the form's code generator becomes the
        // PropertyCommand's name.
        varName = this.context.getCodeGen().nameOf(mdlObj);
        propInfo = new PropertyCommand(varName, decodeText(""), constraints);
        addInfo = new ComponentDefinition();
        // associate with handler
        ComponentLookup.getInstance().addPanelEntry(constraints, this);
        propInfo.attributes.order = BuilderDefaults.getCurrentIndex();
        propInfo.attributes.flagged = false;
        propInfo.hidden = false;
        propInfo.data = constraints;
        propInfo.value = mdlObj;
        addInfo.data = propInfo.attributes;
        // Set last so that the first _updatePropValue call only fills in types and arguments,
        // without asking ComponentLookup to reparent the model.
        suppressUpdate = true;
    }
    /**
     * Runs the normal constructor, then adopts the caller's constraints. The freshly made object
     * is passed to removePanelEntry and the given one is registered in its place, and
     * propInfo.data is repointed to it. It still consumes and resets the static start position,
     * even though those grid values are discarded.
     */
    public GridBagConstraintsWrapper(DesignForm context, Object mdlObj, GridBagConstraints constraints)
    {
        this(context, mdlObj);
        ComponentLookup.getInstance().removePanelEntry(this.constraints);
        this.constraints = constraints;
        ComponentLookup.getInstance().addPanelEntry(constraints, this);
        propInfo.data = constraints;
    }
    public static GridBagConstraintsWrapper createConstraints(DesignForm context, Object mdlObj)
    {
        return new GridBagConstraintsWrapper(context, mdlObj);
    }
    /**
     * Rebuilds the constructor parameter types and arguments from the current
     * constraints and notifies the lookup, except on the first call.
     */
    public void _updatePropValue()
    {
        // There are eleven types, each in the same position as its argument below. Each type is
        // looked up through lookupClass only while its static cache field is null, then reused.
        Class[] classes =
        {
            integerClass == null ? (integerClass = lookupClass(decodeText(""))) : integerClass,
            integerClass == null ? (integerClass = lookupClass(decodeText(""))) : integerClass,
            integerClass == null ? (integerClass = lookupClass(decodeText(""))) : integerClass,
            integerClass == null ? (integerClass = lookupClass(decodeText(""))) : integerClass,
            doubleClass == null ? (doubleClass = lookupClass(decodeText(""))) : doubleClass,
            doubleClass == null ? (doubleClass = lookupClass(decodeText(""))) : doubleClass,
            integerClass == null ? (integerClass = lookupClass(decodeText(""))) : integerClass,
            integerClass == null ? (integerClass = lookupClass(decodeText(""))) : integerClass,
            insetsClass == null ? (insetsClass = lookupClass(decodeText(""))) : insetsClass,
            integerClass == null ? (integerClass = lookupClass(decodeText(""))) : integerClass,
            integerClass == null ? (integerClass = lookupClass(decodeText(""))) : integerClass
        };
        // The values follow GridBagConstraints' eleven-argument constructor order: gridx, gridy,
        // gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady. Primitives
        // are boxed. insets is the same Insets object, not a copy.
        Object[] arglist =
        {
            new Integer(constraints.gridx),
            new Integer(constraints.gridy),
            new Integer(constraints.gridwidth),
            new Integer(constraints.gridheight),
            new Double(constraints.weightx),
            new Double(constraints.weighty),
            new Integer(constraints.anchor),
            new Integer(constraints.fill),
            constraints.insets,
            new Integer(constraints.ipadx),
            new Integer(constraints.ipady)
       };
        // The PropertyCommand is named after this wrapper, while the ComponentDefinition label
        // uses the model object's name; both names are read from the code generator on every call.
        String varName = this.context.getCodeGen().nameOf(this);
        propInfo.attributes.name = varName;
        propInfo.attributes.className = decodeText("");
        propInfo.attributes.paramTypes = classes;
        propInfo.attributes.args = arglist;
        addInfo.label = this.context.getCodeGen().nameOf(model);
        // Notify owner
        if (!suppressUpdate)
        {
            // Runs on every call after the first, so ComponentLookup hears about each later change
            // to the constraints.
            ComponentLookup.getInstance().reparentComponent(context, model, this);
        }
        else
        {
            // The first call only clears the flag set by the constructor, so the notification is
            // skipped once per wrapper.
            suppressUpdate = false;
        }
    }
    public PropertyCommand _getPropInfo()
    {
        return propInfo;
    }
    public ComponentDefinition _getAddInfo()
    {
        return addInfo;
    }

    public Object _getMdlObj()
    {
        return model;
    }

    public Object _getUnwrappedObj()
    {
        return constraints;
    }
    public String _getPropName()
    {
        return decodeText("");
    }
    public void _setPropName(String varName) {}
    public void _setWrapperName(String name)
    {
        wrapperName = name;
    }
    public void _storeAdditionalData( String origName, Object[] unwrappedObj) {}
    public int getAnchor()
    {
        return constraints.anchor;
    }
    /**
     * The setters write straight into the wrapped constraints and record nothing else. Call
     * _updatePropValue afterwards so the recorded arguments match.
     */
    public void setAnchor(int anchor)
    {
        constraints.anchor = anchor;
    }
    public int getFill()
    {
        return constraints.fill;
    }
    public void setFill(int fill)
    {
        constraints.fill = fill;
    }
    public int getGridheight()
    {
        return constraints.gridheight;
    }
    public void setGridheight(int gridheight)
    {
        constraints.gridheight = gridheight;
    }
    public int getGridwidth()
    {
        return constraints.gridwidth;
    }
    public void setGridwidth(int gridwidth)
    {
        constraints.gridwidth = gridwidth;
    }
    public int getGridx()
    {
        return constraints.gridx;
    }
    public void setGridx(int gridx)
    {
        constraints.gridx = gridx;
    }
    public int getGridy()
    {
        return constraints.gridy;
    }
    public void setGridy(int gridy)
    {
        constraints.gridy = gridy;
    }
    public Insets getInsets()
    {
        return constraints.insets;
    }
    public void setInsets(Insets newInsets)
    {
        // Stores the given Insets object itself, so later changes to that object alter these
        // constraints too.
        constraints.insets = newInsets;
    }
    public int getIpadx()
    {
        return constraints.ipadx;
    }
    public void setIpadx(int ipadx)
    {
        constraints.ipadx = ipadx;
    }
    public int getIpady()
    {
        return constraints.ipady;
    }
    public void setIpady(int ipady)
    {
        constraints.ipady = ipady;
    }
    public double getWeightx()
    {
        return constraints.weightx;
    }
    public void setWeightx(double weightx)
    {
        constraints.weightx = weightx;
    }
    public double getWeighty()
    {
        return constraints.weighty;
    }
    public void setWeighty(double weighty)
    {
        constraints.weighty = weighty;
    }
    /**
     * This same object is handed to ComponentLookup and returned by _getUnwrappedObj, so edits
     * through the setters change what those holders see.
     */
    private GridBagConstraints constraints;
    private Object model;
    DesignForm context;
    PropertyCommand propInfo;
    ComponentDefinition addInfo;
    /**
     * True from construction until the first _updatePropValue call.
     */
    boolean suppressUpdate;
    private String  wrapperName;
    // grid position used by the next constructed wrapper, reset to -1 afterwards
    public static int  initialGridx;
    /**
     * Static ints start at Java's default 0, so before any wrapper exists the first one is placed
     * at cell 0,0 unless a caller sets these fields.
     */
    public static int  initialGridy;
    /**
     * Lazily filled type caches used by _updatePropValue; because they are static, all wrappers
     * share them.
     */
    static Class integerClass = null;
    static Class doubleClass = null;
    static Class insetsClass = null;
    /**
     * Resolves a class by name and turns the checked ClassNotFoundException into
     * NoClassDefFoundError, so callers need no try block and a missing class surfaces as an Error.
     */
    static Class lookupClass(String className)
    {
        try
            { return Class.forName(className);
            }
        catch (ClassNotFoundException x)
            { throw new NoClassDefFoundError(x.getMessage());
            }
    }

    /**
     * XORs each character of a copy of the input with one of five keys, picked by the index modulo
     * 5. For example, index 7 uses the case 2 key, the same as index 2. Because XOR undoes itself,
     * applying it twice returns the input.
     */
    private static String decodeText(String text)
    {
        char[] c = text.toCharArray();
        int cl = c.length;

        for (int i = 0; i < cl; i++)
        {
            char d;
            switch (i % 5)
            {
                case 0:
                    d = 26;
                    break;
                case 1:
                    d = 113;
                    break;
                case 2:
                    d = 16;
                    break;
                case 3:
                    d = 98;
                    break;
                default:
                    d = 45;
                    break;
            }
            c[i] ^= d;
        }
        return new String(c);
    }

}
