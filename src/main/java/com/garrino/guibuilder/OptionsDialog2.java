package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import com.garrino.log.Log;

public class OptionsDialog2
    extends JDialog
{

    JButton cancelButton = new JButton();
    JButton okButton = new JButton();

    JCheckBox checkBox = new JCheckBox();
    JLabel comboLabel = new JLabel();
    JLabel headerLabel = new JLabel();

    Border etchedBorder = BorderFactory.createEtchedBorder( EtchedBorder.RAISED,
                null, null );

    JPanel buttonPanel = new JPanel();
    JPanel contentPanel = new JPanel();
    Border titledBorder = BorderFactory.createTitledBorder( null, decode(""), TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null, null );

    GridLayout gridLayout = new GridLayout();
    BorderLayout borderLayout = new BorderLayout();
    FlowLayout flowLayout = new FlowLayout();
    JComboBox choices = new JComboBox();

    /**
     * This constructor creates a modeless
     * dialog without a title and without a
     * specified <code>Frame</code> owner.  A shared, hidden
     * frame will be set as the owner of the dialog.
     * <p>
     * NOTE: This constructor does not allow you to create an unowned dialog.
     * To create an unowned dialog you must use the
     * <code>JDialog(Frame)</code> constructor
     * specifying a <code>null</code>
     * parameter for the <code>Frame</code>.
     *
     * @throws HeadlessException if
     *   <code>GraphicsEnvironment.isHeadless()</code>
     *   returns <code>true</code>.
     *
     * @see java.awt.GraphicsEnvironment#isHeadless
     */
    public OptionsDialog2()
        throws HeadlessException
    {
        super();

        try {
            initComponents();
            populateChoices();
            pack();
        }
        catch ( Exception x ) {
            Log.logException( x );
        }
    }

    /**
     * Creates a modeless dialog without a title and with the
     * specified owner, centered on the owner.
     * If <code>owner</code> is <code>null</code>, 
     * this dialog will have a shared, hidden frame as its owner.
     * <p>
     * NOTE: Any popup components (<code>JComboBox</code>,
     * <code>JPopupMenu</code>, <code>JMenuBar</code>, and
     * <code>JMenu</code>) created within a modal dialog will be lightweight.
     *
     * @param owner the {@code Frame} from which this dialog
     *    is displayed
     */
    public OptionsDialog2( Frame owner )
        throws HeadlessException
    {
        super( owner );

        try {
            initComponents();
            populateChoices();
            pack();
            setLocationRelativeTo( owner );
        }
        catch ( Exception x ) {
            Log.logException( x );
        }
    }

    /**
     * Creates a modal or modeless dialog with the specified owner
     * <code>Frame</code> and empty title.
     * If <code>owner</code> is <code>null</code>,
     * a shared, hidden frame will be set as the owner
     * of this dialog.
     * <p>
     * NOTE: Any popup components (<code>JComboBox</code>,
     * <code>JPopupMenu</code>, <code>JMenuBar</code>, and
     * <code>JMenu</code>) created within a modal dialog will be lightweight.
     *
     * @param owner   the <code>Frame</code> from which the dialog
     *      is displayed
     * @param modal   determines whether dialog operation is limited to
     *   this <code>Window</code> only.
     *
     * @throws HeadlessException if
     *   <code>GraphicsEnvironment.isHeadless()</code>
     *   returns <code>true</code>.
     * @throws IllegalArgumentException if the <code>owner</code>'s
     *   <code>GraphicsConfiguration</code> is not from a screen device.
     *
     * @see java.awt.GraphicsEnvironment#isHeadless
     */
    public OptionsDialog2( Frame owner, boolean modal )
        throws HeadlessException
    {
        super( owner, modal );

        try {
            initComponents();
            populateChoices();
            pack();
        }
        catch ( Exception x ) {
            Log.logException( x );
        }
    }

    /**
     * Creates a modeless dialog with the specified title and with
     * the specified owner frame.  If <code>owner</code>
     * is <code>null</code>, a shared, hidden frame will be
     * set as the owner of the dialog.
     * <p>NOTE: Any popup components (<code>JComboBox</code>,
     * <code>JPopupMenu</code>, <code>JMenuBar</code>, and
     * <code>JMenu</code>) created within a 
     * modeless or modal dialog will be lightweight.
     *
     * @param owner the <code>Frame</code> from which the dialog is displayed
     * @param title  the <code>String</code> to display in
     *     the dialog's title bar
     *
     * @throws HeadlessException if
     *   <code>GraphicsEnvironment.isHeadless()</code>
     *   returns <code>true</code>.
     *
     * @see java.awt.GraphicsEnvironment#isHeadless
     */
    public OptionsDialog2( Frame owner, String title )
        throws HeadlessException
    {
        super( owner, title );

        try {
            initComponents();
            populateChoices();
            pack();
        }
        catch ( Exception x ) {
            Log.logException( x );
        }
    }

    /**
     * Creates a dialog with the specified title, owner Frame
     * and modality.  If <code>owner</code> is <code>null</code>,
     * a shared, hidden frame will be set as the owner of
     * this dialog.
     * <p>
     * NOTE: Any popup components (<code>JComboBox</code>,
     * <code>JPopupMenu</code>, <code>JMenuBar</code>, and
     * <code>JMenu</code>) created within a 
     * modal dialog will be lightweight.
     *
     * @param owner the <code>Frame</code> from which the dialog is displayed
     * @param title  the <code>String</code> to display in the dialog's
     *          title bar
     * @param modal  determines whether dialog operation is limited to one
     *      other top level window
     *
     * @throws HeadlessException if
     *   <code>GraphicsEnvironment.isHeadless()</code>
     *   returns <code>true</code>.
     * @throws IllegalArgumentException if the <code>owner</code>'s
     *   <code>GraphicsConfiguration</code> is not from a screen device.
     *
     * @see java.awt.GraphicsEnvironment#isHeadless
     */
    public OptionsDialog2( Frame owner, String title, boolean modal )
        throws HeadlessException
    {
        super( owner, title, modal );

        try {
            initComponents();
            populateChoices();
            pack();
        }
        catch ( Exception x ) {
            Log.logException( x );
        }
    }

    /**
     * Creates a dialog with the specified owner <code>Frame</code>,
     * title, modality, and <code>GraphicsConfiguration</code>.
     * A shared, hidden frame will be
     * set as the owner of the dialog if it's <code>null</code>.
     * <p>NOTE: Any popup components (<code>JComboBox</code>,
     * <code>JPopupMenu</code>, <code>JMenuBar</code>, and
     * <code>JMenu</code>) created within a 
     * modal dialog will be lightweight.
     *
     * @param owner the <code>Frame</code> from which the dialog is displayed
     * @param title  the <code>String</code> to display in the dialog's
     *    title bar
     * @param modal determines whether dialog operation is limited to one
     *   other top level window
     * @param gc the <code>GraphicsConfiguration</code> of the target screen
     *   device; if <code>null</code>, the default system
     *   <code>GraphicsConfiguration</code> is assumed
     *
     * @throws IllegalArgumentException if <code>gc</code> is not from
     *     a screen device.  This exception is always thrown when
     *     GraphicsEnvironment.isHeadless() returns <code>true</code>.
     *
     * @see java.awt.GraphicsEnvironment#isHeadless
     */
    public OptionsDialog2( Frame owner, String title, boolean modal, GraphicsConfiguration gc )
    {
        super( owner, title, modal, gc );

        try {
            initComponents();
            populateChoices();
            pack();
        }
        catch ( Exception x ) {
            Log.logException( x );
        }
    }

    /**
     * Creates a modeless dialog with the specified <code>Dialog</code>
     * as its owner and an empty title (which can be changed by a call
     * to <code>setTitle</code>) to the dialog, centered on the owner.
     * <p>NOTE: Any popup components (<code>JComboBox</code>,
     * <code>JPopupMenu</code>, <code>JMenuBar</code>, and
     * <code>JMenu</code>) created within a 
     * modeless or modal dialog will be lightweight.
     *
     * @param owner the <code>Dialog</code> which owns this dialog
     */
    public OptionsDialog2( Dialog owner )
        throws HeadlessException
    {
        super( owner );
        try {
            initComponents();
            populateChoices();
            pack();
            setLocationRelativeTo( owner );
        }
        catch ( Exception x ) {
            Log.logException( x );
        }
    }

    /**
     * Creates a modal or modeless dialog with the specified
     * <code>Dialog</code> as its owner, an empty title (which can be changed
     * by a call to <code>setTitle</code>), and the
     * specified modality.
     * <p>NOTE: Any popup components (<code>JComboBox</code>,
     * <code>JPopupMenu</code>, <code>JMenuBar</code>, and
     * <code>JMenu</code>) created within a 
     * modeless or modal dialog will be lightweight.
     *
     * @param owner the <code>Dialog</code> which owns this
     *        dialog
     * @param modal determines whether dialog operation is limited to
     *   one other top level window
     *
     * @throws IllegalArgumentException if <code>owner</code>'s
     *   <code>GraphicsConfiguration</code> is not from a screen device
     * @throws HeadlessException when
     *   <code>GraphicsEnvironment.isHeadless()</code> returns
     *   <code>true</code>
     *
     * @see java.awt.GraphicsEnvironment#isHeadless
     */
    public OptionsDialog2( Dialog owner, boolean modal )
        throws HeadlessException
    {
        super( owner, modal );

        try {
            initComponents();
            populateChoices();
            pack();
        }
        catch ( Exception x ) {
            Log.logException( x );
        }
    }

    /**
     * Creates a modeless dialog with the specified title and
     * the specified <code>Dialog</code> as its owner.
     * <p>NOTE: Any popup components (<code>JComboBox</code>,
     * <code>JPopupMenu</code>, <code>JMenuBar</code>, and
     * <code>JMenu</code>) created within a 
     * modeless or modal dialog will be lightweight.
     *
     * @param owner the <code>Dialog</code> which is the <code>owner</code>
     *   of the dialog
     * @param title the title of the dialog
     *
     * @throws HeadlessException if
     *   <code>GraphicsEnvironment.isHeadless()</code>
     *   returns <code>true</code>.
     *
     * @see java.awt.GraphicsEnvironment#isHeadless
     */
    public OptionsDialog2( Dialog owner, String title )
        throws HeadlessException
    {
        super( owner, title );
        try {
            initComponents();
            populateChoices();
            pack();
        }
        catch ( Exception x ) {
            Log.logException( x );
        }
    }

    /**
     * Creates a dialog with the specified 
     * <code>Dialog</code> the owner,
     * title and modality.
     * <p>NOTE: Any popup components (<code>JComboBox</code>,
     * <code>JPopupMenu</code>, <code>JMenuBar</code>, and
     * <code>JMenu</code>) created within a 
     * modal dialog will be lightweight.
     *
     * @param owner the <code>Dialog</code> from which the dialog is displayed
     * @param title  the <code>String</code> to display in the dialog's
     *          title bar
     * @param modal determines whether dialog operation is limited to all
     *        other top level windows
     *
     * @throws HeadlessException if
     *   <code>GraphicsEnvironment.isHeadless()</code>
     *   returns <code>true</code>.
     * @throws IllegalArgumentException if <code>owner</code>'s
     *   <code>GraphicsConfiguration</code> is not from a screen device
     *
     * @see java.awt.GraphicsEnvironment#isHeadless
     */
    public OptionsDialog2( Dialog owner, String title, boolean modal )
        throws HeadlessException
    {
        super( owner, title, modal );

        try {
            initComponents();
            populateChoices();
            pack();
        }
        catch ( Exception x ) {
            Log.logException( x );
        }
    }

    /**
     * Creates a dialog with the specified owner <code>Dialog</code>,
     * title, modality, and <code>GraphicsConfiguration</code>.
     * <p>NOTE: Any popup components (<code>JComboBox</code>,
     * <code>JPopupMenu</code>, <code>JMenuBar</code>, and
     * <code>JMenu</code>) created within a 
     * modal dialog will be lightweight.
     *
     * @param owner The owner <code>Dialog</code> of the new dialog.
     * @param title  The title of the new dialog.
     * @param modal  Specifies whether dialog blocks user input to other top-level
     *               windows when shown. If <code>true</code>, modality type
     *               property is set to <code>DEFAULT_MODALITY_TYPE</code>,
     *               otherwise the dialog is modeless.
     * @param gc The <code>GraphicsConfiguration</code> of the target
     *           screen device. If <code>gc</code> is <code>null</code>,
     *           the same <code>GraphicsConfiguration</code> as the owning
     *           <code>Dialog</code> is assumed.
     *
     * @throws IllegalArgumentException if <code>gc</code> is not from
     *          a screen device.
     *
     * @see java.awt.GraphicsEnvironment#isHeadless
     */
    public OptionsDialog2( Dialog dialog, String title, boolean modal, GraphicsConfiguration gc )
        throws HeadlessException
    {
        super( dialog, title, modal, gc );

        try {
            initComponents();
            populateChoices();
            pack();
        }
        catch ( Exception x ) {
            Log.logException( x );
        }
    }

    /**
     * Lays out the dialog's components.
     */
    private void initComponents()
    {
        this.setBounds( 0, 0, 317, 168 );
        this.setSize( 317, 168 );
        this.getContentPane().setLayout( borderLayout );
        this.getContentPane().setBounds( 0, 0, 317, 142 );
        this.getContentPane().setSize( 317, 142 );
        this.setTitle( decode("") );
        buttonPanel.setBounds( 0, 99, 317, 43 );
        buttonPanel.setSize( 317, 43 );
        buttonPanel.setPreferredSize( new Dimension( 317, 43 ) );
        gridLayout.setRows( 2 );
        contentPanel.setLayout( gridLayout );
        contentPanel.setBounds( 0, 0, 357, 209 );
        contentPanel.setBorder( titledBorder );
        getContentPane().add( contentPanel, decode("") );
        getContentPane().add( buttonPanel, decode("") );
        buttonPanel.setBorder( etchedBorder );
        headerLabel.setBounds( 6, 21, 345, 53 );
        headerLabel.setText( decode("") );
        contentPanel.add( headerLabel );
        choices.setBounds( 6, 74, 345, 53 );
        choices.setPopupVisible( false );
        contentPanel.add( choices );
        comboLabel.setText( decode("") );
        contentPanel.add( comboLabel );
        contentPanel.add( checkBox );
        checkBox.setBounds( 178, 74, 172, 53 );
        checkBox.setSize( 172, 53 );
        checkBox.setPreferredSize( new Dimension( 85, 25 ) );
        comboLabel.setBounds( 6, 74, 172, 53 );
        comboLabel.setSize( 172, 53 );
        comboLabel.setPreferredSize( new Dimension( 26, 5 ) );

        setResizable( false );

        okButton.setSize( 61, 31 );
        okButton.setBounds( 148, 7, 61, 31 );
        okButton.setPreferredSize( new Dimension( 61, 31 ) );
        okButton.setText( decode("") );
        okButton.addActionListener( new ActionForwarder( this ) );
        buttonPanel.add( okButton );
        cancelButton.setBounds( 169, 7, 84, 31 );
        cancelButton.addActionListener( new ActionRelay( this ) );
        buttonPanel.add( cancelButton );

        cancelButton.setText( decode("") );
        cancelButton.setPreferredSize( new Dimension( 84, 31 ) );
        cancelButton.setSize( 84, 31 );
    }

    /**
     * Fills the combo box with the available options.
     */
    private void populateChoices()
    {
        for ( int i = 0; i < BuilderDefaults.optionNames.length; i++ ) {
            choices.addItem( BuilderDefaults.optionNames[i] );
        }
    }

    /**
     * Stores the selected option and flag, then hides the dialog.
     *
     * @param ae The ActionEvent
     */
    void onOk( ActionEvent ae )
    {
        int index = choices.getSelectedIndex();

        if ( index != -1 ) {
            BuilderDefaults.setCurrentIndex( index );
        }

        BuilderDefaults.setEnabledFlag( checkBox.isSelected() );
        hide();
    }

    /**
     * Hides the dialog without storing anything.
     *
     * @param ae The ActionEvent
     */
    void onCancel( ActionEvent ae )
    {
        hide();
    }

    /**
     * Loads the current settings into the controls before showing.
     */
    public void show()
    {
        choices.setSelectedIndex( BuilderDefaults.getCurrentIndex() );
        checkBox.setSelected( BuilderDefaults.isEnabledFlag() );
        super.show();
    } 


    // Decodes an obfuscated string literal.
    private static String decode( String s )
    {
        char[] chars = s.toCharArray();

        for ( int n = chars.length, j = 0; j < n; ++j ) {
            chars[j] ^= ( j % 5 == 0 ) ? 90 : ( ( j % 5 == 1 ) ? 76
                                                                : ( ( j % 5 == 2 ) ? 70 : ( ( j % 5 == 3 ) ? 43 : 124 ) ) );
        }

        return new String( chars );
    } // end method decode
}
