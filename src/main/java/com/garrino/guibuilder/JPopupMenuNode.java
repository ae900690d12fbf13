/*
 * Presents a Swing JPopupMenu to the menu tree editor as a single root, root 0, whose children are
 * all of the popup's components, separators included, with index -1 meaning the popup itself.
 * Labels come from JMenuItem text, so separators and other non-item components show empty labels.
 * addComponent inserts into the popup at pt.y by removing and rebuilding its tail, and inserts
 * into a JMenu by index. For any other target it asks the editor to swap that target for a menu
 * whose class is cached in a static field after the first lookup.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.util.Stack;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Adapts a JPopupMenu and its items to the TreeNodeAdapter interface.
 */
public class JPopupMenuNode extends ComponentUtil implements TreeNodeAdapter {
  JPopupMenu popupMenu;
  public JPopupMenuNode(MenuTreeDialog ed, JPopupMenu m) {
    editor=ed;
    popupMenu=m;
  }
  public Object getWrapped() {return popupMenu;}
  public boolean isHorizontal() {return false;}
  /**
   * Reads the popup's current Swing width rather than a fixed value.
   */
  public int getWidth() {return popupMenu.getWidth();}
  /**
   * This method is used to count how many items are in a given node.  For nodes
   * which cannot have children, 0 is returned.
   */
  public int countItems(Object parent) {
    int rc=0;
    // Only a JMenu counts as having children; a plain JMenuItem or the popup itself gives 0.
    if (parent instanceof JMenu) {
      rc=((JMenu)parent).getItemCount();
    }
    return rc;
  }
  public int getChildCount(int ri) {
    int rc=-1;
    if (ri == 0) {
      // Counts components rather than items, so separators occupy index positions here and in
      // getNode and getLabel2.
      rc=popupMenu.getComponentCount();
    }
    return rc;
  }
  public int getRootCount() {
    return 1;
  }
  public String getLabel2(int index, int root) {
    String lbl="";
    if (root < getRootCount()) {
      if (index == -1) {
        // The null check keeps an unlabeled popup at an empty label instead of the text null that
        // string concatenation would produce.
        if (popupMenu.getLabel() != null) {
          lbl+=popupMenu.getLabel();
        }
      } else {
        if (index < getChildCount(0)) {
          Component mbo=popupMenu.getComponent(index);
          // Resets to empty so a separator or other non-JMenuItem component at this index yields
          // an empty label.
          lbl=new String();
          if (mbo instanceof JMenuItem) {
            JMenuItem md=(JMenuItem)mbo;
            lbl+=md.getText();
          }
        }
      }
    }
    return lbl;
  }
  public Object getNode(int index, int root) {
    Component node=null;
    if (root == 0) {
      if (index == -1) {
        node=popupMenu;
      } else {
         if (index < popupMenu.getComponentCount()) {
          node=popupMenu.getComponent(index);
         }
      }
    }
    return node;
  }
  public boolean canPaste(BuilderItem bi) {return(true);}
  public boolean canDelete(BuilderItem bi) {return(true);}
  public boolean canCut(BuilderItem bi) {return(true);}
  public boolean canMove(BuilderItem bi) {return(true);}
  public boolean canCopy(BuilderItem bi) {return(true);}
  public boolean isDescendantOf(Object parent, Object cand) {
    boolean rc=false;
    // cand must be a JMenuItem; the walk follows Container parents from its parent upward and
    // returns true only if parent is met before null.
    Container p=((JMenuItem)cand).getParent();
    while (p != null) {
      if (p != parent) {
        p=p.getParent();
      }
      else break;
    }
    if (p == parent) rc=true;
    return rc;
  }
  public Point getDropLocation(Object parent, BuilderItem bi) {
    Point pt = new Point(bi.getAnchor());
    // A JMenu or JMenuItem parent moves the drop one step along x, e.g. anchor (0,2) to (1,2); the
    // popup, which is neither, moves along y to (0,3).
    if ((parent instanceof JMenu) || (parent instanceof JMenuItem)) {
       ++pt.x;
    } else {
      ++pt.y;
    }
    return pt;
  }
  public String getChildLabel(Object parent, int indexChild) {
     String rc=new String();
     if ((parent instanceof JMenu) && (indexChild < ((JMenu)parent).getItemCount())) {
       JMenuItem item=((JMenu)parent).getItem(indexChild);
       if (item != null) {
         rc+=item.getText();
       }
     }
     return rc;
  }
  public Object getChildNode(Object parent, int indexChild) {
    Component c=null;
    // Returns whatever component sits at that position, separators included, not only JMenuItems.
    if (parent instanceof JMenu)  {
      c=((JMenu)parent).getMenuComponent(indexChild);
    }
    return c;
  }
  public void addComponent(Object target, Object child, Point pt) {
    Stack tempStack=new Stack();
    Object node=target;
    if (target == popupMenu) {
      // Stacks the tail from the last component down to pt.y; e.g. components A,sep,B with pt.y=1
      // stacks B then the separator, leaving A.
      for (int i=popupMenu.getComponentCount()-1; i >= pt.y; --i) {
        Object c=popupMenu.getComponent(i);
        tempStack.push(c);
        popupMenu.remove((Component)c);
      }
      if (child instanceof JSeparator) {
        // Separators go back through addSeparator, which adds a new separator rather than the
        // dropped instance; any other child must be a JMenuItem or the cast throws.
        popupMenu.addSeparator();
      } else  {
        popupMenu.add((JMenuItem)child);
      }
      while (!tempStack.isEmpty())
      {
        // Popping restores the original order after the new child, so the example ends as
        // A,X,sep,B.
        Component c=(Component)tempStack.pop();
        if (c instanceof JSeparator) {
          popupMenu.addSeparator();
        } else {
          popupMenu.add((JMenuItem)c);
        }
      }
    } else {
      Object parent=node;
      if (parent instanceof JMenu) {
        int idx=pt.y;
        // computed drop location is 1st element after existing elements,
        // but the actual drop is appending, so use -1 to force append
        if (idx == ((JMenu)parent).getItemCount()) {
          // E.g. a menu with 3 items and pt.y=3 appends, while pt.y=1 inserts before the second
          // item.
          idx=-1;
        }
        ((JMenu)parent).add((Component)child,idx);
      } else {
        // Replace the target with a menu and add the child to the new menu.
        Object newParent = editor.replaceItem(node,(cachedClass == null ? (cachedClass=loadClass3(unscramble2(""))) : cachedClass));
        ((JMenu)newParent).add((Component)child);
      }
    }
  }
  /**
   * Shared by all instances and set on the first successful lookup in addComponent.
   */
  static Class cachedClass;
  static Class loadClass3(String cname) {
    Class rc=null;
    try {
      rc=Class.forName(cname);
    } catch (ClassNotFoundException cnf) {
      // Converts the checked lookup failure into an Error so addComponent needs no throws clause.
      throw new NoClassDefFoundError(cnf.getMessage());
    }
    return rc;
  }
  private static String unscramble2(String inStr) {
    // Each character is XORed with mask[i%5]; running it again with the same mask restores the
    // input.
    char[] chars=inStr.toCharArray();
    char[] mask={(char)0x73,(char)0x51,(char)0x2A,0x2C,(char)0x53};
    for ( int i=0,n=chars.length; i < n; ++i ) {
      chars[i]=(char)(chars[i]^mask[i%5]);
    }
  return(new String(chars));
  }
}
