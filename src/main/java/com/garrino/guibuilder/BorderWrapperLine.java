/*
 * Wraps a Swing line border with a color and a thickness as properties. The wrapper builds the
 * live border from these fields and reads them back from a LineBorder. It also records a
 * two-argument creation call with the color first and the thickness second, plus a definition
 * labelled with the target's registered name.
 */
package com.garrino.guibuilder;

import java.awt.Color;

import javax.swing.BorderFactory;

public class BorderWrapperLine extends BorderWrapper {
  public BorderWrapperLine(DesignForm editorContext_in, Object object)
  {
    super(editorContext_in, object);
  }

  protected java.awt.Color color = null;

  public Color getColor()
  {
    return color;
  }

  public void setColor(Color color_in)
  {
    color = color_in;
  }

  /**
   * Thickness defaults to 1 and is not range-checked.
   */
  protected int thickness = 1;

  public int getThickness()
  {
    return thickness;
  }

  public void setThickness(int i)
  {
    thickness = i;
  }

  public void _createBorder()
  {
    // The color comes before the thickness here, the reverse of the field order, and the color may
    // be null.
    _setBorder(BorderFactory.createLineBorder(color, thickness));
  }

  public void _setPropInfo()
  {
    NameRegistry nameRegistry = context.getCodeGen();
    _setPropInfoCommon();

    // Unlike the other wrappers, the Color type comes first and the Integer second, which matches
    // the argument order in _createBorder.
    Class paramTypes[] =
    {
      (colorClass == null ? (colorClass = classForName(decodeString(""))) : colorClass),
      (integerClass == null ? (integerClass = classForName(decodeString(""))) : integerClass),
    };
    // The thickness is boxed so it can sit in the Object array next to the color.
    Object paramVals[] =
    {
      color,
      new Integer(thickness)
    };

    String refName = nameRegistry.getRegisteredName(this);
    _indices.attributes.name = refName;
    _indices.attributes.className = decodeString("");
    _indices.attributes.setTarget(decodeString(""), decodeString(""),
                                    paramTypes, paramVals);

    // The definition pairs the border's creation call with the target's registered name
    _gridBag = new ComponentDefinition();
    _gridBag.data = _indices.attributes;
    _gridBag.label = nameRegistry.getRegisteredName(_target);

  }

  /**
   * Restores the color and thickness from the existing border. The cast throws ClassCastException
   * unless _getBorder returns a LineBorder.
   */
  public void _initWrapperFromObj()
  {
    javax.swing.border.LineBorder _border = (javax.swing.border.LineBorder) _getBorder();
    setColor(_border.getLineColor());
    setThickness(_border.getThickness());
  }

  // --- Class Helpers ---
  static Class colorClass;
  /**
   * Lazily filled Class caches, shared across instances.
   */
  static Class integerClass;


  // --- Class Helpers ---
  static Class classForName (String className)
    {
    // The checked exception becomes an unchecked error, so the array initializers compile without
    // a try block.
    try
      {
      return Class.forName (className);
      }
    catch (ClassNotFoundException e)
      {
      throw new NoClassDefFoundError (e.getMessage());
      }
    }

    // Reverses the position-keyed XOR applied to string literals
    private static String decodeString( String str )
    {
    char[] chars = str.toCharArray();
    int     len   = chars.length;
    
    // For example, index 2 uses key 0x2b and index 4 uses the default 0x35.
    for( int i = 0; i < len; ++i )
      {
      switch( i % 5 )
        {
        case 0:
          chars[i] ^= 0x15;
          break;

        case 1:
          chars[i] ^= 0x78;
          break;

        case 2:
          chars[i] ^= 0x2b;
          break;

        case 3:
          chars[i] ^= 0x6e;
          break;

        default:
          chars[i] ^= 0x35;
          break;
        }
      }
    return new String( chars );
    }
}
