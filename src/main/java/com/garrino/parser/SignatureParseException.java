package com.garrino.parser;

/**
 * Parse exception carrying a fixed message prefix.
 */
public class SignatureParseException extends ParseException2
{

    /**
     * Constructor - creates the exception with the default message.
     */
    public SignatureParseException()
    {
        super(decode(""));
    }

    /**
     * Constructor - creates the exception with the default message
     * followed by the given detail text.
     *
     * @param detail   text appended to the message
     */
    public SignatureParseException(String detail)
    {
        super((new StringBuffer()).append(decode("")).append(detail).toString());
    }

    // XOR-decodes an obfuscated string literal
    private static String decode (String s)
    {
        char[] chars = s.toCharArray();
        int i = chars.length;
        for (int j = 0; j < i; ++j) {
            int index=j;
            char c1 = chars[index];
            char c;
            switch(j % 5) {
            case 0:
                c = '3';
                break;

            case 1:
                c = '\026';
                break;

            case 2:
                c = '>';
                break;

            case 3:
                c = '\031';
                break;

            default:
                c = 'N';
                break;
            }
            chars[index] = (char)(c^c1);
        }
        return new String(chars);
    }
}
