package com.garrino.guibuilder;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Keeps track of component records, property and handler bindings,
 * event slots and shared resources, all keyed by name.
 */
public class HandlerRegistry {
   // Component records, event slots, action slots and shared resources, keyed by name
   private Hashtable entries = new Hashtable();

   // Maps null to the empty string; all other keys are used as given
   private static String normalizeKey(String key) {
      if (key == null) {
         return "";
      }
      if (key.equals(xorChars(""))) {
         return xorChars("");
      }
      return key;
   }

   private String listenerKey(HandlerCommand handlerSlot) {
      return handlerSlot.getEventSetDescriptor().getAddListenerMethod().getName()+""+handlerSlot.getCategory();
   }

   private String methodKey(HandlerCommand handlerSlot) {
      return handlerSlot.getEventName()+""+handlerSlot.getMethodName();
   }   

   /**
    * Store the given component record, taking over the tables and counters
    * of a record already registered under the same name.
    *
    * @param componentData record to store
    */
   public void mergeComponent(ComponentRegistry componentData) {
      // Carry over the tables and counters of the existing record
      String key = normalizeKey(componentData.context.getName());
      Object obj = entries.get(key);
      if (obj != null) {
         if (obj instanceof ComponentRegistry) {
            ComponentRegistry data = (ComponentRegistry)obj;
            componentData.count = data.count;
            
            ComponentRegistry.setChildList(componentData, ComponentRegistry.getChildList(data));
            ComponentRegistry.setNodeTable(componentData, ComponentRegistry.getNodeTable(data));
            ComponentRegistry.setEventList(componentData, ComponentRegistry.getEventList(data));
            ComponentRegistry.setNodeList(componentData, ComponentRegistry.getNodeList(data));
            ComponentRegistry.setDataTable(componentData, ComponentRegistry.getDataTable(data));
            ComponentRegistry.setLabelTable(componentData, ComponentRegistry.getLabelTable(data));
            ComponentRegistry.setItemList(componentData, ComponentRegistry.getItemList(data));
            ComponentRegistry.setClientTable(componentData, ComponentRegistry.getClientTable(data));
            ComponentRegistry.setListenerTable(componentData, ComponentRegistry.getListenerTable(data));
            ComponentRegistry.setModCount(componentData, ComponentRegistry.getModCount(data));
         }
      }
      entries.put(key, componentData);
   }
   
   /**
    * Register a property binding.  Missing component records are created.
    * The binding is entered under its label's node, in the node list of its
    * name, and, if set, in the lists of its type and group nodes.
    *
    * @param hbinding property binding to register
    */
   public void addPropertyBinding(ComponentBinding2 hbinding) {
      // Add entry for node keyed by label
      ComponentRegistry win_cdata = getOrCreateNode(normalizeKey(hbinding.context.getLabel()));
      // Add this binding to the component node table
      if (ComponentRegistry.getNodeTable(win_cdata) == null) {
         ComponentRegistry.setNodeTable(win_cdata, new Hashtable());
      }
      String key = normalizeKey(hbinding.context.getName());
      // Add entry in nodeTable keyed by object name
      ComponentRegistry.getNodeTable(win_cdata).put(key, hbinding);

      // Add entry for node keyed by object name
      ComponentRegistry name_cdata = getOrCreateNode(key);
      if (ComponentRegistry.getNodeList(name_cdata) == null) {
         ComponentRegistry.setNodeList(name_cdata, new Vector());
      }
      ComponentRegistry.getNodeList(name_cdata).add(hbinding);

      // Add entry for node keyed by type (if a type was defined)
      if (hbinding.context.type != null && hbinding.context.type.length() > 0) {
         ComponentRegistry type_cdata = getOrCreateNode(hbinding.context.type);
         // Add this binding to the list of type node keys
         if (ComponentRegistry.getEventList(type_cdata) == null) {
            ComponentRegistry.setEventList(type_cdata, new Vector());
         }
         ComponentRegistry.getEventList(type_cdata).add(hbinding);
      }
      // Optionally add entry for node keyed by group
      if (hbinding.context.group != null && hbinding.context.group.length() > 0) {
         ComponentRegistry group_cdata = getOrCreateNode(hbinding.context.group);
         if (ComponentRegistry.getChildList(group_cdata) == null) {
            ComponentRegistry.setChildList(group_cdata, new Vector());
         }
         ComponentRegistry.getChildList(group_cdata).add(hbinding);
      }
   }

   /**
    * Add a handler binding record to the component it belongs to.
    *
    * @param binding handler binding record to add
    */
   public void addHandlerBinding(HandlerBinding binding) {
      // Add to the set of node objects
      String key = normalizeKey(binding.handler.name);
      ComponentRegistry nodeData = getOrCreateNode(key);
      if (ComponentRegistry.getDataTable(nodeData) == null) {
         ComponentRegistry.setDataTable(nodeData, new Hashtable());
      }
      String descriptor = binding.handler.type;
      ComponentRegistry.getDataTable(nodeData).put(descriptor, binding);

      // Also register under the node named by the handler settings
      String name = binding.handler.attributes.name;
      if (name != null) {
         nodeData = getOrCreateNode(name);
         if (ComponentRegistry.getLabelTable(nodeData) == null) {
            ComponentRegistry.setLabelTable(nodeData, new Hashtable());
         }
         String labelKey = key + "" + binding.handler.type;
         ComponentRegistry.getLabelTable(nodeData).put(labelKey, binding);
      }
   }

   /**
    * Append an indexed component to the item list of the named component.
    *
    * @param objectName name of component
    * @param item indexed component to add
    */
   public void addListener(String objectName, IndexedComponent item) {
      ComponentRegistry nodeData = getOrCreateNode(objectName);
      if (ComponentRegistry.getItemList(nodeData) == null) {
         ComponentRegistry.setItemList(nodeData, new Vector());
      }
      ComponentRegistry.getItemList(nodeData).add(item);
   }

   /**
    * Store a callback slot in the event slot of the given binding, keyed by method name.
    * If a callback slot is already registered there, it takes over the new handler.
    *
    * @param handlerSlot binding whose event slot receives the callback slot
    * @param callbackSlot callback slot to store
    */
   public void putCallbackSlot(HandlerCommand handlerSlot, CallbackSlot callbackSlot) {
      EventSlot eventSlot = findEventSlot(handlerSlot);
      if (EventSlot.getHandlers(eventSlot) == null) {
         EventSlot.setHandlers(eventSlot, new Hashtable());
      }
      String key = handlerSlot.getMethodName();
      Object obj = EventSlot.getHandlers(eventSlot).get(key);
      if (obj != null && obj instanceof CallbackSlot) {
         CallbackSlot oldCallbackSlot = (CallbackSlot)obj;
         oldCallbackSlot.handler = callbackSlot.handler;
      } else {
         EventSlot.getHandlers(eventSlot).put(key, callbackSlot);
      }
   }

   /**
    * Store an event slot under the category of the given binding,
    * unless an entry with that key already exists.
    *
    * @param handlerSlot binding whose category is the key
    * @param eventSlot event slot to store
    */
   public void addEventSlotIfAbsent(HandlerCommand handlerSlot, EventSlot eventSlot) {
      String key = handlerSlot.getCategory();
      if (entries.get(key) == null) {
         entries.put(key, eventSlot);
      }
   }

   /**
    * Store an action slot under the label of the given binding.
    * If one is already registered there, it takes over the new component.
    *
    * @param handlerSlot binding whose label is the key
    * @param component action slot to store
    */
   public void putActionSlot(HandlerCommand handlerSlot, ComponentIndex2 component) {
      String key = handlerSlot.getLabel();
      Object obj = entries.get(key);
      if (obj != null && obj instanceof ComponentIndex2) {
         ComponentIndex2 oldComponent = (ComponentIndex2)obj;
         oldComponent.component = component.component;
      } else {
         entries.put(key, component);
      }
   }

   /**
    * Store a value slot in the listener table of the component named by the binding.
    * If one is already registered under the same listener key, it takes over the
    * new component.
    *
    * @param handlerSlot binding we are keying off of
    * @param valueSlot value slot to store
    */
   public void putValueSlot(HandlerCommand handlerSlot, ComponentSlot valueSlot) {
      ComponentRegistry compData = getOrCreateNode(handlerSlot.getName());
      if (ComponentRegistry.getListenerTable(compData) == null) {
         ComponentRegistry.setListenerTable(compData, new Hashtable());
      }
      String key = listenerKey(handlerSlot);
      Object obj = ComponentRegistry.getListenerTable(compData).get(key);
      if (obj != null && obj instanceof ComponentSlot) {
         ComponentSlot oldValueSlot = (ComponentSlot)obj;
         oldValueSlot.component = valueSlot.component;
      } else {
         ComponentRegistry.getListenerTable(compData).put(key, valueSlot);
      }
   }

   /**
    * Record a copy of the given binding and raise the reference counts of
    * the slots it uses.
    *
    * @param handlerSlot binding to record
    */
   public void recordBinding(HandlerCommand handlerSlot) {
      ComponentRegistry fdat = getOrCreateNode(handlerSlot.getName());
      if (ComponentRegistry.getClientTable(fdat) == null) {
         ComponentRegistry.setClientTable(fdat, new Hashtable());
      }
      String key = methodKey(handlerSlot);
      ComponentRegistry.getClientTable(fdat).put(key, new HandlerCommand(handlerSlot));

      ComponentSlot valueSlot = findValueSlot(handlerSlot);
      if (valueSlot != null) {
         valueSlot.index++;
      }
      ComponentIndex2 actionSlot = findActionSlot(handlerSlot);
      if (actionSlot != null) {
         actionSlot.index++;
      }
      CallbackSlot hslot = findCallbackSlot(handlerSlot);
      if (hslot != null) {
         hslot.refCount++;
      }
      // Count the binding on the node named by its settings
      if (handlerSlot.getSettings() != null) {
         String name = handlerSlot.getSettings().name;
         if (name != null) {
            ComponentRegistry hdat = findNode(name);
            if (hdat != null) {
               ComponentRegistry.incrementModCount(hdat);
            }
         }
      }
   }

   /**
    * Register a shared resource, or raise the counter of the one already
    * registered under that name.
    *
    * @param name name of the resource
    * @param counter counter entry to add to the table
    */
   public void putSharedResource(String name, CounterEntry counter) {
      String key = "" + normalizeKey(name);
      Object obj = entries.get(key);
      if (obj != null && obj instanceof CounterEntry) {
         CounterEntry oldCounterEntry = (CounterEntry)obj;
         CounterEntry.incrementCounter(oldCounterEntry);
      } else {
         entries.put(key, counter);
         CounterEntry.incrementCounter(counter);
      }
   }

   // Methods to remove elements from the hash table

   /**
    * Remove the component record from the table if nothing refers to it any more.
    *
    * @param formName name of the component record to remove
    */
   public void removeComponentIfUnused(String formName) {
      if (formName == null) {
         return;
      }
      String key = normalizeKey(formName);
      Object obj = entries.get(key);
      if (obj == null || (!(obj instanceof ComponentRegistry))) {
         return;
      }
      ComponentRegistry hdata = (ComponentRegistry)obj;
      if (ComponentRegistry.getModCount(hdata) > 0) {
         return;
      }
      if (ComponentRegistry.getNodeTable(hdata) != null) {
         if (ComponentRegistry.getNodeTable(hdata).size() > 0) {
            return;
         }
      }
      if (ComponentRegistry.getNodeList(hdata) != null) {
         if (ComponentRegistry.getNodeList(hdata).size() > 0) {
            return;
         }
      }
      if (ComponentRegistry.getEventList(hdata) != null) {
         if (ComponentRegistry.getEventList(hdata).size() > 0) {
            return;
         }
      }
      if (ComponentRegistry.getChildList(hdata) != null) {
         if (ComponentRegistry.getChildList(hdata).size() > 0) {
            return;
         }
      }
      if (ComponentRegistry.getListenerTable(hdata) != null) {
         if (ComponentRegistry.getListenerTable(hdata).size() > 0) {
            return;
         }
      }
      if (ComponentRegistry.getLabelTable(hdata) != null) {
         if (ComponentRegistry.getLabelTable(hdata).size() > 0) {
            return;
         }
      }
      if (ComponentRegistry.getDataTable(hdata) != null) {
         if (ComponentRegistry.getDataTable(hdata).size() > 0) {
            return;
         }
      }
      if (ComponentRegistry.getClientTable(hdata) != null) {
         if (ComponentRegistry.getClientTable(hdata).size() > 0) {
            return;
         }
      }
      if (ComponentRegistry.getItemList(hdata) != null) {
         if (ComponentRegistry.getItemList(hdata).size() > 0) {
            return;
         }
      }
      // Nothing is left in the record, so release its handle and drop it
      if (hdata.component != null) {
         hdata.component.destroy();
         hdata.component = null;
      }
      entries.remove(key);
   }

   /**
    * Remove a property binding from the given component and from the
    * name, type and group lists it was entered in.
    *
    * @param formName name of the component holding the binding
    * @param propertyId name of the bound property
    * @param destroy release the binding's handle as well
    */
   public void removePropertyBinding(String formName, String propertyId, boolean destroy) {
      // Find the window data
      String win_name = normalizeKey(formName);
      String key = normalizeKey(propertyId);
      ComponentBinding2 hbinding = null;
      ComponentRegistry nodeData = findNode(win_name);
      if (nodeData != null && ComponentRegistry.getNodeTable(nodeData) != null) {
         Object obj = ComponentRegistry.getNodeTable(nodeData).get(key);
         if (obj != null && obj instanceof ComponentBinding2) {
            hbinding = (ComponentBinding2)obj;
            if (destroy && hbinding.component != null) {
               hbinding.component.destroy();
               hbinding.component = null;
            }
            ComponentRegistry.getNodeTable(nodeData).remove(key);
            Iterator iterEntries = ComponentRegistry.getNodeTable(nodeData).values().iterator();
            while (iterEntries.hasNext()) {
               Object val = iterEntries.next();
               if (val == null || (!(val instanceof ComponentBinding2))) {
                  continue;
               }
               ComponentBinding2 hbind2 = (ComponentBinding2)val;
               if (hbind2.context != null) {
                  if (hbind2.context.command != null) {
                     if (hbind2.context.command.equals(key)) {
                        // Redirect references to the removed binding to its own command
                        if (hbinding.context != null) {
                           hbind2.context.command = hbinding.context.command;
                        } else {
                           hbind2.context.command = null;
                        }
                     }
                  }
               }
            }
         }
      }
      // Remove the binding from the node list of its name
      nodeData = findNode(key);
      if (nodeData != null && ComponentRegistry.getNodeList(nodeData) != null) {
         ComponentRegistry.getNodeList(nodeData).remove(hbinding);
      }
      // We also need to remove the binding from the type node registries
      if (hbinding != null && hbinding.context != null) {
         if (hbinding.context.type != null) {
            nodeData = findNode(hbinding.context.type);
            if (nodeData != null && ComponentRegistry.getEventList(nodeData) != null) {
               ComponentRegistry.getEventList(nodeData).remove(hbinding);
            }
         }
         // And the group registries
         if (hbinding.context.group != null) {
            nodeData = findNode(hbinding.context.group);
            if (nodeData != null && ComponentRegistry.getChildList(nodeData) != null) {
               ComponentRegistry.getChildList(nodeData).remove(hbinding);
            }
         }
      }
   }

   /**
    * Lower the counter of a shared resource; at the last reference the
    * resource's handle is released and the entry removed.
    *
    * @param name name of the resource
    */
   public void releaseSharedResource(String name) {
      if (name == null) {
         return;
      }
      name = normalizeKey(name);
      Object obj = entries.get("" + name);
      if (obj != null && obj instanceof CounterEntry) {
         // Only remove entry if reference count was at 1 counting this time
         CounterEntry data = (CounterEntry)obj;
         if (CounterEntry.getCounter(data) <= 1) {
            if (data.component != null) {
               data.component.destroy();
               data.component = null;
            }
            entries.remove("" + name);
         } else {
            CounterEntry.decrementCounter(data);
         }
      }
   }

   /**
    * Remove the handler binding registered for the given method descriptor,
    * also from the node named by its settings.
    *
    * @param componentName name of component
    * @param methodDescriptor method descriptor string
    * @param destroy release the binding's handle and drop the settings node if unused
    */
   public void removeHandlerBinding(String componentName, String methodDescriptor, boolean destroy) {
      ComponentRegistry nodeData = findNode(componentName);
      if (nodeData == null) {
         // no node data bound to the component
         return;
      }
      if (ComponentRegistry.getDataTable(nodeData) == null) {
         // no data table for this component
         return;
      }
      // Locate the binding object that will be removed
      Object obj = ComponentRegistry.getDataTable(nodeData).get(methodDescriptor);
      if (obj == null) {
         // binding already removed
         return;
      }
      HandlerBinding hDesc = (HandlerBinding)obj;
      if (destroy && hDesc.component != null) {
         hDesc.component.destroy();
         hDesc.component = null;
      }
      // Remove the handler registry entry for the binding
      ComponentRegistry.getDataTable(nodeData).remove(methodDescriptor);
      // Remove the entry kept under the node named by the handler settings
      if (hDesc.handler.attributes != null) {
         String name = hDesc.handler.attributes.name;
         if (name != null) {
            // Find and remove the binding from the list
            nodeData = findNode(name);
            if (nodeData != null && ComponentRegistry.getLabelTable(nodeData) != null) {
               String key = normalizeKey(hDesc.handler.name) + "" + methodDescriptor;
               ComponentRegistry.getLabelTable(nodeData).remove(key);
            }
            if (destroy) {
               removeComponentIfUnused(name);
            }
         }
      }
   }

   /**
    * Remove the first binding with the given label and name from the type list of a node.
    *
    * @param propertyName label of the binding
    * @param targetPath name of the binding
    * @param cname name of the node holding the list
    */
   public void removeInboundBinding(String propertyName, String targetPath, String cname) {
      ComponentRegistry nodeData = findNode(cname);
      if (nodeData == null) {
         // no node data bound to the component
         return;
      }
      if (ComponentRegistry.getEventList(nodeData) == null) {
         // no list for this component
         return;
      }
      String key1 = normalizeKey(propertyName);
      String key2 = normalizeKey(targetPath);
      int len = ComponentRegistry.getEventList(nodeData).size();
      int i;
      for (i = 0; i < len; i++) {
         Object obj = ComponentRegistry.getEventList(nodeData).get(i);
         if (obj == null || (!(obj instanceof ComponentBinding2))) {
            continue;
         }
         ComponentBinding2 hbinding = (ComponentBinding2)obj;
         if (hbinding.context.getName() != null) {
            if (hbinding.context.getName().equals(key2)) {
               if (hbinding.context.getLabel() != null) {
                  if (hbinding.context.getLabel().equals(key1)) {
                     break;
                  }
               }
            }
         }
      }
      if (i < len) {
         ComponentRegistry.getEventList(nodeData).remove(i);
      }
   }

   /**
    * Remove the first binding with the given label and name from the group list of a node.
    *
    * @param fromPath label of the binding
    * @param componentName name of the binding
    * @param propertyName name of the node holding the list
    */
   public void removeOutboundBinding(String fromPath, String componentName, String propertyName) {
      ComponentRegistry nodeData = findNode(propertyName);
      if (nodeData == null) {
         // no node data bound to the component
         return;
      }
      if (ComponentRegistry.getChildList(nodeData) == null) {
         // no list for this component
         return;
      }
      String key1 = normalizeKey(fromPath);
      String key2 = normalizeKey(componentName);
      int len = ComponentRegistry.getChildList(nodeData).size();
      int i;
      for (i = 0; i < len; i++) {
         Object obj = ComponentRegistry.getChildList(nodeData).get(i);
         if (obj == null || (!(obj instanceof ComponentBinding2))) {
            continue;
         }
         ComponentBinding2 hbinding = (ComponentBinding2)obj;
         if (hbinding.context.getName().equals(key2)) {
            if (hbinding.context.getLabel().equals(key1)) {
               break;
            }
         }
      }
      if (i < len) {
         ComponentRegistry.getChildList(nodeData).remove(i);
      }
   }

   /**
    * Remove the callback slot of the given binding from its event slot
    * if it is no longer referenced, releasing its handler.
    *
    * @param handlerSlot binding whose callback slot is removed
    */
   public void removeEventSlotIfUnused(HandlerCommand handlerSlot) {
      EventSlot eventSlot = findEventSlot(handlerSlot);
      if (eventSlot == null) {
         return;
      }
      String key = handlerSlot.getMethodName();
      Object obj = EventSlot.getHandlers(eventSlot).get(key);
      if (obj != null && obj instanceof CallbackSlot) {
         CallbackSlot handlerFunctionData = (CallbackSlot)obj;
         if (handlerFunctionData.refCount <= 0) {
            EventSlot.getHandlers(eventSlot).remove(key);
            handlerFunctionData.handler.destroy();
            handlerFunctionData.handler = null;
         }
      }
   }

   /**
    * Remove the event slot of the given binding's category if it holds
    * no callback slots, releasing its handles.
    *
    * @param handlerSlot binding whose event slot is removed
    */
   public void removeEmptyEventSlot(HandlerCommand handlerSlot) {
      String key = handlerSlot.getCategory();
      Object obj = entries.get(key);
      if (obj != null && obj instanceof EventSlot) {
         EventSlot eventSlot = (EventSlot)obj;
         if (EventSlot.getHandlers(eventSlot) == null || (EventSlot.getHandlers(eventSlot).size() == 0)) {
            if (eventSlot.addHandler != null) {
               eventSlot.addHandler.destroy();
               eventSlot.addHandler = null;
            }
            if (eventSlot.removeHandler != null) {
               eventSlot.removeHandler.destroy();
               eventSlot.removeHandler = null;
            }
            if (eventSlot.updateHandler != null) {
               eventSlot.updateHandler.destroy();
               eventSlot.updateHandler = null;
            }
            entries.remove(key);
         }
      }
   }

   /**
    * Remove the action slot of the given binding's label if it is no longer
    * referenced and its component has no owner, or an owner of kind 6 whose
    * child 5 has a kind of at most 2.
    *
    * @param handlerSlot binding whose action slot is removed
    */
   public void removeUnusedActionSlot(HandlerCommand handlerSlot) {
      String key = handlerSlot.getLabel();
      Object obj = entries.get(key);
      if (obj != null && obj instanceof ComponentIndex2) {
         ComponentIndex2 actionSlot = (ComponentIndex2)obj;
         if (actionSlot.index <= 0) {
            if (actionSlot.component != null) {
               if (actionSlot.component.getOwner() == null) {
                  actionSlot.component.destroy();
                  actionSlot.component = null;
                  entries.remove(key);
               } else {
                  if (actionSlot.component.getOwner().getKind() == 6 && actionSlot.component.getOwner().getChild(5) != null) {
                     if (actionSlot.component.getOwner().getChild(5).getKind() <= 2) {
                        actionSlot.component.destroy();
                        actionSlot.component = null;
                        entries.remove(key);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Move an unreferenced action slot from the given binding's label to a new key,
    * if its component has an owner of kind 6 with a child 2.
    *
    * @param handlerSlot binding whose label is the old key
    * @param path new key
    */
   public void renameActionSlot(HandlerCommand handlerSlot, String path) {
      String oldpath = handlerSlot.getLabel();
      Object obj = entries.get(oldpath);
      if (obj != null && obj instanceof ComponentIndex2) {
         ComponentIndex2 actionSlot = (ComponentIndex2)obj;
         if (actionSlot.index <= 0) {
            if (actionSlot.component != null) {
               if (actionSlot.component.getOwner() != null) {
                  if (actionSlot.component.getOwner().getKind() != 6) {
                     return;
                  }
                  if (actionSlot.component.getOwner().getChild(2) == null) {
                     return;
                  }
                  entries.remove(oldpath);
                  entries.put(path, actionSlot);
               }
            }
         }
      }
   }

   /**
    * Remove the value slot of the given binding if its reference count is at zero,
    * releasing its component.
    *
    * @param handlerSlot binding we are keying off of
    */
   public void removeUnusedValueSlot(HandlerCommand handlerSlot) {
      ComponentRegistry compData = findNode(handlerSlot.getName());
      String key = listenerKey(handlerSlot);
      if (ComponentRegistry.getListenerTable(compData) == null) {
         // No table to delete entry from
         return;
      }
      Object obj = ComponentRegistry.getListenerTable(compData).get(key);
      if (obj != null && obj instanceof ComponentSlot) {
         ComponentSlot valueSlot = (ComponentSlot)obj;
         if (valueSlot.index <= 0) {
            ComponentRegistry.getListenerTable(compData).remove(key);
            // Free the resource handle for the added component
            if (valueSlot.component != null) {
               valueSlot.component.destroy();
               valueSlot.component = null;
            }
         }
      }
   }

   /**
    * Remove the recorded copy of the given binding and lower the reference
    * counts of the slots it uses.
    *
    * @param handlerSlot binding whose record is removed
    */
   public void removeBindingRecord(HandlerCommand handlerSlot) {
      ComponentRegistry compData = findNode(handlerSlot.getName());
      String key = methodKey(handlerSlot);
      // Remove the map from cached bindings
      if (ComponentRegistry.getClientTable(compData) == null) {
         return;
      }
      HandlerCommand handlerSlot2 = null;
      Object obj = ComponentRegistry.getClientTable(compData).get(key);
      if (obj != null && obj instanceof HandlerCommand) {
         handlerSlot2 = (HandlerCommand)obj;
         ComponentRegistry.getClientTable(compData).remove(key);
      }
      ComponentSlot valueSlot = findValueSlot(handlerSlot);
      if (valueSlot != null) {
         valueSlot.index--;
      }
      // The action slot is looked up through the recorded copy
      ComponentIndex2 actionSlot = findActionSlot(handlerSlot2);
      if (actionSlot != null) {
         actionSlot.index--;
      }
      CallbackSlot hslot = findCallbackSlot(handlerSlot);
      if (hslot != null) {
         hslot.refCount--;
      }
      if (handlerSlot.getSettings() != null) {
         String name = handlerSlot.getSettings().name;
         if (name != null) {
            ComponentRegistry hdat = findNode(name);
            if (hdat != null) {
               ComponentRegistry.decrementModCount(hdat);
            }
         }
      }
   }

   /**
    * Remove all binding records stored for the given component.
    *
    * @param cname name of component
    */
   public void removeHandlers(String cname) {
      ComponentRegistry compData = findNode(cname);
      if (compData != null) {
         ComponentRegistry.setClientTable(compData, null);
      }
   }

   /**
    * Retrieves the record of the component <i>objectName</i>.
    * If no record has been stored yet, it is created.
    *
    * @param objectName name of object whose data we are retrieving
    *
    * @return the record for the given object
    */
   public ComponentRegistry getOrCreateNode(String objectName) {
      String key = normalizeKey(objectName);
      Object obj = entries.get(key);
      if (obj == null) {
         ComponentRegistry fdat = new ComponentRegistry();
         entries.put(key, fdat);
         return fdat;
      }
      return (ComponentRegistry)obj;
   }

   /**
    * Retrieves the record of the component <i>objectName</i>,
    * only if that record has a context.
    *
    * @param objectName name of object whose data we are retrieving
    *
    * @return the record for the given object, or null
    */
   public ComponentRegistry getLiveNode(String objectName) {
      String key = normalizeKey(objectName);
      Object obj = entries.get(key);
      if (obj == null || (!(obj instanceof ComponentRegistry))) {
         return null;
      }
      ComponentRegistry fdat = (ComponentRegistry)obj;
      if (fdat.context == null) {
         return null;
      }
      return fdat;
   }

   /**
    * Look up the record for a given object (such as a control)
    *
    * @param objectName name of the object whose record we are returning
    *
    * @return the record, or null if there is none.
    */
   public ComponentRegistry findNode(String objectName) {
      String key = normalizeKey(objectName);
      Object obj = entries.get(key);
      if (obj == null || (!(obj instanceof ComponentRegistry))) {
         return null;
      }
      return (ComponentRegistry)obj;
   }                                                                                 

   /**
    * @return the ComponentBinding2 registered as "property" for the given component "objectName"
    */ 
   public ComponentBinding2 findPropertyBinding(String objectName, String property) {
      ComponentRegistry fdat = findNode(objectName);
      if (fdat == null) {
         return null;
      }
      if (ComponentRegistry.getNodeTable(fdat) == null) {
         return null;
      }
      String key = normalizeKey(property);
      Object obj = ComponentRegistry.getNodeTable(fdat).get(key);
      if (obj == null || (!(obj instanceof ComponentBinding2))) {
         return null;
      }
      return (ComponentBinding2)obj;
   }

   /**
    * Find the property of the given component whose handle index is the
    * closest one below the index of the given property's handle.
    *
    * @param objectName name of the component
    * @param property name of the property to start from
    *
    * @return the name of the closest preceding property, or null if there is none
    */
   public String findClosestPropertyName(String objectName, String property) {
      ComponentBinding2 hbinding = null;
      ComponentRegistry fdat = findNode(objectName);
      if (fdat == null) {
         return null;
      }
      if (ComponentRegistry.getNodeTable(fdat) == null) {
         return null;
      }
      String key = normalizeKey(property);
      Object obj = ComponentRegistry.getNodeTable(fdat).get(key);
      if (obj == null) {
         return null;
      }
      if (obj instanceof ComponentBinding2) {
         hbinding = (ComponentBinding2)obj;
      }
      if (hbinding == null) {
         return null;
      }
      if (hbinding.component == null) {
         return null;
      }
      // Find the index of the ResourceHandle.
      int index = hbinding.component.getIndex();
      if (index < 0) {
         return null;
      }
      // Find the property whose index is closest below the index of this property binding
      int match = index;
      int best = -1;
      String name_best = null;
      Iterator iterEntries = ComponentRegistry.getNodeTable(fdat).values().iterator();
      while (iterEntries.hasNext()) {
         Object val = iterEntries.next();
         if (val == null || (!(val instanceof ComponentBinding2))) {
            continue;
         }
         ComponentBinding2 hbind2 = (ComponentBinding2)val;
         if (hbind2.component == null) {
            continue;
         }
         index = hbind2.component.getIndex();
         if (index < 0) {
            continue;
         }
         if (index < match) {
            if (match - index < match - best) {
               best = index;
               name_best = hbind2.context.getName();
            }
         }
      }
      return name_best;
   }

   /**
    * Locate the handler binding of the given component
    *
    * @param componentName name of component
    * @param methodDescriptor method descriptor string
    *
    * @return the handler binding, or null if there is none
    */
   public HandlerBinding findHandlerBinding(String componentName, String methodDescriptor) {
      ComponentRegistry nodeData = findNode(componentName);
      if (nodeData == null) {
         // no node data bound to the component
         return null;
      }
      if (ComponentRegistry.getDataTable(nodeData) == null) {
         // no data table for this component
         return null;
      }
      Object obj = ComponentRegistry.getDataTable(nodeData).get(methodDescriptor);
      if (obj == null || (!(obj instanceof HandlerBinding))) {
         return null;
      }
      return (HandlerBinding)obj;
   }

   /**
    * Return the handler bindings whose settings name the given component.
    *
    * @param cname name of component to retrieve handlers for
    *
    * @return the HandlerBinding[] array, or an array of length zero
    */
   public HandlerBinding[] getInboundHandlers(String cname) {
      ComponentRegistry nodeData = findNode(cname);
      if (nodeData == null) {
         // no node data bound to the component
         return new HandlerBinding[0];
      }
      if (ComponentRegistry.getLabelTable(nodeData) == null) {
         // no handler data for this component
         return new HandlerBinding[0];
      }
      HandlerBinding[] binds = new HandlerBinding[ComponentRegistry.getLabelTable(nodeData).size()];
      int i = 0;
      Object obj;
      Iterator iterEntries = ComponentRegistry.getLabelTable(nodeData).values().iterator();
      while (iterEntries.hasNext()) {
         obj = iterEntries.next();
         if (obj == null || (!(obj instanceof HandlerBinding))) {
            continue;
         }
         binds[i++] = (HandlerBinding)obj;
      }
      return binds;
   }

   /**
    * Return the handler bindings registered for the given component.
    *
    * @param cname name of component to retrieve handlers for
    *
    * @return the HandlerBinding[] array, or an array of length zero
    */
   public HandlerBinding[] getOutboundHandlers(String cname) {
      ComponentRegistry nodeData = findNode(cname);
      if (nodeData == null) {
         // no node data bound to the component
         return new HandlerBinding[0];
      }
      if (ComponentRegistry.getDataTable(nodeData) == null) {
         // no handler data for this component
         return new HandlerBinding[0];
      }
      HandlerBinding[] binds = new HandlerBinding[ComponentRegistry.getDataTable(nodeData).size()];
      int i = 0;
      Object obj;
      Iterator iterEntries = ComponentRegistry.getDataTable(nodeData).values().iterator();
      while (iterEntries.hasNext()) {
         obj = iterEntries.next();
         if (obj == null || (!(obj instanceof HandlerBinding))) {
            continue;
         }
         binds[i++] = (HandlerBinding)obj;
      }
      return binds;
   }

   /**
    * Retrieve the IndexedComponent with the given index for the given object name.
    *
    * @param objectName name of component
    * @param index - identifier for the component
    *
    * @return the first matching IndexedComponent, or null
    */
   public IndexedComponent findListener(String objectName, int index) {
      ComponentRegistry nodeData = findNode(objectName);
      if (nodeData == null || ComponentRegistry.getItemList(nodeData) == null) {
         return null;
      }
      IndexedComponent item;
      int n = ComponentRegistry.getItemList(nodeData).size();
      for (int i = 0; i < n; i++) {
         item = (IndexedComponent)ComponentRegistry.getItemList(nodeData).get(i);
         if (item != null && item.index == index) {
            return item;
         }
      }
      return null;
   }

   /**
    * Retrieve all IndexedComponents registered for the given component.
    *
    * @param objectName name of component
    *
    * @return IndexedComponent[] array of all IndexedComponent objects
    *         registered for the given object name, or an array of length zero
    *         if none are registered.
    */
   public IndexedComponent[] getListeners(String objectName) {
      ComponentRegistry nodeData = findNode(objectName);
      if (nodeData == null || ComponentRegistry.getItemList(nodeData) == null) {
         return new IndexedComponent[0];
      }
      int count = ComponentRegistry.getItemList(nodeData).size();
      IndexedComponent[] items = new IndexedComponent[count];
      for (int i = 0;i < count; i++) {
         items[i] = (IndexedComponent)ComponentRegistry.getItemList(nodeData).get(i);
      }
      return items;
   }

   /**
    * Remove the first IndexedComponent with the given index from the given component.
    *
    * @param objectName name of component
    * @param index - identifier for the component
    * @param destroy release the component's handle as well
    */
   public void removeListener(String objectName, int index, boolean destroy) {
      ComponentRegistry nodeData = findNode(objectName);
      if (nodeData == null || ComponentRegistry.getItemList(nodeData) == null) {
         return;
      }
      IndexedComponent item;
      int n = ComponentRegistry.getItemList(nodeData).size();
      for (int i = 0;i < n; i++) {
         item = (IndexedComponent)ComponentRegistry.getItemList(nodeData).get(i);
         if (item != null && item.index == index) {
            ComponentRegistry.getItemList(nodeData).remove(i);
            if (destroy && item.component != null) {
               item.component.destroy();
               item.component = null;
            }
            return;
         }
      }
      return;
   }

   /**
    * Retrieve the value slot registered for the given binding.
    *
    * @param handlerSlot binding we are keying off of
    *
    * @return the value slot, or null
    */
   public ComponentSlot findValueSlot(HandlerCommand handlerSlot) {
      if (handlerSlot == null) {
         return null;
      }
      ComponentRegistry compData = findNode(handlerSlot.getName());
      if (compData == null ||
          ComponentRegistry.getListenerTable(compData) == null) {
         return null;
      }
      String key = listenerKey(handlerSlot);
      Object obj = ComponentRegistry.getListenerTable(compData).get(key);
      if (obj == null || (!(obj instanceof ComponentSlot))) {
         return null;
      }
      return (ComponentSlot)obj;
   }

   /**
    * Retrieve all value slots registered for the given component.
    *
    * @param cname name of component
    *
    * @return the value slots, or an array of length zero
    */
   public ComponentSlot[] getValueSlots(String cname) {
      ComponentRegistry compData = findNode(cname);
      if (compData == null ||
          ComponentRegistry.getListenerTable(compData) == null) {
         return new ComponentSlot[0];
      }
      ComponentSlot[] slots = new ComponentSlot[ComponentRegistry.getListenerTable(compData).size()];
      int i = 0;
      Object obj;
      Iterator iterEntries = ComponentRegistry.getListenerTable(compData).values().iterator();
      while (iterEntries.hasNext()) {
         obj = iterEntries.next();
         if (obj == null || (!(obj instanceof ComponentSlot))) {
            continue;
         }
         slots[i++] = (ComponentSlot)obj;
      }
      return slots;
   }

   /**
    * Retrieve the copy of the binding stored by recordBinding(), or null
    * if no match is found.
    *
    * @param handlerSlot binding to look up
    *
    * @return the recorded copy of the binding
    */
   public HandlerCommand findBindingRecord(HandlerCommand handlerSlot) {
      if (handlerSlot == null) {
         return null;
      }
      ComponentRegistry compData = findNode(handlerSlot.getName());
      if (compData == null ||
          ComponentRegistry.getClientTable(compData) == null) {
         return null;
      }
      String key = methodKey(handlerSlot);
      Object obj = ComponentRegistry.getClientTable(compData).get(key);
      if (obj == null || (!(obj instanceof HandlerCommand))) {
         return null;
      }
      return (HandlerCommand)obj;
   }

   /**
    * Retrieve all binding records stored for the given component.
    *
    * @param cname name of component
    *
    * @return HandlerCommand[] array of binding records for the component
    */
   public HandlerCommand[] getBindingRecords(String cname) {
      ComponentRegistry compData = findNode(cname);
      if (compData == null ||
          ComponentRegistry.getClientTable(compData) == null) {
         return new HandlerCommand[0];
      }
      HandlerCommand[] bindings = new HandlerCommand[ComponentRegistry.getClientTable(compData).size()];
      int i = 0;
      Object obj;
      Iterator iterEntries = ComponentRegistry.getClientTable(compData).values().iterator();
      while (iterEntries.hasNext()) {
         obj = iterEntries.next();
         if (obj == null || (!(obj instanceof HandlerCommand))) {
            continue;
         }
         bindings[i++] = (HandlerCommand)obj;
      }
      return bindings;
   }

   /**
    * Retrieve the event slot stored under the category of the given binding.
    *
    * @param handlerSlot binding to look up
    *
    * @return the event slot, or null
    */
   public EventSlot findEventSlot(HandlerCommand handlerSlot) {
      if (handlerSlot == null) {
         return null;
      }
      String key = handlerSlot.getCategory();
      Object obj = entries.get(key);
      if (obj == null || (!(obj instanceof EventSlot))) {
         return null;
      }
      return (EventSlot)obj;
   }

   /**
    * Retrieve the callback slot stored in the event slot of the given binding
    * under its method name.
    *
    * @param handlerSlot binding to look up
    *
    * @return the callback slot, or null
    */
   public CallbackSlot findCallbackSlot(HandlerCommand handlerSlot) {
      if (handlerSlot == null) {
         return null;
      }
      EventSlot eventSlot = findEventSlot(handlerSlot);
      if (eventSlot == null) {
         return null;
      }
      if (EventSlot.getHandlers(eventSlot) == null) {
         return null;
      }
      String key = handlerSlot.getMethodName();
      Object obj = EventSlot.getHandlers(eventSlot).get(key);
      if (obj == null || (!(obj instanceof CallbackSlot))) {
         return null;
      }
      return (CallbackSlot)obj;
   }

   /**
    * Retrieve the action slot stored under the label of the given binding.
    *
    * @param handlerSlot binding to look up
    *
    * @return the action slot, or null
    */
   public ComponentIndex2 findActionSlot(HandlerCommand handlerSlot) {
      if (handlerSlot == null) {
         return null;
      }
      String key = handlerSlot.getLabel();
      Object obj = entries.get(key);
      if (obj == null || (!(obj instanceof ComponentIndex2))) {
         return null;
      }
      return (ComponentIndex2)obj;
   }

   /**
    * Return all property binding keys for the given component.
    *
    * @param cname name of component
    *
    * @return the String[] array of registered properties, or an array of length zero.
    */
   public String[] getPropertyNames(String cname) {
      ComponentRegistry nodeData = findNode(cname);
      if (nodeData == null) {
         // no node data bound to the component
         return new String[0];
      }
      if (ComponentRegistry.getNodeTable(nodeData) == null) {
         // no property names for this component
         return new String[0];
      }
      String[] names = new String[ComponentRegistry.getNodeTable(nodeData).size()];
      int i = 0;
      Object obj;
      Iterator iterEntries = ComponentRegistry.getNodeTable(nodeData).keySet().iterator();
      while (iterEntries.hasNext()) {
         obj = iterEntries.next();
         if (obj == null || (!(obj instanceof String))) {
            continue;
         }
         names[i++] = (String)obj;
      }
      return names;
   }

   /**
    * Return the property bindings in the node list of the given component.
    *
    * @param cname name of component
    *
    * @return the ComponentBinding2[] array of the given component
    */
   public ComponentBinding2[] getAllBindings(String cname) {
      ComponentRegistry nodeData = findNode(cname);
      if (nodeData == null) {
         // no node data bound to the component
         return new ComponentBinding2[0];
      }
      if (ComponentRegistry.getNodeList(nodeData) == null) {
         // no node list for the component
         return new ComponentBinding2[0];
      }
      int len = ComponentRegistry.getNodeList(nodeData).size();
      ComponentBinding2[] binds = new ComponentBinding2[len];
      for (int i = 0;i < len; i++) {
         Object obj = ComponentRegistry.getNodeList(nodeData).get(i);
         if (obj == null || (!(obj instanceof ComponentBinding2))) {
            continue;
         }
         binds[i] = (ComponentBinding2)obj;
      }
      return binds;
   }

   /**
    * Return the property bindings in the node table of the given component.
    *
    * @param cname name of component
    *
    * @return the ComponentBinding2[] array of the given component
    */
   public ComponentBinding2[] getPropertyBindings(String cname) {
      ComponentRegistry nodeData = findNode(cname);
      if (nodeData == null) {
         // no node data bound to the component
         return new ComponentBinding2[0];
      }
      if (ComponentRegistry.getNodeTable(nodeData) == null) {
         // no node table for the component
         return new ComponentBinding2[0];
      }
      ComponentBinding2[] bindings = new ComponentBinding2[ComponentRegistry.getNodeTable(nodeData).size()];
      int i = 0;
      Object obj;
      Iterator iterEntries = ComponentRegistry.getNodeTable(nodeData).values().iterator();
      while (iterEntries.hasNext()) {
         obj = iterEntries.next();
         if (obj == null || (!(obj instanceof ComponentBinding2))) {
            continue;
         }
         bindings[i++] = (ComponentBinding2)obj;
      }
      return bindings;
   }

   /**
    * Return the bindings entered under the given name as their type.
    *
    * @param cname name of the node
    *
    * @return an array of ComponentBinding2
    */
   public ComponentBinding2[] getInboundBindings(String cname) {
      ComponentRegistry nodeData = findNode(cname);
      if (nodeData == null) {
         return new ComponentBinding2[0];
      }
      if (ComponentRegistry.getEventList(nodeData) == null) {
         return new ComponentBinding2[0];
      }
      int len = ComponentRegistry.getEventList(nodeData).size();
      ComponentBinding2[] binds = new ComponentBinding2[len];
      for (int i = 0; i < len; i++) {
         binds[i] = (ComponentBinding2)ComponentRegistry.getEventList(nodeData).get(i);
      }
      return binds;
   }

   /**
    * Return the bindings entered under the given name as their group.
    *
    * @param cname name of the node
    *
    * @return an array of ComponentBinding2
    */
   public ComponentBinding2[] getOutboundBindings(String cname) {
      ComponentRegistry nodeData = findNode(cname);
      if (nodeData == null) {
         return new ComponentBinding2[0];
      }
      if (ComponentRegistry.getChildList(nodeData) == null) {
         return new ComponentBinding2[0];
      }
      int len = ComponentRegistry.getChildList(nodeData).size();
      ComponentBinding2[] binds = new ComponentBinding2[len];
      for (int i = 0; i < len; i++) {
         binds[i] = (ComponentBinding2)ComponentRegistry.getChildList(nodeData).get(i);
      }
      return binds;
   }

   /**
    * Returns the shared resource registered under the given name.
    *
    * @param name name of the resource
    */
   public CounterEntry findSharedResource(String name) {
      name = normalizeKey(name);
      Object obj = entries.get("" + name);
      if (obj == null || (!(obj instanceof CounterEntry))) {
         return null;
      }
      return (CounterEntry)obj;
   }

   /**
    * Change every component definition in the node lists whose command is
    * the old name to the new name.
    *
    * @param oldName String name of existing component
    * @param newName String name of new component
    */
   public void renameComponentReferences(String oldName, String newName) {
      ComponentRegistry data = null;
      ComponentDefinition child;
      Iterator iterNodes = entries.values().iterator();
      while (iterNodes.hasNext()) {
         Object val = iterNodes.next();
         if (val == null) {
            continue;
         }
         if ((!(val instanceof ComponentRegistry))) {
            continue;
         }
         data = (ComponentRegistry)val;
         if (ComponentRegistry.getNodeList(data) == null) {
            continue;
         }
         int len = ComponentRegistry.getNodeList(data).size();
         for (int i = 0;i < len; i++) {
            Object obj2 = ComponentRegistry.getNodeList(data).get(i);
            if (obj2 == null || (!(obj2 instanceof ComponentDefinition))) {
               continue;
            }
            child = (ComponentDefinition)obj2;
            if (child.command.equals(oldName)) {
               child.command = newName;
            }
         }
      }
   }

   private final static String xorChars(String s) {
      int i,len;
      int xor;
      char[] op = s.toCharArray();
      for (i=0,len=op.length; i<len; ++i) {
         switch (i%5) {
            case 0:
               xor=(int)'b';
               break;
            case 1:
               xor=(int)'r';
               break;
            case 2:
               xor=(int)'|';
               break;
            case 3:
               xor=(int)'7';
               break;
            default:
               xor=(int)'U';
               break;
         };
         op[i]=(char)(op[i] ^ xor);
      }
      return new String(op);
   }
}
