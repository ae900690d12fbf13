/*
 * Exposes an AWT menu bar to the menu tree editor as a set of roots, one per Menu on the bar, each
 * with that menu's MenuItems as its children. Index arguments address a menu by its root position
 * and an item by its position inside that menu, with -1 standing for the menu itself. Out-of-range
 * indexes yield -1, an empty label or null instead of an item. addComponent edits the live bar by
 * removing the tail, adding the new piece and re-adding the tail, and falls back to the editor's
 * replaceItem when the drop target is a plain item.
 */
package com.garrino.guibuilder;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.Point;
import java.util.Stack;

import com.garrino.log.Log;

/**
 * Adapts an AWT MenuBar and its menus to the TreeNodeAdapter interface.
 */
public class AwtMenuBarNode extends ComponentUtil implements TreeNodeAdapter {
  /**
   * The bar being edited; every query reads it live, so counts and labels reflect earlier
   * addComponent calls.
   */
  MenuBar menuBar;
  public AwtMenuBarNode(MenuTreeDialog ed, MenuBar m) {
    editor=ed;
    menuBar=m;
  }
  public Object getWrapped() {return menuBar;}

  /**
   * Fixed at 0; no size is read from the AWT bar.
   */
  public int getWidth() {return 0;}
  /**
   * Returns the number of items in the menu at the given root index,
   * or -1 if there is no menu at that index.
   */
  public int getChildCount(int ri) {
    int rc=-1;
    if (ri < menuBar.getMenuCount()) {
      rc=menuBar.getMenu(ri).getItemCount();
    }
    return rc;
  }
  public int getRootCount() {return menuBar.getMenuCount();}
  public String getLabel2(int index, int root) {
    String lbl="";
    if (root < getRootCount()) {
      Menu myMenu=menuBar.getMenu(root);
      // Index -1 selects the menu's own label rather than an item, e.g. getLabel2(-1, 0) gives the
      // first menu's label.
      if (index == -1) {
        lbl+=myMenu.getLabel();
      } else {
         if (index < myMenu.getItemCount()) {
          MenuItem mbo=myMenu.getItem(index);
          lbl+=mbo.getLabel();
         }
      }
    }
    return lbl;
  }
  public boolean canPaste(BuilderItem bi) {return(true);}
  public boolean canDelete(BuilderItem bi) {return(true);}
  public boolean isHorizontal() {return true;}
  public boolean canCut(BuilderItem bi) {return(true);}
  public boolean canMove(BuilderItem bi) {return(true);}
  public boolean canCopy(BuilderItem bi) {return(true);}
  /**
   * Returns the Menu itself for index -1, one of its items otherwise, or null when either index is
   * past the end; a Menu fits the MenuItem variable because AWT Menu extends MenuItem.
   */
  public Object getNode(int index, int root) {
    MenuItem mite=null;
    if (root < menuBar.getMenuCount()) {
      Menu myMenu=menuBar.getMenu(root);
      if (index == -1) {
        mite=myMenu;
      } else {
        if (index < myMenu.getItemCount()) {
          mite=myMenu.getItem(index);
        }
      }
    }
    return mite;
  }
  public boolean isDescendantOf(Object parent, Object cand) {
    boolean rc=false;
    // cand must be a MenuItem or the cast throws; the walk starts at its parent, so an item is
    // never reported as its own descendant.
    MenuContainer p=((MenuItem)cand).getParent();
    while (p != null) {
      if (p != parent) {
        if ((p instanceof MenuComponent)) {
          p=((MenuComponent)p).getParent();
        } else {
          // A container that is not a MenuComponent, such as the Frame holding the bar, has no
          // menu parent to follow, so the walk ends here.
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
    // A menu sitting directly on the bar takes drops below its anchor, e.g. (2,3) becomes (2,4);
    // any other parent moves the drop one step along x.
    if ((parent instanceof Menu) && (((Menu)parent).getParent() instanceof MenuBar)) {
       ++pt.y;
    } else {
      ++pt.x;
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
    Object mb=menuBar;
    Stack tempStack=new Stack();
    Object node=target;
    Object child=component;
    if (target == mb) {
      if (component instanceof Menu) {
        // insert the menu at index pt.x by re-adding the menus after it.
        for (i=menuBar.getMenuCount()-1; i >= pt.x; --i) {
          Object c=menuBar.getMenu(i);
          tempStack.push(c);
          menuBar.remove((Menu)c);
        }
        menuBar.add((Menu)component);
        while (!tempStack.isEmpty()) {
          Object c=tempStack.pop();
          menuBar.add((Menu)c);
        }
      } else {
        // A component that is not a Menu, dropped on the bar, is only logged and never added.
        Log.logError(AwtMenuBarNode.unscramble(""));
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
      Object newParent = editor.replaceItem(target,(cachedClass == null ? (cachedClass=loadClass4(AwtMenuBarNode.unscramble(""))) : cachedClass));
      ((Menu)newParent).add((MenuItem)child);
    }
  }
  /**
   * Shared by all instances and set on the first replacement; if the lookup throws it stays null
   * and the next replacement retries.
   */
  static Class cachedClass;
  static Class loadClass4(String cname) {
    Class rc=null;
    try {
      rc=Class.forName(cname);
    } catch (ClassNotFoundException cnf) {
      // Turns the checked lookup failure into an unchecked Error so addComponent needs no throws
      // clause.
      throw new NoClassDefFoundError(cnf.getMessage());
    }
    return rc;
  }
  private static String unscramble(String inStr) {
    // Each character is XORed with mask[i%5]; running it again with the same mask restores the
    // input.
    char[] chars=inStr.toCharArray();
    char[] mask={(char)0x77,(char)0x79,(char)0x7A,0x4A,(char)0x22};
    for ( int i=0,n=chars.length; i < n; ++i ) {
      chars[i]=(char)(chars[i]^mask[i%5]);
    }
  return(new String(chars));
  }
}
