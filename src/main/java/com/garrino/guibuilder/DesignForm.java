/*
 * Manages one design document shown in an internal frame: a scroll pane holds a black panel, the
 * top-level form's wrapper editor sits in that panel, and a ComponentModel set as the frame's
 * glass pane handles selection. A static table maps frames and form containers to their
 * DesignForm, and a static current form decides whose selection listener the shared tree panel,
 * toolbox and property table use. The constructor links a parse stream, command listener and
 * builder through two command-manager sessions. setForm swaps the top-level form and updates name
 * registration, the component catalog and undo. Static helpers find, activate, rebuild and close
 * forms through the table.
 */
package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.RootPaneContainer;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;

import com.garrino.log.Log;

public class DesignForm
{
    JScrollPane scrollPane;
    ComponentModel glassPane;
    boolean ready = false;
    private UndoListener undoSupport = new UndoListener(this);
    /**
     * Keys are both JInternalFrames (added by the constructor) and form containers (added by
     * setFormContainer), so one form can appear under several keys; code that wants each form once
     * goes through getAllForms, which copies the values into a HashSet.
     */
    private static Hashtable formsByFrame = new Hashtable(16);
    private static DesignForm current = null;
    /**
     * Stays true until the first setForm call in the whole program finishes, so the first form
     * ever shown never records an undo edit.
     */
    private static boolean firstRun = true;
	private static PropertyTableModel2     formRegistry   = null;
    private static ComponentTreePanel  treeManager  = null;
    public static boolean hasCurrent = false;
    private static TreeNodeCellRenderer toolbox = null;
	/**
	 * Shared by every frame the constructor creates, so it sees internal-frame events from all
	 * forms.
	 */
	static InternalFrameTracker cacheHelper = new InternalFrameTracker();
    private Container formContainer;
	private JInternalFrame frame ;
	private boolean        modified      ;
	private Container       designPanel  ;
	private GUICmdParseStream    parseStream      ;
	private NameRegistry      codeGen          ;
    private ComponentTreeModel selectionListener;    // watches for selection from tree
	private String         filePath       ;
	private String         fileName       ;
    private ComponentBuilder formUpdater;
	private DesignCmdListener     commandListener;
	/**
	 * Only stored here and printed by dumpForms.
	 */
	private boolean        suspended      ;
	private boolean        loading        ;
    private HashSet componentNames; // names of the selected components, see collectComponentNames

    /**
     *
     * Sets the shared property table model.
     *
     */
	public static void setFormRegistry ( PropertyTableModel2 newreg )
    {
		// Must be called before any DesignForm is constructed, because the constructor calls
		// setBuilderContext on this model.
		formRegistry = newreg;
	}

    /**
     *
     * Sets the shared tree panel and toolbox; the tree itself is not kept.
     */
	public static void initManagers( ComponentTreePanel ourTreePanel,
                                     JTree ourTree,
                                     TreeNodeCellRenderer toolBox )
    {
		// Must run before setCurrent switches to a form that is not loading, since setCurrent uses
		// both of these fields.
		treeManager = ourTreePanel;
		toolbox = toolBox;
	}


    /**
     *
     * Creates a design form in a new internal frame on the desktop,
     * or reuses the given frame.
     */
	protected DesignForm ( JDesktopPane parent, String path, JInternalFrame frame )
    {
        Container framePane;
		// A null frame means a new document: the frame is built, sized and added to the desktop. A
		// non-null frame comes from recreateForm, which passes a null parent, so parent is only
		// used in this branch.
		if( frame==null )
        {
			frame = new JInternalFrame(decryptString(""), true, true, true, true);
			// the listener's constructor declares a checked exception; it is passed on unchanged
			try {
				frame.addVetoableChangeListener    (new FrameVetoListener(this));
			} catch (PropertyVetoException e) {
				// rethrowUnchecked throws before it returns, so this throw statement never runs;
				// it only lets the compiler accept the line.
				throw rethrowUnchecked(e);
			}
            frame.setSize(BuilderDefaults.defaultFrameSize);
            frame.setPreferredSize(BuilderDefaults.defaultFrameSize);
			frame.addInternalFrameListener     (cacheHelper);

			parent.add ( frame );
			parent.invalidate();
			parent.validate();
			framePane = frame.getContentPane();
			framePane.setLayout ( null );
			framePane.setBackground ( Color.red );
			framePane.setLayout( new BorderLayout() );
		} else {
			// The reused frame's content pane is used as it is; recreateForm empties it before
			// calling.
			framePane = frame.getContentPane ();
		}

		// The name registry is built first because ComponentModel takes it in its constructor, and
		// the builder and command listener both take the glass pane.
		codeGen = new NameRegistry (this);

		parseStream       = new GUICmdParseStream    (this);
		
		glassPane         = new ComponentModel(this, codeGen);
		formUpdater     = new ComponentBuilder( this, glassPane );
		commandListener   = new DesignCmdListener(this, glassPane);

		GUICmdMgr.getInstance().createSession(parseStream, commandListener);
		GUICmdMgr.getInstance().createSession(formUpdater, parseStream);

		// set up design canvas
		scrollPane = new JScrollPane ();
		framePane.add ( scrollPane );

		FlowLayout layout = new FlowLayout( FlowLayout.LEFT );
		JPanel paneToUse = new JPanel ( layout );
		scrollPane.setViewportView(paneToUse);
		paneToUse.setBackground(Color.black);
        // Keeps selection handles in line with the panel when it moves, because the glass pane
        // draws over the frame and not over the panel.
        paneToUse.addComponentListener(new FormMoveListener(this));
		designPanel = paneToUse;
        framePane.doLayout();
		designPanel.getBounds();

		// The parameter shadows the field, so the frame is stored only now, after both branches
		// have settled on one.
		this.frame        = frame       ;
		this.modified     = false       ;
		this.filePath     = null        ;
		this.fileName     = null        ;
		this.suspended    = false       ;
		loading      = false       ;
        componentNames    = new java.util.HashSet();

		selectionListener = new ComponentTreeModel(this);
        selectionListener.setTreePanel(treeManager);
        selectionListener.setFormAccessor(codeGen);

		// Points the shared property model at the newest form even before it becomes current.
		formRegistry.setBuilderContext(this);

		frame.setGlassPane(glassPane);
		glassPane.setVisible(true);

		// Registering under the frame lets setCurrentByFrame and getByFrame find this form later.
		formsByFrame.put (frame, this );

		File aFile = new File (path);
		// The path is stored first because setFileName rebuilds filePath from its parent directory
		// plus the name with the form suffix added; path must be non-null, as new File(null)
		// throws NullPointerException.
		setFilePath(path);
		setFileName(aFile.getName());

		SlickBuilderMain.getInstance().onDocumentClosed(this);
		
		SlickBuilderMain.firePropertyEvent(decryptString(""),
										   null, null);
	}

    public static synchronized DesignForm getCurrent () {  return current; }
    public UndoManager getUndoManager()              {return undoSupport.getUndoManager();}
    public UndoListener getUndoSupport()                {return undoSupport;}
    /**
     * A container missing from the table gives null, which clears the current form.
     */
    public static synchronized void setCurrentByContainer (Container container ) {
		setCurrent( (DesignForm)formsByFrame.get(container) );
	}

    public static synchronized void setCurrent ( DesignForm cr )
    {

		// The old form's tree listener is removed first so the shared tree stops sending
		// selections to a form that is no longer current.
		if( current!=null )
			current.detachTreeListener();
		current= cr;
		if( current!=null )
			hasCurrent = true;
		else
			hasCurrent = false;
		// update undo manager state
		UndoListener.refreshActions();

		// switch in tree handling, registry and properties:
        DesignForm currentForm=current;
		// A loading form does not take over the shared toolbox, tree or property model; for it,
		// and for null, only the tab state is reset.
		if (currentForm!=null && !currentForm.isLoading())
        {
			toolbox.setProvider( current.selectionListener );

			treeManager.setModel( current.selectionListener );

			ComponentModel.clearPreviousSelection();
			
			formRegistry.setBuilderContext(current);

			Container wrapper = currentForm.getFormContainer();
			// A form that has a top-level container gets it selected when nothing else is; a form
			// without one gets a plain selection-change notice.
			if (wrapper!=null)
            {
                currentForm.getGlassPane().selectContainerIfEmpty();
			}
			else if( currentForm.isLoading() || wrapper==null  )
            {
				ComponentModel.onSelectionChanged( true );
			}
			currentForm.getGlassPane().setVisible(true);
			SlickBuilderMain.refreshTabState(wrapper);
		}
        else
		{
            SlickBuilderMain.refreshTabState(null);
		}
	    // Runs for every outcome, including a null current form.
	    ComponentModel.refreshSelection(currentForm);
	}
    public static synchronized void setCurrentByFrame (JInternalFrame frame) {
		setCurrent( (DesignForm)formsByFrame.get(frame) );
    }



    /**
     *
     *
	 *  Given a selected component type name, we will create a new component of that
	 *  type and return it to the caller.
     *
     */
	public static Container createComponent( String ctype )
    {
		// get rid of package name
		Container retValue=null;
		// Drops any package prefix, so "javax.swing.JButton" is matched as "JButton".
		int lastdot = ctype.lastIndexOf('.');
		if( lastdot>-1 )
			ctype = ctype.substring(lastdot+1);

		// componentTypeNames, componentFactories and componentFactoryArgs are parallel arrays read
		// at the same index; each factory is invoked with a null target, so it must be a static
		// method.
		for( int i=0; i<BuilderDefaults.componentTypeNames.length;i++ )
        {
			if( ctype.equals(BuilderDefaults.componentTypeNames[i]) )
            {
				// Any exception from the call or from the cast to Container is logged, and the
				// method returns null.
				try{
					// instantiate it
					retValue = (Container)BuilderDefaults.componentFactories[i].invoke( null, BuilderDefaults.componentFactoryArgs[i] );
				} catch( Exception e ) {
					Log.logInfo(decryptString("")+e);
					Log.logException(e);
				}
				break;
			}
		}
		// Null means that no type name matched or that the factory failed.
		if( retValue == null )
			Log.logError (decryptString("") );
		return retValue;
	}

	public static Container instantiate( String ctype )
    {
		return createComponent( ctype );
	}


    /**
     *
     * Replaces the top-level form shown in this design form with newform.
     * A non-null oldsettings means the form is being loaded.
	 *
     */
	public void restoreContainer(Container newform, String formName, DialogSettings oldsettings)
    {
		setForm( newform, formName, oldsettings );
	}

	/**
	 * Removes the old form's wrapper and names, places the new form's wrapper in the design panel,
	 * registers its names and selects it. A non-null oldsettings marks loading, which skips
	 * removing the old form and recording undo.
	 */
	public void setForm(Container newform, String formName, DialogSettings oldsettings)
    {
        Container container;
	    ComponentLookup catalog = ComponentLookup.getInstance();

		// the form shown until now
		container  = getFormContainer();

		Rectangle cmpBounds;
        if (designPanel!=null)
			cmpBounds = designPanel.getBounds();
		else
			cmpBounds = new Rectangle();

		Rectangle bounds = new Rectangle();

		ComponentEditor wrapper     = null;
		Component       panel       = null;
		// This local shadows the loading field; it comes only from oldsettings.
		boolean         loading  = (oldsettings!=null);

		// The same form, or null replaced by null, changes nothing and returns before the table is
		// touched.
		if( newform==container )
		{
			// nothing to do unless the form actually changes
			return ;
		}

		// update container and map
		setFormContainer (newform);

		// size the new form to fill the design panel
        if (newform!=null)
        {
			bounds.y      =  0 ;
			bounds.x      =  0 ;
			// With design panel bounds (0,0,400,300) the form gets (0,0,390,290); a panel at x=20
			// would shrink the width by 20 more.
			bounds.width  =  cmpBounds.width   - cmpBounds.x - 10 ;
			bounds.height =  cmpBounds.height  - cmpBounds.y - 10 ;

			newform.setBounds(bounds);

			Log.logIfWarn(decryptString("")+bounds+decryptString("") +cmpBounds );
		}

		// remove the wrapper panel of the old form
		if( !ComponentModel.isSuppressed() && !loading && container!=null )
		{
		    panel = catalog.getOrCreateComponent(this, container);
			wrapper =  ComponentEditor.findPanelFor(panel);
			if( wrapper!=null )
			{
				JPanel oldWrapperPanel = wrapper.getContainer();
				ComponentEditor.unregister(oldWrapperPanel);
				designPanel.remove ( oldWrapperPanel  );
				ComponentModel.removeSelection( panel );
			} else {
				Log.logError (decryptString("") );
			}
		}

		// The old name is read before unregistering so the undo edit below can refer to the
		// replaced form.
		String prevName = codeGen.getRegisteredName(container);

		if( !loading && !ComponentModel.isSuppressed() )
		{
		    if( container!=null )
            {
				codeGen.unregister( container, designPanel );
                catalog.unregisterComponent(panel);
            }

			// A root-pane form also has its content pane and that pane's layout manager registered
			// under it, so all three are unregistered.
			if( container instanceof RootPaneContainer )
           	{
				Container contentPane = PathResolver.getInnerContainer(container);
				if( contentPane!=null )
				{
					codeGen.unregister( contentPane, container );
					// unregister wrapper panel references to content pane
		            // and layout manager
					catalog.unregisterComponent(wrapper.getContentPanel());

					LayoutManager lm;
	                lm = contentPane.getLayout();
				    if( lm!=null )
		                codeGen.unregister( lm , contentPane );
				}
			}
        }

		// The catalog entry for the new form must be a ComponentEditor, or the cast on the next
		// line throws ClassCastException.
		Container newWrapper = (Container) catalog.getOrCreateComponent(this, newform);

        wrapper = (ComponentEditor) newWrapper;

        // set the new wrapper panel's size
        panel = wrapper.getContainer();
		bounds = new Rectangle();
		// With design panel bounds (0,0,400,300) the wrapper is placed at (5,5) with size 390x290.
		bounds.y      =  5 ;
		bounds.x      =  5 ;
		bounds.width  =  cmpBounds.width   - 10 ;
		bounds.height =  cmpBounds.height  - 10 ;
		panel.setBounds(bounds);
		new Dimension( bounds.width, bounds.height );

		if(  newWrapper instanceof JComponent )
        {
            JPanel content = wrapper.getContentPanel();
            if( content!=null )
            {
				FlowLayout lm = new FlowLayout();
			    content.setLayout(lm);
            }
		}
		boolean isTabPane = (newform instanceof RootPaneContainer);
        // Only forms without a root pane get a generated name; a root-pane form passed a null name
        // keeps null.
        if (isTabPane==false && formName == null)
        {
			// if no root pane, get a name for this from code gen
			formName= codeGen.getOrCreateName(newform);
        }

		// An undo edit is recorded only when not suppressed, not loading, not the first form ever
		// shown, and the ComponentModel mode is not 7.
		if (!ComponentModel.isSuppressed() && !loading && !firstRun && ComponentModel.getMode() != 7 )
        {
			ChangeEdit change = ChangeEdit.createMoveEdit(
					this, glassPane, container, newform, prevName, formName );
			onUndoableEdit(new UndoableChange(this, change));
        }
		designPanel.add( panel );
		panel.setVisible(true);

		formContainer = newform;
		codeGen.registerNamed( formContainer, designPanel, formName);

		// For a root-pane form the content pane is registered under the form and its layout
		// manager under the content pane, with a catalog entry tying the layout to the content
		// pane.
		if (isTabPane )
        {
			// register the content pane of the root pane form
            Container layout =   PathResolver.getInnerContainer ( getFormContainer() );

			codeGen.registerNamed( layout,  formContainer, decryptString("") );

            // register the content pane with its layout manager
			LayoutManager lm = layout.getLayout();
		    if( lm!=null )
            {
			    codeGen.registerNamed( lm , layout, decryptString("") );

				codeGen.setLabel( layout, decryptString("") );
                catalog.addContainerEntry(lm, layout);
                if( newWrapper instanceof ComponentEditor )
                {
                    // link the wrapper's layout to the content pane's one
				    LayoutManager wrapperLM = wrapper.getContentPanel().getLayout();
                    // The wrapper's layout is linked only when it is a different object from the
                    // content pane's layout.
                    if( lm!=wrapperLM )
					    catalog.setExtraValue( lm , wrapperLM );
                }
			}

		}

        updateTitle(null);

		// Leaves the new wrapper as the only selection.
		ComponentModel.clearSelections(glassPane, false);
        glassPane.addSelection ( newWrapper, true );
		glassPane.refreshHandles();
		if( ! ComponentModel.isBusy() )
			glassPane.repaint();
		ComponentModel.syncSelection(false, false);

		firstRun = false;

        if (!ComponentModel.isBusy())
        {
            // The update goes to the builder of whichever form is current, which need not be this
            // form, and only when the model is not busy.
            String topName = codeGen.getRegisteredName( newform );
		    DesignForm current =getCurrent();
		    if(current!=null)
				current.getFormUpdater().updateTopLvlForm( topName, newform, oldsettings );
		}

	}
	/**
	 * cr must be non-null, since Hashtable rejects null keys.
	 */
	public synchronized void setFormContainer (Container cr ) {
		if( formContainer != null )
			formsByFrame.remove( formContainer );
		formContainer = cr;

		formsByFrame.put( formContainer , this );
	}

    public static DesignForm  openForm(
										JDesktopPane parent,
										String       pathToUse)
    {

		// The constructor adds a new frame to parent, and the new form then becomes current.
		DesignForm formResult = new DesignForm(parent, pathToUse, null);

		setCurrent( formResult );
		return formResult;
    }

    /**
     * Builds a fresh DesignForm in the same frame with the same path. The old form's selection,
     * names and tree model are cleared, and all its table keys are dropped.
     */
    public static DesignForm recreateForm(DesignForm oldCr)
    {
		// keep the references
		JInternalFrame frame          = oldCr.frame;
		Container      desktopForFrame         = oldCr.frame.getContentPane();
		String         path           = oldCr.filePath;

		// old form needs to clean up before it is replaced
		ComponentModel.clearSelections(oldCr.getGlassPane(), true);
        oldCr.getCodeGen().reset();
		oldCr.getSelectionListener().dispose();
		boolean wasLoading = oldCr.isLoading();

        // Every key that maps to the old form goes, not just its frame, so the old form can no
        // longer be found or made current.
        unregisterFrame( oldCr.frame );

        // get rid of anything placed onto the content pane
        desktopForFrame.removeAll() ;

        // build the replacement in the same frame
        DesignForm replacement = new DesignForm( null, path, frame );
		// A form that was loading when rebuilt gets a FlowLayout design panel.
		if (wasLoading)
            replacement.getDesignPanel().setLayout( new FlowLayout() );

        replacement.getGlassPane().repaint();
        // The current form changes only if the old form was current.
        if (current==oldCr)
        {
            setCurrent( replacement );
        }

		return replacement;
	}

	public static synchronized void unregisterFrame( JInternalFrame frame )
    {
		// When the frame is unknown, cr is null; no Hashtable value can be null, so nothing is
		// removed.
		DesignForm cr = (DesignForm)formsByFrame.get(frame);
		Set  frames = formsByFrame.entrySet();
		Set tempSet = new HashSet();
		// remove every key that maps to this form, not only the frame
		Map.Entry element;
		for (Iterator elemIter = frames.iterator (); elemIter.hasNext (); )
        {
			element = (Map.Entry)elemIter.next ();
			if( element.getValue()==cr  )
				tempSet.add(element.getKey());
		}
		// Keys are removed in a second pass, because removing while iterating the entry set would
		// throw ConcurrentModificationException.
		for (Iterator elemIter = tempSet.iterator (); elemIter.hasNext (); )
			formsByFrame.remove(elemIter.next());
	}

	public static synchronized void dumpForms( String mesg )
    {
		// The count and lines are per entry, so a form listed under both its frame and its
		// container is printed twice.
		Set  forms = formsByFrame.entrySet();
		Iterator iter = forms.iterator();
		if( mesg==null || mesg.equals("") )
			mesg = decryptString("");
		System.err.print (decryptString("")+mesg+decryptString("") +forms.size()+"\n");
		DesignForm cr;
		while( iter.hasNext() )
        {
			cr  = (DesignForm)((Map.Entry)iter.next()).getValue();
			System.err.print(decryptString("")+cr.getFilePath()+decryptString("")+
							 cr.getFileName()+decryptString("")+
                             cr.isSuspended()+"\n");
		}
		System.err.print(decryptString(""));
	}

    public static synchronized DesignForm findByPath(String path )
    {
		DesignForm cr = null;
		Set  forms = formsByFrame.entrySet();
		Iterator iter = forms.iterator();
        // File.equals compares abstract pathnames without resolving them, so a relative and an
        // absolute path to the same file do not match.
        File soughtFile = new File (path);
		Log.logIfInfo(decryptString("")+path+decryptString("") +forms.size()+"\n");
		while( iter.hasNext() )
        {
			cr  = (DesignForm)((Map.Entry)iter.next()).getValue();
			Log.logIfInfo(decryptString("")+cr.codeGen.instanceId);
            File desForm = new File ( cr.getFilePath() );
            if( desForm.equals ( soughtFile) )
            {
				Log.logIfInfo(decryptString("")+cr.codeGen.instanceId+decryptString("")+cr.getFilePath());
				break;
			}
			// Reset on each miss so that the loop ends with null when no form matches.
			cr = null;
		}
		return cr;
    }


    public static synchronized DesignForm getByFrame( JInternalFrame frame)
    {
		return (DesignForm)formsByFrame.get(frame);
    }
    public static synchronized DesignForm getByContainer( Container cr )
    {
		return (DesignForm)formsByFrame.get(cr);
    }
    public void setLoading(boolean newState)
    {
		loading = newState;
	}
    public boolean isLoading() {return loading;}
    public ComponentBuilder getFormUpdater() {
        return formUpdater;
    }
    public void detachTreeListener()
    {
        treeManager.getComponentTree().removeTreeSelectionListener(selectionListener);
    }
    public void       setFilePath(String newPath  ) {filePath = newPath;}
	public void       setFileName(String newName	) {
		String useName = newName;
		if( !useName.endsWith(BuilderDefaults.formFileSuffix ) )
			useName = useName.concat(BuilderDefaults.formFileSuffix);
		setFilePath(PathResolver.getParentPath(filePath)+ useName );
		fileName = useName;
	}
    public JInternalFrame getFrame()   {return frame;}

    /**
     * Returns the editor that wraps the top-level form.
     */
    public ComponentEditor getWrapper ()
    {
        return ComponentEditor.findPanelFor( ComponentLookup.getInstance().getOrCreateComponent(this, formContainer) );
    }

    public Container getWrapperPanel (  )
    {
        return getWrapper().getContentPanel();
    }
	
    public Container getFormContainer() {return formContainer;}
    public Container _getTarget() {return getFormContainer();}

    public Container getDesignPanel  ()   {return designPanel;}
	public GUICmdParseStream    getParseStream	(){return parseStream    ;}
	public NameRegistry      getCodeGen    		() {return codeGen        ;}
    public ComponentTreeModel getSelectionListener() {return selectionListener;}

    public PropertyTableModel2  getPropertyTableModel() {return formRegistry;}
    public int getTopOffset() {
        // For a frame 500 high and a design panel 440 high this gives 500-440+5-1 = 64; negative
        // results become 0.
        int offsetAdjust = getFrame().getHeight()-getDesignPanel().getHeight()+5-1;
        if( offsetAdjust  < 0 )
            offsetAdjust = 0;
        return offsetAdjust;
    }
    public int getHorizontalSlack() {
        // For a frame 600 wide and a design panel 580 wide this gives 20; negative results become
        // 0.
        int horzSlack = getFrame().getWidth()-getDesignPanel().getWidth();

        if (horzSlack<0)
        {
            horzSlack = 0;
        }
        return horzSlack;
    }

    public static void refreshCurrent ()   {
		if( current!=null )
			current.close();
	}
    public void close ()
    {
		// Captured first, because setCurrent(null) below changes current before the last check.
		boolean isCurrent =	this == current;
		Log.logIfInfo(decryptString("")+getFilePath() );
		if( isCurrent)
            ComponentModel.refreshSelection( null );
		// tree handling and listeners
		detachTreeListener();
		codeGen.reset();
		selectionListener.dispose();

        JInternalFrame aFrame = this.frame;

		// All keys for this form are removed before the frame is hidden and disposed, so the
		// activateByPath call below cannot pick this form again.
		unregisterFrame ( aFrame );

		aFrame.setVisible(false);
		glassPane.setVisible(false);
		aFrame.dispose ();
		if( this==current )
			setCurrent( null );
		if( isCurrent )
        {
            // Makes the first remaining form that is not minimized current, if there is one.
            activateByPath( null, false );
		}
		SlickBuilderMain.firePropertyEvent(decryptString(""), null, null);
	}

    public static synchronized DesignForm selectFirstIfNone()
    {
		if (current==null && !formsByFrame.isEmpty() )
			setCurrent((DesignForm)((Map.Entry)formsByFrame.entrySet().iterator().next()).getValue());
		return current;
	}

    public static synchronized Set getAllForms()
    {
		return new HashSet(formsByFrame.values());
	}

	public   void    setSuspended     (boolean newState )   { suspended  = newState  ;}
	// a form whose file has been read
	public   void    setOpened        (boolean newState )   { ready      = newState  ;}

	// getters

    public String getFilePath   () {return filePath    ;};
	public String getFileName   () {return fileName    ;}
	public boolean isSuspended  () {return suspended   ;}


    /**
     * A null path matches the first form that is not minimized, or the first of any form when
     * selectMinimized is set; a non-null path must equal the parse stream's full path. The match
     * becomes current and its frame comes to the front. Returns whether one was found.
     */
    public static synchronized boolean activateByPath(String fullpath, boolean selectMinimized )
    {
		boolean result = false;
		Log.logIfInfo(decryptString("") +fullpath);
		Set  allCr = formsByFrame.entrySet();
		DesignForm match;
		for (Iterator elemIter = allCr.iterator (); elemIter.hasNext (); )
        {
			match  = (DesignForm)((Map.Entry)elemIter.next()).getValue();
			Log.logIfInfo(decryptString("")+match.parseStream.getFullPath());
			if( match!=null )
            {
				// a null path takes the first form that is not minimized,
				// or any form if selectMinimized is set
				if( ( fullpath==null && ( !match.frame.isIcon() || selectMinimized ) ) ||
						( fullpath != null &&
                            fullpath.equals(match.parseStream.getFullPath()) ) )
                {
					Log.logIfInfo(decryptString(""));
                    result = true;
				  	setCurrent(match);
					Log.logIfInfo(decryptString(""));
					match.bringToFront();
					break;
				}
			}
		}
		return result;
	}
	public void updateTitle(String fileHint)
    {
        // A null or empty hint falls back to the file path.
        if (fileHint == null || fileHint.equals(""))
        {
			fileHint = getFilePath();
		}
		// modified mirrors the parse stream on each title update, so isModified is only as fresh
		// as the last updateTitle or setTitleFor call.
		if( parseStream!=null && parseStream.isModified() )
        {
			fileHint = fileHint + ("" );
			modified =true;
		} else {
			modified =false;
		}
		frame.setTitle(fileHint);
		Log.logIfInfo(decryptString("") + fileHint);
    }
	public boolean isModified()
    {
		return modified;
	}
    public void refreshTitle()
    {
		//the regular path for the title is the full path to the design file
        updateTitle(null);
    }

    public void setTitleFor(String strName)
    {
		File aFile = new File(strName);
		if( parseStream!=null && parseStream.isModified() )
        {
			strName = strName + ("" );
			modified =true;
		} else
			modified =false;
        frame.setTitle (strName);
	}

    public void setDisplayTitle(String newTitle)
    {
        String parent = PathResolver.getParentPath(filePath);
       	String fullname = parent+newTitle;
        // When newTitle lacks the form suffix, the suffix is added to both the shown name and the
        // full path in the title.
        if( !newTitle.endsWith( BuilderDefaults.formFileSuffix ) )
			frame.setTitle(newTitle+BuilderDefaults.formFileSuffix+decryptString("")+fullname+BuilderDefaults.formFileSuffix );
        else
			frame.setTitle(newTitle+decryptString("")+fullname);

	}

    public void collectComponentNames()
    {
		Log.logIfWarn ( decryptString(""));
		Set handles =  ComponentModel.getSelectedObjects();
		// collect the registered name of each selected object
		Iterator iter = handles.iterator();
		// Cleared first, so the set holds only the current selection; duplicate names collapse in
		// the set.
		componentNames.clear();
		ComponentLookup catalog = ComponentLookup.getInstance();

        while (iter.hasNext())
        {
			Object genericRef = iter.next();

			// Selected objects may be wrapper panels, so each is mapped back to its original
			// component before its name is looked up.
			Object cmp =   catalog.getOriginalObject( genericRef );


            String name = codeGen.getRegisteredName( cmp );
			componentNames.add(name);
			Log.logIfInfo(decryptString("")+name);
		}
	}
    /**
     * Reverses collectComponentNames by looking up each name in the registry, so a selection can
     * be restored after the components have been rebuilt. Names no longer registered are skipped.
     * An empty set leaves the selection as it is but still syncs it.
     */
    public void restoreComponents(Set collectedNames)
    {
		Log.logIfInfo(decryptString(""));
		ComponentLookup catalog = ComponentLookup.getInstance();

		// select the components registered under the given names
		Iterator iter = collectedNames.iterator();
		if (iter.hasNext() )
        {
			ComponentModel.clearSelections(glassPane, false);
			while( iter.hasNext() )
	        {
				String name = (String) iter.next();
				Log.logIfInfo(decryptString("")+name);
				Object cmp      =   codeGen.getComponent       ( name );
	            if (cmp!=null)
	            {
					Log.logIfInfo(decryptString("")+name);
					Component wrapperPanel = catalog.getOrCreateComponent( this , cmp);
					boolean validResult = catalog.isRemovable(this, cmp);
	                Object toInsert = wrapperPanel;
	                // the form itself is selected directly, not through a wrapper
	                if( toInsert==null || cmp == getFormContainer() )
	                {
						toInsert=cmp;
	                    validResult=false;
	                }
	                glassPane.addSelection (  toInsert , validResult );
	            }
	        }
		}
		ComponentModel.syncSelection(false, true);
	}
	public Set  getComponentNames()
    {
		// Returns the field itself, so a later collectComponentNames call changes the set the
		// caller holds.
		return componentNames;
	}


    // UNDO SUPPORT METHODS
    public void onUndoableEdit(UndoableEditEvent event)
    {
		getUndoSupport().undoableEditHappened ( event );
	}
    public void recordChange(UndoableEditEvent event)
    {
		onUndoableEdit( event );
	}

	public void activate()
    {
		bringToFront();
	}

	public void bringToFront()
    {
		frame.toFront ();
		try {
			// setSelected can be vetoed with PropertyVetoException; that and any other exception
			// is logged, and focus still moves to the root pane.
			frame.setSelected( true );
		}catch( Exception ex ) {
			Log.logException(ex);
		}
		SlickBuilderMain.focusRootPane();
	}

	public ComponentModel getGlassPane() {return glassPane;}
    public void   setShowing	       ( boolean showit )
    {
		frame.setVisible(showit);
		glassPane.setVisible(showit);
	}

    static void setCursorModeForAll(int layer) {

		// getAllForms removes duplicates, so each form updates its cursor once even when it has
		// several keys; loading forms are skipped.
		Set active = getAllForms();
		Iterator iterator=active.iterator();
		while(iterator.hasNext() ) {
			DesignForm p  = (DesignForm)(iterator.next());
			if( !p.isLoading() )
                p.glassPane.updateCursor(layer);
		}
	}

    static void setCursorForAll(Cursor cursor)
    {
        Iterator iterator=getAllForms().iterator();
        while(iterator.hasNext() )
        {
            DesignForm p  = (DesignForm)(iterator.next());
            if( !p.isLoading() )
                p.glassPane.setCursor(cursor);
        }
    }
    static boolean isUsable(DesignForm p)
    {
		return p!=null && !p.isLoading();
	}
	static boolean hasActive() {
		return current!=null && !current.isLoading();
	}
    public static boolean hasRootPane(DesignForm p)
    {
		boolean hasRootPaneValue = false;
		if( p!=null )
        {
			hasRootPaneValue = p.getFormContainer() instanceof RootPaneContainer;
		}
		return hasRootPaneValue;

	}
    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * XORs each character with one of five constants picked by position modulo 5 and returns a new
     * String; running it twice gives back the input.
     */
    private static String decryptString(String param1) {
        char[] charArray = param1.toCharArray();
        for (int i=0, n = charArray.length; i < n; i++) {
            switch(i % 5) {
            case 0:
                charArray[i] ^= 126;
                break;
            case 1:
                charArray[i] ^= 22;
                break;
            case 2:
                charArray[i] ^= 124;
                break;
            case 3:
                charArray[i] ^= 83;
                break;
            default:
                charArray[i] ^= 90;
                break;
            }
        }
        return new String(charArray);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
