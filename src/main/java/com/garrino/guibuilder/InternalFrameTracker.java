/*
 * Listens to internal frame events and keeps the current DesignForm in step with them. Activation
 * makes the frame's form current, and deactivation stops editing and clears it. Closing prompts to
 * save unless the component model is busy. Deiconifying refreshes that frame's selection. Log text
 * goes through a positional XOR decoder.
 */
package com.garrino.guibuilder;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import com.garrino.log.Log;

/**
 * Keeps the current DesignForm in step with the internal frames that are
 * activated, deactivated, closed and deiconified.
 */
class InternalFrameTracker implements InternalFrameListener
{
    public void internalFrameActivated(InternalFrameEvent e)
    {
        Log.logIfInfo(decodeText("")
            + e.getInternalFrame());
        // Focus moves to the root pane before the form for this frame becomes current.
        SlickBuilderMain.getInstance().focusRootPane();
        DesignForm.setCurrentByFrame(e.getInternalFrame());
    }

    public void internalFrameOpened(InternalFrameEvent e)
    {
    }

    public void internalFrameClosing(InternalFrameEvent e)
    {
        // While the component model is busy, the close is only logged and no save prompt is shown.
        if (!ComponentModel.isBusy())
        {
            Log.logIfInfo(decodeText(""));
            // The closing frame's form is made current first, so that promptSave works on that
            // form rather than on another one.
            DesignForm.setCurrentByFrame(e.getInternalFrame());
            SlickBuilderMain.instance.promptSave(null, true);
        }
        else
        {
            Log.logIfInfo(decodeText(""));
        }
    }

    public void internalFrameDeactivated(InternalFrameEvent e)
    {
        Log.logIfInfo(decodeText("")
            + e.getInternalFrame());
        // Editing is stopped while the form is still current, before it is cleared.
        SlickBuilderMain.getInstance().stopAllEditing();
        // Until another frame is activated, DesignForm.getCurrent() returns null.
        DesignForm.setCurrent(null);
    }

    public void internalFrameClosed(InternalFrameEvent e)
    {
    }

    public void internalFrameIconified(InternalFrameEvent e)
    {
    }

    public void internalFrameDeiconified(InternalFrameEvent e)
    {
        DesignForm context = DesignForm.getByFrame(e.getInternalFrame());
        // Frames that have no DesignForm are skipped.
        if (context != null)
        {
            ComponentModel.refreshSelection(context);
            // Passing a null point to selectAtPoint follows the selection refresh for the restored
            // frame.
            context.getGlassPane().selectAtPoint(null);
        }
    }

    // xor decoding of the encoded string constants
    private static String decodeText(String t)
    {
        char[] b=t.toCharArray();
        for(int i=0,l=b.length;i<l;i++)
        {
            int key;
            // Each character is XORed with one of five keys, chosen by its index mod 5; for
            // example, index 7 uses the case 2 key.
            switch (i % 5)
            {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 105;
                    break;
            }
            b[i]^=key;
        }
        return new String(b);
    }
}
