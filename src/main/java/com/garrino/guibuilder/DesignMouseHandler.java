/*
 * Drives mouse editing of the design form. A press picks a pending action from the modifier keys,
 * the spot pressed and the shared static ComponentModel.mode. A drag either continues an active
 * marquee, move or selection rectangle, or, once the mouse has moved a small distance, turns a
 * pending press into one. A release commits, places, ends the selection or resets to mode 1.
 * pressEvent carries the press into the later drag and release calls, and every click, drag and
 * release is also passed to controller.forwardMouseEvent.
 */
package com.garrino.guibuilder;

import java.awt.Container;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * This class is responsible for handling mouse events while editing the designer
 * form.  It is a listener for a MouseEvent other than MOUSE_MOVED, and must
 * determine the appropriate mode (drag, place, or handle resize) and perform
 * the appropriate action.
 *
 **/
public class DesignMouseHandler 
    extends MouseInputAdapter
    implements ComponentListener
{
    private ComponentModel controller;
    private Container container;
    private static JSplitPane leftSplitPane;
    private static JSplitPane rightSplitPane;

    /**
     * The press that began the current gesture, kept so that drag and release can measure from it
     * and act on where it happened.
     */
    MouseEvent pressEvent ;
    private boolean armed;

    public DesignMouseHandler(ComponentModel cont, Container target) {
        controller = cont;
        armed = false;
        container = target;
        pressEvent = null ;
    }

    public static void setSplitPanes(JSplitPane l, JSplitPane r) {
        leftSplitPane = l;
        rightSplitPane = r;
    }

    public void mouseClicked(MouseEvent e) {
        // A left-button double-click goes to the controller, and every click, single or not, is
        // still forwarded afterwards.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK )
            == InputEvent.BUTTON1_MASK) {
            if (e.getClickCount() >= 2) {
                controller.handleDoubleClick(e);
            }
        }
        controller.forwardMouseEvent(e);
    }

    public void mousePressed(MouseEvent e) {

        // A press on a form that is not current first switches to it. If that form is not usable,
        // the press goes no further.
        if (DesignForm.getCurrent() != controller.designer) {
            controller.designer.bringToFront();
            DesignForm.setCurrent(controller.designer);
            if (!DesignForm.isUsable(controller.designer)) {
                return;
            }
        }

        SlickBuilderMain.focusRootPane();
        
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK)
            == InputEvent.BUTTON1_MASK
            && e.getComponent() instanceof ResizeHandle) 
        {
            // An inactive handle takes no part in resizing, so the event is only forwarded.
            if (!((ResizeHandle)e.getComponent()).isActive()) {
                controller.forwardMouseEvent(e);
                return;
            }
            // Pressed a resize handle
            controller.changeMode(12);
            pressEvent = e ;
        }
        else if (ComponentModel.mode != 3 &&
                 ComponentModel.mode != 4)
        {
            // Forwarding comes first here. When forwardMouseEvent reports true, the press is not
            // treated as a design action.
            boolean forwarded = controller.forwardMouseEvent(e);
            if (forwarded) return;
            
            if (e.isControlDown()) {
                // Pressing control and clicking down on a component starts
                // selecting a rectangle
                controller.beginSelectionRect(e);

            } else if (e.isShiftDown()) {
                // Select under the cursor; the drag check happens in mouseDragged
                controller.selectAtPoint(e);
                // Mode 9 defers the choice: a drag past the threshold turns it into a selection
                // rectangle, while a release just returns to mode 1.
                controller.changeMode(9);
                pressEvent = e ;

            } else {

                if (!controller.isOverSelection(e)) {
                    // We clicked on an area where there was no 
                    // selection, so set that as the current selection
                    controller.selectAtPoint(e);

                    // A single component other than the form container is selected
                    if (ComponentModel.selectionCount() == 1 &&
                        !ComponentModel.isSelected(
                            ComponentLookup.getInstance().getOrCreateComponent(
                                controller.designer, controller.designer.getFormContainer()
                                )
                          )) {
                        // Reached only when exactly one component is selected and it is not the
                        // form container, so selecting the container leaves no drag pending.
                        controller.changeMode(13);
                        pressEvent = e ;
                    }
                } else {
                    // Over the selection, a press on a handle waits in mode 12 and a press
                    // elsewhere waits in mode 11. Both become a drag only after the threshold is
                    // passed.
                    if (ComponentModel.selectionCount() > 0) {
                        pressEvent = e ;

                        if (e.getComponent() instanceof ResizeHandle) {
                            controller.changeMode(12);
                        } else {
                            controller.changeMode(11);
                        }
                    } else {
                        // if there isn't anything selected, then start
                        // the selection rectangle
                        controller.beginSelectionRect(e);
                    }
                }
            }

        } else {
            // In marquee mode the left button starts the marquee
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK)
                == InputEvent.BUTTON1_MASK)
            {
                // In modes 3 and 4, only a left press starts the marquee; other buttons do nothing
                // here.
                controller.beginMarquee(e);
            }
        }

    }

    public void mouseDragged(MouseEvent e) {
        if (ComponentModel.mode == 3 ||
            ComponentModel.mode == 4)
        {
            controller.dragMarquee(e);
        }
        else if (ComponentModel.mode == 2 ||
                 ComponentModel.mode == 5)
        {
            controller.dragTo(e);
        }
        else if (ComponentModel.mode == 6 ||
                 ComponentModel.mode == 10)
        {
            controller.dragSelectionRect(e);
        }
        else if (ComponentModel.mode == 9 ||
                 ComponentModel.mode == 11 ||
                 ComponentModel.mode == 13 ||
                 ComponentModel.mode == 12)
        {
            // See if we initiated the drag when mouse went down
            Point p0 = SwingUtilities.convertPoint(
                            pressEvent.getComponent(),
                            pressEvent.getPoint(),
                            controller);

            Toolkit t = Toolkit.getDefaultToolkit();
            // The threshold is dpi / 32 pixels. At 96 dpi that is 3.0, so a 2-pixel jitter leaves
            // the press pending and a 3-pixel move starts the action.
            int dpi = t.getScreenResolution();
            // Both points are in the controller's coordinates, so a press and a drag over
            // different child components still compare correctly.
            double dist = Math.abs(p0.distance(SwingUtilities.convertPoint(
                                                   e.getComponent(),
                                                   e.getPoint(),
                                                   controller)));
            // only begin drag if the user has moved at least 1/32 inch
            if (dist >= (double) dpi / 32.0) {
                if (ComponentModel.mode == 9) {
                    // Mode 9 adds to the selection and starts the rectangle from the original
                    // press point, so the rectangle covers the distance already moved.
                    ComponentModel.addSelection( controller, true );
                    controller.beginSelectionRect(pressEvent);
                    controller.dragSelectionRect(e);
                }
                else if (ComponentModel.mode == 11 ||
                         ComponentModel.mode == 13 ||
                         ComponentModel.mode == 12)
                {
                    // In modes 11, 12 and 13, the drag starts from the press event and is moved at
                    // once to the current point.
                    controller.startDrag(pressEvent, 0);
                    controller.dragTo(e);
                }
            }
        }

        controller.forwardMouseEvent(e);
    }

    public void mouseReleased(MouseEvent e) {
        if (ComponentModel.mode == 2 ||
            ComponentModel.mode == 5)
        {
            controller.commitDrag();
        }
        else if (ComponentModel.mode == 3 ||
                 ComponentModel.mode == 4)
        {
            controller.placeNewComponent(e);
        }
        else if (ComponentModel.mode == 6 ||
                 ComponentModel.mode == 10)
        {
            controller.endSelection(e);
        }
        else if (ComponentModel.mode == 11)
        {
            // In modes 11 and 12 the press never passed the drag threshold, so it acts as a plain
            // click: the item at the press point is selected and the mode returns to 1.
            controller.selectAtPoint(pressEvent);
            controller.changeMode(1);
        }
        else if (ComponentModel.mode == 12)
        {
            controller.selectAtPoint(pressEvent);
            controller.changeMode(1);
        }
        else if (ComponentModel.mode == 9 ||
                 ComponentModel.mode == 13)
        {
            // The selection was already made at the press, so only the mode is reset.
            controller.changeMode(1);
        }

        controller.syncSelection(false, false);

        controller.forwardMouseEvent(e);
    }


    public void mouseMoved(MouseEvent e) {
    }


    ////////////////////////////////////////////////////////////////
    // implement component listener to detect resizing

    public void componentResized(ComponentEvent e) {
        // Refreshed only while the controller is on screen, against whichever form is current.
        if (controller.isShowing()) {
            controller.refreshSelection(DesignForm.getCurrent());
        }
    }
    public void componentMoved(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}
    public void componentHidden(ComponentEvent e) {}

}
