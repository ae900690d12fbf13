/*
 * Maintains the selection of a design form and turns mouse gestures on a transparent overlay panel
 * into moves, resizes, new-component placement and rubber-band selection, then writes the results
 * into the registry, the code builder and the undo history. Selection state is static and shared
 * by all instances: a map from each selected object to its SelectionController, the interaction
 * mode, the drag flags and a busy counter. A drag runs startDrag, then dragTo or moveSelectionBy
 * for each step, then commitDrag, which calls layoutComponent and, for reordering layouts,
 * dropComponent and moveComponent. Placement runs recordMethodCall, beginMarquee, dragMarquee and
 * placeNewComponent; a selection rectangle runs beginSelectionRect, dragSelectionRect and
 * endSelection. syncSelection and syncTree push each selection change to the component tree and to
 * property listeners.
 */
package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoManager;

import com.garrino.util.debug.Util;

/**
 * As a ChildHolder the overlay trades selections with the component tree: getChildren hands out
 * the selected original objects and linkChild takes a holder's children as the new selection.
 */
public class ComponentModel extends JPanel implements  ChildHolder
{
   /**
    * The form this overlay belongs to. Most instance methods use it, while the static methods look
    * up DesignForm.getCurrent() instead, so the two can differ when several forms exist.
    */
   DesignForm designer;
   /**
    * Registry consulted to decide which objects are registered (selectable), to look up registered
    * names and to read and store each object's constraint value.
    */
   NameRegistry registry;
   /**
    * Nesting counter for busy sections: beginBusy increments it and endBusy decrements it but
    * never below zero. While it is above zero, repaints, revalidation, linkChild and property
    * recording are skipped. It is static, and every constructor call resets it to zero.
    */
   private static int busyDepth = 0;
   /**
    * Only written by setSuppressed and the constructor and only read by isSuppressed; static, so
    * one value is shared by all forms.
    */
   private static boolean suppressed;
   
   /**
    * Current interaction mode, one of the SPM_ constants. It is static and shared by every form;
    * setMode also switches the cursors of all forms to match.
    */
   public static int mode = ComponentModel.SPM_NORMAL;
   
   /**
    * Maps each selected object to the SelectionController that draws and tracks it; the key set is
    * the selection. Being static, one selection is shared by all instances, and HashMap iteration
    * order is unspecified, so per-selection loops run in no fixed order.
    */
   private static HashMap selections = new HashMap ( 1);
   
   
   // This stores the last selection of objects we were called with.
   private  static Collection previousSelection = new HashSet();
   
   /**
    * Set by deleteComponent when it runs in record-only mode, so recordRemoval can name that edit
    * and undo it through undoManager.
    */
   private static ChangeEdit lastEdit = null;

   /**
    * Receives record-only edits only; ordinary edits go to the form through onUndoableEdit, so
    * undoing here does not touch the form's history.
    */
   private static UndoManager undoManager = new UndoManager();
   private static ComponentModel Instance;
   
   /**
    * Area touched by the current drag, grown by union at each step; getDirtyBounds pads it to get
    * the repaint region. startDrag can leave it null until the first selection's bounds are merged
    * in.
    */
   private Rectangle dragBounds;
   /**
    * Last mouse position in this panel's coordinates. Each drag step takes the delta from it and
    * then replaces it, so deltas are incremental rather than measured from the press point.
    */
   private Point dragStart;

   /**
    * Receives this panel's mouse, motion and component events and is handed to every
    * ResizeHandleSet so the handles report to the same handler.
    */
   public DesignMouseHandler mouseListener;
   /**
    * Handle pressed at the start of a resize; moveSelectionBy routes the deltas through it for
    * every selected set.
    */
   private ResizeHandle activeHandle;
   // Used while placing a new component; its bounds are the rubber band
   // drawn for the new component.
   private static ComponentFactory marquee;
   /**
    * Shifts a selection's preferred bounds by the delta pair while in SPM_MOVE.
    */
   private RectangleOffsetter resizer;
   /**
    * Shared lookup between design-time visual components and the original objects they stand for;
    * reassigned from ComponentLookup.getInstance() by each constructor.
    */
   private static ComponentLookup mapper;
   // Used for the selection rectangle dragged around a set of components.
   private ComponentFactory moveBox;
   
   /**
    * One shared instance of each cursor, picked by updateCursor for the overlay.
    */
   private static Cursor defaultCursor = new Cursor (Cursor.DEFAULT_CURSOR);
   private static Cursor moveCursor = new Cursor (Cursor.MOVE_CURSOR);
   private static Cursor crosshairCursor = new Cursor (Cursor.CROSSHAIR_CURSOR);
   private static Cursor waitCursor = new Cursor (Cursor.WAIT_CURSOR);
   private static Cursor eastResizeCursor = new Cursor (Cursor.E_RESIZE_CURSOR);
   private static Cursor northResizeCursor = new Cursor (Cursor.N_RESIZE_CURSOR);

   /**
    * True after a drag commit or handle refresh; the first moveSelectionBy step then calls
    * onMouseMove on each selection and clears it, so each handle set gets that call once per drag.
    */
   private boolean repaintPending;

   /**
    * Set by every drag step and read by paintComponent, which draws feedback only while it is
    * true; selectAtPoint, commitDrag, placeNewComponent and finishInteraction clear it.
    */
   private static boolean dragging = false;
   /**
    * Reset by startDrag; commitDrag picks refreshSelection when it is true and only refreshHandles
    * otherwise.
    */
   private boolean moved;
   /**
    * Marks the next edit of a deletion batch as its first: reconcileSelection sets it, and
    * deleteComponent passes it to the edit factories and then clears it so later edits in the
    * batch join the first one.
    */
   private static boolean firstInBatch;
   /**
    * Move edit left by dropComponent while layoutComponent runs; commitDrag takes it through
    * takePendingEdit to stand in for the bounds edit.
    */
   private ChangeEdit pendingEdit;

   /**
    * GridBag cell under the last placement point, written by placeNewComponent: -1 means before
    * the first column or row, and the column or row count means past the last one.
    */
   static int gridColumn = -1;
   static int gridRow = -1;
   /**
    * Loaded once on demand by registerContainer and reused afterwards.
    */
   static Class paneClass;
   
   /**
    * Builds a fresh overlay for a form. The static marquee and mapper are replaced and the static
    * busy and suppressed flags reset, which affects every other instance too.
    */
   public ComponentModel ( DesignForm designForm, NameRegistry registry)
   {
      this.designer = designForm;
      this.registry = registry;
      mapper = ComponentLookup.getInstance();
      dragBounds = new Rectangle();
      marquee = new ComponentFactory();
      resizer = new RectangleOffsetter();      
      moveBox = new ComponentFactory();
      dragStart = new Point();
      
      // A null layout lets handles and overlays added to this panel keep the bounds they set
      // themselves.
      setLayout( null);
      
      // Transparent so the form under the overlay stays visible and only the feedback rectangles
      // and handles are drawn on top.
      setOpaque ( false);

      this.repaintPending = true;
      moved = false;
      suppressed = false;
      busyDepth = 0;
      pendingEdit = null;
      
      // The handler gets both this overlay and the form's design panel, since hit tests are done
      // in design panel coordinates.
      mouseListener = new DesignMouseHandler ( this, designForm.getDesignPanel());

      
      addMouseListener ( mouseListener);
      addMouseMotionListener ( mouseListener);
      addComponentListener ( mouseListener);

      // Set through super so the default cursor is installed directly on this panel at creation.
      super.setCursor( ComponentModel.defaultCursor);
   }

/**
 * Sync the handles and the Inspector window with the current selection.
 * While the form is loading (or there is no form) the selection is cleared.
 * @param design 
 */
   public static void refreshSelection ( DesignForm design)
   {
      // During loading, or without a form, stale handles would point at components being rebuilt,
      // so the selection is dropped and synced without forcing a tree refresh.
      if ( design == null || design.isLoading())
      {
         clearSelections ( null, true);
         syncSelection ( false, false);
      }
      else
         design.getGlassPane().refreshHandles();

      // The property event is fired on both branches, so listeners hear about every refresh.
      SlickBuilderMain.firePropertyEvent( decodeText( ""), null, null);
   }

   /**
    * Select all top level components, just sort of as a convenience.
    */
   public static void selectAll()
   {
      DesignForm design = DesignForm.getCurrent();
      if ( design != null)
      {
         // Every component the code generator reports (the true argument is passed as given) is
         // added with handles; the null check guards the iterator before the loop.
         Iterator it = design.getCodeGen().getComponents( true).iterator();
         if ( it != null)
         {
            while ( it.hasNext()) 
            {
               Object obj = it.next();
               design.getGlassPane().addSelection ( obj, true);
            }
            // A single sync after the loop updates the tree once instead of once per added
            // component.
            syncSelection( false, false);
         }
      }
      
   }

   
   /**
    * Records a container's current bounds in the generated code; for a root-pane container it also
    * records the creation of a pane object and its existing layout.
    */
   public void registerContainer ( Container container)
   {
      // Passing null as the old bounds makes persistBounds treat the size as changed, so the size
      // is written too.
      persistBounds ( container, null, new Rectangle( container.getBounds()));

      if ( container instanceof RootPaneContainer)
      {
         Util.devOut ( decodeText( ""));
         ComponentBuilder javaWriter = designer.getFormUpdater();
         // The pane class is loaded on first use and cached in the static field for later
         // containers.
         if ( ComponentModel.paneClass == null)
            ComponentModel.paneClass = ComponentModel.loadClass( decodeText( ""));

         ComponentDefinition addInfo = new ComponentDefinition ( decodeText( ""), paneClass.getName(), decodeText( ""), null, null, null, null, null);
         javaWriter.createObj( addInfo);

         // The container's design-time component must be a JPanel here, otherwise the cast throws
         // ClassCastException; its current layout becomes the value of the property below.
         LayoutManager existingMgr = ((JPanel)mapper.getOrCreateComponent ( designer, container)).getLayout();

         // this registers the layout in the ComponentBuilder
         PropertyCommand prop = new PropertyCommand ( decodeText( ""), decodeText( ""), existingMgr, existingMgr.getClass().getName(), false, false, decodeText( ""));
         // After setProperty the builder knows the layout object, so later layout changes can find
         // it by its registered name.
         javaWriter.setProperty( prop);

      }
   }

   /** Draw the red feedback rectangles while resizing, moving, placing a
    * new component or dragging a selection rectangle.
    */
   public void paintComponent( Graphics g)
   {
      // Clipping to the viewport border keeps the feedback from spilling over the scroll pane's
      // borders and scroll bars.
      Rectangle bounds = designer.getScrollPane().getViewportBorderBounds();
      g.clipRect( 0, 0, bounds.width, bounds.height);
      super.paintComponent( g);

      // Each outline is drawn four times, shifted one pixel left, up and both, which gives a
      // two-pixel line hanging up and left of the bounds so it stays visible over component
      // borders.
      if ( ( mode == SPM_RESIZE || mode == SPM_MOVE) && dragging)
      {
         g.setColor( Color.red);

         Iterator it = selections.values().iterator();
         while ( it.hasNext())
         {
            SelectionController handles = (SelectionController)it.next();
            Rectangle rect = handles.getPreferredBounds();
            g.drawRect( rect.x, rect.y, rect.width, rect.height);
            g.drawRect( rect.x - 1, rect.y, rect.width, rect.height);
            g.drawRect( rect.x, rect.y - 1, rect.width, rect.height);
            g.drawRect( rect.x - 1, rect.y - 1, rect.width, rect.height);

         }
      }
      // while we're placing a new component or dragging a selection rectangle,
      // we should display the bounds rectangle.
      else if ( ( mode == SPM_METHOD || mode == SPM_METHOD_BEAN || mode == SPM_EDIT_DRAG ||
         mode == SPM_SELSHAPE ) && dragging)
      {

         g.setColor( Color.red);

         // Placement modes draw the marquee of the new component; the two selection-rectangle
         // modes draw moveBox.
         Rectangle r = mode != SPM_EDIT_DRAG && mode != SPM_SELSHAPE ?
            marquee.getBounds() : moveBox.getBounds();
         // A zero-sized rectangle, as after a press with no movement, is not drawn.
         if ( r.width > 0 || r.height > 0)
         {
            g.drawRect ( r.x, r.y, r.width, r.height);
            g.drawRect ( r.x - 1, r.y, r.width, r.height);
            g.drawRect ( r.x, r.y - 1, r.width, r.height);
            g.drawRect ( r.x - 1, r.y - 1, r.width, r.height);
         }
      }


   }

/**
 * Look through all the tabs on a tabbed pane and see if the pane, a tab
 * or a tab's component is selected.
 * @param comp
 * @return
 */
   boolean hasSelectedTab ( TabbedPaneWrapper comp)
   {
      // The pane counts as having a selection when the pane itself, any TabWrapper or the
      // design-time component of any tab's content is selected.
      if ( isSelected ( comp))
         return true;

      int tabCount = comp.getTabCount();
      for ( int i = 0; i < tabCount; i++)
      {
         TabWrapper tab = comp.getTab( i);
         if ( isSelected ( tab))
            return true;
         if ( isSelected( mapper.getOrCreateComponent ( designer, tab._getComponent())))
            return true;
      }
      return false;
   }

/**
 * A component on a tabbed pane resolves to the tabbed pane unless something
 * on it is already selected; a tabbed pane with a selection resolves to its
 * selected tab.
 * @param selected
 * @return
 */
   public Object resolveSelectable ( Component selected)
   {
      // Example: clicking a button on a tab of an unselected tabbed pane returns the pane; once
      // the pane is selected the same click returns the button, and clicking the pane itself
      // returns the TabWrapper of its current tab. A pane with no current tab, index -1, returns
      // the pane.
      if ( selected == null)
         return null;
      if ( selected.getParent() != null && selected.getParent() instanceof TabbedPaneWrapper &&
         !hasSelectedTab ( (TabbedPaneWrapper)selected.getParent()))
      {
         selected = selected.getParent();
      }
      else if ( selected instanceof TabbedPaneWrapper && hasSelectedTab ( (TabbedPaneWrapper)selected))
      {
         TabbedPaneWrapper tabbedPane = (TabbedPaneWrapper)selected;
         int index = tabbedPane.getSelectedIndex();
         if ( index >= 0)
            return tabbedPane.getTab( index);
      }
      return selected;

   }

   /**
    * Select the component under the mouse, or the components inside the
    * selection rectangle if one was dragged.
    */
   public void selectAtPoint ( MouseEvent mouseEvt)
   {
      // With a null event nothing is hit-tested, so comp stays null; unless moveBox holds a
      // rectangle the selection ends up empty and falls back to the form container, which is how
      // reconcileSelection resets the selection after a delete.
      Component comp = null;
      Container designPanel = null;
      DesignForm designer = DesignForm.getCurrent();
      if ( designer != null)
         designPanel = designer.getDesignPanel();

      if ( designPanel == null)
         return;

      boolean controlKeyDown = false;
      boolean shiftKeyDown = false;

      Point pt;
      if ( mouseEvt == null)
         pt = new Point();
      else
      {
         pt = mouseEvt.getPoint();
         controlKeyDown = mouseEvt.isControlDown();
         shiftKeyDown = mouseEvt.isShiftDown();
      }

      // Hit testing is done in design panel coordinates, so the point is converted out of this
      // overlay.
      pt = SwingUtilities.convertPoint ( this, pt, designPanel);

      // be sure and turn off drag mode.
      dragging = false;

      if ( mouseEvt != null)
      {
         // A hit on a Box.Filler is replaced by its design-time component, which is what the
         // registry and selection deal in.
         comp = SwingUtilities.getDeepestComponentAt ( designPanel, pt.x, pt.y);

         if ( comp instanceof Box.Filler)
            comp = mapper.getOrCreateComponent ( designer, comp);
      }

      Vector selectedObjects = new Vector( 1);

      Rectangle r = moveBox.getBounds();
      // The rectangle branch runs when moveBox has both dimensions nonzero or the click hit
      // nothing; the inner test then keeps a zero-size rectangle from selecting.
      if ( ( r.width != 0 && r.height != 0) || comp == null)
      {
         if ( r.width > 0 || r.height > 0)
         {
            // select every top level component intersecting the selection rectangle
            Component[] siblings = ( ( Container)mapper.getOrCreateComponent ( designer, designer.getFormContainer())).getComponents();
            Object wrapped = null;
            for ( int i = 0; i < siblings.length; i++)
            {
               // Sibling bounds are converted into this overlay's coordinates so they can be
               // compared with moveBox, which lives there.
               Rectangle selectable = SwingUtilities.convertRectangle ( designPanel, siblings[ i].getBounds(), this);
               if ( selectable.intersects ( r))
               {
                  Component test = siblings[ i];
                  if ( test instanceof Box.Filler)
                     test = mapper.getOrCreateComponent ( designer, test);
                  wrapped = mapper.getOriginalObject( test);

                  // Climbs from the hit component until an ancestor's original object is
                  // registered or the chain runs out; unregistered inner pieces thus resolve to
                  // the designed object that owns them.
                  while ( !registry.isRegistered( wrapped) && wrapped != null && test != null)
                  {
                     test = test.getParent();
                     wrapped = mapper.getOriginalObject( test);
                  }
                  Object base = resolveSelectable ( test);
                  // Several siblings can resolve to the same object, such as one tabbed pane, so
                  // duplicates are skipped.
                  if ( test != null && !selectedObjects.contains ( base))
                     selectedObjects.add(  base);
               }
            }
         }
      }
      else
      {
         Object wrapped = mapper.getOriginalObject( comp);

         // Same climb as above for a plain click, again swapping fillers for their design-time
         // components on the way.
         while ( !registry.isRegistered( wrapped) && wrapped != null && comp != null)
         {
            comp = comp.getParent();
            if ( comp instanceof Box.Filler)
               comp = mapper.getOrCreateComponent ( designer, comp);

            wrapped = mapper.getOriginalObject( comp);
         }
         if ( comp != null)
            selectedObjects.add( resolveSelectable ( comp));

      }


      // A plain click replaces the selection, Shift adds to it and Control toggles each hit
      // object.
      if ( !controlKeyDown && !shiftKeyDown)
         ComponentModel.clearSelections ( this, false);

      if ( !selectedObjects.isEmpty())
      {
         Iterator it = selectedObjects.iterator();
         while ( it.hasNext())
         {
            Object o = it.next();
            // control-click toggles the selection
            if ( controlKeyDown && isSelected ( o))
            {
               removeSelection ( o);
            }
            else
            {
               // The design panel itself is never added to the selection.
               if ( o != designPanel)
                  addSelection( o, true);
            }
         }
         // Clearing moveBox after use keeps the next plain click from being read as a rectangle.
         if ( r.width > 0 && r.height > 0)
           moveBox.reset( new Point ( 0, 0));
      }
      else
         if ( designer.getFormContainer() != null)
            addSelection ( mapper.getOrCreateComponent ( designer, designer.getFormContainer()), true);

      // The repaint and visibility refresh are skipped while busy.
      refreshIfIdle();
      ObjectFactory.setSuspended( true);
   }

   /** Return true if the mouse position of the passed event
    * is over a resize handle or some part of the current selection.
    */
   public boolean isOverSelection( MouseEvent mouseEvt)
   {
      // The event point is taken as relative to this overlay, since it is converted from this
      // panel into design panel coordinates.
      boolean result = false;
      Container designPanel = null;
      DesignForm designer = DesignForm.getCurrent();
      if ( designer != null)
         designPanel = designer.getDesignPanel();

      if ( designPanel == null)
         return result;

      // A press on a ResizeHandle always counts as over the selection.
      if ( mouseEvt.getComponent() instanceof ResizeHandle)
          result = true;
      else
      {
         Point pt = mouseEvt.getPoint();
         pt = SwingUtilities.convertPoint ( this, pt, designPanel);

         Component comp = SwingUtilities.getDeepestComponentAt ( designPanel, pt.x, pt.y);

        if ( comp instanceof Box.Filler)
            comp = mapper.getOrCreateComponent ( designer, comp);

          // isInsideSelection also accepts a component whose ancestor below the form is selected,
          // so pressing inside a selected container counts.
          if ( comp != null && isInsideSelection( comp))
              result = true;
      }
      return result;
   }


   // A double click on a single selected menu element selects its parent.
   public void handleDoubleClick ( MouseEvent e)
   {
      Util.devOut ( decodeText( "") + e.getClickCount());
      // Only acts when exactly one object is selected; a SelectablePanel is first unwrapped to its
      // attached object, and menu elements or panels then hand the selection to selectParent.
      if ( e.getClickCount() > 1 && ComponentModel.selectionCount() == 1)
      {
         SelectionController handles = ( SelectionController)getHandles().iterator().next(); 
         Object rootObj = handles.getSelectedObject();

         if ( rootObj instanceof SelectablePanel)
            rootObj = ( (SelectablePanel)rootObj).getAttachedObject();
         if ( rootObj instanceof SelectablePanel || ComponentUtil.isMenuContainer( rootObj) ||
            rootObj instanceof MenuItem || rootObj instanceof JMenuItem)
            selectParent( DesignForm.getCurrent(), rootObj);
      }
   }

   /**
    * Forward mouse events to tabbed panes and to the components directly
    * inside the scroll pane. Returns true if the event was forwarded to such a component.
    */
   public boolean forwardMouseEvent( MouseEvent mouseEvt)
   {
      // Forwards the event to what lies under it in the scroll pane: a tabbed pane gets it so tabs
      // can be switched at design time, and a component directly inside the scroll pane, or one
      // level deeper, gets it too.
      boolean result = false;
      JScrollPane contentView = null;
      DesignForm designer = DesignForm.getCurrent();
      if ( designer != null)
         contentView = designer.getScrollPane();

      if ( contentView == null)
         return result;

      Point pt =null;
      Point localpt = null;

      pt = mouseEvt.getPoint();
      pt = SwingUtilities.convertPoint ( (Component)mouseEvt.getSource(), pt, contentView);

      Component comp = SwingUtilities.getDeepestComponentAt ( contentView, pt.x, pt.y);
      if ( comp instanceof TabbedPaneWrapper)
      {
         TabbedPaneWrapper tabbedPane = (TabbedPaneWrapper) comp;
         // A copy of the event is made with the same id, time, modifiers, click count and popup
         // flag but with the point converted into the target's coordinates, since dispatchEvent
         // delivers the point as given.
         localpt = SwingUtilities.convertPoint( (Component)mouseEvt.getSource(), mouseEvt.getPoint(), tabbedPane);
         MouseEvent newme = new MouseEvent ( tabbedPane, mouseEvt.getID(), mouseEvt.getWhen(), 
             mouseEvt.getModifiers(), localpt.x, localpt.y, 
             mouseEvt.getClickCount(), mouseEvt.isPopupTrigger());
         tabbedPane.dispatchEvent ( newme);
         // Revalidating right after dispatch lays out a newly shown tab before the next paint.
         tabbedPane.invalidate();
         tabbedPane.validate();
         Util.devOut ( decodeText( "") + tabbedPane.getSelectedIndex());
      }
      
      else
      {
         // Only the tabbed-pane branch skips setting the result; this branch returns true after
         // forwarding to a child or grandchild of the scroll pane.
         if ( comp != null && ( comp.getParent() == contentView || 
            ( comp.getParent() != null && comp.getParent().getParent() == contentView)))
         {
            localpt = SwingUtilities.convertPoint( (Component)mouseEvt.getSource(), mouseEvt.getPoint(), comp);
            MouseEvent newme = new MouseEvent ( comp, mouseEvt.getID(), mouseEvt.getWhen(), 
                mouseEvt.getModifiers(), localpt.x, localpt.y, 
                mouseEvt.getClickCount(), mouseEvt.isPopupTrigger());
            comp.dispatchEvent ( newme);
           result = true;
         }
      }

      return result;
   }

   /**
    * Start dragging the selection.
    * This is either a resize operation from a resize handle or a move.
    * @param e
    */
   public void startEdit( MouseEvent e, int dragMode)
   {
      // Same as startDrag; the event source decides between resize and move.
      startDrag( e, dragMode);
   }

   public void startDrag( MouseEvent e, int dragMode)
   {
      // Drags are ignored while the form is loading.
      if ( designer.isLoading())
      {
         return;
      }

      // With no event the given mode is used; a press on a ResizeHandle means SPM_RESIZE with that
      // handle's cursor; any other press means SPM_MOVE whatever dragMode was passed.
      if ( e == null)
         ComponentModel.changeMode( dragMode);
      else if ( e.getComponent() instanceof ResizeHandle)
      {
         ResizeHandle h = (ResizeHandle)e.getComponent();
         setMode ( ComponentModel.SPM_RESIZE, h.getCursor());
         setActiveHandle( h);
      }
      else
         ComponentModel.changeMode( ComponentModel.SPM_MOVE);

      if ( e != null)
      {
         // The drag start is kept in overlay coordinates and dragBounds starts as a zero-size
         // rectangle there, so the unions below grow the repaint area from the press point.
         dragStart = SwingUtilities.convertPoint( e.getComponent(),
            e.getPoint(), this);
         dragBounds.setLocation( dragStart);
         dragBounds.width = 0;
         dragBounds.height =0;
      }
      else
         dragBounds = null;
      // Each selection is told the mouse went down and its bounds are merged into dragBounds;
      // without an event dragBounds begins from the first selection's bounds.
      Iterator it = selections.values().iterator();

      while ( it.hasNext())
      {
         SelectionController handles = (SelectionController)it.next();
         
         // In resize mode, handle sets that show no handles are left out of the drag.
         if ( ( mode == SPM_RESIZE) && ( handles instanceof ResizeHandleSet) &&
            !((ResizeHandleSet)handles).hasHandles())
            continue;

         handles.onMouseDown();

         if ( dragBounds == null)
            dragBounds = handles.getPreferredBounds();

         else
            dragBounds = dragBounds.union( handles.getPreferredBounds());
      }
      moved = false;

   }

/**
 * Drag the selection visually.
 * @param e
 */

   public void dragTo ( MouseEvent e)
   {
      // Example: with dragStart at (100,50) and the mouse now at (107,48) in this overlay, the
      // selection moves by (7,-2) and dragStart becomes (107,48).
      if ( designer.isLoading())
         return;

      dragging = true;
      Point dragXY = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), this);

      moveSelectionBy( dragXY.x - dragStart.x, dragXY.y - dragStart.y);
      dragStart = dragXY;

   }

   
   /**
    * Move or resize the selection bounds by the given offsets, depending on
    * the selection mode.
    */
   public void moveSelectionBy ( int x, int y)
   {

      // The delta pair travels as two Integers in a Vector because that is the form selectWithin
      // takes.
      Vector recoveredChanges = new Vector ( 2);
      Integer resizeX = new Integer ( x);
      Integer resizeY = new Integer ( y);
      recoveredChanges.addElement ( resizeX);
      recoveredChanges.addElement ( resizeY);

      // SPM_MOVE shifts bounds through the resizer, SPM_SIZE grows width and height, and any other
      // mode works only when a handle is active; otherwise nothing moves but the repaint below
      // still runs.
      if ( mode == SPM_MOVE || mode == SPM_SIZE || activeHandle != null)
      {

         Iterator it = selections.values().iterator();
         while ( it.hasNext())
         {
            SelectionController selHandles = (SelectionController)it.next();
            if ( ( ( mode == SPM_RESIZE) || ( mode == SPM_SIZE)) && ( selHandles instanceof ResizeHandleSet) &&
                  !( (ResizeHandleSet)selHandles).hasHandles())
               continue;

            // onMouseMove reaches each selection only on the first step after a commit or refresh,
            // because repaintPending is cleared after this loop.
            if ( repaintPending)
               selHandles.onMouseMove();

            if ( mode == SPM_MOVE)
            {
               resizer.selectWithin( recoveredChanges, selHandles.getPreferredBounds());
            }
            else if ( mode == SPM_SIZE)
            {
               Rectangle r = selHandles.getPreferredBounds();
               int resizedX = ( ( Integer)recoveredChanges.elementAt( 0)).intValue();
               int resizedY = ( ( Integer)recoveredChanges.elementAt( 1)).intValue();
               r.width += resizedX;
               r.height += resizedY;
            }
            else
            {
               // resize through the active resize handle
               activeHandle.setContext ( selHandles);
               // The active handle gets each selection as context in turn, so one dragged handle
               // resizes every selected set the same way.
               activeHandle.selectWithin( recoveredChanges, selHandles.getPreferredBounds());

            }

            // dragBounds is used for the repaint area
            if ( dragBounds != null)
               dragBounds = dragBounds.union( selHandles.getPreferredBounds());

         }
      }

      // Cleared so later steps of this drag skip onMouseMove.
      repaintPending = false;

      // Only the padded drag area is repainted, not the whole overlay.
      repaint( getDirtyBounds());
   }

   /**
    * After moving or resizing, actually move the selected
    * components and set their size and location.
    */
   public void commitDrag (  )
   {
      // A commit during loading only returns to SPM_NORMAL without touching any component.
      if ( designer.isLoading())
      {
         changeMode( SPM_NORMAL);
         return;
      }
      dragging = false;

      Rectangle compBounds, selBounds;

      Object selectedComp;
      ChangeEdit undoEvent = null;
      UndoableChange undoEditEvent = null;

      // Only the first bounds edit of a multi-selection is flagged as first, so the undo side can
      // treat the edits of one drag as a group.
      boolean groupFirst = true;

      DesignForm design = DesignForm.getCurrent();
      Iterator it = selections.values().iterator();
      while ( it.hasNext())
      {
         SelectionController handles = (SelectionController)it.next();
         Component comp = handles.getVisualAssociate();

         if ( comp == null)
            continue;

         if ( ( ( mode == SPM_RESIZE) || ( mode == SPM_SIZE)) && ( handles instanceof ResizeHandleSet) &&
            !((ResizeHandleSet)handles).hasHandles())
            continue;

         selectedComp = handles.getSelectedObject();

         compBounds = comp.getBounds();
         // Handle bounds are kept in overlay coordinates and are converted into the coordinates of
         // the component's parent, which is what setBounds and the layout code expect.
         selBounds = SwingUtilities.convertRectangle( this,
            handles.getPreferredBounds(), comp.getParent());


         undoEvent = ChangeEdit.createBoundsEdit( design, this, comp, selectedComp, compBounds, selBounds,
            groupFirst);

         // When the size is unchanged in a flow, box, grid or toolbar parent, this call may
         // reorder the component through dropComponent and leave a pending move edit.
         layoutComponent ( design, comp, selectedComp, selBounds, false);

         // a drop into another position replaces the bounds edit
         ChangeEdit subEdit = takePendingEdit(); 
         // A drop's move edit replaces the bounds edit, and the bounds are then not persisted,
         // since the layout decides them.
         if ( subEdit != null)
            undoEvent = subEdit;

         undoEditEvent = new UndoableChange ( this, undoEvent);
         design.onUndoableEdit( undoEditEvent);

         if ( selectedComp instanceof Component && subEdit == null && !ComponentUtil.isMenuElement( selectedComp))
         {
            // The wrapper panel stands for the form container in the registry and in the generated
            // code.
            if ( selectedComp == design.getWrapperPanel())
               selectedComp = design.getFormContainer();

            registry.setValue( selectedComp, decodeText( ""));
            persistBounds( selectedComp, compBounds, selBounds);
         }

         groupFirst = false;
      }
      // A move refreshes the whole selection state; otherwise only the handles are put back on the
      // new bounds.
      if ( moved)  
         refreshSelection ( design);
      else 
         refreshHandles();

      // The next drag's first step will call onMouseMove again.
      this.repaintPending = true;

      // A second pass revalidates each selection after all bounds are applied, so layouts see
      // every change of this drag.
      it = selections.values().iterator();
      while ( it.hasNext())
      {
         SelectionController handles = (SelectionController)it.next();
         Component comp = handles.getVisualAssociate();

         if ( comp == null)
            continue;

         refreshComponent ( false, handles.getSelectedObject(),comp);
      }

      ComponentModel.changeMode ( SPM_NORMAL);

   }

   // make this static so that our subclasses can use this code also
   public static void layoutComponent ( DesignForm design, Component comp, Object selectedComp, Rectangle selBounds,
      boolean ignorePreferred)
   {

      // Lays out one dragged or newly placed component. pane is kept only when the selected object
      // is the content pane of its root pane; sizing such a pane sizes the root pane's parent
      // instead.
      NameRegistry codeGen = design.getCodeGen();
      JRootPane pane = null;

      if ( selectedComp instanceof JComponent)
      {
         pane = ( (JComponent)selectedComp).getRootPane();
      
         if ( pane != null &&  pane.getContentPane() != selectedComp)
            pane = null;
      }

      Dimension preBounds = null;
      
      if ( selectedComp instanceof Component)
         preBounds = new Dimension ( ( ( Component)selectedComp).getSize());
      // The new size is compared with the current one to tell a move, where only the position
      // changed, from a resize.
      Dimension selectedBounds = new Dimension ( selBounds.width, selBounds.height);

      Container parentObj = null;
      Container parentComp = comp.getParent();

      Rectangle actualBounds = new Rectangle ( selBounds);

      if ( selectedComp instanceof Component)
      {
      
         // The wrapper panel's logical parent is the form container; other components take the
         // original object behind their visual parent.
         if ( selectedComp == design.getWrapperPanel())
            parentObj = design.getFormContainer();
         
         else
            parentObj = (Container) mapper.getOriginalObject( parentComp);
      }
      
      if ( preBounds != null && preBounds.equals( selectedBounds))
      {
         // no resize, we might be moving the component to a different position
         if ( parentObj != null)
         {
            // Only these layouts decide position by child order, so a moved component is reordered
            // instead of placed at a pixel position.
            LayoutManager parentMgr = parentObj.getLayout();
            if ( parentMgr instanceof FlowLayout || parentMgr instanceof BoxLayout ||
               parentMgr instanceof GridLayout ||
               ( parentComp instanceof JToolBar))
            {
               // 0 reorders along the horizontal axis and 1 along the vertical; 1 is used for a
               // BoxLayout the code generator reports through isFiller, and any failure of that
               // test falls back to 0.
               int insertionMode = 0;
               try
               {
                  if ( parentMgr instanceof BoxLayout && codeGen.isFiller ( parentMgr))
                     insertionMode = 1;
               } catch ( Exception e)
               {

                  Util.devErr( decodeText( ""));
                  Util.devException ( e);
                  insertionMode = 0;
               }
               design.getGlassPane().dropComponent ( ( Component)selectedComp, parentObj, comp, parentComp, selBounds,
                  insertionMode);
            }

         }
      }

      Component component = null;
      if ( selectedComp instanceof Component)
         component = (Component)selectedComp;

      if ( comp != null)
      {
         if ( selectedComp instanceof JMenuBar)
         {
            // Menu bars keep a fixed height of 25 whatever height was dragged.
            actualBounds.height = 25;
         }
         // glue and fillers are resized through their minimum, preferred and
         // maximum sizes; dimensions that are 0 or unlimited are kept.
         else if ( selectedComp instanceof Box.Filler)
         {
            // Example: min (0,10), preferred (5,10), max (Short.MAX_VALUE,10) sized to 40 by 20
            // become min (0,20), preferred (40,20), max (Short.MAX_VALUE,20): zero and unlimited
            // dimensions keep their meaning.
            Dimension minimumSize = component.getMinimumSize();
            Dimension preferredSize = component.getPreferredSize();
            Dimension maximumSize = component.getMaximumSize();

            if ( minimumSize.width != 0 && minimumSize.width != Short.MAX_VALUE)
               minimumSize.width = selectedBounds.width;
            if ( minimumSize.height != 0 && minimumSize.height != Short.MAX_VALUE)
               minimumSize.height= selectedBounds.height;

            if ( preferredSize.width != 0 && preferredSize.width != Short.MAX_VALUE)
               preferredSize.width = selectedBounds.width;
            if ( preferredSize.height != 0 && preferredSize.height != Short.MAX_VALUE)
               preferredSize.height= selectedBounds.height;

            if ( maximumSize.width != 0 && maximumSize.width != Short.MAX_VALUE)
               maximumSize.width = selectedBounds.width;
            if ( maximumSize.height != 0 && maximumSize.height != Short.MAX_VALUE)
               maximumSize.height= selectedBounds.height;

            ( ( Box.Filler)component).changeShape( minimumSize, preferredSize, maximumSize);
         }
         else if ( pane != null ||  ( ( parentComp != null) && parentComp.getLayout() == null))
         {
            // with a null layout, the bounds only take effect through setBounds
            comp.setBounds( actualBounds);
         }
         
      }


      // resizing a content pane resizes its root pane's parent
      if ( pane != null)
      {
         // For the wrapper panel the top offset and horizontal slack are added to selBounds in
         // place, so the caller's rectangle, which commitDrag later persists, carries them too.
         if ( comp == design.getWrapperPanel())
         {
            selBounds.height += design.getTopOffset();
            selBounds.width += design.getHorizontalSlack();
                     
         }
         pane.getParent().setBounds( selBounds);
         design.getWrapper().refresh();


      }

      // When a wrapper stands for the selected component, the original object is also given the
      // new bounds if it sits in a root pane or a null-layout parent.
      if ( selectedComp instanceof Component && selectedComp != comp &&
         (  pane != null || ( ( parentObj instanceof Container) && ( parentObj.getLayout() == null))))
      {
         component.setBounds( selBounds);
      }
     
      // Under a layout manager the size only sticks as a preferred size; ignorePreferred, used for
      // a new placement, skips it.
      if ( !ignorePreferred &&  comp instanceof JComponent && parentComp != null &&
          parentComp.getLayout() != null && 
          !(comp instanceof Box.Filler))
      {
         JComponent jComp = (JComponent)comp;
         jComp.setPreferredSize(selectedBounds);
      }

      // Layout runs inside out: the component, the original object, the visual parent and then the
      // original parent if it differs and has children.
      if ( comp instanceof Container)
         ( ( Container)comp).doLayout();
     
      if ( !ignorePreferred &&  selectedComp != comp && selectedComp instanceof JComponent && parentObj != null &&
          parentObj.getLayout() != null)
         ( ( JComponent)selectedComp).setPreferredSize( selectedBounds);
      
      if ( selectedComp != comp && selectedComp instanceof Container)
         ( ( Container)selectedComp).doLayout();
      
      if ( parentComp != null)
         parentComp.doLayout();
      
      if ( parentComp != parentObj && parentObj != null && parentObj instanceof Container && 
         parentObj.getComponentCount() > 0)
          parentObj.doLayout();
   }

   /**
    * Move a component to a new position inside its flow, box or grid layout,
    * based on where the center line of the dragged bounds ends up.
    * A mode of 0 inserts along the horizontal axis, otherwise along the vertical one.
    */
   public void dropComponent ( Component movingComp, Container parent, Component sourceComp, Container
      originalParent, Rectangle selBounds, int mode)
   {
      // Finds the sibling the dragged bounds land beside and moves the component after it. Mode 0
      // tests a 2-pixel horizontal strip through the middle of the bounds and compares x
      // coordinates; any other mode uses a vertical strip and y coordinates.
      DesignForm design = designer;

      Rectangle desiredSpace = new Rectangle ( selBounds);
      if ( mode == 0)
      {
         // Example: bounds (30,40,60,20) in mode 0 give the strip (30,50,60,2), and below the
         // reference point is 30 + 30 = 60.
         desiredSpace.y += desiredSpace.height/2;
         desiredSpace.height = 2;
      }
      else
      {
         desiredSpace.x += desiredSpace.width/2;
         desiredSpace.width = 2;
      }

      // find the registered components overlapping the center line
      Component[] comps = originalParent.getComponents();
      // A HashSet holds the candidate siblings, so their visiting order in the loop below is
      // unspecified and can decide ties.
      HashSet movePoints = new HashSet();
      for ( int i = 0; i < comps.length; i++)
      {
         Component comp = comps[ i];
         if ( registry.isRegistered( mapper.getOriginalObject( comp)) && comp.getBounds().intersects ( desiredSpace))
            movePoints.add( comp);
      }

      // if there are no overlapping components, take the entire row/column
      if ( movePoints.size() == 0)
      {
         // The widened zone spans the whole width (mode 0) or height of the parent at the strip's
         // position.
         Rectangle allVLimitZone = new Rectangle ( desiredSpace);
         if ( mode == 0)
         {
            allVLimitZone.x = 0;
            allVLimitZone.width = originalParent.getWidth();
         }
         else
         {
            allVLimitZone.y = 0;
            allVLimitZone.height = originalParent.getHeight();            
         }
            
         for ( int i = 0; i < comps.length; i++)
         {
            Component comp = comps[ i];
            if ( registry.isRegistered( mapper.getOriginalObject( comp)) && comp.getBounds().intersects ( allVLimitZone))
               movePoints.add( comp);
         }
      }
      
      // Sentinel distance larger than any on-screen gap.
      int max = 9999999;
      Component best = null;
      int leastDist = max;
      boolean bestExists = false;

      int reference;
      if ( mode == 0)
         reference = desiredSpace.x + desiredSpace.width/2;
      else
         reference = desiredSpace.y + desiredSpace.height/2;
      
      // pick the component nearest to the reference coordinate
      Iterator it = movePoints.iterator();
      Rectangle r = new Rectangle();      
      // A sibling whose leading edge is at or past the reference wins by that distance; failing
      // that, one whose trailing edge is past it wins by the trailing distance. A sibling wholly
      // before the reference is kept only while none has qualified, and it sets no flag, so any
      // later qualifying sibling replaces it.
      while ( it.hasNext())
      
      {
         Component comp = (Component)it.next();
         r = comp.getBounds();
         int otherLeft = mode == 0 ? r.x :  r.y;
         int diffVal = otherLeft - reference;
         if ( diffVal  >= 0)
         {
            if ( diffVal < leastDist || !bestExists)
            {
               best = comp;
               leastDist = diffVal;
               bestExists = true;
            }
            
         }  
         else
         {
            int rightSideLeft = mode == 0 ? r.x + r.width :  r.y + r.height;

            diffVal = rightSideLeft - reference;
            if ( diffVal >= 0)
            {
               if ( diffVal < leastDist || !bestExists)
               {
                  best = comp;
                  bestExists = true;
                  leastDist = diffVal;
               }
            }
            else if ( !bestExists && Math.abs( diffVal) < leastDist)
            {
               best = comp;
               leastDist = Math.abs( diffVal);
            }
         }
      }
        
      int insertionPos = -1;
      int srcPos = PathResolver.indexOfComponent ( originalParent, sourceComp);

      boolean disqualified = best == null;

      // Example: siblings A at x 0..50 and B at 55..105 with reference 60: B's trailing edge is 45
      // past, so B wins. B's midpoint is 80 and 60 < 80, so the component goes before B.
      if ( best != null)
      {
         r = best.getBounds();
         int referenceEnd;
         if ( mode == 0)
            referenceEnd = r.x + r.width/2;
         else
            referenceEnd = r.y + r.height/2;
         
         if ( reference < referenceEnd)
         {
            // insert before the best component, unless it's the component itself
            if ( best == sourceComp)
               disqualified = true;
            else
               insertionPos = PathResolver.indexOfComponent( originalParent, best);
         }
         else
         {
            int destPos = PathResolver.indexOfComponent ( originalParent, best);
            // Dropping beside its own position means no move.
            if ( srcPos == destPos)
               disqualified = true;
            
            else
            {
               if ( originalParent.getComponentCount() <= destPos)
                  insertionPos = -1; // put at end
               else
                  insertionPos = destPos + 1;
            }
         }
         // the source is removed first, so the positions after it shift down
         if ( srcPos < insertionPos)
            insertionPos--;
      }
      
      // Before this, a source index below the insertion index was lowered by one, since removing
      // the source shifts later siblings down.
      if ( !disqualified)
      {
         // afterComp is the sibling to follow, read from the child list that still holds the
         // source. Example: [A,S,B,C] with S at 1 and insertion index 2: afterPos 1 moves past S
         // to 2, giving B. Index 0 leaves it null (insert first); -1 takes the last child.
         Component afterComp = null;
         Component previousComp = null;
         if ( insertionPos > 0)
         {
            int afterPos = insertionPos - 1;
            if ( srcPos <= afterPos)
               afterPos++;
            afterComp = originalParent.getComponent( afterPos);
         }
         else if ( insertionPos == -1)
            afterComp = originalParent.getComponent( originalParent.getComponentCount() - 1);

         // The old predecessor goes into the move edit so undo can put the component back after
         // it.
         if ( srcPos > 0)
            previousComp = originalParent.getComponent( srcPos - 1);

         TextCount error = new TextCount();
         // reselect is false because commitDrag refreshes the handles itself after the drop.
         if ( !moveComponent( design, movingComp, parent, mapper.getOriginalObject( afterComp), error, false))
         {
            Util.devErr( decodeText( "") + error.text);
         }
         else
         {
            // The edit is only stored here; commitDrag submits it to the form in place of the
            // bounds edit.
            ComponentTreeModel treeModel = design.getSelectionListener();
            pendingEdit = ChangeEdit.createMoveEdit( design, this, treeModel, originalParent, originalParent,
               sourceComp, afterComp, previousComp, true);
            treeModel.reorderChildren( originalParent);
         }
      }
   }


   /**
    * Hands over the pending move edit and clears it, so one drop's edit is used once.
    */
   private ChangeEdit takePendingEdit()
   {
     ChangeEdit pendingStuff = pendingEdit;
     pendingEdit =  null;
     return pendingStuff;
   }


   /**
    * Writes a component's bounds into the generated code through the current form's builder;
    * compBounds is the old bounds or null when unknown.
    */
   public static void persistBounds ( Object selectedComp, Rectangle compBounds, Rectangle selBounds)
   {

      DesignForm design = DesignForm.getCurrent();
      NameRegistry codeGen = design.getCodeGen();

      ComponentBuilder construcCode = design.getFormUpdater();
      String keyToComp = codeGen.getRegisteredName( selectedComp);
      // glue and fillers are persisted by re-adding them
      if ( selectedComp instanceof Box.Filler)
      {
         // A filler is written by removing its existing add and adding it again after its previous
         // sibling, with its construction arguments taken from the ComponentAnchorPanel that shows
         // it.
         ComponentAnchorPanel selection = ( ComponentAnchorPanel)mapper.lookupComponent( selectedComp);
         Container parent = (Container) design.getSelectionListener().getParentObject( selectedComp);
         String parentKey = null;
         if ( parent != null)
            parentKey = codeGen.getRegisteredName( parent);
         
         String afterComp = null;
         Container internalParent = ( ( Component)selectedComp).getParent();
         int pos = PathResolver.indexOfComponent( internalParent, ( Component)selectedComp);
         // A filler at index 0 has no predecessor, so afterComp stays null.
         if ( pos > 0)
             afterComp = codeGen.getRegisteredName( internalParent.getComponent( pos - 1));
        ComponentDefinition objAdd = new ComponentDefinition ( keyToComp, decodeText( ""), parentKey, afterComp, null, null, null, null);

         String mainName = selection.getName();
         String label = selection.getTitle();
         if ( mainName != null)
            objAdd.data.addProperty( label, mainName, 
               selection.getConstructorTypes(), selection.getConstructorArgs());

         // Index -1 means the filler is not in its parent, so there is no earlier add to remove.
         if ( pos != -1)
         {
            try
            {
               construcCode.unAdd( parentKey, keyToComp);
            } catch ( GUICmdException e)
            {
               Util.devOut ( decodeText( "") + keyToComp);
               Util.devException (e);
            }
         }
         construcCode.createObj ( objAdd);
         construcCode.addComponent ( objAdd);
         return;
      }

      PropertyCommand propXY = construcCode.buildProperty ( selectedComp, keyToComp, 
         decodeText( ""));

      boolean locationSet = PathResolver.isEligible( design, selectedComp, decodeText( ""), selBounds);
      // A size counts as set when either dimension is nonzero; a 0 by 0 size does not.
      boolean sizeSet = selBounds.height != 0 || selBounds.width != 0;
      
      // Example: bounds (0,0,0,0) unset the property; (0,0,100,20) or (15,5,0,0) write it when the
      // object is eligible.
      if ( locationSet && ( ( selBounds.x != 0 || selBounds.y != 0) || sizeSet))
         construcCode.setProperty ( propXY);
      
      else
         construcCode.unsetProperty ( keyToComp, decodeText( ""));

      // With null old bounds the size is treated as changed.
      if ( compBounds == null || !selBounds.getSize().equals( compBounds.getSize()))
      {
         if ( sizeSet)
         {
            // For the form container or a content pane, a property of the form container is
            // rewritten to follow the new size.
            boolean mainForm = selectedComp == design.getFormContainer();
            if ( selectedComp instanceof JComponent)
            {
               JRootPane pane = ( ( JComponent)selectedComp).getRootPane();
               if ( pane != null && ( pane == null || pane.getContentPane() == selectedComp))
                  mainForm = true;
            }
            if ( mainForm)
            {
               Container mainContainer = design.getFormContainer();
               PropertyCommand titleProp = construcCode.buildProperty( mainContainer, codeGen.getRegisteredName( mainContainer), decodeText( ""));
               construcCode.setProperty ( titleProp);
            }

         }
         else if ( selectedComp instanceof JComponent)
         {
            // A zero-sized component outside a content pane gets its own registered title reset
            // and the matching property unset; the content pane or form does the same on the form
            // container.
            JRootPane pane = ( ( JComponent)selectedComp).getRootPane();
            if ( pane != null && pane.getContentPane() != selectedComp)
            {
               codeGen.setTitle( selectedComp, decodeText( ""));
               construcCode.unsetProperty ( keyToComp, decodeText( ""));
            }
            else
            {
               Container mainContainer = design.getFormContainer();
               String mainName = codeGen.getRegisteredName( mainContainer);
               codeGen.setTitle( mainContainer, decodeText( ""));
               construcCode.unsetProperty ( mainName, decodeText( ""));
            }
         }
      }
   }


   public void refreshComponent ( Component uiComp)
   {
      // Shortcut for a component that is its own original object.
      refreshComponent( false, uiComp, uiComp);
   }

   // General convenience method
   public void refreshComponent ( boolean doNotPaint, Object selectedComponent, Component uiComp)
   {

      // Both the visual parent and the original object's parent are revalidated when they differ;
      // an original object not in a Swing hierarchy takes its parent from the tree model.
      Container parent = uiComp.getParent();
      if ( parent != null)
      {
         parent.invalidate();
         parent.validate();
      }
      if ( selectedComponent != uiComp && selectedComponent instanceof Component)
      {
         parent = ( ( Component)selectedComponent).getParent();
         if ( parent == null)
            parent = ( Container)designer.getSelectionListener().getParentObject( selectedComponent);
         if ( parent != null)
         {
            parent.invalidate();
            parent.validate();
         }
      }
      // doNotPaint repaints the whole overlay without syncing; otherwise only the dirty area is
      // repainted and the selection is synced, with a property event when the sync saw no change.
      // Repaints are skipped while busy.
      if ( doNotPaint)
      {
         if ( !isBusy())
            this.repaint();
      }
      else
      {
         if ( !isBusy())
            repaint ( getDirtyBounds());

         if ( !syncSelection( false, false))
            SlickBuilderMain.firePropertyEvent( decodeText( ""), null, null);
      }
   }

   public static void recordMethodCall ( Class factoryClass, boolean bllBeanCall, Method factoryMethod, Class[] paramTypes, int deliverVariant)
   {
      // A method call that arrives during a resize is ignored.
      if ( mode == SPM_RESIZE)  return ;

      // The marquee remembers what to create so placeNewComponent can build it after the rectangle
      // is dragged.
      marquee.setTargetClass( factoryClass);
      marquee.setFactoryMethod( factoryMethod);
      marquee.setParamTypes( paramTypes);
      marquee.setVariant( deliverVariant);

      ComponentModel panel = null;
      if ( DesignForm.hasActive())
         panel = DesignForm.getCurrent().getGlassPane();

      // Placement starts with an empty selection on the active form's overlay, or on none if no
      // form is active.
      clearSelections( panel, true);
      ComponentModel.changeMode( bllBeanCall ? ComponentModel.SPM_METHOD_BEAN : ComponentModel.SPM_METHOD);

   }

   public void beginMarquee( MouseEvent e)
   {
      // The rubber band for the new component starts as a zero-size rectangle at the press point.
      dragStart = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), this);
      marquee.reset ( dragStart);
      dragBounds.setLocation ( dragStart);
      dragBounds.width = 0;
      dragBounds.height =0;
   }

   public void dragMarquee( MouseEvent e)
   {
      dragging = true;
      // Uses the same incremental delta as dragTo, applied to the marquee's own bounds.
      Vector recoveredChanges = new Vector ( 2);
      Point dragXY = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), this);

      Integer resizeX = new Integer ( dragXY.x - dragStart.x);
      Integer resizeY = new Integer ( dragXY.y - dragStart.y);
      dragStart = dragXY;
      recoveredChanges.addElement ( resizeX);
      recoveredChanges.addElement ( resizeY);

      marquee.selectWithin ( recoveredChanges, marquee.getBounds());
      dragBounds = dragBounds.union ( marquee.getBounds());

      repaint ( getDirtyBounds());

   }

   public void placeNewComponent( MouseEvent me)
   {
      // Runs on mouse release of a placement drag and does nothing outside the two placement
      // modes.
      if ( designer.isLoading())  return;

      DesignForm form = DesignForm.getCurrent();
      if ( ComponentModel.mode != SPM_METHOD && ComponentModel.mode != SPM_METHOD_BEAN)
         return;

      // SPM_METHOD returns to normal after one placement, while SPM_METHOD_BEAN stays active so
      // the same bean can be placed again.
      if ( ComponentModel.mode != SPM_METHOD_BEAN)
         ComponentModel.changeMode ( SPM_NORMAL);

      // the variant flags tell where the new component may be delivered
      int variant = marquee.variant;
      // The variant flags restrict the target: bit 1 refuses forms with a root pane, bit 2 forms
      // without, bits 0x1c need a box parent, 8 refuses a box layout isFiller accepts and 0x10 one
      // it rejects. Each refusal shows a message and ends the interaction.
      if ( ( variant & 1) != 0 && DesignForm.hasRootPane ( form))
      {
         JOptionPane.showMessageDialog( SlickBuilderMain.getInstance(),
            decodeText( ""));
         finishInteraction();
         return;
      }
      if ( ( variant & 2) != 0 && !DesignForm.hasRootPane ( form))
      {
         JOptionPane.showMessageDialog( SlickBuilderMain.getInstance(),
            decodeText( ""));
         finishInteraction();
         return;
      }
      
      dragging = false;

      // Any exception from creating or inserting the component is logged and the placement
      // abandoned.
      try
      {
         // The original object is created first, then the design-time component that shows it; the
         // latter can be null, for example for objects without a visual form.
         Object component = marquee.create( form);
         Component sourceComp = mapper.createComponentForMethod( form, component, marquee);

         Container parent = form.getDesignPanel();

         // The marquee's top-left corner, converted into design panel coordinates, picks the drop
         // target.
         Point pt = SwingUtilities.convertPoint( this, new Point ( marquee.getBounds().getLocation()), parent);

         Component comp = SwingUtilities.getDeepestComponentAt ( parent, pt.x, pt.y);

         // A point outside every component ends the placement without inserting anything.
         if ( comp == null)  return;

         // Climbs to the first container-like component, since only those can take children.
         while ( !ComponentLookup.isContainerLike( comp) && comp.getParent() != null)
            comp = comp.getParent();

         // Dropping on the bare design panel targets the form container's design-time component
         // instead.
         Component wrapper = ( Container)mapper.getOrCreateComponent ( form, form.getFormContainer());
         if ( comp == form.getDesignPanel())
            comp = wrapper;

         // resolve to a registered parent
         Object parentObj = mapper.getOriginalObject( comp);

         // Climbs until the target's original object is registered, but never past the form
         // wrapper.
         while ( !registry.isRegistered( parentObj) && parentObj != null && comp != null
            && comp != wrapper)
         {
            comp = comp.getParent();
            parentObj = mapper.getOriginalObject( comp);
         }

         // don't drop into a selected component, use its parent instead
         ComponentTreeModel treeModel = form.getSelectionListener();
         Object selectedParent;
         // A component is never dropped into something already selected; the target moves up the
         // tree model until it leaves the selection or reaches the wrapper.
         while ( isInsideSelection ( comp) && comp != wrapper && 
            ( selectedParent = treeModel.getParentObject ( comp)) != null)
         {
            comp = mapper.getOrCreateComponent ( form, selectedParent);
         }
         
         if ( ( variant & 0x1c) != 0)
         {
            Container boxParent = mapper.findBoxParent ( form, ( Container)comp);
            
            if ( boxParent == null)
            {
               JOptionPane.showMessageDialog( SlickBuilderMain.getInstance(),
                  decodeText( ""));
               finishInteraction();
               return;
            }

            if ( ( variant & 0x18) != 0)
            {
               LayoutManager boxLayout = ( ( Container) mapper.getOriginalObject( boxParent)).getLayout();
               try
               {
                  if ( registry.isFiller( boxLayout))
                  {
                     if ( ( variant & 8) != 0)
                     {
                        JOptionPane.showMessageDialog( SlickBuilderMain.getInstance(),
                           decodeText( ""));
                        finishInteraction();
                        return;
                     }

                  }
                  else if ( ( variant & 0x10) != 0)
                  {

                     JOptionPane.showMessageDialog( SlickBuilderMain.getInstance(),
                        decodeText( ""));
                     finishInteraction();
                     return;
                  }
               }
               catch ( Exception e)
               {
                  Util.devException (e);
               }
            }
         }
         
         // remember the grid cell under the drop point
         if ( comp instanceof Container && ( ( Container)comp).getLayout() instanceof GridBagLayout &&
            sourceComp != null && !ComponentUtil.isMenuElement( component))
         {
            // location() gives the cell under the point, corrected at the edges: left of the
            // layout origin is -1, and past the summed widths is the column count. Example: widths
            // [40,60], origin x 10, drop at x 120 > 110 gives column 2. Rows follow the same rule.
            GridBagLayout gridBag = ( GridBagLayout)( ( Container)comp).getLayout();
            Rectangle constraintTest = SwingUtilities.convertRectangle ( this, marquee.getEffectiveBounds(), comp);

            if ( component instanceof Component)
            {
               Point cellPos = gridBag.location(( int)constraintTest.getX(), ( int)constraintTest.getY());
               int col = ( int)cellPos.getX();
               int row = ( int)cellPos.getY();
               Point origin = gridBag.getLayoutOrigin();

               if ( constraintTest.getX() < origin.getX())
                  col = -1;
               else
               {
                  int[] dims = gridBag.getLayoutDimensions()[ 0];
                  int width = 0;
                  for ( int i = 0; i < dims.length; i++)
                     width += dims[ i];

                  if ( dims.length > 0 && constraintTest.getX() > origin.getX() + width)
                     col = dims.length;

               }
               if ( constraintTest.getY() < origin.getY())
                  row = -1;
               else
               {
                  int[] dims = gridBag.getLayoutDimensions()[ 1];
                  int height = 0;
                  for ( int j = 0; j < dims.length; j++)
                     height += dims[ j];
                  if ( dims.length > 0 && constraintTest.getY() > origin.getY() + height)
                     row = dims.length;
               }

               gridColumn = col;
               gridRow    = row;
            }
         }

         // The insertion is an undoable edit: it is submitted to the form first and then performed
         // with redo.
         ChangeEdit undoEvent =  ChangeEdit.createComponentEdit ( form, this, treeModel, (Container)comp, parentObj, sourceComp,
            component, true, true, false);
         UndoableChange undoEditEvent = new UndoableChange ( this, undoEvent);
         form.onUndoableEdit( undoEditEvent);

         // The mode is saved and restored around redo so a bean placement stays in
         // SPM_METHOD_BEAN.
         int previousMode = getMode();
         undoEvent.redo();
         changeMode( previousMode);

         Rectangle mappedBounds = null; 
         // Naming, sizing and selecting happen only if the edit is still alive after redo.
         if ( undoEvent.isAlive())
         {
            if ( sourceComp != null && !ComponentUtil.isMenuElement( component))
            {
               applyNameProperty ( component, sourceComp); 

               mappedBounds = SwingUtilities.convertRectangle ( this, marquee.getEffectiveBounds(), comp);

               // ignorePreferred keeps the new component's own preferred size under a layout
               // manager.
               layoutComponent ( form, sourceComp, component, mappedBounds, true);
            }                  
            if ( sourceComp != null)
               addSelection( sourceComp, true); 
            else
               addSelection( component, false);
         }
         refreshHandles();
         this.repaint();

         // Forced so the tree and property view show the new component even if the selection set
         // compares equal.
         syncSelection( false, true);
         if ( component instanceof Component && !ComponentUtil.isMenuElement( component))
         {
            // Without a marquee-mapped rectangle the component's current bounds are persisted.
            if ( mappedBounds == null)
               mappedBounds = ( ( Component)component).getBounds();

            persistBounds ( component, null, mappedBounds);
         }
         return;
      }
      catch ( Exception e)
      { Util.devException ( e);
        return;
      }
   }

   private void applyNameProperty ( Object selectedComp, Component sourceComp)
   {
      try
      {
         if ( BuilderDefaults.isPermitted ( decodeText( ""), selectedComp.getClass()))
         {
            String name = designer.getCodeGen().getRegisteredName( selectedComp);
            
            String title = name + decodeText( "");
            PropertyDescriptor titleProp = new PropertyDescriptor ( decodeText( ""), selectedComp.getClass());
            Method writer = titleProp.getWriteMethod();
            Object[] propParams = new Object[1];
            propParams[ 0] = title;
            writer.invoke ( selectedComp, propParams);
   
            if ( sourceComp != null && sourceComp != selectedComp)
            {
               titleProp = new PropertyDescriptor ( decodeText( ""), sourceComp.getClass());
               writer = titleProp.getWriteMethod();
               writer.invoke ( sourceComp, propParams);
            }
   
            ComponentBuilder javaWriter = designer.getFormUpdater();
            PropertyCommand recordNeeded = javaWriter.buildProperty( selectedComp, name, decodeText( ""));
            javaWriter.setProperty( recordNeeded);
         }
      }catch ( Exception e) {}
   }

   // The design panel itself resolves to the form container.
   public Object resolveTarget ( DesignForm design, Object parentObj, Object sourceObj)
   {
      // Any other parent passes through unchanged; sourceObj is not used.
      Object parentComp = parentObj;
      if ( design != null && parentObj == design.getDesignPanel())
         parentComp = design.getFormContainer();

      return parentComp;
   }   

   public void beginSelectionRect ( MouseEvent e)
   {
      if ( designer.isLoading())
         return;
      
      // Shift starts SPM_SELSHAPE and a plain press SPM_EDIT_DRAG; paintComponent draws moveBox in
      // both.
      ComponentModel.changeMode ( ( e.isShiftDown()) ? ComponentModel.SPM_SELSHAPE : SPM_EDIT_DRAG);

      dragStart.setLocation( SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), this));
      dragBounds.setLocation( dragStart);
      dragBounds.width = 0;
      dragBounds.height = 0;
      // moveBox starts empty at the press point; selectAtPoint later reads its size to tell a
      // rectangle from a click.
      moveBox.reset( dragStart);

   }

   public void dragSelectionRect ( MouseEvent e)
   {
      dragging = true;
      // Grows moveBox by the same incremental delta as the other drags.
      Vector recoveredChanges = new Vector ( 2);
      Point dragXY = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), this);

      Integer resizeX = new Integer ( dragXY.x - dragStart.x);
      Integer resizeY = new Integer ( dragXY.y - dragStart.y);
      dragStart = dragXY;
      recoveredChanges.addElement( resizeX);
      recoveredChanges.addElement( resizeY);

      moveBox.selectWithin( recoveredChanges, moveBox.getBounds());
      dragBounds = dragBounds.union( moveBox.getBounds());

      repaint( getDirtyBounds());

   }
   

   public Point getDragPoint()
   {
      // Never returns null; a missing start point reads as the origin.
      Point pt = dragStart;
      if ( pt == null)
         pt = new Point();
      return pt;
   }

   public void endSelection ( MouseEvent e)
   {
      if ( designer.isLoading())  return;

      // The release resolves the rectangle or click into a selection before returning to normal
      // mode.
      selectAtPoint( e);
      changeMode( SPM_NORMAL);

   }

   
   public void refreshIfIdle()
   {
      // Skipped while busy, so nested busy work does not repaint.
      if ( !isBusy())
      {
         this.repaint();
         mapper.refreshVisibility();
      }
   }

   public static void clearPreviousSelection()
   {
      previousSelection.clear();
   }

   /**
    * Only clears the selection; nothing is added.
    */
   public static void setSelection ( ComponentModel buffer, boolean reassure)
   {
      clearSelections( buffer, reassure);
   }

   // Called with a form's panel: selects the form itself.
   public static void addSelection ( ComponentModel buffer, boolean reassure)
   {
      // The reassure flag is not used; the form container becomes the only selection.
      buffer.selectContainerIfEmpty();
   }

   /** Remove all selections and their handles, repainting the given panel if asked.
    */
   public static void clearSelections ( ComponentModel buffer, boolean reassure)
   {
      // Each controller's clearSelection runs before the map is emptied so its handles are removed
      // from the overlay.
      if ( selections == null)
         return;
      Util.devOut ( decodeText( ""));
      SelectionController handles;

      Iterator it = selections.entrySet().iterator();
      while ( it.hasNext())
      {
         Map.Entry anEntry = (Map.Entry)it.next();
         handles = (SelectionController)anEntry.getValue();
         anEntry.getKey();
         handles.clearSelection();
      }
      selections.clear();
      // The repaint needs reassure, a non-null panel and no busy section.
      if ( reassure && !isBusy() && buffer != null)
         buffer.repaint();
   }

/**
 * Add an object to the selection, with resize handles if it is a component
 * and handles are wanted.
 * @param o
 */
   public void addSelection ( Object o, boolean withHandles)
   {
      Util.devOut ( decodeText( "") + withHandles);
      
      // An object already selected keeps its existing controller.
      if ( isSelected( o))
         return;

      SelectionController selection;
      // Components shown with handles get a ResizeHandleSet; everything else gets an
      // ObjectSelection with no handles.
      if ( withHandles &&( o instanceof Component))
      {
         boolean handles = true;
         // A SelectableComponent can turn its handles off.
         if( o instanceof SelectableComponent )
         {
            handles = ( ( SelectableComponent )o )._ShowSelectionHandles();
         }
         Object obj = ComponentLookup.getInstance().getOriginalObject( o);
         boolean selectNorth = true;
         boolean selectSouth = true;
         
         // The object registered under a fixed name skips the flag logic below and keeps both
         // north and south handles.
         Object component = registry.getComponent( decodeText( ""));
         if ( obj instanceof Component && obj != component)
         {
            if( obj instanceof Box.Filler)
            {
               Object parent = designer.getSelectionListener().getParentObject( obj);
               if ( parent instanceof Container)
               {
                  LayoutManager mgr = ( ( Container)parent).getLayout();
                  Object strut = designer.getCodeGen().getValue( mgr);
                  if ( strut instanceof ConstraintWrapper)
                  {
                     // A filler whose parent layout's registered value is a ConstraintWrapper of
                     // priority 1 gets only north handles, any other priority only south.
                     if ( ( ( ConstraintWrapper)strut).priority == 1)
                     {
                        selectNorth = true;
                        selectSouth = false;
                     }
                     else
                     {
                        selectNorth = false;
                        selectSouth = true;
                     }
                  }
               }
            }
            else
            {
               // Children of a tab get neither, children of a null-layout container get both, and
               // children of any other layout get neither, since that layout places them.
               Object parent = designer.getSelectionListener().getParentObject( obj);
               if ( parent instanceof TabWrapper)
               {
                  selectNorth = false;
                  selectSouth = false;
               }
               else if ( parent instanceof Container)
               {
                  Container container = ( Container)parent;

                  if ( ( container).getLayout() == null) 
                  {
                     selectNorth = true;
                     selectSouth = true;
                  }
                  else
                  {
                      selectNorth = false;
                     selectSouth = false;
                  }
               }
            }
         }
         selection = new ResizeHandleSet( ( Component)o, this, mouseListener, handles, selectNorth, selectSouth);
         // onEnter places the handles on the component's current bounds.
         selection.onEnter();
      }
      else
         selection = new ObjectSelection( o, this);
      // The key is the object passed in, so later lookups must use the same object.
      selections.put( o, selection);

   }


   public static void removeSelection ( Object o)
   {
      Util.devOut ( decodeText( ""));
      // Works without a controller too; the key is removed either way.
      SelectionController handles = (SelectionController)selections.get( o);
      if ( handles != null)
         handles.clearSelection();

      selections.remove( o);
   }

   public void refresh()
   {
      refreshHandles();
   }

/**
 * Put all the handles back onto the actual bounds of their components.
 */
   public void refreshHandles()
   {
      // Skipped while loading, when components are being rebuilt.
      if ( designer.isLoading())
         return;
      
      mapper.refreshVisibility();
   
      Iterator it = selections.values().iterator();
      while ( it.hasNext()) 
      {
         SelectionController handles = (SelectionController)it.next();
         // onEnter then onMouseUp puts each handle set back on its component's actual bounds.
         handles.onEnter();
         handles.onMouseUp();   
      }
      this.repaintPending = true;
   }

   public static void onSelectionChanged(boolean changed)
   {

   }
   
   public static boolean isSelected ( Object o)
   {
      // Membership is map-key equality on the object passed in, which for most components is
      // identity.
      return selections.containsKey( o);
   }
   
    public static int selectionCount()
    {
       return selections.size();
    }

    public static int getSelectionCount()
    {
       return selectionCount();
    }
    
    public void selectFirstIfNone()
    {
       // Selects the form container only when nothing is selected.
       if ( selectionCount() == 0)
          selectContainerIfEmpty();
    }

/**
 * Clear the selection and select the form container.
 */
    public void selectContainerIfEmpty()
    {
        // The selection is cleared first, so the form container always becomes the only selection
        // when a form container exists.
        clearSelections( this, true);
        Util.devOut ( decodeText( "") + selections.isEmpty());
 
        if ( selections.isEmpty())
        {
           Container form = designer.getFormContainer();
           if ( form != null)
           {
              addSelection ( mapper.getOrCreateComponent ( designer, form), true);
              refreshHandles();
              ComponentModel.syncSelection( false, false);
           }
        }
    }

    public static Collection getHandles()
    {
       // A live view of the map: later selection changes show through it.
       return selections.values();
    }

    public SelectionController getHandle ( Object o)
    {
       return ( SelectionController)selections.get( o);
    }

    public static Set getSelectedObjects()
    {
       // A live key-set view; modifying it would change the selection.
       return selections.keySet();
    }

    public static Set getSelection()
    {
       return getSelectedObjects();
    }
    
    public Set getSelectedComponents()
    {
       // Each selectable handle contributes its visual component, or the selected object when
       // there is none.
       Set rvs = new HashSet();
       Iterator it = selections.values().iterator();
       DesignForm.getCurrent();
       while ( it.hasNext())
       {
          SelectionController handles = (SelectionController)it.next();
          if ( isHandleSelectable ( handles))
          {
             // prefer the visual component over the selected object
             Object o  = handles.getVisualAssociate();
             if ( o == null)
                o  = handles.getSelectedObject();
             rvs.add ( o);
          }
       }
       return rvs;
    }
    
    /** Sync up the component tree and the Inspector window with the selection
     * if it changed or a refresh is forced. Returns true if the selection changed.
     */
    public static boolean syncSelection( boolean suppressUpdate, boolean forceRefresh)
    {
       Util.devOut( decodeText( ""));
       boolean fireEvent = false;
       
       // With no active form nothing is compared and false is returned.
       if ( !DesignForm.hasActive())
          return fireEvent;
          
       Set currentSelection = ComponentModel.getSelectedObjects();
       // Example: previous {A,B} and current {A} fail the second containsAll, so previous becomes
       // {A}, the tree is refreshed and true is returned; equal sets return false and refresh only
       // when forced.
       if ( !currentSelection.containsAll( ComponentModel.previousSelection) || 
            !ComponentModel.previousSelection.containsAll( currentSelection))
       {
            ComponentModel.previousSelection.clear();
            ComponentModel.previousSelection.addAll( currentSelection);
            
            forceRefresh = true;
            fireEvent = true;
       }
       
      if ( forceRefresh)
         syncTree( suppressUpdate);
       return fireEvent;
    }

    public static boolean updateSelectionState( boolean suppressUpdate, boolean forceRefresh)
    {
       return syncSelection( suppressUpdate, forceRefresh);
    }

    public static void syncTree( boolean suppressEvent)
    {
       if ( !DesignForm.hasActive())  return;

       Util.devOut ( decodeText( ""));
       // Listeners get the handle collection itself, a live view of the selection.
       SlickBuilderMain.firePropertyEvent ( decodeText( ""), null, getHandles());

       DesignForm listenerFrame = DesignForm.getCurrent(); 
       ComponentTreeModel listener = listenerFrame.getSelectionListener();
       // linkChild is skipped when the caller suppresses the tree update.
       if (  listener != null && !suppressEvent)
       {
          Util.devOut ( decodeText( ""));
          listener.linkChild( listenerFrame.getGlassPane(), false);
       }
    }
    
    public void syncTreeNow()
    {
       syncTree( false);
    }

 /**
 * Find out if a component or one of its parents below the form is selected.
 * @param comp
 * @return
 */
   public static boolean isInsideSelection ( Component comp)
   {
      Component test = comp;
      DesignForm design = DesignForm.getCurrent();
      Component endPoint = null;
      // The climb stops below the form's design-time component, so a selected form does not count;
      // with no current form it climbs to the top.
      if ( design != null)
         endPoint = mapper.getOrCreateComponent ( design, design.getFormContainer());
      while ( test != null && test != endPoint)
      {
         if ( isSelected ( test))
            return true;

         test = test.getParent();
      }

      return false;
   }

   public void setActiveHandle ( ResizeHandle d)
   {
      activeHandle = d;
   }
   
   public ResizeHandle getActiveHandle ()
   {
      return activeHandle;
   }

   /**
    * The drag bounds grown by the handle size on each side.
    * @return
    */
   public Rectangle getDirtyBounds()
   {
      IntValue handleSize = new IntValue();
      // The handle size comes from BuilderDefaults.applyState with key 2.
      BuilderDefaults.applyState( 2, handleSize);
      Rectangle bounds = new Rectangle ( dragBounds);
      bounds.x -= handleSize.value;
      // Example: handle size 4 and dragBounds (2,10,50,30) give (0,6,58,38): x is clamped at zero
      // while the width still grows by twice the handle size.
      if ( bounds.x < 0)
         bounds.x = 0;
      bounds.y -= handleSize.value;
      if ( bounds.y < 0)
         bounds.y = 0;
      bounds.width += 2* handleSize.value;
      bounds.height += 2 *handleSize.value;

      return bounds;
   }

   /**
    * Switch cursor according the the state of mouseover
    * @param modeGoal
    */
   public void updateCursor ( int modeGoal)
   {
      // Any code without a case, including 1 as used by setMode, falls to the default cursor.
      switch ( modeGoal)
      {
         case ComponentModel.INSIDE_SELECTION:
             super.setCursor( ComponentModel.moveCursor);
             break;
         case ComponentModel.EMPTY_CANVAS:
             super.setCursor( ComponentModel.crosshairCursor);
             break;
         case ComponentModel.WAITING:
             super.setCursor( ComponentModel.waitCursor);
             break;
         case ComponentModel.RESIZING_EAST:
             super.setCursor( ComponentModel.eastResizeCursor);
             break;
         case ComponentModel.RESIZING_NORTH:
             super.setCursor( ComponentModel.northResizeCursor);
             break;
             default:
                super.setCursor( ComponentModel.defaultCursor);
                break;
      }

}

   public static void setSuppressed(boolean suppress)
   {
      suppressed = suppress;

   }

   public boolean isHandleSelectable ( SelectionController handles)
   {
      return isSelectable( handles.getVisualAssociate(), handles.getSelectedObject());
   }

   // The wrapper components and tabs can't be selected; without a
   // component only standalone menu elements can.
   public boolean isSelectable ( Component comp, Object obj)
   {
      boolean selectable = true;
      // Frame and panel wrappers and tabs are never selectable for copy or delete.
      if ( designer.getWrapper() == comp || designer.getWrapperPanel() == comp || obj instanceof TabWrapper)
         selectable = false;
      // A selection without a visual component is selectable only when it is a standalone menu,
      // whatever the check above found.
      if ( comp == null)
      {
         if ( ComponentUtil.isStandaloneMenu( obj))
            selectable = true;
         else
            selectable = false;
      }
      return selectable;
   }

   int countSelectable()
   {
      // Counts what cut and duplicate could act on.
      int count = 0;
      Iterator it = selections.values().iterator();
      DesignForm.getCurrent();
      while ( it.hasNext())
      {
         if ( isHandleSelectable( (SelectionController)it.next()))
            count++;
      }
      return count;
   }

   /**
    * Delete the selected components. Children of selected containers are
    * left to their parent's deletion.
    */
   public void reconcileSelection ( boolean quiet, boolean recordOnly, boolean selectableOnly)
   {
      // Collects the selection into two sets before deleting anything, so the selection map is not
      // walked while deletions run.
      if ( selections == null)
         return;
      Iterator it = selections.values().iterator();
      // Makes the first deletion below start a new batch.
      firstInBatch = true;
      HashSet components = new HashSet();
      HashSet others = new HashSet();
      DesignForm design = DesignForm.getCurrent();
      if ( design != null && design.getFormContainer() != null)
      {
         Component formComp = mapper.getOrCreateComponent( design, design.getFormContainer());
         while ( it.hasNext())
         {
            SelectionController handles = (SelectionController)it.next();
            Component comp = handles.getVisualAssociate();
            Object obj = handles.getSelectedObject();
            if ( selectableOnly && !isHandleSelectable( handles))
               continue;

            if ( comp != null)
            {
               // Components whose object has no parent in the tree model are skipped entirely.
               Object parent = design.getSelectionListener().getParentObject( obj);
               if ( parent != null)
               {
                  Container parentComp = (Container)mapper.getOrCreateComponent( design, parent);
                  // A component whose parent's design-time component is inside the selection is
                  // left out, since deleting that parent removes it too; the form's own component
                  // is never deleted.
                  if ( parentComp != null && ( parentComp == null || isInsideSelection( parentComp)) || comp == formComp)
                     continue;

                  components.add( handles);
               }
               continue;
            }
            // Menu elements other than bars and popups need confirmation: yes hands the element to
            // selectParent and skips it, no abandons the whole deletion.
            if ( ComponentUtil.isMenuElement( obj) && !ComponentUtil.isMenuBarOrPopup( obj))
            {
               if ( JOptionPane.showConfirmDialog( SlickBuilderMain.getInstance(),
                  decodeText( "")) == JOptionPane.YES_OPTION)
               {
                  design.getGlassPane().selectParent( design, obj);
                  continue;
               }
               return;
            }
            others.add( handles);
         }
         // Objects without a visual component are deleted first, then the components.
         for ( Iterator i = others.iterator(); i.hasNext(); )
         {
            SelectionController handles = (SelectionController)i.next();
            deleteComponent( design, handles.getVisualAssociate(), handles.getSelectedObject(), quiet, recordOnly);
         }
         for ( Iterator i = components.iterator(); i.hasNext(); )
         {
            SelectionController handles = (SelectionController)i.next();
            deleteComponent( design, handles.getVisualAssociate(), handles.getSelectedObject(), quiet, recordOnly);
         }
         // The null event resets the selection to the form container.
         design.getGlassPane().selectAtPoint( null);
         return;
      }
   }

   public static void reparentObject ( DesignForm design, Component comp, Object obj, boolean quiet, boolean recordOnly)
   {
      deleteComponent( design, comp, obj, quiet, recordOnly);
   }

   public static void deleteComponent ( DesignForm design, Component comp, Object obj, boolean quiet, boolean recordOnly)
   {
      // Deletes an object and, first, its registered children. The parent comes from the tree
      // model, and its design-time component is what the component edit works with.
      Object parentObj = design.getSelectionListener().getParentObject( obj);
      Container parentComp = (Container)mapper.getOrCreateComponent( design, parentObj);
      NameRegistry codeGen = design.getCodeGen();

      // delete the children first, last child first
      if ( ComponentUtil.isMenuContainer( obj))
      {
         // A menu container's children come from the ComponentUtil stored as the constraint of the
         // object's menu key.
         ComponentUtil menu = (ComponentUtil)codeGen.getConstraints( ComponentUtil.getMenuKey( obj));
         if ( menu != null)
         {
            // Children go last to first so the indexes still to be visited stay valid as each one
            // is removed.
            for ( int i = menu.getChildCount( obj) - 1; i >= 0; i--)
            {
               Object child = menu.getChild( obj, i);
               if ( child != null)
                  deleteComponent( design, null, child, quiet, recordOnly);
            }
         }
      }
      else if ( comp != null && comp instanceof Container && !( comp instanceof ModelContainer))
      {
         // A real container's registered children are deleted recursively; ModelContainer children
         // use the branches below.
         for ( int i = ( ( Container)comp).getComponentCount() - 1; i >= 0; i--)
         {
            Component child = ( ( Container)comp).getComponent( i);
            Object childObj = mapper.getOriginalObject( child);
            if ( childObj != null && codeGen.isRegistered( childObj))
               deleteComponent( design, child, childObj, quiet, recordOnly);
         }
      }
      else if ( comp == null && obj instanceof ModelContainer)
      {
         // A ModelContainer without a visual component lists its own children.
         for ( int i = ( ( ModelContainer)obj)._getComponentCount() - 1; i >= 0; i--)
         {
            Object childObj = ( ( ModelContainer)obj)._getComponent( i);
            Component child = mapper.getOrCreateComponent( design, childObj);
            if ( childObj != null && codeGen.isRegistered( childObj))
               deleteComponent( design, child, childObj, quiet, recordOnly);
         }
      }
      else if ( comp != obj && comp instanceof ModelContainer)
      {
         // A visual ModelContainer standing for a different object lists the children it holds.
         for ( int i = ( ( ModelContainer)comp)._getComponentCount() - 1; i >= 0; i--)
         {
            Object childObj = ( ( ModelContainer)comp)._getComponent( i);
            Component child = mapper.getOrCreateComponent( design, childObj);
            if ( childObj != null && codeGen.isRegistered( childObj))
               deleteComponent( design, child, childObj, quiet, recordOnly);
         }
      }

      // An object held in a property of its parent is deleted by setting that property to null.
      String ownerProperty = codeGen.getOwnerProperty( obj);
      ConstraintWrapper wrapper = null;
      // A layout manager with no owner property falls back to a fixed property name and carries a
      // ConstraintWrapper for the parent container.
      if ( ownerProperty == null && obj instanceof LayoutManager)
      {
         ownerProperty = decodeText( "");
         wrapper = new ConstraintWrapper( design, design.getGlassPane(), (Container)parentObj);
      }
      ChangeEdit edit;
      if ( ownerProperty != null)
      {
         // the object is the value of a property of its parent
         Object[] oldValue = { obj };
         Object[] newValue = { null };
         PropertyDescriptor descriptor = null;
         try
         {
            // If introspection fails, the edit is still built with a null descriptor after
            // logging.
            descriptor = new PropertyDescriptor( ownerProperty, parentObj.getClass());
         }
         catch ( IntrospectionException e)
         {
            Util.devErr( decodeText( "") + obj.getClass().getName() + decodeText( "") + ownerProperty);
            Util.devException( e);
         }
         edit = ChangeEdit.createPropertyEdit( design, design.getGlassPane(), design.getPropertyTableModel(),
            parentObj, descriptor, oldValue, newValue, true, wrapper);
      }
      else if ( obj instanceof PropWrapper)
      {
         // A constraint wrapper is deleted by clearing it to null on its parent.
         edit = ChangeEdit.createConstraintEdit( design, design.getGlassPane(), parentObj, obj, null);
      }
      else
      {
         // A group has no single edit: each member gets a group edit that is submitted and
         // performed at once, the first flagged from firstInBatch.
         if ( SelectionOverlay.isGroup( obj))
         {
            // a group is deleted by removing each of its members
            SelectionOverlay group = (SelectionOverlay)mapper.lookupComponent( obj);
            // The members are copied first so the iteration survives members being removed by each
            // redo.
            Iterator it = new HashSet( group.getItems()).iterator();
            boolean first = firstInBatch;
            while ( it.hasNext())
            {
               ChangeEdit groupEdit = ChangeEdit.createGroupEdit( design, obj, null, it.next(), first,
                  DesignForm.hasRootPane( design));
               first = false;
               design.onUndoableEdit( new UndoableChange( design.getGlassPane(), groupEdit));
               groupEdit.redo();
            }
            firstInBatch = false;
            return;
         }
         // The plain case; the last argument asks for feedback unless quiet.
         edit = ChangeEdit.createComponentEdit( design, design.getGlassPane(), design.getSelectionListener(),
            parentComp, parentObj, comp, obj, false, firstInBatch, !quiet);
      }
      edit.setRecordOnly( recordOnly);
      UndoableChange undoEditEvent = new UndoableChange( design.getGlassPane(), edit);
      // Record-only edits go to the private undo manager and are remembered in lastEdit; in
      // SPM_BATCH nothing is registered; otherwise the edit is named (unless quiet) and sent to
      // the form.
      if ( recordOnly)
      {
         ComponentModel.undoManager.undoableEditHappened( undoEditEvent);
         lastEdit = edit;
      }
      else if ( ComponentModel.mode != SPM_BATCH)
      {
         if ( !quiet)
            edit.setPresentationNames( decodeText( ""), decodeText( ""));
         design.onUndoableEdit( undoEditEvent);
      }
      firstInBatch = false;
      // A deleted container's registered layout is unregistered and detached so the layout object
      // does not stay registered.
      if ( obj instanceof Container)
      {
         LayoutManager layout = ( ( Container)obj).getLayout();
         if ( layout != null && codeGen.isRegistered( layout))
         {
            codeGen.unregister( layout, obj);
            mapper.detach( layout, obj);
         }
      }
      // The deletion itself happens here, after the edit is registered.
      edit.redo();
   }

   /**
    * Record the removal of an object as a named edit without keeping the
    * removal, then restore the previous selection.
    */
   public void recordRemoval ( Object obj, String key, String editName) throws GUICmdException
   {
      // Only the current form can record, because the deletion path below works on
      // DesignForm.getCurrent().
      if ( designer != DesignForm.getCurrent())
         throw new GUICmdException( decodeText( ""));

      // The current selection is copied so it can be restored after the temporary selection is
      // deleted.
      HashMap saved = new HashMap();
      saved.putAll( selections);
      clearSelections( this, false);
      Component comp = mapper.getOrCreateComponent( designer, obj);
      if ( comp != null)
         addSelection( comp, true);
      else
         addSelection( obj, false);
      lastEdit = null;
      // The temporary selection is deleted in record-only mode, which leaves the edit in lastEdit.
      reconcileSelection( true, true, false);
      if ( lastEdit != null)
      {
         lastEdit.setPresentationName( editName);
         // Undoing through the private manager reverses the removal, so the object stays in place
         // while its edit carries the given name.
         undoManager.undo();
      }
      // The saved selection returns after a clear, and a forced sync updates the tree.
      clearSelections( this, true);
      selections.putAll( saved);
      syncSelection( false, true);
   }

   public void close()
   {
      finishInteraction();
   }

   public static void finishInteraction()
   {
      // Placement, move and resize modes return to normal; selection-rectangle and batch modes are
      // left as they are.
      if ( mode == SPM_METHOD || mode == SPM_METHOD_BEAN || mode == SPM_MOVE || mode == SPM_RESIZE)
         changeMode( SPM_NORMAL);
      // An interrupted drag repaints the overlay and selects the form container in place of the
      // selection.
      if ( dragging)
      {
         DesignForm design = DesignForm.getCurrent();
         if ( design != null && !design.isLoading())
         {
            design.getGlassPane().repaint();
            design.getGlassPane().selectContainerIfEmpty();
         }
      }
      dragging = false;
   }

   // Select the objects of the given holder.
   public void linkChild ( ChildHolder source, boolean suppressUpdate)
   {
      // Ignored while busy.
      if ( isBusy())
         return;
      Vector items = source.getChildren();
      clearSelections( this, false);
      Object parentObj = null;
      DesignForm design = DesignForm.getCurrent();
      if ( !items.isEmpty())
      {
         for ( Object obj : items)
         {
            // Objects with a design-time component are selected with handles, except the form
            // container of a root-pane form, which is selected without them like any object with
            // no component.
            Component comp = mapper.getOrCreateComponent( design, obj);
            Container form = null;
            if ( design != null)
               form = design.getFormContainer();
            if ( comp != null && ( obj != form || !DesignForm.hasRootPane( design)))
            {
               addSelection( comp, true);
               continue;
            }
            addSelection( obj, false);
         }
      }
      refreshIfIdle();
      refreshHandles();
      syncSelection( suppressUpdate, true);
      if ( parentObj != null)
         selectParent( design, parentObj);
   }

   public Vector getChildren()
   {
      // The original objects behind the selected keys, in the order the map yields them.
      Vector items = new Vector();
      Iterator it = getSelectedObjects().iterator();
      while ( it.hasNext())
         items.add( mapper.getOriginalObject( it.next()));
      return items;
   }

   /**
    * Move an object into a new parent, after the given sibling (or first if
    * there is none). Returns false if the move was refused or failed.
    */
   public boolean moveToContainer ( DesignForm design, Object obj, Object newParent, Object after, TextCount error, boolean reselect)
   {
      // Same as moveComponent.
      return moveComponent( design, obj, newParent, after, error, reselect);
   }

   public boolean moveComponent ( DesignForm design, Object obj, Object newParent, Object after, TextCount error, boolean reselect)
   {
      boolean success = true;
      String afterKey = null;
      // The mode is switched to SPM_REPARENT for the move and restored at the end, on failure as
      // well.
      int previousMode = getMode();
      changeMode( SPM_REPARENT);
      Component comp = mapper.getOrCreateComponent( design, obj);
      Container target = null;
      Component afterComp = null;
      if ( newParent != null)
      {
         // The new parent becomes the original object behind its design-time component, in case a
         // design-time component was passed.
         target = (Container)mapper.getOrCreateComponent( design, newParent);
         newParent = (Container)mapper.getOriginalObject( target);
      }
      if ( after != null)
         afterComp = mapper.getOrCreateComponent( design, after);

      // Example: target children [A,B,C], after B: index 2; if the moved comp is A at 0, removal
      // shifts B down, so index becomes 1. An after past the last child gives -1 (append), and no
      // after sibling gives 0 (insert first).
      int index = -1;
      if ( afterComp != null && target != null)
      {
         index = PathResolver.indexOfComponent( target, afterComp) + 1;
         if ( index >= target.getComponentCount())
            index = -1;
         if ( comp.getParent() == target && PathResolver.indexOfComponent( target, comp) < index)
            index--;
      }
      else if ( afterComp == null)
         index = 0;

      // A null after key tells the code builder to put the moved object first.
      if ( after != null)
         afterKey = this.registry.getRegisteredName( after);
      // Without a parent the object lands on the design panel.
      if ( target == null)
         target = design.getDesignPanel();

      // checkPlacement can refuse the move and fill the error text; nothing is moved or recorded
      // then.
      if ( !mapper.checkPlacement( obj, newParent, error))
         success = false;
      else
      {
         Container oldParent = null;
         if ( comp != null)
            oldParent = comp.getParent();
         try
         {
            Component oldParentComp = mapper.getOrCreateComponent( design, oldParent);
            // Wrapper components may need removing from the old parent or inserting into the new
            // one; their names and layout names are looked up first so the re-inserted wrapper can
            // keep them.
            boolean detach = ComponentLookup.needsDirectWrapper( oldParent, oldParentComp, comp, obj);
            boolean attach = ComponentLookup.needsWrapperParent( target, newParent, comp, obj);
            String objKey = null;
            String layoutKey = null;
            if ( detach || attach)
            {
               objKey = this.registry.getRegisteredName( obj);
               if ( obj instanceof Container)
               {
                  LayoutManager layout = ( ( Container)obj).getLayout();
                  if ( layout != null)
                     layoutKey = this.registry.getRegisteredName( layout);
               }
            }
            if ( detach)
               mapper.removeChild( design, oldParent, oldParentComp, comp, obj, true, false);
            if ( attach)
               mapper.insertComponent( design, target, newParent, comp, obj, null, index, objKey, layoutKey, false);
            else
            {
               // A CardLayout needs a string constraint for each card, so the component's toString
               // is used.
               if ( target.getLayout() instanceof CardLayout)
                  target.add( comp, comp.toString(), index);
               else
                  target.add( comp, index);
               if ( obj instanceof Component)
               {
                  // When the real object lives in a different container than its design-time
                  // component, it is moved there too with the same index.
                  if ( newParent != null && newParent != target && newParent instanceof Container && obj != comp)
                  {
                     if ( ( ( Container)newParent).getLayout() instanceof CardLayout)
                        ( ( Container)newParent).add( ( Component)obj, obj.toString(), index);
                     else
                        ( ( Container)newParent).add( ( Component)obj, index);
                  }
                  else if ( obj != comp && newParent == design.getDesignPanel())
                  {
                     Container parent = ( ( Component)obj).getParent();
                     if ( parent != null)
                        parent.remove( ( Component)obj);
                  }
               }
            }
         }
         catch ( Exception e)
         {
            // After a failure the real object is taken out of its new parent and the design-time
            // component is put back on the design panel, so it remains visible and selectable.
            Util.devOut( decodeText( "") + obj);
            Util.devException( e);
            if ( comp != obj && newParent != target && obj instanceof Component && newParent instanceof Container)
               ( ( Container)newParent).remove( ( Component)obj);
            design.getDesignPanel().add( comp);
            success = false;
         }
         // Both parents are revalidated only after a successful move outside a busy section.
         if ( success && !isBusy())
         {
            target.invalidate();
            target.validate();
            if ( oldParent != null)
            {
               oldParent.invalidate();
               oldParent.validate();
            }
         }
         Util.devInfo( decodeText( "") + obj
            + decodeText( "") + this.registry.getRegisteredName( mapper.getOriginalObject( oldParent))
            + decodeText( "") + this.registry.getRegisteredName( newParent)
            + decodeText( "") + afterKey);
         design.getFormUpdater().mvComponent( this.registry.getRegisteredName( obj),
            this.registry.getRegisteredName( mapper.getOriginalObject( oldParent)),
            this.registry.getRegisteredName( newParent), afterKey);
         // reselect re-adds the new siblings with their constraints and moves the handles to the
         // new bounds.
         if ( reselect)
         {
            design.getGlassPane().refreshConstraints( designer, comp, true);
            design.getGlassPane().refreshHandles();
         }
      }
      changeMode( previousMode);
      return success;
   }

   /**
    * Re-add the children of a container (or of a component's parent) with
    * their registered constraints.
    */
   public void refreshConstraints ( DesignForm design, Object obj, boolean fromChild)
   {
      Container container = null;
      Container containerObj = null;
      ComponentLookup factory = ComponentLookup.getInstance();
      // Given a container, its own children are re-added; with fromChild, the children of the
      // object's parent are.
      if ( !fromChild && obj instanceof Container)
      {
         container = ( Container)obj;
         containerObj = ( Container)factory.getOriginalObject( container);
      }
      if ( fromChild)
      {
         container = ( ( Component)obj).getParent();
         // A component not in any Swing parent takes its container from the tree model.
         if ( container == null)
         {
            Object orig = factory.getOriginalObject( obj);
            containerObj = ( Container)designer.getSelectionListener().getParentObject( orig);
            container = ( Container)factory.getOrCreateComponent( design, containerObj);
         }
         else
            containerObj = ( Container)factory.getOriginalObject( container);
      }
      if ( container != null)
      {
         int componentCount = container.getComponentCount();
         boolean cardLayout = container.getLayout() instanceof CardLayout;
         // Removing and re-adding each child at its own index, last to first, makes the layout
         // re-read the registered constraint without changing the child order.
         for ( int i = componentCount - 1; i >= 0; i--)
         {
            Component child = container.getComponent( i);
            Object childObj = factory.getOriginalObject( child);
            // A PropWrapper constraint is unwrapped to the value the layout expects.
            Object constraint = registry.getValue( childObj);
            if ( constraint instanceof PropWrapper)
               constraint = ( ( PropWrapper)constraint)._getUnwrappedObj();
            Object rawConstraint = registry.getValue( childObj);
            // a card layout needs a name for each card
            if ( cardLayout && !( rawConstraint instanceof String))
            {
               // A card child without a string constraint gets a generated card name through an
               // undoable constraint change.
               String cardName = registry.generateCardName( ( Component)childObj, null);
               setConstraintWithUndo( childObj, cardName, null, false, false, true);
               constraint = cardName;
            }
            container.add( child, constraint, i);
            // The original object is re-added to its own container with the same constraint when
            // it is separate from the design-time child.
            if ( child != childObj && childObj instanceof Component && ( ( Component)childObj).getParent() == containerObj)
            {
               int index = PathResolver.indexOfComponent( containerObj, ( Component)childObj);
               containerObj.add( ( Component)childObj, constraint, index);
            }
         }
         // Revalidation is skipped while busy.
         if ( !isBusy())
         {
            container.invalidate();
            container.validate();
            if ( containerObj != container)
            {
               containerObj.invalidate();
               containerObj.validate();
               return;
            }
         }
         return;
      }
   }

   public void beginLayoutChange ( Object container, Object oldLayout, Object newLayout, String name)
   {
      updateLayoutRegistration( container, oldLayout, newLayout, name);
   }

   public void updateLayoutRegistration ( Object container, Object oldLayout, Object newLayout, String name)
   {
      // The old layout is removed from the generated code, unregistered and detached before the
      // new one is registered.
      if ( oldLayout != null && oldLayout instanceof LayoutManager && registry.isRegistered( oldLayout))
      {
         String oldKey = registry.getRegisteredName( oldLayout);
         designer.getFormUpdater().rmComponent( oldKey, true);
         registry.unregister( oldLayout, container);
         mapper.detach( oldLayout, container);
      }
      if ( newLayout != null)
      {
         // A requested name is used only if nothing is registered under it yet; without a name the
         // layout is registered unless the container already has it registered under a fixed
         // property.
         if ( name != null)
         {
            if ( registry.getComponent( name) == null)
               registry.register( newLayout, container, name);
         }
         else if ( !registry.isRegisteredAs( container, decodeText( ""), newLayout))
            registry.register( newLayout, container);
         mapper.attach( newLayout, container);
      }
   }

   public void endLayoutChange ( Object containerObj, Object oldLayout, Object newLayout, String name, boolean resetConstraints, boolean register)
   {
      replaceWrapper( containerObj, oldLayout, newLayout, name, resetConstraints, register);
   }

   public void replaceWrapper ( Object containerObj, Object oldLayout, Object newLayout, String name, boolean resetConstraints, boolean register)
   {
      ComponentLookup factory = ComponentLookup.getInstance();
      Container container = ( Container)factory.getOrCreateComponent( designer, containerObj);
      // Nothing happens when the layout is unchanged.
      if ( oldLayout != newLayout)
      {
         Util.devTrace( decodeText( ""));
         if ( register)
            updateLayoutRegistration( containerObj, oldLayout, newLayout, name);
         boolean constraintsChanged = false;
         int componentCount = container.getComponentCount();
         for ( int i = 0; i < componentCount; i++)
         {
            Object child = factory.getOriginalObject( container.getComponent( i));
            if ( resetConstraints)
            {
               Object constraint = null;
               // BorderLayout children cycle through the default positions: child i gets entry i
               // modulo the array length. GridBagLayout children each get a new
               // GridBagConstraints, which never matches the old value; other layouts get null.
               if ( newLayout instanceof BorderLayout)
                  constraint = BuilderDefaults.borderConstraints[ i % BuilderDefaults.borderConstraints.length];
               else if ( newLayout instanceof GridBagLayout)
                  constraint = new GridBagConstraints();
               // Only children whose constraint really changes get an undoable constraint edit.
               if ( !sameConstraint( registry.getValue( child), constraint))
               {
                  constraintsChanged = true;
                  setConstraintWithUndo( child, constraint, null, false, false, false);
               }
            }
            // Every child is cast to Component here, so each child's original object must be one.
            persistBounds( child, null, ( ( Component)child).getBounds());
         }
         // Changed constraints are reapplied from the container's parent down.
         if ( constraintsChanged)
         {
            Object parent = designer.getSelectionListener().getParentObject( containerObj);
            Component parentComp = mapper.getOrCreateComponent( designer, parent);
            if ( parentComp != null)
               reapplyConstraints( parentComp);
         }
         refreshConstraints( designer, container, false);
         refreshHandles();
         return;
      }
   }

   // Strings are compared by value, other constraints by identity.
   static boolean sameConstraint ( Object first, Object second)
   {
      // Example: two distinct String objects both holding the same text are the same constraint;
      // two equal GridBagConstraints objects are not.
      if ( first instanceof String && second instanceof String)
         return first.equals( second);
      return first == second;
   }

   public void setValue ( Object obj, Object constraint, String name, boolean relayout, boolean refresh, boolean reapply)
   {
      setConstraintWithUndo( obj, constraint, name, relayout, refresh, reapply);
   }

   public void applyValue ( Object obj, Object constraint, String name, boolean relayout, boolean refresh, boolean reapply)
   {
      setConstraintWithUndo( obj, constraint, name, relayout, refresh, reapply);
   }

   public void setConstraintWithUndo ( Object obj, Object constraint, String name, boolean relayout, boolean refresh, boolean reapply)
   {
      // Nothing happens when both constraints are null or the old one equals the new; the check
      // uses equals, unlike sameConstraint.
      Object oldConstraint = registry.getValue( obj);
      if ( oldConstraint == null && constraint == null || oldConstraint != null && oldConstraint.equals( constraint))
         return;

      // The change is made first and then submitted as an undoable edit carrying the refresh flag.
      setConstraint( obj, constraint, null, relayout, reapply);
      ChangeEdit edit = ChangeEdit.createConstraintEdit( this.designer, this, obj, oldConstraint, constraint);
      edit.refresh = refresh;
      UndoableChange undoEditEvent = new UndoableChange( this, edit);
      this.designer.onUndoableEdit( undoEditEvent);
   }

   public void setWrapperValue ( Object obj, Object constraint, String name, boolean relayout, boolean reapply)
   {
      // Sets the constraint without an undo edit.
      setConstraint( obj, constraint, name, relayout, reapply);
   }

   public void setConstraint ( Object obj, Object constraint, String name, boolean relayout, boolean reapply)
   {
      DesignForm design = this.designer;
      Object oldConstraint = registry.getValue( obj);
      // An old constraint that differs is detached and unregistered, so it stops appearing in the
      // generated code.
      if ( oldConstraint != null && !sameConstraint( oldConstraint, constraint))
      {
         mapper.detach( oldConstraint, obj);
         if ( registry.isRegistered( oldConstraint))
            registry.unregister( oldConstraint, obj);
      }
      // A PropWrapper constraint is registered (under the name if given) and attached on first
      // use, then told its name and asked to update its value.
      boolean wrapped = constraint instanceof PropWrapper;
      if ( wrapped)
      {
         if ( !registry.isRegistered( constraint))
         {
            mapper.attach( constraint, obj);
            if ( name != null)
               registry.register( constraint, obj, name);
            else
               registry.register( constraint, obj);
         }
         ( ( PropWrapper)constraint)._setWrapperName( name);
         ( ( PropWrapper)constraint)._updatePropValue();
      }
      registry.setValue( obj, constraint);
      Object parent = this.designer.getSelectionListener().getParentObject( obj);
      Component parentComp = mapper.getOrCreateComponent( this.designer, parent);
      // reapply refreshes the parent's subtree so the layout sees the new constraint.
      if ( reapply && parentComp != null)
         reapplyConstraints( parentComp);

      // A constraint with a registered name gets its own creation statement; an unnamed one is
      // written inline.
      String constraintKey = registry.getRegisteredName( constraint);
      boolean unnamed = constraintKey == null;
      ComponentBuilder writer = design.getFormUpdater();
      if ( !unnamed)
      {
         ComponentDefinition addInfo;
         if ( wrapped)
            addInfo = ( ( PropWrapper)constraint)._getAddInfo();
         else
            addInfo = new ComponentDefinition( constraintKey, constraint.getClass().getName(), null, null, null, null, null, null);
         Util.devInfo( decodeText( ""));
         writer.createObj( addInfo);
      }
      Util.devInfo( decodeText( ""));
      Object value = constraint;
      if ( value instanceof PropWrapper)
         value = ( ( PropWrapper)value)._getUnwrappedObj();
      LayoutManager manager = null;
      if ( parentComp instanceof Container)
         manager = ( ( Container)parentComp).getLayout();
      // The last flag is true for an unnamed, non-null constraint whose parent layout is not a
      // BorderLayout.
      writer.setConstraint( registry.getRegisteredName( obj), constraintKey, value,
         unnamed && !( manager instanceof BorderLayout) && value != null);
      // relayout re-adds the siblings with their constraints and moves the handles.
      if ( relayout)
      {
         refreshConstraints( design, mapper.getOrCreateComponent( this.designer, obj), true);
         refreshHandles();
      }
   }

   public void refreshSubtree ( Component comp)
   {
      reapplyConstraints( comp);
   }

   // Apply the registered constraints to a component and its children.
   public void reapplyConstraints ( Component comp)
   {
      // Reapplies constraints depth first, children last to first, and then the component's own
      // registered constraint through reparentComponent.
      NameRegistry codeGen = designer.getCodeGen();
      ComponentLookup factory = ComponentLookup.getInstance();
      Object obj = factory.getOriginalObject( comp);
      Util.devInfo( decodeText( ""));
      if ( comp != null && comp instanceof Container && !( comp instanceof ModelContainer))
      {
         for ( int i = ( ( Container)comp).getComponentCount() - 1; i >= 0; i--)
         {
            Component child = ( ( Container)comp).getComponent( i);
            // A container's children are visited only when the container's own object is
            // registered.
            if ( codeGen.isRegistered( obj))
               reapplyConstraints( child);
         }
      }
      else if ( comp == null && obj instanceof ModelContainer)
      {
         for ( int i = ( ( ModelContainer)obj)._getComponentCount() - 1; i >= 0; i--)
         {
            Object childObj = ( ( ModelContainer)obj)._getComponent( i);
            Component child = factory.getOrCreateComponent( designer, childObj);
            if ( child != null)
               reapplyConstraints( child);
         }
      }
      else if ( comp != obj && comp instanceof ModelContainer)
      {
         for ( int i = ( ( ModelContainer)comp)._getComponentCount() - 1; i >= 0; i--)
         {
            Object childObj = ( ( ModelContainer)comp)._getComponent( i);
            Component child = factory.getOrCreateComponent( designer, childObj);
            if ( child != null)
               reapplyConstraints( child);
         }
      }
      // Objects without a registered constraint are left where they are.
      if ( obj != null)
      {
         Object constraint = codeGen.getValue( obj);
         if ( constraint != null)
            ComponentLookup.getInstance().reparentComponent( designer, obj, constraint);
      }
   }

   /**
    * Same as replaceReference.
    */
   public void firePropertyEdit ( Object obj, Object oldValue, Object newValue, String propertyName, Object argument, boolean record)
   {
      replaceReference( obj, oldValue, newValue, propertyName, argument, record);
   }

   public void applyProperty ( Object obj, Object oldValue, Object newValue, String propertyName, Object argument, boolean record)
   {
      replaceReference( obj, oldValue, newValue, propertyName, argument, record);
   }

   public void replaceReference ( Object obj, Object oldValue, Object newValue, String propertyName, Object argument, boolean record)
   {
      // Moves a property's registration from its old value to the new one; identical values leave
      // everything as it is.
      if ( oldValue != newValue)
      {
         if ( oldValue != null && registry.isRegistered( oldValue))
         {
            registry.unregister( oldValue, obj);
            mapper.detach( oldValue, obj);
         }
         // A null new value only removes the old registration.
         if ( newValue != null)
         {
            String name = null;
            // derive a variable name from a string argument
            if ( propertyName.equals( decodeText( "")) && argument instanceof String)
            {
               // When the property has a fixed name and the argument is a String, a variable name
               // is derived from the text: it becomes an identifier, gets a fixed prefix and an
               // upper-cased first letter, and has one character replaced by another.
               String base = PathUtils.toIdentifier( argument.toString(), false);
               if ( base.length() > 0)
                  base = decodeText( "") + Character.toUpperCase( base.charAt( 0)) + base.substring( 1);
               name = PathUtils.replaceChar( base, '_', ' ');
               // A derived name that is not a valid identifier is dropped, and the registry
               // chooses the name.
               if ( BuilderDefaults.isReservedName( name))
                  name = "" + name;
               else if ( !PathUtils.isIdentifier( name))
                  name = null;
            }
            // A value that is already registered keeps its existing name.
            if ( !registry.isRegistered( newValue))
               registry.register( newValue, obj, name);
            registry.setPropertyName( newValue, propertyName);
            if ( argument != null)
               registry.setDefaultValue( newValue, argument);
            mapper.attach( newValue, obj);
            // Recording in the generated code is skipped while busy or when record is false.
            if ( record && !isBusy())
            {
               String key = registry.getRegisteredName( obj);
               PropertyCommand prop = new PropertyCommand( key, propertyName, newValue);
               designer.getFormUpdater().recordProperty( prop);
            }
         }
      }
   }

   // Apply a changed property to the visual component of a selection.
   public void applyProperty ( SelectionController handles, PropertyDescriptor descriptor, Object[] args)
   {
      onPropertyChanged( handles, descriptor, args);
   }

   public void onPropertyChanged ( SelectionController handles, PropertyDescriptor descriptor, Object[] args)
   {
      // Makes the visual side follow a property change made through the property table; calls
      // without handles or a descriptor are only logged.
      if ( null != handles && null != descriptor)
      {
         DesignForm design = this.designer;
         Object obj = handles.getSelectedObject();
         JComponent comp = ( JComponent)handles.getVisualAssociate();
         String name = descriptor.getName();
         // The form container's property changes show on the form wrapper.
         if ( obj == design.getFormContainer())
            comp = design.getWrapper();

         if ( comp != null)
         {
            if ( comp != obj)
               mapper.applyPropertyDescriptor( design, obj, comp, descriptor, args);
            // For two size properties the Dimension in args[0] is applied directly: the first sets
            // the size and the second the preferred size.
            if ( name.equals( decodeText( "")) || name.equals( decodeText( "")))
            {
               Dimension size = ( Dimension)args[ 0];
               if ( name.equals( decodeText( "")))
                  comp.setSize( size);
               else
                  comp.setPreferredSize( size);
               Util.devOut( decodeText( ""));
               String key = registry.getRegisteredName( obj);
               Container form = null;
               if ( design != null)
                  form = design.getFormContainer();
               if ( obj == form || key.equals( decodeText( "")))
               {
                  Container designPanel = design.getDesignPanel();
                  Rectangle bounds = SwingUtilities.convertRectangle( designPanel.getParent(),
                     designPanel.getBounds(), this);
                  bounds.setBounds( bounds);
               }
            }
            // Invalidating the component and validating its parent makes the layout pick up the
            // change; handles then move to the new bounds.
            comp.invalidate();
            Container parent = comp.getParent();
            if ( parent != null)
            {
               parent.validate();
               parent.repaint();
            }
            else
            {
               comp.validate();
               comp.repaint();
            }
            handles.onEnter();
         }
         else if ( obj instanceof GridBagConstraints)
         {
            Util.devInfo( decodeText( ""));
            // A changed GridBagConstraints is re-applied by re-adding the owner's siblings with
            // their constraints.
            Object owner = mapper.getOwner( obj);
            if ( owner != null && owner instanceof Component)
               refreshConstraints( design, mapper.getOrCreateComponent( this.designer, owner), true);
         }
         else if ( obj instanceof TabWrapper)
         {
            // A tab's property is applied on the tabbed pane component that owns it.
            Object owner = mapper.getOwner( obj);
            JComponent ownerComp = ( JComponent)mapper.getOrCreateComponent( design, owner);
            mapper.applyPropertyDescriptor( design, obj, ownerComp, descriptor, args);
         }
         else
         {
            Object owner = mapper.getOwner( obj);
            Component ownerComp = null;
            if ( owner != null && owner instanceof Component)
            {
               ( ( Component)owner).invalidate();
               ( ( Component)owner).validate();
               ( ( Component)owner).repaint();
               ownerComp = mapper.getOrCreateComponent( design, owner);
            }
            if ( ownerComp != null && owner != ownerComp ||
               ComponentUtil.isMenuContainer( obj) && ComponentUtil.isDrawableClass( ComponentUtil.getMenuClass( obj)))
            {
               mapper.invokeWriteMethod( design, obj, descriptor, args);
               if ( ownerComp != null)
               {
                  ownerComp.invalidate();
                  ownerComp.validate();
                  ownerComp.repaint();
               }
            }
         }
         // A change of this property also sets two other properties to null when the registry
         // holds no value for them, and the property table is refreshed if either was set.
         if ( name.equals( decodeText( "")) && args.length >= 1)
         {
            try
            {
               boolean changed = false;
               if ( !registry.hasProperty( obj, decodeText( "")))
               {
                  TypeMappedCellEditor.setProperty( obj, decodeText( ""), null);
                  changed = true;
               }
               if ( !registry.hasProperty( obj, decodeText( "")))
               {
                  TypeMappedCellEditor.setProperty( obj, decodeText( ""), null);
                  changed = true;
               }
               if ( changed)
                  this.designer.getPropertyTableModel().fireTableDataChanged();
            }
            catch ( Exception e)
            {
               Util.devInfo( decodeText( "") + e);
               Util.devException( e);
            }
         }
         return;
      }
      // Reached only when handles or descriptor is null.
      Util.devOut( decodeText( ""));
   }

   public void beginUpdate()
   {
      // In SPM_BATCH deleteComponent skips registering its edits with the form.
      changeMode( SPM_BATCH);
   }

   public void endUpdate()
   {
      changeMode( SPM_NORMAL);
   }

   public void startMove()
   {
      beginUpdate();
   }

   public void resetMode()
   {
      endUpdate();
   }

   public void beginBusy()
   {
      // Increments the static counter even though it is an instance method; endBusy is static and
      // stops at zero.
      busyDepth++;
   }

   public static void endBusy()
   {
      if ( busyDepth > 0)
         busyDepth--;
   }

   public static boolean isBusy()
   {
      return busyDepth > 0;
   }

   public static boolean isSuppressed()
   {
      return suppressed;
   }

   public void revalidateContainer( DesignForm designForm)
   {
      // Refreshes the whole design panel after group changes.
      Container deepest = designForm.getDesignPanel();
      deepest.invalidate();
      deepest.validate();
      deepest.repaint();
   }

   public static void cutSelection()
   {
      
      DesignForm design = DesignForm.getCurrent();
      if ( design == null)   
         return;

      // Shows a message when nothing selectable is chosen.
      if ( design.getGlassPane().countSelectable() == 0)
      {
         JOptionPane.showMessageDialog( null, decodeText( ""));
      }
      else
      {
         // The selectable components are handed to pasteComponents before they are deleted with
         // undo.
         ObjectFactory.pasteComponents( design, design.getGlassPane().getSelectedComponents(), true, false);
         
         // Only selectable items are deleted, and the form container is then selected.
         design.getGlassPane().reconcileSelection( false, false, true);
         DesignForm.getCurrent().getGlassPane().selectContainerIfEmpty();
         SlickBuilderMain.firePropertyEvent( decodeText( ""), null, null);
      }
   }

   public static void duplicateSelection()
   {
      DesignForm design = DesignForm.getCurrent();
      if ( design == null)   
         return;
      
      if ( design.getGlassPane().countSelectable() == 0)
      {
         JOptionPane.showMessageDialog( null, decodeText( ""));
      }
      else
      {
         // Passes the same components with the last flag set to true and deletes nothing.
         ObjectFactory.pasteComponents( design, design.getGlassPane().getSelectedComponents(), true, true);
         SlickBuilderMain.firePropertyEvent( decodeText( ""), null, null);
      }
   }

   public void selectParent( DesignForm design, Object comp)
   {
      // walk up to the menu bar or popup and attach it to its parent
      Object parent;
      Object orig = null;
      
      ComponentTreeModel listener = design.getSelectionListener();
      // Climbs tree-model parents until a menu bar or popup is reached.
      while ( !ComponentUtil.isMenuBarOrPopup( comp))
         comp = listener.getParentObject( comp);
      
      // The menu bar or popup is then attached to its own parent.
      parent = listener.getParentObject( comp);
      if ( comp != null && parent != null)
         SlickBuilderMain.getInstance().attachComponent( design, comp, parent);
   }
   
   public void groupSelected()
   {
      // Puts every eligible selected item into one new group.
      createButtonGroup( DesignForm.getCurrent());
      mapper.refreshVisibility();

   }
   
   public void ungroupSelected()
   {
      // A null group takes the eligible selected items out of their groups.
      assignGroupToAll( DesignForm.getCurrent(), null);
      mapper.refreshVisibility();
   }
   
   public void createButtonGroup( DesignForm design)
   {
      Object group = null;
      // Forms with a root pane use a Swing ButtonGroup; others use an AWT CheckboxGroup.
      if ( DesignForm.hasRootPane( design))
         group = new ButtonGroup();
      else
         group = new CheckboxGroup();
      
      assignGroupToAll( design, group);
      
   }

   public void assignGroupToAll( DesignForm design, Object grp)
   {
      Object comp;
      // Only the first member edit is flagged as first, so all the edits of one grouping can be
      // treated as a unit.
      boolean firstMember = true;
      Iterator it = getSelectedObjects().iterator();
      while ( it.hasNext())
      {
         Object obj = it.next();
         comp = mapper.getOriginalObject( obj);
         if ( SelectionOverlay.canGroup ( comp, grp))
         {
            // Each edit carries the member's registered user data, the new group and whether the
            // member is an AbstractButton; it is submitted and then performed with redo.
            ChangeEdit undoEdit = ChangeEdit.createGroupEdit ( design,
               registry.getUserData ( comp), grp, comp, firstMember, comp instanceof AbstractButton);
            firstMember = false;
            UndoableChange undoEditEvent = new UndoableChange ( this, undoEdit);
            design.onUndoableEdit( undoEditEvent);
            undoEdit.redo();
         }
      }
      revalidateContainer( design);
   }
   
   public void assignGroupMember( DesignForm design, Object obj, Object grp)
   {
      mapper.getOriginalObject( obj);
      // The object is grouped as passed, and its edit is always flagged first.
      if ( SelectionOverlay.canGroup ( obj, grp))
      {
         ChangeEdit undoEdit = ChangeEdit.createGroupEdit ( design,
            design.getCodeGen().getUserData ( obj), grp, obj, true, obj instanceof AbstractButton);
         UndoableChange undoEditEvent = new UndoableChange ( this, undoEdit);
         design.onUndoableEdit( undoEditEvent);
         undoEdit.redo();
      }
      SlickBuilderMain.refreshTabState(obj);
      revalidateContainer( design);

   }

   public void addChildComponent ( SelectionOverlay child)
   {
      // Overlays are placed by their own bounds, since this panel has a null layout.
      add ( child);
   }

   public void removeChildComponent ( SelectionOverlay child)
   {
      remove ( child);
   }

   public static int getMode()
   {
      return mode;
   }

   public static void setMode( int modeGoal, Cursor userCursor)
   {
      // The mode is stored before the cursor changes; a given cursor is applied to every form as
      // is.
      mode = modeGoal;
      if ( userCursor != null)
      {
         DesignForm.setCursorForAll( userCursor);
         return;
      }
      // Placement modes use the EMPTY_CANVAS cursor mode; all others use mode 1, which
      // updateCursor's switch maps to the default cursor.
      switch ( modeGoal)
      {
         case SPM_METHOD:
         case SPM_METHOD_BEAN:
            DesignForm.setCursorModeForAll( EMPTY_CANVAS);
            break;
         default:
            DesignForm.setCursorModeForAll( 1);
            break;

      }
      
   }

   public static void changeMode ( int modeGoal)
   {
      // Changes the mode with cursors picked from the mode itself.
      setMode( modeGoal, null);
   }

   static Class loadClass( String name)
   {
      // A missing class becomes a NoClassDefFoundError, an unchecked error, so callers need no
      // checked exception handling.
      try
      {
         return Class.forName( name);
      }
      catch ( ClassNotFoundException e)
      {
         throw new NoClassDefFoundError( e.getMessage());
      }
   }

   private static String decodeText( String text)
   {
      // Returns a new string in which each character is XORed with one of five fixed keys chosen
      // by its position modulo 5; applying it twice restores the input.
      char[] chars = text.toCharArray();
      int length = chars.length;
      for ( int i = 0; i < length; i++)
      {
         char c = chars[ i];
         int key;
         switch ( i % 5)
         {
            case 0:
               key = 2;
               break;
            case 1:
               key = 106;
               break;
            case 2:
               key = 119;
               break;
            case 3:
               key = 14;
               break;
            default:
               key = 57;
               break;
         }
         chars[ i] = (char)( c ^ key);
      }
      return new String( chars);
   }

   /**
    * Interaction modes stored in mode; the values are distinct and are only compared for equality.
    */
   final static int SPM_NORMAL = 1;
   final static int SPM_RESIZE = 2;
   final static int SPM_METHOD = 3;
   final static int SPM_METHOD_BEAN = 4;
   final static int SPM_MOVE = 5;
   final static int SPM_EDIT_DRAG = 6;
   final static int SPM_BATCH = 7;
   final static int SPM_SELSHAPE = 10;
   final static int SPM_REPARENT = 14;
   final static int SPM_SIZE = 15;
   
   /**
    * Cursor modes for updateCursor, separate from the SPM_ modes despite overlapping values; any
    * other value selects the default cursor.
    */
   final static int INSIDE_SELECTION = 2;
   final static int EMPTY_CANVAS = 3;
   final static int WAITING = 4;
   final static int RESIZING_EAST = 5;
   final static int RESIZING_NORTH = 6;

}
