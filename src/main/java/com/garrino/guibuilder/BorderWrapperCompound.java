/*
 * Wraps a Swing compound border made of an outside and an inside border, both kept as editable
 * properties. _createBorder combines the two fields through BorderFactory, and _initWrapperFromObj
 * copies them back from an existing CompoundBorder. _setPropInfo records the nested borders as
 * MethodReference objects, not as the border objects themselves. Each reference carries the
 * registered name of the object that ComponentLookup resolves for that border, so the recorded
 * creation call points at other registered components.
 */
package com.garrino.guibuilder;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class BorderWrapperCompound extends BorderWrapper {
  public BorderWrapperCompound(DesignForm editorContext_in, Object object)
  {
    super(editorContext_in, object);
  }

  /**
   * Both nested borders start as null.
   */
  protected javax.swing.border.Border insideBorder = null;

  public Border getInsideBorder()
  {
    return insideBorder;
  }

  public void setInsideBorder(Border border)
  {
    insideBorder = border;
  }

  protected javax.swing.border.Border outsideBorder = null;

  public Border getOutsideBorder()
  {
    return outsideBorder;
  }

  public void setOutsideBorder(Border border)
  {
    outsideBorder = border;
  }

  public void _createBorder()
  {
    // The outside border is passed first and the inside border second, the reverse of the field
    // order. The arrays in _setPropInfo keep the same outside-then-inside order.
    _setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
  }

  public void _setPropInfo()
  {
    NameRegistry nameRegistry = context.getCodeGen();
    _setPropInfoCommon();
    {
      // Refer to the outside and inside borders by their registered names
      Object _obj = ComponentLookup.getInstance().resolveSource(outsideBorder);
      String refName = nameRegistry.getRegisteredName(_obj);
      // Both references take the current index and enabled flag from BuilderDefaults at the moment
      // _setPropInfo runs.
      MethodReference outsideBorderRef = new MethodReference(decodeString(""), BuilderDefaults.getCurrentIndex(),
                                                       BuilderDefaults.isEnabledFlag(), refName);

      _obj = ComponentLookup.getInstance().resolveSource(insideBorder);
      refName = nameRegistry.getRegisteredName(_obj);
      MethodReference insideBorderRef = new MethodReference(decodeString(""), BuilderDefaults.getCurrentIndex(),
                                                      BuilderDefaults.isEnabledFlag(), refName);

      // Both entries share the single cached borderClass. The matching values are MethodReference
      // objects, not Border instances.
      Class paramTypes[] =
      {
        (borderClass == null ? (borderClass = classForName(decodeString(""))) : borderClass),
                (borderClass == null ? (borderClass = classForName(decodeString(""))) : borderClass), };
      Object paramVals[] =
      {
        outsideBorderRef, insideBorderRef, };

      // refName is reused, this time holding the wrapper's own registered name.
      refName = nameRegistry.getRegisteredName(this);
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
   * Stores the border's own nested borders, not new ones. The cast throws ClassCastException if
   * _getBorder returns any other border kind.
   */
  public void _initWrapperFromObj()
  {
    javax.swing.border.CompoundBorder _border = (javax.swing.border.CompoundBorder) _getBorder();
    setInsideBorder(_border.getInsideBorder());
    setOutsideBorder(_border.getOutsideBorder());
  }

  // --- Class Helpers ---
  static Class borderClass;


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
    
    // Index 4 falls to the default key 0x58, and index 5 wraps back to case 0 with 0x71.
    for( int i = 0; i < len; ++i )
      {
      switch( i % 5 )
        {
        case 0:
          chars[i] ^= 0x71;
          break;

        case 1:
          chars[i] ^= 0x39;
          break;

        case 2:
          chars[i] ^= 0x67;
          break;

        case 3:
          chars[i] ^= 0x29;
          break;

        default:
          chars[i] ^= 0x58;
          break;
        }
      }
    return new String( chars );
    }
}
