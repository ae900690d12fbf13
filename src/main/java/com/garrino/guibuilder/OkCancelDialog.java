package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Dialog showing a FontChooser with OK and Cancel buttons.  OK runs the
 * given OK listener, lets the chooser's tracker take the font and hides the
 * dialog (CloseDialogAction); Cancel runs the cancel listener and hides it
 * (CloseDialogAltAction); the Escape key hides it and then runs the cancel
 * listener (ChainedCloseAction).
 */
class OkCancelDialog extends JDialog {

    // the cancel listener of the dialog whose Escape key was pressed last, run by ChainedCloseAction
    static ActionListener cancelListener;

    public OkCancelDialog(Component parent, String title, boolean modal,
                          FontChooser chooserPanel,
                          ActionListener ok, final ActionListener cancel) {
        super(JOptionPane.getFrameForComponent(parent), title, modal);

        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        okButton.addActionListener(new CloseDialogAction(this));
        okButton.addActionListener(chooserPanel.fontSelector);
        if (ok != null) {
            okButton.addActionListener(ok);
        }
        JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancelButton.addActionListener(new CloseDialogAltAction(this));
        if (cancel != null) {
            cancelButton.addActionListener(cancel);
        }
        final ActionListener escapeAction = new ChainedCloseAction(this);
        getRootPane().registerKeyboardAction(new ActionListener() {
                                                 public void actionPerformed(ActionEvent e) {
                                                     cancelListener = cancel;
                                                     escapeAction.actionPerformed(e);
                                                 }
                                             },
                                             KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                             JComponent.WHEN_IN_FOCUSED_WINDOW);
        getRootPane().setDefaultButton(okButton);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(chooserPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }
}
