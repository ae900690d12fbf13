/*
 * Wraps a Swing matte border painted in a solid color, with four edge widths and the color as
 * properties. _createBorder passes the widths and color to BorderFactory. _initWrapperFromObj
 * reads the color and the border's insets back into the fields. _setPropInfo records a
 * five-argument creation call, four boxed ints then the color, plus a definition labelled with the
 * target's registered name.
 */
package com.garrino.guibuilder;

import java.awt.Color;

import javax.swing.BorderFactory;

public class BorderWrapperMatteColor extends BorderWrapper
{
  public BorderWrapperMatteColor(DesignForm editorContext_in, Object object)
  {
    super(editorContext_in, object);
  }

  /**
   * Each edge width defaults to 1 and is not checked. The order used throughout is top, left,
   * bottom, right, as createMatteBorder takes it.
   */
  protected int top = 1;

  public int getTop()
  {
    return top;
  }

  public void setTop(int i)
  {
    top = i;
  }

  protected int left = 1;

  public int getLeft()
  {
    return left;
  }

  public void setLeft(int i)
  {
    left = i;
  }

  protected int bottom = 1;

  public int getBottom()
  {
    return bottom;
  }

  public void setBottom(int i)
  {
    bottom = i;
  }

  protected int right = 1;

  public int getRight()
  {
    return right;
  }

  public void setRight(int i)
  {
    right = i;
  }

  /**
   * This color defaults to black, while the color fields of the other wrappers here start as null.
   */
  protected java.awt.Color color = Color.black;

  public Color getColor()
  {
    return color;
  }

  public void setColor(Color color_in)
  {
    color = color_in;
  }

  public void _createBorder()
  {
    // The widths must go in top, left, bottom, right order. Passing them clockwise would swap the
    // left and bottom widths.
    _setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, color));
  }

  public void _setPropInfo()
  {
    NameRegistry nameRegistry = context.getCodeGen();
    _setPropInfoCommon();

    // The four Integer entries share one cache, so only the first of them calls classForName. The
    // Color entry comes last, matching createMatteBorder.
    Class paramTypes[] =
    {
      (integerClass == null ? (integerClass = classForName(decodeString(""))) : integerClass),
              (integerClass == null ? (integerClass = classForName(decodeString(""))) : integerClass),
              (integerClass == null ? (integerClass = classForName(decodeString(""))) : integerClass),
              (integerClass == null ? (integerClass = classForName(decodeString(""))) : integerClass),
      (colorClass == null ? (colorClass = classForName(decodeString(""))) : colorClass)
    };
    // The values follow the same top, left, bottom, right order, and the color comes last.
    Object paramVals[] =
    {
      new Integer(top),
      new Integer(left),
      new Integer(bottom),
      new Integer(right),
      color
    };

    String refName = nameRegistry.getRegisteredName(this);
          _indices.attributes.name = refName;
          _indices.attributes.className = decodeString("");
          _indices.attributes.setTarget(decodeString(""), decodeString(""), paramTypes, paramVals);

    // The definition pairs the border's creation call with the target's registered name
    _gridBag = new ComponentDefinition();
          _gridBag.data = _indices.attributes;
          _gridBag.label = nameRegistry.getRegisteredName(_target);

  }

public void _initWrapperFromObj()
  {
          // The cast throws ClassCastException unless the border is a MatteBorder.
          javax.swing.border.MatteBorder _border = (javax.swing.border.MatteBorder) _getBorder();
          setColor(_border.getMatteColor());

    // The four widths are taken from the border's insets, field by field.
    java.awt.Insets buf = _border.getBorderInsets();
          setTop(buf.top);
          setLeft(buf.left);
          setBottom(buf.bottom);
          setRight(buf.right);
  }

// --- Class Helpers ---
static Class integerClass;
/**
 * Both caches start as null and are filled by the first _setPropInfo call that needs them.
 */
static Class colorClass;


// --- Class Helpers ---
static Class classForName (String className)
{
  // ClassNotFoundException is rethrown as NoClassDefFoundError.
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

  for( int i = 0; i < len; ++i )
  {
    // The cases are written out of order, but the switch matches by value. Indexes 0 to 4 map to
    // 0x4a, 0x2d, 0x53, 0x31 and the default 0x75; for example, index 6 gives 6 % 5 = 1 and key
    // 0x2d.
    switch( i % 5 )
    {
      case 0:
      chars[i] ^= 0x4a;
break;

default:
      chars[i] ^= 0x75;
  break;

 case 2:
      chars[i] ^= 0x53;
  break;      case 3:
        chars[i] ^= 0x31;
        break;
      case 1:
        chars[i] ^= 0x2d;
        break;
 
      }
    }
  return new String( chars );
}
}
