package com.garrino.guibuilder;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.text.Document;

import com.garrino.log.Log;

/**
 * Integer List Text Field.  Filters the document to allow the user
 * only to enter a value that can be parsed and formatted.
 */
public class IntListTextField extends JTextField {

  // beeps on parse errors
  private Toolkit toolkit;
 
  // used to parse and format integers
  private NumberFormat format;     
  boolean nullIfEmpty;
 
  public IntListTextField(boolean nullIfEmpty)
  {
   super();
   toolkit = Toolkit.getDefaultToolkit();
   this.nullIfEmpty = nullIfEmpty;
   format = NumberFormat.getNumberInstance(Locale.US);
   format.setParseIntegerOnly(true);
   format.setGroupingUsed(false);
  } 
    
  public Vector getValues()
  {
   Vector v = new Vector(4);
   String text = null;
   
   // if string is empty and null is preferred, return
   if (nullIfEmpty)
   {
    String txt = getText();
    if (txt.equals(""))
    {
     return null;
    }
   }
   
   try
   {
    int length, position;
    text = getText();
    text.trim();
    length = text.length();
    while (text != null)
    {
     // skip leading separators
     for (position=0;
          position<length && xorString("").indexOf(text.charAt(position))!= -1;
          ++position);
        
     // is anything left?
     if (position < length)
     {
      // pull out the digits and positionally trim 
      text = text.substring(position);
      length = text.length();
      int num = format.parse(text).intValue();
      v.addElement(new Integer(num));
      // skip past the digits
      for (position=0;
           position < length && Character.isDigit(text.charAt(position));
           ++position);
     }
     // can we shrink the string?
     if (position < length)
     {
      text = text.substring(position);
      length = text.length();
     }
     else text = null;
    }
   }
   catch (ParseException e)
   {
    toolkit.beep();
    System.err.println(xorString("")+text);
    Log.logException(e);
   }
   return v;
  } 
    
  /**
   * Set the list of values to the text field with separators
   * between them.
   */
  public void setValues(Vector data)
  {
   String out = new String();

   int length = data.size();
   for (int i=0; i<length; i++)
   {
    out = out + data.elementAt(i);
      
    // add a separator to all but the last item
    if (i < length-1)
    {
     out = out + xorString("");
    }
   }
   setText(out);
  }

  /**
   * Called only by parent JTextField() Constructor
   */
  protected Document createDefaultModel() {
   return new RestrictedNumberDocument(this);
  } 

  /**
   * Toolkit of the given field.
   */
  static Toolkit toolkitOf(IntListTextField field) {
   return field.toolkit;
  }
    
private static String xorString(String s)
{
    char[] a = s.toCharArray();
    int l = a.length;
    for (int i=0; i<l; i++)
    {
        switch (i%5)
        {
        case 0: a[i] = (char)((int)a[i]^51); break;
        case 1: a[i] = (char)((int)a[i]^31); break;
        case 2: a[i] = (char)((int)a[i]^90); break;
        case 3: a[i] = (char)((int)a[i]^81); break;
        case 4: a[i] = (char)((int)a[i]^82); break;
        }
    }
    return new String(a);
}
}
