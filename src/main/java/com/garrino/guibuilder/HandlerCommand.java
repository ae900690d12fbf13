/*
 * Pairs a JavaBeans event set with one of its listener methods under a name, an optional category
 * and a label, plus a MethodReference of settings. The listener type comes from the event set when
 * it gives one, otherwise from the described method's single parameter. getListenerInterface may
 * then swap an interface for a class whose name is built from it using strings produced by
 * decodeText.
 */
package com.garrino.guibuilder;

import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.lang.reflect.Method;

import com.garrino.log.Log;

/**
 * stores a JavaBeans event-method pair
 */
public class HandlerCommand
{
    private EventSetDescriptor eventSetDescriptor;
    private MethodDescriptor methodDescriptor;
    private String name;
    private String category;    // null if none set
    private String label;
    /**
     * Created fresh and flagged by the main constructor; the copy constructor shares the same
     * object instead.
     */
    private MethodReference settings;
    public HandlerCommand(String name, EventSetDescriptor e, MethodDescriptor m)
    {
        this.name = name;
        eventSetDescriptor = e;
        methodDescriptor = m;
        category = null;
        label = new String();

        settings = new MethodReference();
        settings.flagged = true;
    }
    /**
     * Copies each field by reference, so the copy and its source share one settings object and the
     * same descriptors.
     */
    public HandlerCommand(HandlerCommand copy)
    {
        this.category = copy.category;
        this.settings = copy.settings;
        this.eventSetDescriptor = copy.eventSetDescriptor;
        this.label = copy.label;
        this.methodDescriptor = copy.methodDescriptor;
        this.name = copy.name;
    }
    public void setLabel(String label)
    {
        this.label = label;
    }
    public String getLabel()
    {
        return label;
    }
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Stores c as given; null clears the category.
     */
    public void setCategory(String c)
    {
        if (c != null)
        {
            category = c;
        }
        else
        {
            category = null;
        }
    }
    public String getCategory()
    {
        return category;
    }
    public EventSetDescriptor getEventSetDescriptor()
    {
        return eventSetDescriptor;
    }
    public String getEventName()
    {
        return eventSetDescriptor.getName();
    }
    public MethodDescriptor getMethodDescriptor()
    {
        return methodDescriptor;
    }
    public String getMethodName()
    {
        return methodDescriptor.getName();
    }
    public MethodReference getSettings()
    {
        return settings;    
    }
    /**
     * Prefers the event set's listener type; failing that, a method taking one ActionEvent yields
     * ActionEvent, while zero or several parameters, or no method, give null.
     */
    public Class getListenerType()
    {
        Class listenerClass;

        listenerClass = eventSetDescriptor.getListenerType();
        if (listenerClass != null)
        {
            return listenerClass;
        }
        Method method = methodDescriptor.getMethod();
        if (method != null)
        {
            Class[] pClasses = method.getParameterTypes();
            if (pClasses.length == 1)
            {
                return pClasses[0];
            }
        }
        return null;
    }    
    // maps a listener interface to its alias class, if one can be loaded
    public Class getListenerInterface()
    {
        Class listenerClass;
        listenerClass = getListenerType();

        if (listenerClass != null && listenerClass.isInterface())
        {
            String name = listenerClass.getName();
            
            // Only names longer than eight characters are checked, so the suffix cut below stays
            // in range.
            int strt = name.length();
            if (strt > 8 && name.substring(strt - 8, strt).equals(decodeText("")))
            {
                strt -= 8;
                // Keeps everything before the eight-character suffix and appends the second
                // decoded constant.
                String nmFragment = name.substring(0, strt) + decodeText("");
                try
                {
                    Class alias = Class.forName(nmFragment);
                    if (alias != null)
                    {
                        listenerClass = alias;
                    }
                }
                catch (Exception e)
                {
                    // A class that cannot be loaded is logged, and the listener type is returned
                    // unchanged.
                    Log.logException(e);
                }
            }
        }
        return listenerClass;
    }

//----------------------------------------------------------------------|
//  private methods                                                      |
//----------------------------------------------------------------------|
    // xor decoding of the encoded string constants
    private static String decodeText(String t)
    {
        // Each character is XORed with a key chosen by its index modulo 5, so index 5 reuses index
        // 0's key; decoding twice returns the input.
        char[] b=t.toCharArray();
        for(int i=0,l=b.length;i<l;i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 121;
                    break;
            }
            b[i]^=key;
        }
        return new String(b);
    }
}
