/*
 * Holds a component's context, handle and count as package fields, plus nine private collections
 * and a modification counter. Static accessors reach the private state and take the registry as
 * their first argument. Every collection starts null and exists only after its setter is called.
 * Each setter returns the value it stored, so a call can be used inside an expression.
 */
package com.garrino.guibuilder;

import java.util.Hashtable;
import java.util.Vector;

import com.garrino.parser.ResourceHandle;

final class ComponentRegistry
{
    ComponentDefinition context = null;
    ResourceHandle component = null;
    int count = 0;

    /**
     * All nine collections start null; getChildCount is the only member here that guards against
     * that.
     */
    private Hashtable nodeTable = null;
    private Vector nodeList = null;
    private Vector eventList = null;
    private Vector childList = null;
    private Hashtable dataTable = null;
    private Hashtable labelTable = null;
    private Vector itemList = null;
    private Hashtable clientTable = null;
    private Hashtable listenerTable = null;
    /**
     * Changed only by setModCount, incrementModCount and decrementModCount below.
     */
    private int modCount = 0;
    /**
     * Counts entries of itemList, not childList; a registry whose item list was never set reports
     * 0 instead of throwing.
     */
    int getChildCount()
    {
        return (itemList == null) ? 0 : itemList.size();
    }

    /**
     * Getters hand back the stored reference itself, so a caller that changes the returned Vector
     * or Hashtable changes this registry.
     */
    static Vector getChildList(final ComponentRegistry registry)
    {
        return registry.childList;
    }
    /**
     * Setters replace the reference, or clear it when given null, and return aVal as given.
     */
    static Vector setChildList(final ComponentRegistry registry, final Vector aVal)
    {
        registry.childList = aVal;
        return aVal;
    }
    static Hashtable setNodeTable(final ComponentRegistry registry, final Hashtable aVal)
    {
        registry.nodeTable = aVal;
        return aVal;
    }
    static Hashtable getNodeTable(final ComponentRegistry registry)
    {
        return registry.nodeTable;
    }
    static Vector setEventList(final ComponentRegistry registry, final Vector aVal)
    {
        registry.eventList = aVal;
        return aVal;
    }
    static Vector getEventList(final ComponentRegistry registry)
    {
        return registry.eventList;
    }
    static Vector setNodeList(final ComponentRegistry registry, final Vector aVal)
    {
        registry.nodeList = aVal;
        return aVal;
    }
    static Vector getNodeList(final ComponentRegistry registry)
    {
        return registry.nodeList;
    }
    static Hashtable setDataTable(final ComponentRegistry registry, final Hashtable aVal)
    {
        registry.dataTable = aVal;
        return aVal;
    }
    static Hashtable getDataTable(final ComponentRegistry registry)
    {
        return registry.dataTable;
    }
    static Hashtable setLabelTable(final ComponentRegistry registry, final Hashtable aVal)
    {
        registry.labelTable = aVal;
        return aVal;
    }
    static Hashtable getLabelTable(final ComponentRegistry registry)
    {
        return registry.labelTable;
    }
    static Vector setItemList(final ComponentRegistry registry, final Vector aVal)
    {
        registry.itemList = aVal;
        return aVal;
    }
    static Vector getItemList(final ComponentRegistry registry)
    {
        return registry.itemList;
    }
    static Hashtable setClientTable(final ComponentRegistry registry, final Hashtable aVal)
    {
        registry.clientTable = aVal;
        return aVal;
    }
    static Hashtable getClientTable(final ComponentRegistry registry)
    {
        return registry.clientTable;
    }
    static Hashtable setListenerTable(final ComponentRegistry registry, final Hashtable aVal)
    {
        registry.listenerTable = aVal;
        return aVal;
    }
    static Hashtable getListenerTable(final ComponentRegistry registry)
    {
        return registry.listenerTable;
    }
    static int setModCount(final ComponentRegistry registry, final int aVal)
    {
        registry.modCount = aVal;
        return aVal;
    }
    static int getModCount(final ComponentRegistry registry)
    {
        return registry.modCount;
    }
    /**
     * Post-increment returns the count from before the change: with modCount 3 it returns 3 and
     * leaves 4.
     */
    static int incrementModCount(final ComponentRegistry registry)
    {
        return registry.modCount++;
    }
    /**
     * Also returns the old value: with modCount 3 it returns 3 and leaves 2. No lower bound is
     * enforced, so the count can go below zero.
     */
    static int decrementModCount(final ComponentRegistry registry)
    {
        return registry.modCount--;
    }
}
