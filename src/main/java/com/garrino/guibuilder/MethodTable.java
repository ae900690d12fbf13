package com.garrino.guibuilder;

import java.lang.reflect.Method;

/**
 * holder for any type of method category
 */
class MethodTable
{
    public String[] names = null;
    public Method[] methods = null;
    public Object[][] arguments = null;
    public int[] values = null;
    public MethodTable() { }
}
