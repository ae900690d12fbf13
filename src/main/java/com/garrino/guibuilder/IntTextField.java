package com.garrino.guibuilder;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.Document;

import com.garrino.log.Log;

/**
 * Integer Text Field.  Filters the document to allow the user
 * only to enter an integer value that can be parsed and formatted.
 */
public class IntTextField extends JTextField
{
 private Toolkit toolkit;
 private NumberFormat format;
 private boolean acceptsEmpty;
 
 public IntTextField(int value, boolean acceptsEmpty)
 {
  this.acceptsEmpty = acceptsEmpty;
  toolkit = Toolkit.getDefaultToolkit();
  format = NumberFormat.getNumberInstance(Locale.US);
  format.setParseIntegerOnly(true);
  setValue(value);
 }

 public IntTextField(int value)
 {
  this(value, true);
 } 

 public int getValue()
 {
  int retVal = 0;
  try
  {
   retVal = format.parse(getText()).intValue();
  }
  catch (ParseException e)
  {
   toolkit.beep();
   Log.logException(e);
  }
  return retVal;
 } 
 
 public void setValue(int value)
 {
  setText(format.format(value));
 }

 protected Document createDefaultModel() {
  return new SignedIntegerDocument(this);
 } 

 /**
  * Whether the given field accepts an empty value.
  */
 static boolean acceptsEmpty(IntTextField field)
 {
  return field.acceptsEmpty;
 }

 /**
  * Toolkit of the given field.
  */
 static Toolkit toolkitOf(IntTextField field)
 {
  return field.toolkit;
 }
   
}
