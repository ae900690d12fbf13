package com.garrino.guibuilder;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.Document;

import com.garrino.log.Log;

/**
 * Long Text Field.  Filters the document to allow the user
 * only to enter a long value.
 */
public class LongTextField extends JTextField {

    private Toolkit toolkit;
    private NumberFormat format;

    public LongTextField(long value) {
     super();
     toolkit = Toolkit.getDefaultToolkit();
     format = NumberFormat.getNumberInstance(Locale.US);
     format.setParseIntegerOnly(true);
     setValue(value);
    } 
    
    public long getValue()
    {
     long retVal = 0;
     try
     {
      retVal = format.parse(getText()).longValue();
     }
     catch (ParseException e)
     {
      toolkit.beep();
      Log.logException(e);
     }
     return retVal;
    } 
    
    public void setValue(long value)
    {
     setText(format.format(value));
    }
 
   /**
    * Called only by parent JTextField() Constructor
    */
   protected Document createDefaultModel() {
    return new IntegerDocument(this);
   } 

   /**
    * Toolkit of the given field.
    */
   static Toolkit toolkitOf(LongTextField field) {
    return field.toolkit;
   }

}
