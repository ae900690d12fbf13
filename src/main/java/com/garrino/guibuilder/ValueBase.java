package com.garrino.guibuilder;

/**
 * good for 'shared' storage or delegation of values
 */
// use this via composition or subclassing for generics
public class ValueBase
{
}
