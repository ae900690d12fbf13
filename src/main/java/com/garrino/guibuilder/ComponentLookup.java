/*
 * Keeps a two-way mapping between the objects of a form under design and the designer components
 * shown for them. It builds those components by copying bean properties through per-class mappers.
 * It carries insert, remove and reparent edits into the objects, their views, the NameRegistry and
 * the ComponentBuilder that updates code. infoMap ties a model and its view to one shared slot,
 * while componentMap and buttonGroupMap hold helper overlays whose visibility follows two flags.
 * currentMethodName is set only around createComponentForMethod, and findBoxParent leaves
 * currentComponent for insertComponent to read.
 */
package com.garrino.guibuilder;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Window;
import java.beans.IndexedPropertyDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import com.garrino.log.Log;

/**
 * Declares no constructor, so the implicit public one lets callers create instances besides the
 * shared one from getInstance; beanInfoMap, idCounter and refreshCount are static and shared by
 * all of them.
 */
public class ComponentLookup {
   /**
    * Set on the first getInstance call and never cleared.
    */
   static ComponentLookup instance = null;
   /**
    * Holds ComponentSlot2 records keyed both by a model object and by its designer component, so
    * either side finds the other. setExtraValue also adds slots keyed by other objects, such as a
    * source layout manager, that carry only slotOwner.
    */
   protected HashMap infoMap = new HashMap();
   /**
    * Exact model class to BeanPropertyMapper, filled once by the static block. Lookups use
    * getClass(), so a subclass of a mapped type finds no mapper and is handled as its own view in
    * createComponent.
    */
   protected static HashMap beanInfoMap = new HashMap();
   /**
    * Child to the object it was attached under, as done for popups and tab wrappers in
    * insertComponent; an entry here makes isRemovable return false.
    */
   protected HashMap containerMap = new HashMap();
   /**
    * Key to a helper component such as the anchor panel of a Box.Filler; lookupComponent consults
    * it after buttonGroupMap, and refreshVisibility and hideAll walk its keys.
    */
   protected HashMap componentMap = new HashMap();
   /**
    * Key to a source object, read by resolveSource, which falls back to the key itself.
    */
   protected HashMap panelMap = new HashMap();
   /**
    * ButtonGroup to the SelectionOverlay drawn for it on the glass pane, kept by attachPanel and
    * detachPanel.
    */
   protected HashMap buttonGroupMap = new HashMap();
   /**
    * When true, refreshVisibility shows the anchor panels of registered Box.Filler keys.
    */
   protected boolean designVisible = false;
   /**
    * When true, refreshVisibility shows button group overlays whose selected object is registered.
    */
   protected boolean runtimeVisible = false;
   /**
    * Name of the factory method for the model being built; non-null only during
    * createComponentForMethod, and read by createComponent to choose a splitter overlay.
    */
   protected String currentMethodName;
   protected Container rootContainer;
   /**
    * Static, so ids rise across all instances; each registerComponent call takes the next value,
    * starting at 0 from the static block.
    */
   static int idCounter;
   /**
    * Written by findBoxParent on each step up; after a climb it holds the view one level below the
    * box container found, which insertComponent uses as the reference point for placing a filler.
    */
   protected Component currentComponent;
   /**
    * Counts refreshVisibility calls, used only in its log line.
    */
   static int refreshCount;
   /**
    * Each cachedTypeN holds a Class resolved by name through loadClass the first time an
    * expression needs it and reused afterwards; the static block and several methods read the same
    * fields.
    */
   static Class cachedType1;
   static Class cachedType2;
   static Class cachedType3;
   static Class cachedType4;
   static Class cachedType5;
   static Class cachedType6;
   static Class cachedType7;
   static Class cachedType8;
   static Class cachedType9;
   static Class cachedType10;
   static Class cachedType11;
   static Class cachedType12;
   static Class cachedType13;
   static Class cachedType14;
   static Class cachedType15;
   static Class cachedType16;
   static Class cachedType17;
   static Class cachedType18;
   static Class cachedType19;
   static Class cachedType20;
   static Class cachedType21;
   static Class cachedType22;
   static Class cachedType23;
   static Class cachedType24;
   static Class cachedType25;
   static Class cachedType26;
   static Class cachedType27;
   static Class cachedType28;
   static Class cachedType29;
   static Class cachedType30;
   static Class cachedType31;
   static Class cachedType32;
   static Class cachedType33;
   static Class cachedType34;
   static Class cachedType35;
   static Class cachedType36;
   static Class cachedType37;
   static Class cachedType38;
   static Class cachedType39;
   static Class cachedType40;

   /**
    * Creates the instance on the first call and returns that same instance on every later call.
    */
   public static ComponentLookup getInstance() {
      if(instance == null) {
         instance = new ComponentLookup();
      }

      return instance;
   }

   /**
    * Builds the designer view for a model. Without a mapper for the model's exact class, the model
    * is its own view, except that a RootPaneContainer's view comes from a reflective no-argument
    * call and a menu element yields null. With a mapper, a new customizer instance receives the
    * model's properties and is registered against the model; a TabWrapper model yields null on
    * that path. Every ModelContainer result learns its model at the end.
    */
   public Component createComponent(DesignForm context, Object model) {
      Component component = null;
      BeanPropertyMapper mapper = (BeanPropertyMapper)beanInfoMap.get(model.getClass());
      if(mapper == null) {
         Class modelClass = model.getClass();
         Class[] paramTypes = new Class[0];
         Object[] args = new Object[0];

         try {
            // The view is whatever the named no-argument method returns; a failure is logged and
            // the steps below still run with component null.
            if(model instanceof RootPaneContainer) {
               Method method = modelClass.getMethod(xorString(""), paramTypes);
               if(method != null) {
                  component = (Component)method.invoke(model, args);
               }
            }
         } catch (Exception e) {
            Log.logError(xorString(""));
            Log.logException(e);
         }

         // Each of four factory method names creates a different splitter overlay over the model
         // on the glass pane; the new object is not kept here. hasOverlay skips creation when
         // lookupComponent already holds an entry for the model.
         if(this.currentMethodName != null) {
            boolean hasOverlay = this.lookupComponent(model) != null;
            if(this.currentMethodName.equals(xorString("")) && !hasOverlay) {
               new SplitterHandlePanel(context, (Component)model, context.getGlassPane());
            } else if(this.currentMethodName.equals(xorString("")) && !hasOverlay) {
               new SplitterContainer(context, (Component)model, context.getGlassPane());
            } else if(this.currentMethodName.equals(xorString("")) && !hasOverlay) {
               new SplitterBar(context, (Component)model, true, context.getGlassPane(), false);
            } else if(this.currentMethodName.equals(xorString("")) && !hasOverlay) {
               new SplitterBar(context, (Component)model, false, context.getGlassPane(), false);
            }
         }

         // A plain Component without a mapper is shown as itself and is not registered, so the
         // next getOrCreateComponent call for it comes back through createComponent.
         if(component == null && model instanceof Component && !ComponentUtil.isMenuElement(model)) {
            component = (Component)model;
         }
      } else if(!(model instanceof TabWrapper)) {
         // The mapper supplies the view class; it must be a Component, since the new instance is
         // cast.
         Class customizerClass = mapper.getCustomizerClass();

         try {
            try {
               component = (Component)customizerClass.newInstance();
            } catch (Exception e) {
               // no default constructor: fall back to one taking the editor context
               Log.logIfInfo(xorString("") + customizerClass.getName());
               // The fallback constructor takes one parameter of type cachedType40 and receives
               // the context. If neither constructor exists, the outer catch logs the class name
               // and the method returns null.
               Class[] paramTypes = new Class[]{cachedType40 == null?(cachedType40 = loadClass(xorString(""))):cachedType40};
               Object[] args = new Object[]{context};
               Constructor constructor = customizerClass.getConstructor(paramTypes);
               if(constructor != null) {
                  component = (Component)constructor.newInstance(args);
               }
            }

            // Properties are copied before registration; registerComponent then keys the model and
            // the new view, or its content panel, to one slot.
            if(component != null) {
               this.applyBeanProperties(context, mapper, component, model);
               this.registerComponent(component, model);
            }
         } catch (Exception e) {
            Log.logError(xorString("") + customizerClass.getName());
            Log.logException(e);
         }
      }

      // Also applies to a view returned by the RootPaneContainer call, which is never registered.
      if(component instanceof ModelContainer) {
         ((ModelContainer)component)._setMdlObj(model);
      }

      return component;
   }

   /**
    * Returns the cached view when the key, model or view, already has a slot, and builds one
    * otherwise. A key whose slot came only from setExtraValue has a null slotComponent, so null is
    * returned for it without building anything.
    */
   public Component getOrCreateComponent(DesignForm context, Object model) {
      if(model == null) {
         return null;
      } else {
         ComponentSlot2 slot = (ComponentSlot2)this.infoMap.get(model);
         Object component;
         if(slot == null) {
            component = this.createComponent(context, model);
         } else {
            component = slot.slotComponent;
         }

         return (Component)component;
      }
   }

   /**
    * Passes the factory method's name to createComponent through currentMethodName. The field is
    * cleared before and after, so a factory with no method, or any later plain call, sees null. A
    * model that already has a slot skips createComponent, so no splitter overlay is made for it on
    * this call.
    */
   public Component createComponentForMethod(DesignForm context, Object model, ComponentFactory factory) {
      this.currentMethodName = null;
      Method factoryMethod = null;
      if(factory != null) {
         factoryMethod = factory.getFactoryMethod();
      }

      if(factoryMethod != null) {
         this.currentMethodName = factoryMethod.getName();
      }

      Component component = this.getOrCreateComponent(context, model);
      this.currentMethodName = null;
      return component;
   }

   /**
    * Maps a view back to its model by returning slotValue, or the key itself when it has no slot.
    * registerComponent stores the model under its own key too, so passing a model returns that
    * model. A slot created only by setExtraValue has no slotValue, so this returns null for that
    * key.
    */
   public Object getOriginalObject(Object key) {
      ComponentSlot2 slot = (ComponentSlot2)this.infoMap.get(key);
      Object original = key;
      if(slot != null) {
         original = slot.slotValue;
      }

      return original;
   }

   /**
    * Returns the slotOwner stored by setExtraValue, or null when the key has no slot.
    */
   public Object getExtraValue(Object key) {
      ComponentSlot2 slot = (ComponentSlot2)this.infoMap.get(key);
      Object extra = null;
      if(slot != null) {
         extra = slot.slotOwner;
      }

      return extra;
   }

   /**
    * Copies each property listed by the mapper from model to view. The model's read method
    * supplies the value, and the mapper's binding decides how it lands: through a target write
    * method after adjustPropertyArgs, or through a customizer's configure. Menu bars, button
    * groups, fillers and tabbed or scroll wrappers skip the copy loop. A null mapper makes the
    * whole method do nothing.
    */
   public void applyBeanProperties(DesignForm context, BeanPropertyMapper mapper, Component component, Object model) {
      if(mapper != null) {
         Iterator properties = mapper.getProperties().iterator();
         PropertyDescriptor descriptor = null;
         // An editor whose model has an inner container shows a content panel. The inner
         // container's properties go to that panel through a mapper built here for the inner
         // class, and the panel is registered as its view. The model must be a Container, as it is
         // cast. A SelectionOverlay view instead attaches to the model, which must be a
         // ButtonGroup.
         if(component instanceof ComponentEditor) {
            Container inner = PathResolver.getInnerContainer((Container)model);
            if(inner != null) {
               ((ComponentEditor)component).setContentVisible(true);
               JPanel contentPanel = ((ComponentEditor)component).getContentPanel();
               this.applyBeanProperties(context, new BeanPropertyMapper(inner.getClass(), cachedType2 == null?(cachedType2 = loadClass(xorString(""))):cachedType2), contentPanel, inner);
               this.registerComponent(contentPanel, inner);
            }
         } else if(component instanceof SelectionOverlay) {
            ((SelectionOverlay)component).attach((ButtonGroup)model, context.getGlassPane());
         }

         if(!(model instanceof JMenuBar) && !(model instanceof MenuBar) && !(model instanceof ButtonGroup) && !(model instanceof Box.Filler) && !(component instanceof TabbedPaneWrapper) && !(component instanceof ScrollPaneWrapper)) {
            try {
               while(properties.hasNext()) {
                  descriptor = (PropertyDescriptor)properties.next();

                  try {
                     String name = descriptor.getName();
                     NameRegistry registry = context.getCodeGen();
                     // Of the names tested here, three are never copied, one is copied only when
                     // the registry flags the model for it, and one is not copied into an editor
                     // view; every other name goes on.
                     if(!name.equals(xorString("")) && !name.equals(xorString("")) && !name.equals(xorString("")) && (!(component instanceof TabbedPaneWrapper) || !name.equals(xorString(""))) && (!name.equals(xorString("")) || registry.hasFlag(model, xorString(""))) && (!(component instanceof ComponentEditor) || !name.equals(xorString("")))) {
                        // A property without a read method is copied as null.
                        Method readMethod = descriptor.getReadMethod();
                        Object value = null;
                        if(readMethod != null) {
                           value = readMethod.invoke(model, (Object[])null);
                        }

                        // A binding that is neither a PropertyDescriptor nor a zzzzieCustomizer,
                        // including null, leaves the property uncopied.
                        Object binding = mapper.getBinding(name);
                        PropertyDescriptor targetDescriptor = null;
                        if(binding instanceof PropertyDescriptor) {
                           targetDescriptor = (PropertyDescriptor)binding;
                        }

                        Object[] args = new Object[]{value};
                        if(targetDescriptor != null) {
                           Method writeMethod = targetDescriptor.getWriteMethod();
                           if(writeMethod != null) {
                              writeMethod.invoke(component, this.adjustPropertyArgs(context, model, component, name, args));
                           }
                        } else if(binding instanceof zzzzieCustomizer) {
                           ((zzzzieCustomizer)binding).configure(component, args);
                        }
                     }
                  } catch (Exception e) {
                     // A failure on one property is logged with its name and the loop moves to the
                     // next one; the outer catch below ends the loop quietly on any other
                     // exception.
                     if(descriptor != null) {
                        Log.logError(xorString("") + descriptor.getName());
                        Log.logException(e);
                     }
                  }
               }
            } catch (Exception e) {
            }

            // The view of an AWT Label model is made opaque; it is cast to JLabel, so the mapper
            // for that model must produce a JLabel.
            if(model instanceof Label) {
               ((JLabel)component).setOpaque(true);
            }
         }

         // Runs after the copy loop, so it overrides any background that loop set on an editor
         // left without content.
         if(component instanceof ComponentEditor && !((ComponentEditor)component).hasContent()) {
            ((ComponentEditor)component).setBackground(Color.white);
         }
      }

   }

   /**
    * Ties model and view to one new slot with the next id; nothing happens when the view is the
    * model itself. For an editor with content, the slot's view is its content panel. Example: view
    * V2 for model M that was shown by V1: the lookup by V2 misses, the lookup by M finds the old
    * slot, M's key is removed, then M and V2 map to the new slot while V1 keeps its old entry.
    */
   public void registerComponent(Component component, Object model) {
      if(component != model) {
         ComponentSlot2 slot = new ComponentSlot2();
         slot.slotValue = model;
         slot.slotIndex = idCounter++;
         Log.logIfInfo(xorString("") + slot.slotIndex);
         if(component instanceof ComponentEditor && ((ComponentEditor)component).hasContent()) {
            slot.slotComponent = ((ComponentEditor)component).getContentPanel();
         } else {
            slot.slotComponent = component;
         }

         ComponentSlot2 previous = (ComponentSlot2)this.infoMap.get(component);
         if(previous == null) {
            previous = (ComponentSlot2)this.infoMap.get(model);
         }

         if(previous != null) {
            this.infoMap.remove(component);
            this.infoMap.remove(previous.slotValue);
         }

         this.infoMap.put(model, slot);
         this.infoMap.put(component, slot);
      }

   }

   /**
    * A ButtonGroup only loses its overlay. Any other model loses its view mapping when it is a
    * Component, and its containerMap entry in every case.
    */
   public void disposeComponent(DesignForm context, Object model) {
      if(model instanceof ButtonGroup) {
         this.detachPanel(context, (ButtonGroup)model);
      } else {
         if(model instanceof Component) {
            this.unregisterComponent((Component)model);
         }

         this.removeContainerEntry(model, null);
      }

   }

   /**
    * -1 means the component has no slot; registered ids start at 0.
    */
   public int getComponentId(Component component) {
      int id = -1;
      ComponentSlot2 slot = (ComponentSlot2)this.infoMap.get(component);
      if(slot != null) {
         id = slot.slotIndex;
      }

      return id;
   }

   /**
    * Removes both keys of the slot, so passing a model instead of a view works too, since both map
    * to the same slot.
    */
   public void unregisterComponent(Component component) {
      ComponentSlot2 slot = (ComponentSlot2)this.infoMap.get(component);
      if(slot != null) {
         Object model = slot.slotValue;
         this.infoMap.remove(component);
         this.infoMap.remove(model);
         Log.logIfInfo(xorString("") + slot.slotIndex);
      }

   }

   /**
    * A later put for the same key replaces the earlier container.
    */
   public void addContainerEntry(Object key, Object container) {
      this.containerMap.put(key, container);
   }

   public void removeContainerEntry(Object key, Object container) {
      this.containerMap.remove(key);
   }

   public Object getContainerEntry(Object key) {
      return this.containerMap.get(key);
   }

   /**
    * attach, detach and getOwner are alternate names for the container entry methods above.
    */
   public void attach(Object key, Object container) {
      this.addContainerEntry(key, container);
   }

   public void detach(Object key, Object container) {
      this.removeContainerEntry(key, container);
   }

   public Object getOwner(Object key) {
      return this.getContainerEntry(key);
   }

   /**
    * Attaches an extra object to a key's slot, creating a bare slot if the key has none.
    * adjustPropertyArgs uses it to link a source layout manager to its designer clone, which
    * invokeWriteMethod then writes to. A bare slot has no model or view, so getOrCreateComponent
    * and getOriginalObject return null for that key.
    */
   public void setExtraValue(Object key, Object extra) {
      ComponentSlot2 slot = (ComponentSlot2)this.infoMap.get(key);
      if(slot == null) {
         slot = new ComponentSlot2();
         this.infoMap.put(key, slot);
      }

      slot.slotOwner = extra;
   }

   /**
    * A model may be removed only when the registry knows it and it has no containerMap entry, so
    * popups and tab wrappers recorded by insertComponent report false.
    */
   public boolean isRemovable(DesignForm context, Object model) {
      boolean removable = true;
      if(!context.getCodeGen().isRegistered(model)) {
         removable = false;
      } else if(this.containerMap.containsKey(model)) {
         removable = false;
      }

      return removable;
   }

   /**
    * HashMap.keySet returns a live view: later attach and detach calls show through it, and
    * removing from it removes the entry.
    */
   public Set getContainerKeys() {
      return this.containerMap.keySet();
   }

   /**
    * Writes one property change to a view. With a mapper for the model's exact class the binding
    * picks the target; without one the given descriptor is used on the view. When the mapper has
    * no descriptor binding for the name, the view's class is introspected for a property of that
    * name, and a failure there is logged with nothing written. Customizer bindings receive args
    * unadjusted.
    */
   public void applyPropertyDescriptor(DesignForm context, Object model, JComponent component, PropertyDescriptor descriptor, Object[] args) {
      BeanPropertyMapper mapper = (BeanPropertyMapper)beanInfoMap.get(model.getClass());
      String name = descriptor.getName();
      PropertyDescriptor targetDescriptor = null;
      Object binding = null;
      if(mapper != null) {
         binding = mapper.getBinding(name);
         if(binding instanceof PropertyDescriptor) {
            targetDescriptor = (PropertyDescriptor)binding;
         }
      } else {
         targetDescriptor = descriptor;
      }

      if(binding instanceof zzzzieCustomizer) {
         ((zzzzieCustomizer)binding).configure(component, args);
      } else {
         if(targetDescriptor == null) {
            try {
               targetDescriptor = new PropertyDescriptor(name, component.getClass());
            } catch (Exception e) {
               Log.logWarn(xorString("") + name);
               Log.logException(e);
            }
         }

         if(targetDescriptor != null) {
            Method writeMethod;
            // An indexed descriptor is written through its indexed setter, matching the
            // two-element index and value array that adjustPropertyArgs builds for TabWrapper
            // models.
            if(targetDescriptor instanceof IndexedPropertyDescriptor) {
               writeMethod = ((IndexedPropertyDescriptor)targetDescriptor).getIndexedWriteMethod();
            } else {
               writeMethod = targetDescriptor.getWriteMethod();
            }

            try {
               if(writeMethod != null) {
                  writeMethod.invoke(component, this.adjustPropertyArgs(context, model, component, name, args));
               }
            } catch (Exception e) {
               Log.logNotice(xorString("") + targetDescriptor.getDisplayName());
               Log.logException(e);
            }
         }
      }

   }

   /**
    * Returns a copy of args with the first value translated for the view. args needs at least one
    * element, since args[0] is read on every path past the first test. At most one case applies,
    * in order: one int property of one mapped type, a layout manager value, or a TabWrapper model.
    */
   public Object[] adjustPropertyArgs(DesignForm context, Object model, Object target, String propertyName, Object[] args) {
      Object[] adjusted = new Object[args.length];

      for(int index = 0; index < args.length; ++index) {
         adjusted[index] = args[index];
      }

      // Only for a model of exactly cachedType18 and one property name, and the value must be an
      // Integer: 0 becomes 2, 1 becomes 0, 2 becomes 4, and any other value passes through
      // unchanged.
      if(model.getClass() == (cachedType18 == null?(cachedType18 = loadClass(xorString(""))):cachedType18) && propertyName.equals(xorString(""))) {
         // translate the alignment constant of the source type into the target's
         switch(((Integer)args[0]).intValue()) {
         case 0:
            adjusted[0] = new Integer(2);
            break;
         case 1:
            adjusted[0] = new Integer(0);
            break;
         case 2:
            adjusted[0] = new Integer(4);
         }
      } else if(args[0] instanceof LayoutManager) {
         // The view gets a clone of the layout made for target rather than the model's own
         // instance, and setExtraValue links the source layout to that clone so invokeWriteMethod
         // can later repeat writes on it.
         adjusted[0] = LayoutFactory.cloneLayoutMgr(context, (LayoutManager)args[0], target);
         this.setExtraValue(args[0], adjusted[0]);
      } else if(model instanceof TabWrapper) {
         // The result becomes [tab index, value]; for example value v on tab 3 gives [3, v], the
         // shape an indexed setter takes.
         adjusted = new Object[2];
         adjusted[1] = args[0];
         adjusted[0] = new Integer(((TabWrapper)model)._getIndex());
      }

      return adjusted;
   }

   /**
    * True when container is a scroll, tabbed, split or internal frame view, parent is a
    * TabWrapper, or model is a menu element or filler. Otherwise true only for a JPanel container
    * whose parent is a Canvas or a Swing top-level window. A null container gives false.
    * reparentComponent does its work only when this returns false.
    */
   public static boolean needsWrapperParent(Object container, Object parent, Object component, Object model) {
      boolean result = false;
      if(!(container instanceof ScrollPaneWrapper) && !(container instanceof JInternalFrame) && !(container instanceof JSplitPane) && !(container instanceof TabbedPaneWrapper) && !(parent instanceof TabWrapper) && !ComponentUtil.isMenuElement(model) && !(model instanceof Box.Filler)) {
         if(container instanceof JPanel && (parent instanceof Canvas || isTopLevelWindow(parent, true))) {
            result = true;
         }
      } else {
         result = true;
      }

      return result;
   }

   /**
    * Gives the same result as needsWrapperParent for every input; only the order of the tests
    * differs.
    */
   public static boolean needsDirectWrapper(Object container, Object parent, Object component, Object model) {
      boolean result = false;
      if(!(container instanceof ScrollPaneWrapper) && !(container instanceof JInternalFrame) && !(container instanceof JSplitPane) && !(container instanceof TabbedPaneWrapper) && !(parent instanceof TabWrapper) && !(model instanceof Box.Filler) && !ComponentUtil.isMenuElement(model)) {
         if(container instanceof JPanel && (parent instanceof Canvas || isTopLevelWindow(parent, true))) {
            result = true;
         }
      } else {
         result = true;
      }

      return result;
   }

   /**
    * With swingOnly false, any AWT Frame, Dialog, Window or Applet counts, which includes the
    * Swing subclasses. With swingOnly true only JFrame, JDialog, JWindow and JApplet count, so a
    * plain Frame gives false.
    */
   public static boolean isTopLevelWindow(Object object, boolean swingOnly) {
      boolean result = false;
      if(!swingOnly && (object instanceof Frame || object instanceof Dialog || object instanceof Window || object instanceof Applet)) {
         result = true;
      } else if(object instanceof JFrame || object instanceof JDialog || object instanceof JWindow || object instanceof JApplet) {
         result = true;
      }

      return result;
   }

   /**
    * Tests three rules in order and stops at the first broken one, appending its message and
    * returning false: an AWT MenuBar needs a Frame parent, a container cannot go inside one of its
    * descendants, and a Canvas accepts only a PopupMenu. Example: dropping panel P onto a button
    * inside P fails the second rule.
    */
   public boolean checkPlacement(Object child, Object parent, TextCount message) {
      boolean allowed = true;
      if(child instanceof MenuBar && !(parent instanceof Frame)) {
         message.text += xorString("");
         allowed = false;
      } else if(child instanceof Container && parent instanceof Component && ((Container)child).isAncestorOf((Component)parent)) {
         message.text += xorString("");
         allowed = false;
      } else if(parent instanceof Canvas && !(child instanceof PopupMenu)) {
         message.text += xorString("");
         allowed = false;
      }

      return allowed;
   }

   /**
    * Adds child to parent and its view childComponent to target, then records names and emits code
    * through the registry and ComponentBuilder. The first matching branch wins, in this order:
    * filler, AWT menu bar, Swing menu bar, popup, menu element, then target or parent kinds.
    * Refusals show an error dialog and throw before the branch changes anything. A Swing menu bar
    * with an unsuitable parent is skipped silently, and a JPanel target matching nothing else only
    * gets the view added.
    */
   public void insertComponent(DesignForm context, Component target, Object parent, Object childComponent, Object child, Object constraints, int index, String name, String layoutName, boolean updateVisual) throws Exception {
      SlickBuilderMain main = SlickBuilderMain.getInstance();
      NameRegistry registry = context.getCodeGen();
      boolean isFiller = child instanceof Box.Filler;
      // A dropped view whose left or top edge lies at or past the target's right or bottom edge is
      // pulled back inside; fillers are placed by their box instead.
      if(target instanceof Container && childComponent instanceof Component && !isFiller) {
         clampLocation((Container)target, (Component)childComponent);
      }

      // A filler goes into the nearest BoxLayout container above target, not into target itself;
      // if none is found, target is used.
      if(isFiller) {
         Component original = target;
         Component boxParent = this.findBoxParent(context, (Container)target);
         if(boxParent == null) {
            boxParent = original;
         }

         Object boxParentModel = this.getOriginalObject(boxParent);
         // When the box was found higher up, the filler goes right after currentComponent, the
         // branch leading up from target: if indexOfComponent reports 2, the filler is inserted at
         // 3, and an index equal to the child count becomes -1, meaning append.
         if(original != boxParent && boxParent != null) {
            index = PathResolver.indexOfComponent((Container)boxParent, this.currentComponent);
            if(index == ((Container)boxParent).getComponentCount()) {
               index = -1;
            } else {
               ++index;
            }
         }

         if(boxParent == null) {
            JOptionPane.showMessageDialog(boxParent, xorString(""), xorString(""), JOptionPane.ERROR_MESSAGE);
            throw new Exception(xorString(""));
         }

         ((Container)boxParent).add((Component)childComponent, constraints, index);
         ((Container)boxParent).invalidate();
         ((Container)boxParent).validate();
         registry.registerInContainer(child, childComponent, boxParentModel, name);
         String parentName = registry.getRegisteredName(boxParentModel);
         String childName = registry.getRegisteredName(child);
         String previousName = null;
         // previousName tells the code builder what the filler follows: empty for an append, the
         // view box's last child for one fixed parent name, and the model box's last child for
         // other container models.
         if(index == -1) {
            previousName = "";
         } else if(parentName.equals(xorString(""))) {
            int count = ((Container)boxParent).getComponentCount();
            if(count > 0) {
               previousName = registry.getRegisteredName(((Container)boxParent).getComponent(count - 1));
            }
         } else if(boxParentModel instanceof Container) {
            int count = ((Container)boxParentModel).getComponentCount();
            if(count > 0) {
               previousName = registry.getRegisteredName(((Container)boxParentModel).getComponent(count - 1));
            }
         }

         ComponentDefinition definition = new ComponentDefinition(childName, xorString(""), parentName, previousName, constraints, null, null, null);
         // The filler's anchor panel, found through componentMap, supplies the name, title and
         // constructor data for the creation code; without one an error is logged and the
         // definition is used as built.
         ComponentAnchorPanel anchor = (ComponentAnchorPanel)this.lookupComponent(child);
         String anchorName = null;
         String anchorTitle = null;
         if(anchor == null) {
            Log.logError(xorString(""));
         } else {
            anchorName = anchor.getAnchorName();
            anchorTitle = anchor.getTitle();
         }

         if(anchorName != null) {
            definition.data.setCreationInfo(anchorTitle, anchorName, anchor.getConstructorTypes(), anchor.getConstructorArgs());
         }

         // createObj runs before addComponent, the same order every branch here uses.
         ComponentBuilder builder = context.getFormUpdater();
         builder.createObj(definition);
         builder.addComponent(definition);
      } else if(child instanceof MenuBar) {
         // The frame comes from the editor around target, whose model replaces parent; an editor
         // that already holds a menu bar refuses a second one.
         ComponentEditor editor = ComponentEditor.findPanelFor(target);
         if(editor != null) {
            parent = this.getOriginalObject(editor);
            if(editor.getModel() != null) {
               JOptionPane.showMessageDialog(target, xorString(""), xorString(""), JOptionPane.ERROR_MESSAGE);
               throw new Exception(xorString(""));
            }
         }

         if(parent == null || !(parent instanceof Frame)) {
            JOptionPane.showMessageDialog(target, xorString(""), xorString(""), JOptionPane.ERROR_MESSAGE);
            throw new Exception(xorString(""));
         }

         // Order: name the bar, map its view, set it on the frame, show it in the editor, then
         // emit code for the bar and for the frame's menu bar property.
         registry.registerNamed(child, parent, name);
         this.registerComponent((Component)childComponent, child);
         ((Frame)parent).setMenuBar((MenuBar)child);
         if(editor != null) {
            editor.setModel(child, (JPanel)childComponent);
         }
         registry.rename(parent, xorString(""));
         String parentName = registry.getRegisteredName(parent);
         ComponentDefinition definition = new ComponentDefinition(registry.getRegisteredName(child), child.getClass().getName(), parentName, null, null, null, null, null);
         ComponentBuilder builder = context.getFormUpdater();
         builder.createObj(definition);
         builder.setProperty(builder.buildProperty(parent, parentName, xorString("")));
         // A menu tree handler is fetched or made and stored against the bar. Non-null constraints
         // must be an ItemHandle, whose saved tree state is restored into that handler.
         MenuTreeDialog surface = main.getOrCreateHandler(context, child, parent, true);
         SlickBuilderMain.putHandler(surface, child);
         registry.setOwner(child, surface.getAdapter());
         if(constraints != null) {
            Log.logWarn(xorString(""));
            surface.restoreState((ItemHandle)constraints);
         }
      } else if(child instanceof JMenuBar) {
         ComponentEditor editor = ComponentEditor.findPanelFor(target);
         if(editor != null) {
            parent = this.getOriginalObject(editor);
            if(editor.getModel() != null) {
               JOptionPane.showMessageDialog(target, xorString(""), xorString(""), JOptionPane.ERROR_MESSAGE);
               throw new Exception(xorString(""));
            }
         }

         // Same steps as the AWT case for a JFrame or JInternalFrame parent; any other parent
         // leaves the drop unapplied with no dialog or exception.
         if(parent != null && (parent instanceof JFrame || parent instanceof JInternalFrame)) {
            registry.registerNamed(child, parent, name);
            this.registerComponent((Component)childComponent, child);
            if(parent instanceof JFrame) {
               ((JFrame)parent).setJMenuBar((JMenuBar)child);
            } else if(parent instanceof JInternalFrame) {
               ((JInternalFrame)parent).setJMenuBar((JMenuBar)child);
            }

            if(editor != null) {
               editor.setModel(child, (JPanel)childComponent);
            }
            registry.rename(parent, xorString(""));
            String parentName = registry.getRegisteredName(parent);
            ComponentDefinition definition = new ComponentDefinition(registry.getRegisteredName(child), child.getClass().getName(), parentName, null, null, null, null, null);
            ComponentBuilder builder = context.getFormUpdater();
            builder.createObj(definition);
            builder.setProperty(builder.buildProperty(parent, parentName, xorString("")));
            MenuTreeDialog surface = main.getOrCreateHandler(context, child, parent, true);
            SlickBuilderMain.putHandler(surface, child);
            registry.setOwner(child, surface.getAdapter());
            if(constraints != null) {
               Log.logWarn(xorString(""));
               surface.restoreState((ItemHandle)constraints);
            }
         }
      } else if(ComponentUtil.isPopup(child)) {
         // The glass pane resolves which object the popup belongs to. An AWT PopupMenu attaches
         // through add(PopupMenu), which Container and Canvas both inherit from Component. A Swing
         // popup is inserted at index clamped to the child count, so 7 into a container with 3
         // children becomes 3.
         Object popupParent = context.getGlassPane().resolveTarget(context, parent, child);
         if(child instanceof PopupMenu) {
            if(popupParent instanceof Container) {
               ((Container)popupParent).add((PopupMenu)child);
            } else if(popupParent instanceof Canvas) {
               ((Canvas)popupParent).add((PopupMenu)child);
            }
         } else {
            if(index > ((Container)popupParent).getComponentCount()) {
               index = ((Container)popupParent).getComponentCount();
            }

            ((Container)popupParent).add((Component)child, constraints, index);
         }

         // This containerMap entry makes isRemovable report the popup as owned, and removeChild
         // drops it again.
         this.addContainerEntry(child, popupParent);
         registry.registerNamed(child, popupParent, name);
         if(constraints != null) {
            registry.setValue(child, constraints);
         }

         MenuTreeDialog surface = main.getOrCreateHandler(context, child, popupParent, true);
         SlickBuilderMain.putHandler(surface, child);
         registry.setOwner(child, surface.getAdapter());
         if(constraints != null) {
            Log.logIfInfo(xorString(""));
            surface.restoreState((ItemHandle)constraints);
         }

         String childName = registry.getRegisteredName(child);
         String parentName = registry.getRegisteredName(popupParent);
         ComponentDefinition definition = new ComponentDefinition(childName, child.getClass().getName(), parentName, null, null, null, null, null);
         ComponentBuilder builder = context.getFormUpdater();
         builder.createObj(definition);
         builder.addComponent(definition);
      } else if(ComponentUtil.isMenuElement(child)) {
         // Menu items join the tree of the handler stored for their top container; without such a
         // handler the drop fails.
         MenuTreeDialog surface = SlickBuilderMain.getHandler(ComponentUtil.getTopContainer(parent));
         if(surface == null) {
            Log.logError(xorString(""));
            throw new Exception(xorString(""));
         }

         surface.getAdapter().addChild(parent, child);
         registry.registerNamed(child, parent, name);
         // Adding a menu container makes the form's editor rebuild its menu bar display.
         // insertSingle is skipped while ComponentModel reports busy.
         if(ComponentUtil.isMenuContainer(child)) {
            ComponentEditor editor = ComponentEditor.findPanelFor(this.getOrCreateComponent(context, context.getFormContainer()));
            if(editor != null) {
               editor.rebuildMenuBar();
            }
         }

         String parentName = registry.getRegisteredName(parent);
         if(!ComponentModel.isBusy()) {
            surface.insertSingle(parent, parentName, child);
         }
      } else if(target instanceof ScrollPaneWrapper) {
         ((ScrollPaneWrapper)target).setViewportView((Component)childComponent);
         // setViewportView replaces any earlier view, so a scroll wrapper holds a single child; a
         // fixed property of the parent is then written.
         registry.registerNamed(child, parent, name);
         String previousName = null;
         if(parent instanceof Container) {
            int count = ((Container)parent).getComponentCount();
            if(count > 0) {
               previousName = registry.getRegisteredName(((Container)parent).getComponent(count - 1));
            }
         }

         ComponentBuilder builder = context.getFormUpdater();
         builder.createObj(new ComponentDefinition(registry.getRegisteredName(child), child.getClass().getName(), registry.getRegisteredName(parent), previousName, null, null, null, null));
         builder.setProperty(builder.buildProperty(target, registry.getRegisteredName(parent), xorString("")));
      } else if(target instanceof JSplitPane) {
         // The divider location is saved here and restored at the end, because setting a side
         // component may move it.
         int dividerLocation = ((JSplitPane)target).getDividerLocation();
         // Any constraints other than a String equal to one of the four side names count as
         // missing. Example for a horizontal split with the divider at 150: a drop at x 80 gets
         // the side used for points before the divider, x 200 the other one; vertical splits
         // compare y the same way.
         if(constraints == null || !(constraints instanceof String) || !((String)constraints).equals(xorString("")) && !((String)constraints).equals(xorString("")) && !((String)constraints).equals(xorString("")) && !((String)constraints).equals(xorString(""))) {
            // no valid side given: choose one from the drop point relative to the divider
            int orientation = ((JSplitPane)target).getOrientation();
            ((JSplitPane)target).getSize();
            ComponentModel glassPane = context.getGlassPane();
            Point dropPoint = SwingUtilities.convertPoint(glassPane, glassPane.getDragPoint(), target);
            if(orientation == JSplitPane.HORIZONTAL_SPLIT) {
               if(dropPoint.x < dividerLocation) {
                  constraints = xorString("");
               } else {
                  constraints = xorString("");
               }
            } else if(dropPoint.y < dividerLocation) {
               constraints = xorString("");
            } else {
               constraints = xorString("");
            }
         }

         registry.registerNamed(child, parent, name);
         // The chosen side is stored as the child's registry value; removeChild reads it back to
         // know which side to clear.
         registry.setValue(child, constraints);
         if(constraints.equals(xorString(""))) {
            ((JSplitPane)target).setTopComponent((Component)childComponent);
         } else if(constraints.equals(xorString(""))) {
            ((JSplitPane)target).setBottomComponent((Component)childComponent);
         } else if(constraints.equals(xorString(""))) {
            ((JSplitPane)target).setLeftComponent((Component)childComponent);
         } else if(constraints.equals(xorString(""))) {
            ((JSplitPane)target).setRightComponent((Component)childComponent);
         } else {
            Log.logError(xorString(""));
         }

         ComponentBuilder builder = context.getFormUpdater();
         builder.setProperty(builder.buildProperty(parent, registry.getRegisteredName(parent), (String)constraints));
         ((JSplitPane)target).setDividerLocation(dividerLocation);
      } else if(target instanceof TabbedPaneWrapper) {
         ComponentBuilder builder = context.getFormUpdater();
         TabbedPaneWrapper tabbedPane = (TabbedPaneWrapper)target;
         // A new tab gets a default name built from the parent's name and the tab index.
         // previousName follows the same pattern for index - 1, so tab 0 has no predecessor and
         // tab 2 points at the name tab 1 gets by default.
         if(child instanceof TabWrapper) {
            TabWrapper wrapper = (TabWrapper)child;
            this.addContainerEntry(child, parent);
            String parentName = registry.getRegisteredName(parent);
            if(name == null) {
               name = parentName + "" + wrapper._getIndex() + "";
            }

            registry.registerNamed(child, parent, name);
            tabbedPane.insertTabWrapper(wrapper);
            if(updateVisual) {
               wrapper._updateVisual();
            }

            String childName = registry.getRegisteredName(child);
            String previousName = null;
            if(wrapper._getIndex() > 0) {
               previousName = parentName + "" + (wrapper._getIndex() - 1) + "";
            }

            ComponentDefinition definition = new ComponentDefinition(childName, null, parentName, previousName, null, null, null, null);
            definition.data.flagged = true;
            builder.createObj(definition);
            builder.addComponent(definition);
            builder.setProperty(builder.buildProperty(child, childName, xorString("")));
            ComponentModel glassPane = context.getGlassPane();
            // A tab showing its default component also gets an undoable edit for that component,
            // posted through onUndoableEdit.
            if(wrapper._isUsingDefaultComponent()) {
               Component tabComponent = wrapper._getComponent();
               ChangeEdit edit = ChangeEdit.createComponentEdit(context, glassPane, context.getSelectionListener(), null, wrapper, tabComponent, tabComponent, true, false, false);
               context.onUndoableEdit(new UndoableChange(glassPane, edit));
            }
         } else {
            // A plain component dropped on a tabbed pane replaces the content of the selected tab,
            // or of tab 0 when none is selected; a pane with no tabs refuses the drop.
            if(tabbedPane.getTabCount() == 0) {
               JOptionPane.showMessageDialog(target, xorString(""), xorString(""), JOptionPane.ERROR_MESSAGE);
               throw new Exception(xorString(""));
            }

            int selectedIndex = tabbedPane.getSelectedIndex();
            if(selectedIndex == -1) {
               Log.logIfInfo(xorString(""));
               selectedIndex = 0;
            }

            tabbedPane.setComponentAt(selectedIndex, (Component)childComponent);
            tabbedPane.repaint();
            TabWrapper wrapper = tabbedPane.getTab(selectedIndex);
            wrapper._setComponent((Component)childComponent);
            registry.registerNamed(child, wrapper, name);
            String wrapperName = registry.getRegisteredName(wrapper);
            String childName = registry.getRegisteredName(child);
            ComponentDefinition definition = new ComponentDefinition(childName, child.getClass().getName(), wrapperName, null, null, null, null, null);
            ComponentBuilder tabBuilder = context.getFormUpdater();
            tabBuilder.createObj(definition);
            tabBuilder.addComponent(definition);
         }
      } else if(parent instanceof TabWrapper) {
         // Dropping onto a tab wrapper replaces that tab's content by the wrapper's own index, and
         // the child is named under the wrapper rather than under the tabbed pane.
         TabWrapper wrapper = (TabWrapper)parent;
         wrapper._setComponent((Component)childComponent);
         TabbedPaneWrapper tabbedPane = (TabbedPaneWrapper)wrapper._getVisualAssociate();
         tabbedPane.setComponentAt(wrapper._getIndex(), (Component)childComponent);
         tabbedPane.repaint();
         registry.registerNamed(child, wrapper, name);
         String wrapperName = registry.getRegisteredName(wrapper);
         String childName = registry.getRegisteredName(child);
         ComponentDefinition definition = new ComponentDefinition(childName, child.getClass().getName(), wrapperName, null, null, null, null, null);
         ComponentBuilder builder = context.getFormUpdater();
         builder.createObj(definition);
         builder.addComponent(definition);
      } else if(target instanceof JInternalFrame) {
         ((JInternalFrame)target).getContentPane().add((Component)childComponent, constraints, index);
         // The view went into the internal frame's content pane; insertIntoParent repeats the
         // insertion on the model side.
         this.insertIntoParent(context, target, child, constraints, index, name, layoutName);
      } else if(parent instanceof Canvas) {
         // A Canvas parent takes only a PopupMenu. The popup view goes onto target, a new menu
         // tree handler is stored for it, and the model popup is added to the Canvas. A Canvas is
         // not a Container, so count is 0 on this path and no previous name is passed.
         if(!(child instanceof PopupMenu)) {
            JOptionPane.showMessageDialog(target, xorString(""), xorString(""), JOptionPane.ERROR_MESSAGE);
            throw new Exception(xorString(""));
         }

         target.add((PopupMenu)childComponent);
         SlickBuilderMain.putHandler(new MenuTreeDialog(context, context.getGlassPane(), child, parent, true), child);
         ((Canvas)parent).add((PopupMenu)child);
         registry.registerNamed(child, parent, name);
         if(constraints != null) {
            registry.setValue(child, constraints);
         }

         if(layoutName != null) {
            registry.registerNamed(((Container)child).getLayout(), child, layoutName);
         }

         String parentName = registry.getRegisteredName(parent);
         int count = parent instanceof Container ? ((Container)parent).getComponentCount() : 0;
         String previousName = null;
         if(count > 0) {
            previousName = registry.getRegisteredName(((Container)parent).getComponent(count - 1));
         }

         String childName = registry.getRegisteredName(child);
         ComponentDefinition definition = new ComponentDefinition(childName, child.getClass().getName(), parentName, previousName, constraints, null, null, null);
         ComponentBuilder builder = context.getFormUpdater();
         builder.createObj(definition);
         builder.addComponent(definition);
      } else if(target instanceof JPanel && childComponent instanceof Component) {
         ((JPanel)target).add((Component)childComponent, constraints, index);
      }

   }

   /**
    * Moves a component back inside when its left or top edge is at or beyond the container's width
    * or height, setting that coordinate to half the size and keeping the other. Example: container
    * 400 x 300, component at (450, 100) becomes (200, 100); at (120, 300) it becomes (120, 150).
    * The size is kept.
    */
   public static void clampLocation(Container container, Component component) {
      Point location = component.getLocation();
      Rectangle bounds = component.getBounds();
      Dimension size = container.getSize();
      boolean moved = false;
      if(location.x >= size.width) {
         moved = true;
         location.x = size.width / 2;
         bounds.x = location.x;
      }

      if(location.y >= size.height) {
         moved = true;
         location.y = size.height / 2;
         bounds.y = location.y;
      }

      if(moved) {
         component.setLocation(location);
         component.setBounds(bounds);
      }

   }

   /**
    * Mirrors a view insertion onto the model: target's model receives child with the same
    * constraints and index, then the name, constraint value, layout name and code are recorded.
    * Nothing happens when target has no model of its own, so getOriginalObject returns target or
    * null, or when that model is not a Container.
    */
   private void insertIntoParent(DesignForm context, Component target, Object child, Object constraints, int index, String name, String layoutName) {
      NameRegistry registry = context.getCodeGen();
      if(child instanceof Component) {
         Object parentModel = this.getOriginalObject(target);
         if(parentModel == null || parentModel == target || !(parentModel instanceof Container)) {
            return;
         }

         registry.registerNamed(child, parentModel, name);
         ((Container)parentModel).add((Component)child, constraints, index);
         if(constraints != null) {
            registry.setValue(child, constraints);
         }

         if(layoutName != null) {
            registry.registerNamed(((Container)child).getLayout(), child, layoutName);
         }

         String parentName = registry.getRegisteredName(parentModel);
         int count = ((Container)parentModel).getComponentCount();
         String previousName = null;
         if(count > 0) {
            previousName = registry.getRegisteredName(((Container)parentModel).getComponent(count - 1));
         }

         String childName = registry.getRegisteredName(child);
         ComponentDefinition definition = new ComponentDefinition(childName, child.getClass().getName(), parentName, previousName, constraints, null, null, null);
         ComponentBuilder builder = context.getFormUpdater();
         builder.createObj(definition);
         builder.addComponent(definition);
      }

   }

   /**
    * Reverses insertComponent branch by branch in nearly the same order, generally touching the
    * view first, then generated code, then registry data. regenerate is passed on to rmComponent.
    */
   public void removeChild(DesignForm context, Component target, Object parent, Object childComponent, Object child, boolean regenerate, boolean fromUndo) throws Exception {
      NameRegistry registry = context.getCodeGen();
      ComponentModel glassPane = context.getGlassPane();
      String parentName = registry.getRegisteredName(parent);
      // Outside reparent mode the filler's anchor panel leaves the glass pane and componentMap; in
      // reparent mode it stays in both while the filler moves.
      if(child instanceof Box.Filler) {
         Container boxParent = this.findBoxParent(context, (Container)target);
         Object boxParentModel = this.getOriginalObject(boxParent);
         if(boxParent != null) {
            boxParent.remove((Component)childComponent);
         }

         String childName = registry.getRegisteredName(child);
         context.getFormUpdater().rmComponent(childName, regenerate);
         registry.unsetProperty(child, boxParentModel);
         if(ComponentModel.getMode() != ComponentModel.SPM_REPARENT) {
            Object anchor = this.lookupComponent(child);
            if(anchor != null) {
               glassPane.remove((Component)anchor);
               this.removeComponentEntry(child);
            }
         }
      } else if(child instanceof MenuBar) {
         ComponentEditor editor = ComponentEditor.findPanelFor(target);
         Object frame = null;
         if(editor != null) {
            frame = this.getOriginalObject(editor);
         }

         // Only a Frame model has its AWT menu bar cleared; otherwise nothing else changes. detach
         // and visitAll update the handler's tree before code and registry lose the property.
         if(frame != null && frame instanceof Frame) {
            ((Frame)frame).setMenuBar(null);
            MenuTreeDialog surface = SlickBuilderMain.getInstance().getOrCreateHandler(context, child, frame, true);
            surface.detach(child);
            surface.visitAll();
            ComponentBuilder builder = context.getFormUpdater();
            builder.unsetProperty(parentName, xorString(""));
            registry.unsetProperty(child, frame);
            if(editor != null) {
               editor.setModel(null, null);
            }
         }
      } else if(child instanceof JMenuBar) {
         ComponentEditor editor = ComponentEditor.findPanelFor(target);
         Object frame = null;
         if(editor != null) {
            frame = this.getOriginalObject(editor);
         }

         // Unlike the AWT case, the handler, code and registry steps below run whatever frame
         // turned out to be, including null when target has no editor.
         if(frame instanceof JFrame) {
            ((JFrame)frame).setJMenuBar(null);
         } else if(frame instanceof JInternalFrame) {
            ((JInternalFrame)frame).setJMenuBar(null);
         }

         MenuTreeDialog surface = SlickBuilderMain.getInstance().getOrCreateHandler(context, child, frame, true);
         surface.detach(child);
         surface.visitAll();
         ComponentBuilder builder = context.getFormUpdater();
         builder.unsetProperty(parentName, xorString(""));
         registry.unsetProperty(child, frame);
         if(editor != null) {
            editor.setModel(null, null);
         }
      } else if(ComponentUtil.isPopup(child)) {
         // An AWT PopupMenu leaves its parent Component through remove(MenuComponent); a Swing
         // popup is an ordinary child. Its containerMap entry goes too, so isRemovable no longer
         // reports it as owned.
         if(child instanceof MenuComponent) {
            ((Component)parent).remove((MenuComponent)child);
         } else {
            ((Container)parent).remove((Component)child);
         }

         MenuTreeDialog surface = SlickBuilderMain.getInstance().getOrCreateHandler(context, child, parent, true);
         surface.detach(child);
         surface.visitAll();
         this.removeContainerEntry(child, parent);
         context.getFormUpdater().rmComponent(registry.getRegisteredName(child), regenerate);
         registry.unsetProperty(child, parent);
      } else if(ComponentUtil.isMenuElement(child)) {
         // This path changes nothing and only logs a warning.
         Log.logWarn(xorString(""));
      } else if(target instanceof ScrollPaneWrapper) {
         ((ScrollPaneWrapper)target).setViewportView(null);
         ComponentBuilder builder = context.getFormUpdater();
         builder.unsetProperty(registry.getRegisteredName(parent), xorString(""));
         builder.rmComponent(registry.getRegisteredName(child), regenerate);
         registry.unsetProperty(child, parent);
      } else if(target instanceof JSplitPane) {
         // The side stored at insert time picks which side gets a placeholder button. With no
         // stored side only an error is logged, and the remaining steps still run with side null.
         int dividerLocation = ((JSplitPane)target).getDividerLocation();
         String side = (String)registry.getValue(child);
         // put a placeholder button where the removed component was
         if(side == null) {
            Log.logError(xorString(""));
         } else if(side.equals(xorString(""))) {
            ((JSplitPane)target).setTopComponent(new JButton(xorString("")));
         } else if(side.equals(xorString(""))) {
            ((JSplitPane)target).setBottomComponent(new JButton(xorString("")));
         } else if(side.equals(xorString(""))) {
            ((JSplitPane)target).setLeftComponent(new JButton(xorString("")));
         } else if(side.equals(xorString(""))) {
            ((JSplitPane)target).setRightComponent(new JButton(xorString("")));
         }

         context.getFormUpdater().unsetProperty(parentName, side);
         String childName = registry.getRegisteredName(child);
         if(childName != null) {
            context.getFormUpdater().rmComponent(childName, regenerate);
         }

         registry.unsetProperty(child, parent);
         ((JSplitPane)target).setDividerLocation(dividerLocation);
      } else if(target instanceof TabbedPaneWrapper && child instanceof TabWrapper) {
         // A tab wrapper child removes the whole tab by its index, after its code, container entry
         // and registry data have gone.
         TabbedPaneWrapper tabbedPane = (TabbedPaneWrapper)target;
         context.getFormUpdater().rmComponent(registry.getRegisteredName(child), regenerate);
         this.removeContainerEntry(child, parent);
         registry.unsetProperty(child, parent);
         tabbedPane.removeTabWrapper(((TabWrapper)child)._getIndex());
      } else if(!(parent instanceof TabWrapper) && (!(target instanceof TabbedPaneWrapper) || child instanceof TabWrapper)) {
         // Reached for targets other than tabbed wrappers when parent is not a TabWrapper. An
         // internal frame loses the view from its content pane and then the model through
         // removeFromParent; a JPanel loses the view and, when it stands for a Canvas, also the
         // popup model and its code.
         if(target instanceof JInternalFrame) {
            ((JInternalFrame)target).getContentPane().remove((Component)childComponent);
            this.removeFromParent(context, target, child, regenerate);
         } else if(target instanceof JPanel) {
            if(childComponent instanceof Component) {
               ((JPanel)target).remove((Component)childComponent);
            }

            Object panelModel = this.getOriginalObject(target);
            if(panelModel instanceof Canvas) {
               if(child instanceof PopupMenu) {
                  target.remove((PopupMenu)childComponent);
                  ((Canvas)panelModel).remove((PopupMenu)child);
                  context.getFormUpdater().rmComponent(registry.getRegisteredName(child), regenerate);
                  registry.unsetProperty(child, panelModel);
               } else {
                  Log.logError(xorString(""));
               }
            }
         }
      } else {
         // Remaining case is the content of a tab. When parent is not already the TabWrapper, the
         // selection tree supplies the child's parent, and anything other than a TabWrapper makes
         // the removal fail.
         if(!(parent instanceof TabWrapper)) {
            parent = context.getSelectionListener().getParentObject(child);
         }

         if(!(parent instanceof TabWrapper)) {
            Log.logError(xorString(""));
            throw new Exception(xorString(""));
         }

         // the tab stays, its content is replaced by an empty panel
         TabbedPaneWrapper tabbedPane = (TabbedPaneWrapper)((TabWrapper)parent)._getVisualAssociate();
         TabWrapper wrapper = (TabWrapper)parent;
         int tabIndex = wrapper._getIndex();
         JPanel emptyPanel = new JPanel();
         wrapper._setComponent(emptyPanel);
         tabbedPane.setComponentAt(tabIndex, emptyPanel);
         // This call always regenerates, whatever regenerate was.
         context.getFormUpdater().rmComponent(registry.getRegisteredName(child), true);
         registry.unsetProperty(child, parent);
      }

   }

   /**
    * Model side of a removal from an internal frame. It acts only when target's model is a
    * Container, and skips the model removal when target is its own model and child is its own
    * view.
    */
   private void removeFromParent(DesignForm context, Component target, Object child, boolean regenerate) {
      if(child instanceof Component) {
         Object parentModel = this.getOriginalObject(target);
         Component childView = this.getOrCreateComponent(context, child);
         if(parentModel != null && parentModel instanceof Container && (parentModel != target || child != childView)) {
            ((Container)parentModel).remove((Component)child);
            NameRegistry registry = context.getCodeGen();
            String childName = registry.getRegisteredName(child);
            context.getFormUpdater().rmComponent(childName, regenerate);
            registry.unsetProperty(child, parentModel);
         }
      }

   }

   /**
    * Climbs from container through model parents, taken from the selection tree, and their views
    * until a view with a BoxLayout is found, returning it or null. The climb ends with null at the
    * form container or at a model with no view. Each step up stores the view it leaves in
    * currentComponent; if container itself has a BoxLayout, currentComponent keeps its earlier
    * value. container's model must be a Container, as it is cast.
    */
   public Container findBoxParent(DesignForm context, Container container) {
      LayoutManager layout = container.getLayout();
      ComponentTreeModel treeModel = context.getSelectionListener();
      Container formContainer = context.getFormContainer();
      boolean done = false;
      Container model = (Container)this.getOriginalObject(container);

      // walk up the model tree until a container with a BoxLayout is found
      while(!done) {
         if(layout != null && layout instanceof BoxLayout) {
            done = true;
         } else {
            this.currentComponent = container;
            model = (Container)treeModel.getParentObject(model);
            container = (Container)this.getOrCreateComponent(context, model);
            if(container != null && model != formContainer) {
               // A Box.Filler view keeps the layout read at the level below, so the climb
               // continues past it.
               if(!(container instanceof Box.Filler)) {
                  layout = container.getLayout();
               }
            } else {
               done = true;
               layout = null;
            }
         }
      }

      // Also clears the result when the climb ended without a BoxLayout.
      if(layout == null || !(layout instanceof BoxLayout)) {
         container = null;
      }

      return container;
   }

   /**
    * Reapplies constraints to a model and its view by adding each back into its current parent at
    * the index it already holds, then laying that parent out again. Skipped whenever
    * needsWrapperParent returns true. The view parent is handled only when it differs from the
    * model parent, so a component that is its own view is not added twice.
    */
   public void reparentComponent(DesignForm context, Object model, Object constraints) {
      Component component = this.getOrCreateComponent(context, model);
      Container modelParent = null;
      Container componentParent = null;
      boolean separateParents = false;
      if(model instanceof Component) {
         modelParent = ((Component)model).getParent();
      }

      if(component instanceof Component) {
         componentParent = component.getParent();
         if(componentParent != modelParent) {
            separateParents = true;
         }
      }

      if(!needsWrapperParent(componentParent, modelParent, component, model)) {
         // A PropWrapper is unwrapped so the layout receives the plain constraints object.
         if(constraints instanceof PropWrapper) {
            constraints = ((PropWrapper)constraints)._getUnwrappedObj();
         }

         if(modelParent != null) {
            modelParent.add((Component)model, constraints, PathResolver.indexOfComponent(modelParent, (Component)model));
            modelParent.doLayout();
            modelParent.invalidate();
            modelParent.validate();
         }

         if(componentParent != null && separateParents) {
            componentParent.add(component, constraints, PathResolver.indexOfComponent(componentParent, component));
            componentParent.doLayout();
            componentParent.invalidate();
            componentParent.validate();
         }
      }

   }

   /**
    * Sends a property write to the object linked to model through setExtraValue, such as the
    * designer clone of a layout manager. Any failure, including a descriptor with no write method,
    * is logged. With no linked object, a menu container model makes the form's wrapper refresh
    * instead, and any other model is left alone.
    */
   public void invokeWriteMethod(DesignForm context, Object model, PropertyDescriptor descriptor, Object[] args) {
      Object target = this.getExtraValue(model);
      if(target != null) {
         try {
            Method writeMethod = descriptor.getWriteMethod();
            writeMethod.invoke(target, args);
         } catch (Exception e) {
            Log.logIfInfo(xorString("") + target);
            Log.logException(e);
         }
      } else if(ComponentUtil.isMenuContainer(model)) {
         context.getWrapper().refresh();
      }

   }

   /**
    * componentMap entries feed lookupComponent and both visibility passes; a key already present
    * is replaced.
    */
   public void addComponentEntry(Object key, Component component) {
      this.componentMap.put(key, component);
   }

   public void removeComponentEntry(Object key) {
      this.componentMap.remove(key);
   }

   /**
    * panelMap entries feed resolveSource.
    */
   public void addPanelEntry(Object key, Object source) {
      this.panelMap.put(key, source);
   }

   public void removePanelEntry(Object key) {
      this.panelMap.remove(key);
   }

   /**
    * Moves button from one group overlay to another. A null group, or a group without an overlay,
    * is skipped; each overlay touched recomputes its bounds and repaints.
    */
   public void updateButtonGroup(Object button, Object oldGroup, Object newGroup) {
      if(oldGroup != null) {
         SelectionOverlay oldOverlay = (SelectionOverlay)this.lookupComponent(oldGroup);
         if(oldOverlay != null) {
            oldOverlay.removeItem(button);
            oldOverlay.updateBounds();
            oldOverlay.repaint();
         }
      }

      if(newGroup != null) {
         SelectionOverlay newOverlay = (SelectionOverlay)this.lookupComponent(newGroup);
         if(newOverlay != null) {
            newOverlay.addItem(button);
            newOverlay.updateBounds();
            newOverlay.repaint();
         }
      }

   }

   /**
    * Creates the overlay for a group, stores it and puts it on the glass pane, so lookupComponent,
    * refreshVisibility and hideAll can reach it.
    */
   public void attachPanel(DesignForm context, Object group) {
      SelectionOverlay overlay = new SelectionOverlay(context);
      ComponentModel glassPane = context.getGlassPane();
      overlay.attach(group, glassPane);
      this.buttonGroupMap.put(group, overlay);
      glassPane.addChildComponent(overlay);
   }

   /**
    * Reverses attachPanel: the overlay leaves the glass pane and the map.
    */
   public void detachPanel(DesignForm context, Object group) {
      SelectionOverlay overlay = (SelectionOverlay)this.buttonGroupMap.get(group);
      context.getGlassPane().removeChildComponent(overlay);
      this.buttonGroupMap.remove(group);
   }

   /**
    * Button group overlays take priority: a key present in both maps returns the overlay.
    */
   public Object lookupComponent(Object key) {
      Object component = this.buttonGroupMap.get(key);
      if(component == null) {
         component = this.componentMap.get(key);
      }

      return component;
   }

   /**
    * Returns the panelMap entry, or the key itself when there is none.
    */
   public Object resolveSource(Object key) {
      Object source = this.panelMap.get(key);
      if(source == null) {
         source = key;
      }

      return source;
   }

   /**
    * Hides every helper first, so that only what refreshVisibility turns back on under the new
    * flags stays visible.
    */
   public void setDesignVisible(boolean designVisible) {
      this.designVisible = designVisible;
      this.hideAll();
      this.refreshVisibility();
   }

   public boolean isDesignVisible() {
      return this.designVisible;
   }

   /**
    * Same hide-then-refresh sequence as setDesignVisible.
    */
   public void setRuntimeVisible(boolean runtimeVisible) {
      this.runtimeVisible = runtimeVisible;
      this.hideAll();
      this.refreshVisibility();
   }

   public boolean isRuntimeVisible() {
      return this.runtimeVisible;
   }

   /**
    * Shows helpers for objects the current form's registry knows. Nothing happens without a
    * current form or registry, or while the form is loading. It never hides anything; hiding is
    * done by hideAll.
    */
   public void refreshVisibility() {
      Log.logIfInfo(xorString("") + refreshCount++);
      DesignForm context = DesignForm.getCurrent();
      NameRegistry registry = null;
      if(context != null) {
         registry = context.getCodeGen();
      }

      if(context != null && registry != null && !context.isLoading()) {
         if(this.runtimeVisible) {
            // Button group overlays come back only with runtimeVisible on, and only when the
            // object they show is registered.
            for(Object value : this.buttonGroupMap.values()) {
               Component overlay = (Component)value;
               if(overlay instanceof SelectionOverlay && registry.isRegistered(((SelectionOverlay)overlay).getSelectedObject())) {
                  ((SelectionOverlay)overlay).updateBounds();
                  overlay.setVisible(true);
                  overlay.repaint();
               }
            }
         }

         // A filler key shows its anchor panel when designVisible is on and the filler is
         // registered. Any other Component key is made visible itself when the model behind its
         // mapped helper is registered, and a TabbedPaneWrapper helper also refreshes its add
         // button. Keys that are not Components are skipped.
         for(Object key : this.componentMap.keySet()) {
            if(key instanceof Component) {
               Component component = (Component)key;
               if(component instanceof Box.Filler) {
                  if(this.designVisible && registry.isRegistered(component)) {
                     Component anchor = (Component)this.componentMap.get(component);
                     ((ComponentAnchorPanel)anchor).relayout();
                     anchor.setVisible(true);
                  }
               } else {
                  Object overlay = this.componentMap.get(component);
                  if(registry.isRegistered(this.getOriginalObject(overlay))) {
                     if(overlay instanceof TabbedPaneWrapper) {
                        ((TabbedPaneWrapper)overlay).updateAddButton();
                     }

                     component.setVisible(true);
                  }
               }
            }
         }
      }
   }

   /**
    * Hides what refreshVisibility can show: a filler's anchor panel in place of the filler, every
    * other Component key, and every button group overlay. It ignores both flags.
    */
   public void hideAll() {
      Log.logIfInfo(xorString(""));
      for(Object key : this.componentMap.keySet()) {
         if(key instanceof Component) {
            Component component = (Component)key;
            if(component instanceof Box.Filler) {
               component = (Component)this.componentMap.get(component);
            }

            component.setVisible(false);
         }
      }

      for(Object value : this.buttonGroupMap.values()) {
         ((Component)value).setVisible(false);
      }

   }

   /**
    * True for exactly these six types and their subclasses.
    */
   public static boolean isContainerLike(Object object) {
      return object instanceof JPanel || object instanceof JSplitPane || object instanceof ScrollPaneWrapper || object instanceof JDesktopPane || object instanceof JToolBar || object instanceof TabbedPaneWrapper;
   }

   /**
    * Turns a missing class into NoClassDefFoundError, an unchecked Error; thrown inside the static
    * block it propagates as is and leaves the class uninitialized.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   // maps source bean types to their designer counterparts
   static {
      // This single BoundsCustomizer is shared by every mapper below that binds it.
      BoundsCustomizer boundsCustomizer = new BoundsCustomizer();
      // Each pair builds a mapper from a source bean class to a designer class and stores it under
      // the source class, which createComponent and applyPropertyDescriptor look up by the model's
      // exact class. Several source classes share one designer class, for example cachedType28.
      BeanPropertyMapper mapper = new BeanPropertyMapper(cachedType1 == null?(cachedType1 = loadClass(xorString(""))):cachedType1, cachedType2 == null?(cachedType2 = loadClass(xorString(""))):cachedType2);
      beanInfoMap.put(cachedType1 == null?(cachedType1 = loadClass(xorString(""))):cachedType1, mapper);
      mapper = new BeanPropertyMapper(cachedType3 == null?(cachedType3 = loadClass(xorString(""))):cachedType3, cachedType4 == null?(cachedType4 = loadClass(xorString(""))):cachedType4);
      beanInfoMap.put(cachedType3 == null?(cachedType3 = loadClass(xorString(""))):cachedType3, mapper);
      mapper = new BeanPropertyMapper(cachedType5 == null?(cachedType5 = loadClass(xorString(""))):cachedType5, cachedType6 == null?(cachedType6 = loadClass(xorString(""))):cachedType6);
      beanInfoMap.put(cachedType5 == null?(cachedType5 = loadClass(xorString(""))):cachedType5, mapper);
      mapper = new BeanPropertyMapper(cachedType7 == null?(cachedType7 = loadClass(xorString(""))):cachedType7, cachedType8 == null?(cachedType8 = loadClass(xorString(""))):cachedType8);
      beanInfoMap.put(cachedType7 == null?(cachedType7 = loadClass(xorString(""))):cachedType7, mapper);
      mapper = new BeanPropertyMapper(cachedType9 == null?(cachedType9 = loadClass(xorString(""))):cachedType9, cachedType10 == null?(cachedType10 = loadClass(xorString(""))):cachedType10);
      beanInfoMap.put(cachedType9 == null?(cachedType9 = loadClass(xorString(""))):cachedType9, mapper);
      mapper = new BeanPropertyMapper(cachedType11 == null?(cachedType11 = loadClass(xorString(""))):cachedType11, cachedType10 == null?(cachedType10 = loadClass(xorString(""))):cachedType10);
      beanInfoMap.put(cachedType11 == null?(cachedType11 = loadClass(xorString(""))):cachedType11, mapper);
      mapper = new BeanPropertyMapper(cachedType12 == null?(cachedType12 = loadClass(xorString(""))):cachedType12, cachedType13 == null?(cachedType13 = loadClass(xorString(""))):cachedType13);
      beanInfoMap.put(cachedType12 == null?(cachedType12 = loadClass(xorString(""))):cachedType12, mapper);
      mapper = new BeanPropertyMapper(cachedType14 == null?(cachedType14 = loadClass(xorString(""))):cachedType14, cachedType15 == null?(cachedType15 = loadClass(xorString(""))):cachedType15);
      beanInfoMap.put(cachedType14 == null?(cachedType14 = loadClass(xorString(""))):cachedType14, mapper);
      mapper = new BeanPropertyMapper(cachedType16 == null?(cachedType16 = loadClass(xorString(""))):cachedType16, cachedType17 == null?(cachedType17 = loadClass(xorString(""))):cachedType17);
      beanInfoMap.put(cachedType16 == null?(cachedType16 = loadClass(xorString(""))):cachedType16, mapper);
      mapper = new BeanPropertyMapper(cachedType18 == null?(cachedType18 = loadClass(xorString(""))):cachedType18, cachedType19 == null?(cachedType19 = loadClass(xorString(""))):cachedType19);
      beanInfoMap.put(cachedType18 == null?(cachedType18 = loadClass(xorString(""))):cachedType18, mapper);
      mapper = new BeanPropertyMapper(cachedType20 == null?(cachedType20 = loadClass(xorString(""))):cachedType20, cachedType21 == null?(cachedType21 = loadClass(xorString(""))):cachedType21);
      beanInfoMap.put(cachedType20 == null?(cachedType20 = loadClass(xorString(""))):cachedType20, mapper);
      mapper = new BeanPropertyMapper(cachedType22 == null?(cachedType22 = loadClass(xorString(""))):cachedType22, cachedType23 == null?(cachedType23 = loadClass(xorString(""))):cachedType23);
      beanInfoMap.put(cachedType22 == null?(cachedType22 = loadClass(xorString(""))):cachedType22, mapper);
      mapper = new BeanPropertyMapper(cachedType24 == null?(cachedType24 = loadClass(xorString(""))):cachedType24, cachedType25 == null?(cachedType25 = loadClass(xorString(""))):cachedType25);
      beanInfoMap.put(cachedType24 == null?(cachedType24 = loadClass(xorString(""))):cachedType24, mapper);
      mapper = new BeanPropertyMapper(cachedType26 == null?(cachedType26 = loadClass(xorString(""))):cachedType26, cachedType2 == null?(cachedType2 = loadClass(xorString(""))):cachedType2);
      beanInfoMap.put(cachedType26 == null?(cachedType26 = loadClass(xorString(""))):cachedType26, mapper);
      mapper = new BeanPropertyMapper(cachedType27 == null?(cachedType27 = loadClass(xorString(""))):cachedType27, cachedType28 == null?(cachedType28 = loadClass(xorString(""))):cachedType28);
      // With this binding the property is applied through configure rather than a write method, in
      // both applyBeanProperties and applyPropertyDescriptor.
      mapper.putBinding(xorString(""), boundsCustomizer);
      beanInfoMap.put(cachedType27 == null?(cachedType27 = loadClass(xorString(""))):cachedType27, mapper);
      mapper = new BeanPropertyMapper(cachedType29 == null?(cachedType29 = loadClass(xorString(""))):cachedType29, cachedType28 == null?(cachedType28 = loadClass(xorString(""))):cachedType28);
      mapper.putBinding(xorString(""), boundsCustomizer);
      beanInfoMap.put(cachedType29 == null?(cachedType29 = loadClass(xorString(""))):cachedType29, mapper);
      mapper = new BeanPropertyMapper(cachedType30 == null?(cachedType30 = loadClass(xorString(""))):cachedType30, cachedType28 == null?(cachedType28 = loadClass(xorString(""))):cachedType28);
      mapper.putBinding(xorString(""), boundsCustomizer);
      beanInfoMap.put(cachedType30 == null?(cachedType30 = loadClass(xorString(""))):cachedType30, mapper);
      mapper = new BeanPropertyMapper(cachedType31 == null?(cachedType31 = loadClass(xorString(""))):cachedType31, cachedType28 == null?(cachedType28 = loadClass(xorString(""))):cachedType28);
      mapper.putBinding(xorString(""), boundsCustomizer);
      beanInfoMap.put(cachedType31 == null?(cachedType31 = loadClass(xorString(""))):cachedType31, mapper);
      mapper = new BeanPropertyMapper(cachedType30 == null?(cachedType30 = loadClass(xorString(""))):cachedType30, cachedType28 == null?(cachedType28 = loadClass(xorString(""))):cachedType28);
      mapper.putBinding(xorString(""), boundsCustomizer);
      beanInfoMap.put(cachedType30 == null?(cachedType30 = loadClass(xorString(""))):cachedType30, mapper);
      mapper = new BeanPropertyMapper(cachedType32 == null?(cachedType32 = loadClass(xorString(""))):cachedType32, cachedType28 == null?(cachedType28 = loadClass(xorString(""))):cachedType28);
      mapper.putBinding(xorString(""), boundsCustomizer);
      beanInfoMap.put(cachedType32 == null?(cachedType32 = loadClass(xorString(""))):cachedType32, mapper);
      mapper = new BeanPropertyMapper(cachedType33 == null?(cachedType33 = loadClass(xorString(""))):cachedType33, cachedType28 == null?(cachedType28 = loadClass(xorString(""))):cachedType28);
      mapper.putBinding(xorString(""), boundsCustomizer);
      beanInfoMap.put(cachedType33 == null?(cachedType33 = loadClass(xorString(""))):cachedType33, mapper);
      mapper = new BeanPropertyMapper(cachedType34 == null?(cachedType34 = loadClass(xorString(""))):cachedType34, cachedType28 == null?(cachedType28 = loadClass(xorString(""))):cachedType28);
      mapper.putBinding(xorString(""), boundsCustomizer);
      beanInfoMap.put(cachedType34 == null?(cachedType34 = loadClass(xorString(""))):cachedType34, mapper);
      mapper = new BeanPropertyMapper(cachedType35 == null?(cachedType35 = loadClass(xorString(""))):cachedType35, cachedType28 == null?(cachedType28 = loadClass(xorString(""))):cachedType28);
      mapper.putBinding(xorString(""), boundsCustomizer);
      beanInfoMap.put(cachedType35 == null?(cachedType35 = loadClass(xorString(""))):cachedType35, mapper);
      mapper = new BeanPropertyMapper(cachedType36 == null?(cachedType36 = loadClass(xorString(""))):cachedType36, cachedType37 == null?(cachedType37 = loadClass(xorString(""))):cachedType37);
      mapper.putBinding(xorString(""), boundsCustomizer);
      beanInfoMap.put(cachedType36 == null?(cachedType36 = loadClass(xorString(""))):cachedType36, mapper);
      mapper = new BeanPropertyMapper(cachedType38 == null?(cachedType38 = loadClass(xorString(""))):cachedType38, cachedType37 == null?(cachedType37 = loadClass(xorString(""))):cachedType37);
      mapper.putBinding(xorString(""), boundsCustomizer);
      beanInfoMap.put(cachedType38 == null?(cachedType38 = loadClass(xorString(""))):cachedType38, mapper);
      mapper = new BeanPropertyMapper(cachedType39 == null?(cachedType39 = loadClass(xorString(""))):cachedType39, cachedType6 == null?(cachedType6 = loadClass(xorString(""))):cachedType6);
      mapper.putBinding(xorString(""), boundsCustomizer);
      beanInfoMap.put(cachedType39 == null?(cachedType39 = loadClass(xorString(""))):cachedType39, mapper);
      // Both counters start at 0, so the first registered slot gets id 0.
      idCounter = 0;
      refreshCount = 0;
   }

   // decodes an obfuscated string constant with a repeating five-value XOR key
   private static String xorString(String encoded) {
      // Works on a copy of the input characters, so the argument is untouched and the result has
      // the same length.
      char[] chars = encoded.toCharArray();
      int length = chars.length;

      for(int index = 0; index < length; ++index) {
         char current = chars[index];
         char key;
         // The key cycles with period 5 over the positions: indices 0, 5 and 10 share one value,
         // indices 1, 6 and 11 the next, and so on.
         switch(index % 5) {
         case 0:
            key = 71;
            break;
         case 1:
            key = 120;
            break;
         case 2:
            key = 75;
            break;
         case 3:
            key = 8;
            break;
         default:
            key = 82;
         }

         // XOR with the same key is its own inverse, so running the method on its own output
         // returns the input.
         chars[index] = (char)(current ^ key);
      }

      return new String(chars);
   }
}
