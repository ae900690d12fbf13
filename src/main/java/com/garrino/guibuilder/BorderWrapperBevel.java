/*
 * Wraps a Swing bevel border for the GUI builder, keeping its bevel type and four colors as
 * bean-style properties. _createBorder turns these five fields into a live border through
 * BorderFactory. _initWrapperFromObj fills the same fields from the BevelBorder that _getBorder
 * returns. _setPropInfo records how to recreate the border: a target call with parallel arrays of
 * parameter types and values, plus a ComponentDefinition labelled with the target's registered
 * name. All three methods work on the same fields, so a change made through a setter shows in both
 * the live border and the recorded call.
 */
package com.garrino.guibuilder;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;

import com.garrino.log.Log;

public class BorderWrapperBevel extends BorderWrapper
{
  public BorderWrapperBevel(DesignForm editorContext_in, Object object)
  {
    super(editorContext_in, object);
  }

  /**
   * Defaults to a raised bevel. setType stores any int without checking that it is a BevelBorder
   * constant.
   */
  protected int type = BevelBorder.RAISED;

  public int getType()
  {
    return type;
  }

  public void setType(int i)
  {
Log.logIfInfo(decodeString("") + i);
    type = i;
  }

  /**
   * All four colors start as null and are passed to BorderFactory unchanged.
   */
  protected java.awt.Color highlightOuter = null;

  public Color getHighlightOuter()
  {
    return highlightOuter;
  }

  public void setHighlightOuter(Color color)
  {
    highlightOuter = color;
  }

  protected java.awt.Color highlightInner = null;

  public Color getHighlightInner()
  {
    return highlightInner;
  }

  public void setHighlightInner(Color color)
  {
    highlightInner = color;
  }

  protected java.awt.Color shadowOuter = null;

  public Color getShadowOuter()
  {
    return shadowOuter;
  }

  public void setShadowOuter(Color color)
  {
    shadowOuter = color;
  }

  protected java.awt.Color shadowInner = null;

  public Color getShadowInner()
  {
    return shadowInner;
  }

  public void setShadowInner(Color color)
  {
    shadowInner = color;
  }

  /**
   * The arguments go in the order type, highlight outer, highlight inner, shadow outer, shadow
   * inner. _setPropInfo lists its values in the same order.
   */
  public void _createBorder()
  {
    _setBorder(BorderFactory.createBevelBorder(type, highlightOuter, highlightInner, shadowOuter, shadowInner));
  }

  public void _setPropInfo()
  {
    NameRegistry nameRegistry = context.getCodeGen();
    _setPropInfoCommon();

    // Each Class is looked up once and cached in a static field, so classForName runs only on the
    // first use of each cache. The four color entries share one cache.
    Class paramTypes[] =
    {
      (integerClass == null ? (integerClass = classForName(decodeString(""))) : integerClass),
      (colorClass == null ? (colorClass = classForName(decodeString(""))) : colorClass),
      (colorClass == null ? (colorClass = classForName(decodeString(""))) : colorClass),
      (colorClass == null ? (colorClass = classForName(decodeString(""))) : colorClass),
      (colorClass == null ? (colorClass = classForName(decodeString(""))) : colorClass)
    };
    // The values line up with paramTypes by position: index 0 is the type boxed as an Integer so
    // it fits in an Object array, and indexes 1 to 4 are the colors, which may be null.
    Object paramVals[] =
    {
      new Integer(type),
      highlightOuter, highlightInner, shadowOuter, shadowInner
    };

    // The wrapper's own registered name becomes the attribute name. The target label further down
    // is looked up separately, from _target.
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
   * This is the reverse of _createBorder and goes through the setters, so setType logs the
   * incoming type. The cast throws ClassCastException if the border is not a BevelBorder.
   */
  public void _initWrapperFromObj()
  {
    javax.swing.border.BevelBorder _border = (javax.swing.border.BevelBorder) _getBorder();
    setType(_border.getBevelType());
    setHighlightOuter(_border.getHighlightOuterColor());
    setHighlightInner(_border.getHighlightInnerColor());
    setShadowOuter(_border.getShadowOuterColor());
    setShadowInner(_border.getShadowInnerColor());
  }

  // --- Class Helpers ---
  static Class integerClass;
  static Class colorClass;


  // --- Class Helpers ---
  static Class classForName (String className)
    {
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
    
    // The keys repeat every five characters. For example, index 3 uses 0x47 and index 8 gives 8 %
    // 5 = 3, the same key.
    for( int i = 0; i < len; ++i )
      {
      switch( i % 5 )
        {
        case 0:
          chars[i] ^= 0x6d;
          break;

        case 1:
          chars[i] ^= 0x2;
          break;

        case 2:
          chars[i] ^= 0x45;
          break;

        case 3:
          chars[i] ^= 0x47;
          break;

        default:
          chars[i] ^= 0x63;
          break;
        }
      }
    return new String( chars );
    }

}
