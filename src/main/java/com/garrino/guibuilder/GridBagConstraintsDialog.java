package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import com.garrino.log.Log;

/**
 * Dialog opened from the GridBagCellEditor to edit a GridBagConstraints:
 * one labelled field for each public field of the constraints and of their
 * insets.  OK (AcceptActionForwarder) takes the values and hides the dialog,
 * the update button (ApplyActionForwarder) hands them to the apply listener
 * and keeps the dialog open, Cancel (CancelActionForwarder) hides it and
 * gives back no constraints.
 */
class GridBagConstraintsDialog extends JDialog {

    // true once OK or Cancel has hidden the dialog
    boolean buttonPressed;
    GridBagConstraints constraints;
    GridBagConstraints original;
    ActionListener applyListener;
    // the edited fields: owner null for a field of the constraints,
    // the insets field for a field of the insets
    Vector owners = new Vector();
    Vector fields = new Vector();
    Vector editors = new Vector();

    public GridBagConstraintsDialog(ActionListener applyListener) {
        super(JOptionPane.getFrameForComponent(SlickBuilderMain.getInstance()), true);
        this.applyListener = applyListener;

        JPanel fieldPanel = new JPanel(new GridLayout(0, 2, 4, 2));
        Field[] all = GridBagConstraints.class.getFields();
        for (int i = 0; i < all.length; i++) {
            if (Modifier.isStatic(all[i].getModifiers())) {
                continue;
            }
            if (all[i].getType() == Insets.class) {
                Field[] sides = Insets.class.getFields();
                for (int j = 0; j < sides.length; j++) {
                    if (!Modifier.isStatic(sides[j].getModifiers())) {
                        addField(fieldPanel, all[i], sides[j], all[i].getName() + "." + sides[j].getName());
                    }
                }
            } else {
                addField(fieldPanel, null, all[i], all[i].getName());
            }
        }

        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        okButton.addActionListener(new AcceptActionForwarder(this));
        JButton applyButton = new JButton(UIManager.getString("FileChooser.updateButtonText"));
        applyButton.addActionListener(new ApplyActionForwarder(this));
        JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancelButton.addActionListener(new CancelActionForwarder(this));
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        getRootPane().setDefaultButton(okButton);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(fieldPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        pack();
    }

    // a label and an int or double text field for one field
    void addField(JPanel panel, Field owner, Field field, String label) {
        JTextField editor;
        if (field.getType() == double.class) {
            editor = new DoubleTextField(0.0, NumberFormat.getInstance());
        } else {
            editor = new IntTextField(0);
        }
        owners.addElement(owner);
        fields.addElement(field);
        editors.addElement(editor);
        panel.add(new JLabel(label));
        panel.add(editor);
    }

    /**
     * Shows the given constraints in the fields; no result is taken yet.
     */
    public void setConstraints(GridBagConstraints c) {
        original = (c != null) ? c : new GridBagConstraints();
        constraints = null;
        buttonPressed = false;
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object target = target(original, i);
                Field field = (Field)fields.elementAt(i);
                Object editor = editors.elementAt(i);
                if (editor instanceof DoubleTextField) {
                    ((DoubleTextField)editor).setValue(field.getDouble(target));
                } else {
                    ((IntTextField)editor).setValue(field.getInt(target));
                }
            }
        } catch (IllegalAccessException e) {
            Log.logException(e);
        }
    }

    /**
     * @return the constraints taken by OK or the update button, or null if
     *         the dialog was cancelled or nothing was taken yet.
     */
    public GridBagConstraints getConstraints() {
        return constraints;
    }

    // a copy of the original constraints (insets included) with the values of the fields
    GridBagConstraints readFields() {
        GridBagConstraints result = (GridBagConstraints)original.clone();
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object target = target(result, i);
                Field field = (Field)fields.elementAt(i);
                Object editor = editors.elementAt(i);
                if (editor instanceof DoubleTextField) {
                    field.setDouble(target, ((DoubleTextField)editor).getValue());
                } else {
                    field.setInt(target, ((IntTextField)editor).getValue());
                }
            }
        } catch (IllegalAccessException e) {
            Log.logException(e);
        }
        return result;
    }

    // the object holding the i-th field: the constraints or their insets
    Object target(GridBagConstraints c, int i) throws IllegalAccessException {
        Field owner = (Field)owners.elementAt(i);
        return (owner == null) ? c : owner.get(c);
    }

    void accept(ActionEvent e) {
        constraints = readFields();
        buttonPressed = true;
        setVisible(false);
    }

    void apply(ActionEvent e) {
        constraints = readFields();
        applyListener.actionPerformed(e);
    }

    void cancel(ActionEvent e) {
        constraints = null;
        buttonPressed = true;
        setVisible(false);
    }
}
