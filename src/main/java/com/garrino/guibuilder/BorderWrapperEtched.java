/*
 * Wraps a Swing etched border, keeping its etch type and its highlight and shadow colors as
 * properties. _createBorder builds the live border from these three fields, and
 * _initWrapperFromObj reads them back from an EtchedBorder. _setPropInfo records a three-argument
 * creation call made of one boxed int and two colors, together with a definition labelled with the
 * target's registered name.
 */
package com.garrino.guibuilder;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.EtchedBorder;

public class BorderWrapperEtched extends BorderWrapper
{
  public BorderWrapperEtched(DesignForm editorContext_in, Object object)
  {
    super(editorContext_in, object);
  }

  /**
   * Defaults to a raised etch. setType stores any int without checking it.
   */
  protected int type = EtchedBorder.RAISED;

  public int getType()
  {
    return type;
  }

  public void setType(int i)
  {
    type = i;
  }

  protected java.awt.Color highlight = null;

  public Color getHighlight()
  {
    return highlight;
  }

  public void setHighlight(Color color)
  {
    highlight = color;
  }

  protected java.awt.Color shadow = null;

  public Color getShadow()
  {
    return shadow;
  }

  public void setShadow(Color color)
  {
    shadow = color;
  }

  public void _createBorder()
  {
    // The arguments are type, highlight and shadow in that order, and both colors may be null.
    _setBorder(BorderFactory.createEtchedBorder(type, highlight, shadow));
  }

  public void _setPropInfo()
  {
    NameRegistry nameRegistry = context.getCodeGen();
    _setPropInfoCommon();

    // Each Class is resolved once and cached. The two color entries share colorClass, so only the
    // first of them triggers a lookup.
    Class paramTypes[] =
    {
      (integerClass == null ? (integerClass = classForName(decodeString(""))) : integerClass),
      (colorClass == null ? (colorClass = classForName(decodeString(""))) : colorClass),
      (colorClass == null ? (colorClass = classForName(decodeString(""))) : colorClass),
    };
    // The values follow paramTypes by position: the boxed type first, then highlight and shadow.
    Object paramVals[] =
    {
      new Integer(type),
      highlight, shadow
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
   * Copies the etch type and both colors back through the setters. The cast fails unless the
   * border is an EtchedBorder.
   */
  public void _initWrapperFromObj()
  {
    javax.swing.border.EtchedBorder _border = (javax.swing.border.EtchedBorder) _getBorder();
    setType(_border.getEtchType());
    setHighlight(_border.getHighlightColor());
    setShadow(_border.getShadowColor());
  }

  // --- Class Helpers ---
  static Class integerClass;
  /**
   * Both caches start as null, are filled on first use and are shared by every instance.
   */
  static Class colorClass;


  // --- Class Helpers ---
  static Class classForName (String className)
    {
    // ClassNotFoundException is rethrown as NoClassDefFoundError, so callers need no
    // checked-exception handling.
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
    
    // For example, index 6 gives 6 % 5 = 1 and key 0x13.
    for( int i = 0; i < len; ++i )
      {
      switch( i % 5 )
        {
        case 0:
          chars[i] ^= 0x46;
          break;

        case 1:
          chars[i] ^= 0x13;
          break;

        case 2:
          chars[i] ^= 0x54;
          break;

        case 3:
          chars[i] ^= 0x11;
          break;

        default:
          chars[i] ^= 0x76;
          break;
        }
      }
    return new String( chars );
    }
}
