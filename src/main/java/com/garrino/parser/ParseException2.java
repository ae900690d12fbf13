package com.garrino.parser;

/**
 * Exception thrown when parsing fails.
 */
public class ParseException2 extends Exception
{
    /**
     * Default constructor.
     */
    public ParseException2() {}
    
    /**
     * Constructor based on a message.
     * 
     * @param message The message associated with the exception.
     */
    public ParseException2(String message) 
    {
        super(message);
    }
}
