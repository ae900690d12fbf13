/*
 * Wraps a Swing Border assigned to a property of a design-time target object, so the designer can
 * rebuild it, apply it through the bean setter and record a property entry for code generation.
 * Subclasses build the concrete border in _createBorder, record its settings in _setPropInfo and
 * read settings back from an existing border in _initWrapperFromObj. The static factories create
 * wrappers by border kind, and _wrapObj picks a subclass from an existing border's runtime type.
 * _setBorder keeps ComponentLookup mapping the current border to this wrapper, and
 * _updatePropValue runs creation, name registration, the setter call and property recording in
 * that order.
 */
package com.garrino.guibuilder;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

import com.garrino.log.Log;

public abstract class BorderWrapper implements PropWrapper {
  /**
   * The current border: kept in ComponentLookup by _setBorder and passed both to the target's
   * setter and to the property entry.
   */
  protected Border _order;

  protected DesignForm context;

  protected Object _target;

  /**
   * True from construction and cleared only at the end of a complete _updatePropValue, so a failed
   * setter call leaves it set.
   */
  protected boolean _dirty;

  protected String propName;

  protected String _name;

  /**
   * Property entry built by _setPropInfoCommon; null until that has run.
   */
  protected PropertyCommand _indices;

  protected ComponentDefinition _gridBag;

  public BorderWrapper(DesignForm ctx, Object target) {
    super();
    context = ctx;
    _target = target;
    _dirty = true;
    _order = null;
    propName = xorString("");
    _indices = null;
    _gridBag = null;
    _name = null;
  }

  /**
   * Removes the lookup entry for the previous border, if there is one, before registering the new
   * border against this wrapper.
   */
  public void _setBorder(Border border) {
    ComponentLookup lookup = ComponentLookup.getInstance();
    context.getCodeGen();
    if (_order != null) {
      lookup.removePanelEntry(_order);
    }

    _order = border;
    lookup.addPanelEntry(_order, this);
  }

  public Border _getBorder() {
    return _order;
  }

  public static BorderWrapper createEtchedBorder(DesignForm ctx, Object target) {
    return new BorderWrapperEtched(ctx, target);
  }

  public static BorderWrapper createLineBorder(DesignForm ctx, Object target) {
    return new BorderWrapperLine(ctx, target);
  }

  public static BorderWrapper createLoweredBevelBorder(DesignForm ctx, Object target) {
    BorderWrapperBevel bevel = new BorderWrapperBevel(ctx, target);
    // The two bevel factories differ only in the type set here: LOWERED or RAISED.
    bevel.setType(BevelBorder.LOWERED);
    return bevel;
  }

  public static BorderWrapper createRaisedBevelBorder(DesignForm ctx, Object target) {
    BorderWrapperBevel bevel = new BorderWrapperBevel(ctx, target);
    bevel.setType(BevelBorder.RAISED);
    return bevel;
  }

  public static BorderWrapper createTitledBorder(DesignForm ctx, Object target) {
    return new BorderWrapperTitled(ctx, target);
  }

  public static BorderWrapper createMatteBorderColor(DesignForm ctx, Object target) {
    return new BorderWrapperMatteColor(ctx, target);
  }

  public static BorderWrapper createMatteBorderIcon(DesignForm ctx, Object target) {
    return new BorderWrapperMatteIcon(ctx, target);
  }

  public static BorderWrapper createCompoundBorder(DesignForm ctx, Object target) {
    return new BorderWrapperCompound(ctx, target);
  }

  public abstract void _createBorder();

  public abstract void _setPropInfo();

  /**
   * On the first call, while this wrapper is not yet registered, the name comes from an explicit
   * _name or else is suggested from the freshly built border. It is then stored back through
   * _setWrapperName so that later calls reuse it.
   */
  public void _updatePropValue() {
    NameRegistry registry = context.getCodeGen();

    Border previous = null;

    previous = _order;
    // Must run before naming, because suggestName is given the border that _getBorder returns.
    _createBorder();

    String name = null;
    if (!registry.isRegistered(this)) {
      name = _name;
      if (name == null) {
        name = registry.suggestName(_getBorder());
        _setWrapperName(name);
      }

      registry.registerNamed(this, _target, name);
      registry.setKey(this, xorString(""));
    }

    try {
      // Finds the JavaBeans write method for propName on the target's class and calls it with the
      // border. Any failure is logged and returns before _setPropInfo, which leaves _dirty set.
      // This covers an unknown property, a missing setter or a setter that throws.
      PropertyDescriptor descriptor = new PropertyDescriptor(propName, _target.getClass());
      Method m = descriptor.getWriteMethod();
      Object[] values = { _order };
      m.invoke(_target, values);
    } catch (Exception ex) {
      Log.logIfInfo(xorString("") + _target);
      Log.logException(ex);
      return;
    }

    _setPropInfo();
    _dirty = false;
  }

  public PropertyCommand _getPropInfo() {
    return _indices;
  }

  public ComponentDefinition _getAddInfo() {
    return _gridBag;
  }

  public Object _getMdlObj() {
    return _target;
  }

  public Object _getUnwrappedObj() {
    return _order;
  }

  public String _getPropName() {
    return propName;
  }

  public void _setPropName(String name) {
    propName = name;
  }

  public void _setWrapperName(String name) {
    _name = name;
  }

  /**
   * Uses the target's registered name. If the target is itself a PropWrapper, the entry is built
   * for that wrapper's model object instead. The entry takes its order from BuilderDefaults'
   * current index, holds the border as data and holds the model as value.
   */
  public void _setPropInfoCommon() {
    NameRegistry registry = context.getCodeGen();
    registry.getRegisteredName(this);
    String targetName = registry.getRegisteredName(_target);
    Object model = _target;

    if (model instanceof PropWrapper) {
      model = ((PropWrapper) model)._getMdlObj();
    }

    _indices = context.getFormUpdater().buildProperty(model, targetName, propName);
    _indices.attributes.order = BuilderDefaults.getCurrentIndex();
    _indices.attributes.flagged = false;
    _indices.hidden = false;
    _indices.data = _order;
    _indices.value = model;
  }

  /**
   * Empty by default; subclasses may override it to keep extra settings.
   */
  public void _storeAdditionalData(String key, Object[] values) {
  }

  /**
   * Picks the subclass by runtime type, and a MatteBorder goes to the icon wrapper only when it
   * has a tile icon, otherwise to the color wrapper. Unsupported types are logged and give null.
   * The border is set before _initWrapperFromObj so the subclass can read its settings from it.
   */
  public static PropWrapper _wrapObj(DesignForm ctx, Object target, Border border) {
    BorderWrapper wrapper = null;

    if (border instanceof BevelBorder) {
      wrapper = new BorderWrapperBevel(ctx, target);
    } else if (border instanceof CompoundBorder) {
      wrapper = new BorderWrapperCompound(ctx, target);
    } else if (border instanceof EtchedBorder) {
      wrapper = new BorderWrapperEtched(ctx, target);
    } else if (border instanceof LineBorder) {
      wrapper = new BorderWrapperLine(ctx, target);
    } else if (border instanceof MatteBorder) {
      if (((MatteBorder) border).getTileIcon() != null) {
        wrapper = new BorderWrapperMatteIcon(ctx, target);
      } else {
        wrapper = new BorderWrapperMatteColor(ctx, target);
      }
    } else if (border instanceof TitledBorder) {
      wrapper = new BorderWrapperTitled(ctx, target);
    } else {
      Log.logError(xorString("") + border);
      return null;
    }

    wrapper._setBorder(border);
    wrapper._initWrapperFromObj();
    return wrapper;
  }

  protected abstract void _initWrapperFromObj();

  // Decodes an encoded string literal.
  private static String xorString(final String orig) {
    char[] cipher = orig.toCharArray();
    int originalLen = cipher.length;

    // XORs each character with one of five masks chosen by position modulo 5. XOR is its own
    // inverse, so the same routine both encodes and decodes.
    for (int i = 0; i < originalLen; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 0xc;
        break;
      case 1:
        mask = 0x60;
        break;
      case 2:
        mask = 0x31;
        break;
      case 3:
        mask = 0x71;
        break;
      default:
        mask = 0x17;
        break;
      }
      cipher[i] ^= mask;
    }

    return new String(cipher);
  }
}
