/*
 * Holds a named reference to an object, made of name, class name, order and flag, plus an optional
 * method signature. The signature is a declaring class name, method name, parameter types and
 * args, which resolveMethod turns back into a reflective Method. ComponentFactory.instantiate
 * replaces instances of this class found among constructor arguments with the components
 * registered under their names.
 */
package com.garrino.guibuilder;

import java.lang.reflect.Method;

import com.garrino.log.Log;

public class MethodReference { // Named object reference with an optional method signature

  public String name;

  public String className;

  public boolean flagged;

  public int order;

  public String methodName;

  public String declaringClassName;

  public Class[] paramTypes;

  public Object[] args;

  /**
   * Clears the declaring class and method name, so resolveMethod returns null for this reference
   * afterwards.
   */
  public void setParams(Class[] pt, Object[] aParamth) {
    declaringClassName = null;
    methodName = null;
    paramTypes = pt;
    args = aParamth;
  }

  public void setTarget(String dcn, String mn, Class[] pt, Object[] aParamth) {
    declaringClassName = dcn;
    methodName = mn;
    paramTypes = pt;
    args = aParamth;
  }

  public void setCreationInfo(String dcn, String mn, Class[] pt, Object[] aParamth) { setTarget(dcn, mn, pt, aParamth); }

  public void addProperty(String dcn, String mn, Class[] pt, Object[] aParamth) { setTarget(dcn, mn, pt, aParamth); }

  /**
   * Stores the method by names and types so it can be resolved again later through resolveMethod.
   */
  public void setMethod(Method m, Object[] aParamth) {
    declaringClassName = m.getDeclaringClass().getName();
    methodName = m.getName();
    paramTypes = m.getParameterTypes();
    args = aParamth;
  }

  /**
   * Returns null, logging the error, when no declaring class is set, the class cannot be loaded or
   * no public method matches methodName and paramTypes.
   */
  public Method resolveMethod() {
    Class c = null;
    if (declaringClassName == null) {
      return null;
    }

    try {
      c = Class.forName(declaringClassName);
    } catch (Exception ex) {
      Log.logException(ex);
      return null;
    }

    Method m = null;
    try {
      m = c.getMethod(methodName, paramTypes);
    } catch (Exception ex) {
      Log.logException(ex);
      return null;
    }
    return m;
  }

  public MethodReference() {
    name = null;
    className = null;
    flagged = false;
    order = 0;
    methodName = null;
    declaringClassName = null;
    paramTypes = null;
    args = null;
  }

  public MethodReference(String refName, Object obj) {
    name = refName;
    className = null;
    flagged = false;
    order = 0;
    methodName = null;
    declaringClassName = null;
    paramTypes = null;
    args = null;

    if (obj != null) {
      className = obj.getClass().getName();
    }
  }

  /**
   * Copies the arrays into new ones, so replacing slots in the copy leaves the source untouched,
   * though the elements themselves are shared.
   */
  public MethodReference(MethodReference m) {
    name = m.name;
    className = m.className;
    flagged = m.flagged;
    order = m.order;
    methodName = m.methodName;
    declaringClassName = m.declaringClassName;

    paramTypes = null;
    if (m.paramTypes != null) {
      int len = m.paramTypes.length;
      paramTypes = new Class[len];
      for (int i = 0; i < len; i++) {
        paramTypes[i] = m.paramTypes[i];
      }
    }

    args = null;
    if (m.args != null) {
      int len = m.args.length;
      args = new Object[len];
      for (int i = 0; i < len; i++) {
        args[i] = m.args[i];
      }
    }
  }

  public MethodReference(String cls, int ord, boolean flag, String refName) {
    className = cls;
    order = ord;
    flagged = flag;
    name = refName;
    methodName = null;
    declaringClassName = null;
    paramTypes = null;
    args = null;
  }

}
