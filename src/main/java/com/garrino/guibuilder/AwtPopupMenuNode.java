/*
 * Presents an AWT PopupMenu to the menu tree editor as a single root, root 0, whose children are
 * the popup's items. Any other root index yields -1, an empty label or null, and child index -1
 * addresses the popup itself. addComponent inserts at index pt.y, either into the popup or into a
 * submenu, by temporarily removing and re-adding the items past that index. Dropping onto a plain
 * item asks the editor to replace it with a menu whose class is looked up once and kept in a
 * static field.
 */
package com.garrino.guibuilder;

import java.awt.Menu;
import java.awt.MenuComponent;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.util.Stack;

/**
 * Adapts an AWT PopupMenu and its items to the TreeNodeAdapter interface.
 */
public class AwtPopupMenuNode extends ComponentUtil implements TreeNodeAdapter {
  PopupMenu popupMenu;
  public AwtPopupMenuNode(MenuTreeDialog ed, PopupMenu m) {
    editor=ed;
    popupMenu=m;
  }
  public Object getWrapped() {return popupMenu;}
  public int getWidth() {return 0;}
  public int getChildCount(int ri) {
    int rc=-1;
    // Only root 0 exists; any other value, negatives included, gets -1.
    if (ri == 0) {
      rc=popupMenu.getItemCount();
    }
    return rc;
  }
  public int getRootCount() {
    return 1;
  }
  public String getLabel2(int index, int root) {
    String lbl="";
    if (root == 0) {
      if (index == -1) {
        lbl+=popupMenu.getLabel();
      } else {
        // Goes through getChildCount(0), which here is the popup's item count.
        if (index < getChildCount(0)) {
            MenuItem mbo=popupMenu.getItem(index);
            lbl+=mbo.getLabel();
        }
      }
    }
    return lbl;
  }
  public boolean isHorizontal() {return false;}
  public boolean canCut(BuilderItem bi) {return(true);}
  public boolean canCopy(BuilderItem bi) {return(true);}
  public boolean canPaste(BuilderItem bi) {return(true);}
  public boolean canDelete(BuilderItem bi) {return(true);}
  public boolean canMove(BuilderItem bi) {return(true);}
  public Object getNode(int index, int root) {
    MenuItem node=null;
    if (root == 0) {
      if (index == -1) {
        // PopupMenu extends Menu and therefore MenuItem, which lets the popup itself be returned
        // through the MenuItem variable.
        node=popupMenu;
      } else {
         if (index < popupMenu.getItemCount()) {
          node=popupMenu.getItem(index);
         }
      }
    }
    return(node);
  }
  public boolean isDescendantOf(Object parent, Object cand) {
    boolean rc=false;
    MenuContainer p=((MenuItem)cand).getParent();
    while (p != null) {
      if (p != parent) {
        if ((p instanceof MenuComponent)) {
          p=((MenuComponent)p).getParent();
        } else {
          // A container that is not a MenuComponent, such as the component the popup is attached
          // to, ends the walk; the result is then false unless parent was already met.
          p=null;
        }
      }
      else break;
    }
    if (p == parent) rc=true;
    return rc;
  }
  public Point getDropLocation(Object parent, BuilderItem bi) {
    Point pt = new Point(bi.getAnchor());
    // Because PopupMenu is itself a Menu, the popup root also takes this branch, so anchor (0,2)
    // becomes (1,2); only parents outside Menu and MenuItem move along y.
    if ((parent instanceof Menu) || (parent instanceof MenuItem)) {
       ++pt.x;
    } else {
      ++pt.y;
    }
    return pt;
  }
  /**
 * This method is used to count how many items are in a given node.  For nodes
 * which cannot have children, 0 is returned.
 */
public int countItems(Object parent) {
  int rc=0;
  if (parent instanceof Menu) {
    rc=((Menu)parent).getItemCount();
  }
  return rc;
}
  public String getChildLabel(Object parent, int indexChild) {
     String rc=new String();
     if ((parent instanceof Menu) && (indexChild < ((Menu)parent).getItemCount())) {
       rc+=((Menu)parent).getItem(indexChild).getLabel();
     }
     return rc;
  }
  public Object getChildNode(Object parent, int indexChild) {
    MenuItem c=null;
    if ((parent instanceof Menu) && (indexChild < ((Menu)parent).getItemCount())) {
      c=((Menu)parent).getItem(indexChild);
    }
    return c;
  }
  public void addComponent(Object target, Object component, Point pt) {
    int i=0;
    Object mb=popupMenu;
    Stack tempStack=new Stack();
    Object node=target;
    Object child=component;
    if (target == mb) {
      // insert the item at index pt.y by re-adding the items after it.
      for (i=popupMenu.getItemCount()-1; i >= pt.y; --i) {
        Object c=popupMenu.getItem(i);
        tempStack.push(c);
        popupMenu.remove((MenuItem)c);
      }
      popupMenu.add((MenuItem)component);
      while (!tempStack.isEmpty())
      {
        Object c=tempStack.pop();
        popupMenu.add((MenuItem)c);
      }
    } else if (node instanceof Menu) {
      // insert the item at index pt.y by re-adding the items after it.
      for (i=((Menu)target).getItemCount()-1; i >= pt.y; --i) {
        Object c=((Menu)target).getItem(i);
        tempStack.push(c);
        ((Menu)target).remove((MenuItem)c);
      }
      ((Menu)target).add((MenuItem)component);
      while (!tempStack.isEmpty()) {
        Object c=tempStack.pop();
        ((Menu)target).add((MenuItem)c);
      }
    } else {
      // Replace the target with a menu and add the child to the new menu.
      Object newParent = editor.replaceItem(target,(cachedClass == null ? (cachedClass=loadClass5(AwtPopupMenuNode.unscramble(""))) : cachedClass));
      ((Menu)newParent).add((MenuItem)child);
    }
  }
  /**
   * Lazily set by addComponent and shared by all instances; it stays null if the lookup throws, so
   * the next replacement retries.
   */
  static Class cachedClass;
  static Class loadClass5(String cname) {
    Class rc=null;
    try {
      rc=Class.forName(cname);
    } catch (ClassNotFoundException cnf) {
      // Wraps the checked failure in an Error so addComponent can call this without a throws
      // clause.
      throw new NoClassDefFoundError(cnf.getMessage());
    }
    return rc;
  }
  private static String unscramble(String inStr) {
    // XOR with a repeating five-entry mask indexed by i%5; the same call with the same mask undoes
    // itself.
    char[] chars=inStr.toCharArray();
    char[] mask={(char)0x32,(char)0x48,(char)0x54,0x1A,(char)0x6F};
    for ( int i=0,n=chars.length; i < n; ++i ) {
      chars[i]=(char)(chars[i]^mask[i%5]);
    }
  return(new String(chars));
  }

}
