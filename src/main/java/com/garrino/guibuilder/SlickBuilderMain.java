/*
 * Builds and runs the main window of a visual form designer: the constructor creates the menu bar,
 * toolbar, side palettes, component tree, three property tables and a desktop of internal form
 * frames, and main parses arguments, loads the saved session and shows the frame. Static state
 * lets other classes reach the window without a reference: the instance, the component-to-handler
 * map, the property-change support and the cached Class objects. Form lifecycle calls (new, open,
 * reload, save, save-as, close) work through DesignForm and its parse stream. After a change, the
 * generated code is pushed to a connected editor through the bridge. Exit goes through a flag word
 * that lets a forced quit skip the save prompts.
 */
package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import com.garrino.log.Log;

/**
 * Only one frame is expected: the constructor stores itself in the static instance field as its
 * last step, and most static helpers below dereference that field.
 */
public class SlickBuilderMain extends JFrame
{
   /**
    * Each constructor call creates a new support object, so listeners registered on an earlier one
    * are not carried over. It is null until a frame has been built, so the static listener methods
    * work only after construction.
    */
   static private PropertyChangeSupport changeSupport = null;
   
   /**
    * Not assigned in this class. syncToEditor, reloadFile, refreshFile, newFormInEditor and
    * saveAllForms use it without a null check, so it must be set before they run.
    */
   BuilderConnection bridge;  //IDE connection
   /**
    * Created at the end of the constructor. main loads it before showing the frame, and
    * exitApplication saves it on every exit attempt, even a cancelled one.
    */
   SettingsFile sessionManager;
   
   /*-------- Member Data --------*/
   static int startLine = -1;  // Line number given on the command line
   /**
    * main only tests it for null and passes that result to the session load.
    */
   String startFile = null;   // File name given on the command line
   
   /**
    * Holds one internal frame per open form; DesignForm.openForm receives it whenever a form frame
    * is created.
    */
   JDesktopPane desktop;
   
   boolean editable = true;
   boolean autoSync = true;
   int pendingState = 0;
   boolean busy = false;
   /**
    * True during start-up and while a modal dialog or file chooser is up; main clears it once the
    * frame is visible.
    */
   boolean dialogOpen = true;
   /**
    * Exit bit field written in octal, where 001 equals 1 and 002 equals 2. exitApplication sets
    * bit 001 and clears all bits on return, forceQuit sets 002, promptSave skips prompting while
    * 002 is set, and isBusy reports any set bit.
    */
   int flags = 000;
   
   /*========== Builder Containers =========*/
   JPanel toolBarPanel;
   JTabbedPane sidebarTabs;    // Tabs that group the tool button palettes.
   JSplitPane verticalSplit;   // Splits tree and property table vertically
   JSplitPane mainSplit;       // Splits the side panel from the desktop
     
   static final int MODE_CLOSED          = 0;
   static final int MODE_OPEN             = 1;
   static final int MODE_EDIT             = 2;
   static final int MODE_VIEW             = 3;
   
   // Application icon.
   static Image iconImage = null;
   
   
   /*========= Tabbed Panel Containers =================*/
   JPanel propertiesPanel;
   JPanel gridPanel;
   JPanel codePanel;
   JPanel eventsPanel;
   
   /*========= Bottom Tabs ====================*/
   JTabbedPane bottomTabs;
   /**
    * Also handed to Log as its output target in the constructor.
    */
   JTextPane outputPane;
   
   /*======== Property Table ================*/
   EventSink componentTable;
   EventSink eventTable;
   EventSink sourceTable;
   
   /*========== Stuctural Tree ==============*/
   ComponentTreePanel outlineView;            
   
   /*=============== Component Map ============*/
   static HashMap componentMap = new HashMap();
   
   /*================ Transient Dialogs ==============*/
   JDialog dialog;
   /**
    * Created once and reused for every new form; createNewForm reads its accepted state and result
    * after it closes.
    */
   NewItemDialog newFormDialog;
   /**
    * Shared by the open and save-as dialogs. Both reset its current directory from BuilderDefaults
    * before showing it, and the open dialog leaves its extension filter installed.
    */
   JFileChooser fileChooser;
   
   
   /*================= Menu Bar =====================*/
   JMenuBar menuBar;
   JMenuItem newItem;
   JMenuItem openItem;
   JMenuItem saveItem;
   JMenuItem aboutItem;
   JMenuItem exportItem;
   JMenuItem closeItem;
   JMenuItem printItem;
   JMenuItem exitItem;
   JMenuItem undoItem;
   JMenuItem redoItem;
   JMenuItem cutItem;
   JMenuItem copyItem;
   JMenuItem pasteItem;
   JMenuItem findItem;
   JMenu panelsMenu;
   JRadioButtonMenuItem firstRadioItem;
   JRadioButtonMenuItem secondRadioItem;
   JRadioButtonMenuItem thirdRadioItem;
   JCheckBoxMenuItem showToolsItem;
   JCheckBoxMenuItem showEventsItem;
   JCheckBoxMenuItem showCodeItem;
   JMenuItem layoutItem;
   
   /*================= Tool Bar =====================*/
   JToolBar toolBar;
   JButton newButton;
   JButton openButton;
   JButton saveButton;
   JButton cutButton;
   JButton copyButton;
   JButton pasteButton;
   ImageIcon newIcon;
   ImageIcon openIcon;
   ImageIcon closeIcon;
   ImageIcon printIcon;
   ImageIcon saveIcon;
   ImageIcon aboutIcon;
   ImageIcon exportIcon;
   ImageIcon cutIcon;
   ImageIcon copyIcon;
   ImageIcon pasteIcon;
   ImageIcon undoIcon;
   ImageIcon redoIcon;
   ImageIcon helpIcon;
   /**
    * These six actions are created in buildMenuBar and shared by menu items and toolbar buttons,
    * so enabling or disabling one action updates every control built from it.
    */
   ExecuteAltAction cutAction;
   ExecuteAction copyAction;
   SetEditTargetAction pasteAction;
   InvokeAction saveAction; 
   ActivateAction aboutAction;
   ForEachAction exportAction;
   
   
   /*============ Runtime Properties =========================*/
   boolean batchMode = false; // Set by a command line flag.
   static SlickBuilderMain instance = null;  //used to access desktop elements from static code.
   
   InputMap inputMap;
   ActionMap actionMap;
  
   /**
    * Returns null until the first constructor finishes, so any code reached during construction
    * that calls it gets null.
    */
   static public SlickBuilderMain getInstance(){
      return instance;
      
   }
   
   
   
   /**
    * Builds the window in dependency order: icons before the menus and toolbar that use them, the
    * menu bar before the toolbar because buildMenuBar creates the actions the buttons wrap, panes
    * and tables before pack, and fixed key bindings after the palettes have received the maps. The
    * frame stays hidden; main shows it after arguments and the session are handled.
    */
   public SlickBuilderMain(String title){
      // Seeds the target directory from a system property; an option handled later in
      // parseArguments can replace it.
      BuilderDefaults.setTargetDirectory(System.getProperty(decodeLiteral("")));
      changeSupport = new PropertyChangeSupport(this);
      editable = true;
      autoSync = true;
      busy = false;
      dialogOpen = true;
      flags = 000;
      startFile = null;
      batchMode = false;
      setVisible(false);
      Container contents = getContentPane();
   
   
      // Must run before buildMenuBar and buildToolBar, which put these icon fields on items and
      // buttons.
      loadIcons();
   
      setTitle(title);
   
   /* Set up program icon.*/
      try {
         // The resource class is loaded once and cached in resourceClass. loadClass throws
         // NoClassDefFoundError, an Error, which this catch of Exception does not intercept.
         URL iconURL = (resourceClass == null
               ? (resourceClass = loadClass(decodeLiteral("")))
               : resourceClass).getResource(decodeLiteral(""));
         // A missing resource is turned into an exception, so the catch below logs it and falls
         // back to loading the image by file name through the Toolkit.
         if (iconURL == null) {
             throw new Exception(decodeLiteral(""));
         }
     
         iconImage = Toolkit.getDefaultToolkit().getImage(iconURL);
      } catch (Exception e){
         Log.logIfInfo(decodeLiteral(""));
         Log.logException(e);
         iconImage = Toolkit.getDefaultToolkit().getImage(decodeLiteral(""));
      }
   
   
      if (null != iconImage){
         setIconImage(iconImage);
      }
   // End of program icon code.
   
   
      setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
   
      contents.setLayout(new BorderLayout(0,0));
   
   /*-----------------------  Add Menu Bar -------------------------*/
      menuBar = new JMenuBar();
      setJMenuBar(menuBar);
      // Also creates the cut, copy, paste, save, about and export actions that buildToolBar wraps
      // later.
      buildMenuBar(menuBar);
   
   /*-----------------------  Add JDesktop -----------------------*/
      desktop = new JDesktopPane();
      // The JSplitPane built below takes desktop as its right component. In Swing, adding a
      // component to a new parent removes it from the old one, so the desktop ends up inside
      // mainSplit.
      contents.add(desktop, decodeLiteral(""));
   
   /*---- ToolBar Panel ----- */
      toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
   
      contents.add(toolBarPanel, decodeLiteral(""));
   
   /*-------------------------Tab Container for Side Panel Buttons --------------- */
      sidebarTabs = new JTabbedPane(JTabbedPane.RIGHT);
   
   /*---------------------------- Vertical Split Pane --------*/
      verticalSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
   
   /*---------------------------- Horizontal Split Pane --------*/
      mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, verticalSplit, desktop);
      desktop.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      verticalSplit.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   
      contents.add(mainSplit, decodeLiteral(""));
      mainSplit.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   
   /* Build structural plane */
   
      // Property Table
      PropertyTableModel2 beanModel = new PropertyTableModel2();
      // Each table wraps its model, and the model is handed its table back through setSource, so
      // the two reference each other. The event and handler tables below repeat the pattern.
      componentTable = new EventSink(beanModel);
      beanModel.setSource(componentTable);
   
      // Event Table
      ControlPropertyTableModel controlModel = new ControlPropertyTableModel();
      eventTable = new EventSink(controlModel);
      controlModel.setSource(eventTable);
   
      // Event Handler Table
      EventHandlerTableModel handlerModel = new EventHandlerTableModel();
      sourceTable = new EventSink(handlerModel);
      handlerModel.setSource(sourceTable);
   
   
   /* Bottom Tabs */
      bottomTabs = new JTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
      bottomTabs.addTab(decodeLiteral(""), componentTable);
      bottomTabs.addTab(decodeLiteral(""), eventTable);
      bottomTabs.addTab(decodeLiteral(""), sourceTable);
   
      // Tree on top and tables below form the left half; mainSplit puts that half beside the
      // desktop.
      verticalSplit.setBottomComponent(bottomTabs);
   
      outlineView = new ComponentTreePanel();
   
      verticalSplit.setTopComponent(outlineView);
      // Hands both split panes to DesignMouseHandler statically, so this call must come after both
      // exist.
      DesignMouseHandler.setSplitPanes(mainSplit, verticalSplit);
   
   
   /*==========  Tab Groups =======================*/
      propertiesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2, 2));
      gridPanel       = new JPanel(new FlowLayout(FlowLayout.LEFT,2, 2));
      codePanel       = new JPanel(new FlowLayout(FlowLayout.LEFT,2, 2));
      eventsPanel     = new JPanel(new FlowLayout(FlowLayout.LEFT,2, 2));
   
      // Insertion order fixes the tab indices that updateTabEnablement uses: 0 properties, 1 grid,
      // 2 events, 3 code.
      sidebarTabs.addTab(decodeLiteral(""), propertiesPanel);
      sidebarTabs.addTab(decodeLiteral(""), gridPanel);
      sidebarTabs.addTab(decodeLiteral(""),eventsPanel);
      sidebarTabs.addTab(decodeLiteral(""),codePanel);
                        
      // Every tab change on the sidebar is routed to a BuilderChangeListener that holds this
      // frame.
      sidebarTabs.addChangeListener(new BuilderChangeListener(this));
   
      populatePropertiesTab(propertiesPanel);
      populateLayoutTab(gridPanel);
      populateEventsTab(codePanel);
      populateCodeTab(eventsPanel);
      // Both palettes start disabled. setPanelEnabled changes only latched ToolButtons and plain
      // components, so unlatched ToolButtons keep their state.
      setPanelEnabled(codePanel, false);
      setPanelEnabled(eventsPanel, false);
   
   /* Output Pane */
      outputPane = new JTextPane();
      outputPane.setBackground(Color.lightGray);
      Log.setOutputPane(outputPane);
   
      contents.add(outputPane, decodeLiteral(""));
      sidebarTabs.setBorder(BorderFactory.createEtchedBorder());
      outputPane.setBorder(BorderFactory.createEtchedBorder());
      outputPane.setMargin(new Insets(5,5,5,5));
   
   
   
   /* ---- Toolbar Bar ----- */
      toolBar = new JToolBar();
      toolBarPanel.add(toolBar);
      // Must follow buildMenuBar and the creation of sidebarTabs, because it wraps the actions
      // built there and places sidebarTabs inside the toolbar.
      buildToolBar(toolBar);
   
      // pack gives the split panes real sizes. The proportional divider calls that follow compute
      // pixel positions from the current size, so they must come after it.
      pack();
      verticalSplit.setDividerLocation(0.5d);
      // A resize weight of 0.5 shares any later height change equally between the tree and the
      // tables.
      verticalSplit.setResizeWeight(0.5d);
   
      // Starts in the base directory known at construction. parseArguments may change that
      // directory later, which is why each dialog resets the chooser from BuilderDefaults before
      // showing it.
      fileChooser = new JFileChooser(BuilderDefaults.baseDirectory); 
      dialog = new OptionsDialog2(this);
      newFormDialog = new NewItemDialog(this);
   
      // The close operation is set to do nothing, so the frame does not close on its own; this
      // listener is what must react to a close request.
      MainWindowListener mWL = new MainWindowListener(this);
      addWindowListener(mWL);
   
      // The same listener also receives every property change of the main split pane, including
      // divider moves.
      mainSplit.addPropertyChangeListener(mWL);
      mainSplit.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
   
      // Gives a quarter of the packed width to the tree and tables half.
      mainSplit.setDividerLocation(0.25d);
   
      // DesignForm keeps the property table model statically from here on.
      DesignForm.setFormRegistry(beanModel);
   // Attach the generic action listener
      MainActionDispatcher mAD = new MainActionDispatcher(this);
      
      // One dispatcher serves these menu items and the new and open buttons. The save, about and
      // print items also carry their own actions, so a click on them reaches both the action and
      // the dispatcher. The cut, copy, paste, undo, redo, close, export and find items, and the
      // save, cut, copy and paste buttons, rely on their actions alone.
      newItem.addActionListener(mAD);
      openItem.addActionListener(mAD);
      saveItem.addActionListener(mAD);
      aboutItem.addActionListener(mAD);
      printItem.addActionListener(mAD);
      exitItem.addActionListener(mAD);
      showToolsItem.addActionListener(mAD);
      showEventsItem.addActionListener(mAD);
      showCodeItem.addActionListener(mAD);
      layoutItem.addActionListener(mAD);
      firstRadioItem.addActionListener(mAD);
      secondRadioItem.addActionListener(mAD);
      thirdRadioItem.addActionListener(mAD);
      newButton.addActionListener(mAD);
      openButton.addActionListener(mAD); 
      
      // These locals shadow the inputMap and actionMap fields. The root pane's default input map
      // is the one consulted while the root pane itself has focus.
      InputMap inputMap = getRootPane().getInputMap();
      ActionMap actionMap = getRootPane().getActionMap ();
      // Each key stroke from BuilderDefaults is first unbound and then bound to a name, which
      // replaces any binding a palette button made for the same stroke. The names put into the
      // action map must match the names bound here, or the key does nothing.
      inputMap.remove(BuilderDefaults.KEY_ESCAPE);
      inputMap.put(BuilderDefaults.KEY_ESCAPE, decodeLiteral(""));
      inputMap.remove(BuilderDefaults.KEY_A_MOD);
      inputMap.put(BuilderDefaults.KEY_A_MOD, decodeLiteral(""));
      inputMap.remove(BuilderDefaults.KEY_DELETE);
      inputMap.put(BuilderDefaults.KEY_DELETE, decodeLiteral(""));
      inputMap.remove(BuilderDefaults.KEY_ESCAPE_MOD);
      inputMap.put(BuilderDefaults.KEY_ESCAPE_MOD, decodeLiteral(""));
      actionMap.put(decodeLiteral(""), new ApplyAction(this));
      actionMap.put(decodeLiteral(""), new CommitAction(this));
      actionMap.put(decodeLiteral(""), new ValidateAction(this));
      
   //PanLeft, PanRight, PanUp, PanDown, NudgeLeft, NudgeRight, NudgeUp, NudgeDown
      inputMap.remove( BuilderDefaults.KEY_LEFT);
      // Plain arrows pan and the modified arrows nudge. Each group of three lines unbinds one key
      // stroke, binds it to a name and registers that name's action with this frame.
      inputMap.put( BuilderDefaults.KEY_LEFT, decodeLiteral(""));
      actionMap.put(decodeLiteral(""), new PanLeftAction(this));
      
      inputMap.remove( BuilderDefaults.KEY_RIGHT);
      inputMap.put( BuilderDefaults.KEY_RIGHT, decodeLiteral(""));
      actionMap.put(decodeLiteral(""), new PanRightAction(this));
      
      inputMap.remove( BuilderDefaults.KEY_UP);
      inputMap.put( BuilderDefaults.KEY_UP, decodeLiteral(""));
      actionMap.put(decodeLiteral(""), new PanUpAction(this));
      
      inputMap.remove( BuilderDefaults.KEY_DOWN);
      inputMap.put( BuilderDefaults.KEY_DOWN, decodeLiteral(""));
      actionMap.put(decodeLiteral(""), new PanDownAction(this));
      
      inputMap.remove( BuilderDefaults.KEY_LEFT_MOD);
      inputMap.put( BuilderDefaults.KEY_LEFT_MOD, decodeLiteral(""));
      actionMap.put(decodeLiteral(""), new NudgeLeftAction(this));
      
      inputMap.remove( BuilderDefaults.KEY_RIGHT_MOD);
      inputMap.put( BuilderDefaults.KEY_RIGHT_MOD, decodeLiteral(""));
      actionMap.put(decodeLiteral(""), new NudgeRightAction(this));
      
      inputMap.remove( BuilderDefaults.KEY_UP_MOD);
      inputMap.put( BuilderDefaults.KEY_UP_MOD, decodeLiteral(""));
      actionMap.put(decodeLiteral(""), new NudgeUpAction(this));
      
      inputMap.remove( BuilderDefaults.KEY_DOWN_MOD);
      inputMap.put( BuilderDefaults.KEY_DOWN_MOD, decodeLiteral(""));
      actionMap.put(decodeLiteral(""), new NudgeDownAction(this));
   
      ToolTipManager ttm = ToolTipManager.sharedInstance();
      // The ToolTipManager is shared across the application, so the 50 ms initial delay applies to
      // every tooltip, not only this frame's.
      ttm.setInitialDelay(50);
   
      sessionManager = new SettingsFile();
   
      // Logs the name of a class loaded by name and cached in nameClass on first use.
      Log.logIfInfo(decodeLiteral("") + (nameClass == null
            ? (nameClass = loadClass(decodeLiteral(""))) : nameClass).getName());
   
      // Set last, so getInstance and the static helpers see the frame only once it is fully built.
      instance = this;
   
   }
   
   /**
    * No-argument form used by main; the title comes from decodeLiteral.
    */
   public SlickBuilderMain() {
      this(decodeLiteral(""));
   }
   
   
   /** Wires up the handler of the given component on the given DesignForm. */
   public void attachComponent(DesignForm dForm, Object comp, Object original){
      // Dropping the old entry first means getOrCreateHandler always builds a fresh non-menu
      // handler here. This method does not put the new handler back into componentMap.
      removeHandler(comp);
      MenuTreeDialog dialog = getOrCreateHandler(dForm, comp, original, false);
      // dialogOpen is true for as long as the handler's open call runs.
      dialogOpen = true;   
   
      Log.logIfInfo(decodeLiteral(""));
      dialog.open(dForm);
      dialogOpen = false;
   }
   
   
   /**
    * Returns the handler registered for comp. On a miss it builds one on the form's glass pane,
    * using the menu constructor when isMenu is true. A new handler is returned without being
    * stored, so callers that want later lookups to find it must call putHandler.
    */
   public MenuTreeDialog getOrCreateHandler(DesignForm dForm, Object comp, Object original, boolean isMenu){
      MenuTreeDialog handler = (MenuTreeDialog) componentMap.get(comp);
      if (handler == null){
         if (isMenu)
            handler = new MenuTreeDialog(dForm, dForm.getGlassPane(),comp, original, true);
         else
            handler = new MenuTreeDialog(dForm, dForm.getGlassPane(),comp, original);
      }  
      return handler;
   }
   
   static public MenuTreeDialog getHandler(Object comp){
      return (MenuTreeDialog) componentMap.get(comp);
   }
   
   static public void putHandler(MenuTreeDialog handler, Object comp){
      componentMap.put(comp, handler);
   }
   
   static public void removeHandler(Object comp){
      componentMap.remove(comp);
   }
   
   /**
    * Copies the key set first so entries can be removed while iterating. Only components the
    * form's NameRegistry reports as registered are dropped; handlers belonging to other forms
    * stay.
    */
   static public void removeHandlersFor(DesignForm dForm){
      NameRegistry codeGen = dForm.getCodeGen();
      Set comps = new HashSet(componentMap.keySet());
      for (Iterator it = comps.iterator(); it.hasNext();){
         Object comp = it.next();
         if (codeGen.isRegistered(comp))
            removeHandler(comp);
      }
   }
   
   public void setEditable(boolean editable) {
      this.editable = editable;
   
   }
   
   public boolean isEditable() {
      return editable;
   
   }
   
   /**
    * Loads every toolbar and menu icon from class resources. The new-form icon is required: if its
    * resource is missing, the method throws into its own catch, which logs the failure and
    * replaces all thirteen icons with ones loaded by file name, discarding any already loaded. A
    * missing resource for any other icon leaves that field null.
    */
   protected void loadIcons(){
      // Sits outside the try, so an Error from loadClass propagates out of the constructor.
      Class bClass = resourceClass == null
            ? (resourceClass = loadClass(decodeLiteral("")))
            : resourceClass;
      try {
         /* Load new form button icon.*/
         URL iconURL = bClass.getResource(decodeLiteral(""));
      
         if (iconURL == null){
            throw new Exception(decodeLiteral(""));
         }
      
         newIcon = new ImageIcon(iconURL);
      
      //Load open icon.
         iconURL = bClass.getResource(decodeLiteral(""));
      
         if (iconURL != null){
            openIcon = new ImageIcon(iconURL);
         }
      
      //Load close icon.
         iconURL = bClass.getResource(decodeLiteral(""));
      
         if (iconURL != null){
            closeIcon = new ImageIcon(iconURL);
         }
      
      //Load print icon.
         iconURL = bClass.getResource(decodeLiteral(""));
      
         if (iconURL != null){
            printIcon = new ImageIcon(iconURL);
         }
      
      //Load save icon.
         iconURL = bClass.getResource(decodeLiteral(""));
      
         if (iconURL != null){
            saveIcon = new ImageIcon(iconURL);
         }
      
      //Load "about" icon.
         iconURL = bClass.getResource(decodeLiteral(""));
      
         if (iconURL != null){
            aboutIcon = new ImageIcon(iconURL);
         }
      
      //Load "export" icon.
         iconURL = bClass.getResource(decodeLiteral(""));
      
         if (iconURL != null){
            exportIcon = new ImageIcon(iconURL);
         }
      
      //Cut icon.
         iconURL = bClass.getResource(decodeLiteral(""));
         if (iconURL != null){
            cutIcon = new ImageIcon(iconURL);
         }
      
      /* Copy icon.*/
         iconURL = bClass.getResource(decodeLiteral(""));
         if (iconURL != null){
            copyIcon = new ImageIcon(iconURL);
         }
      
      /* Paste icon.*/
         iconURL = bClass.getResource(decodeLiteral(""));
         if (iconURL != null){
            pasteIcon = new ImageIcon(iconURL);
         }
      
      /* Undo icon. */
         iconURL = bClass.getResource(decodeLiteral(""));
         if (iconURL != null){
            undoIcon = new ImageIcon(iconURL);
         }
      
      /* Redo icon. */
         iconURL = bClass.getResource(decodeLiteral(""));
         if (iconURL != null){
            redoIcon = new ImageIcon(iconURL);
         }
      
      /* "Help" icon. */
         iconURL = bClass.getResource(decodeLiteral(""));
         if (iconURL != null){
            helpIcon = new ImageIcon(iconURL);
         }
      
      
      } catch (Exception e){
      
         Log.logIfInfo(decodeLiteral(""));
         Log.logException(e);
         newIcon = new ImageIcon(decodeLiteral(""));
         openIcon = new ImageIcon(decodeLiteral(""));
         closeIcon = new ImageIcon(decodeLiteral(""));
         printIcon = new ImageIcon(decodeLiteral(""));
         saveIcon = new ImageIcon(decodeLiteral(""));
         aboutIcon = new ImageIcon(decodeLiteral(""));
         exportIcon = new ImageIcon(decodeLiteral(""));
         cutIcon = new ImageIcon(decodeLiteral(""));
         copyIcon = new ImageIcon(decodeLiteral(""));
         pasteIcon = new ImageIcon(decodeLiteral(""));
         undoIcon = new ImageIcon(decodeLiteral(""));
         redoIcon = new ImageIcon(decodeLiteral(""));
         helpIcon = new ImageIcon(decodeLiteral(""));
      
      }
   
   }
   
   /**
    * Adds new, open and save buttons, a gap, then cut, copy and paste, then sidebarTabs so the
    * palettes share the toolbar. Equal minimum, maximum and preferred sizes pin every button to
    * 25x25. rect.x advances by the width per button, giving x values of 2, 27, 52, 77, 102 and
    * 127.
    */
   protected void buildToolBar(JToolBar bar){
   
      Rectangle rect = new Rectangle();
      rect.x = 2;
      rect.y = 2;
      rect.width = 25;
      rect.height = 25;
   
      Dimension d = new Dimension(5,5);
      Dimension buttonSize = new Dimension(rect.width, rect.height);
   
      // The new and open buttons have no Action; their clicks reach the MainActionDispatcher that
      // the constructor attaches.
      newButton = new JButton(newIcon);
      newButton.setDefaultCapable(false);
      newButton.setToolTipText(decodeLiteral(""));
      newButton.setMnemonic('N');
      bar.add(newButton);
      newButton.setBounds(rect);
      newButton.setMinimumSize(buttonSize);
      newButton.setMaximumSize(buttonSize);
      newButton.setPreferredSize(buttonSize);
   
   
      openButton = new JButton(openIcon);
      openButton.setDefaultCapable(false);
      openButton.setToolTipText(decodeLiteral(""));
      openButton.setMnemonic('O');
      bar.add(openButton);
      rect.x += rect.width;
      openButton.setBounds(rect);
      openButton.setMinimumSize(buttonSize);
      openButton.setMaximumSize(buttonSize);
      openButton.setPreferredSize(buttonSize);
   
   
   
      // Built from an Action, so its enabled state follows the action. The setIcon call after it
      // replaces any icon the action supplies.
      saveButton = new JButton(saveAction);
      saveButton.setIcon(saveIcon);
      saveButton.setDefaultCapable(false);
      saveButton.setToolTipText(decodeLiteral(""));
      saveButton.setMnemonic('S');
      bar.add(saveButton);
      rect.x += rect.width;
      saveButton.setBounds(rect);
      saveButton.setMinimumSize(buttonSize);
      saveButton.setMaximumSize(buttonSize);
      saveButton.setPreferredSize(buttonSize);
   
      // A 5x5 separator splits the file buttons from the edit buttons.
      bar.addSeparator(d);
      cutButton = new JButton(cutAction);
      cutButton.setIcon(cutIcon);
      cutButton.setDefaultCapable(false);
      cutButton.setToolTipText(decodeLiteral(""));
      cutButton.setMnemonic('T');
      bar.add(cutButton);
      rect.x += rect.width;
      cutButton.setBounds(rect);
      cutButton.setMinimumSize(buttonSize);
      cutButton.setMaximumSize(buttonSize);
      cutButton.setPreferredSize(buttonSize);
   
      copyButton = new JButton(copyAction);
      copyButton.setIcon(copyIcon);
      copyButton.setDefaultCapable(false);
      copyButton.setToolTipText(decodeLiteral(""));
      copyButton.setMnemonic('C');
      bar.add(copyButton);
      rect.x += rect.width;
      copyButton.setBounds(rect);
      copyButton.setMinimumSize(buttonSize);
      copyButton.setMaximumSize(buttonSize);
      copyButton.setPreferredSize(buttonSize);
   
      pasteButton = new JButton(pasteAction);
      pasteButton.setIcon(pasteIcon);
      pasteButton.setDefaultCapable(false);
      pasteButton.setToolTipText(decodeLiteral(""));
      pasteButton.setMnemonic('P');
      bar.add(pasteButton);
      rect.x += rect.width;
      pasteButton.setBounds(rect);
      pasteButton.setMinimumSize(buttonSize);
      pasteButton.setMaximumSize(buttonSize);
      pasteButton.setPreferredSize(buttonSize);
      // An 18x25 gap separates the edit buttons from the palette tabs.
      bar.addSeparator(new Dimension(18,25));
      bar.add(sidebarTabs);
   
   
   }
   
   /**
    * Creates the six shared actions first, then three menus with mnemonics F, E and V, added to
    * the bar in that order. For items built from an Action, text, command and icon are set after
    * the action. Installing an action copies its properties onto the item and would overwrite
    * values set earlier.
    */
   protected void buildMenuBar(JMenuBar bar){
   
      cutAction = new ExecuteAltAction();
      copyAction = new ExecuteAction();
      pasteAction = new SetEditTargetAction();
      saveAction = new InvokeAction();
      aboutAction = new ActivateAction();
      exportAction = new ForEachAction();
      JMenu menuSlot1 = new JMenu(decodeLiteral(""));
      menuSlot1.setActionCommand(decodeLiteral(""));
      menuSlot1.setBorderPainted(false);
      menuSlot1.setMnemonic('F');
      bar.add(menuSlot1);
   
      newItem = new JMenuItem(decodeLiteral(""));
      newItem.setHorizontalTextPosition(SwingConstants.RIGHT);
      newItem.setActionCommand(decodeLiteral(""));
      newItem.setBorderPainted(false);
   
      newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
      newItem.setMnemonic('N');
      newItem.setIcon(newIcon);
      menuSlot1.add(newItem);
   
      openItem = new JMenuItem(decodeLiteral(""));
      openItem.setHorizontalTextPosition(SwingConstants.RIGHT);
      openItem.setActionCommand(decodeLiteral(""));
      openItem.setBorderPainted(false);
   
      openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,InputEvent.CTRL_MASK));
      openItem.setMnemonic('O');
      openItem.setIcon(openIcon);
      menuSlot1.add(openItem);
   
      closeItem = new JMenuItem(decodeLiteral(""));
      // setAction copies the action's properties onto the item, which is why the text is set after
      // this line.
      closeItem.setAction(new EnabledToggleAction());
      closeItem.setHorizontalTextPosition(SwingConstants.RIGHT);
      closeItem.setText(decodeLiteral(""));
      closeItem.setActionCommand(decodeLiteral(""));
      closeItem.setBorderPainted(false);
   
      closeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK));
      closeItem.setMnemonic('C');
      closeItem.setIcon(closeIcon);
      menuSlot1.add(closeItem);
   
      // Built from its action first, with the text set afterwards for the same reason.
      printItem = new JMenuItem(new DisabledToggleAction());
      printItem.setText(decodeLiteral(""));
      printItem.setHorizontalTextPosition(SwingConstants.RIGHT);
      printItem.setActionCommand(decodeLiteral(""));
      printItem.setBorderPainted(false);
      printItem.setIcon(printIcon);
      menuSlot1.add(printItem);
   
      saveItem = new JMenuItem(saveAction);
      saveItem.setText(decodeLiteral(""));
      saveItem.setHorizontalTextPosition(SwingConstants.RIGHT);
      saveItem.setActionCommand(decodeLiteral(""));
      saveItem.setBorderPainted(false);
   
      saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
      saveItem.setMnemonic('S');
      saveItem.setIcon(saveIcon);
      menuSlot1.add(saveItem);
   
      aboutItem = new JMenuItem(aboutAction);
      aboutItem.setText(decodeLiteral(""));  
      aboutItem.setActionCommand(decodeLiteral(""));
      aboutItem.setBorderPainted(false);  
      aboutItem.setMnemonic('A');  
      aboutItem.setIcon(aboutIcon);
      menuSlot1.add(aboutItem);
   
      exportItem = new JMenuItem(exportAction);
      exportItem.setText(decodeLiteral(""));  
      exportItem.setActionCommand(decodeLiteral(""));  
      exportItem.setBorderPainted(false); 
      exportItem.setMnemonic('e');  
      exportItem.setIcon(exportIcon);
      menuSlot1.add(exportItem);
   
      menuSlot1.add(new JSeparator());
   
      // Has no accelerator; it is reached by mnemonic X and handled by the dispatcher.
      exitItem = new JMenuItem(decodeLiteral(""));
   
      exitItem.setActionCommand(decodeLiteral(""));
   
      exitItem.setBorderPainted(false);
   
   
      exitItem.setMnemonic('X');
   
      menuSlot1.add(exitItem);
      JMenu menuSlot4 = new JMenu(decodeLiteral(""));
      menuSlot4.setActionCommand(decodeLiteral(""));
      menuSlot4.setBorderPainted(false);
      menuSlot4.setMnemonic('E');
      bar.add(menuSlot4);
   
      // Undo and redo come from UndoListener's shared actions, so their enabled state follows that
      // undo state.
      undoItem = new JMenuItem(UndoListener.getUndoAction());
      undoItem.setHorizontalTextPosition(SwingConstants.RIGHT);
      undoItem.setBorderPainted(false);
   
   
      undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
      undoItem.setMnemonic('U');
   
   
      undoItem.setIcon(undoIcon);
      menuSlot4.add(undoItem);
   
   
      redoItem = new JMenuItem(UndoListener.getRedoAction());
      redoItem.setHorizontalTextPosition(SwingConstants.RIGHT);
      redoItem.setBorderPainted(false);
   
   
      // Differs from undo's Ctrl+Z only by the Shift mask.
      redoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
      redoItem.setMnemonic('R');
   
      redoItem.setIcon(redoIcon);
      menuSlot4.add(redoItem);
   
   
      cutItem = new JMenuItem(cutAction);
      cutItem.setText(decodeLiteral(""));
      cutItem.setHorizontalTextPosition(SwingConstants.RIGHT);
      cutItem.setActionCommand(decodeLiteral(""));
      cutItem.setBorderPainted(false);
   
      cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
      cutItem.setMnemonic('T');
      cutItem.setIcon(cutIcon);
      menuSlot4.add(cutItem);
   
      copyItem = new JMenuItem(copyAction);
      copyItem.setText(decodeLiteral(""));
      copyItem.setHorizontalTextPosition(SwingConstants.RIGHT);
      copyItem.setActionCommand(decodeLiteral(""));
      copyItem.setBorderPainted(false);
   
      copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
      copyItem.setMnemonic('C');
      copyItem.setIcon(copyIcon);
      menuSlot4.add(copyItem);
   
      pasteItem = new JMenuItem(pasteAction);
      pasteItem.setText(decodeLiteral(""));
      pasteItem.setHorizontalTextPosition(SwingConstants.RIGHT);
      pasteItem.setActionCommand(decodeLiteral(""));
      pasteItem.setBorderPainted(false);
   
      pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
      pasteItem.setMnemonic('P');
      pasteItem.setIcon(pasteIcon);
      menuSlot4.add(pasteItem);
      menuSlot4.add(new JSeparator());
      // Built with an action that receives this frame and a name.
      findItem = new JMenuItem(new ShowPanelAction(this, decodeLiteral("")));
   
      findItem.setHorizontalTextPosition(SwingConstants.RIGHT);
      findItem.setActionCommand(decodeLiteral(""));
      findItem.setBorderPainted(false);
      findItem.setMnemonic('F');
      menuSlot4.add(findItem);
   
      JMenu menuSlot6 = new JMenu(decodeLiteral(""));
      menuSlot6.setActionCommand(decodeLiteral(""));
      menuSlot6.setBorderPainted(false);
      menuSlot6.setMnemonic('V');
      bar.add(menuSlot6);
   
      // A submenu inside the third menu that holds the three panel check items.
      panelsMenu = new JMenu(decodeLiteral(""));
   
      panelsMenu.setHorizontalTextPosition(SwingConstants.RIGHT);
      panelsMenu.setActionCommand(decodeLiteral(""));
      panelsMenu.setBorderPainted(false);
   
   
      panelsMenu.setMnemonic('P');
      menuSlot6.add(panelsMenu);
   
   
   
      layoutItem = new JMenuItem(decodeLiteral(""));
   
      layoutItem.setHorizontalTextPosition(SwingConstants.RIGHT);
      layoutItem.setActionCommand(decodeLiteral(""));
      layoutItem.setBorderPainted(false);
   
      menuSlot6.add(layoutItem);
   
      // the size levels 1, 2 and 4 of BuilderDefaults; 4 is the default
      menuSlot6.addSeparator();
      ButtonGroup sizeGroup = new ButtonGroup();
      firstRadioItem = new JRadioButtonMenuItem();
      secondRadioItem = new JRadioButtonMenuItem();
      thirdRadioItem = new JRadioButtonMenuItem();
      // The ButtonGroup lets only one of the three be selected at a time; the third starts
      // selected.
      thirdRadioItem.setSelected(true);
      sizeGroup.add(firstRadioItem);
      sizeGroup.add(secondRadioItem);
      sizeGroup.add(thirdRadioItem);
      menuSlot6.add(firstRadioItem);
      menuSlot6.add(secondRadioItem);
      menuSlot6.add(thirdRadioItem);
   
   
      showToolsItem = new JCheckBoxMenuItem(decodeLiteral(""));
      // Only the tools entry starts checked; the events and code entries start unchecked.
      showToolsItem.setSelected(true);
      panelsMenu.add(showToolsItem);
   
      showEventsItem = new JCheckBoxMenuItem(decodeLiteral(""));
      panelsMenu.add(showEventsItem);
   
   
      showCodeItem = new JCheckBoxMenuItem(decodeLiteral(""));
      panelsMenu.add(showCodeItem);
   
   }
   
   
   /* Layout of Tab Group */
   protected void populatePropertiesTab(Container c){
      // All four populate methods follow one pattern. Each fetches the root pane's input and
      // action maps, creates one click handler for the tab, adds a leading button with value 0 and
      // no group, then adds grouped buttons whose group is groupName plus a suffix. Buttons are
      // not kept here, so anything linking them to c, to keys or to actions happens inside
      // ToolButton with the container and maps it receives.
      InputMap inputMap = getRootPane().getInputMap();
      ActionMap actionMap = getRootPane().getActionMap ();
   
      ActionSourceClickHandler sourceClickHandler = new ActionSourceClickHandler();
   
      String groupName = decodeLiteral("");
   
      // The leading button passes 0 and a null group, unlike the 29 buttons below, which all pass
      // 2 and a group name.
      new ToolButton(c, sourceClickHandler,
      decodeLiteral(""), null, ToolButton.STYLE_FLAT, 0,
      null,
      inputMap, actionMap);
   
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 2,
      groupName + decodeLiteral(""), inputMap, actionMap);
   
   }
   
   
   /**
    * Same pattern as the properties tab, with 13 grouped buttons that each pass 1 instead of 2.
    */
   protected void populateLayoutTab(Container c){
      InputMap inputMap = getRootPane().getInputMap();
      ActionMap actionMap = getRootPane().getActionMap ();
   
      ActionSourceClickHandler sourceClickHandler = new ActionSourceClickHandler();
   
      String groupName = decodeLiteral("");
   
   
      new ToolButton(c, sourceClickHandler,
      decodeLiteral(""), null, ToolButton.STYLE_FLAT, 0,
      null,
      inputMap, actionMap);
   
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 1,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 1,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 1,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 1,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 1,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 1,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 1,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 1,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 1,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 1,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 1,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 1,
      groupName + decodeLiteral(""), inputMap, actionMap);
      new ToolButton(c, sourceClickHandler, decodeLiteral(""), null, ToolButton.STYLE_FLAT, 1,
      groupName + decodeLiteral(""), inputMap, actionMap);
   
   }
   
   /**
    * Adds the leading button and four buttons that also carry a method name and parameter types.
    * The parameter lists are empty, one lazily loaded class, and int for the last two.
    */
   protected void populateEventsTab(Container c){
      InputMap inputMap = getRootPane().getInputMap();
      ActionMap actionMap = getRootPane().getActionMap ();
   
      ActionSourceClickHandler sourceClickHandler = new ActionSourceClickHandler();
   
   
      String groupName = decodeLiteral("");
   
      new ToolButton(c, sourceClickHandler,
      decodeLiteral(""), null, ToolButton.STYLE_FLAT, 0,
      null,
      inputMap, actionMap);
   
      Class[] paramTypes = new Class[1];
   
      new ToolButton(c, sourceClickHandler,
      decodeLiteral(""), null, ToolButton.STYLE_FLAT, 4,
      groupName,
      inputMap, actionMap, decodeLiteral(""), new Class[0]);
   
   
      // paramClass is loaded on first use and cached, so later calls skip Class.forName.
      new ToolButton(c, sourceClickHandler,
      decodeLiteral(""), null, ToolButton.STYLE_FLAT, 4,
      groupName,
      inputMap, actionMap, decodeLiteral(""), new Class[] {paramClass == null
            ? (paramClass = loadClass(decodeLiteral(""))) : paramClass});
   
      new ToolButton(c, sourceClickHandler,
      decodeLiteral(""), null, ToolButton.STYLE_FLAT, 8,
      groupName,
      inputMap, actionMap, decodeLiteral(""), new Class[] {int.class});
   
      new ToolButton(c, sourceClickHandler,
      decodeLiteral(""), null, ToolButton.STYLE_FLAT, 16,
      groupName,
      inputMap, actionMap, decodeLiteral(""), new Class[] {int.class});
   
   }
   
   /**
    * Besides the leading button, adds one raised close button that starts inactive and latched.
    * Because it is latched, setPanelEnabled toggles it; its clicks go to a CloseActionListener
    * holding this frame.
    */
   protected void populateCodeTab(Container c){
      InputMap inputMap = getRootPane().getInputMap();
      ActionMap actionMap = getRootPane().getActionMap ();
   
      ActionSourceClickHandler sourceClickHandler = new ActionSourceClickHandler();
   
      String groupName = decodeLiteral("");
   
      new ToolButton(c, sourceClickHandler,
      decodeLiteral(""), null, ToolButton.STYLE_FLAT, 0,
      null,
      inputMap, actionMap);
   
      ToolButton closeButton = new ToolButton(c, sourceClickHandler,
      decodeLiteral(""), null, ToolButton.STYLE_RAISED, 0,
      groupName + decodeLiteral(""),
      inputMap, actionMap);
      closeButton.setActive(false);
      closeButton.setLatched(true);
      closeButton.addActionListener(new CloseActionListener(this));
   
   }
   
   /**
    * Logs every argument, then scans them in order with case-insensitive option matching. An
    * option that takes a value advances i past it, and a missing value at the end is silently
    * ignored. Unknown options are logged and skipped. Results go to BuilderDefaults,
    * GUICmdParseStream.indent and this frame's startLine, startFile, batchMode and autoSync.
    * Always returns 0.
    */
   int parseArguments(String[] args) {
      Log.logIfWarn(decodeLiteral(""));
      int i = 0;
      for (i=0; i < args.length; i++){
         Log.logIfWarn(args[i]);
      }
   
      for (i=0; i<args.length; i++) {
         if (args[i].equalsIgnoreCase(decodeLiteral(""))){
            i++;
            // A non-numeric line value is logged, and the previous startLine stays.
            if (i<args.length) 
               try {
                  int line = Integer.parseInt(args[i]);
                  Log.logIfWarn(decodeLiteral("") + line);
                  startLine = line;
               } catch (Exception e){
                  Log.logException(e);
               }
            } else if (args[i].equalsIgnoreCase(decodeLiteral(""))){
               i++;
               if (i<args.length){
                  Log.logIfWarn(decodeLiteral("") + args[i]);
                  BuilderDefaults.setBaseDirectory(new File(args[i]));
               }
            } else if (args[i].equalsIgnoreCase(decodeLiteral(""))){ // start file
                  i++;
                  if (i<args.length){
                     startFile = args[i];
                  }
               } else if (args[i].equalsIgnoreCase(decodeLiteral(""))){
                  batchMode = true;
               } else if (args[i].equalsIgnoreCase(decodeLiteral(""))){
                  // Turns off the session load that main otherwise performs.
                  autoSync = false;
               } else if (args[i].equalsIgnoreCase(decodeLiteral(""))){
                  i++;
                  if (i<args.length){
                     Log.logIfWarn(decodeLiteral("") + args[i]);
                     BuilderDefaults.setTargetDirectory(args[i]);
                  }
               } else if (args[i].equalsIgnoreCase(decodeLiteral(""))){
                  i++;
                  if (i<args.length){
                     Log.logIfWarn(decodeLiteral("") + args[i]);
                     BuilderDefaults.setSourceDirectory(args[i]);
                  }
               } else if (args[i].equalsIgnoreCase(decodeLiteral(""))){
                  i++;
                  if (i<args.length){
                     Log.logIfWarn(decodeLiteral("") + args[i]);
                     BuilderDefaults.setMainPrefix(args[i]);
                  }
               } else if (args[i].equalsIgnoreCase(decodeLiteral(""))){
                  i++;
                  if (i<args.length){
                     Log.logIfWarn(decodeLiteral("") + args[i]);
                     Log.logIfWarn(decodeLiteral("") + args[i]);
                     BuilderDefaults.projectName = args[i];
                  }
               } else if (args[i].equalsIgnoreCase(decodeLiteral(""))){
                  i++;
                  if (i<args.length){
                     Log.logIfWarn(decodeLiteral("") + args[i]);
                     BuilderDefaults.windowTitle = args[i];
                  }
               } else if (args[i].equalsIgnoreCase(decodeLiteral(""))){
                  i++;
                  if (i<args.length){
                     // The indent option expects a fixed keyword followed by up to three integers:
                     // type, size and dSize. These default to 0, 4 and 4, and any that are absent
                     // keep their defaults.
                     if (args[i].equals(decodeLiteral(""))){
                        int type = 0;
                        int size = 4;
                        int dSize = 4;
                     
                        i++;
                        if (i<args.length){
                           // Unlike the line option, these parses are not caught. A non-numeric
                           // value throws out of parseArguments to main, which logs it and exits
                           // with status 1.
                           type = Integer.parseInt(args[i]);
                        
                           i++;
                           if (i<args.length){
                              size = Integer.parseInt(args[i]);
                           
                              i++;
                              if (i<args.length){
                                 dSize = Integer.parseInt(args[i]);
                              
                              }
                           }
                        }
                        // A non-zero type survives only when size equals dSize. For example, type
                        // 1, size 4 and dSize 4 give a tab; type 1, size 2 and dSize 4 reset type
                        // to 0 and give two spaces; the keyword alone gives four spaces.
                        if (type != 0 && size != dSize){
                           type = 0;
                        }
                     
                     
                     // write spaces
                        if (type == 0){
                           // Fills an array of size characters with spaces to form the indent
                           // string.
                           char[] c = new char[size];
                           for (int j=0; j<size; j++){
                              c[j] = ' ';
                           }
                           GUICmdParseStream.indent = new String(c);
                        } else {
                           GUICmdParseStream.indent = "\t";
                        }
                        
                     } else {
                        // A value other than the keyword is logged and consumed.
                        Log.logIfWarn(decodeLiteral("") + args[i]);
                     }
                  
                  }
               }else {
                  Log.logIfWarn(decodeLiteral("") + args[i]);
               }   
         }  
         return 0;
      
      }
   /* Finds the start line of the given handler and moves the connected editor to that line. */
      public void jumpToError(HandlerCommand command){
         // Does nothing without a command or a connected bridge.
         if (command == null || bridge == null || !bridge.isConnected()){
            return;
         }
         DesignForm current = DesignForm.getCurrent();
         // The form's own path is preferred; when it has none, the parse stream's full path is
         // used.
         String filePath = current.getFilePath();
      
         GUICmdParseStream parse = current.getParseStream();
         if (filePath == null)
            filePath = parse.getFullPath();
         // -1 means the handler was not found; the method only logs a warning naming the command's
         // label.
         int lineNum = parse.findHandlerStartLine(command);
         if (lineNum == -1){
            Log.logIfWarn(decodeLiteral("") + command.getLabel());
            return;
         }
      
         // The generated code is pushed first as a batch. Then the path and line number, joined by
         // a separator literal, go out as one command.
         syncToEditor(current, true);
      
         String pathNum = filePath + decodeLiteral("") + lineNum;
         bridge.sendCommand(decodeLiteral(""), pathNum);
      
         // On Windows, detected by the file separator, the window named by
         // BuilderDefaults.windowTitle is activated, but only if the bridge is still connected
         // after the send.
         if (isWindows() && bridge.isConnected()){
            Log.logIfWarn(BuilderDefaults.windowTitle);
            ActivateWindowsApp.activate(BuilderDefaults.windowTitle);  
         }
         Log.logIfWarn(decodeLiteral("") + pathNum );
      }
   
      /**
       * Commits open table edits and regenerates the form's code as text. It then recomputes line
       * numbers from that text, stores them on the parse stream, and sends the modified flag,
       * text, path, line numbers and batch flag in one payload. Every caller in this class checks
       * for a connected bridge before calling it.
       */
      public void syncToEditor(DesignForm activeForm, boolean isBatch){
         stopAllEditing();
      /* Access top level form and save to string. */
         GUICmdParseStream parse = activeForm.getParseStream();
         String textCode = parse.saveToString();
         int[] lineNums = parse.getNewLineNums(textCode);
         parse.resetLineNums(lineNums);
      
         Log.logTiming(decodeLiteral(""));
         bridge.sendPayload(parse.isModified(), textCode, activeForm.getFilePath(), lineNums, isBatch);
         // Set only after the send; refreshFile reads this flag to decide whether to resend code.
         parse.setInSyncWithVSE(true);
      
      }
   
   /**
    * When connected, answers the editor for the form at filePath. If no form is open for that path
    * or it is still loading, a command with an empty argument is sent instead of code; otherwise
    * the form's code is synced as a non-batch payload. When not connected, it only logs an error.
    */
   public void reloadFile(String filePath){
   
      if (bridge.isConnected()){
         DesignForm dForm = DesignForm.findByPath(filePath);
         if (dForm == null || dForm.isLoading()){
            bridge.sendCommand(decodeLiteral(""), "");
            return;
         }
         syncToEditor(dForm, false);
      } else {
         Log.logError(decodeLiteral(""));
         return;
      }
   }
   
   /**
    * Like reloadFile, but when the form's stream is already marked in sync it replies with a
    * command carrying no code instead of regenerating. Pending table edits are committed before
    * that check.
    */
   public void refreshFile(String filePath){
      if (bridge.isConnected()){
         DesignForm dForm = DesignForm.findByPath(filePath);
         if (dForm == null || dForm.isLoading()){
            Log.logIfInfo(decodeLiteral(""));
            bridge.sendCommand(decodeLiteral(""), "");
            return;
         }
         stopAllEditing();
         GUICmdParseStream parse = dForm.getParseStream();
         Log.logIfInfo(decodeLiteral("") + parse.getFullPath() + " " + dForm.getFilePath());
         if (parse.isInSyncWithVSE()){
            Log.logIfInfo(decodeLiteral(""));
            bridge.sendCommand(decodeLiteral(""), "");
         } else {
            Log.logIfInfo(decodeLiteral(""));
            syncToEditor(dForm, false);
            Log.logIfInfo(decodeLiteral(""));
         }
      } else {
         Log.logError(decodeLiteral(""));
         return;
      }
   }
   
   /* Reloads the form open for the given file from the given data and restores its modified state. */
   public void applyModifiedFile(boolean tcIsModified, String filePath, String formName){
      Log.logIfInfo(decodeLiteral(""));
      Object key = null;
   
         DesignForm dForm = DesignForm.findByPath(filePath);
      
         if (dForm != null){
            Log.logIfInfo(decodeLiteral("") + dForm.getFilePath() + decodeLiteral("") + tcIsModified);
         
         
            // Component names are collected before the reload, because reloadForm replaces the
            // form object.
            dForm.collectComponentNames();
            Set attach = dForm.getComponentNames();
            // The names are restored later only if the form being replaced was the current one.
            boolean rootAttached = dForm == DesignForm.getCurrent();
         
            // formName is passed as reloadForm's data argument. When non-null, it lets the reload
            // proceed even for an unreadable file and is handed to openFile along with the file.
            reloadForm(dForm, filePath, formName);
            // Looked up again because recreateForm, called inside reloadForm, produces a new form
            // object.
            dForm = DesignForm.findByPath(filePath);
            dForm.ready = true;
         
            if (dForm != null) {
               GUICmdParseStream parse = dForm.getParseStream();
            
               // The modified state reported by the caller overrides whatever the reload left, and
               // the stream is marked in sync.
               parse.setModified(tcIsModified);
               parse.setInSyncWithVSE(true);
            
               if (attach != null && rootAttached){
                  dForm.restoreComponents(attach);
               }
               Log.logIfInfo(decodeLiteral(""));
            }
         }
         Log.logIfInfo(decodeLiteral(""));
   
   }
   
   public void notifyBuildStatus(boolean receivedBuildResult){
   
   }

   /* Generates the current form's code and hands it to the connected editor as a batch. */
   public void compileForm(){
      DesignForm current = DesignForm.getCurrent();
      if (current != null && bridge != null && bridge.isConnected()){
         syncToEditor(current, true);
      }
   }
   
   
   
   /**
    * Sets the platform look and feel before any component exists, then builds the frame and
    * applies arguments. It loads the session under a wait cursor while the frame is still hidden,
    * then shows the frame and queues a BuildRunnable on the event thread. Any exception is logged,
    * the cursor is restored if it was captured, and the process exits with status 1.
    */
   public static void main(String []args) {
      Cursor originalCursor = null;
   
      try {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
         Log.logIfWarn(decodeLiteral(""));
      
         new SlickBuilderMain();
         Log.logIfWarn(decodeLiteral(""));
      
         // instance was set by the constructor call just above.
         originalCursor = instance.getCursor();
      
         // Arguments are applied after construction, so they override the directory settings the
         // constructor made.
         instance.parseArguments(args);
         instance.setVisible(false);
         Log.logIfWarn(decodeLiteral(""));
      
         ComponentModel.refreshSelection(null);
         instance.setCursor(new Cursor(Cursor.WAIT_CURSOR));
         Log.logIfWarn(decodeLiteral(""));
         if (instance.autoSync){
            // The argument tells the session load whether no start file was given.
            instance.sessionManager.load(instance.startFile == null);
         }
         instance.setCursor(originalCursor);
      
         Log.logIfWarn(decodeLiteral(""));
         instance.requestFocusInWindow();
         Log.logIfWarn(decodeLiteral(""));
      
         instance.setVisible(true);
         // From here on, dialogOpen tracks only real dialogs.
         instance.dialogOpen = false;
      
         SwingUtilities.invokeLater(new BuildRunnable());
         
      } catch (Exception e) {
         Log.logException(e);
         if (originalCursor != null)
            instance.setCursor(originalCursor);
      
         System.exit(1);
      }
   }
   
   public void onDocumentClosed(DesignForm dForm){
   
   }
   
   /**
    * Marks an exit in progress, then asks to save every form unless force bit 002 is set. The
    * session is saved whatever the answer. If the user agreed or the exit is forced, the bridge is
    * asked for its version (only when not forced), the frame is hidden and disposed, the bridge is
    * disconnected and the JVM stops with status 0. Otherwise, including after an exception, flags
    * returns to 0, so isBusy reports false again.
    */
   protected void exitApplication() {
      try {
         flags |= 001;
         boolean proceed = false;
         // For example, forceQuit sets flags to 2, the line above makes it 3, and 3 & 2 is
         // non-zero, so force is true and no prompt appears. A normal quit gives 1 & 2 = 0.
         boolean force = (flags & 002) != 0;
      
         Log.logIfInfo(decodeLiteral(""));
      
         if (!force){
            proceed = promptSaveAll(null, false);
            Log.logIfInfo(decodeLiteral(""));
         }
      
      
         // Runs before the proceed check, so the session is saved even when the user cancels.
         sessionManager.save();
         Log.logIfInfo(decodeLiteral(""));
      
         if (proceed || force){
         
            if (!force && bridge != null && bridge.isConnected()){
            
               Log.logIfInfo(decodeLiteral(""));
               bridge.requestVersion();
               Log.logIfInfo(decodeLiteral(""));
            }
            setVisible(false);
            dispose();
         
            if (bridge != null)
               bridge.disconnect();
         
            Log.logIfInfo(decodeLiteral(""));
            System.exit(0);
         }
      } catch (Exception e){
         Log.logIfInfo(decodeLiteral("") + e);
         Log.logException(e);
      }
   
      flags = 0;
   }
   
   
   
   public boolean isBusy(){  // True while any flag is set.
      return flags != 0;
   
   }
   
   /**
    * Commits the edit open in each of the three tables, so typed values reach their models before
    * code is generated or compared.
    */
   public void stopAllEditing(){
      componentTable.getCellEditor().stopCellEditing();
      eventTable.getCellEditor().stopCellEditing();
      sourceTable.getCellEditor().stopCellEditing();
   
   }
   
   
   
   void onWindowClosing(WindowEvent e){
      try {
      
         // Exceptions from the exit path are logged here instead of propagating into the window
         // event handling.
         exitApplication();
      
      } catch (Exception exc){
         Log.logException(exc);
      }
   
   }
   
   /**
    * Runs the new-form dialog and builds the form it describes. Returns 1 when the dialog is
    * closed without acceptance, -1 when any step throws, and 0 when the form was created and
    * saved. The file name joins the chosen group directory, given a trailing separator, with the
    * entered tooltip and the form suffix.
    */
   int createNewForm(ActionEvent ae){
      try {
         Log.logWarn(decodeLiteral(""));
         dialogOpen = true;
      
         newFormDialog.setLocationRelativeTo(instance);
         newFormDialog.show();
         dialogOpen = false;
      
         if (!newFormDialog.isAccepted())
            return 1;
      
         DialogSettings fsItem = newFormDialog.buildResult();
      
         String dialogFileName = PathResolver.ensureTrailingSeparator(fsItem.group).concat(fsItem.tooltip + BuilderDefaults.formFileSuffix);
      
         DesignForm currentForm = DesignForm.openForm(desktop, dialogFileName);
      
         // Uses the default frame size both as the current size and as the preferred size.
         currentForm.getFrame().setSize(BuilderDefaults.defaultFrameSize);
         currentForm.getFrame().setPreferredSize(BuilderDefaults.defaultFrameSize);
      
      
         String itemName = newFormDialog.getEnteredName();
         // An empty entered name is treated as no name.
         if (itemName != null && itemName.length() == 0)
            itemName = null;
      
      
         // Instantiates the chosen class by name and makes it the form's top-level container
         // before it is registered.
         Container userChoice = DesignForm.createComponent(newFormDialog.getSelectedClass().getName());
         NameRegistry codeGen = currentForm.getCodeGen();
         currentForm.setFormContainer(userChoice);
      
         codeGen.registerNamed(userChoice,currentForm.getDesignPanel(), itemName);
      
         String cName = codeGen.getRegisteredName(userChoice);
      
         // The name is read back from the registry and used to update the top-level form.
         currentForm.getFormUpdater().updateTopLvlForm(cName, userChoice, fsItem);
      
         Container myContainer = currentForm.getFormContainer();
         currentForm.getGlassPane().registerContainer(myContainer);
      
         // The glass pane is selected, the form is made current and shown, and selection mode
         // returns to normal before the save.
         ComponentModel.addSelection(currentForm.getGlassPane(), true);
      
         DesignForm.setCurrent(currentForm);
         currentForm.setShowing(true);
      
         ComponentModel.changeMode(ComponentModel.SPM_NORMAL);
         // Saved right away, so the file exists on disk before any editor is asked to open it.
         saveFormFile(currentForm, null);
         Log.logIfInfo(decodeLiteral("") + currentForm.getFilePath());
      
         SlickBuilderMain main = getInstance();
         // Asks for confirmation only when called from a UI action (ae is not null), with a
         // connected bridge and a configured editor command. newFormInEditor passes null and sends
         // its own request instead.
         if (ae != null && main.bridge != null && main.bridge.isConnected()  && BuilderDefaults.editorCommand != null &&
         JOptionPane.showConfirmDialog(this, decodeLiteral(""), decodeLiteral(""), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
            Log.logIfInfo(decodeLiteral("") + currentForm.getFilePath());
            main.bridge.sendRequest(currentForm.getFilePath());
         }
      
         return 0;
      
      } catch (Exception ex){
         Log.logException(ex);
         return -1;
      }
   
      
   }
   
   
   /**
    * Walks from comp up through its parents and stops at the first one that meets four tests: it
    * is a Container or TabWrapper, its original object is registered with the form, it is not a
    * JSplitPane, and it is not in selection unless object creation is suspended. The walk ends at
    * the design panel, which is returned even if it fails those tests.
    */
   public static Object findContainerFor(DesignForm currentForm, Set selection, Object comp){
      Object parent = null;
      NameRegistry codeGen = currentForm.getCodeGen();
      ComponentLookup factory = ComponentLookup.getInstance();
      Container designPanel = currentForm.getDesignPanel();
      boolean suspended = ObjectFactory.isSuspended();
   
   
      parent = comp;
      // The registration test uses the original object from ComponentLookup, refreshed on every
      // step, not the component itself.
      Object original = factory.getOriginalObject(comp);
   
   
      while (!((parent instanceof Container ||  parent instanceof TabWrapper)
         && codeGen.isRegistered(original) &&
      
         !(parent instanceof JSplitPane) &&
         (suspended || !selection.contains(parent)))){
      // stop at highest parent
         if (parent == designPanel){
            break;  
         }
      
         parent = ((Component)parent).getParent();
         original = factory.getOriginalObject(parent);
      
      }
   
      return parent;
   }
   
   /** True when exactly one item is selected and it is the current form's container. */
      static boolean isDesignActive(){
         DesignForm currentForm = DesignForm.getCurrent();
         if (ComponentModel.selectionCount() != 1 || currentForm == null)
            return false;
      
         ComponentLookup factory = ComponentLookup.getInstance();
         // The selection is tested with the object ComponentLookup returns for the form's
         // container, not with the container itself.
         Object form = factory.getOrCreateComponent(currentForm, currentForm.getFormContainer());
      
         return ComponentModel.isSelected(form);
      
      }
   
   /* Prompts the user to save, discard, or cancel for the current form.*/
   boolean promptSave(ActionEvent ae, boolean openOnly){
      boolean result = true; // preset return value.
      Log.logIfInfo(decodeLiteral(""));
   
      try {
         DesignForm currentForm = DesignForm.getCurrent();
         // A missing or still-loading form gets no prompt, and result stays true.
         if (currentForm != null && !currentForm.isLoading()){
            GUICmdParseStream parse = currentForm.getParseStream();
            Log.logIfInfo(decodeLiteral("") + parse.getFullPath());
         
            // Prompts only for a modified stream, and never during a forced exit (bit 002).
            if (parse.isModified() && (flags & 002) == 0){
               NameRegistry codeGen = currentForm.getCodeGen();
               codeGen.getRegisteredName(currentForm.getFormContainer());
               String cName = currentForm.getFilePath();
            
               int answer = JOptionPane.showConfirmDialog(getInstance(), decodeLiteral("") + cName);
               // Yes saves and returns the save result. No leaves the form unsaved but still
               // pushes its code to a connected editor. Cancel or closing the dialog returns
               // false, which stops promptSaveAll and exitApplication.
               if (answer == JOptionPane.YES_OPTION) {
                  Log.logIfInfo(decodeLiteral(""));
                  result = saveFormFile(currentForm, ae);
            
               } else if (answer == JOptionPane.NO_OPTION){
                  if (bridge != null && bridge.isConnected()){
                     Log.logIfInfo(decodeLiteral(""));
                     syncToEditor(currentForm, false);
                     Log.logTiming(decodeLiteral(""));
                  }
               } else if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION){
                  result = false;
               }
            }
         }
      
         // With openOnly, a successful answer also refreshes the current form and component
         // visibility.
         if (result && openOnly){
            Log.logIfInfo(decodeLiteral(""));
            DesignForm.refreshCurrent();
            Log.logIfInfo(decodeLiteral(""));
            ComponentLookup.getInstance().refreshVisibility();
         }
      
      } catch (Exception ex){
         // Any exception counts as a refusal to continue.
         Log.logException(ex);
         result = false;
      }
   
      Log.logIfInfo(decodeLiteral(""));
   
      return result;
   
   }
   
   /**
    * Asks about the current form first and returns false at once if that is refused. Each other
    * form is then activated and made current before its own prompt, so the question and any save
    * refer to it; the loop stops after the first refusal. The original form becomes current again
    * only when every answer allowed continuing, openOnly is false, and the original exists and is
    * not loading.
    */
   boolean promptSaveAll(ActionEvent ae, boolean openOnly){
      boolean result = true; // preset return value.
   
      try {
         Log.logIfInfo(decodeLiteral(""));
         DesignForm original = DesignForm.getCurrent();
      
         if (!promptSave(ae, openOnly)){
            return false;
         }
         Set forms = DesignForm.getAllForms();
      
         for (Iterator it = forms.iterator(); result && it.hasNext();){
            DesignForm dForm = (DesignForm) it.next();
            if (dForm == original){
               continue;
            }
            dForm.activate();
            DesignForm.setCurrent(dForm);
            if (!promptSave(ae, openOnly)){
               result = false;
            }
         }
      // Make the original form current again.
         if (result && !openOnly && original != null && !original.isLoading()){
            original.activate();
            DesignForm.setCurrent(original);
         }
      
      
      } catch (Exception ex){
         Log.logException(ex);
         result = false;
      }
      return result;
   
   }
   
   /**
    * Writes the form to its current file path under a wait cursor, then syncs the code to the
    * editor if connected. Returns false only when an exception is thrown.
    */
   boolean saveFormFile(DesignForm currentForm, ActionEvent ae){
      boolean saved = true;
   
      Log.logIfInfo(decodeLiteral(""));
      try {
         GUICmdParseStream parse = currentForm.getParseStream();
         if (currentForm != null){
            Cursor c = getCursor();
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            currentForm.getFilePath();
         
         // save to the current file path.
            parse.saveFile(currentForm.getFilePath());
            setCursor(c);
         
            if (bridge != null && bridge.isConnected()){
               Log.logTiming(decodeLiteral(""));
               syncToEditor(currentForm, false);
            }
         
            saved = true;
         } else {
            Log.logWarn(decodeLiteral(""));
         }
      
      } catch (Exception ex){
         Log.logException(ex);
         saved = false;
      }
   
      Log.logIfInfo(decodeLiteral(""));
   
      return saved;
   
   }
   
   
   
   /**
    * Shows a save dialog preselecting the top-level container's registered name plus the form
    * suffix in the base directory. The base directory follows the chooser even when the user
    * cancels. Error and cancel return false. A different file name renames the container and
    * updates the title and top-level form; a name already taken brings a warning and a new dialog,
    * whose result is returned. Finally the stream is written, and the form's path, title and file
    * name are updated.
    */
   boolean saveFormAs(ActionEvent ae){
      boolean saved = true;
   
      try {
      // access current form, make note of old name.
         DesignForm currentForm = DesignForm.getCurrent();
         NameRegistry codeGen = currentForm.getCodeGen();
         Container tcComp = currentForm.getFormContainer();
         String cName = codeGen.getRegisteredName(tcComp);
      
      /*-------------Prompt user to input a new filename ----------------*/
         fileChooser.setCurrentDirectory(BuilderDefaults.getBaseDirectory());
         File toSelect = new File(BuilderDefaults.getBaseDirectory(),cName + BuilderDefaults.formFileSuffix);
         fileChooser.setSelectedFile(toSelect);
         int choice;
         dialogOpen = true;
         choice = fileChooser.showSaveDialog(this);
         dialogOpen = false;
         BuilderDefaults.setBaseDirectory(fileChooser.getCurrentDirectory());
      
         switch (choice){
            case JFileChooser.ERROR_OPTION:
            //an error occurred
               Log.logError(decodeLiteral(""));
               return false;
            case JFileChooser.CANCEL_OPTION:
               return false;
            default:
               File selectedFile = fileChooser.getSelectedFile();
            
            
               if (!selectedFile.getName().equals(toSelect.getName())){
            
               /*------------- Rename Container Widget. ------------*/
                  String selFileName = selectedFile.getName();
                  // For example, a file named Report plus the suffix yields the name Report; a
                  // name without the suffix is used whole.
                  if (selFileName.endsWith(BuilderDefaults.formFileSuffix))
                     selFileName = selFileName.substring(0, selFileName.lastIndexOf(BuilderDefaults.formFileSuffix));
               
               
                  if (!codeGen.isNameAvailable(selFileName)) {
                     JOptionPane.showMessageDialog(this, decodeLiteral("") + selFileName + decodeLiteral(""), decodeLiteral(""), JOptionPane.WARNING_MESSAGE);
                  
                     // Each recursion repeats the dialog, ending with a free name, a cancel or an
                     // error.
                     if (!saveFormAs(ae))
                        saved = false;
                     return saved;
                  }
               
                  codeGen.rename(tcComp, selFileName);
                  currentForm.setTitleFor(selectedFile.getPath());
               
                  currentForm.getFormUpdater().updateTopLvlForm(selFileName, tcComp, null);
               } //else no rename occurred.
            
            // notify form of filePath change.
               Cursor c = getCursor();
               setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
               String path;
            
               path = selectedFile.getPath();
            
               String selectedName = selectedFile.getName();
               // Everything from the last occurrence of the suffix onward is removed.
               int ri = selectedName.lastIndexOf(BuilderDefaults.formFileSuffix);
               if (ri != -1) {
                  selectedName = selectedName.substring(0, ri);
               }
            
            
               GUICmdParseStream parse = currentForm.getParseStream();
               parse.saveFile(path);
            
            
            
               currentForm.setFilePath(path);
               currentForm.updateTitle(path);
               currentForm.setFileName(selectedName);
               setCursor(c);
            
               break;
         }
      } catch (Exception ex){
         Log.logError(ex.toString());
         saved = false;
      }
   
      return saved;
   }
   
   
   
   /**
    * Re-reads a form already open at filePath from disk, then marks its stream unmodified and in
    * sync. Does nothing if no form is open for that path or the file is unreadable.
    */
   public void reopenFile(String filePath){
      Log.logIfInfo(decodeLiteral("") + filePath);
      DesignForm currentForm = DesignForm.findByPath(filePath);
      if (currentForm == null){
         return;
      }
      GUICmdParseStream parse = currentForm.getParseStream();
   
      File file = new File(filePath);
      if (!file.canRead()){
         return;
      }
   
      openForm(filePath, null);
      parse.setModified(false);
      parse.setInSyncWithVSE(true);
   
   
   }
   
   /** Brings the given JInternalFrame to the front of the desktop pane. */
      public void bringToFront(JInternalFrame comp){
         desktop.moveToFront(comp);
      }
   
      /**
       * Collects one path per open form, using the parse stream's full path when the form has
       * none. Because the result is a set, two forms on the same path give one entry.
       */
      public Set getOpenFilePaths(){
         HashSet set = new HashSet();
         Set forms = DesignForm.getAllForms();
         for (Iterator it = forms.iterator(); it.hasNext();){
            DesignForm dForm = (DesignForm) it.next();
            dForm.getCodeGen();
            String path = dForm.getFilePath();
            if (path == null)
               path = dForm.getParseStream().getFullPath();
            set.add(path);
         }
      
         return set;
      }
   
   void onQuit(ActionEvent e){
      try {
      
         exitApplication();
      
      } catch (Exception exc){
         Log.logException(exc);
      }
   
   }
   
   /**
    * Assigns 2 instead of setting a bit, so any other bits are dropped. exitApplication then skips
    * every prompt and the version request.
    */
   void forceQuit(){
   
   
      try {
         flags = 2;
         exitApplication();
      
      } catch (Exception exc){
         Log.logException(exc);
      }
   
   }
   
   /**
    * Shows the open dialog with a filter for two extensions. Error or cancel return without
    * opening. On approval, the base directory follows the chooser, and the selected file, or every
    * selected file when multi-selection is on, goes to openFiles. The filter stays installed on
    * the shared chooser.
    */
   void openFileDialog(ActionEvent e){
      Class bClass = null;
      String fileName = null;
      fileChooser.setCurrentDirectory(BuilderDefaults.getBaseDirectory());
      FileExtensionFilter filter = new FileExtensionFilter();
      filter.addExtension(decodeLiteral(""));
      filter.addExtension(decodeLiteral(""));
      filter.setDescription(decodeLiteral(""));
      fileChooser.setFileFilter(filter);
   
      dialogOpen = true;
      int choice = fileChooser.showOpenDialog(this);
      dialogOpen = false;
      switch (choice){
         case JFileChooser.ERROR_OPTION:
         //an error occurred
            Log.logError(decodeLiteral(""));
            Log.logIfInfo(decodeLiteral(""));
            return;
         case JFileChooser.CANCEL_OPTION:
         //cancel was selected
            return;
         default:
            BuilderDefaults.setBaseDirectory(fileChooser.getCurrentDirectory());
            break;
      }
   
      File[] files = null;
      if (fileChooser.isMultiSelectionEnabled()){
         files = fileChooser.getSelectedFiles();
      } else {
         files = new File[] { fileChooser.getSelectedFile() };
      }
   
      if (files.length == 0){
         Log.logError(decodeLiteral(""));
         return;
      }
   
      // Goes through instance, which is this frame once construction has finished.
      instance.openFiles(files);
      requestFocusInWindow();
   
   
   }
   
   /**
    * Opens each file in turn with ComponentModel notifications suppressed and a wait cursor. A
    * path already open is only activated. Otherwise a form is created; when the bridge is
    * connected, the editor is sent the path and the form is looked up again. A form not yet ready
    * is parsed from the file and refreshed; an unreadable file closes the form and shows an error.
    * Each form then has its glass-pane subtree refreshed.
    */
   public void openFiles(File[] files){
   
      Cursor c = getCursor();
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      ComponentModel.setSuppressed(true);
      String path = "";
      DesignForm dForm = null;
   
      try {
         for (int i=0; i<files.length; i++){
         
         
            path = files[i].getAbsolutePath();
         
            DesignForm existing = DesignForm.findByPath(path);
         
            if (existing != null){ // already open: bring it forward
               existing.activate();
               continue;
            }
         
         /* Open form to target space */
            dForm = DesignForm.openForm(desktop, path);
         
            if (bridge != null && bridge.isConnected()){ // only do this if bridge is connected.
               bridge.sendCommand(decodeLiteral(""), path);
               // Looked up again after the command, so the steps below act on the form now
               // registered for the path.
               dForm = DesignForm.findByPath(path);
            }
         
         
            // A form already marked ready skips parsing and the selection and tab refresh.
            if (!dForm.ready){
               if (files[i].canRead())
                  {dForm.getParseStream().openFile(files[i], null);
                     dForm.getUndoManager().discardAllEdits();
                  
                     dForm.setOpened(true);
                     dForm.getGlassPane().selectAtPoint(null);
                  
                     dForm.getGlassPane();
                  
                     ComponentModel.updateSelectionState(false, false);
                     refreshTabState(dForm.getFormContainer());
                  
                     // A freshly read file counts as out of sync with the editor until its code is
                     // sent.
                     dForm.getParseStream().setInSyncWithVSE(false);
                     dForm.setShowing(true);
                  } else {
                     dForm.close();
                  
                     JOptionPane.showMessageDialog(instance, decodeLiteral("") + path, decodeLiteral(""), JOptionPane.ERROR_MESSAGE);
                  }
            }
         
         /*-------- Set glassPane selection AFTER all JFrames are added to desktop ----------*/
            Component comp = ComponentLookup.getInstance().getOrCreateComponent(dForm, dForm.getFormContainer());
            if (comp != null){
               dForm.getGlassPane().refreshSubtree(comp);
            }
         
         }
      } catch (Exception e){
         // The catch is outside the loop, so one failure stops the remaining files. The current
         // form is swapped for a placeholder, and any busy state is ended.
         Log.logError(decodeLiteral("") + path);
         Log.logIfInfo(decodeLiteral(""));
         Log.logException(e);
         JOptionPane.showMessageDialog(this, decodeLiteral("") + path, decodeLiteral(""), JOptionPane.ERROR_MESSAGE);
      
         createForm(DesignForm.getCurrent());
      
         if (ComponentModel.isBusy()){
            ComponentModel.endBusy();
         }
         ComponentLookup.getInstance().refreshVisibility();
      
      }
   
      // Runs after both the loop and the catch, restoring the cursor and notifications in either
      // case.
      setCursor(c);
      ComponentModel.setSuppressed(false);
      Log.logIfInfo(decodeLiteral(""));
   
      ComponentModel.changeMode(ComponentModel.SPM_NORMAL);
   
   
   }
   
   /* Replaces the given form with an error placeholder form for the same path. */
   public void createForm(DesignForm dForm){
      DesignForm current = null;
      File file = null;
      boolean isCurrent = false;
      int fileStatus = 1;
   
      current = DesignForm.getCurrent();
      String path = dForm.getFilePath();
      dForm.getParseStream().setModified(false);
      // Whether dForm was current decides what is current afterwards: the placeholder if it was,
      // otherwise the form that was current, read again after the close.
      isCurrent = dForm == current;
   
      dForm.close();
   
      if (!isCurrent) { current = DesignForm.getCurrent(); }
   
      DesignForm newCurrent = DesignForm.openForm(desktop,path);
      // Marked loading, so updateTabEnablement disables all palette tabs, and promptSave,
      // sendEditEvent and sendInsertEvent leave the placeholder alone.
      newCurrent.setLoading(true);
      JInternalFrame frame = newCurrent.getFrame();
      frame.setTitle(path + decodeLiteral(""));
      Container panel = newCurrent.getDesignPanel();
      // A 500x200 frame whose border-layout panel holds a single bold 24-point button.
      frame.setSize(new Dimension(500, 200));
      panel.setLayout(new BorderLayout());
      JButton button = new JButton(decodeLiteral(""));
      Font f =  new Font(decodeLiteral(""), Font.BOLD, 24);
      button.setFont(f);
      panel.add(button, decodeLiteral(""));
   
      newCurrent.setShowing(true);
      if (isCurrent) {DesignForm.setCurrent(newCurrent); ComponentModel.addSelection(newCurrent.getGlassPane(), true);}
      else if (current != null) { DesignForm.setCurrent(current); }
   }
   
   public void openPath(String path){
      File[] files = { new File(path)};
      instance.openFiles(files);
   
   
   }
   
   
   
   
   /**
    * If activateByPath finds and activates a form already open for path, the file is re-read into
    * the current form; otherwise it opens into a new form. When data is null the file must be
    * readable; otherwise data is passed to openFile with the file. A failure replaces the current
    * form with a placeholder. Afterwards the cursor, notifications and selection mode are reset,
    * and the current form's glass-pane subtree is refreshed.
    */
   public void openForm(String path, String data){
      Cursor c = getCursor();
      DesignForm current = null;
      File file = null;
   
      try {
         Log.logWarn(decodeLiteral("") + path + decodeLiteral(""));
      
         ComponentModel.setSuppressed(true);
      
         setCursor(new Cursor(Cursor.WAIT_CURSOR));
      
         file = new File(path);
      
         // Restores the cursor and notifications itself, because this early return skips the
         // common tail.
         if (data == null && !file.canRead()) {
            setCursor(c);
            ComponentModel.setSuppressed(false);
            JOptionPane.showMessageDialog(instance, decodeLiteral("") + path, decodeLiteral(""), JOptionPane.ERROR_MESSAGE);
            return;
         }
      
      /* Open form to target space */
         if (!DesignForm.activateByPath(path,true)){
            Log.logIfInfo(decodeLiteral(""));
            current = DesignForm.openForm(desktop,path);
            current.getParseStream().openFile(file, data);
         
            DesignForm.setCurrent(current);
            current.setShowing(true);
         } else {
            Log.logIfInfo(decodeLiteral(""));
            DesignForm.getCurrent().getParseStream().openFile(file, data);
         
         }
      
      } catch (Exception e){
         Log.logException(e);
         createForm(DesignForm.getCurrent());
      
         if (ComponentModel.isBusy()){
            ComponentModel.endBusy();
         }
      
      }
   
   
      setCursor(c);
      ComponentModel.setSuppressed(false);
   
      // Read again after the try, since either branch or the placeholder may have changed the
      // current form.
      current = DesignForm.getCurrent();
      Log.logIfInfo(decodeLiteral(""));
   
      ComponentModel.changeMode(ComponentModel.SPM_NORMAL);
   
      Component comp = ComponentLookup.getInstance().getOrCreateComponent(current, current.getFormContainer());
      if (comp != null){
         current.getGlassPane().refreshSubtree(comp);
      }
   
      Log.logWarn(decodeLiteral("") + path + decodeLiteral(""));
   }
   
   
   /**
    * Rebuilds dForm through recreateForm, which returns a new form object, and parses path or data
    * into it with undo history cleared. A form that was not current is made current only for the
    * parse, and the earlier current form is restored at the end. A failure replaces the form with
    * a placeholder. The readability rule and tail resets match openForm.
    */
   void reloadForm(DesignForm dForm, String path, String data){
   
      Cursor c = getCursor();
      // Captured before the reload so it can be made current again when dForm was not the current
      // form.
      DesignForm current = DesignForm.getCurrent();
      File file = null;
      boolean isCurrent = false;
      isCurrent = dForm == DesignForm.getCurrent();
      try {
      
         Log.logWarn(decodeLiteral("") + path + decodeLiteral(""));
         ComponentModel.setSuppressed(true);
      
         setCursor(new Cursor(Cursor.WAIT_CURSOR));
      
      
         file = new File(path);
      
         if (data == null && !file.canRead()) {
            setCursor(c);
            ComponentModel.setSuppressed(false);
            JOptionPane.showMessageDialog(instance, decodeLiteral("") + path, decodeLiteral(""), JOptionPane.ERROR_MESSAGE);
            return;
         }
      
         Log.logIfInfo(decodeLiteral(""));
         dForm = DesignForm.recreateForm(dForm);
         if (isCurrent){
            dForm.getParseStream().openFile(file, data);
            // Undo history starts empty after the reload.
            dForm.getUndoManager().discardAllEdits();
            refreshTabState(dForm.getFormContainer());
         } else {
            DesignForm.setCurrent(dForm);
            dForm.getParseStream().openFile(file, data);
            dForm.getUndoManager().discardAllEdits();
         }
      
         JInternalFrame frame = dForm.getFrame();
         frame.setVisible(true);
      /*------- Set glassPane selection AFTER all JFrames are added to desktop ----------*/
         Component comp = ComponentLookup.getInstance().getOrCreateComponent(dForm, dForm.getFormContainer());
         if (comp != null){
            dForm.getGlassPane().refreshSubtree(comp);
         }
      
      } catch (Exception e){
         Log.logException(e);
      
         createForm(dForm);
         DesignForm.getCurrent();
         if (ComponentModel.isBusy()){
            ComponentModel.endBusy();
         }
      }
      if (!isCurrent)
         DesignForm.setCurrent(current);
   
      setCursor(c);
      ComponentModel.setSuppressed(false);
   
      Log.logIfInfo(decodeLiteral(""));
   
   
      ComponentModel.changeMode(ComponentModel.SPM_NORMAL);
   
      Log.logWarn(decodeLiteral("") + path + decodeLiteral(""));
   }
   
   /* Creates a new form, saves it and asks the connected editor to open it. */
   public void newFormInEditor() {
   
      int fileStatus = 0;
      // Passing null skips createNewForm's own confirmation and editor request; only status 0,
      // meaning a form was created, continues.
      fileStatus = createNewForm(null);
   
      if (fileStatus == 0) {
      
         DesignForm currentForm = DesignForm.getCurrent();
      
         String path = currentForm.getFilePath();
         Log.logIfInfo(decodeLiteral("") + path);
         // Saved again before the editor is asked to open the path; bridge must be set here.
         saveFormFile(currentForm, null);
         bridge.sendRequest(path);
      }
   
   }
   
   
   /** Sends the paths of all modified forms to the connected editor. */
      public void saveAllForms(){
         String fileNames = "";
         try {
            Log.logIfInfo(decodeLiteral(""));
            Set forms = DesignForm.getAllForms();
            for (Iterator it = forms.iterator(); it.hasNext();){
               DesignForm dForm = (DesignForm) it.next();
               GUICmdParseStream parse = dForm.getParseStream();
            
            
               if (parse.isModified()){
                  // Each modified form's path is appended, followed by a separator literal. The
                  // command is sent even when no form is modified, in which case the list is
                  // empty.
                  fileNames += "" + dForm.getFilePath() + decodeLiteral("");
               }
            }
            bridge.sendCommand(decodeLiteral(""), fileNames);
         
         } catch (Exception ex){
            Log.logError(decodeLiteral(""));
            Log.logException(ex);
         }
      }
   
   /**
    * This static helper and the ones below dereference instance, so they work only after
    * construction.
    */
   public static void focusRootPane(){
      instance.getRootPane().requestFocus();
   }
   
   
   public static EventSink getComponentTable(){
      return instance.componentTable;}
   
   public static EventSink getSourceTable(){
      return instance.sourceTable;}
   
   /**
    * Static entry point to updateTabEnablement for classes without a frame reference.
    */
   public static void refreshTabState(Object component){
      getInstance().updateTabEnablement(component);
   }
   
   /** Called when a new tab is selected in the sidebar or its enablement may have changed. */
      public void updateTabSelection(){
         Component selTab = sidebarTabs.getSelectedComponent();
         ComponentLookup fac = ComponentLookup.getInstance();
         // The code tab shows the design-side objects and hides the runtime ones, the events tab
         // does the reverse, and any other tab hides both.
         if (selTab == codePanel){
            fac.setDesignVisible(true);
            fac.setRuntimeVisible(false);
         } else if (selTab == eventsPanel){
               fac.setRuntimeVisible(true);
               fac.setDesignVisible(false);
            } else {
               fac.setRuntimeVisible(false);
               fac.setDesignVisible(false);
            }
      }
   
   /** Enables the sidebar tabs that apply to the current form. */
      public void updateTabEnablement(Object component){
         int lastSelection = sidebarTabs.getSelectedIndex();
         final DesignForm dForm = DesignForm.getCurrent();
      
         // Indices follow insertion order: 0 properties, 1 grid, 2 events, 3 code. With no form,
         // or one still loading, all four are disabled; for a loading form, the selection change
         // is also announced.
         if (dForm == null || dForm.isLoading()){
            sidebarTabs.setEnabledAt(0, false);
            sidebarTabs.setEnabledAt(1, false);
            sidebarTabs.setEnabledAt(3, false);
         
            sidebarTabs.setEnabledAt(2,false);
            if (dForm != null){
               dForm.getGlassPane();
               ComponentModel.onSelectionChanged(true);
            }
         
         
         }else if (DesignForm.hasRootPane(dForm)){
            // A form with a root pane enables 0, 2 and 3 and disables 1, moving the selection from
            // 1 to 0 so it does not rest on a disabled tab.
            sidebarTabs.setEnabledAt(0, true);
            if (lastSelection == 1)
               sidebarTabs.setSelectedIndex(0);
            sidebarTabs.setEnabledAt(1, false);
            sidebarTabs.setEnabledAt(2, true);
            sidebarTabs.setEnabledAt(3,true);
         } else if (component != null){
            // Otherwise a non-null component enables 1 and 2 and disables 0 and 3, moving the
            // selection from 0 to 1. With a null component and no root pane, enablement is left as
            // it was.
            sidebarTabs.setEnabledAt(1, true);
            if (lastSelection == 0)
               sidebarTabs.setSelectedIndex(1);
            sidebarTabs.setEnabledAt(0, false);
            sidebarTabs.setEnabledAt(2,true);
            sidebarTabs.setEnabledAt(3,false);
         }
         // Visibility is recomputed for whichever tab ends up selected.
         updateTabSelection();
      }
   
   /**
    * Applies enable to every direct child except ToolButtons that are not latched, which keep
    * their state.
    */
   public void setPanelEnabled(JPanel panel, boolean enable){
      Component[] cList = panel.getComponents();
      for (int i=0; i<cList.length; i++){
         Component c = cList[i];
         if (c instanceof ToolButton){
            ToolButton tb = (ToolButton)c;
            if (tb.isLatched()){
               c.setEnabled(enable);
            }
         } else
            c.setEnabled(enable);
      
      }
   
   }
   
   /**
    * All three listener methods use the support made by the last constructor call, so that frame
    * is the source of every event.
    */
   public static void addAppPropertyListener(PropertyChangeListener pcl){
      changeSupport.addPropertyChangeListener(pcl);
   }
   
   
   public static void removeAppPropertyListener(PropertyChangeListener pcl){
      changeSupport.removePropertyChangeListener(pcl);
   
   }
   
   
   /**
    * PropertyChangeSupport fires nothing when old and new values are equal and non-null.
    */
   public static void firePropertyEvent(String key, Object oldVal, Object newVal){
      changeSupport.firePropertyChange(key, oldVal, newVal);
   
   }
   
   
   /*========= Accessor Resources ===============*/
      public static boolean isSpecialTarget(String fileTarget){
         // Compares against four fixed literals with equals, so fileTarget must not be null.
         return fileTarget.equals(decodeLiteral("")) ||
         fileTarget.equals(decodeLiteral("")) ||
         fileTarget.equals(decodeLiteral("")) ||
         fileTarget.equals(decodeLiteral(""));
      }
   
   
   /**
    * Detects Windows by a backslash file separator.
    */
   static boolean isWindows(){
      return File.separatorChar == '\\';
   
   }
   
   
   
   /**
    * Performs one complete move on the current form's selection: start a move-mode edit, shift by
    * deltaX and deltaY, then commit, so each call is a single committed step. Ignored when there
    * is no current form or it is loading.
    */
   static void sendEditEvent(int deltaX, int deltaY) {
      DesignForm currentForm = DesignForm.getCurrent();
      if (currentForm != null && !currentForm.isLoading()) {
         currentForm.getGlassPane().startEdit(null, ComponentModel.SPM_MOVE);
         currentForm.getGlassPane().moveSelectionBy(deltaX, deltaY);
         currentForm.getGlassPane().commitDrag();
      }
   
   }
   
   /**
    * Same three-step sequence as sendEditEvent, but the edit is started in size mode before the
    * offset is applied and committed.
    */
   static void sendInsertEvent(int x, int y) {
      DesignForm currentForm = DesignForm.getCurrent();
      if (currentForm != null && !currentForm.isLoading()) {
         currentForm.getGlassPane().startEdit(null, ComponentModel.SPM_SIZE);
         currentForm.getGlassPane().moveSelectionBy(x, y);
         currentForm.getGlassPane().commitDrag();
      }
   
   }
   
   /**
    * Cached Class objects, each filled on first use by the null-check-then-assign expressions that
    * call loadClass.
    */
   static Class resourceClass; 
   static Class nameClass;
   static Class paramClass;
   
   
   /**
    * Turns ClassNotFoundException into NoClassDefFoundError, an Error that catch blocks for
    * Exception, such as those in the constructor and main, do not catch.
    */
   static Class loadClass(String klass) {
      try {
         return Class.forName(klass);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
   
   /**
    * Returns a string of the same length in which each character is XORed with a five-character
    * key that repeats by position, i % 5 choosing G, X, t, P or 0. For example, 'A' (65) at index
    * 0 XOR 'G' (71) gives the character with code 6. XOR is its own inverse, so applying the
    * method twice returns the input.
    */
   private static String decodeLiteral(String s){
      char[] x = s.toCharArray();
      int z = x.length;
      for (int i = 0; i < z; i++){
         int k = i;
         char c = x[k];
         int v;
         switch (i%5){
         case 0: v = 'G';break;
         case 1: v = 'X';break;
         case 2: v = 't';break;
         case 3: v = 'P';break;
         default: v = '0';break;
         }
         x[k] = (char)(c^v);
      }
      return new String(x);
   }
}
