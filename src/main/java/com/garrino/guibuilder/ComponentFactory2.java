/*
 * Creates top-level windows, applets and option panes on demand, each returned as a plain Object
 * so callers can treat the Swing and AWT variants alike. The Swing variants and the AWT frame and
 * applet use no-argument constructors, while the AWT dialog and window are given an owner: the
 * main application instance, or the window that holds the current design form's glass pane.
 */
package com.garrino.guibuilder;

import java.applet.Applet;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Holds factory methods for top-level windows, applets and option panes
 */
class ComponentFactory2
{
    public static Object newFrame()
    {
        return new JFrame();
    }
    public static Object newDialog()
    {
        return new JDialog();
    }
    public static Object newWindow()
    {
        return new JWindow();
    }
    public static Object newApplet()
    {
        return new JApplet();
    }
    public static Object newOptionPane()
    {
        return new JOptionPane();
    }
    
    
    public static Object newAwtFrame()
    {
        return new Frame();
    }
    public static Object newAwtApplet()
    {
        return new Applet();
    }
    public static Object newAwtDialog()
    {
        return new Dialog(SlickBuilderMain.getInstance());
    }
    public static Object newAwtWindow()
    {
        // Needs a current DesignForm; the owner is whatever window contains its glass pane at the
        // time of the call.
        Window parent = SwingUtilities.windowForComponent(
            DesignForm.getCurrent().getGlassPane());
        return new Window(parent);
    }

}
