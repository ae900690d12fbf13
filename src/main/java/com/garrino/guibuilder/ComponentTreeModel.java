/*
 * Shows the registered objects of a design form as a Swing tree and keeps the tree selection and
 * the form selection in step. attach and detach add and remove nodes as objects come and go.
 * nodeMap holds both directions of the mapping: an object maps to a Vector of its nodes, and each
 * node maps back to its object. valueChanged pushes user selections to the glass pane, while
 * linkChild copies a holder's children into the tree selection; the selecting flag stops those
 * changes from echoing back. Drag and drop runs through canDropNodes and then dropNodes, which
 * records an undoable edit, moves the object through the glass pane and relocates its node.
 * setTreePanel must be called before nodes are inserted or removed, because both overrides
 * revalidate through the panel.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.garrino.log.Log;

public class ComponentTreeModel extends DefaultTreeModel 
                                implements ComponentHandler, 
                                           TreeSelectionListener, 
                                           ChildHolder,
                                           PropertyChangeListener
{   
   /**
    * Source of every node label; setFormAccessor also registers this model with it as a listener.
    */
   NameRegistry        formAccessor;
   ComponentLookup     componentLookup;
   /**
    * Holds two kinds of keys: a form object maps to a Vector of its tree nodes, and a tree node
    * maps back to its object. attach adds both entries and detach removes them.
    */
   HashMap             nodeMap;
   JTree               tree;
   ComponentTreePanel  treePanel;
   DesignForm       editor;
   /**
    * True while linkChild is changing the tree selection, so valueChanged ignores the events that
    * this raises.
    */
   boolean             selecting;

   /**
    * The root starts with a placeholder label and is relabelled when the form container itself is
    * attached; tree stays null until setTreePanel.
    */
   public ComponentTreeModel(DesignForm editor)
   {
      super(new DefaultMutableTreeNode(" "));
      this.editor = editor;
      nodeMap = new HashMap();
      componentLookup = ComponentLookup.getInstance();    
      tree = null;
      selecting = false;
   }
   
   /**
    * hideTree reads tree, so it has to run before tree is cleared.
    */
   public void dispose()
   {
      hideTree();
      nodeMap.clear();
      componentLookup = null;
      tree = null;
   }
   /**
    * Caches the panel's JTree, which attach, linkChild, getChildren and dropNodes use directly.
    */
   public void setTreePanel(ComponentTreePanel treePanel)
   {
      this.treePanel = treePanel;
      this.tree = treePanel.getTree();
   }
   /**
    * Besides storing the registry, registers this model with it as a listener.
    */
   public void setFormAccessor(NameRegistry formAccessor)
   {
      this.formAccessor = formAccessor;
      this.formAccessor.addListener(this);
   }
   public void hideTree()
   {
      if (tree != null)
         tree.setVisible(false);
   }
   /**
    * Adds a node for obj under the node of its nearest registered ancestor, and skips objects that
    * have no registered name. When obj is the form container, the existing root is reused and
    * relabelled instead of a new node being made. Attaching the same object again appends another
    * node to its Vector.
    */
   public void attach(Object obj, Object parent)
   {     
      String name = formAccessor.getRegisteredName(obj);
      if (name == null)
         return;
     
      if (tree != null && !tree.isVisible()) 
         tree.setVisible(true);

      if (obj instanceof Component)           
      {
         // Climbs getParent until a registered ancestor is found, so unregistered intermediate
         // containers don't show in the tree; if none is found, parent ends null and the node goes
         // under the root.
         while (parent != null && !formAccessor.isRegistered(parent))
         {
            parent = ((Component)parent).getParent();
         }
      }
      
      DefaultMutableTreeNode fnode = (DefaultMutableTreeNode)getRoot();
      DefaultMutableTreeNode node;

      if (editor.getFormContainer() == obj)
      {
         node = fnode;
         node.setUserObject(name);
         reload(node);
      }
      else
      {         
         node = new DefaultMutableTreeNode(name);
      }
      
      // Records both directions of the mapping; the Vector grows by one node for each attach of
      // the same object.
      Vector v = (Vector)nodeMap.get(obj);
      if (v == null)
      {
         v = new Vector(1);
         nodeMap.put(obj, v);
      }
      v.addElement(node);
      nodeMap.put(node, obj);
      int index = -1;
      DefaultMutableTreeNode parentNode = null;
            
      if (parent != null)
      {
         Vector parents = (Vector)nodeMap.get(parent);         
         if (parents != null)
         {
            // Only the first node of a parent that has several nodes receives new children.
            parentNode = (DefaultMutableTreeNode)parents.get(0);
         }
      }
      if (parentNode == null)
         parentNode = fnode;
      
      // The root is already in the tree, so it is only expanded, never inserted.
      if (node != fnode)
      {
         if ((obj instanceof Component) && (parent instanceof Container))
         {
            // The index comes from the live component hierarchy so that tree order matches
            // container order. The looked-up components are used when both exist, and the raw
            // objects otherwise.
            Component comp = componentLookup.getOrCreateComponent(editor,obj);
            Container con = (Container)componentLookup.getOrCreateComponent(editor,parent);
            if (comp != null && con != null)
               index = PathResolver.indexOfComponent(con, comp); 
            else
               index = PathResolver.indexOfComponent((Container)parent, (Component)obj); 

            int cnt = parentNode.getChildCount();
            // Clamps to a valid insert position: with 3 existing children, an index of -1 or 5
            // becomes 3, which appends the node.
            if (index < 0 || index > cnt)
                  index = cnt;
         }
         else
         {
            // Non-components, and components whose parent isn't a Container, are appended at the
            // end.
            index = parentNode.getChildCount();			
         }
         insertNodeInto(node,parentNode,index);
      }         
      TreePath tp = new TreePath(node.getPath());
      tree.expandPath(tp);
      tree.scrollPathToVisible(tp);
   }
   /**
    * Removes a single node of obj: the first one whose parent is the first node of parent, or
    * simply the first non-null node when parent has no node. The object's entry is dropped only
    * once its last node is gone.
    */
   public void detach(Object obj, Object parent)
   {
      Vector v = (Vector)nodeMap.get(obj);
      Vector vparent = (Vector)nodeMap.get(parent);
      DefaultMutableTreeNode parentNode = null;
      if (vparent != null)
         parentNode = (DefaultMutableTreeNode)vparent.get(0);
      
      if (v != null)
      {     
         DefaultMutableTreeNode node;
         int i, cnt = v.size();
         for (i = 0; i < cnt; i++)
         {
            node = (DefaultMutableTreeNode)v.get(i);
            if (node != null)
            {
               if (parentNode == null || node.getParent() == parentNode)
               {
                  removeNodeFromParent(node);
                  // The loop breaks right after this, so shrinking v during the loop never shifts
                  // an index that is still to be visited.
                  v.removeElementAt(i);
                  if (v.isEmpty())
                  {
                     nodeMap.remove(obj);
                  }
                  nodeMap.remove(node);
                  break;
               }               
            }
         }
      }
   }
   /**
    * Re-reads the registered name and sets it on every node of obj, reloading each node so the
    * tree redraws its label; a null name leaves a null user object.
    */
   public void refresh(Object obj)
   {
      Vector v = (Vector)nodeMap.get(obj);
      String name = formAccessor.getRegisteredName(obj);
      if (v != null)
      {
         DefaultMutableTreeNode node;
         int i, cnt = v.size();
         for (i = 0; i < cnt; i++)
         {
            node = (DefaultMutableTreeNode)v.get(i);
            node.setUserObject(name);
            reload(node);
         }
      }
   }
   /**
    * Puts obj's child nodes in the same order as the model: the child at position j has its node,
    * under obj's first node, moved to index j. obj's original object must already have a node.
    * Parent match compares the user objects of the parent node and that first node. Menu elements
    * get their children from the ComponentUtil stored as constraints of the top container; other
    * containers use their own child accessors.
    */
   public void reorderChildren(Object obj)
   {
      Object oobj = componentLookup.getOriginalObject(obj);
      Vector v = (Vector)nodeMap.get(oobj);      
      DefaultMutableTreeNode refno = (DefaultMutableTreeNode)v.get(0);
        
      if (ComponentUtil.isMenuElement(obj))
      {
         ComponentUtil menu = (ComponentUtil)formAccessor.getConstraints(ComponentUtil.getTopContainer(obj));
         for (int j = 0; j < menu.getChildCount(obj); j++)
         {
            Object childp = menu.getChild(obj,j);
            
            Vector vp = (Vector)nodeMap.get(childp);
            if (vp != null)
            {
               DefaultMutableTreeNode node;

               int i, cnt = vp.size();
               for (i = 0; i < cnt; i++)
               {
                  node = (DefaultMutableTreeNode)vp.get(i);
                  if (((DefaultMutableTreeNode)node.getParent()).getUserObject().equals(refno.getUserObject()))
                  {                       
                     removeNodeFromParent(node);
                     // Ascending j sorts in one pass. For tree order C,A,B and model order A,B,C:
                     // j=0 gives A,C,B; j=1 gives A,B,C; j=2 leaves C at 2.
                     insertNodeInto(node,refno,j);
                  }
               }
            }
         }
      }
      else if (obj instanceof Container || obj instanceof ModelContainer)
      {
         // A Container uses its AWT children and a ModelContainer its underscore accessors;
         // children are mapped to original objects because those are the nodeMap keys.
         int cl = (obj instanceof Container)?(((Container)obj).getComponentCount()):(((ModelContainer)obj)._getComponentCount());
         for (int j = 0; j < cl; j++)
         {
            Object childp = (obj instanceof Container)?(((Container)obj).getComponent(j)):(((ModelContainer)obj)._getComponent(j));
            Object oparent = componentLookup.getOriginalObject(childp);			
            Vector vp = (Vector)nodeMap.get(oparent);
            if (vp != null)
            {
               DefaultMutableTreeNode node;

               int i, cnt = vp.size();
               for (i = 0; i < cnt; i++)
               {
                  node = (DefaultMutableTreeNode)vp.get(i);			
                  if (((DefaultMutableTreeNode)node.getParent()).getUserObject().equals(refno.getUserObject()))
                  {
                     removeNodeFromParent(node);
                     insertNodeInto(node,refno,j);
                  }
               }
            }
         }
      }
   }
   /**
    * Reverse lookup; returns null for a node that isn't in the map.
    */
   public Object getObject(TreeNode node)
   {
      return (nodeMap.get(node));
   }
   /**
    * Returns null when obj has no node; the first node is the one that attach gives children to.
    */
   public Object getFirstNode(Object obj)
   {
      Object thenode = null;
      Vector v = (Vector)nodeMap.get(obj);
      if (v != null)
         thenode = v.get(0);      
      return thenode;
   }
   /**
    * A user selection change pushes the tree selection to the glass pane, with this model acting
    * as the ChildHolder; changes made inside linkChild are skipped through selecting.
    */
   public void valueChanged(TreeSelectionEvent e) 
   {
      if (editor != null && !selecting)
      {
         editor.getGlassPane().linkChild(this,true);
      }
   }
   /**
    * With clear false, replaces the tree selection with every node of each of the holder's
    * children; with clear true, the tree selection isn't touched. Children that have no node are
    * logged as warnings together with their registered name.
    */
   public void linkChild(ChildHolder holder, boolean clear)
   {
      // Set before any selection change and reset both on the early return and at the end, so the
      // events raised in between are ignored.
      selecting = true;
      if (!clear)
      {
         Vector children = holder.getChildren();
         Iterator itor = children.iterator();
         Object object;
         TreePath tp;      
         ComponentLookup cl = ComponentLookup.getInstance();
         try
         {
            if (tree == null || !DesignForm.isUsable(editor))
            {
               selecting = false;
               return;
            }
            tree.clearSelection();
            Log.logIfInfo(decodeString("")+ComponentModel.selectionCount());
            while (itor.hasNext())
            {
               object = itor.next();
               // Children are looked up by their original objects, as in reorderChildren.
               Vector v = (Vector)nodeMap.get(cl.getOriginalObject(object));
               if (v != null)		
               {
                  int i, cnt = v.size();
                  for (i = 0; i < cnt; i++)
                  {
                     DefaultMutableTreeNode node = (DefaultMutableTreeNode)v.get(i);
                     Log.logIfInfo(decodeString("")+node.getPath());
                     tp = new TreePath(node.getPath());
                     tree.addSelectionPath(tp);
                  }
               }
               else
               {
                  String oString = formAccessor.getRegisteredName(object);
                  Log.logWarn(decodeString("")+object+decodeString("")+oString);
               }
            }
            Log.logIfInfo(decodeString("")+tree.getSelectionCount());
         }
         catch (Exception e)
         {
            Log.logException(e);
         }
      }
      selecting = false;
   }

   /**
    * Maps the current tree selection back to objects, logging and skipping nodes that have none;
    * returns an empty Vector when nothing is selected.
    */
   public Vector getChildren()
   {
      Vector tv = new Vector();
      TreePath[] tps = tree.getSelectionPaths();
      if (tps == null) 
         return tv;
      TreeNode node;
      Object obj = null;
      for (TreePath path : tps)
      {
         node = (TreeNode)path.getLastPathComponent();
         obj = getObject(node);
         if (obj != null)
            tv.addElement(obj);
         else
            Log.logIfInfo(decodeString("")+node);
      }
      return tv;
   }
   
   /**
    * Moves each dragged object into the object behind dest. Menu elements, and drops onto a
    * JTabbedPane, get a dialog and are skipped; a null object or a drop onto itself adds to the
    * error text. For the others, the target climbs to the nearest container-like component, an
    * undoable edit is recorded, and the glass pane performs the move; the node follows on success
    * or goes to the root on failure. The collected errors are shown once at the end, and false is
    * returned if anything failed.
    */
   public boolean dropNodes(TreePath[] tps, MutableTreeNode dest)
   {
      boolean success = true;      
      TextCount emsgs = new TextCount();
      
      if (dest != null)
      {
         Object inode = nodeMap.get(dest);
         MutableTreeNode node;
         DefaultMutableTreeNode tnode;
         Object obj, prevsibling;
         // True only for the first edit created in this drop, then passed to createContainerEdit.
         boolean firstop = true;
         Component testComp;
         
         for (TreePath path : tps)
         {
            node = (MutableTreeNode)path.getLastPathComponent();
            obj = nodeMap.get(node);
			
            ComponentLookup clup = ComponentLookup.getInstance();
            testComp = clup.getOrCreateComponent(editor, obj);
			
            if (ComponentUtil.isMenuElement(obj))
            {
               JOptionPane.showMessageDialog(tree,
                  decodeString(""),
                  decodeString(""),JOptionPane.ERROR_MESSAGE);
            }
            else if (inode instanceof JTabbedPane)
            {
                JOptionPane.showMessageDialog(tree,
                    decodeString(""),
                    decodeString(""),JOptionPane.ERROR_MESSAGE);
            }
            else if (obj == null || obj == inode)
            {
               emsgs.text += decodeString("");
               success = false;
            }
            else
            {
               ChangeEdit ce;
               Container oldc = null;
               Object oldpold = null;
               // A non-component target is swapped for its tree parent, and dest moves up with it.
               // Both variables persist, so later paths in the same drop start from the adjusted
               // target.
               if (!(inode instanceof Component))
               {
                  inode = getParentObject(inode);
                  dest = (MutableTreeNode)dest.getParent();
               }
               Container con = null;
               prevsibling = null;
               // Walk up until a container-like component is found to drop into
               while (true)
               {
                  Component compToAdd = clup.getOrCreateComponent(editor,inode);
                  if (ComponentLookup.isContainerLike(compToAdd))
                  {
                     if (obj instanceof Component)
                     {
                        // The old parent is taken from the tree, not from the component hierarchy.
                        oldpold = getParentObject(obj);
                        oldc = (Container)clup.getOrCreateComponent(editor,(Container)oldpold);
                     }
                     prevsibling = PathResolver.getPreviousSibling(obj);

                     Component comp = (Component)prevsibling;
                     if (comp != null)
                        comp = clup.getOrCreateComponent(editor,comp);	
                     // The edit is recorded before the move, while the old parent and previous
                     // sibling are still current.
                     ce = ChangeEdit.createContainerEdit(editor,editor.getGlassPane(),this,oldc,compToAdd,testComp,null,comp,firstop);
                     UndoableChange change = new UndoableChange(this,ce);
                     editor.onUndoableEdit(change);
                     firstop = false;
                     boolean success2 = editor.getGlassPane().moveToContainer(editor,obj,inode,null,emsgs,true);
                     if (success2)
                     {  
                        removeNodeFromParent(node);             
                        // When a wrapper parent is needed, the node is only removed here and isn't
                        // reinserted under dest.
                        if (!ComponentLookup.needsWrapperParent(compToAdd,inode,testComp,obj))
                           insertNodeInto(node,dest,dest.getChildCount());
                     }
                     else
                     {
                        removeNodeFromParent(node);             
                        tnode = (DefaultMutableTreeNode)getRoot();
                        insertNodeInto(node,tnode,tnode.getChildCount());
                        emsgs.text += decodeString("") + formAccessor.getRegisteredName(obj) + "\n";    
                        success = false;
                     }
                     // Re-sorts dest's children into the container's order after the move.
                     if (compToAdd != null)
                        reorderChildren(compToAdd);								
                     break;
                  }
                  else
                  {
                     // Climbs one level in both the component hierarchy and the tree, keeping
                     // inode and dest paired.
                     inode = ((Component)inode).getParent();			
                     dest = (MutableTreeNode)dest.getParent();
                  }
               }
            }
         }
      }
      else
      {
         emsgs.text = decodeString("");
         success = false;
      }
      
      if (!success)
      {
         JOptionPane.showMessageDialog(tree,
            decodeString("")+emsgs.text,
            decodeString(""),JOptionPane.ERROR_MESSAGE);
      }
      
      // dest may have moved up during the climb, so the final drop target is the one expanded.
      if (dest != null)
      {
         TreePath tp = new TreePath(((DefaultMutableTreeNode)dest).getPath());
         tree.expandPath(tp);
         tree.scrollPathToVisible(tp);
      }
      editor.getGlassPane().refreshHandles();
      editor.getGlassPane().refreshIfIdle();

      return (success);
   }
   /**
    * Rejects the drag when any node maps to a non-Component object; nodes with no object don't
    * block it, and an empty array gives true.
    */
   public boolean canDropNodes(TreePath[] tps)
   {
      boolean success = true;
      
      MutableTreeNode node;
      Object obj;
      
      for (TreePath path : tps)
      {
         node = (MutableTreeNode)path.getLastPathComponent();
         obj = nodeMap.get(node);
         if (obj != null && !(obj instanceof Component))      
            success = false;
      }
      return success;
   }
   /**
    * Property change events are received but ignored.
    */
   public void propertyChange(PropertyChangeEvent evt) 
   {
   }
   /**
    * The root can't be removed, so it is blanked by clearing its label instead. Either way the
    * panel is revalidated, which is why the code above calls this override.
    */
   public void removeNodeFromParent(MutableTreeNode node)
   {
      if (node == (DefaultMutableTreeNode)getRoot())
         node.setUserObject(null);
      else
         super.removeNodeFromParent(node);
      treePanel.revalidateTree();
   }
   
   /**
    * Adds a panel revalidation to every insert, for the same reason as removeNodeFromParent.
    */
   public void insertNodeInto(MutableTreeNode newChild,MutableTreeNode parent, int index)
   {
      super.insertNodeInto(newChild, parent, index);
      treePanel.revalidateTree();
   }
   /**
    * Returns the object of the parent of obj's first node. It is null when obj has no node, when
    * that node is the root, or when the parent node has no object.
    */
   public Object getParentObject(Object obj)
   {
      Object oparent = null;
      Vector nodes = (Vector)nodeMap.get(obj);
      if (nodes!=null && nodes.size()>0)
      {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.get(0);
         if (node!=null)
         {
            DefaultMutableTreeNode parent= (DefaultMutableTreeNode)node.getParent();
            if (parent!=null)
               oparent = nodeMap.get(parent);
         }
      }
      return oparent;
   }
   /**
    * resolve, getSelectionState and getParentObject all return the same value.
    */
   public Object resolve(Object obj)
   {
      return getParentObject(obj);
   }
   public Object getSelectionState(Object obj)
   {
      return getParentObject(obj);
   }
   /**
    * Same result as getChildObjects.
    */
   public Set getChildComponents(Object obj)
   {
      return getChildObjects(obj);
   }
   /**
    * Collects the objects under obj's first node that componentLookup reports as removable;
    * children under obj's other nodes are not included, and the set is empty when obj has no node.
    */
   public Set getChildObjects(Object obj)
   {
      Set s = new HashSet();
      Object cobj;
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)getFirstNode(obj);
      if (node!=null)
      {
         Enumeration en = node.children();
         try 
         {
            while(en.hasMoreElements())
            {
               cobj = getObject((DefaultMutableTreeNode)en.nextElement());
               if (componentLookup.isRemovable(editor, cobj))
                  s.add(cobj);
            }
         }
         catch (NoSuchElementException exc) {}
      }
      return s;
   }
   
   // Decodes an obfuscated string literal.
   private static String decodeString(String a) 
    {
        // Each char is XORed with one of five constants chosen by its index mod 5, so index 7 uses
        // the case 2 constant; running the output through again gives back the input.
        char[] tempEnc = a.toCharArray();
        int encodeLength = tempEnc.length;
        for(int i = 0; i < encodeLength; ++i) 
        {
            switch(i % 5) 
            {
                case 0:
                    tempEnc[i] = (char) (tempEnc[i]^ 61);
                    break;
                case 1:
                    tempEnc[i] = (char) (tempEnc[i]^ 95);
                    break;
                case 2:
                    tempEnc[i] = (char) (tempEnc[i]^ 40);
                    break;
                case 3:
                    tempEnc[i] = (char) (tempEnc[i]^ 30);
                    break;
                default:
                    tempEnc[i] = (char) (tempEnc[i]^ 56);
            }
        }
        return new String(tempEnc);
    }
}
