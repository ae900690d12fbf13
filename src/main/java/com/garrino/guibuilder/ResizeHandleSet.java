/*
 * Manages eight resize handles placed around a selected Component inside the host container, as a
 * SelectionController. The constructor creates the handles in showSelection and, when enabled,
 * wires the mouse handler to them; it then adds a ResizeMoveListener on the component. onEnter
 * converts the component's bounds into host coordinates, stores them through onMove and lays the
 * handles out through onResize. The mouse callbacks hide, show or repaint the handles, and
 * onMouseDown saves a copy of the bounds for getPreferredBounds.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import com.garrino.log.Log;

public class ResizeHandleSet extends SelectionController
{
  /**
   * The handles array is created only when this is true, and every handle-touching method except
   * handleEvent checks it first.
   */
  protected boolean enabled;
  /**
   * Together with vertical, it chooses which handles are made with true as their second
   * ResizeHandle argument. Both true gives all eight, horizontal alone gives handles 1 and 5,
   * vertical alone gives 3 and 7, and neither gives none.
   */
  protected boolean horizontal;
  protected boolean vertical;
    
  /**
   * Indexed 0 to 7 clockwise from the upper left corner, matching the cases in onResize; filled by
   * showSelection.
   */
  ResizeHandle [] handles;
 
  /**
   * The rectangle last passed to onMove, in host coordinates when the component has a parent.
   */
  Rectangle bounds;
  /**
   * A copy of bounds taken at mouse down, so later onMove calls do not alter it.
   */
  Rectangle savedBounds;
  Component component;
  /**
   * Each of these two flags is flipped by one query method (isMovable, isDraggable) and read by
   * another (isResizable, isSelectable); reset clears both.
   */
  boolean dragging;
  boolean resizing;
  
  public ResizeHandleSet(Component component, 
                         ComponentModel componentModel, 
                         DesignMouseHandler mouse,
                         boolean enabled,
                         boolean horizontal,
                         boolean vertical)
  {
    super(componentModel);
    this.component = component;
    this.enabled = enabled;
    this.horizontal = horizontal;
    this.vertical = vertical;
    resizing = false;
    dragging = false;
    bounds = new Rectangle();
    savedBounds = new Rectangle();
    // showSelection must run before handleEvent, because handleEvent iterates the handles array
    // that showSelection creates.
    showSelection();
    if (this.enabled)
    {
      handleEvent(mouse);
    }
    // The component listener is added whether or not handles are enabled.
    installListener();
  }

  public boolean getEnabled()
  {
    return enabled;
  }

  public void clearSelection()
  {
    // remove the resize handles
    if (enabled)
    {
      // Hides and removes each of the eight handles from host before the superclass clears its own
      // selection state.
      for (int h = 0; h < 8; h++)
      {
        handles[h].setVisible(false);
        host.remove(handles[h]);
      }
    }
    super.clearSelection();
  }

  public void showSelection()
  {
    if (enabled)
    {
      // Each call builds a fresh set of eight handles and adds them to host; clearSelection is
      // what takes them away.
      handles = new ResizeHandle[8];

      // create a component for drawing the resize handles
      for (int h = 0; h < 8; h++)
      {
        if (horizontal)
        {
          if (vertical)
          {
            handles[h] = new ResizeHandle(h, true);
          }
          else
          {
            // Horizontal only: just the top and bottom middle handles, 1 and 5, get true.
            switch (h)
            {
              // top and bottom middle handles
              case 1 :
              case 5 :
              {
                handles[h] = new ResizeHandle(h, true);
                break;
              }
              default :
              {
                handles[h] = new ResizeHandle(h, false);
                break;
              }
            }
          }
        }
        else if (vertical)
        {
          // Vertical only: just the right and left middle handles, 3 and 7, get true.
          switch (h)
          {
            // right and left middle handles
            case 3 :
            case 7 :
            {
              handles[h] = new ResizeHandle(h, true);
              break;
            }
            default :
            {
              handles[h] = new ResizeHandle(h, false);
              break;
            }
          }
        }
        else
        {
          handles[h] = new ResizeHandle(h, false);
        }
        // add the resize handle to the host
        host.add(handles[h]);
      }
    }
    super.showSelection();
  }

  /**
   * Registers the handler as mouse and mouse motion listener on every
   * resize handle.
   *
   * @param handler   The object responsible for executing actions in response to low-level mouse inputs
   */
  public void handleEvent(DesignMouseHandler handler)
  {
    // Requires handles to exist, which holds only after showSelection ran with enabled true.
    for (int h = 0; h < 8; h++)
    {
      handles[h].addMouseListener(handler);
      handles[h].addMouseMotionListener(handler);
    }
  }
  
  public void onEnter()
  {
    try
    {
      Rectangle rect;
      Container parent = component.getParent();
      if (parent != null)
      {
        // The bounds are relative to the parent, so they are converted into host coordinates; a
        // component without a parent uses its raw bounds.
        rect = SwingUtilities.convertRectangle(parent, component.getBounds(), host);
      }
      else
      {
        rect = component.getBounds();
      }
      onMove(rect);
      // Bounds are stored in every case, but handles are positioned only when enabled.
      if (enabled)
      {
        onResize(rect);
      }
    } catch (Exception e)
    {
      // Any exception is logged and swallowed, so the stored bounds and handle positions keep
      // their previous values.
      Log.logIfWarn(
        decode(""));
      Log.logException(e);
    }
  }
  
  public void installListener()
  {
    component.addComponentListener(new ResizeMoveListener(this));
  }
  
  public void onResize(Rectangle rect)
  {
    if (!enabled)
    {
      return;
    }

    // position the resize handles
    Rectangle r = new Rectangle();
    
    // The handle side length is read through BuilderDefaults.applyState into alpha.value. Middle
    // handles show only on edges longer than four handle sizes. Example: size 6 gives adj 3 and
    // threshold 24; for x=10 and width 20 the corners sit at x=7 and x=27, and the top middle
    // handle is hidden because 20 is not above 24.
    IntValue alpha = new IntValue();
    BuilderDefaults.applyState(1, alpha);
    r.width = r.height = alpha.value;
    int threshold = 4 * alpha.value;

    // handles run clockwise, starting at the upper left corner
    for (int h = 0; h < 8; h++)
    {
      boolean showHandle = true;
      // Half the size, rounded down by integer division (7 gives 3), so each handle is centred on
      // its corner or midpoint.
      int adj = alpha.value / 2;
      switch (h)
      {
        case 0 : // upper left
          r.x = rect.x - adj;
          r.y = rect.y - adj;
          break;

        case 1 : // top middle
          if (rect.width > threshold)
            
          {
            r.x = rect.x + (rect.width / 2) - adj;
            r.y = rect.y - adj;
          }
          else
          {
            showHandle = false;
          }
          break;

        case 2 : // upper right
          r.x = rect.x + rect.width - adj;
          r.y = rect.y - adj;
          break;

        case 3 : // right middle
          if (rect.height > threshold)
          
          {
            r.x = rect.x + rect.width - adj;
            r.y = rect.y + (rect.height / 2) - adj;
          }
          else
          {
            showHandle = false;
          }
          break;

        case 4 : // lower right
          r.x = rect.x + rect.width - adj;
          r.y = rect.y + rect.height - adj;
          break;

        case 5 : // bottom middle
          if (rect.width > threshold)
          {
            r.x = rect.x + (rect.width / 2) - adj;
            r.y = rect.y + rect.height - adj;
          }
          else
          {
            showHandle = false;
          }
          break;

        case 6 : // lower left
          r.x = rect.x - adj;
          r.y = rect.y + rect.height - adj;
          break;

        case 7 : // left middle
          if (rect.height > threshold)
          {
            r.x = rect.x - adj;
            r.y = rect.y + (rect.height / 2) - adj;
          }
          else
          {
            showHandle = false;
          }
          break;
      }

      // A hidden handle keeps its old bounds but is made invisible; every handle's visibility is
      // set on each call.
      if (showHandle)
      {
        handles[h].setBounds(r);
      }
      handles[h].setVisible(showHandle);
    }

  }
  
  public void onMouseDown()
  {
    // remember the current bounds
    savedBounds = new Rectangle(this.bounds);
    // Called after the copy, so each new gesture starts with both flags false.
    reset();
  }
  
  public void onMouseUp()
  {

    if (!enabled)
    {
      return;
    }

    // Shows all eight, including middle handles that onResize hid; the next onResize hides them
    // again if the edges are too short.
    for (int h = 0; h < 8; h++)
    {
      handles[h].setVisible(true);
    }
  }
  
  public void onDrag()
  {
    if (!enabled)
    {
      return;
    }
    for (int h = 0; h < 8; h++)
    {
      // Paints each handle at once with its own Graphics instead of scheduling a repaint.
      handles[h].paint(handles[h].getGraphics());
    }
  }
  
  public void onMouseMove()
  {
    if (!enabled)
    {
      return;
    }

    for (int h = 0; h< 8; h++)
    {
      // Hides every handle while the mouse moves; onMouseUp or onResize makes them visible again.
      handles[h].setVisible(false);
    }

  }

  public void onMove(Rectangle rect)
  {

    // Stores the given rectangle itself, not a copy, so later changes the caller makes to it show
    // through getBounds.
    bounds = rect;
  }
  
  public Rectangle getBounds()
  {
    return bounds;
  }

  /**
   *
   * @return The bounds saved by the last call to onMouseDown.
   */
  public Rectangle getPreferredBounds()
  {
    return savedBounds;
  }

  
  public Component getVisualAssociate()
  {
    return component;
  }

  public Object getSelectedObject()
  {
    // The object is looked up through ComponentLookup on first use and kept in selectedObject for
    // later calls.
    if (selectedObject == null)
    {
      ComponentLookup lookup = ComponentLookup.getInstance();
      selectedObject = lookup.getOriginalObject(component);
    }
    return selectedObject;
  }

  /**
   * Reads dragging without changing it.
   */
  public boolean isResizable()
  {
    return dragging;
  }

  public boolean isMovable()
  {
    // Each call flips dragging, so after reset the first call returns true and the second false.
    dragging = !dragging;
    return dragging;
  }

  public boolean isSelectable()
  {
    return resizing;
  }

  public boolean isDraggable()
  {
    // Each call flips resizing, so successive calls after reset alternate true, false, true.
    resizing = !resizing;
    return resizing;
  }

  public void reset()
  {
     dragging = false;
     resizing = false;
  }
  
  public boolean hasHandles()
  {    
    // True if either axis is set, whatever the value of enabled.
    return horizontal || vertical;
  }
  
  public boolean getHorizontal()
  {
    return horizontal;
  }
  
  public boolean getVertical()
  {
    return vertical;
  }
  
  /**
   * XORs each char with the key for its index modulo 5; index 2 uses case 2.
   */
  private static String decode(String source)
  {
    char[] chars = source.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++)
    {
      switch (i % 5)
      {
        case 0:
          chars[i] = (char) (chars[i] ^ (byte) 34);
          break;

        case 1:
          chars[i] = (char) (chars[i] ^ (byte) 43);
          break;

        case 2:
          chars[i] = (char) (chars[i] ^ (byte) 110);
          break;

        case 3:
          chars[i] = (char) (chars[i] ^ (byte) 112);
          break;

        default:
          chars[i] = (char) (chars[i] ^ (byte) 60);
          break;
      }
    }
    return new String(chars);
  }
}
