package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import com.garrino.log.Log;

/**
 * The menu editor of a form's menu bar or popup menu. The items are shown
 * as item buttons in a grid: the titles of a menu bar in the first row, the
 * items of an open menu in a column below or beside it, and an insertion
 * marker at the end of each column to type a new item into. Adding,
 * renaming, moving, re-typing and removing an item changes the menu, the
 * form's names and its source at once, and each change is an undoable edit
 * of the form.
 */
public class MenuTreeDialog extends JDialog {

   /** Size of an item slot. */
   static Dimension buttonSize = new Dimension(100, 22);

   private DesignForm context;
   private ComponentModel glassPane;
   /** The menu bar or popup menu edited. */
   private Object menu;
   private TreeNodeAdapter adapter;
   /** Names of the menu's elements. */
   private ItemHandle currentState;
   /** Item button -> menu element. */
   private HashMap itemMap = new HashMap();
   /** Insertion marker -> menu element the marker adds to. */
   private HashMap markerParents = new HashMap();
   /** The open menus: one path from a root. */
   private HashSet items = new HashSet();
   private BuilderItem selectedItem;
   private InsertionMarker insertionPoint;
   /** A marker placed after an item, and that item's element. */
   private InsertionMarker pendingMarker;
   private Object pendingAfter;
   /** The menu element the last item was added to. */
   private Object lastParent;
   private Class itemClass;
   private boolean dirty;
   private boolean busy;
   private boolean nested;
   private boolean updating;
   private int lastKeyCode;
   private int undoCount;
   private int redoCount;
   private JPanel itemPanel;
   private JButton separatorButton;
   private JButton deleteButton;
   private JButton swapButton;
   private JButton checkButton;
   private JButton radioButton;
   private JButton enableButton;
   private JButton undoButton;
   private JButton redoButton;

   public MenuTreeDialog(DesignForm context, ComponentModel glassPane, Object menu, Object original) {
      this(context, glassPane, menu, original, false);
   }

   public MenuTreeDialog(DesignForm context, ComponentModel glassPane, Object menu, Object original, boolean isMenu) {
      super(SlickBuilderMain.getInstance(), ComponentUtil.getTypeName(menu), true);
      this.context = context;
      this.glassPane = glassPane;
      this.menu = menu;
      if (menu instanceof JMenuBar)
         adapter = new JMenuBarNode(this, (JMenuBar)menu);
      else if (menu instanceof JPopupMenu)
         adapter = new JPopupMenuNode(this, (JPopupMenu)menu);
      else if (menu instanceof MenuBar)
         adapter = new AwtMenuBarNode(this, (MenuBar)menu);
      else
         adapter = new AwtPopupMenuNode(this, (PopupMenu)menu);
      currentState = new ItemHandle(this);

      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
      addButton(buttons, "Insert", new ClearClassActionListener(this));
      separatorButton = addButton(buttons, "Separator", new InsertActionListener(this));
      deleteButton = addButton(buttons, "Delete", new ResetActionListener(this));
      swapButton = addButton(buttons, "Submenu", new SwapActionListener(this));
      checkButton = addButton(buttons, "Check", new QueryActionListener(this));
      radioButton = addButton(buttons, "Radio", new RemoveActionListener(this));
      enableButton = addButton(buttons, "Enable", new ApplyActionListener(this));
      undoButton = addButton(buttons, "Undo", new UpdateActionListener(this));
      redoButton = addButton(buttons, "Redo", new ValidateActionListener(this));
      addButton(buttons, "OK", new RefreshActionListener(this));
      itemPanel = new JPanel(new GridBagLayout());
      getContentPane().add(buttons, BorderLayout.NORTH);
      getContentPane().add(new JScrollPane(itemPanel), BorderLayout.CENTER);
      addWindowListener(new WindowCloseController(this));
      updateButtons();
   }

   private JButton addButton(JPanel panel, String label, ActionListener listener) {
      JButton button = new JButton(label);
      button.addActionListener(listener);
      panel.add(button);
      return button;
   }

   /** Shows the menu's items and edits them until the dialog is closed. */
   public void open(DesignForm form) {
      SlickBuilderMain.putHandler(this, menu);
      setContext(form);
      insertObject();
      pack();
      setLocationRelativeTo(form.getFrame());
      setVisible(true);
   }

   /** Ends the editing and brings the form's display up to date. */
   public void accept() {
      clearEditingOf(this);
      ComponentEditor editor = context.getWrapper();
      if (editor != null)
         editor.rebuildMenuBar();
      glassPane.refreshHandles();
      dirty = false;
      setVisible(false);
   }

   public void setContext(DesignForm form) {
      context = form;
      visit(menu, new ValueRefresher(this));
   }

   public TreeNodeAdapter getAdapter() {return adapter;}
   public ItemHandle getCurrentState() {return currentState;}
   public NameRegistry getNamer() {return context.getCodeGen();}
   public HashSet getItems() {return items;}
   public BuilderItem getSelectedItem() {return selectedItem;}
   public InsertionMarker getInsertionPoint() {return insertionPoint;}
   public void setItemClass(Class cls) {itemClass = cls;}
   public void setNested(boolean on) {nested = on;}

   /** The class of a new item: the menu's plain item class unless set. */
   public Class getItemClass() {
      if (itemClass == null)
         itemClass = ((ComponentUtil)adapter).getContainerClass();
      return itemClass;
   }

   /** Selects the item, opening the menus down to it (or to its own items). */
   public void setSelectedItem(BuilderItem item) {
      selectedItem = item;
      if (item != null && itemMap.containsKey(item)) {
         Object node = itemMap.get(item);
         HashSet open = pathOf(ComponentUtil.isMenuContainer(node) ? node : parentOf(node));
         open.remove(menu);
         if (!open.equals(items)) {
            items = open;
            insertObject();
         }
      }
      updateButtons();
   }

   /** Ends the editing of another item before the given one is selected. */
   public void resolveSelectable(Component comp) {
      if (selectedItem != null && selectedItem != comp && selectedItem.isEditing())
         selectedItem.finishEditing();
   }

   /** Drops a marker that was placed after another item. */
   public void removeSelection(BuilderItem item) {
      if (pendingMarker != null && pendingMarker.getCallback() != item) {
         pendingMarker = null;
         nested = false;
         insertObject();
      }
   }

   public void captureAll(BuilderItem item) {
      resolveSelectable(item);
      removeSelection(item);
   }

   /** Starts editing the text of the selected item. */
   public void select() {
      if (selectedItem != null)
         selectedItem.startEditing();
   }

   public boolean isCurrent(InsertionMarker marker) {
      return marker == insertionPoint;
   }

   /** Makes the marker the current one; tells whether it was already. */
   public boolean setCurrent(InsertionMarker marker) {
      boolean was = isCurrent(marker);
      setInsertionPoint(marker);
      return was;
   }

   public void setInsertionPoint(InsertionMarker marker) {
      insertionPoint = marker;
      if (marker != null)
         InsertionMarker.setCurrent(marker);
   }

   public void expandItem(BuilderItem item) {
      Object node = itemMap.get(item);
      items = pathOf(node);
      items.remove(menu);
      insertObject();
   }

   public void collapseItem(BuilderItem item) {
      items = pathOf(parentOf(itemMap.get(item)));
      items.remove(menu);
      insertObject();
   }

   public BuilderItem itemAt(Point p) {
      for (Iterator i = itemMap.keySet().iterator(); i.hasNext();) {
         BuilderItem item = (BuilderItem)i.next();
         if (item.getAnchor().equals(p))
            return item;
      }
      return null;
   }

   public BuilderItem findItemByName(String name) {
      for (Iterator i = itemMap.entrySet().iterator(); i.hasNext();) {
         Map.Entry e = (Map.Entry)i.next();
         if (name.equals(currentState.getNameOf(e.getValue())))
            return (BuilderItem)e.getKey();
      }
      return null;
   }

   /** The place of the element's item button; y is -1 for a root. */
   public Point getPosition(Object node) {
      for (Iterator i = itemMap.entrySet().iterator(); i.hasNext();) {
         Map.Entry e = (Map.Entry)i.next();
         if (e.getValue() == node)
            return ((BuilderItem)e.getKey()).getAnchor();
      }
      return new Point(-1, -1);
   }

   /**
    * Rebuilds the grid from the menu. Item buttons of elements already shown
    * are kept, so that callers may hold on to them.
    */
   public void insertObject() {
      HashMap shown = new HashMap();
      for (Iterator i = itemMap.entrySet().iterator(); i.hasNext();) {
         Map.Entry e = (Map.Entry)i.next();
         shown.put(e.getValue(), e.getKey());
      }
      itemMap.clear();
      markerParents.clear();
      itemPanel.removeAll();
      insertionPoint = null;
      if (adapter.isHorizontal()) {
         int count = adapter.getRootCount();
         int x = 0;
         for (int r = 0; r < count; r++) {
            Object node = adapter.getNode(-1, r);
            BuilderItem title = place(shown, node, x, -1, null, -1);
            if (items.contains(node))
               showColumn(shown, node, title, x, 0);
            x++;
            if (nested && node == pendingAfter)
               placeMarker(pendingMarker, menu, x++, -1, title);
         }
         InsertionMarker marker = placeMarker(null, menu, x, -1, null);
         marker.setEditorClass(((ComponentUtil)adapter).getContainerBarClass());
      } else {
         BuilderItem root = (BuilderItem)shown.get(menu);
         if (root == null)
            root = new SpacerItem(this, 0, -1, getItemClass());
         itemMap.put(root, menu);
         showColumn(shown, menu, root, 0, 0);
      }
      if (!itemMap.containsKey(selectedItem))
         selectedItem = null;
      relayout();
   }

   private void showColumn(HashMap shown, Object parent, BuilderItem parentItem, int x, int y) {
      int count = adapter.getChildCount(parent);
      for (int i = 0; i < count; i++) {
         Object child = adapter.getChild(parent, i);
         BuilderItem item = place(shown, child, x, y, parentItem, i);
         if (items.contains(child))
            showColumn(shown, child, item, x + 1, y);
         y++;
         if (nested && child == pendingAfter)
            placeMarker(pendingMarker, parent, x, y++, item);
      }
      InsertionMarker marker = placeMarker(null, parent, x, y, parentItem);
      if (parent == lastParent || insertionPoint == null)
         setInsertionPoint(marker);
   }

   private BuilderItem place(HashMap shown, Object node, int x, int y, BuilderItem parentItem, int index) {
      BuilderItem item = (BuilderItem)shown.get(node);
      Class cls = adapter.getItemClass(node, index);
      String text = textOf(node);
      if (item == null) {
         item = new BuilderItem(text, x, y, this, parentItem, cls, adapter.isEnabled2(node), adapter.getIcon2(node),
                                !adapter.isTextTrailing(node), adapter.getShortcutText(node));
      } else {
         // the element may have changed under the item (undo, redo)
         item.setAnchor(x, y);
         item.parent = parentItem;
         if (item.getItemClass() != cls || (text != null && !text.equals(item.getText())))
            item.configure(cls, text);
         item.setItemEnabled(adapter.isEnabled2(node));
      }
      itemMap.put(item, node);
      itemPanel.add(item, cell(x, y));
      return item;
   }

   /** Places the given marker, or a new reusable one at the end of a column. */
   private InsertionMarker placeMarker(InsertionMarker marker, Object parent, int x, int y, BuilderItem callback) {
      if (marker == null)
         marker = new InsertionMarker(this, true, x, y, callback);
      else
         marker.setPosition(x, y);
      markerParents.put(marker, parent);
      itemPanel.add(marker, cell(x, y));
      return marker;
   }

   private GridBagConstraints cell(int x, int y) {
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = x;
      c.gridy = y + 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.anchor = GridBagConstraints.NORTHWEST;
      return c;
   }

   public void relayout() {
      itemPanel.revalidate();
      itemPanel.repaint();
   }

   public void updateButtons() {
      boolean onItem = selectedItem != null && !(selectedItem instanceof SpacerItem);
      boolean inColumn = onItem && selectedItem.getAnchor().y != -1;
      separatorButton.setEnabled(!onItem || inColumn);
      deleteButton.setEnabled(onItem);
      swapButton.setEnabled(inColumn);
      checkButton.setEnabled(inColumn);
      radioButton.setEnabled(inColumn);
      enableButton.setEnabled(onItem);
      undoButton.setEnabled(undoCount > 0);
      redoButton.setEnabled(redoCount > 0);
   }

   /**
    * Places a marker after the selected item, for an item of the given class
    * (or of the current one). Without a selection it is the current marker.
    */
   public InsertionMarker insertSeparator(Class cls) {
      if (cls != null)
         itemClass = cls;
      if (selectedItem == null || selectedItem instanceof SpacerItem)
         return insertionPoint;
      Point at = selectedItem.getAnchor();
      InsertionMarker marker = new InsertionMarker(this, false, at.x, at.y, selectedItem);
      if (at.y == -1)
         marker.setEditorClass(((ComponentUtil)adapter).getContainerBarClass());
      pendingMarker = marker;
      pendingAfter = itemMap.get(selectedItem);
      nested = true;
      insertObject();
      setInsertionPoint(marker);
      marker.focusText();
      return marker;
   }

   /** Adds the element where the marker stands, names it and writes it into the source. */
   public void insertItem(Object node, InsertionMarker marker) {
      Object parent = markerParents.get(marker);
      if (node == null || parent == null)
         return;
      try {
         ItemHandle oldState = captureState(menu, currentState, true);
         Object after = marker.isReusable() ? null : itemMap.get(marker.getCallback());
         if (after == null) {
            adapter.addItem(parent, node);
         } else {
            int index = adapter.indexOfItem(parent, after) + 1;
            adapter.addComponent(parent, node, new Point(index, index));
         }
         parent = parentOf(node);
         getNamer().registerNamed(node, parent, null);
         new PropertyValueApplier(this).apply(parent, node);
         insertSingle(parent, getNamer().getRegisteredName(parent), node);
         lastParent = parent;
         marker.resetText();
         if (marker == pendingMarker) {
            pendingMarker = null;
            nested = false;
         }
         insertObject();
         applyStateChange(oldState, captureState(menu, currentState, true));
      } catch (GUICmdException e) {
         Log.logException(e);
      }
   }

   /** Writes one element of the menu into the form's source. */
   public void insertSingle(Object parent, String parentName, Object child) {
      NameRegistry namer = getNamer();
      ComponentBuilder builder = context.getFormUpdater();
      int index = adapter.indexOfItem(parent, child);
      String previousName = index > 0 ? namer.getRegisteredName(adapter.getChild(parent, index - 1)) : null;
      if (ComponentUtil.isSeparatorLike(child)) {
         builder.addSeparator(parentName, previousName);
      } else {
         ComponentDefinition definition = new ComponentDefinition(namer.getRegisteredName(child),
               child.getClass().getName(), parentName, previousName, null, null, null, null);
         builder.createObj(definition);
         builder.addComponent(definition);
         writeText(child);
         if (!adapter.isEnabled2(child))
            writeEnabled(child);
      }
   }

   private void writeText(Object node) {
      if (node instanceof AbstractButton)
         writeProperty(node, AbstractButton.TEXT_CHANGED_PROPERTY);
      else if (node instanceof MenuItem)
         writeProperty(node, "label");
   }

   /** Writes whether the element is enabled into the form's source. */
   public void writeEnabled(Object node) {
      writeProperty(node, "enabled");
   }

   private void writeProperty(Object node, String property) {
      ComponentBuilder builder = context.getFormUpdater();
      builder.setProperty(builder.buildProperty(node, getNamer().getRegisteredName(node), property));
   }

   /** Gives the item's element the text typed into the item. */
   public void makeName(BuilderItem item, String text) {
      Object node = itemMap.get(item);
      setTextOf(node, text);
      writeText(node);
   }

   /** Removes the selected item and everything under it. */
   public void deleteItem() {
      BuilderItem item = selectedItem;
      if (item == null || item instanceof SpacerItem)
         return;
      if (item.isEditing())
         item.finishEditing();
      Object node = itemMap.get(item);
      Object parent = parentOf(node);
      try {
         ItemHandle oldState = captureState(menu, currentState, true);
         if (ComponentUtil.isSeparatorLike(node)) {
            // separators are known to the source by their number among the menu's separators
            int number = 0;
            for (int i = adapter.indexOfItem(parent, node) - 1; i >= 0; i--)
               if (ComponentUtil.isSeparatorLike(adapter.getChild(parent, i)))
                  number++;
            context.getParseStream().rmSeparator(getNamer().getRegisteredName(parent), Integer.toString(number));
         }
         new ComponentRemover(this).apply(parent, node);
         visit(node, new ComponentRemover(this));
         visit(node, new ParentLinker(this));
         new ChildLinker(this).apply(parent, node);
         currentState.unbind(node);
         updating = true;
         ((ComponentUtil)adapter).removeComponent(parent, node);
         updating = false;
         setSelectedItem(null);
         insertObject();
         applyStateChange(oldState, captureState(menu, currentState, true));
      } catch (GUICmdException e) {
         Log.logException(e);
      }
   }

   /**
    * Replaces the element by a new one of the given class under the same
    * name, with the same text and, if it can hold them, the same items.
    * Returns the new element.
    */
   public Object replaceItem(Object node, Class cls) {
      Object replacement;
      try {
         replacement = cls.newInstance();
      } catch (Exception e) {
         Log.logException(e);
         return node;
      }
      Object parent = parentOf(node);
      NameRegistry namer = getNamer();
      String name = namer.getRegisteredName(node);
      try {
         ItemHandle oldState = updating ? null : captureState(menu, currentState, true);
         setTextOf(replacement, textOf(node));
         setEnabledOf(replacement, adapter.isEnabled2(node));
         new ComponentRemover(this).apply(parent, node);
         visit(node, new ComponentRemover(this));
         int count = adapter.getChildCount(node);
         Object[] children = new Object[count];
         for (int i = 0; i < count; i++)
            children[i] = adapter.getChild(node, i);
         boolean keeps = ComponentUtil.isMenuContainer(replacement);
         for (int i = 0; i < count; i++) {
            adapter.detachComponent(node, children[i]);
            new ChildLinker(this).apply(node, children[i]);
            if (keeps)
               adapter.addItem(replacement, children[i]);
         }
         int index = adapter.indexOfItem(parent, node);
         adapter.replaceComponent(parent, node, replacement, new Point(index, index));
         namer.unregister(node, parent);
         currentState.unbind(node);
         namer.registerNamed(replacement, parent, name);
         new PropertyValueRestorer(this).apply(parent, replacement);
         for (int i = 0; keeps && i < count; i++)
            new ChildAttacher(this).apply(replacement, children[i]);
         insertSingle(parent, namer.getRegisteredName(parent), replacement);
         writeTree(replacement);
         for (Iterator i = itemMap.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry)i.next();
            if (e.getValue() == node) {
               BuilderItem item = (BuilderItem)e.getKey();
               e.setValue(replacement);
               item.configure(adapter.getItemClass(replacement, item.getAnchor().y), textOf(replacement));
            }
         }
         if (oldState != null)
            applyStateChange(oldState, captureState(menu, currentState, true));
      } catch (GUICmdException e) {
         Log.logException(e);
      }
      return replacement;
   }

   private void moveItem(BuilderItem item, int delta) {
      Object node = itemMap.get(item);
      Object parent = parentOf(node);
      int index = adapter.indexOfItem(parent, node) + delta;
      if (index < 0 || index >= adapter.getChildCount(parent))
         return;
      try {
         ItemHandle oldState = captureState(menu, currentState, true);
         adapter.detachComponent(parent, node);
         adapter.addComponent(parent, node, new Point(index, index));
         NameRegistry namer = getNamer();
         String parentName = namer.getRegisteredName(parent);
         context.getFormUpdater().mvComponent(namer.getRegisteredName(node), parentName, parentName,
               index > 0 ? namer.getRegisteredName(adapter.getChild(parent, index - 1)) : null);
         insertObject();
         applyStateChange(oldState, captureState(menu, currentState, true));
      } catch (GUICmdException e) {
         Log.logException(e);
      }
   }

   /** Records a change of the menu as an undoable edit of the form. */
   public void applyStateChange(ItemHandle oldState, ItemHandle newState) {
      context.onUndoableEdit(new UndoableChange(this, ChangeEdit.createUnparentEdit(context, this, oldState, newState)));
      undoCount++;
      redoCount = 0;
      dirty = true;
      updateButtons();
   }

   public void undo2() {
      if (undoCount > 0) {
         context.getUndoManager().undo();
         undoCount--;
         redoCount++;
         dirty = true;
         UndoListener.refreshActions();
      }
      updateButtons();
   }

   public void redo2() {
      if (redoCount > 0) {
         context.getUndoManager().redo();
         redoCount--;
         undoCount++;
         dirty = true;
         UndoListener.refreshActions();
      }
      updateButtons();
   }

   /**
    * Takes a snapshot of the menu under root: for each element its name
    * (from names, else from the form), its text, whether it is enabled and,
    * if deep, its items; and the open menus.
    */
   public ItemHandle captureState(Object root, ItemHandle names, boolean deep) throws GUICmdException {
      if (!ComponentUtil.isMenuContainer(root))
         throw new GUICmdException(String.valueOf(root));
      ItemHandle state = new ItemHandle(new HashMap());
      record(root, state, names, deep);
      state.rebuildOrder(this);
      return state;
   }

   private void record(Object node, ItemHandle state, ItemHandle names, boolean deep) {
      Vector children = null;
      if (deep) {
         children = new Vector();
         int count = adapter.getChildCount(node);
         for (int i = 0; i < count; i++) {
            Object child = adapter.getChild(node, i);
            String name = names.getNameOf(child);
            if (name == null)
               name = getNamer().getRegisteredName(child);
            if (name != null)
               state.bind(child, name);
            children.add(child);
            record(child, state, names, ComponentUtil.isMenuContainer(child));
         }
      }
      Object[] entry = {children, textOf(node), Boolean.valueOf(adapter.isEnabled2(node))};
      ((HashMap)state.getOwner()).put(node, entry);
   }

   public ItemHandle captureAll(Object root) throws GUICmdException {
      return captureState(root, currentState, true);
   }

   /** Takes the menu out of the form's source and names. */
   public void visitFromState(ItemHandle state) {
      visit(menu, state == null ? (ValueHandler)new ComponentRemover(this) : new NamedComponentRemover(this, state));
      visit(menu, new ComponentAdder(this));
   }

   /** Puts the menu back as the snapshot had it, with its names and source. */
   public void revertTo(ItemHandle state) {
      applyItems(state);
      restoreState(state);
   }

   /** Gives the menu's elements the items, texts and enabled flags of the snapshot. */
   public void applyItems(ItemHandle state) {
      rebuildFrom(menu, (HashMap)state.getOwner());
   }

   private void rebuildFrom(Object node, HashMap record) {
      Object[] entry = (Object[])record.get(node);
      if (entry == null || entry[0] == null)
         return;
      for (int i = adapter.getChildCount(node) - 1; i >= 0; i--)
         adapter.detachComponent(node, adapter.getChild(node, i));
      Vector children = (Vector)entry[0];
      for (int i = 0; i < children.size(); i++) {
         Object child = children.get(i);
         Object[] e = (Object[])record.get(child);
         setTextOf(child, (String)e[1]);
         setEnabledOf(child, ((Boolean)e[2]).booleanValue());
         adapter.addItem(node, child);
         rebuildFrom(child, record);
      }
   }

   /** Names the menu's elements as the snapshot did and writes them into the source. */
   public void restoreState(ItemHandle state) {
      visit(menu, new NamedComponentAttacher(this, state));
      writeTree(menu);
   }

   private void writeTree(Object parent) {
      String parentName = getNamer().getRegisteredName(parent);
      int count = adapter.getChildCount(parent);
      for (int i = 0; i < count; i++) {
         Object child = adapter.getChild(parent, i);
         insertSingle(parent, parentName, child);
         writeTree(child);
      }
   }

   /** Takes the items under the element out of the form's source. */
   public void detach(Object node) {
      visit(node, new DuplicateRemover(this));
      visit(node, new ComponentRemover(this));
   }

   /** Takes the menu's items out of the form's names. */
   public void visitAll() {
      visit(menu, new ChildLinker(this));
   }

   /** Applies the handler to each element under parent, parents before their items. */
   private void visit(Object parent, ValueHandler handler) {
      int count = adapter.getChildCount(parent);
      Object[] children = new Object[count];
      for (int i = 0; i < count; i++)
         children[i] = adapter.getChild(parent, i);
      for (int i = 0; i < count; i++) {
         handler.apply(parent, children[i]);
         visit(children[i], handler);
      }
   }

   private Object parentOf(Object node) {
      return findParent(menu, node);
   }

   private Object findParent(Object parent, Object node) {
      int count = adapter.getChildCount(parent);
      for (int i = 0; i < count; i++) {
         Object child = adapter.getChild(parent, i);
         if (child == node)
            return parent;
         Object found = findParent(child, node);
         if (found != null)
            return found;
      }
      return null;
   }

   /** The element and the elements above it. */
   private HashSet pathOf(Object node) {
      HashSet path = new HashSet();
      for (Object n = node; n != null; n = parentOf(n))
         path.add(n);
      return path;
   }

   private static String textOf(Object node) {
      String text = null;
      if (node instanceof AbstractButton)
         text = ((AbstractButton)node).getText();
      else if (node instanceof MenuItem)
         text = ((MenuItem)node).getLabel();
      return text;
   }

   private static void setTextOf(Object node, String text) {
      if (node instanceof AbstractButton)
         ((AbstractButton)node).setText(text);
      else if (node instanceof MenuItem)
         ((MenuItem)node).setLabel(text);
   }

   private static void setEnabledOf(Object node, boolean enabled) {
      if (node instanceof Component)
         ((Component)node).setEnabled(enabled);
      else if (node instanceof MenuItem)
         ((MenuItem)node).setEnabled(enabled);
   }

   /** Keys on an item: arrows move, ctrl+arrows move the item, Enter edits, Delete removes. */
   public void handleKeyPressed(KeyEvent e, BuilderItem item) {
      if (busy)
         return;
      int code = e.getKeyCode();
      boolean arrow = code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN
                      || code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT;
      if (arrow && e.isControlDown()) {
         moveItem(item, code == KeyEvent.VK_UP || code == KeyEvent.VK_LEFT ? -1 : 1);
      } else if (code == KeyEvent.VK_DELETE) {
         deleteItem();
      } else if (code == KeyEvent.VK_ENTER) {
         item.startEditing();
      } else if (arrow) {
         lastKeyCode = code;
         moveFocus();
      }
   }

   /** Keys on a marker: Enter adds the item, Escape clears it, arrows leave it. */
   public void handleKeyPressed(KeyEvent e, Object source) {
      InsertionMarker marker = (InsertionMarker)source;
      int code = e.getKeyCode();
      lastKeyCode = code;
      if (code == KeyEvent.VK_ENTER) {
         marker.commit();
      } else if (code == KeyEvent.VK_ESCAPE) {
         marker.resetText();
      } else if (code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN
                 || (code == KeyEvent.VK_LEFT && marker.getCaret() == 0)
                 || (code == KeyEvent.VK_RIGHT && marker.getCaret() == marker.getTextLength())) {
         setInsertionPoint(marker);
         moveFocus();
      } else if (!marker.acceptsKey(e.getKeyChar(), code)) {
         e.consume();
      }
   }

   /** Moves the focus from the selected item, or the current marker, the way of the last key. */
   public void moveFocus() {
      if (busy)
         return;
      if (selectedItem == null && lastKeyCode == KeyEvent.VK_ENTER) {
         if (insertionPoint != null)
            insertionPoint.focusText();
         return;
      }
      Point to;
      if (selectedItem != null)
         to = new Point(selectedItem.getAnchor());
      else if (insertionPoint != null)
         to = new Point(insertionPoint.getPosition());
      else
         return;
      if (lastKeyCode == KeyEvent.VK_UP)
         to.y--;
      else if (lastKeyCode == KeyEvent.VK_LEFT)
         to.x--;
      else if (lastKeyCode == KeyEvent.VK_RIGHT)
         to.x++;
      else
         to.y++;
      BuilderItem target = itemAt(to);
      if (target != null) {
         target.select();
         return;
      }
      for (Iterator i = markerParents.keySet().iterator(); i.hasNext();) {
         InsertionMarker marker = (InsertionMarker)i.next();
         if (marker.getPosition().equals(to))
            marker.focusText();
      }
   }

   static TreeNodeAdapter getAdapterOf(MenuTreeDialog d) {return d.adapter;}
   static DesignForm getContextOf(MenuTreeDialog d) {return d.context;}
   static ItemHandle getCurrentStateOf(MenuTreeDialog d) {return d.currentState;}
   static HashMap getItemMapOf(MenuTreeDialog d) {return d.itemMap;}
   static NameRegistry getNamerOf(MenuTreeDialog d) {return d.getNamer();}
   static boolean isDirtyOf(MenuTreeDialog d) {return d.dirty;}
   static void setBusy(MenuTreeDialog d, boolean on) {d.busy = on;}
   static void setLastKeyCode(MenuTreeDialog d, int code) {d.lastKeyCode = code;}

   static void clearEditingOf(MenuTreeDialog d) {
      if (d.selectedItem != null && d.selectedItem.isEditing())
         d.selectedItem.finishEditing();
   }
}
