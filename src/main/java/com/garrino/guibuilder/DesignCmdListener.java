package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.IndexedPropertyDescriptor;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

import com.garrino.log.Log;

/**
 Executes GUI builder commands against the form of one editor context.
*/

public class DesignCmdListener 
extends Object
implements GUICmdIntf
   {
   private DesignForm context;
   private ComponentModel formEditor;
   private boolean batchMode;
   private HashMap componentMap;
   static Class cachedClass1;
   static Class cachedClass2;
   static Class cachedClass3;
   static Class cachedClass4;

   public DesignCmdListener(DesignForm context, ComponentModel formEditor) {
      this.formEditor = formEditor;
      this.batchMode = false;
      componentMap = new HashMap();
      this.context = context;
      }

   /**
     createObj creates a component from the command's data and registers it
     by name, so that a later addComponent can place it on the form.
   */
   public int createObj(ComponentDefinition command) throws GUICmdException { 
      Log.logVerbose(decodeString(""));
      Log.logIfWarn(decodeString("")+
                    command.getName()+
                    decodeString("")+
                    command.data.className+
                    decodeString("")+
                    command.label+
                    decodeString("")+
                    command.value);

      try {
         if (command.data.className == null) {
            return 0;
            }
         if (command.data.className.equals((cachedClass1==null ? (cachedClass1=loadClass(decodeString(""))) : cachedClass1).getName())) {
            return 0;
            }
         ComponentFactory factory=new ComponentFactory();
         factory.setTargetClass(Class.forName(command.data.className));
         if (command.data.methodName!= null) {
            factory.setFactoryMethod(Class.forName(command.data.declaringClassName).getMethod(command.data.methodName,command.data.paramTypes));
            factory.setParamTypes(command.data.paramTypes);
            factory.setArgs(command.data.args);
            }
         else if (command.data.paramTypes!=null) {
            factory.setParamTypes(command.data.paramTypes);
            factory.setArgs(command.data.args);
           }
         if (command.bounds != null) {
            factory.setBounds(command.bounds);
         }
         Object compObj=factory.create(context);
         String name = command.data.name;
         if (compObj instanceof TabWrapper) {
            // Set our tab index to match JTabBedPane index
            int openIndex = name.indexOf('[');
            if ( openIndex >= 0) {
               ((TabWrapper)compObj)._setIndex(Integer.parseInt(name.substring(openIndex+1, name.indexOf(']'))));
               }
            }
         // Remember the created object until it is added to the form
         componentMap.put(name,new ComponentBinding(factory,compObj, name));
         NameRegistry cgen = context.getCodeGen();
         Object parentObj=cgen.getComponent(command.label);
         Object dup=cgen.getComponent(name);
         if (dup!=null) {
            cgen.unregister(dup,context.getSelectionListener().getSelectionState(dup));
         }
         cgen.registerNamed(compObj, parentObj, name);
         if (SelectionOverlay.isGroup(compObj)) {
            ComponentLookup.getInstance().attachPanel(context,compObj);
         }
         // if parent is in the component tree, try to map it to a Component item
         else if (parentObj!=null) {
            ComponentLookup lookup=ComponentLookup.getInstance();
            Component uiElement=lookup.getOrCreateComponent(context,compObj);
            if (uiElement==null) {
               lookup.addContainerEntry(compObj,parentObj);
            }
         }
         return 0;
         }
      catch (Exception e) {
         Log.logException(e);
         throw new GUICmdException(decodeString("")+
                                   command.getName());
         }
   }

   /**
     addComponent places a component created by createObj into its parent.
     A command without a class name only renames a tab of a tabbed pane.
   */

   public int addComponent(ComponentDefinition command)
                throws GUICmdException { 
      Log.logVerbose(decodeString(""));
      Log.logIfWarn(decodeString("")+
                    command.getName()+
                    decodeString("")+
                    command.data.className+
                    decodeString("")+
                    command.label+
                    decodeString("")+
                    command.value+
                    decodeString("")+
                    command.command);

      ComponentLookup lookup=ComponentLookup.getInstance();          
      NameRegistry cgen = context.getCodeGen();
      
      // If there is no ClassName, the only thing that
      // happens here is that the tab name may be changed
      // for the JTabbedPane.
      if (command.data.className == null) {
         Object parentObj = cgen.getComponent(command.label);
         if (parentObj instanceof JTabbedPane) {
            // The tab index follows the last '[' of the name.
            TabbedPaneWrapper tabbedPane =
                     (TabbedPaneWrapper) lookup.getOrCreateComponent(context, parentObj);
            int openIndex = command.data.name.lastIndexOf('[');
            if ( openIndex < 0) {
               // Tab name is not correctly formatted
               Log.logError(decodeString("")+
                            command.data.name);
               }
            else {
               int tabIndex = -1;
               try {
                  tabIndex=Integer.parseInt(command.data.name.substring(openIndex+1));
                  }
               catch (Exception e) {
                  Log.logError(decodeString("")+
                               command.data.name);
                  Log.logException(e);
                  }
               tabbedPane.addTab("",tabIndex);
               // Get a reference to the newly added tab
               TabWrapper newTab = tabbedPane.getTab(tabIndex);
               if (newTab != null) {
                  String oldName = cgen.getRegisteredName(newTab);
                  String newName = command.getName();
                  if (!oldName.equals(newName)) {
                     Log.logError(decodeString("")+
                                  newName);
                     cgen.rename(newTab, newName);
                     }
                  }
               else {
                  Log.logError(decodeString(""));
               }
             }
            }
         return 0;
         }

      // If we're here, ClassName is not empty. The object was created
      // by createObj under the name specified in the data.
      ComponentBinding binding=null;
      if (command.data.name != null) {
         binding = (ComponentBinding) componentMap.get(command.data.name);
         if (binding != null) {
            Object o=cgen.getComponent(command.label);
            if (o==null || !SelectionOverlay.isGroup(o)) {
               cgen.unregister(binding.value, null);
            }
         }
         else {
           Log.logIfWarn(decodeString("")+
                       command.data.name);
           }
         }
      try {
         // make sure we found reference in the component factory
         if (binding==null || binding.value == null) {
           throw new GUICmdException(decodeString(""));
           }
         Component uiElement = lookup.createComponentForMethod(context, binding.value, binding.componentType);
         // Find the parent in the editor.
         Object parentObj=cgen.getComponent(command.label);
         if (parentObj==null) {
            throw new GUICmdException(decodeString("")+command.label+decodeString(""));
         }
         // Get parent visual component. If this is not part of the visual
         // hierarchy, then it could be a popup menu or a button group.
         Object parentUI=lookup.getOrCreateComponent(context,parentObj);
         if (parentUI==null && ComponentUtil.isPopup(parentObj)) {
            parentUI=parentObj;
         }
         if (SelectionOverlay.isGroup(parentObj)) {
            if (binding.value!=null) {
               formEditor.assignGroupMember(context,binding.value,parentObj);
            }
         }
         else {
            ComponentEdit edit = (ComponentEdit)ChangeEdit.createComponentEdit(context,
                                                                               formEditor,
                                                                               context.getSelectionListener(),
                                                                               (Container)parentUI,
                                                                               parentObj,
                                                                               uiElement,
                                                                               binding.value,
                                                                               true,true,false);
            edit.setPreviousName(command.command,false);
            edit.setTarget(command.getName());
            if (command.value != null) {
               edit.setConstraints(command.value);
            }
            edit.redo();
            if (!ComponentUtil.isMenuElement(binding.value)) {
               Rectangle wrapperBounds = binding.componentType.getEffectiveBounds();
               if (uiElement!=null && parentUI instanceof Container
                    && ((Container)parentUI).getLayout()==null)  {
                  uiElement.setBounds(wrapperBounds);
               }
               if ( binding.value instanceof Component
                    && binding.value != uiElement
                    && parentObj instanceof Container
                    && ((Container)parentObj).getLayout()==null) {
                  ((Component)binding.value).setBounds(wrapperBounds);
                  }
               if (uiElement instanceof Container)
                  ((Container)uiElement).doLayout();
               if (uiElement!=null && uiElement.getParent()!=null) {
                  uiElement.getParent().doLayout();
               }
            }
           boolean expand=true;
           if (ComponentUtil.isMenuElement(uiElement) && !ComponentUtil.isMenuBar(uiElement)) {
              expand=false;
           }
           if (uiElement!=null && context==DesignForm.getCurrent()) {
              formEditor.addSelection(uiElement,expand);
           }
         }
         if (context==DesignForm.getCurrent()) {
            formEditor.refreshIfIdle();
            formEditor.repaint();
         }
         return 0;
      }
      catch (Exception e) {
         Log.logException(e);
         throw new GUICmdException(decodeString("")+command.getName());
         }
   }

   /**
     rmComponent removes the named component from the form.
   */
   public int rmComponent(String name, boolean undo) throws GUICmdException { 
      Log.logVerbose(decodeString(""));
      NameRegistry cgen = context.getCodeGen();
      Object obj=cgen.getComponent(name);
      if (obj==null) {
         throw new GUICmdException(decodeString("")+
                                   name+decodeString(""));
         }
      if (!(obj instanceof Component)) {
         throw new GUICmdException(decodeString("")+
                                   name);
         }
      ComponentLookup lookup=ComponentLookup.getInstance();
      Component uiElement=lookup.getOrCreateComponent(context,obj);
      formEditor.reparentObject(context,uiElement,obj,undo,false);
      Log.logIfInfo(decodeString("")+name);
      return 0;
      }

   public int unAdd(String target, String parentName)
                throws GUICmdException {
      Log.logVerbose(decodeString(""));
      NameRegistry cgen = context.getCodeGen();
      Object childObj=cgen.getComponent(target);
      Object parentObj=cgen.getComponent(parentName);
      if (childObj==null || parentObj==null) {
         throw new GUICmdException(decodeString("")+
                                   parentName+
                                   decodeString("")+
                                   target);
         }
      if (SelectionOverlay.isGroup(childObj)) {
         ChangeEdit edit = ChangeEdit.createGroupEdit(context,
                                                   childObj,null,
                                                   parentObj,false,
                                                   childObj instanceof ButtonGroup);
         UndoableChange undoEdit = new UndoableChange(this,edit);
         context.onUndoableEdit(undoEdit);
         edit.redo();
         formEditor.revalidateContainer(context);
         Log.logIfInfo(decodeString(""));
      }
      else {
         throw new GUICmdException(decodeString("")+
                                   parentName+
                                   decodeString("")+
                                   target+
                                   decodeString(""));
         }
      return 0;
      }
   /**
     mvComponent moves a component to a new parent. If a before component
     is named, the component is placed relative to it.
   */
   public int mvComponent(String componentName, String undoStr,
                          String toName,String beforeName)
                throws GUICmdException { 
      Log.logVerbose(decodeString(""));
      NameRegistry cgen = context.getCodeGen();
      Object compObj=cgen.getComponent(componentName);
      if (compObj==null) {
         throw new GUICmdException(decodeString("")+
                                   componentName+
                                   decodeString(""));
         }
      Object toObj = cgen.getComponent(toName);
      if (toObj == null) {
         throw new GUICmdException(decodeString("")+
                                   toName+
                                   decodeString(""));
      }
      Object beforeObj=null;
      if (beforeName != null) {
         beforeObj=cgen.getComponent(beforeName);
         }
      TextCount errorText=new TextCount();
      if (!formEditor.moveToContainer(context,compObj,toObj,beforeObj,errorText,false)) {
         throw new GUICmdException(decodeString("")+errorText.text);
         }
      Log.logIfInfo(decodeString("")+componentName+
                    decodeString("")+toName);
      return 0;
      }


   /**
     renameComponent renames an existing component to a new name,
     if that name is available.
    */
   public int renameComponent(String oldName, String newName) throws GUICmdException { 
      Log.logVerbose(decodeString(""));
      NameRegistry cgen = context.getCodeGen();
      Object obj = cgen.getComponent(oldName);
      if (obj == null) {
         throw new GUICmdException(decodeString("")+
                                   oldName+
                                   decodeString(""));
         }
      // We return an error if the new name is not available.
      if (cgen.isNameAvailable(newName)) {
         cgen.rename(obj, newName);
         Log.logIfInfo(decodeString("")+
                       oldName+
                       decodeString("")+newName);
         return 0;
         }
      else {
         throw new GUICmdException(decodeString("")+
                                   oldName+
                                   decodeString("")+newName);
         }
   }

   // Adds a separator for a toolbar or menu
   public void addSeparator(String kind, String where) throws GUICmdException {
      Log.logVerbose(decodeString(""));
      NameRegistry cgen = context.getCodeGen();
      Object separateTo = cgen.getComponent(kind);
      ComponentUtil cu=(ComponentUtil)cgen.getConstraints(ComponentUtil.getTopContainer(separateTo));
      try {
         if (separateTo == null) {
            throw new GUICmdException(decodeString("")+
                                      kind);
            }
         Class params[] = new Class[0];
         Method method;
         method = separateTo.getClass().getMethod(decodeString(""),params);
         if (method == null) {
            throw new GUICmdException(decodeString(""));
            }
         Object paramVals[] = new Object[0];
         method.invoke(separateTo,paramVals);
         // The added separator is the last child; register it under the
         // component it was added to.
         if (cu!=null) {
            Object o=cu.getChild(separateTo,cu.getChildCount(separateTo)-1);
            if (ComponentUtil.isSeparatorLike(o)) {
               context.getCodeGen().register(o,separateTo);
            }
            else {
               Log.logIfWarn(decodeString(""));
            }
         }
         else {
            Log.logIfWarn(decodeString(""));
         }
         }
      catch (Exception e) {
      Log.logException(e);
      if (e instanceof GUICmdException)
         throw ((GUICmdException)e);
      else
         throw new GUICmdException(decodeString("")+e.getMessage());
      }
   }

   boolean maybeConvertToAddComponent(PropertyCommand pc, ComponentDefinition cc)
   {
      boolean converted = false;
      if (pc.attributes != null && pc.attributes.className != null) {
         Object o=context.getCodeGen().getComponent(pc.name);
         if (pc.type.equals(decodeString(""))) {
            cc.data = pc.attributes;
            cc.label = pc.name;
            converted = true;
            }
         // Some properties of a split pane are its child components,
         // so convert the command to an addComponent command.
         else if (o instanceof JSplitPane) {
            if (pc.type.equals(decodeString(""))) {
               cc.value = decodeString("");
               converted = true;
            }
            else if (pc.type.equals(decodeString(""))) {
               cc.value = decodeString("");
               converted = true;
            }
            else if (pc.type.equals(decodeString(""))) {
               cc.value = decodeString("");
               converted = true;
            }
            else if (pc.type.equals(decodeString(""))) {
               cc.value = decodeString("");
               converted = true;
            }
            if (converted) {
               cc.data = pc.attributes;
               cc.label = pc.name;
            }
         }
         else {
            // Try to create a PropertyDescriptor for the property.  If this fails, we convert
            // the setProperty command to an addComponent command.
            Object propObj=null;
            PropertyDescriptor pDesc = null;
            try { 
               Object component=context.getCodeGen().getComponent(pc.name);
               pDesc = new PropertyDescriptor(pc.type, component.getClass());
            }
            catch (Exception ex) {
               Log.logException(ex);           
               pDesc = null;
            }
            if (pDesc == null) {
               cc.data = pc.attributes;
               cc.label = pc.name;
               converted = true;
               }
         }
      }
      
      Log.logIfWarn(decodeString("")+converted);

      return converted;
   }

   /**
     setProperty sets a property for a component that already exists on the
     form.
   */
   public void setProperty(PropertyCommand property) throws GUICmdException { 
      Log.logVerbose(decodeString(""));
      ComponentDefinition cc = new ComponentDefinition();
      // Commands whose property has no property descriptor are handled
      // as addComponent commands.
      if (maybeConvertToAddComponent(property, cc)) {
         addComponent(cc);
         return;
      }

      Log.logIfWarn(decodeString("")+property.name+
                    decodeString("")+property.type+
                    decodeString("")+property.data);


      ComponentLookup lookup=ComponentLookup.getInstance();          
      NameRegistry cgen = this.context.getCodeGen();
      PropertyCommand pc = property;
      try {
         Object target=cgen.getComponent(pc.name);
         Object o=target;
         if (target instanceof PropWrapper) {
            o=((PropWrapper)target)._getUnwrappedObj();
         }
         if (target==null || o==null) {
            throw new GUICmdException(decodeString("")+
                        pc.name);
         }
         Component uiElement=lookup.getOrCreateComponent(context,o);
         // If the pc.data is null and an attribute value is specified,
         // then we need to create an instance of the class using the data
         // from the attributes object.
         if (pc.data == null && pc.attributes != null) {
            if (pc.attributes.declaringClassName != null) {
            Log.logIfInfo(decodeString(""));
            }
            else if (pc.attributes.className != null) {
               Log.logIfInfo(decodeString("")
                             +pc.attributes.className);
                Class formElemClass = Class.forName(pc.attributes.className);
                // Map the parameter types to the ones the constructor
                // is looked up with.
                Class[] pType = pc.attributes.paramTypes;
                for (int i=0; pType != null && i<pType.length; i++) {
                   if (pType[i] == (cachedClass2==null ? (cachedClass2=loadClass(decodeString(""))): cachedClass2)) { 
                      pType[i] = cachedClass3==null ? (cachedClass3 =loadClass(decodeString("")))  : cachedClass3;
                      }
                  else if (pType[i]==float.class) {
                     pType[i]=double.class;
                  }
                   }
              Constructor formElemConst = formElemClass.getConstructor(pc.attributes.paramTypes);
              // Resolve component references by name and widen floats.
              Object[] argList = pc.attributes.args;
              for (int i=0; argList != null && i<argList.length; i++) {
                 if (argList[i] instanceof MethodReference) {
                    String name = ((MethodReference)argList[i]).name;
                    argList[i]=cgen.getComponent(name);
                    if (argList[i]==null) {                       
                       Log.logError(decodeString("")+
                                    name);
                      }
                    }
                 else if (argList[i] instanceof Float) {
                    argList[i]=new Double(((Float)argList[i]).doubleValue());
                 }
              }
              pc.data = formElemConst.newInstance(argList);
              if (pc.data!=null && pc.attributes.name!=null) {
                 Object compObj;
                 Object parentObj=target;
                 compObj=cgen.getComponent(pc.attributes.name);
                 if (compObj!=null) {
                    cgen.unregister(compObj,context.getSelectionListener().getSelectionState(compObj));
                 }
                 cgen.registerNamed(pc.data,parentObj,pc.attributes.name);
                 ComponentLookup.getInstance().addContainerEntry(pc.data,parentObj);
              }
              }
         }
         if (ComponentUtil.isMenuBar(pc.data)) {
            Object oldData=cgen.getComponent(pc.attributes.name);
            if (oldData!=null) {
               cgen.unregister(oldData,pc.value);
            }
            Component menuBar=lookup.getOrCreateComponent(context,pc.data);
            boolean push=true;
            boolean setHandlers=true;
            ComponentEdit edit=(ComponentEdit)ChangeEdit.createComponentEdit(context,
                                                                             formEditor,
                                                                             context.getSelectionListener(),
                                                                             (Container)uiElement,
                                                                             target,
                                                                             menuBar,
                                                                             pc.data,
                                                                             push,setHandlers,false);

            edit.setTarget(pc.attributes.name);
            edit.redo();
            return;
         }
         // 1) Attaching a group object to the target
         if (pc.type.equals(decodeString(""))) {
            Object groupObj=this.context.getCodeGen().getComponent(pc.attributes.name);
            if (groupObj!=null) {
               ChangeEdit groupEdit=ChangeEdit.createGroupEdit(this.context,null,groupObj,target,true,DesignForm.hasRootPane(this.context));
               UndoableChange undoEdit = new UndoableChange(this,groupEdit);
               this.context.onUndoableEdit(undoEdit);
               groupEdit.redo();
               return;
            }
            else {
               throw new GUICmdException(decodeString("")+
                                         pc.attributes.name);
            }
         }
         // 2) Load an image given by name from the image directories,
         // the class path or the file system.
         else if (pc.type.equals(decodeString("")) && pc.data instanceof String) {
            String object = (String)pc.data;
            String imageName = object;
            pc.data = null;
            Class formElemClass=null;
            Log.logIfInfo(decodeString("")+object);
            File test=null;
            if (BuilderDefaults.imageDir!=null) {
               test=new File(BuilderDefaults.imageDir + object);
               if (!test.canRead()) {
                  test=new File( BuilderDefaults.altImageDir + object);
                  if (!test.canRead())
                     test=null;
               }
               }
            if (test!=null) {
               pc.data=new ImageIcon(test.getAbsolutePath());
               }
            else {
               URL url=(cachedClass4==null ? (cachedClass4=loadClass(decodeString(""))): cachedClass4).getResource(""+object);
               if (url!=null) {
                  pc.data=new ImageIcon(url);
                  }
               else {
                  String imageName2=decodeString("")+object;
                  Log.logIfInfo(decodeString("")+imageName2);
                  url=(cachedClass4==null ? (cachedClass4=loadClass(decodeString(""))): cachedClass4).getResource(imageName2);
                  if (url!=null) {
                     pc.data=new ImageIcon(url);
                     }
                  else {
                      Image img=Toolkit.getDefaultToolkit().getImage(imageName);
                      if (img!=null && new ImageIcon(img).getIconWidth()>0) {
                         pc.data=new ImageIcon(img);
                      }
                      // If the icon could not be found with default path, try
                      // a prefixed path.
                      if (pc.data==null) {
                         String path=decodeString("")+imageName;
                         img=Toolkit.getDefaultToolkit().getImage(path);
                         if (img!=null && new ImageIcon(img).getIconWidth()>0) {
                            pc.data=new ImageIcon(img);
                         }
                      }
                      // If we still couldn't find the image,
                      // use the default icon and report the error.
                      if (pc.data==null) {
                         pc.data=BuilderDefaults.getIcon(null);
                         Log.logWarn(decodeString("")+
                                     imageName);
                         }
                     }
               }
               }
            if (pc.data!=null && !cgen.isRegistered(pc.data)) {
                cgen.registerNamed(pc.data,null,pc.attributes.name);
                cgen.setOwner(pc.data,object);
               }
            }

         if (TypeMappedCellEditor.isGridConstraintKey(target, pc.type, pc.data)) {
            pc.data = BorderWrapper._wrapObj(context, target, (Border)pc.data);
         }

         // 3) Any other property is set through its property descriptor.
         if (pc.type.equals(decodeString("")))
            throw new GUICmdException(decodeString(""));
         Object readArgs[]=null;
         GuiTableModel componentTable=SlickBuilderMain.getComponentTable().getTableModel();
         PropertyDescriptor pDesc;
         pDesc = new PropertyDescriptor(pc.type,target.getClass());
         Method readMethod=pDesc.getReadMethod();
         if (pDesc instanceof IndexedPropertyDescriptor) {
            Log.logIfInfo(decodeString("")+pDesc.getName());
         }

         ConstraintWrapper cproxy=null;
         boolean setLayout=false;
         if (pc.type.equals(decodeString(""))) {
            setLayout=true;
            cproxy = new ConstraintWrapper(context,formEditor,(Container)target);
            if (pc.data instanceof BoxLayout) {
               Object newLayout=cgen.getComponent(pc.attributes.name);
               if (newLayout!=null) {
                  cgen.unregister(newLayout,context.getSelectionListener().getSelectionState(pc.data));
                  lookup.removeContainerEntry(newLayout,target);
               }
               pc.data = new BoxLayout((Container)target,((Integer)pc.attributes.args[1]).intValue());
               // Set the axis using the ConstraintWrapper.
               cproxy.priority = (Integer)pc.attributes.args[1];
            }
            Object newLayout=cgen.getComponent(pc.attributes.name);
            if (newLayout!=null) {
               pc.data=newLayout;
            }
            if (pc.data!=null) {
               if (cgen.isRegistered(pc.data)) {
                  Object oldSel=context.getSelectionListener().getSelectionState(pc.data);
                  cgen.unregister(pc.data,oldSel);
               }
               cgen.registerNamed(pc.data,target,pc.attributes.name);
               cgen.setValue(pc.data,cproxy);
               ComponentLookup.getInstance().addContainerEntry(pc.data,target);
            }
         }
         Object currentValue=readMethod.invoke(target,readArgs);
         Object oldVal[]={currentValue};
         Object newVal[]={pc.data};
         PropertyEdit edit = (PropertyEdit)ChangeEdit.createPropertyEdit(this.context,formEditor,componentTable,target,pDesc,oldVal,newVal,true,cproxy);
         if (setLayout) {
            edit.setSelectOnRedo(false);
         }

         if (pc.attributes != null && pc.attributes.name != null) {
            edit.setNewName(pc.attributes.name);
         }
         if (context==DesignForm.getCurrent()) {
            ComponentModel.setSelection(context.getGlassPane(),false);
            Object hideSel=null;
            if (target!=context.getFormContainer()) {
               hideSel=lookup.getOrCreateComponent(context,target);
            }
            boolean expand=hideSel!=null;
            if (!expand)
               hideSel=target;
            formEditor.addSelection(hideSel,expand);
         }
         edit.redo();
         if (ComponentUtil.isMenuContainer(target)
             && (pc.type.equals(decodeString(""))
             || pc.type.equals(decodeString(""))))
         {
            ComponentEditor panel=ComponentEditor.findPanelFor(lookup.getOrCreateComponent(
                                                               context,
                                                               context.getFormContainer()));
            if (panel!=null) {
               panel.rebuildMenuBar();
            }
         }

         }
      catch (Exception e) {
         Log.logException(e);
         throw new GUICmdException(e.getMessage()+decodeString(""));
      }
   }

   public void unsetProperty(String newValue, String oldValue)
   {
   }

   /**
     Binds an event handler to the named component.
    */
   public void setHandler(HandlerCommand handler) throws GUICmdException { 
      Log.logVerbose(decodeString(""));
      Log.logIfInfo(decodeString("")+handler.getName()+
                    decodeString("")+handler.getMethodDescriptor().getDisplayName());
      NameRegistry cgen = context.getCodeGen();
      Object target = cgen.getComponent(handler.getName());
      if (target == null) {
         throw new GUICmdException(decodeString("")+
                                   handler.getName()+
                                   decodeString(""));
         }
      Object sourceObj = null;
      String listenerName = handler.getMethodDescriptor().getDisplayName();
      TreeMap eventMap=cgen.getEventMap(target);
      if (eventMap!=null) {
         HandlerCommand oldHandler=(HandlerCommand)eventMap.get(listenerName);
         if (oldHandler!=null) {
            oldHandler.getLabel();
         }
         }
      cgen.setEventHandler(cgen.getRegisteredName(target),
                           listenerName,
                           handler.getLabel(),
                           handler.getCategory());
   }
   /**
     Handled the same way as setHandler.
    */
   public void unsetHandler(HandlerCommand handler) throws GUICmdException { 
      Log.logVerbose(decodeString(""));
      setHandler(handler);
   }

   /**
     Called before a series of commands comes in. Editing is disabled
     until endBatch.
   */
   public void startBatch() {
      Log.logIfInfo(decodeString(""));

      SlickBuilderMain.getInstance().setEditable(false);
      formEditor.beginBusy();
      batchMode=true;
   }
   /**
     Called when the last command in a series has come in.
   */
   public void endBatch() {
      SlickBuilderMain.getInstance().setEditable(true);
      Log.logIfInfo(decodeString(""));

      formEditor.endBusy();
      if (!formEditor.isBusy()) {


      SlickBuilderMain.removeHandlersFor(context);
      Container parent=context.getDesignPanel();
      parent.doLayout();
      parent.invalidate();
      parent.validate();
      parent.repaint();
     if (context==DesignForm.getCurrent()) {
         formEditor.selectAtPoint(null);
         }
      this.context.getWrapper().refresh();
      }
      batchMode=false;
      componentMap.clear();
   }

   public void setConstraint(String label, String key, Object obj, boolean append)
   {
      Log.logVerbose(decodeString(""));

      NameRegistry cgen = context.getCodeGen();
      Object target = cgen.getComponent(label);

      // Unregister and unbind the object registered under the
      // constraint key.

      cgen.getValue(target);
      if (key != null) {
         if (cgen.getComponent(key) != null) {
            Log.logIfInfo(decodeString("")+key );
            Object oldTarget = cgen.getComponent(key);
            cgen.unregister(oldTarget, target);
            ComponentLookup.getInstance().removeContainerEntry(oldTarget, target);
         }
      }
      formEditor.setWrapperValue(target,obj,key,true,true);
      Log.logIfInfo(decodeString(""));
   }

   public void unsetConstraint(String label, String key)
                throws GUICmdException
   {
   }

   public void updateTopLvlForm(String name, Object layout, DialogSettings settings) {
      Log.logVerbose(decodeString(""));
      Log.logIfInfo(decodeString("")+layout);
      if (layout instanceof java.awt.Container) {
         context.setForm((java.awt.Container)layout,name,settings);
      }
   }

   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      }
      catch ( ClassNotFoundException e ) {
         throw new NoClassDefFoundError( e.getMessage());
      }
   }


   // Decodes a string XORed with a repeating five-character key.
   private static String decodeString(String s) {
      char[] chars = s.toCharArray();
      for (int i=0, m=chars.length; i<m; i++) {
         chars[i] ^= i%5 == 0 ? '%' : i%5 == 1 ? '\u000b' : i%5 == 2 ? '\u000e' : i%5 == 3 ? '\u0034' : 'R';
      }
      return new String(chars);
   }
}
