/*
 * Creates components for the designer and tracks the rectangle dragged out for the new component.
 * A component comes from a target class's constructor, either the default one or one matching
 * paramTypes with args, or from a static factory method. reset starts a drag at a point and
 * remembers the previous bounds. selectWithin resizes by mouse deltas and flips direction when the
 * drag crosses its anchor, and getEffectiveBounds falls back to the last size after a plain click.
 * setTargetClass clears creation settings when the class changes, so the other setters must be
 * called after it.
 */
package com.garrino.guibuilder;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import com.garrino.log.Log;

public class ComponentFactory implements Resizable {
  // This is a quick and easy way of allowing non-default
  // constuctors and provides mechanism for adding resizing
  Class targetClass;

  Method factoryMethod;

  Class[] paramTypes;

  Object[] args;

  int variant = 0;

  Rectangle bounds;

  Rectangle savedBounds;

  boolean flipY;

  boolean flipX;

  /**
   * Class compared against a single parameter type in buildArgs, loaded on first use and cached
   * afterwards.
   */
  static Class dimensionClass;

  public ComponentFactory() {
    targetClass = null;
    bounds = new Rectangle();
    savedBounds = new Rectangle();
    flipX = false;
    flipY = false;
  }

  /**
   * Saves the old bounds before zeroing the size, so getEffectiveBounds can reuse that size.
   * Clearing the flips makes the next drag start growing right and down.
   */
  public void reset(Point point) {
    savedBounds.setBounds(bounds);
    bounds.setLocation(point);
    bounds.width = 0;
    bounds.height = 0;
    flipX = false;
    flipY = false;
  }

  public Rectangle getBounds() {
    return bounds;
  }

  /**
   * Applies only when the new size is 0x0 and the saved size is not. For example, with a saved
   * size of 120x40 and a click at (10,10), the result is (10,10,120,40). It changes bounds in
   * place.
   */
  public Rectangle getEffectiveBounds() {
    if (bounds.width == 0 && bounds.height == 0 && (savedBounds.width > 0 || savedBounds.height > 0)) {
      bounds.width = savedBounds.width;
      bounds.height = savedBounds.height;
    }

    return bounds;
  }

  public void setBounds(Rectangle rect) {
    bounds.setBounds(rect);
  }

  /**
   * Settings are reset only for a different class; the same class keeps its factory method,
   * parameters, args and saved size.
   */
  public void setTargetClass(Class c) {
    if (c != targetClass) {
      savedBounds.width = 0;
      savedBounds.height = 0;
      factoryMethod = null;
      paramTypes = null;
      args = null;
    }
    targetClass = c;
  }

  public void setFactoryMethod(Method m) {
    factoryMethod = m;
  }

  public Method getFactoryMethod() {
    return factoryMethod;
  }

  public void setParamTypes(Class[] types) {
    paramTypes = types;
  }

  public void setVariant(int value) {
    variant = value;
  }

  public Class[] getParamTypes() {
    return paramTypes;
  }

  public void setArgs(Object[] values) {
    args = values;
  }

  /**
   * Returns null when neither a class nor a factory method is set. Without a factory method it
   * uses the default constructor when paramTypes is null, otherwise instantiate. With a factory
   * method it invokes it statically (null receiver) with buildArgs. Every failure is logged and
   * results in null.
   */
  public Object create(DesignForm context) {
    Object ret = null;

    if (targetClass == null && factoryMethod == null) {
      return null;
    }

    if (factoryMethod == null) {
      try {
        if (paramTypes == null) {
          ret = targetClass.newInstance();
        } else {
          ret = ComponentFactory.instantiate(context, targetClass, paramTypes, args);
        }
        Log.logIfInfo(xorString("") + targetClass.getName());
      } catch (java.lang.InstantiationException e) {
        Log.logError(xorString("") + targetClass.getName());
        Log.logException(e);
        ret = null;
      } catch (java.lang.IllegalAccessException e) {
        Log.logError(xorString("") + targetClass.getName());
        Log.logException(e);
        ret = null;
      } catch (java.lang.NoSuchMethodException e) {
        Log.logIfInfo(xorString("") + args);
        Log.logException(e);
        ret = null;
      } catch (InvocationTargetException e) {
        Log.logIfInfo(xorString("") + targetClass + " " + args);
        Log.logException(e);
        ret = null;
      }
    } else {
      try {
        Object[] allArgs = buildArgs();
        ret = factoryMethod.invoke(null, allArgs);
      } catch (Exception e) {
        Log.logError(xorString("") + e);
        Log.logException(e);
      }
    }
    return ret;
  }

  /**
   * Each MethodReference in values is replaced, in the caller's own array, by the component
   * registered under its name. Unresolved names are logged and left as null. getConstructor finds
   * public constructors only.
   */
  public static Object instantiate(DesignForm context, Class c, Class[] types, Object[] values) throws
      java.lang.InstantiationException,
      java.lang.IllegalAccessException,
      java.lang.NoSuchMethodException,
      InvocationTargetException {
    Object ret = null;
    Constructor constructor = c.getConstructor(types);
    NameRegistry registry = context.getCodeGen();

    // Replace named references with the registered components
    for (int i = 0; i < values.length; i++) {
      if (values[i] instanceof MethodReference) {
        String name = ((MethodReference) values[i]).name;
        values[i] = registry.getComponent(name);
        if (values[i] == null) {
          Log.logError(xorString("") + name);
        }
      }
    }

    ret = constructor.newInstance(values);

    return ret;
  }

  /**
   * Pending args are returned once and then cleared, so later calls derive their arguments from
   * bounds. Otherwise paramTypes must be set. With one parameter, the cached class gets a size
   * built from the bounds' width and height, and an int parameter gets the height when the factory
   * method's name matches a fixed string, otherwise the width. Any other parameter list yields
   * null.
   */
  public Object[] buildArgs() {
    Object[] result = null;

    if (args != null) {
      result = args;
      args = null;
      return result;
    }

    // A single null type marks a no-argument factory, and Method.invoke accepts null args for a
    // method without parameters.
    if (paramTypes.length == 1 && paramTypes[0] == null) {
      return result;
    }

    if (paramTypes.length == 1) {
      result = new Object[1];
      if (paramTypes[0] == (dimensionClass == null ? (dimensionClass = ComponentFactory.loadClass(xorString(""))) : dimensionClass)) {
        Rectangle rect = getBounds();
        result[0] = new Dimension(rect.width, rect.height);
      } else if (paramTypes[0] == Integer.TYPE) {
        if (factoryMethod.getName().equals(xorString(""))) {
          result[0] = new Integer(getBounds().height);
        } else {
          result[0] = new Integer(getBounds().width);
        }
      }
    }

    return result;
  }

  /**
   * deltas holds the x and y Integers at positions 0 and 1. Example: r=(50,50,20,20) with flipX
   * false and an x delta of -30 gives width -10. That flips flipX, makes the width 10 and moves x
   * to 40, so the box now spans 40..50, left of the anchor.
   */
  public void selectWithin(Vector deltas, Rectangle r) {
    int xdist = ((Integer) deltas.elementAt(0)).intValue();
    int ydist = ((Integer) deltas.elementAt(1)).intValue();

    if (flipX == true) {
      r.x += xdist;
      r.width -= xdist;
      // Clamps the rectangle at the left edge while it grows leftwards.
      if (r.x < 0) {
        r.x = 0;
      }
    } else {
      r.width += xdist;
    }

    if (flipY == true) {
      r.y += ydist;
      r.height -= ydist;
      if (r.y < 0) {
        r.y = 0;
      }
    } else {
      r.height += ydist;
    }

    if (r.width < 0) {
      flipX = !flipX;
      r.width *= -1;
      if (r.x >= r.width) {
        r.x -= r.width;
      } else {
        r.x = 0;
      }
    }

    if (r.height < 0) {
      flipY = !flipY;
      r.height *= -1;
      if (r.y >= r.height) {
        r.y -= r.height;
      } else {
        r.y = 0;
      }
    }
  }

  /**
   * Turns ClassNotFoundException into the unchecked NoClassDefFoundError.
   */
  static Class loadClass(final String n) {
    Class res;
    try {
      res = Class.forName(n);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return res;
  }

  // Decodes an encoded string literal.
  private static String xorString(final String orig) {
    char[] cipher = orig.toCharArray();
    int originalLen = cipher.length;

    for (int i = 0; i < originalLen; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 0x3f;
        break;
      case 1:
        mask = 0x60;
        break;
      case 2:
        mask = 0x47;
        break;
      case 3:
        mask = 0x5e;
        break;
      default:
        mask = 0x3f;
        break;
      }
      cipher[i] ^= mask;
    }

    return new String(cipher);
  }
}
