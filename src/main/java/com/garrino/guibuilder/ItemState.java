/*
 * Keeps the per-item state for a NameRegistry entry: a name, a value, owner and peer references, a
 * whole-item reference count starting at 1, per-key counts, a set of marks and a property map.
 * Each new instance takes the next number from the registry's static sequence. It also reads the
 * current enabled flag and index from BuilderDefaults once, so later default changes do not affect
 * existing items.
 */
package com.garrino.guibuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

/** Holds reference counts, marks and properties of an item created by a NameRegistry.
 */
public class ItemState
{
  private final NameRegistry registry;
  /**
   * Sequence number taken from the registry when this item was created.
   */
  public int id;
    
  /**
   * Holds per-key counts, where a key is present only while its count is at least 1.
   */
  private HashMap refCounts;
  private HashSet marks;
  private HashMap properties;
  private String name;
  private Object value;
  private Object owner;
  private Object peer;
  /**
   * Whole-item count, kept apart from the per-key counts.
   */
  private int refs;
  private TreeMap sortedMap;
  private Object extra;
  private int mode;
  private boolean visible;
  private String key;
  public ItemState(NameRegistry registry)
  {
    this.registry = registry;
    this.id = NameRegistry.sequence++;
    this.refCounts = new HashMap();
    this.marks = new HashSet();
    this.properties = new HashMap();
    this.name = null;
    this.value = null;
    this.owner = null;
    this.peer = null;
    this.sortedMap = null;
    this.extra = null;
    this.visible = BuilderDefaults.isEnabledFlag();
    this.mode = BuilderDefaults.getCurrentIndex();
    this.key = null;
    this.refs = 1;
  }
  /**
   * Clears the count map and the name. The per-key count methods use that map directly, so they
   * must run before this call.
   */
  public void release()
  {
    this.refCounts = null;
    this.name = null;
  }
  public void setName(String name)
  {
    this.name = name;
  }
  public String getName()
  {
    return this.name;
  }
  public void setValue(Object val)
  {
    this.value = val;
  }
  public Object getValue()
  {
    return this.value;
  }
  public void setHelpText(String text)
  {
    removeCount(text);
  }
  public void setTitle(String text)
  {
    removeCount(text);
  }
  /**
   * Returns the count after the change, with no lower bound, and the caller interprets a result of
   * 0.
   */
  public int releaseRef()
  {
    this.refs--;
    return this.refs;
  }
  public int retainRef()
  {
    this.refs++;
    return this.refs;
  }
  public Object getOwner()
  {
    return this.owner;
  }
  public void setOwner(Object owner)
  {
    this.owner = owner;
  }
  public Object getPeer()
  {
    return this.peer;
  }
  public void setPeer(Object peer)
  {
    this.peer = peer;
  }
  public void setKey(String val)
  {
    this.key = val;
  }
  public String getKey()
  {
    return this.key;
  }
  public boolean hasKey()
  {
    return this.key != null;
  }
  public TreeMap getSortedMap()
  {
    return this.sortedMap;
  }
  public void setSortedMap(TreeMap map)
  {
    this.sortedMap = map;
  }
  public Object getExtra()
  {
    return this.extra;
  }
  public void setExtra(Object obj, Object owner)
  {
    this.extra = obj;
  }
  
  public void incrementCount(String key)
  {
    Integer ival = (Integer)refCounts.get(key);
    if (ival == null) {
      // The first increment of a key stores 1, and later ones replace the boxed value, so 1
      // becomes 2.
      refCounts.put(key, new Integer(1));
    } else {
      refCounts.put(key, new Integer(ival.intValue() + 1));
    }
  }
  
  //A count that drops to zero is removed from the map.
  public void decrementCount(String key)
  {
    // An absent key is ignored; otherwise 3 becomes 2.
    Integer ival = (Integer)refCounts.get(key);
    if (ival != null) {
      if (ival.intValue() == 1) {
        refCounts.remove(key);
      } else {
        refCounts.put(key, new Integer(ival.intValue() - 1));
      }
    }
  }
  //This simply removes the count for a key.
  public void removeCount(String key)
  {
    refCounts.remove(key);
  }
  public Set getCountKeys()
  {
    // Returns the map's live key view, so later count changes show through it.
    return refCounts.keySet();
  }
  public boolean hasCount(String key)
  {
    return refCounts.containsKey(key);
  }
  public boolean isVisible()
  {
    return this.visible;
  }
  public void setVisible(boolean flag)
  {
    this.visible = flag;
  }
  public int getMode()
  {
    return this.mode;
  }
  public void setMode(int idx)
  {
    this.mode = idx;
  }
  public boolean containsMark(Object mark)
  {
    boolean isMarked = false;
    if (marks.contains(mark)) {
      isMarked = true;
    } 
    return isMarked;
  }
  public void addMark(Object mark)
  {
    marks.add(mark);
  }
  public void removeMark(Object mark)
  {
    marks.remove(mark);
  }
  public Set getMarks()
  {
    // Returns the set itself, not a copy, so changes made by the caller alter this item's marks.
    return marks;
  }
  public void putProperty(String name, Object val)
  {
    properties.put(name, val);
  }
  public boolean isPropertyEqual(String key, Object val)
  {
    // A missing key counts as null, and null matches only null. A stored value is compared with
    // equals, so storing 5 and asking about 5 gives true.
    Object oldVal = properties.get(key);
    boolean flag = false;
    if (oldVal == null && val == null) {
      flag = true;
    } else if (oldVal != null) {
      flag = oldVal.equals(val);
    }
    return flag;
  }
}
