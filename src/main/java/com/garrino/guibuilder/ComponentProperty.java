/*
 * Pairs one bean property descriptor with a fixed-size array of value slots, copying the
 * descriptor's display name, expert flag and writability when built.
 */
package com.garrino.guibuilder;

import java.beans.PropertyDescriptor;

/*
*    Holds a bean property descriptor together with a fixed number
*  of value slots.
*/
public class ComponentProperty
{
  PropertyDescriptor descriptor;
  String displayName;
  Object[] values;
  boolean expert;
  boolean writable;
  
  private final PropertyTableModel2 owner;
  
  public ComponentProperty(PropertyTableModel2 owner, PropertyDescriptor descriptor, int valueCount)
  {
    this.owner = owner;
    this.descriptor = descriptor;
    this.displayName = descriptor.getDisplayName();
    this.values = new Object[valueCount];
    this.expert = descriptor.isExpert();
    // Writable means the descriptor has a setter, so read-only properties keep this false.
    this.writable = descriptor.getWriteMethod() != null;
  }
  public void setValueAt(Object obj, int idx)
  {
    // Out-of-range indexes are ignored. getValueAt returns null for them, which a caller cannot
    // tell apart from a stored null.
    if ( idx >= 0 && idx < values.length )  values[idx] = obj;
  }
  public Object getValueAt(int idx)
  {
    Object ret = null;
    if ( idx >= 0 && idx < values.length )  ret = values[idx];
    return(ret);
  }
  PropertyDescriptor getDescriptor()
  {
    return(descriptor);
  }
}
