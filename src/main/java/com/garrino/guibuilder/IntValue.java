package com.garrino.guibuilder;

/**
 * A primitive wrapper for integer values
 */
// use this via composition or subclassing for generics
public class IntValue extends ValueBase
{
    public int value;
    public IntValue()
    {
        value = 0;
    }
    public IntValue(int val)
    {
        value = val;
    }
}
