/*
 * Toggles the enabled flag of the selected tree item and records the tree state before and after
 * the toggle so the change is applied as one state transition. Each piece it uses is reached
 * through the owning MenuTreeDialog: the selected BuilderItem, its tree node from the item map,
 * the adapter cast to ComponentUtil, and the current state.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garrino.log.Log;

class ApplyActionListener implements ActionListener
{
    private final MenuTreeDialog owner;

    ApplyActionListener(final MenuTreeDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e)
    {
        final BuilderItem oldselect = owner.getSelectedItem();
        if (oldselect != null)
        {
            // Any open inline edit is committed before the before-snapshot is taken.
            if (oldselect.isEditing())
            {
                oldselect.finishEditing();
            }
            try
            {
                // This snapshot is taken before the toggle and is paired with newState below in
                // applyStateChange.
                final ItemHandle oldState = owner.captureState(MenuTreeDialog.getAdapterOf(owner).getWrapped(), MenuTreeDialog.getCurrentStateOf(owner), true);
                final Object treeNode = MenuTreeDialog.getItemMapOf(owner).get(oldselect);
                // toggleEnabled returns the node's new enabled flag, and the BuilderItem is set to
                // match it; writeEnabled then writes the flag for the same node.
                oldselect.setItemEnabled(((ComponentUtil) MenuTreeDialog.getAdapterOf(owner)).toggleEnabled(treeNode));
                owner.writeEnabled(treeNode);
                final ItemHandle newState = owner.captureState(MenuTreeDialog.getAdapterOf(owner).getWrapped(), MenuTreeDialog.getCurrentStateOf(owner), true);
                owner.applyStateChange(oldState, newState);
                owner.updateButtons();
            }
            catch (GUICmdException gx)
            {
                // A GUICmdException from any step is logged and ends the handler, so
                // applyStateChange and updateButtons are then skipped.
                Log.logError(decode(""));
                Log.logException(gx);
            }
        }
    }

    /**
     * XORs each char with a key chosen by its index modulo 5, so index 6 gives 6 % 5 = 1 and key
     * 27. XOR undoes itself, so applying this twice returns the input, and the length never
     * changes.
     */
    private static String decode(final String s)
    {
        final char[] chars = s.toCharArray();
        final int length = chars.length;
        for (int i = 0; i < length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
