/*
 * Static helpers for the GUI builder. They cover bean property lookup that appends three extra
 * descriptors for classes derived from a lazily loaded owner class, and reflective access to a
 * container's inner container. They also find a component's index or previous sibling, handle
 * separators in path strings, size internal frames, guard against runaway recursion and decide
 * whether a property key may be edited on a component. Loaded classes and the extra descriptors
 * are cached in static fields on first use, so the methods share that state.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JInternalFrame;

import com.garrino.log.Log;

public class PathResolver {
  /**
   * Holds the three extra descriptors once initPropertyDescriptors has run; null before that.
   */
  static Vector propertyDescriptors = null;
  static zzzzcgBeanInfo beanInfo = new zzzzcgBeanInfo();
  /**
   * Call counter for guardRecursion; nothing in this class decreases it.
   */
  static int depth = 0;
  /**
   * Both class references are filled on first need through loadClass, so a missing class surfaces
   * as NoClassDefFoundError at that point.
   */
  static Class boundaryClass;
  static Class ownerClass;

  /**
   * Each element is cast to String, so a non-String element throws ClassCastException; a null
   * input returns null.
   */
  static String[] toStringArray(final Object[] oa) {
    String[] sa = null;
    if (oa != null) {
      sa = new String[oa.length];
      for (int i = 0; i < sa.length; i++) {
        sa[i] = (String)oa[i];
      }
      return sa;
    }
    return sa;
  }

  /**
   * Collects the introspected descriptors, then additional bean info descriptors from the last
   * entry to the first, then the cached extra descriptors if a walk up the superclass chain meets
   * the owner class before the boundary class. For example, for C extends Owner extends Boundary,
   * the walk checks C, then Owner, and stops with the extras added; for Boundary itself the loop
   * body never runs. An Exception is logged and the descriptors gathered so far are returned.
   */
  static Vector getBeanProperties(Class beanClass) {

    Vector vector = new Vector();
    try {
      if (propertyDescriptors == null) {
        initPropertyDescriptors();
      }
      // Get descriptors for the class
      BeanInfo superBeanInfo = Introspector.getBeanInfo(beanClass);
      if (superBeanInfo != null) {
        vector.addAll(Arrays.asList(superBeanInfo.getPropertyDescriptors()));
      }
      // Get additional descriptors
      BeanInfo[] additionalBeans = superBeanInfo.getAdditionalBeanInfo();
      if (additionalBeans != null) {
        for (int i = additionalBeans.length-1; i >= 0; i--) {
          vector.addAll(Arrays.asList(additionalBeans[i].getPropertyDescriptors()));
        }
      }
      // Now add the extra descriptors only if the bean derives from the owner class
      boolean isEligible = false;
      while (beanClass != (boundaryClass != null ? boundaryClass : (boundaryClass = PathResolver.loadClass(decodeText(""))))) {
        if (beanClass == (ownerClass != null ? ownerClass : (ownerClass = PathResolver.loadClass(decodeText(""))))) {
            isEligible = true;
            break;
        }
        beanClass = beanClass.getSuperclass();
      }

      if (isEligible) {
        vector.addAll(PathResolver.propertyDescriptors);
      }
    }
    catch (Exception ex) {
      Log.logError(decodeText("") + beanClass.getName());
      Log.logException(ex);
    }
    return vector;
  }

  // Convenience
  static com.garrino.guibuilder.zzzzcgBeanInfo getBeanInfo() {
    return PathResolver.beanInfo;
  }

  /**
   * Builds the three descriptors once, against the owner class. If a constructor throws, the error
   * is logged and the Vector keeps only the descriptors added before it; because the field is no
   * longer null, later calls do not retry.
   */
  static void initPropertyDescriptors() {
    if (propertyDescriptors == null) {
      propertyDescriptors = new Vector(3);
      try {
        java.beans.PropertyDescriptor p;
        p = new PropertyDescriptor(decodeText(""),
                                   ownerClass != null ? ownerClass : (ownerClass = PathResolver.loadClass(decodeText(""))));
        propertyDescriptors.addElement(p);
        p = new PropertyDescriptor(decodeText(""),
                                   ownerClass != null ? ownerClass : (ownerClass = PathResolver.loadClass(decodeText(""))));
        propertyDescriptors.addElement(p);
        p = new PropertyDescriptor(decodeText(""),
                                   ownerClass != null ? ownerClass : (ownerClass = PathResolver.loadClass(decodeText(""))));
        propertyDescriptors.addElement(p);
      }
      catch (Exception ex) {
        Log.logError(decodeText(""));
        Log.logException(ex);
      }
    }
  }

  // Convenience
  public static Container getInnerContainer(final Container container) {
    // Looks up a public no-argument method by name on the container's runtime class and invokes
    // it. getMethod throws rather than returning null when the method is absent, so that case and
    // any invocation failure are logged and null is returned.
    Container inner = null;
    Class clazz = container.getClass();
    Method method = null;
    Class[] argTypes = new Class[0];
    Object[] args = new Object[0];
    try {
      method = clazz.getMethod(decodeText(""), argTypes);
      if (method != null) {
        inner = (Container)method.invoke(container, args);
      }
    }
    catch (Exception ex) {
      Log.logIfInfo(decodeText(""));
      Log.logException(ex);
    }
    return inner;
  }

  /**
   * Scans the specified container looking for the given component.
   *
   * @param container The container hosting the component
   *
   * @param component The component whose index is to be located
   *
   * @return the index of the component, or -1 if the component is not
   * hosted by the container
   */
  public static int indexOfComponent(final Container container, final Component component) {
    int index = -1;
    // A null container yields -1 without scanning.
    if (container != null) {
      int count = container.getComponentCount();
      for (int i = 0; i < count; i++) {
        // Matching is by identity, so an equal but distinct component is not found.
        if (container.getComponent(i) == component) {
          index = i;
          break;
        }
      }
    }
    return index;
  }

  // Convenience
  public static Component getPreviousSibling(final Object component) {
    // Null is returned for a non-component, for a component without a parent, and for the first
    // child, since only an index above 0 has a predecessor.
    Component sibling = null;
    if (component instanceof Component) {
      // get previous sibling within the parent container
      //
      Container parent = ((Component)component).getParent();
      if (parent != null) {
        int aIndex = PathResolver.indexOfComponent(parent, (Component)component);
        if (aIndex > 0) {
          sibling = parent.getComponent(aIndex - 1);
        }
      }
    }
    return sibling;
  }

  static String ensureTrailingSeparator(final String path) {
    // An empty path stays empty rather than becoming a bare separator; with '/' as separator, "a"
    // becomes "a/" and "a/" is returned as is.
    if (path.length() == 0) {
      return path;
    }
    if (path.charAt(path.length() - 1) == File.separatorChar) {
      return path;
    }
    // append the trailing slash
    //
    return path.concat(File.separator);
  }

  static String removeTrailingSeparator(final String path) {

    // Only one trailing separator is removed, and a path that is just the separator is kept, so
    // the root is not reduced to an empty string; "a//" becomes "a/".
    if (path == null || path.length() == 0) {
      return path;
    }

    if (path.equals(java.io.File.separator)) {
      return path;
    }

    if (path.endsWith(java.io.File.separator)) {
      return path.substring(0, path.length() - 1);
    }


    return path;
  }

  static String joinPath(final String left, final String right) {
    // Because an empty left side stays empty, joining "" with "b" gives "b" rather than "/b".
    return ensureTrailingSeparator(left).concat(right);
  }

  static String getParentPath(final String path) {
    // The result keeps its trailing separator, so "a/b/c" gives "a/b/"; a path with no separator
    // is returned whole rather than as an empty parent.
    int slashPos = path.lastIndexOf(File.separatorChar);
    if (slashPos < 0) {
      return path;
    }
    else {
      return path.substring(0, slashPos + 1);
    }
  }

  /**
   * Treats x and y as the wanted content size and adds the frame's current decoration overhead:
   * outer size minus content pane size plus insets, plus a 10-pixel margin, on each axis. For a
   * 300x200 frame with a 290x170 content pane and all insets 5, widthDiff is 20 and heightDiff is
   * 40, so a request of 100x50 becomes 130x100. The result is set as both size and preferred size.
   */
  static void setFrameSize(final JInternalFrame frame, final int x, final int y) {
    DesignForm.getByFrame(frame);
    Dimension insideSize = new Dimension(x, y);
    Rectangle frameSize = frame.getBounds();
    Rectangle contentSize = frame.getContentPane().getBounds();
    Insets insets = frame.getInsets();
    int heightDiff = frameSize.height - contentSize.height + insets.top + insets.bottom;
    int widthDiff = frameSize.width - contentSize.width + insets.left + insets.right;
    insideSize.width += widthDiff + 10;
    insideSize.height += heightDiff + 10;
    frame.setSize(insideSize);
    frame.setPreferredSize(insideSize);
  }

  // Convenience
  static void guardRecursion(final int max) {
    Log.logIfInfo(decodeText("") + depth);
    // The old value is compared before the increment, so with depth starting at 0 the exit happens
    // on call max+2. The process then sleeps 25 seconds and terminates with status 1.
    if (depth++ > max) {
      // guard against runaway recursion
      //
      Exception ex = new Exception(decodeText(""));
      Log.logException(ex);
      try {
        // Give the log time to complete before exiting
        Thread.sleep(25000);
      }
      catch (Exception ex2) {
        Log.logException(ex);
      }
      System.exit(1);
    }
  }

  // Convenience
  static boolean isEligible(final DesignForm builder, final Object component, final String key, final Object value) {
    boolean eligible = true;
    Container container = builder.getFormContainer();
    if (component != PathResolver.getInnerContainer(container)) {
      LayoutManager manager = null;
      if (component instanceof Component) {
        if (component == container) {
          // manager == null
        }
        else if (((Component)component).getParent() != null) {
          manager = (((Component)component).getParent()).getLayout();
        }
      }
      // The first key is allowed only on the form container, and the second only where there is no
      // parent layout manager and not on the form container. The third needs a parent layout
      // manager, a mode other than 3 or 4, and the code generator reporting the property on the
      // component.
      if (key.equals(decodeText("")) && component != builder.getFormContainer()) {
        eligible = false;
      }
      else if (key.equals(decodeText("")) && (manager != null || component == builder.getFormContainer())) {
        eligible = false;
      }
      else if (key.equals(decodeText(""))) {
        int mode = ComponentModel.getMode();
        if (manager == null || (mode == 3
            || mode == 4) || !builder.getCodeGen().hasProperty(component, decodeText(""))) {
          eligible = false;
        }
      }
    }
    Log.logIfWarn(decodeText("") + eligible);
    return eligible;
  }

  /**
   * ClassNotFoundException is rethrown as NoClassDefFoundError, which needs no throws clause;
   * since it is an Error, the catch (Exception) blocks in this class do not catch it.
   */
  static Class loadClass(final String classname) {
    Class clazz = null;
    try {
      clazz = Class.forName(classname);
    }
    catch (ClassNotFoundException nfex) {
      throw new NoClassDefFoundError(nfex.getMessage());
    }
    return clazz;
  }

  /**
   * Same XOR transform as in the other edits, with its own five masks cycling by index modulo 5;
   * applying it twice returns the input.
   */
  private static String decodeText(String s) {
    char[] chars = s.toCharArray();
    int count = chars.length;
    for (int i = 0; i < count; i++) {
      char c = chars[i];
      int mask = 0;
      switch(i%5) {
        case 0:
          mask = 15;
          break;
        case 1:
          mask = 35;
          break;
        case 2:
          mask = 111;
          break;
        case 3:
          mask = 15;
          break;
        default:
          mask = 43;
          break;
      }
      chars[i] = (char)(c^mask);
    }
    return new String(chars);
  }
}
