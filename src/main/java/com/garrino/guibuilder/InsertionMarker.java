package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import com.garrino.log.Log;

/**
 * A text-field type insertion marker. The marker itself is a panel
 * that contains a text field; committing its text creates a new item
 * and inserts it into the host designer surface.
 */

public class InsertionMarker extends JPanel {
    /**
     * Default text for an insertion marker.
     */
    public static String defaultText = decrypt("");

    /** The current insertion marker, if any. */
    static private InsertionMarker current = null;

    static private Border blackBorder = BorderFactory.createMatteBorder(2, 2, 2, 2, Color.black);
    static private Border blueBorder = BorderFactory.createMatteBorder(2, 2, 2, 2, Color.blue);

    /** The host designer surface. */
    private MenuTreeDialog host;

    /** The type of item to insert. */
    private Class editorClass;

    /** The item button passed to the constructor. */
    private BuilderItem callback;

    /** The text field of this marker. */
    private JTextField textField;

    /** Whether this marker is reusable. */
    private boolean reusable;

    /** Whether this insertion marker has committed an item. */
    private boolean edited;

    /** The location of this insertion marker. */
    private Point position;

    /**
     * Constructs a new insertion marker.
     * @param   est   the host designer surface.
     * @param   reuse   whether this marker is reusable.
     * @param   X   the X location of this marker.
     * @param   Y   the Y location of this marker.
     * @param   loc   the item button of this marker.
     */
    public InsertionMarker(MenuTreeDialog est, boolean reuse, int X, int Y, BuilderItem loc) {
        if (current == null) {
            InsertionMarker.current = this;
            setFocusable(false);
        }
        host = est;
        this.reusable = reuse;
        edited = false;
        position = new Point(X, Y);
        callback = loc;
        editorClass = host.getItemClass();
        setBorder(InsertionMarker.blackBorder);
        setLayout(new BorderLayout());
        textField = new JTextField();
        textField.setText(defaultText);
        add(textField, decrypt(""));
        setBackground(Color.lightGray);
        textField.setBackground(Color.lightGray);
        setMinimumSize(MenuTreeDialog.buttonSize);
        // clear the focus traversal keys of the text field.
        HashSet hs = new HashSet();
        textField.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, hs);
        textField.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, hs);
        // register event listeners.
        textField.addFocusListener(new FocusHandler(this));
        textField.addKeyListener(new EditorKeyListener(this));
        textField.addMouseListener(new FocusOnEnterListener(this));
        addMouseListener(new FocusOnEnterAltListener(this));
    }

    /**
     * Commits the text field. If there is no text and the marker was
     * edited, is reusable or is the current marker, the default text is
     * restored; otherwise a new item of the editor class is created, given
     * the text and inserted into the host.
     */
    public void commit() {
        if (isFocusable() == false) {
            Log.logIfWarn(decrypt(""));
            return;
        }
        boolean present = hasText();
        String txt = textField.getText();
        if (present == false && (this.edited ||
                this.reusable || this == current)) {
            textField.setText(defaultText);
        } else {
            // an empty text is passed on as a single space.
            if (txt.length() == 0) txt += " ";
            Object controlItem = this.createEditorObject();
            ComponentUtil.invokeStringMethod(controlItem, txt);
            this.host.insertItem(controlItem, this);
            this.edited = true;
        }
        if (present) host.moveFocus();
        this.host.setNested(false);

    }

    /**
     * Returns the current insertion marker.
     * @return the current insertion marker.
     */
    static public InsertionMarker getCurrent() {
        return InsertionMarker.current;
    }

    /** Requests focus on the text field of the marker. */
    public void focusText() {
        textField.requestFocus();
    }

    /** Resets the marker to the default text. */
    public void resetText() {
        textField.setText(defaultText);
    }

    /**
     * Creates a new item of the type represented by this insertion marker
     * through its no-argument constructor. Errors are trapped and reported.
     * @return a new instance of a item to insert, or null.
     */
    public Object createEditorObject() {
        if (editorClass == null) return null;
        Object object;
        try {
            object = editorClass.newInstance();
        } catch (InstantiationException ex) {
            Log.logError(decrypt("") + editorClass.getName());
            Log.logException(ex);
            object = null;
        } catch (IllegalAccessException ex) {
            Log.logIfInfo(decrypt("") + editorClass.getName());
            Log.logException(ex);
            object = null;
        }
        return object;
    }

    /**
     * Tells whether this marker is reusable.
     * @return true if this marker is reusable.
     */
    public boolean isReusable() {
        return reusable;
    }

    /**
     * Returns a reference to the location point of the marker.
     * @return the location point of the marker.
     */
    public Point getPosition() {
        return position;
    }

    /**
     * Relocates the point of the marker to the position specified.
     * @param   x   the new X location of the point.
     * @param   y   the new Y location of the point.
     */
    public void setPosition(int x, int y) {
        position.x = x;
        position.y = y;
    }

    /** Returns the item button of this marker. */
    public BuilderItem getCallback() {
        return callback;
    }

    /**
     * Returns the text of the insertion marker text field.
     * @return the text in the marker.
     */
    public String getText() {
        return textField.getText();
    }

    /**
     * Sets the text of the marker.
     * @param   string   the new string for the text field.
     */
    public void setText(String string) {
        textField.setText(string);
    }

    /**
     * Gets the length of the text in the marker. It returns zero
     * if the text is null.
     * @return the length of the text in the text field.
     */
    public int getTextLength() {
        int size = 0;
        String s = textField.getText();
        if (s != null) size = s.length();
        return size;
    }

    /**
     * Gets the caret position of the text field.
     * @return the position of the caret.
     */
    public int getCaret() {
        return textField.getCaretPosition();
    }

    /**
     * Queries whether the given marker is the current marker.
     * @return true if the insertion marker is the current marker.
     * @param   marker   the marker to query.
     */
    static public boolean isCurrent(InsertionMarker marker) {
        return InsertionMarker.current == marker;
    }

    /**
     * Checks whether the text field of the marker has text in it
     * other than the default.
     * @return true is other text exists in the slot.
     */
    public boolean hasText() {
        boolean has = false;
        String s = textField.getText();
        if (s.length() > 0 && s.equals(defaultText) == false) has = true;
        return has;
    }

    /**
     * Checks whether the key typed should be processed in the text field.
     * @param ch   the character being typed at the keyboard.
     * @param keyCode   the key code declared by java.awt.event.KeyEvent.
     * @return true if the key should be accepted by the text field.
     * @see java.awt.event.KeyEvent
     */
    public boolean acceptsKey(char ch, int keyCode) {
        boolean accept = false;
        boolean text = hasText();
        if (keyCode != KeyEvent.VK_BACK_SPACE && keyCode != KeyEvent.VK_DELETE && text) {
            accept = true; // any non-deleting key once there is text.
        } else if (!Character.isLetterOrDigit(ch) && !Character.isWhitespace(ch)) {
            if (text) {
                if (textField.getText().length() > 1) {
                    accept = true;
                } else {
                    int pos = textField.getCaretPosition();
                    if (pos == 0 && (keyCode != KeyEvent.VK_DELETE))
                        accept = true; // first char can be anything except a delete.
                    else if (pos == 1 && (keyCode != KeyEvent.VK_BACK_SPACE))
                        accept = true; // second char can be anything but a backspc.
                }
            }
        } else {
            accept = true;
        }
        return accept;
    }

    /**
     * Determines whether this insertion marker has committed an item.
     * @return true if this marker has been used to commit prior item.
     * @see #commit
     */
    public boolean isEdited() {
        return edited;
    }

    /**
     * Sets the type of item that will be created by the insertion
     * marker upon commit.
     * @param   c   new class used by this marker.
     */
    public void setEditorClass(Class c) {
        editorClass = c;
    }

    /**
     * Returns the type of item to create by this insertion marker.
     * @return   class of item used by this marker.
     */
    public Class getEditorClass() {
        return editorClass;
    }

    /** Request focus on the insertion marker. In the case of the
     * insertion marker, it directs the focus to the text field. */
    public void requestFocus() {
        textField.requestFocus();
    }

    static public void setCurrent(InsertionMarker ed) {
        InsertionMarker.current = ed;
        if (InsertionMarker.current != null) {
            InsertionMarker.current.setMinimumSize(MenuTreeDialog.buttonSize);
        }
    }

    static boolean setEditedFor(InsertionMarker m, boolean b) {
        return m.edited = b;
    }

    static MenuTreeDialog getOwner(InsertionMarker m) {
        return m.host;
    }

    static Class setEditorClassFor(InsertionMarker m, Class c) {
        return m.editorClass = c;
    }

    static InsertionMarker getCurrentInstance() {
        return InsertionMarker.current;
    }

    static JTextField getTextFieldOf(InsertionMarker m) {
        return m.textField;
    }

    static Border getBlueBorder() {
        return InsertionMarker.blueBorder;
    }


    private static String decrypt(String string) {
        char[] input = string.toCharArray();
        int length = input.length;
        int mask = 0;

        for (int i = 0; i < length; i++) {
            int c = input[i];
            switch (i % 5) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 91;
                    break;
                case 4:
                    mask = 75;
                    break;
            }
            input[i] = (char) (c ^ mask);
        }

        return new String(input);
    }

}
