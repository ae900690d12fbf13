/*
 * Wraps a Swing matte border tiled with an icon, with four edge widths and the icon as properties.
 * The wrapper builds the live border from these fields and reads them back from a MatteBorder's
 * tile icon and insets. In _setPropInfo the icon is recorded not as a value but as a
 * MethodReference to its registered name. When no icon is set, that last value stays null.
 */
package com.garrino.guibuilder;

import javax.swing.BorderFactory;
import javax.swing.Icon;

import com.garrino.log.Log;

public class BorderWrapperMatteIcon extends BorderWrapper
{
  public BorderWrapperMatteIcon(DesignForm editorContext_in, Object object)
  {
    super(editorContext_in, object);
  }

  /**
   * Each edge width defaults to 1 and is not validated. The order used throughout is top, left,
   * bottom, right.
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
   * The icon starts as null and is passed to createMatteBorder unchanged.
   */
  protected javax.swing.Icon icon = null;

  public Icon getIcon()
  {
    return icon;
  }

  public void setIcon(Icon icon_in)
  {
    icon = icon_in;
  }

  public void _createBorder()
  {
    _setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, icon));
  }

  public void _setPropInfo()
  {
    NameRegistry nameRegistry = context.getCodeGen();
    _setPropInfoCommon();

    {
      // Stays null when no icon is set, so the last parameter value is null while its type is
      // still the MethodReference class.
      MethodReference iconBufRef = null;

      // Check icon is in Refernce Registry
      if (icon != null)
      {
        // If the icon has no registered name, a warning is logged, but the reference is still
        // built, carrying a null name.
        String compName = nameRegistry.getRegisteredName(icon);
        if (compName == null)
        {
          Log.logWarn(decodeString(""));
        }

        iconBufRef = new MethodReference(decodeString(""), BuilderDefaults.getCurrentIndex(),
                                         BuilderDefaults.isEnabledFlag(), compName);
        // This reference has flagged set to false explicitly. The compound wrapper's references do
        // not set this field.
        iconBufRef.flagged = false;
      }

      // The last type is the MethodReference class, not Icon, because the icon is recorded as a
      // reference. The four Integer entries share one cached Class.
      Class paramTypes[] =
      {
        (integerClass == null ? (integerClass = classForName(decodeString(""))) : integerClass),
                (integerClass == null ? (integerClass = classForName(decodeString(""))) : integerClass),
                (integerClass == null ? (integerClass = classForName(decodeString(""))) : integerClass),
                (integerClass == null ? (integerClass = classForName(decodeString(""))) : integerClass),
        (methodReferenceClass == null ? (methodReferenceClass = classForName(decodeString(""))) : methodReferenceClass)
      };
      // The widths are boxed in top, left, bottom, right order, and the icon reference, possibly
      // null, comes last.
      Object paramVals[] =
      {
        new Integer(top),
        new Integer(left),
        new Integer(bottom),
        new Integer(right),
        iconBufRef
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
  }

  /**
   * The cast fails unless the border is a MatteBorder. The tile icon may be null for a
   * color-painted matte border.
   */
  public void _initWrapperFromObj()
  {
    javax.swing.border.MatteBorder _border = (javax.swing.border.MatteBorder) _getBorder();
    setIcon(_border.getTileIcon());

    // The four edge widths are copied one by one from the border's insets.
    java.awt.Insets buf = _border.getBorderInsets();
    setTop(buf.top);
    setLeft(buf.left);
    setBottom(buf.bottom);
    setRight(buf.right);
  }

  // --- Class Helpers ---
  static Class integerClass;
  /**
   * Both caches start as null, are filled on first use and are shared by all instances.
   */
  static Class methodReferenceClass;


  // --- Class Helpers ---
  static Class classForName (String className)
    {
    // The checked exception becomes NoClassDefFoundError, so the array initializers need no
    // exception handling.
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
    
    // For example, index 9 gives 9 % 5 = 4, so it takes the default key 0x5.
    for( int i = 0; i < len; ++i )
      {
      switch( i % 5 )
        {
        case 0:
          chars[i] ^= 0x4d;
          break;

        case 1:
          chars[i] ^= 0x13;
          break;

        case 2:
          chars[i] ^= 0x48;
          break;

        case 3:
          chars[i] ^= 0x8;
          break;

        default:
          chars[i] ^= 0x5;
          break;
        }
      }
    return new String( chars );
    }
}
