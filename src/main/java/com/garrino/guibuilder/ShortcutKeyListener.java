/*
 * Key listener that turns the Delete, cut, copy and paste keys into actions on the builder's
 * current selection. Delete makes the current DesignForm's glass pane reconcile the selection. Any
 * other key becomes a KeyStroke matched against the shortcuts ComponentTreePanel defines. Cut and
 * copy call ComponentModel, and paste calls ObjectFactory.
 */
package com.garrino.guibuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Set;

import javax.swing.KeyStroke;

public class ShortcutKeyListener extends KeyAdapter
{
    private final ComponentTreePanel shortcutKeys;

    public ShortcutKeyListener( ComponentTreePanel shortcutKeys )
    {
        this.shortcutKeys = shortcutKeys;
    }

    public void keyPressed(KeyEvent e)
    {
        DesignForm currentForm = DesignForm.getCurrent();

        if (e.getKeyCode() == KeyEvent.VK_DELETE)
        {
            if(currentForm != null)
            {
                currentForm.getGlassPane().reconcileSelection(true, false, false);
            }
        }
        else
        {
            KeyStroke key = KeyStroke.getKeyStrokeForEvent( e );
            // KeyStrokes are compared by reference, and KeyStroke.getKeyStrokeForEvent returns
            // shared cached instances, so a match needs the stored keys to come from that same
            // cache.
            if( key == ComponentTreePanel.cutKey )
            {
                ComponentModel.cutSelection();
            }
            else if( key == ComponentTreePanel.copyKey )
            {
                ComponentModel.duplicateSelection();
            }
            else if( key == ComponentTreePanel.pasteKey )
            {
                Set selList = ComponentModel.getSelectedObjects();
                Component parent = null;
                if( selList.size() > 0 )
                {
                    // The paste target starts as the first selected object in the set's iteration
                    // order. With nothing selected it stays null, and null is passed on as the
                    // container.
                    parent = (Component) selList.iterator().next();
                }

                if( parent != null )
                {
                    parent = (Component) SlickBuilderMain.findContainerFor(currentForm, selList, parent);
                }
                ObjectFactory.rollbackPaste( DesignForm.getCurrent(), (Container) parent );
            }
        }
    }

}

//  end class ShortcutKeyListener
