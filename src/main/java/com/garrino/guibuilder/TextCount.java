package com.garrino.guibuilder;

/**
 * This is the return value for a function that returns both a formatted
 * text cell and a count value representing the cell
 */
public class TextCount
{
    public String text;
    public int count;
    public TextCount()
    {
        text = new String();
    }
}
