/*
 * Edits a double through a text field whose document is a FormattedDocument built on the same
 * NumberFormat that converts between number and text; setValue formats a double into the text and
 * getValue parses the text back.
 */
package com.garrino.guibuilder;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;

import com.garrino.log.Log;

/**
 * Double Text Field.  Filters the document to allow the user
 * only to enter a value that can be parsed and formatted.
 */
public class DoubleTextField extends JTextField {

    private NumberFormat format;

    public DoubleTextField(double value, NumberFormat format)
    {
     setDocument(new FormattedDocument(format));
     this.format = format;
     // Runs after the format is stored, since setValue formats through it.
     setValue(value);
    } 
    
    public double getValue()
    {
     // When parsing fails, as it does on empty text, the field beeps, prints and logs the error,
     // and 0.0 is returned.
     double retVal = 0.0;
     try
     {
      retVal = format.parse(getText()).doubleValue();
     }
     catch (ParseException e)
     {
      Toolkit.getDefaultToolkit().beep();
      System.err.println(xorString("")+getText());
      Log.logException(e);
     }
     return retVal;
    } 
    
    public void setValue(double value)
    {
     setText(format.format(value));
    }
    
private static String xorString(String s)
{
    char[] a = s.toCharArray();
    int l = a.length;
    for (int i=0; i<l; i++)
    {
        switch (i%5)
        {
        case 0: a[i] = (char)((int)a[i]^86); break;
        case 1: a[i] = (char)((int)a[i]^86); break;
        case 2: a[i] = (char)((int)a[i]^48); break;
        case 3: a[i] = (char)((int)a[i]^53); break;
        case 4: a[i] = (char)((int)a[i]^122); break;
        }
    }
    return new String(a);
}
}
