/*
 * Maps AWT and Swing layout managers to slot numbers and builds a fresh layout of the same kind by
 * reflection. getLayoutClassIndex turns a layout into a slot. cloneLayoutMgr may refine the box
 * slot from the value the form's code generator keeps for that layout, then invokes the static
 * method in layoutMethods at that slot with a copy of the matching layoutArgs row. The parallel
 * static arrays are filled during class initialization in textual order, with Class fields loaded
 * lazily through loadClassByName. The create methods each return a new manager, or null where a
 * Container is required and not given.
 */
package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.lang.reflect.Method;

import javax.swing.BoxLayout;
import javax.swing.OverlayLayout;

import com.garrino.log.Log;

public class LayoutFactory
{
    /**
     * Indexed by slot number, like layoutArgs, layoutNames and layoutClassNames; it stays null if
     * any lookup in the first static block fails.
     */
    static Method[] layoutMethods;
    /**
     * Row i holds the argument template for layoutMethods[i]; cloneLayoutMgr copies a row before
     * substituting into it, so the template stays intact.
     */
    static Object[][] layoutArgs;
    /**
     * cloneLayoutMgr compares the form's stored String value against the entries at BOX_INDEX and
     * CUSTOM_INDEX to choose between the two box slots.
     */
    static final String[] layoutNames = new String[]
    {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
    /**
     * Slot 0 is a plain string, and slots 1 to 8 take getName() of the lazily loaded Class fields,
     * with slots 2 and 3 both using BOX_LAYOUT. Each conditional loads a class only while its
     * field is still null, so a field shared by several slots is loaded once.
     */
    static final String[] layoutClassNames = new String[]
    {
        decode(""),
        (LayoutFactory.BORDER_LAYOUT == null
                ? (LayoutFactory.BORDER_LAYOUT = loadClassByName(decode(""))) : LayoutFactory.BORDER_LAYOUT)
                .getName(),
        (LayoutFactory.BOX_LAYOUT == null
                ? (LayoutFactory.BOX_LAYOUT = loadClassByName(decode(""))) : LayoutFactory.BOX_LAYOUT)
                .getName(),
        (LayoutFactory.BOX_LAYOUT == null
                ? (LayoutFactory.BOX_LAYOUT = loadClassByName(decode(""))) : LayoutFactory.BOX_LAYOUT)
                .getName(),
        (LayoutFactory.CARD_LAYOUT == null
                ? (LayoutFactory.CARD_LAYOUT = loadClassByName(decode(""))) : LayoutFactory.CARD_LAYOUT)
                .getName(),
        (LayoutFactory.FLOW_LAYOUT == null
                ? (LayoutFactory.FLOW_LAYOUT = loadClassByName(decode(""))) : LayoutFactory.FLOW_LAYOUT)
                .getName(),
        (LayoutFactory.GRID_LAYOUT == null
                ? (LayoutFactory.GRID_LAYOUT = loadClassByName(decode(""))) : LayoutFactory.GRID_LAYOUT)
                .getName(),
        (LayoutFactory.GRID_BAG_LAYOUT == null
                ? (LayoutFactory.GRID_BAG_LAYOUT = loadClassByName(decode(""))) : LayoutFactory.GRID_BAG_LAYOUT)
                .getName(),
        (LayoutFactory.OVERLAY_LAYOUT == null
                ? (LayoutFactory.OVERLAY_LAYOUT = loadClassByName(decode(""))) : LayoutFactory.OVERLAY_LAYOUT)
                .getName()
    };
    /**
     * Slot numbers shared by getLayoutClassIndex and cloneLayoutMgr. CUSTOM_INDEX has no
     * instanceof case of its own and is reached only through the form value check in
     * cloneLayoutMgr.
     */
    static final int BOX_INDEX = 2;
    static final int CUSTOM_INDEX = 3;
    /**
     * Parameter type lists for the reflective lookups: NO_ARGS for factories without parameters,
     * ARG_TYPES_ONE for one parameter and ARG_TYPES_TWO for two.
     */
    static Class[] NO_ARGS = new Class[0];
    static Class[] ARG_TYPES_ONE =
    {
        LayoutFactory.OWNER_TYPE == null
                ? (LayoutFactory.OWNER_TYPE = loadClassByName(decode(""))) : LayoutFactory.OWNER_TYPE
    };
    static Class[] ARG_TYPES_TWO =
    {
        LayoutFactory.OWNER_TYPE == null
                ? (LayoutFactory.OWNER_TYPE = loadClassByName(decode(""))) : LayoutFactory.OWNER_TYPE,
        LayoutFactory.AXIS_TYPE == null
                ? (LayoutFactory.AXIS_TYPE = loadClassByName(decode(""))) : LayoutFactory.AXIS_TYPE
    };
    /**
     * These fields have no initializer, so the classes stored into them by the array initializers
     * above stay set. Adding "= null" here would clear them after those arrays were built, because
     * static initializers run top to bottom.
     */
    static Class BORDER_LAYOUT;
    static Class BOX_LAYOUT;
    static Class CARD_LAYOUT;
    static Class FLOW_LAYOUT;
    static Class GRID_LAYOUT;
    static Class GRID_BAG_LAYOUT;
    static Class OVERLAY_LAYOUT;
    static Class OWNER_TYPE;
    static Class AXIS_TYPE;
    static Class DESIGN_UTILS;

    /**
     * Runs after NO_ARGS and both ARG_TYPES arrays are set, which their textual order guarantees.
     * Slots 2 and 3 use two parameters and slot 8 uses one, matching the argument rows built in
     * the next block.
     */
    static
    {
        try
        {
            layoutMethods = new Method[]
            {
                (DESIGN_UTILS == null ? (DESIGN_UTILS = loadClassByName(decode(""))) : DESIGN_UTILS)
                        .getMethod(decode(""), NO_ARGS),
                (DESIGN_UTILS == null ? (DESIGN_UTILS = loadClassByName(decode(""))) : DESIGN_UTILS)
                        .getMethod(decode(""), NO_ARGS),
                (DESIGN_UTILS == null ? (DESIGN_UTILS = loadClassByName(decode(""))) : DESIGN_UTILS)
                        .getMethod(decode(""), ARG_TYPES_TWO),
                (DESIGN_UTILS == null ? (DESIGN_UTILS = loadClassByName(decode(""))) : DESIGN_UTILS)
                        .getMethod(decode(""), ARG_TYPES_TWO),
                (DESIGN_UTILS == null ? (DESIGN_UTILS = loadClassByName(decode(""))) : DESIGN_UTILS)
                        .getMethod(decode(""), NO_ARGS),
                (DESIGN_UTILS == null ? (DESIGN_UTILS = loadClassByName(decode(""))) : DESIGN_UTILS)
                        .getMethod(decode(""), NO_ARGS),
                (DESIGN_UTILS == null ? (DESIGN_UTILS = loadClassByName(decode(""))) : DESIGN_UTILS)
                        .getMethod(decode(""), NO_ARGS),
                (DESIGN_UTILS == null ? (DESIGN_UTILS = loadClassByName(decode(""))) : DESIGN_UTILS)
                        .getMethod(decode(""), NO_ARGS),
                (DESIGN_UTILS == null ? (DESIGN_UTILS = loadClassByName(decode(""))) : DESIGN_UTILS)
                        .getMethod(decode(""), ARG_TYPES_ONE)
            };
        }
        catch (NoSuchMethodException ex)
        {
            // A failed lookup stops the array assignment, so layoutMethods keeps its null value;
            // only a message is printed and class initialization continues.
            System.err.println(decode(""));
        }
    }
    static
    {
        // Rows mirror the parameter lists above: rows 2 and 3 hold a marker String plus X_AXIS or
        // Y_AXIS, row 8 holds only the marker, and the others are empty.
        layoutArgs = new Object[][]
        {
            new Object[0],
            new Object[0],
            new Object[]
            {
                decode(""),
                new Integer(BoxLayout.X_AXIS)
            },
            new Object[]
            {
                decode(""),
                new Integer(BoxLayout.Y_AXIS)
            },
            new Object[0],
            new Object[0],
            new Object[0],
            new Object[0],
            new Object[]
            {
                decode("")
            }
        };
    }

    /**
     * Tests the layout against each known class in turn: null maps to 0, BorderLayout to 1,
     * BoxLayout to BOX_INDEX (2), CardLayout to 4, FlowLayout to 5, GridLayout to 6, GridBagLayout
     * to 7, OverlayLayout to 8, and anything else to -1. Slot 3 is never returned here.
     */
    static int getLayoutClassIndex(final Object layout)
    {
        if (layout == null)
        {
            return 0;
        }
        if (layout instanceof BorderLayout)
        {
            return 1;
        }
        if (layout instanceof BoxLayout)
        {
            return BOX_INDEX;
        }
        if (layout instanceof CardLayout)
        {
            return 4;
        }
        if (layout instanceof FlowLayout)
        {
            return 5;
        }
        if (layout instanceof GridLayout)
        {
            return 6;
        }
        if (layout instanceof GridBagLayout)
        {
            return 7;
        }
        if (layout instanceof OverlayLayout)
        {
            return 8;
        }
        return -1;
    }

    public static LayoutManager createNullLayout()
    {
        return null;
    }

    public static LayoutManager createBorderLayout()
    {
        return new BorderLayout();
    }

    /**
     * Returns null rather than throwing when containerVal is not a Container, because BoxLayout is
     * built around the container it lays out.
     */
    public static LayoutManager createBoxLayout(final Object containerVal, final Integer axis)
    {
        BoxLayout aBoxLayout = null;
        if (containerVal instanceof Container)
        {
            aBoxLayout = new BoxLayout((Container) containerVal, axis.intValue());
        }
        return aBoxLayout;
    }

    public static LayoutManager createCardLayout()
    {
        return new CardLayout();
    }

    public static LayoutManager createFlowLayout()
    {
        return new FlowLayout();
    }

    public static LayoutManager createGridLayout()
    {
        return new GridLayout();
    }

    public static LayoutManager createGridBagLayout()
    {
        return new GridBagLayout();
    }

    /**
     * Same rule as createBoxLayout: an argument that is not a Container yields null.
     */
    public static LayoutManager createOverlayLayout(final Object containerVal)
    {
        OverlayLayout anOverlayLayout = null;
        if (containerVal instanceof Container)
        {
            anOverlayLayout = new OverlayLayout((Container) containerVal);
        }
        return anOverlayLayout;
    }

    /**
     * Returns a new layout of the same kind as lMgr, without copying its settings. It returns null
     * when lMgr is null, its kind is unknown, or the reflective call fails. Example: for a
     * BoxLayout the index is 2. If the code generator holds a ConstraintWrapper with priority 1,
     * nIndex becomes 3 and row 3 supplies owner and Y_AXIS; any other priority keeps 2 and X_AXIS.
     */
    public static LayoutManager cloneLayoutMgr(final DesignForm context, final LayoutManager lMgr,
            final Object owner)
    {
        LayoutManager layoutInstance = null;
        if (lMgr == null)
        {
            return null;
        }
        final int index = getLayoutClassIndex(lMgr);
        int nIndex = index;
        // The box axis is taken from the descriptor the form keeps for this layout.
        if ((index == CUSTOM_INDEX) || (index == BOX_INDEX))
        {
            Object temp = null;
            temp = context.getCodeGen().getValue(lMgr);
            // A ConstraintWrapper decides by its priority field alone.
            if (temp instanceof ConstraintWrapper)
            {
                Log.logIfInfo(decode(""));
                if (((ConstraintWrapper) temp).priority == 1)
                {
                    nIndex = CUSTOM_INDEX;
                }
                else
                {
                    nIndex = BOX_INDEX;
                }
            }
            // A String value must equal one of the two layoutNames entries. Any other string is
            // logged and leaves nIndex at the instanceof result.
            if (temp != null && temp instanceof String)
            {
                if (((String) temp).equals(layoutNames[CUSTOM_INDEX]))
                {
                    nIndex = CUSTOM_INDEX;
                }
                else if (((String) temp).equals(layoutNames[BOX_INDEX]))
                {
                    nIndex = BOX_INDEX;
                }
                else
                {
                    Log.logError(decode(""));
                }
            }
        }
        if (nIndex >= 0)
        {
            final Method thisMethod = layoutMethods[nIndex];
            // The row is copied so that swapping in owner does not change the shared template for
            // later calls; a shallow copy is enough because only element 0 is replaced.
            final Object[] argArray = layoutArgs[nIndex].clone();
            if (argArray.length > 0)
            {
                if (argArray[0] instanceof String)
                {
                    // A String first argument equal to the marker text stands for the target
                    // container and is replaced by owner.
                    if (((String) argArray[0]).equals(decode("")))
                    {
                        argArray[0] = owner;
                    }
                }
            }
            try
            {
                // Static methods are invoked with a null receiver. A result that is not a
                // LayoutManager fails the cast inside the try and is logged like any other
                // invocation error.
                layoutInstance = (LayoutManager) thisMethod.invoke(null, argArray);
            }
            catch (Exception e)
            {
                Log.logError(decode(""));
                Log.logException(e);
            }
        }
        else
        {
            Log.logError(decode(""));
        }
        return layoutInstance;
    }

    /**
     * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError with the same message, so
     * this can be called from the field initializers above, which cannot throw checked exceptions.
     */
    static Class loadClassByName(final String name)
    {
        Class aClass = null;
        try
        {
            aClass = Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(
                    e.getMessage());
        }
        return aClass;
    }

    /**
     * XORs each char with a key picked by its index modulo 5, so position 7 gives 7 % 5 = 2 and
     * key 95. The output has the input's length, and applying this twice returns the original.
     */
    private static String decode(final String s)
    {
        final char[] chars = s.toCharArray();
        final int length = chars.length;
        for (int i = 0; i < length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
