package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import com.garrino.log.Log;

/**
 * Panel that shows the component tree and supports dragging and dropping
 * of its nodes.
 */
public class ComponentTreePanel extends JPanel implements DropTargetListener, DragSourceListener, DragGestureListener {
    /**
     * Model for the tree view that displays the contents of this panel.
     */
    ComponentTreeModel treeModel = new ComponentTreeModel(null);
    TreeNodeCellRenderer renderer;
    private static JTree tree;
    JScrollPane scrollPane;
    DropTarget dropTarget;
    Cursor dragCursor;
    static HashMap lookup = new HashMap(1);

    /** Ctrl+X keystroke. */
    static KeyStroke cutKey = KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK);
    /** Ctrl+C keystroke. */
    static KeyStroke copyKey = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);
    /** Ctrl+V keystroke. */
    static KeyStroke pasteKey = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK);

    /**
     * A DataFlavor object identifying the flavor that this panel can
     * handle when transferring nodes.
     */
    private static DataFlavor flavor;
    private static final DataFlavor[] flavors;

    static {
        try {
            flavor = new DataFlavor(decrypt(""));
        } catch (Exception ex) {
            Log.logIfInfo(decrypt(""));
            Log.logException(ex);
        }
        flavors = new DataFlavor[]{ flavor };
    }

    public ComponentTreePanel() {

        tree = new JTree(treeModel);
        this.setLayout(new BorderLayout());
        treeModel.setTreePanel(this);
        renderer = new TreeNodeCellRenderer(treeModel);
        tree.setCellRenderer(renderer);
        tree.putClientProperty(decrypt(""), decrypt(""));
        DesignForm.initManagers(this, tree, renderer);
        tree.setRowHeight(22);

        scrollPane = new JScrollPane(tree);
        add(scrollPane);

        tree.addMouseListener(new ClickDispatchListener(this));
        tree.addTreeSelectionListener(treeModel);
        tree.addKeyListener(new ShortcutKeyListener(this));

        dropTarget = new DropTarget(tree, DnDConstants.ACTION_MOVE, this, true);

        DragSource dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_MOVE, this);
        dragCursor = new Cursor(Cursor.HAND_CURSOR);
        tree.setVisible(false);

        SlickBuilderMain.addAppPropertyListener(new PaletteVisibilityListener(this));
    }

    /**
     * Returns the JTree view that matches this panel's model.
     *
     * @return the tree view that matches this panel's model
     */
    public JTree getTree() {
        return tree;
    }

    /**
     * Called to force the tree view to re-display after it has been
     * changed structurally.
     */
    public void revalidateTree() {
        tree.invalidate();
        tree.validate();
        tree.doLayout();
    }

    /**
     * Drag enter handler, called when a drag enters the drop site.
     * Accepts the drag as a move.
     */
    public void dragEnter(DropTargetDragEvent event) {
        event.acceptDrag(DnDConstants.ACTION_MOVE);
    }

    /**
     * Drag exit handler, called when a drag leaves the drop site.
     */
    public void dragExit(DropTargetEvent event) {
    }

    /** Called on the drop site while drag is hovering over it. */
    public void dragOver(DropTargetDragEvent event) {
    }

    /**
     * The drop just happened.  Moves the transferred nodes to the node
     * closest to the drop location.
     */
    public void drop(DropTargetDropEvent event) {
        try {
            Transferable tr = event.getTransferable();

            // Check for the flavor supported by ComponentTreePanel.
            if (tr.isDataFlavorSupported(flavors[0])) {
                event.acceptDrop(DnDConstants.ACTION_MOVE);
                TreePath[] paths = (TreePath[]) tr.getTransferData(flavors[0]);

                Point loc = event.getLocation();
                TreePath pathTarget = tree.getClosestPathForLocation(loc.x, loc.y);

                boolean result = false;
                if (pathTarget != null && paths != null) {
                    MutableTreeNode target = (MutableTreeNode) pathTarget.getLastPathComponent();
                    if (target != null) {
                        result = treeModel.dropNodes(paths, target);
                    }
                }
                event.getDropTargetContext().dropComplete(result);
            }
            else { // not supported, reject it
                event.rejectDrop();
            }

        } catch (IOException io) {
            // Bad data?
            Log.logException(io);
            event.rejectDrop();
        } catch (UnsupportedFlavorException ufe) {
            // Bad flavor?  just reject
            Log.logException(ufe);
            event.rejectDrop();
        }
    }

    /**
     * Drop action changed on the drop site.  Unused.
     */
    public void dropActionChanged(DropTargetDragEvent event) {
    }

    /**
     * The drag was recognized.  Add the selected nodes to the transferable
     * and let the drag go.
     *
     */
    public void dragGestureRecognized(DragGestureEvent event) {
        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null) {
            if (treeModel.canDropNodes(paths)) {
                event.startDrag(null, new TreePathTransferable(this, paths), this);
            } else {
                JOptionPane.showMessageDialog(tree,
                        decrypt(""),
                        decrypt(""),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * The drag has ended.  Logs an error if the drop failed.
     */
    public void dragDropEnd(DragSourceDropEvent dsde) {
        if (!dsde.getDropSuccess()) {
            Log.logError(decrypt(""));
        }

    }

    /**
     * Drag enter on the drag source.  Unused.
     */
    public void dragEnter(DragSourceDragEvent dsde) {
    }

    /**
     * Drag exit on the drag source.  Unused.
     */
    public void dragExit(DragSourceEvent dse) {
    }

    /**
     * Drag over on the drag source.  Unused.
     */
    public void dragOver(DragSourceDragEvent dsde) {
    }

    /**
     * Drag action changed on the drag source.  Unused.
     */
    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    /**
     * Setter for the model.  Just forwards to the tree.
     */
    public void setModel(ComponentTreeModel model) {
        if (treeModel != null) {
            tree.removeTreeSelectionListener(treeModel);
        }
        treeModel = model;
        tree.setModel(treeModel);
        tree.addTreeSelectionListener(treeModel);
    }

    public JTree getComponentTree() {
        return tree;
    }

    static JTree getSharedTree() {
        return tree;
    }

    /**
     * Getter for the dataflavors array for this panel.
     */
    static DataFlavor[] getFlavors() {
        return flavors;
    }

    private static String decrypt(String cipher) {
        char[] input = cipher.toCharArray();
        int length = input.length;
        int mask = 0;

        for (int i = 0; i < length; i++) {
            int c = input[i];
            switch (i % 5) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 15;
                    break;
                case 4:
                    mask = 48;
                    break;
            }
            input[i] = (char) (c ^ mask);
        }

        return new String(input);
    }

}
