package com.garrino.guibuilder;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field that makes use of the special model
 * <code>IdentifierDocument</code>.
 */
public class ObjectTextField extends JTextField {

  private Toolkit toolkit;

  /**
   * Called only by parent JTextField() Constructor
   */
  protected Document createDefaultModel() {
    return new IdentifierDocument(this);
  } 
  
  /**
   * Initialize the toolkit
   */
  public ObjectTextField()
  {
   super();
   toolkit = Toolkit.getDefaultToolkit();
  } 

  /**
   * Toolkit of the given field.
   */
  static Toolkit toolkitOf(ObjectTextField field)
  {
   return field.toolkit;
  }
}
