package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CaretEvent;

import com.garrino.log.Log;

public class NewItemDialog extends JDialog {

	GridBagLayout panelLayout = new GridBagLayout();
	JTextField pathField = new JTextField();		
	JLabel projectLabel = new JLabel();
	JPanel innerPanel = new JPanel();
	JScrollPane scrollPane = new JScrollPane();
	JLabel bottomLabel = new JLabel();

	GridBagConstraints bottomLabelConstraints = 
		new GridBagConstraints(0,
							   9,				// Row
							   1, 1, 0, 0,	
							   GridBagConstraints.EAST, 		// Anchor
							   GridBagConstraints.NONE, 		// Fill
							   new Insets(5, 0, 5, 0), 
							   0, 0);

	GridBagConstraints scrollConstraints = 
		new GridBagConstraints(1,
							   0,					// Row
							   3, 3, 1.0, 0,		// Wider field
							   GridBagConstraints.WEST, 
							   GridBagConstraints.BOTH, 		// Fill
							   new Insets(5, 0, 5, 0), 
							   0, 0);


	GridBagConstraints firstLabelConstraints = 
		new GridBagConstraints(0,
							   0, // Row
							   1, 1, 0, 0,	
							   GridBagConstraints.EAST, // Anchor
							   GridBagConstraints.NONE, // Fill
							   new Insets(5, 0, 5, 0), // Horizontal gutter
							   0, 0); 

	GridBagConstraints secondLabelConstraints = 
		new GridBagConstraints(0,
							   1,					// Row
							   1, 1, 0, 0,	
							   GridBagConstraints.EAST, 		// Anchor
							   GridBagConstraints.NONE, 		// Fill
							   new Insets(5, 0, 5, 0), // Horizontal gutter
							   0, 0); 							// Ignored

	GridBagConstraints thirdLabelConstraints = 
		new GridBagConstraints(4, 
							   2,				   // row
							   1, 1, 0, 0,
							   GridBagConstraints.WEST,   // Anchor
							   GridBagConstraints.NONE, 			// Fill
							   new Insets(5, 0, 5, 0), 
							   0, 0);							// Ignored

	GridBagConstraints fifthLabelConstraints = 
		new GridBagConstraints(0, 
							   5,			   // row
							   1, 1, 0.0, 0.0,								   
							   GridBagConstraints.EAST, 		// Anchor
							   GridBagConstraints.NONE,			// Fill
							   new Insets(5, 0, 5, 0), 
							   0, 0);											// Ignored

	// Wider fields.
	GridBagConstraints fieldConstraints = 
		new GridBagConstraints(1, 
							   5,			// row
							   3, 1, 1.0, 0,								   // All other space
							   GridBagConstraints.WEST, // Anchor
							   GridBagConstraints.HORIZONTAL, 		// Fill mode
							   new Insets(5, 0, 5, 0), 
							   0, 0); // Ignored

	GridBagConstraints sixthLabelConstraints = 
		new GridBagConstraints(0, 
							   6,					  // row
							   1, 1, 0.0, 0.0,											   
							   GridBagConstraints.EAST,	// Anchor
							   GridBagConstraints.NONE,			// Fill
							   new Insets(5, 0, 5, 0), 
							   0, 0);									// Ignored


	GridBagConstraints nameFieldConstraints = 
		new GridBagConstraints(1, 
							   6,			   // row
							   3, 1, 1.0, 0,										   // All other space
							   GridBagConstraints.WEST,		// Anchor
							   GridBagConstraints.HORIZONTAL, 		// Fill mode
							   new Insets(5, 0, 5, 0), 
							   0, 0); 									// Ignored

	GridBagConstraints seventhLabelConstraints = 
		new GridBagConstraints(0, 
							   7,						// row
							   1, 1, 0.0, 0.0,
							   GridBagConstraints.EAST, 	// Anchor
							   GridBagConstraints.NONE, 			// Fill
							   new Insets(5, 0, 5, 0), 
							   0, 0); 					// Ignored

	GridBagConstraints panelConstraints = 
		new GridBagConstraints(1, 
							   7,							 // row
							   3, 1, 1, 0,										   
							   GridBagConstraints.WEST, 		// Anchor
							   GridBagConstraints.HORIZONTAL, 		// Fill 
							   new Insets(5, 0, 5, 0), // Gutter
							   0, 0);										   // Ignored

	// Path field and button inside inner panel
	GridBagConstraints buttonConstraints = new GridBagConstraints(1, 
																  0,		// Row
																  1, 1, 0, 0,										   
																  GridBagConstraints.CENTER,			   // Anchor
																  GridBagConstraints.NONE, 				   // Fill
																  new Insets(5, 0, 5, 0), 0, 0);
	GridBagConstraints pathFieldConstraints = 
		new GridBagConstraints(0, 
							   0,				   // row
							   1, 1, 1.0, 0,									   
							   GridBagConstraints.WEST,						   // Anchor
							   GridBagConstraints.HORIZONTAL,  					   // Fill
							   new Insets(5, 0, 5, 0), 0, 0);

	// Type constraints
	GridBagConstraints typeLabelConstraints = 
		new GridBagConstraints(0, 
							   8,						// row
							   1, 1, 0.0, 0.0,											   
							   GridBagConstraints.EAST, 	// Anchor
							   GridBagConstraints.NONE, 			// Fill
							   new Insets(5, 0, 5, 0), 
							   0, 0); 					// Ignored

	GridBagConstraints typeComboConstraints = 
		new GridBagConstraints(1, 
							   8,							 // row
							   1, 1, 1, 0,										   
							   GridBagConstraints.WEST, 		// Anchor
							   GridBagConstraints.HORIZONTAL, 		// Fill 
							   new Insets(5, 0, 5, 0), // Gutter
							   0, 0);										   // Ignored


	/**
	 * Visual components.
	 */
	JLabel sixthLabel = new JLabel();
	JTextField classField = new JTextField();
	JLabel fifthLabel = new JLabel();
	JLabel thirdLabel = new JLabel();
	JLabel secondLabel = new JLabel();
	JLabel firstLabel = new JLabel();
	GridBagLayout mainLayout = new GridBagLayout();
	JPanel mainPanel = new JPanel();
	BorderLayout contentLayout = new BorderLayout();
	JTextField nameField = new JTextField();
	JTextArea descriptionArea = new JTextArea();
	JButton createButton = new JButton();
	JComboBox typeCombo = new JComboBox();
	JLabel typeLabel = new JLabel();
	JCheckBox optionCheck = new JCheckBox();
	JComboBox argumentCombo = new JComboBox();

	GridBagConstraints argumentComboConstraints = 
		new GridBagConstraints(3, 
							   10,							 // row
							   1, 1, 1.0, 0.0,										   
							   GridBagConstraints.EAST,			   // Anchor
							   GridBagConstraints.HORIZONTAL, 	   // Fill 
							   new Insets(5, 0, 5, 0), // Gutter
							   0, 0);										   // Ignored


	JLabel argumentLabel = new JLabel();

	GridBagConstraints argumentLabelConstraints = 
		new GridBagConstraints(2, 
							   10,							 // row
							   1, 1, 0, 0,										   
							   GridBagConstraints.EAST,		 // Anchor
							   GridBagConstraints.NONE, 		 // Fill 
							   new Insets(5, 0, 5, 0), // Gutter
							   0, 0);										   // Ignored

	JCheckBox extraCheck = new JCheckBox();

	GridBagConstraints extraCheckConstraints = 
		new GridBagConstraints(1,
							   10,				
							   1, 1, 0, 0,											   
							   GridBagConstraints.CENTER, // Anchor
							   GridBagConstraints.NONE, 			// Fill
							   new Insets(5, 0, 5, 0), 0, 0); 					// Ignored


	GridBagConstraints optionCheckConstraints = 
		new GridBagConstraints(0, 
							   10,						// row
							   1, 1, 0, 0,											   
							   GridBagConstraints.EAST, 	// Anchor
							   GridBagConstraints.NONE, 			// Fill
							   new Insets(5, 0, 5, 0), 
							   0, 0); 					// Ignored


	JTextField suffixField = new JTextField();

	GridBagConstraints suffixFieldConstraints = 
		new GridBagConstraints(1, 
							   9,									 // Row
							   3, 1, 1.0, 0,										   
							   GridBagConstraints.WEST,		 // Anchor
							   GridBagConstraints.HORIZONTAL, 		 // Fill 
							   new Insets(5, 0, 5, 0), // Gutter
							   0, 0);										   // Ignored

	JButton cancelButton = new JButton();
	JButton okButton = new JButton();
	JPanel buttonPanel = new JPanel();
	Border mainBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, null, null);
	Border labelBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, null, null);
	JLabel errorLabel = new JLabel();
	Border panelBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, null, null);
	private boolean accepted;

   /**
	* Constructs a new NewItemDialog.
	*/
	public NewItemDialog() throws HeadlessException {

		// Let inherited constructor run first.
		super();

		// Set visual components.
		try
		{
			initComponents();
			initDefaults();
		}
		catch(Exception e)
		{
			Log.logException(e);
		}
	}

   /**
	* Constructs a new NewItemDialog.
	*/
	public NewItemDialog(Dialog dialog) throws HeadlessException {

		// Let inherited constructor run first.
		super(dialog);

		// Set visual components.
		try
		{
			initComponents();
			initDefaults();
		}
		catch(Exception e)
		{
			Log.logException(e);
		}
	}

   /**
	* Constructs a new NewItemDialog.
	*/
	public NewItemDialog(Dialog dialog, boolean modal) throws HeadlessException {

		// Let inherited constructor run first.
		super(dialog, modal);

		// Set visual components.
		try
		{
			initComponents();
			initDefaults();
		}
		catch(Exception e)
		{
			Log.logException(e);
		}
	}

   /**
	* Constructs a new NewItemDialog.
	*/
	public NewItemDialog(Dialog dialog, String title) throws HeadlessException {

		// Let inherited constructor run first.
		super(dialog, title);

		// Set visual components.
		try
		{
			initComponents();
			initDefaults();
		}
		catch(Exception e)
		{
			Log.logException(e);
		}
	}

   /**
	* Constructs a new NewItemDialog.
	*/
	public NewItemDialog(Dialog dialog, String title, boolean modal) throws HeadlessException {

		// Let inherited constructor run first.
		super(dialog, title, modal);

		// Set visual components.
		try
		{
			initComponents();
			initDefaults();
		}
		catch(Exception e)
		{
			Log.logException(e);
		}
	}

   /**
	* Constructs a new NewItemDialog.
	*/
	public NewItemDialog(Dialog dialog, String title, boolean modal, GraphicsConfiguration configuration) throws HeadlessException {

		// Let inherited constructor run first.
		super(dialog, title, modal, configuration);

		// Set visual components.
		try
		{
			initComponents();
			initDefaults();
		}
		catch(Exception e)
		{
			Log.logException(e);
		}
	}

   /**
	* Constructs a new NewItemDialog.
	*/
	public NewItemDialog(Frame frame) throws HeadlessException {

		// Let inherited constructor run first.
		super(frame);

		// Set visual components.
		try
		{
			initComponents();
			initDefaults();
		}
		catch(Exception e)
		{
			Log.logException(e);
		}
	}

   /**
	* Constructs a new NewItemDialog.
	*/
	public NewItemDialog(Frame frame, boolean modal) throws HeadlessException {

		// Let inherited constructor run first.
		super(frame, modal);

		// Set visual components.
		try
		{
			initComponents();
			initDefaults();
		}
		catch(Exception e)
		{
			Log.logException(e);
		}
	}

   /**
	* Constructs a new NewItemDialog.
	*/
	public NewItemDialog(Frame frame, String title) throws HeadlessException {

		// Let inherited constructor run first.
		super(frame, title);

		// Set visual components.
		try
		{
			initComponents();
			initDefaults();
		}
		catch(Exception e)
		{
			Log.logException(e);
		}
	}

   /**
	* Constructs a new NewItemDialog.
	*/
	public NewItemDialog(Frame frame, String title, boolean modal) throws HeadlessException {

		// Let inherited constructor run first.
		super(frame, title, modal);

		// Set visual components.
		try
		{
			initComponents();
			initDefaults();
		}
		catch(Exception e)
		{
			Log.logException(e);
		}
	}

   /**
	* Constructs a new NewItemDialog.
	*/
	public NewItemDialog(Frame frame, String title, boolean modal, GraphicsConfiguration configuration) {

		// Let inherited constructor run first.
		super(frame, title, modal, configuration);

		// Set visual components.
		try
		{
			initComponents();
			initDefaults();
		}
		catch(Exception e)
		{
			Log.logException(e);
		}
	}

	/**
	 * Initialize the dividers and components.
	 */
	private void initComponents() {

		this.getContentPane().setLayout(contentLayout);
		mainPanel.setBorder(mainBorder);
		mainPanel.setLayout(mainLayout);
	mainPanel.setPreferredSize(new Dimension(491, 350));
		this.getContentPane().add(mainPanel, decodeString(""));
		buttonPanel.setBorder(panelBorder);
		this.getContentPane().add(buttonPanel, decodeString(""));
		errorLabel.setBorder(labelBorder);
		errorLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.getContentPane().add(errorLabel, decodeString(""));

		// mainPanel
		scrollPane.setPreferredSize(new Dimension(225, 121));
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setViewportView(descriptionArea);

		mainPanel.add(scrollPane, scrollConstraints);

		firstLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		firstLabel.setText(decodeString(""));
		mainPanel.add(firstLabel, firstLabelConstraints);
		secondLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		secondLabel.setText(decodeString(""));
		secondLabelConstraints.gridy = 2;
		mainPanel.add(secondLabel, secondLabelConstraints);
		thirdLabel.setHorizontalAlignment(SwingConstants.LEFT);
		thirdLabel.setText(decodeString(""));
		mainPanel.add(thirdLabel, thirdLabelConstraints);

		fifthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		fifthLabel.setText(decodeString(""));
		mainPanel.add(fifthLabel, fifthLabelConstraints);

		classField.addMouseListener(new MouseForwarderP(this));
		mainPanel.add(classField, fieldConstraints);

		sixthLabel.setText(decodeString(""));
		sixthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		mainPanel.add(sixthLabel, sixthLabelConstraints);

		nameField.setBounds(209, 107, 95, 25);

		nameField.addMouseListener(new MouseForwarderU(this));
		nameField.addFocusListener(new FocusLostAdapter(this));
		nameField.addCaretListener(new CaretForwarder(this));

		mainPanel.add(nameField, nameFieldConstraints);

		projectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		projectLabel.setText(decodeString(""));
		mainPanel.add(projectLabel, seventhLabelConstraints);

		innerPanel.setLayout(panelLayout);
		mainPanel.add(innerPanel, panelConstraints);

		typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		typeLabel.setText(decodeString(""));
		mainPanel.add(typeLabel, typeLabelConstraints);

		typeCombo.setEditable(true);
		typeCombo.addItemListener(new ItemForwarder(this));
		mainPanel.add(typeCombo, typeComboConstraints);

		bottomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		bottomLabel.setText(decodeString(""));
		mainPanel.add(bottomLabel, bottomLabelConstraints);

		suffixField.addMouseListener(new MouseForwarderV(this));
		mainPanel.add(suffixField, suffixFieldConstraints);
		                            
		optionCheck.setContentAreaFilled(true);
		optionCheck.setSelected(true);
		optionCheck.setText(decodeString(""));
		optionCheck.addMouseListener(new MouseForwarderQ(this));
		mainPanel.add(optionCheck, optionCheckConstraints);

		extraCheck.setSelected(true);
		extraCheck.setText( decodeString("") );

		extraCheck.addMouseListener(new MouseForwarderS(this));
		mainPanel.add(extraCheck, extraCheckConstraints);

		argumentLabel.setText(decodeString(""));
		 
		mainPanel.add(argumentCombo, argumentComboConstraints);

		argumentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		mainPanel.add(argumentLabel, argumentLabelConstraints);

		// innerPanel
		createButton.setPreferredSize(new Dimension(36, 24));
		createButton.setText(decodeString(""));
		createButton.addActionListener(new FirstActionForwarder(this));
		createButton.addMouseListener(new MouseForwarderR(this));
		createButton.addMouseListener(new MouseForwarderR(this));

		innerPanel.add(createButton, buttonConstraints);
		pathField.addMouseListener(new MouseForwarderT(this));
		innerPanel.add(pathField, pathFieldConstraints);

		// buttonPanel
		okButton.setText(decodeString(""));
		okButton.addActionListener(new SecondActionForwarder(this));
		buttonPanel.add(okButton);
		cancelButton.setText(decodeString(""));
		cancelButton.addActionListener(new ThirdActionForwarder(this));
		buttonPanel.add(cancelButton);

		// Main dialog.  
		this.setSize(616, 420);

		this.setModal(true);
		descriptionArea.addMouseListener(new MouseForwarderO(this));
		this.setTitle(decodeString(""));
	}

   /**
	* Initialize the default values used by this dialog and lay out default disabled states.
	*/
	private void initDefaults() {

		// This hasn't been pressed.
		accepted = false;
		// Pre-populate the combo with our type names.
		for(int ii = 0; ii < BuilderDefaults.typeNames.length; ii++) 
		{
			typeCombo.addItem(BuilderDefaults.typeNames[ii]);
		}
		// Pre-populate the combo with standard argument names.
		for(int ii = 0; ii < BuilderDefaults.argumentNames.length; ii++) 
		{
			argumentCombo.addItem(BuilderDefaults.argumentNames[ii]);
		}

		// Mouse listeners on the combo boxes and their inner components.

		HoverLabelListenerM typeComboListener = new HoverLabelListenerM(this);
		typeCombo.addMouseListener(typeComboListener);
		Component [] comboComponents = typeCombo.getComponents();
		for(int ii = 0; ii < comboComponents.length; ii++) 
		{
			comboComponents[ii].addMouseListener(typeComboListener);
		}

		HoverLabelListenerN argumentComboListener = new HoverLabelListenerN(this);
		argumentCombo.addMouseListener(argumentComboListener);
		comboComponents = argumentCombo.getComponents();
		for(int ii = 0; ii < comboComponents.length; ii++) 
		{
			comboComponents[ii].addMouseListener(argumentComboListener);
		}

		// Use escape to hide the dialog, like a normal dialog.		
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(new CloseListener(this),
												  key,
												  JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Set our own list of forward focus.
		Set fkeys = new HashSet();
		fkeys.add(KeyStroke.getKeyStroke(decodeString("")));
		// Use the AWT enum to add the forward focus.
		descriptionArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, fkeys);

		// Default button.
		this.getRootPane().setDefaultButton(okButton);

		setFocusTraversalPolicy(new ComponentFocusOrderPolicy(this));

		errorLabel.setText(decodeString(""));
		this.pack();

	}

   /**
	* Main method - builds the dialog and displays it.
	* @param commandLineArguments The command line arguments (ignored).
	*/
	public static void main(String[] commandLineArguments) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch(Exception e) {
			Log.logException(e);
		}

		// Construct a new dialog.
		NewItemDialog newItemDialog = new NewItemDialog();

		// Exit when the user closes the dialog in this test program.
		newItemDialog.addWindowListener(new ExitOnCloseListener());

		newItemDialog.setVisible(true);
	}

	/**
	 * Launch the browse dialog.
	 * Use the path in the text field as the initial value.
	 * If the path field is blank, use the default directory.
	 * @param ae The emitting event.
	 */
	void onBrowse(ActionEvent ae)
	{
		String path = pathField.getText();
		if("".equals(path)) {
			path = BuilderDefaults.defaultDirectory;
		}
		JFileChooser fc = new JFileChooser(path);
		// Force dirs only, no files selectable.
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Launch the file chooser.
		int result = fc.showOpenDialog(pathField.getTopLevelAncestor());
		if(result == JFileChooser.APPROVE_OPTION) {
			String nuPath = fc.getSelectedFile().getPath();
			// Make sure the path ends with a separator.
			if(nuPath.length() > 0) {
				if(nuPath.charAt(nuPath.length() - 1)
				   != File.separatorChar) {
					nuPath = nuPath.concat(File.separator);
				}
			}
			pathField.setText(nuPath);
		} // selected
	}

	/**
	 * Validate the output path when the OK button is pressed.
	 * Hide the dialog after we are done, if everything is OK.
	 * @param ae The emitting event.
	 */
	void onOk(ActionEvent ae)
	{
		if(confirmOutputPath()) {
			accepted = true;
			this.hide();
		}
	}

	/**
	 * Hide the dialog when the cancel button is pressed.
	 * @param ae The emitting event.
	 */
	void onCancel(ActionEvent ae)
	{
		this.hide();
	}

	/**
	 * Set the status label text. 
	 * @param me The emitting event.
	 */
	void clearErrorOnMouse1(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

	/**
	 * Set the status label text. 
	 * @param me The emitting event.
	 */
	void clearErrorOnMouse2(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

	/**
	 * Set the status label text. 
	 * @param me The emitting event.
	 */
	void clearErrorOnMouse3(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

	/**
	 * Set the status label text. 
	 * @param me The emitting event.
	 */
	void clearErrorOnMouse4(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

	/**
	 * Set the status label text. 
	 * @param me The emitting event.
	 */
	void clearErrorOnMouse5(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

	/**
	 * Set the status label text. 
	 * @param me The emitting event.
	 */
	void clearErrorOnMouse6(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

	/**
	 * Set the status label text. 
	 * @param me The emitting event.
	 */
	void clearErrorOnMouse7(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

	/**
	 * Set the status label text. 
	 * @param me The emitting event.
	 */
	void clearErrorOnMouse8(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

	/**
	 * Validate the name field, and enable the OK button if it is valid.
	 * @param fe The emitting event.
	 */
	void validateNameOnFocus(FocusEvent fe)
	{
		if(isValidIdentifier(nameField.getText())) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}

	/**
	 * Validate the name field, and enable the OK button if it is valid.
	 * @param ce The emitting event.
	 */
	void validateNameOnCaret(CaretEvent ce)
	{
		if(isValidIdentifier(nameField.getText())) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}

	/**
	 * Set the status label text. 
	 * @param me The emitting event.
	 */
	void clearErrorOnMouse9(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

	/**
	 * Set the status label text. 
	 * @param me The emitting event.
	 */
	void clearErrorOnMouse10(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

	/**
	 * Set the status label text. 
	 * @param me The emitting event.
	 */
	void clearErrorOnMouse11(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

	/**
	 * Set the status label text. 
	 * @param me The emitting event.
	 */
	void clearErrorOnMouse12(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

	// Lazily loaded classes for which the extra check is disabled.
	static Class forwardClass6 = null;

	static Class forwardClass7 = null;

	static Class forwardClass8 = null;

	// Lazily loaded class returned when no type is selected.
	static Class defaultClass = null;

   /**
	* When the type is selected, enable the extra check
	* unless the type is one of the excluded classes.
	*/
	void onTypeChanged(ItemEvent ie)
	{
		int ix = typeCombo.getSelectedIndex();
		if(ix >= 0) {
			Class typeClass = BuilderDefaults.classes[ix];
			if(typeClass != (forwardClass6 != null ? forwardClass6 : (forwardClass6 = loadClass(decodeString("")))) 
			   && (typeClass != (forwardClass7 != null ? forwardClass7 : (forwardClass7 = loadClass(decodeString("")))))
			   && (typeClass != (forwardClass8 != null ? forwardClass8 : (forwardClass8 = loadClass(decodeString(""))))))
			{
				extraCheck.setEnabled(true);
			} 
			else 
			{
				extraCheck.setEnabled(false);
			}
		}
	}

	/**
	 * Reset the controls to their defaults whenever the dialog is shown.
	 */
   public void show() {
		errorLabel.setText(decodeString(""));
		optionCheck.setSelected(true);
		nameField.setText("");
		typeCombo.setSelectedIndex(0);
		suffixField.setText("");
		pathField.setText(BuilderDefaults.defaultDirectory);
		okButton.setEnabled(false);
		
		accepted = false;
		super.show();
	}

   /**
	* If you press "Ok" then this is set to true and dialog disappears.
	* @return boolean Returns true if the dialog has been accepted normally.
	*/
	public boolean isAccepted() { return accepted; }

	// The following methods, along with a routine to check them for validity and lock in the
	// ok or cancel status, should be sufficient to handle dialog return values.


	/**
	 * @return boolean Returns true if the option field is checked.
	 */
	public boolean isOptionChecked() {
		return optionCheck.isSelected();
	}

	/**
	 * @return String Returns the name from the nameField.
	 */
	public String getEnteredName()
	{
		return nameField.getText();
	}

	/**
	 * @return Class Returns the Class object of the selected type, or the default class if none is selected.
	 */
	public Class getSelectedClass()
	{
		Class classType = (defaultClass != null ? defaultClass : (defaultClass = loadClass(decodeString(""))));
		int selectedIndex = typeCombo.getSelectedIndex();
		if(selectedIndex >= 0)
		{
			classType = BuilderDefaults.classes[selectedIndex];
		}
		return classType;
	}

	/**
	 * @return String The text of the suffix field.
	 */
	public String getSuffix()
	{
		return suffixField.getText();
	}

	/**
	 * @return Method Returns the method for the selected type, or null if none is selected.
	 */
	public Method getSelectedMethod() {
		Method selected = null;
		// Get the selected index from the type combo.
		int selectedIndex = typeCombo.getSelectedIndex();
		// Check if properly set.
		if(selectedIndex >= 0) 
		{
			// The methods[] array is indexed like the type combo.
			selected = BuilderDefaults.methods[selectedIndex];
		}
		return selected;
	}

	/**
	 * Returns the arguments corresponding to the current selected type combo value.
	 */
	public Object [] getSelectedArgs()
	{
		Object [] arguments = new Object [0];
		// Get the selected index from the type combo.
		int selectedIndex = typeCombo.getSelectedIndex();
		// Check if properly set.
		if(selectedIndex >= 0) 
		{
			// The argumentSets[] array is indexed like the type combo.
			arguments = BuilderDefaults.argumentSets[selectedIndex];
		}
		return arguments;
	}

   /**
	* Build the dialog settings item structure based on the dialog contents.
	*/
	public DialogSettings buildResult() {
		DialogSettings dialogSettings = new DialogSettings();
		// Fill fields.
		dialogSettings.name = descriptionArea.getText();
		dialogSettings.label = classField.getText();
		dialogSettings.expert = optionCheck.isSelected();
		dialogSettings.editable = 
					(extraCheck.isEnabled() && extraCheck.isSelected());
		dialogSettings.tooltip = nameField.getText();
		dialogSettings.group = pathField.getText();
		dialogSettings.pattern = suffixField.getText();
		dialogSettings.defaultValue = (String)argumentCombo.getSelectedItem();

		int selectedIndex = typeCombo.getSelectedIndex();
		if(selectedIndex == -1) 
		{
			dialogSettings.category = (String) typeCombo.getSelectedItem();
			dialogSettings.valueClass = null;
		} 
		else 
		{
			dialogSettings.valueClass = BuilderDefaults.classes[selectedIndex];
			dialogSettings.category = dialogSettings.valueClass.getName();
		}
		return dialogSettings;
	}

   /**
	* Checks for a valid identifier using isUnicodeIdentifierStart() and
	* isUnicodeIdentifierPart(). Not a complete check for Java identifiers.
	* @param typed The text to validate.
	* @return boolean Returns true if the text appears to be a valid identifier.
	*/
	public static boolean isValidIdentifier(String typed) {
		boolean valid = true;
		int textlen = (typed == null) ? 0 : typed.length();
		if(typed == null || textlen == 0) {
			valid = false;
		} else {
			for(int ii = 0; ii < textlen; ii++) {
				if((ii == 0) && (!Character.isUnicodeIdentifierStart(typed.charAt(0)))) {
					valid = false;
				} else if((ii > 0) && (!Character.isUnicodeIdentifierPart(typed.charAt(ii)))) {
					valid = false;
				}
			}
		} 
		return valid;
	}

	/**
	 * Check the output directory and file, creating the directory if the user agrees.
	 * Return true if all is OK to proceed.
	 * @return boolean Returns true if the output path/filename is good.
	 */
	public boolean confirmOutputPath() {
		int confirmationValue = -1;

		// Build the full path to the file from the path and the entered name.
 
		String longPath = PathResolver.joinPath(pathField.getText(), 
			nameField.getText() + BuilderDefaults.defaultSuffix);

		File potentialFile = new File(longPath);
		// Get the directory name without a trailing separator. This is 
		// used to verify that the directory exists.
		String potentialDirectory = PathResolver.removeTrailingSeparator(pathField.getText());

		File potentialDirectoryFile = new File(potentialDirectory);
		// Directory does not exist: ask the user whether to create it.

		if(!potentialDirectoryFile.exists()) {
			confirmationValue = JOptionPane.showConfirmDialog(this,
										decodeString("")
										+ potentialDirectory
										+ File.separator
										+ " "
										+ decodeString(""),
										decodeString(""),
										JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE);

			if(confirmationValue != JOptionPane.YES_OPTION) {
				return false;
			}
			// Attempt to make directory and handle failure by warning user.  Do not allow
			// pressing the OK button in this case.
			if(!potentialDirectoryFile.mkdirs()) {
				JOptionPane.showConfirmDialog(this,
											  decodeString("")
											  + potentialDirectory
											  + File.separator
											  + "",
											  decodeString(""),
											  JOptionPane.DEFAULT_OPTION,
											  JOptionPane.ERROR_MESSAGE);
				return false; // Leave dialog open
			} // Make directories
		}

		// Do not allow paths that are not directories.
		else
		{
			if(! potentialDirectoryFile.isDirectory()) {
				JOptionPane.showConfirmDialog(this,
								potentialDirectory + " " + decodeString(""),
								decodeString(""),
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.ERROR_MESSAGE);
				return false; 
			}
		}

		// Refuse a file that is already open.
		if(DesignForm.findByPath(longPath) != null) {
			JOptionPane.showConfirmDialog(this,
										  potentialFile 
										  + " "
										  + decodeString(""),
										  decodeString(""),
										  JOptionPane.DEFAULT_OPTION,
										  JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		// Now verify with the user that the file will be overwritten if it exists.
		if(potentialFile.exists()) {
			confirmationValue = JOptionPane.showConfirmDialog(this,
										potentialFile
										+ " "
										+ decodeString(""),
										decodeString(""),
										JOptionPane.YES_NO_OPTION,
										JOptionPane.WARNING_MESSAGE);

			if(confirmationValue != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		return true; // Made it here, all is fine
	}


   /**
	* Set the status label text.
	* @param me The emitting event.
	*/
	void clearErrorOnMouse13(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

   /**
	* Set the status label text.
	* @param me The emitting event.
	*/
	void clearErrorOnMouse14(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

   /**
	* Set the status label text.
	* @param me The emitting event.
	*/
	void clearErrorOnMouse15(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

   /**
	* Set the status label text.
	* @param me The emitting event.
	*/
	void clearErrorOnMouse16(MouseEvent me)
	{
		errorLabel.setText(decodeString(""));
	}

   /**
	* Returns a class instance from a string containing the fully qualified class name.
	* Throws NoClassDefFoundError if the class cannot be found.
	*/
	static Class loadClass(String classname) {
		Class loadedClass = null;
		try {
			loadedClass = Class.forName(classname);
		} catch(ClassNotFoundException c) {
			throw new NoClassDefFoundError(c.getMessage());
		}
		// Returns the requested class.  This is never null.
		return loadedClass;
	} 


	// Decodes a string constant with a repeating XOR key.
	private static String decodeString(String key) {
		char[] chars = key.toCharArray();
		final int size = chars.length;
		for (int i = 0; i < size; i++) {
			final int x;
			switch (i % 5) {
			case 0: x = 114; break;
			case 1: x = 1; break;
			case 2: x = 22; break;
			case 3: x = 70; break;
			default: x = 39; break;
			}
			chars[i] ^= x;
		}
		return new String(chars);
	}
}
