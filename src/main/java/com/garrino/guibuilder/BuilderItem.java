/*
 * Shows one menu entry in a designer dialog as a bordered panel whose content panel holds a
 * JMenuItem, possibly beside a check box or radio button and with an optional icon, or else a thin
 * black separator bar. configure rebuilds that content when the type or text changes. Three shared
 * etched borders mark the selected, hover and normal states. startEditing and finishEditing work
 * as a pair: the first swaps the menu item for a text field and captures the dialog state, and the
 * second reconfigures from the typed text and passes both states to the dialog.
 */
package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import com.garrino.log.Log;

public class BuilderItem extends JPanel {
	public BuilderItem(String text, int x, int y, MenuTreeDialog designer, BuilderItem parent, Class itemType, boolean enabled, Icon icon, boolean iconLeft, String suffix) {
		this.designer = designer;
		this.parent = parent;
		// Component references start null so configure finds nothing to remove on its first run.
		menuItem = null;
		separator = null;
		itemClass = itemType;
		checkBox = null;
		radioButton = null;
		detachedComponents = new HashSet();
		editClass = null;
		editField = null;
		this.enabled = enabled;
		contentPanel = new JPanel();
		this.icon = icon;
		iconLeading = iconLeft;
		this.suffix = suffix;
		anchor = new Point(x, y);
		setLayout(new BorderLayout());
		contentPanel.setLayout(new BorderLayout());
		add(contentPanel, decode(""));
		setBorder(normalBorder);
		configure(itemType, text);

		InputMap imap = getInputMap();
		ActionMap amap = getActionMap();
		imap.remove(BuilderDefaults.editKeyStroke);
		imap.put(BuilderDefaults.editKeyStroke, decode(""));
		amap.put(decode(""), new BuilderAction(this));
		addKeyListener(new TextKeyLogListener(this));
		// Empty traversal key sets keep Tab and similar keys from moving focus, so they reach the
		// key listener and input map as ordinary key events.
		HashSet actionKeys = new HashSet();
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, actionKeys);
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, actionKeys);
		contentPanel.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, actionKeys);
		contentPanel.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, actionKeys);
	}

	/**
	 * A null type matches neither branch below, so nothing new is built, and an existing menu item
	 * is only re-added when name is non-null.
	 */
	public void configure(Class itemType, String name) {
		itemClass = itemType;
		text = name;

		if (menuItem != null)
			contentPanel.remove(menuItem);
		else if (separator != null)
			contentPanel.remove(separator);

		if (checkBox != null)
			contentPanel.remove(checkBox);

		if (radioButton != null)
			contentPanel.remove(radioButton);

		try {
			// classForName throws NoClassDefFoundError, which is not an Exception, so a failed
			// type lookup escapes the catch below instead of being logged.
			if (itemType != null && itemType != (separatorType == null ? (separatorType = classForName(decode(""))) : separatorType)) {
				if (itemType == (checkBoxType == null ? (checkBoxType = classForName(decode(""))) : checkBoxType)) {
					if (checkBox == null) {
						checkBox = new JCheckBox();
						checkBox.setSelected(true);
						checkBox.setBorder(null);
						checkBox.setMargin(new Insets(0, 0, 0, 0));
						checkBox.setFocusable(false);
					}
					contentPanel.add(checkBox, decode(""));
					if (menuItem == null)
						menuItem = new JMenuItem();
				} else if (itemType == (radioType == null ? (radioType = classForName(decode(""))) : radioType)) {
					if (radioButton == null) {
						radioButton = new JRadioButton();
						radioButton.setSelected(true);
						radioButton.setBorder(null);
						radioButton.setFocusable(false);
						radioButton.setMargin(new Insets(0, 0, 0, 0));
					}
					contentPanel.add(radioButton, decode(""));
					if (menuItem == null)
						menuItem = new JMenuItem();
				} else if (itemType == (menuItemType == null ? (menuItemType = classForName(decode(""))) : menuItemType) && menuItem == null) {
					menuItem = new JMenuItem();
				} else if (itemType == (captionType == null ? (captionType = classForName(decode(""))) : captionType)) {
					if (menuItem != null)
						detachedComponents.remove(menuItem);
					menuItem = new JMenuItem();
					if (name == null || name.length() == 0)
						name = decode("");
				} else {
					if (menuItem != null)
						detachedComponents.remove(menuItem);
					// Needs an accessible no-argument constructor; a failure, or a type that is
					// not a JMenuItem, is logged below and leaves menuItem unchanged.
					menuItem = (JMenuItem) itemType.newInstance();
				}
				menuItem.setBorder(new EmptyBorder(4, 0, 4, 12));

				if (icon != null) {
					// A disabled, borderless JButton holds the icon without reacting to clicks;
					// giving it the same icon as its disabled icon keeps Swing from drawing it
					// grayed.
					JButton iButton = new JButton(icon);
					iButton.setDisabledIcon(icon);
					iButton.setEnabled(false);
					iButton.setBorder(BorderFactory.createEmptyBorder());
					iButton.setBorderPainted(false);
					iButton.setMargin(new Insets(0, 0, 0, 0));
					if (iconLeading) {
						add(iButton, decode(""));
					} else {
						menuItem.setBorder(new EmptyBorder(4, 12, 4, 0));
						add(iButton, decode(""));
					}
				}
			} else if (itemType == (separatorType == null ? (separatorType = classForName(decode(""))) : separatorType)) {
				if (checkBox != null)
					contentPanel.remove(checkBox);
				if (radioButton != null)
					contentPanel.remove(radioButton);
				if (separator == null) {
					separator = new JPanel();
					separator.setBackground(Color.black);
					// Copied so the shared default size is not changed; an item size of 100x20
					// yields a 104x2 bar.
					Dimension sepSize = new Dimension(BuilderDefaults.itemSize);
					sepSize.height = 2;
					sepSize.width = sepSize.width + 4;
					separator.setPreferredSize(sepSize);
					separator.setVisible(true);
				}
			}
		} catch (Exception e) {
			Log.logError(decode(""));
			Log.logException(e);
		}
		if (suffix != null && suffix.length() > 0)
			name = name + decode("") + suffix;

		if (name != null && menuItem != null) {
			// An empty name becomes one space, which startEditing turns back into an empty field.
			if (name.length() == 0)
				name = name + " ";
			menuItem.setText(name);
			menuItem.setEnabled(enabled);
			contentPanel.add(menuItem, decode(""));
		} else if (separator != null) {
			contentPanel.add(separator, decode(""));
		}

		// Only items with a designer get mouse listeners; Set.add returns false for components
		// already wired, so repeated configure calls do not stack listeners.
		if (designer != null) {

			if (menuItem != null && detachedComponents.add(menuItem)) {
				menuItem.addMouseListener(new LoggingFocusListener(this));
				addMouseListener(new FocusAndEditListener(this));
			} else if (separator != null && detachedComponents.add(separator)) {
				separator.addMouseListener(new MousePressSelectAdapter(this));
				addMouseListener(new MousePressSelectAltAdapter(this));
			}

			if (checkBox != null && detachedComponents.add(checkBox))
				checkBox.addMouseListener(new ClickSelectRepaintAdapter(this));


			if (radioButton != null && detachedComponents.add(radioButton))
				radioButton.addMouseListener(new ClickSelectRepaintListener(this));
		}
		repaint();
	}

	public String getText() {
		return text;
	}

	public void setAnchor(int x, int y) {
		anchor.x = x;
		anchor.y = y;
	}

	public Point getAnchor() {
		return anchor;
	}

	public BuilderItem getParentItem() {
		return parent;
	}

	/**
	 * Walks up from child until it meets parent or null. An item is its own ancestor, and a null
	 * parent matches every chain; with C under B under A, isAncestor(A, C) is true and
	 * isAncestor(C, A) is false.
	 */
	public static boolean isAncestor(BuilderItem parent, BuilderItem child) {
		boolean isAnc = false;
		BuilderItem current = child;
		while (current != null && current != parent)
			current = current.getParentItem();

		if (current == parent)
			isAnc = true;
		return isAnc;
	}

	public boolean isSeparator() {
		return itemClass == (separatorType == null ? (separatorType = classForName(decode(""))) : separatorType);
	}

	public boolean isHidden() {
		boolean hidden = false;
		if (itemClass == (hiddenType == null ? (hiddenType = classForName(decode(""))) : hiddenType) || anchor.y == -1)
			hidden = true;
		return hidden;
	}

	public boolean isCheckBox() {
		return itemClass == (checkBoxType == null ? (checkBoxType = classForName(decode(""))) : checkBoxType);
	}

	public boolean isRadio() {
		return itemClass == (radioType == null ? (radioType = classForName(decode(""))) : radioType);
	}

	/**
	 * Clears whichever item the dialog has selected, even this one, then sets this item's border.
	 * Only selecting updates the dialog's selection and takes focus, so deselecting leaves the
	 * dialog pointing at the old item.
	 */
	public void setSelected(boolean selected) {
		BuilderItem oldSelect = designer.getSelectedItem();
		if (oldSelect != null) {
			oldSelect.setBorder(normalBorder);
			oldSelect.selected = false;
		}
		if (selected)
			setBorder(selectedBorder);
		else
			setBorder(normalBorder);
		this.selected = selected;

		if (selected) {
			designer.setSelectedItem(this);
			requestFocus();
		}
	}

	public void setHoverBorder() {
		setBorder(hoverBorder);
	}

	public Class getItemClass() {
		return itemClass;
	}

	/**
	 * Disabled state shows as gray text on the menu item, but through setEnabled on the check box
	 * and radio button.
	 */
	public void setItemEnabled(boolean enabled) {
		this.enabled = enabled;
		if (menuItem != null) {
			if (enabled)
				menuItem.setForeground(Color.black);
			else
				menuItem.setForeground(Color.gray);
			menuItem.repaint();
		}
		if (checkBox != null)
			checkBox.setEnabled(enabled);
		if (radioButton != null)
			radioButton.setEnabled(enabled);
	}

	public boolean isItemEnabled() {
		return enabled;
	}

	/**
	 * editClass doubles as the editing flag, so a call while already editing only refreshes the
	 * buttons. If capturing the starting state fails, oldRef keeps its earlier value.
	 */
	public void startEditing() {
		if (editClass == null) {
			try {
				oldRef = designer.captureState(designer.getAdapter().getWrapped(), designer.getCurrentState(), true);
			} catch (GUICmdException e) {
				Log.logError(decode(""));
				Log.logException(e);
			}

			editClass = itemClass;
			if (editField == null) {
				editField = new JTextField();
				editField.addFocusListener(new EditFocusListener(this));
				Set editKeys = new HashSet();
				editKeys.add(BuilderDefaults.editExitKey);
				// The two exit keys become the field's forward traversal keys, so either one moves
				// focus out of the field, where EditFocusListener sees it.
				editKeys.add(BuilderDefaults.editExitAltKey);
				editField.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, editKeys);
			}

			contentPanel.remove(menuItem);
			contentPanel.add(editField, decode(""));

			editField.setText(InsertionMarker.defaultText);
			invalidate();
			validate();
			String startName = text;
			if (startName != null && (startName.equals(decode("")) || startName.equals(" ")))
				startName = "";
			editField.setText(startName);
			editField.requestFocus();
			repaint();
		}
		designer.updateButtons();
	}

	/**
	 * Relies on editField, editClass and oldRef from startEditing. configure runs before editClass
	 * is cleared, so the entry keeps the type it had when editing began; the after-edit state then
	 * goes to newRef and both go to applyStateChange. A failed capture leaves newRef from the
	 * previous edit.
	 */
	public void finishEditing() {
		contentPanel.remove(editField);
		contentPanel.add(menuItem, decode(""));

		String name = editField.getText();
		String origName = name;
		configure(editClass, name);
		designer.makeName(this, origName);
		designer.relayout();
		repaint();

		editClass = null;
		InsertionMarker mark = InsertionMarker.getCurrent();
		mark.setFocusable(false);
		designer.moveFocus();
		designer.updateButtons();
		try {
			newRef = designer.captureState(designer.getAdapter().getWrapped(), designer.getCurrentState(), true);
		} catch (Exception e) {
			Log.logError(decode(""));
			Log.logException(e);
		}
		designer.applyStateChange(oldRef, newRef);
		designer.updateButtons();
	}

	public boolean isEditing() {
		return editClass != null;
	}

	/**
	 * Spacers are refused with a warning because their designer is null and setSelected
	 * dereferences it.
	 */
	public void select() {
		if (this instanceof SpacerItem) {
			Log.logIfWarn(decode(""));
			return;
		}
		requestFocus();
		designer.captureAll(this);
		setSelected(true);
		requestFocus();
	}

	protected ItemHandle oldRef;
	protected ItemHandle newRef;
	protected static EtchedBorder selectedBorder;
	protected static EtchedBorder normalBorder;
	protected static EtchedBorder hoverBorder;
	protected MenuTreeDialog designer;
	protected JMenuItem menuItem;
	protected String text;
	protected boolean enabled;
	protected HashSet detachedComponents;
	protected JComponent separator;
	protected JCheckBox checkBox;
	protected JRadioButton radioButton;
	/**
	 * A y of -1 marks the item hidden, whatever its type.
	 */
	protected Point anchor;
	protected FocusAdapter focusHandler;
	protected BuilderItem parent;
	protected boolean selected;
	protected Class itemClass;
	protected Class editClass;
	protected JTextField editField;
	protected JPanel contentPanel;
	protected Icon icon;
	protected boolean iconLeading;
	protected String suffix;

	static  {
		selectedBorder = new EtchedBorder(Color.cyan, Color.cyan);
		normalBorder = new EtchedBorder(Color.lightGray, Color.lightGray);
		hoverBorder = new EtchedBorder(Color.black, Color.black);
	}

	static Class classForName(String arg) {
		try {
			return Class.forName(arg);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

	// Decodes an obfuscated string literal with a repeating five-value XOR key.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 24;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 39;
				break;
			default:
				key = 88;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	/**
	 * Each is filled on its first comparison and reused afterward.
	 */
	static Class separatorType;
	static Class checkBoxType;
	static Class radioType;
	static Class menuItemType;
	static Class captionType;
	static Class hiddenType;
}
