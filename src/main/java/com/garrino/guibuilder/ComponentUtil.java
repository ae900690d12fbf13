/*
 * Treats Swing menus (JMenuBar, JPopupMenu, JMenu, JMenuItem, JSeparator) and AWT menus (MenuBar,
 * PopupMenu, Menu, MenuItem) through one Object-typed API for a menu-editing tree. Static
 * predicates classify an object by instanceof tests and walk up to the outermost menu container.
 * Instance methods add, remove, count, index and retype children by branching on the container's
 * type; several of them cast this to TreeNodeAdapter or test for JMenuBarNode and JPopupMenuNode,
 * so they assume the instance is one of those node kinds. Class objects for replacement items are
 * resolved by name on first use and cached in static fields shared by every instance. The editor
 * field, the selected set and the updating flag are per-instance state; updating links
 * replaceComponent to removeComponent.
 */
package com.garrino.guibuilder;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import com.garrino.log.Log;

public class ComponentUtil {

   /**
    * Dialog that reports an element's position and performs replaceItem; it must be set before
    * removeComponent on a JMenu or Menu, markCheckable or markRadio reaches it, or those calls
    * throw NullPointerException.
    */
   MenuTreeDialog editor;
   /**
    * Raw set of the elements currently marked selected, keyed by the menu objects' own equals and
    * hashCode; getSelected hands out this same set, so callers' changes alter the selection
    * directly.
    */
   HashSet selected = new HashSet();
   /**
    * True only while replaceComponent runs; removeComponent reads it so a submenu briefly emptied
    * between removing the old child and adding the new one is not converted into a plain item.
    */
   boolean updating = false;
   
   // Loaded lazily with loadClass function
   static Class popupMenuClass;
   /**
    * Each cache starts null and is filled by the pattern "x == null ? x = loadClass(...) : x", so
    * the name lookup happens once and later calls reuse the stored Class.
    */
   static Class menuItemClass;
   static Class menuClass;
   static Class checkBoxItemClass;
   static Class radioItemClass;
   static Class separatorClass;
   static Class awtMenuClass;
   static Class awtPopupClass;
   static Class componentClass;
   static Class awtMenuItemClass;
   static Class stringClass;
  
   // public
   public static boolean isMenuContainer(Object container) {
      // Submenus (JMenu, Menu) count as containers, so leaf items and separators are the only menu
      // elements that give false.
      boolean result = false;
      if (container instanceof JMenuBar ||
          container instanceof JPopupMenu ||
          container instanceof MenuBar ||
          container instanceof PopupMenu ||
          container instanceof JMenu ||
          container instanceof Menu)
         result = true;
      return result;
   }

   // public
   public static boolean isPopup(Object container) {
      boolean result = false;
      if (container instanceof JPopupMenu ||
          container instanceof PopupMenu) {
         result = true;
      }
      return result;
   }

   // public
   public static boolean isMenuBar(Object container) {
      boolean result = false;
      if (container instanceof JMenuBar ||
          container instanceof MenuBar) {
         result = true;
      }
      return result;
   }

   /**
    * Only the possible roots of a menu tree qualify; unlike isMenuContainer, JMenu and plain Menu
    * give false.
    */
   public static boolean isMenuBarOrPopup(Object container) {
      boolean result = false;
      if (container instanceof JMenuBar ||
          container instanceof JPopupMenu ||
          container instanceof MenuBar ||
          container instanceof PopupMenu) {
         result = true;
      }
      return result;
   }
   
   // public
   public static boolean isRootMenu(Object container) {
      boolean result = false;
      // A bar or popup is a root only when nothing above it is a menu container; a JMenu's own
      // JPopupMenu has that JMenu as invoker, so getTopContainer climbs past it and the result is
      // false, while a popup invoked by a non-menu component returns itself and is a root.
      if (isMenuBarOrPopup(container)) {
         if (getTopContainer(container) == container)
            result = true;
      }
      return result;
   }
   
   public static boolean isStandaloneMenu(Object container) {
      return isRootMenu(container);
   }

   // the key the menu's adapter is registered under
   public static Object getMenuKey(Object element) {
      // getTopContainer gives every element of one tree the same outermost container, so any item
      // maps to its tree's key.
      return getTopContainer(element);
   }

   public static Class getMenuClass(Object element) {
      return element.getClass();
   }

   // true for the classes drawn as components (the Swing menus)
   public static boolean isDrawableClass(Class cls) {
      // Swing menu classes extend Component and give true; AWT MenuComponent subclasses do not, so
      // they give false.
      return Component.class.isAssignableFrom(cls);
   }

   // public
   public static boolean isMenuElement(Object element) {
      boolean result = false;
      // JSeparator is tested on its own because it is not a JMenuItem; containers and both kinds
      // of items also qualify.
      if ((isMenuContainer(element)) ||
          element instanceof JMenuItem ||
          element instanceof MenuItem ||
          element instanceof JSeparator) {
         result = true;
      }
      return result;
   }

   public static boolean isSeparatorLike(Object element) {
      boolean result = false;
      // JSeparator and MenuItemStub always qualify; an AWT MenuItem qualifies only through its
      // label test, so its getLabel must not return null here.
      if (element instanceof JSeparator ||
          element instanceof MenuItemStub ||
          (element instanceof MenuItem && ((MenuItem)element).getLabel().equals(""))) {
         result = true;
      }
      return result;
   }
   
   // public 
   public Icon getIcon2(Object o) {
      // Returns null for AWT items and for any object that is not an AbstractButton.
      Icon icon = null;
      if (o instanceof AbstractButton)
         icon = ((AbstractButton)o).getIcon();
      return icon;
   }
   
   // public
   public boolean isTextTrailing(Object o) {
      // Only RIGHT or TRAILING text positions give true; LEFT, LEADING and CENTER give false, as
      // do AWT items.
      boolean result = false;
      if (o instanceof AbstractButton) {
         int horizontalTextPosition = ((AbstractButton)o).getHorizontalTextPosition();
         if (horizontalTextPosition == SwingConstants.RIGHT || 
             horizontalTextPosition == SwingConstants.TRAILING)
            result = true;
      }
      return result;
   }
   
   // public 
   public String getShortcutText(Object o) {
      String shortcut = null;
      // The Swing or AWT branch is chosen by this node's kind through isSwing, not only by the
      // item's type, so a JMenuItem seen by an AWT node yields null.
      if (this.isSwing() && o instanceof JMenuItem) {
         shortcut = ColorNames.keyStrokeToText(((JMenuItem)o).getAccelerator());
      } else if (!this.isSwing() && o instanceof MenuItem) {
         shortcut = ColorNames.menuShortcutToText(((MenuItem)o).getShortcut());
      }
      // A converted text equal to the decoded constant is reported as null, so callers only need a
      // null check.
      if (shortcut != null && shortcut.equals(decode(""))) shortcut = null;      
      return shortcut;
   }
   
   // public
   public boolean isSubmenu(Object o, BuilderItem item) {
      boolean result = false;
      // PopupMenu is excluded because it extends Menu and would otherwise count as a submenu.
      if (o instanceof JMenu || (o instanceof Menu && !(o instanceof PopupMenu)))
         result = true;
      return result;
   }

   // public
   public boolean isSelected(Object o) {
      return this.selected.contains(o);
   }

   // public
   public void setSelected(Object o, boolean on) {
      if (on)
         this.selected.add(o);
      else 
         this.selected.remove(o);
   }

   // public
   public HashSet getSelected() {
      return this.selected;
   }

   // public
   public Class getItemClass(Object o, int index) {
      // Picks the class for an item from the object's type, testing subclasses before their
      // parents (check box and radio items before JMenuItem, popups before Menu) so the most
      // specific branch wins.
      Class cls = null;
      if (o instanceof JPopupMenu || o instanceof PopupMenu) {
         cls = popupMenuClass == null ? 
             popupMenuClass = loadClass(decode("")) : 
             popupMenuClass;
      } else if (o instanceof JMenu || o instanceof Menu) {
         // For a submenu, index -1 selects the plain item class and any other index selects the
         // menu class; for example index 0 gives menuClass.
         if (index == -1) {
            cls = menuItemClass == null ?
                menuItemClass = loadClass(decode("")) :
                menuItemClass;
         } else {
            cls = menuClass == null ? 
                menuClass = loadClass(decode("")) : 
                menuClass;
         }
      } else if (o instanceof JCheckBoxMenuItem || o instanceof CheckboxMenuItem) {
         cls = checkBoxItemClass == null ? 
             checkBoxItemClass = loadClass(decode("")) :
             checkBoxItemClass;
      } else if (o instanceof JRadioButtonMenuItem) {
         cls = radioItemClass == null ? 
             radioItemClass = loadClass(decode("")) :
             radioItemClass;
      } else if (o instanceof JSeparator || o instanceof MenuItemStub) {
         cls = separatorClass == null ?
             separatorClass = loadClass(decode("")) :
             separatorClass;
      } else if (o instanceof JMenuItem || o instanceof MenuItem) {
         cls = menuItemClass == null ?
             menuItemClass = loadClass(decode("")) :
             menuItemClass;
      } else {
         // Any other object shares the plain item cache with the branch above.
         cls = menuItemClass == null ? 
             menuItemClass = loadClass(decode("")) : 
             menuItemClass;
      }
      return cls;
   }
   
   // public
   public Class getContainerClass() {
      Class cls = null;
      // The cast throws ClassCastException unless this instance is a TreeNodeAdapter; a wrapped
      // object of any other type leaves the result null.
      Object wrapped = ((TreeNodeAdapter)this).getWrapped();
      if (wrapped instanceof JMenuBar || wrapped instanceof JPopupMenu) {
         cls = menuItemClass == null ?
               menuItemClass = loadClass(decode("")) :
               menuItemClass;
      } else if (wrapped instanceof MenuBar || wrapped instanceof PopupMenu) {
         cls = awtMenuClass == null ?
                awtMenuClass = loadClass(decode("")) :
                awtMenuClass;
      }
      return cls;
   }

   // public
   public Class getContainerBarClass() {
      Class cls = null;
      // Same dispatch as getContainerClass, but Swing roots use the menuClass cache and AWT roots
      // use awtPopupClass.
      Object wrapped = ((TreeNodeAdapter)this).getWrapped();
      if (wrapped instanceof JMenuBar || wrapped instanceof JPopupMenu) {
         cls = menuClass == null ?
               menuClass = loadClass(decode("")) :
               menuClass;
      } else if (wrapped instanceof MenuBar || wrapped instanceof PopupMenu) {
         cls = awtPopupClass == null ?
                awtPopupClass = loadClass(decode("")) :
                awtPopupClass;
      }
      return cls;
   }

   // public
   public Class getContainerItemClass() {
      Class cls = null;
      // Every non-Swing wrapped object, including null, falls to the componentClass branch.
      Object wrapped = ((TreeNodeAdapter)this).getWrapped();
      if (wrapped instanceof JMenuBar || wrapped instanceof JPopupMenu) {
         cls = separatorClass == null ?
                separatorClass = loadClass(decode("")) :
                separatorClass;
      } else {
         cls = componentClass == null ?
                componentClass = loadClass(decode("")) :
                componentClass;
      }
      return cls;
   }

   // public
   public static String getTypeName(Object o) {
      // Anything other than the four root types keeps the initial value of s.
      String s = "";
      if (o instanceof JMenuBar)
         s = decode("");
      else if (o instanceof JPopupMenu)
         s = decode("");
      else if (o instanceof MenuBar)
         s = decode("");
      else if (o instanceof PopupMenu) 
         s = decode("");
      return s;
   }
   
   // public
   public void replaceComponent(Object container, Object oldChild, Object newChild, Point mouse) {
      // updating is set first so removeComponent skips its empty-submenu replacement while the old
      // child is out and the new one is not yet in.
      updating = true;
      if (container != null) {
         // The index only confirms that oldChild belongs to container; it is not passed on, and
         // placement is left to TreeNodeAdapter.addComponent with the mouse point.
         int index = indexOfItem(container, oldChild);
         if (index != -1) {
            removeComponent(container, oldChild);
            ((TreeNodeAdapter)this).addComponent(container, newChild, mouse);
         } else {
            Log.logError(decode(""));
         }
      } else Log.logError(decode(""));
      // Selection moves from oldChild to newChild whether or not the swap above took place.
      if (isSelected(oldChild)) {
         selected.remove(oldChild);
         selected.add(newChild);
      }
      updating = false;
   }
   
   // public
   public void removeComponent(Object container, Object child) {
      // A null container means this node's own wrapped root.
      if (container == null) container = ((TreeNodeAdapter)this).getWrapped();
      if (container instanceof JMenuBar)
         ((JMenuBar)container).remove((Component)child);
      else if (container instanceof JMenu) {
         // Casting to JMenuItem picks JMenu.remove(JMenuItem); any other child, such as a
         // JSeparator, goes through remove(Component).
         if (child instanceof JMenuItem)
            ((JMenu)container).remove((JMenuItem)child);
         else
            ((JMenu)container).remove((Component)child);
         // When the editor reports a y other than -1 and, outside replaceComponent, the menu has
         // just lost its last item, the editor replaces the menu with the cached plain item class.
         if (editor.getPosition(container).y != -1 && updating == false && 
             ((TreeNodeAdapter)this).countItems(container) == 0) {
            editor.replaceItem(container, menuItemClass == null ?
                               menuItemClass = loadClass(decode("")) :
                               menuItemClass);
         }
      } else if (container instanceof JPopupMenu)
         ((JPopupMenu)container).remove((Component)child);
      else if (container instanceof MenuBar)
         ((MenuBar)container).remove((MenuComponent)child);
      else if (container instanceof PopupMenu)
         ((PopupMenu)container).remove((MenuComponent)child);
      else if (container instanceof Menu) {
         ((Menu)container).remove((MenuComponent)child);
         // AWT counterpart of the check above, using the awtMenuClass cache; PopupMenu was handled
         // earlier, so a popup never reaches this replacement even though it extends Menu.
         if (editor.getPosition(container).y != -1 && updating == false && ((TreeNodeAdapter)this).countItems(container) == 0) {
            editor.replaceItem(container, awtMenuClass == null ?
                               awtMenuClass = loadClass(decode("")) :
                               awtMenuClass);
         }
      } else Log.logError(decode(""));
   }
   
   // public
   public void detachComponent(Object container, Object child) {
      // Same removal dispatch as removeComponent but with no empty-submenu replacement, so a
      // container left empty stays a container.
      if (container == null) container = ((TreeNodeAdapter)this).getWrapped();
      if (container instanceof JMenuBar)
         ((JMenuBar)container).remove((Component)child);
      else if (container instanceof JMenu) {
         if (child instanceof JMenuItem)
            ((JMenu)container).remove((JMenuItem)child);
         else
            ((JMenu)container).remove((Component)child);
      } else if (container instanceof JPopupMenu)
         ((JPopupMenu)container).remove((Component)child);
      else if (container instanceof MenuBar)
         ((MenuBar)container).remove((MenuComponent)child);
      else if (container instanceof PopupMenu)
         ((PopupMenu)container).remove((MenuComponent)child);
      else if (container instanceof Menu)
         ((Menu)container).remove((MenuComponent)child);
      else Log.logError(decode(""));
   }

   // public
   public boolean toggleEnabled(Object o) {
      // Reads the current state, then writes its inverse; an object that is neither a Component
      // nor a MenuItem reads as false, so true is returned while nothing is changed.
      boolean enabled = !isEnabled2(o);
      if (o instanceof Component)
         ((Component)o).setEnabled(enabled);
      else if (o instanceof MenuItem)
         ((MenuItem)o).setEnabled(enabled);
      return enabled;
   }

   // public
   public boolean isEnabled2(Object o) {
      boolean enabled = false;
      if (o instanceof Component)
         enabled = ((Component)o).isEnabled();
      else if (o instanceof MenuItem) 
         enabled = ((MenuItem)o).isEnabled();
      return enabled;
   }

   // public
   public void markCheckable(Object o) {
      // Works as a toggle: a check box item is replaced by the plain item class and any other item
      // by the check box class; a JRadioButtonMenuItem or JMenu, being a JMenuItem but not a check
      // box, also goes to the check box class.
      Class cls = null;
      if (o instanceof JMenuItem) {
         if (o instanceof JCheckBoxMenuItem) {
            cls = menuItemClass == null ?
               menuItemClass = loadClass(decode("")) :
               menuItemClass;
         } else {
            cls = checkBoxItemClass == null ?
               checkBoxItemClass = loadClass(decode("")) :
               checkBoxItemClass;
         }
      } else if (o instanceof MenuItem) {
         if (o instanceof CheckboxMenuItem) {
            cls = awtMenuClass == null ?
               awtMenuClass = loadClass(decode("")) :
               awtMenuClass;
         } else {
            cls = awtMenuItemClass == null ?
               awtMenuItemClass = loadClass(decode("")) :
               awtMenuItemClass;
         }
      }
      if (cls != null)
         editor.replaceItem(o, cls);
   }
   
   // public 
   public void markRadio(Object o) {
      // Swing-only toggle between radio and plain items; an AWT item only logs a warning, and
      // because cls stays null, replaceItem is not called.
      Class cls = null;
      if (o instanceof JMenuItem) {
         if (o instanceof JRadioButtonMenuItem) {
            cls = menuItemClass == null ?
                    menuItemClass = loadClass(decode("")) :
                    menuItemClass;
         } else {
            cls = radioItemClass == null ?
                    radioItemClass = loadClass(decode("")) :
                    radioItemClass;
         }
      } else if (o instanceof MenuItem) {
         Log.logWarn(decode(""));
      }
      if (cls != null)
         editor.replaceItem(o, cls);
   }
   
   // public 
   public int indexOfItem(Object container, Object o) {
      // Returns -1 when the child is not found; for a JMenu the search compares identity over
      // getMenuComponents, e.g. for [a, separator, b] and child b the loop breaks at i = 2, while
      // an absent child runs i up to 3 and keeps -1.
      Object child = o;
      int index = -1;
      if (container instanceof JMenuBar)
         index = ((JMenuBar)container).getComponentIndex((Component)child);
      else if (container instanceof JMenu) {
         Component[] componentList = ((JMenu)container).getMenuComponents();
         int i;
         for (i = 0; i < componentList.length; i++)
            if (componentList[i] == (Component)child) 
               break;
         if (i < componentList.length) index = i;
      } else if (container instanceof JPopupMenu)
         index = ((JPopupMenu)container).getComponentIndex((Component)child);
      else if (container instanceof MenuBar) {
         // A MenuBar holds only Menus, so the child is cast to Menu; a non-Menu child throws
         // ClassCastException.
         int count = ((MenuBar)container).getMenuCount();
         int i;
         for (i = 0; i < count; i++)
            if (((MenuBar)container).getMenu(i) == (Menu)child)
               break;
         if (i < count) index = i;
      } else if ((container instanceof Menu) || (container instanceof PopupMenu)) {
         int count2 = ((Menu)container).getItemCount();
         int j;
         for (j = 0; j < count2; j++)
            if (((Menu)container).getItem(j) == (MenuItem)child)
               break;
         if (j < count2) index = j;
      } else Log.logError(decode(""));
      return index;
  }

  // public
  public static void invokeStringMethod(Object o, String methodName) {
     // Looks up a public one-String-parameter method whose name comes from a decoded constant and
     // calls it with methodName as the argument value; if that throws, a second decoded name is
     // tried, and any failure of the second attempt lands in the outer catch and is logged.
     try {
        // The parameter type is resolved by name and cached in stringClass like the other classes.
        Class[] paramTypes = { stringClass == null ?
                                stringClass = loadClass(decode("")) :
                                stringClass};
        Class cls = o.getClass();
        Object[] params = {methodName};
        try {
           cls.getMethod(decode(""), paramTypes).invoke(o, params);
        } catch (Exception e1) {
           cls.getMethod(decode(""), paramTypes).invoke(o, params);
           Log.logException(e1);
        }        
     } catch (Exception e) {
        Log.logError(decode(""));
        Log.logException(e);
     }
   }
   
   // public
   public void addComponent(Object container, Object child, Point mouse) {
      // The child must match the container kind, since each branch casts it; for example a
      // JMenuBar child that is not a JMenu throws ClassCastException. PopupMenu is tested before
      // Menu because it extends Menu.
      if (container instanceof JMenuBar)
         ((JMenuBar)container).add((JMenu)child);
      else if (container instanceof JPopupMenu)
         ((JPopupMenu)container).add((JMenuItem)child);
      else if (container instanceof MenuBar)
         ((MenuBar)container).add((Menu)child);
      else if (container instanceof PopupMenu)
         ((PopupMenu)container).add((MenuItem)child);
      else if (container instanceof JMenu)
         ((JMenu)container).add((Component)child);
      else if (container instanceof Menu)
         ((Menu)container).add((MenuItem)child);
   }
   
   // public
   public int getChildCount(Object container) {
      // Non-containers yield 0; JMenu.getItemCount counts every menu component, including
      // separators.
      int count = 0;
      if (container instanceof JMenuBar)
         count = ((JMenuBar)container).getMenuCount();
      else if (container instanceof JPopupMenu)
         count = ((JPopupMenu)container).getComponentCount();
      else if (container instanceof MenuBar)
         count = ((MenuBar)container).getMenuCount();
      else if (container instanceof PopupMenu)
         count = ((PopupMenu)container).getItemCount();
      else if (container instanceof JMenu)
         count = ((JMenu)container).getItemCount();
      else if (container instanceof Menu)
         count = ((Menu)container).getItemCount();
      return count;
   }
   
   // public
   public Object getChild(Object container, int index) {
      // Non-containers yield null; JMenuBar.getMenu also returns null when the component at that
      // index is not a JMenu.
      Object child = null;
      if (container instanceof JMenuBar)
         child = ((JMenuBar)container).getMenu(index);
      else if (container instanceof JPopupMenu)
         child = ((JPopupMenu)container).getComponent(index);
      else if (container instanceof MenuBar)
         child = ((MenuBar)container).getMenu(index);
      else if (container instanceof PopupMenu)
         child = ((PopupMenu)container).getItem(index);
      else if (container instanceof JMenu)
         child = ((JMenu)container).getMenuComponent(index);
      else if (container instanceof Menu)
         child = ((Menu)container).getItem(index);
      return child;
   }

   // public
   public void addItem(Object container, Object item) {
      // A JSeparator is not a JMenuItem, so for Swing containers it is added through the Component
      // overload, and other items through add(JMenuItem).
      if (container instanceof JMenuBar)
         ((JMenuBar)container).add((JMenu)item);
      else if (container instanceof JPopupMenu)
         if (item instanceof JSeparator)
            ((JPopupMenu)container).add((JSeparator)item);
         else
            ((JPopupMenu)container).add((JMenuItem)item);
      else if (container instanceof MenuBar)
         ((MenuBar)container).add((Menu)item);
      else if (container instanceof PopupMenu)
         ((PopupMenu)container).add((MenuItem)item);
      else if (container instanceof JMenu) {
         if (item instanceof JSeparator)
            ((JMenu)container).add((JSeparator)item);
         else
            ((JMenu)container).add((JMenuItem)item);
      }
      else if (container instanceof Menu)
         ((Menu)container).add((MenuItem)item);
   }

   /**
    * Delegates to addItem, so the two names behave the same.
    */
   public void addChild(Object container, Object item) {
      addItem(container, item);
   }

   // public 
   public static Object getParentContainer(Object o) {
      // A JPopupMenu's parent is taken as its invoker, which links a submenu's popup back to its
      // JMenu; a JMenuItem's getParent is the JPopupMenu holding it, so the climb item, popup,
      // invoker JMenu is possible.
      MenuContainer parent = null;
      if (o instanceof JPopupMenu) {
         parent = ((JPopupMenu)o).getInvoker();
      } else if (o instanceof MenuItem) {
         parent = ((MenuItem)o).getParent();
      } else if (o instanceof JMenuItem) {
         parent = ((JMenuItem)o).getParent();
      } else if (o instanceof Component) {
         parent = ((Component)o).getParent();
      }
      return parent;
   }

   // public 
   public static Object getTopContainer(Object container) {
      // Climbs while each parent is a menu container and stops at null or the first non-menu
      // parent; for an item in a JMenu on a JMenuBar the walk is item, popup, JMenu, JMenuBar,
      // then the bar's non-menu parent stops it and the JMenuBar is returned. The starting object
      // is returned even when it is not a menu container.
      Object top = container;
      for (Object parent = getParentContainer(top); parent != null; 
            parent = getParentContainer(parent)) {
         if (isMenuContainer(parent)) {
            top = parent;
         } else break;
      }
      return top;
   }
   
   /**
    * Decided by this node's subclass, not by what it wraps.
    */
   public boolean isSwing() {
      boolean result = false;
      if (this instanceof JMenuBarNode ||
          this instanceof JPopupMenuNode)
         result = true;
      return result;
   }
   
   /**
    * ClassNotFoundException becomes NoClassDefFoundError, an Error, so the catch (Exception)
    * blocks in the callers do not catch it.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   // XOR-decodes an encoded string literal with a rotating five-value key
   private static String decode(String s) {
      // The key depends only on the position modulo 5, e.g. position 7 gives 7 % 5 = 2 and uses
      // the case 2 key; length is unchanged, and because XOR undoes itself, applying the routine
      // twice returns the input.
      char[] chars = s.toCharArray();
      int length = chars.length;
      for (int i = 0; i < length; i++) {
         char c = chars[i];
         int key;
         switch (i % 5) {
            case 0:
               key = 63;
               break;
            case 1:
               key = 17;
               break;
            case 2:
               key = 113;
               break;
            case 3:
               key = 103;
               break;
            default:
               key = 58;
               break;
         }
         chars[i] = (char)(c ^ key);
      }
      return new String(chars);
   }
}
