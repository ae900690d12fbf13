package com.garrino.guibuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
* Maps objects to their names and names back to their objects.
*/
public class ItemHandle {
  private Object owner;
  private HashMap nameMap;
  
  /*
   * Registered names of the editor's items, filled by rebuildOrder.
   */
  private Vector order;
  private HashSet pending;
  
  /** Initializes each object instance.
  * @param parent the owner of this name map.
  */
  public ItemHandle(Object parent) {
    owner = parent;
    nameMap=new HashMap();
    order=null;
    pending=null;
  }
  public void bind(Object id, String name) {
    nameMap.put(id,name);
    nameMap.put(name,id);
  }
  public void unbind(Object id) {
    String name=(String)nameMap.get(id);
    nameMap.remove(id);
    nameMap.remove(name);
  }
  public String getNameOf(Object id) {
    return (String)nameMap.get(id);
  }
  public Object getObjectByName(String name) {
    return nameMap.get(name);
  }
  public Object getOwner() {return owner;}
  public void clear() {owner = null; nameMap.clear();}
  
  /**
   * Rebuilds the order list from the editor's items: each item is walked up
   * to its outermost ancestor that is also among the items, and that
   * ancestor's registered name is recorded.
   */
  public void rebuildOrder(MenuTreeDialog editor) {
    NameRegistry registry=editor.getNamer();
    if (order != null) {
      order.clear();
    } else {
      order=new Vector();
     }
    HashSet items=editor.getItems();
    if (items == null) return;
    HashSet remainingItems=new HashSet(items);
    TreeNodeAdapter adapter=editor.getAdapter();
    while (remainingItems.size() > 0) {
      Object item=remainingItems.iterator().next();
      Object itemParent=ComponentUtil.getParentContainer(item);
      Object adapterWrapped=adapter.getWrapped();
      while ((itemParent != null) && (itemParent != adapterWrapped) && remainingItems.contains(itemParent)) {
        item=itemParent;
        itemParent=ComponentUtil.getParentContainer(item);
      }
      String Nam=registry.getRegisteredName(item);
      if (Nam != null) {
        order.add(Nam);
      }
    remainingItems.remove(item);
    };
  }
  
  public Vector getOrder() {return order;}
  public Set getPending() {return pending;}
}
