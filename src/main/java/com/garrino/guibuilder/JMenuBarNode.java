package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.util.Stack;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import com.garrino.log.Log;

/**
 * Adapts a JMenuBar and its menus to the TreeNodeAdapter interface.
 */
public class JMenuBarNode extends ComponentUtil implements TreeNodeAdapter {
  JMenuBar menuBar;
  public JMenuBarNode(MenuTreeDialog ed, JMenuBar m) {
    editor=ed;
    menuBar=m;
  }
  public Object getWrapped() {return menuBar;}

  public int getWidth() {return menuBar.getWidth();}
  /**
   * Returns the number of items in the menu at the given root index,
   * or -1 if there is no menu at that index.
   */
  public int getChildCount(int ri) {
    int rc=-1;
    if (ri < getRootCount()) {
      rc=menuBar.getMenu(ri).getItemCount();
    }
    return rc;
  }
  public int getRootCount() {return menuBar.getMenuCount();}
  public boolean isHorizontal() {return true;}
  public boolean canCut(BuilderItem bi) {return(true);}
  public boolean canCopy(BuilderItem bi) {return(true);}
  public boolean canPaste(BuilderItem bi) {return(true);}
  public boolean canDelete(BuilderItem bi) {return(true);}
  public boolean canMove(BuilderItem bi) {return(true);}
  public boolean isDescendantOf(Object parent, Object cand) {
    boolean rc=false;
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
  public String getLabel2(int index, int root) {
    String lbl="";
    if (root < getRootCount()) {
        JMenu myMenu=menuBar.getMenu(root);
      if (index == -1) {
        lbl+=myMenu.getText();
      } else {
        if (index < myMenu.getMenuComponentCount()) {
          Component mbo=myMenu.getMenuComponent(index);
          if (mbo instanceof JMenuItem) {
            JMenuItem md=(JMenuItem)mbo;
            lbl=md.getText();
          }
        }
      }
    }
    return lbl;
  }
  public Object getNode(int index, int root) {
    JMenuItem mite=null;
    if (root < menuBar.getMenuCount()) {
      JMenu myMenu=menuBar.getMenu(root);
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

  public Point getDropLocation(Object parent, BuilderItem bi) {
    Point pt=new Point(bi.getAnchor());
    if ((parent instanceof JMenu) && ((JMenu)parent).getParent() instanceof JMenuBar) {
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
  if (parent instanceof JMenu) {
    rc=((JMenu)parent).getItemCount();
  }
  return rc;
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
    Component node=null;
    if ((parent instanceof JMenu) && (indexChild < ((JMenu)parent).getItemCount())) {
      node=((JMenu)parent).getMenuComponent(indexChild);
    }
    return node;
  }
  public void addComponent(Object target, Object component, Point pt) {
    int i=0;
    Object mb=menuBar;
    Stack tempStack=new Stack();
    Object node=target;
    Object child=component;
    if (target == mb) {
      if (component instanceof JMenu) {
        // insert the menu at index pt.x by re-adding the menus after it.
        for (i=menuBar.getMenuCount()-1; i >= pt.x; --i) {
          Object c=menuBar.getMenu(i);
          tempStack.push(c);
          menuBar.remove((JMenu)c);
        }
        menuBar.add((JMenu)component);
        while (!tempStack.isEmpty()) {
          Object c=tempStack.pop();
          menuBar.add((JMenu)c);
        }
      } else {
        Log.logError(JMenuBarNode.unscramble(""));
      }
    } else if (node instanceof JMenu) {
      // insert the component at index pt.y.
      int idx=pt.y;
      // computed drop location is 1st element after existing elements,
      // but the actual drop is appending, so use -1 to force append
      if (idx == ((JMenu)node).getItemCount()) {
        idx=-1;
      }
      ((JMenu)node).add((Component)child,idx);
    } else {
      // Replace the target with a menu and add the child to the new menu.
      Object newParent=null;
      if (node != null) {
        if (cachedClass == null) {
            cachedClass=loadClass2(JMenuBarNode.unscramble(""));
        }
        newParent=editor.replaceItem(target,cachedClass);
        ((JMenu)newParent).add((Component)child);
      }
    }
  }
  static Class cachedClass;
  static Class loadClass2(String cname) {
    Class rc=null;
    try {
      rc=Class.forName(cname);
    } catch (ClassNotFoundException cnf) {
      throw new NoClassDefFoundError(cnf.getMessage());
    }
    return rc;
  }
  private static String unscramble(String inStr) {
    char[] chars=inStr.toCharArray();
    char[] mask={(char)0x7A,(char)0x2D,(char)0x40,0x4D,(char)0x5A};
    for ( int i=0,n=chars.length; i < n; ++i ) {
      chars[i]=(char)(chars[i]^mask[i%5]);
    }
  return(new String(chars));
  }
}
