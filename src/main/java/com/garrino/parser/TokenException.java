package com.garrino.parser;

/**
 * Parser exception thrown when the wrong token is encountered.
 */
public class TokenException extends ParseException2 
{
    /**
     * Constructor.
     */
    public TokenException() 
    {
        super(decodeText(""));
    }
    
    /**
     * Constructor based on a message.
     * 
     * @param message The message associated with the exception.
     */
    public TokenException(String message) 
    {
        super(message);
    }
    
    /**
     * Constructor based on an expected token type.
     * 
     * @param type Type of token that was expected.
     */
    public TokenException(int type) 
    {
        super(decodeText("") + JavaToken.tokenName(type) + decodeText(""));
    }
    
    private static String decodeText(String original)
    {
        char[] chars = original.toCharArray();
        int len = chars.length; 
        for (int i = 0; i < len; i++)
        {
            // XOR each character with a key that repeats every five positions
            int positionInt = i;
            char character = chars[positionInt];
            chars[positionInt] = (char)(character ^ ((i % 5 != 0) ? (i % 5 != 1) ? (i % 5 != 2) ? (i % 5 != 3) ? (i % 5 != 4) ? 39 : 39 : 56 : 106 : 101 : 21));
        }
        return new String(chars);
    }
}
