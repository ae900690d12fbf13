package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.MenuBar;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ComponentEditor extends JPanel
{
 
 /** wrapper panel holding this editor, the menu panel and the content panel */
 JPanel container;
 
 /** panel displaying the menu bar model */
 JPanel menuPanel;
 
 /** menu bar model (<code>JMenuBar</code> or <code>MenuBar</code>)
  * shown in the menu panel, may be <code>null</code>.
  */
 Object model;

 /** content panel added to the container */
 JPanel contentPanel;
 
 /** component listener removed from replaced panels */
 ComponentAdapter resizeListener;
 
 /** mapping of container panel to its editor */
 static HashMap panelsByComponent = new HashMap();
  
 /**
  * Supplies the frame and the size offsets.
  */
 DesignForm context;
 
 /**
  * Enables resizing to the contents
  */
 private boolean dirty;
 
 // don't allow default constructor
 private ComponentEditor()
 {
  dirty = false;
 }
 
 /**
  * Constructor.
  * 
  * @param context component editor context
  */
 public ComponentEditor(DesignForm context)
 {
  dirty = false;
  this.context = context;
  this.model = null;
  this.contentPanel = null;
  this.resizeListener = new ResizeAdapter(this);
  this.menuPanel = null;
    
  container = new JPanel(new BorderLayout());
  panelsByComponent.put(container, this);
  container.add(this,    xorString(""));
  container.setVisible(true);
  this.setVisible(true);
 }
 
 /**
  * Track whether edit panel has been dirtied (changed).
  */
 public void markDirty()
 {
  this.dirty = true;
 }
 
 /**
  * Find the editor registered for the given container.
  * If the given object is already a
  * <code>ComponentEditor</code>, it is returned.
  * 
  * @param obj
  * @return <code>ComponentEditor</code>
  */
 public static ComponentEditor findPanel(Object obj)
 {
  ComponentEditor panel;
  if (obj instanceof ComponentEditor)
  {
   panel = (ComponentEditor)obj;
  }
  else
  {
   panel = (ComponentEditor)panelsByComponent.get(obj);
  }
  return panel;
 }
    
 /**
  * Find the editor (if any) registered for the component 
  * <code>component</code> or anything in its parent
  * hierarchy.
  * 
  * @param component component
  * @return editor, or <code>null</code> if not found
  */
 public static ComponentEditor findPanelFor(Component component)
 {
  ComponentEditor panel = findPanel(component);
  while (panel == null && component != null)
  {
   // find parent, but may not have one, returning null
   component = component.getParent();
   if (component != null)
   {
    panel = findPanel(component);
   }
  }
  return panel;
 }
    
 /**
  * Unregister an object.
  * 
  * @param key
  */
 public static void unregister(Object key)
 {
  panelsByComponent.remove(key);
 }
 
 
 /**
  * Removes the specified component from this container,
  * unless it is the content panel.
  *
  * @param comp  the component to be removed
  */
 public void remove(Component comp)
 {
  if (comp != contentPanel)
  {
   super.remove(comp);
  }
 }

/**
 * Set the menu bar model and the panel that displays it.
 *
 * @param model
 */
 public void setModel(Object model, JPanel menuPanel)
 {
  if (this.model != null)
  {
   container.remove(this.menuPanel); 
   this.menuPanel.removeComponentListener(resizeListener);
  }
  this.model = model;
  this.menuPanel = menuPanel;
  if (this.model != null && this.menuPanel != null)
  {		
   this.menuPanel.setLayout(new BoxLayout(this.menuPanel, BoxLayout.X_AXIS));			
   if (this.menuPanel instanceof SelectablePanel)
   {
    ((SelectablePanel)this.menuPanel).setAttachedObject(this.model);
   }
   rebuildMenuBar();
   if (this.menuPanel != null)
   {
    Dimension menuSize = this.menuPanel.getSize();
    menuSize.height = 25;
    menuSize.height = 23;
    this.menuPanel.setSize(menuSize);
    this.menuPanel.setPreferredSize(menuSize);
    this.menuPanel.setMaximumSize(menuSize);
    this.menuPanel.setMinimumSize(menuSize);
    container.invalidate();
    container.validate();
    container.repaint();
   }
   container.add(this.menuPanel, xorString(""));
  }
  container.invalidate();
  container.validate();
  container.repaint();
 }	

	/**
	 * Rebuild the labels and icons of the menu panel from the model
	 */
	public void rebuildMenuBar()
	{
		TreeNodeAdapter adapter = null;
		if (menuPanel == null)
		{
			return;
		}
		menuPanel.removeAll();
		if (model instanceof JMenuBar)
		{
			adapter = new JMenuBarNode(null, (JMenuBar)model);
		}
		else if (model instanceof MenuBar)
		{
			adapter = new AwtMenuBarNode(null, (MenuBar)model);
		}
		int count = adapter != null ? adapter.getRootCount() : 0;
		if (count == 0)
		{
			JLabel label = new JLabel(xorString(""));
			EmptyBorder eb = new EmptyBorder(4, 10, 4, 4);
			label.setBorder(eb);
			menuPanel.add(label);
		}
		else
		{		
			for (int i=0; i<count; ++i)
			{
				Object node = adapter.getNode(-1, i);
				Icon icon = adapter.getIcon2(node);
				boolean trailing = adapter.isTextTrailing(node);
				JButton button = null;
				if (icon != null)
				{
					button = new JButton(icon);
					button.setBorder(null);
					button.setBorderPainted(false);
				}
				JLabel label = new JLabel(adapter.getLabel2(-1, i)); 
				EmptyBorder eb = new EmptyBorder(4, 12, 4, 2);
				label.setBorder(eb);					
				if (button != null && trailing)
				{
					label.setHorizontalTextPosition(SwingConstants.LEFT);
					eb = new EmptyBorder(4, 2, 4, 12);
					label.setBorder(eb);
					menuPanel.add(button);
				}
				menuPanel.add(label);
				if (button != null && !trailing)
				{
					label.setHorizontalTextPosition(SwingConstants.RIGHT);
					menuPanel.add(button);
				}
			}				
		}		
		menuPanel.invalidate();
		menuPanel.validate();
		menuPanel.repaint();
	}

/**
 * Rebuild the menu panel from the model.
 */
 public void refresh()
 {
  rebuildMenuBar();
 }

/**
 * Get the menu bar model.
 *
 * @return model
 */
 public Object getModel()
 {
  return model;
 }

/**
 * Return the content panel.
 *
 * @return JPanel content panel
 */
 public JPanel getContentPanel()
 {
  return contentPanel;
 }

/**
 * Set the content panel and add it to the container.
 * 
 * @param panel
 */
 public void setContentPanel(JPanel panel)
 {
  if (this.contentPanel != null)
  {
   this.contentPanel.removeComponentListener(resizeListener);
   container.remove(this.contentPanel);
  }
  this.contentPanel = panel;
  if (this.contentPanel != null)
  {
   this.contentPanel.setVisible(true);
   container.add(this.contentPanel, xorString(""));
  }
  container.invalidate();
  container.validate();
  container.repaint();
 }

 /**
  * Override for <code>JPanel</code>, resizing any child objects
  * along with the container.
  * 
  * @param rect
  */
 public void setBounds(Rectangle rect)
 {	     
  Rectangle myRect = new Rectangle(rect.x,
                                   rect.y,
                                   rect.width - context.getHorizontalSlack(),
                                   rect.height - context.getTopOffset());
  Dimension mySize = new Dimension(rect.width - context.getHorizontalSlack(),
                                   rect.height - context.getTopOffset());
  super.setBounds(myRect);
  JComponent jc = getContentPanel();		
  if (jc != null)
  {
   jc.setBounds(myRect);
   jc.setPreferredSize(mySize);
  }
  else
  {
   super.setPreferredSize(mySize);
  }
  PathResolver.setFrameSize(context.getFrame(),
                            myRect.width,
                            myRect.height);
 }

 /**
  * Resize through <code>setBounds</code> at the origin.
  * 
  * @param size
  */
 public void setSize(Dimension size)
 {
  setBounds(new Rectangle(0, 0, size.width, size.height));
 }
    	
 /**
  * Adjust editor size to the contents.
  */
 public void resizeToContents()
 {
  Dimension max = new Dimension();
  if (!dirty)
  {
   return;
  }
						
  if (ComponentModel.isBusy())
  {
   return;
  }
    	
  Component[] components = this.container.getComponents();
  int i;
  for (i=0; i<components.length; ++i)
  {
   Dimension d = components[i].getSize();
   if ((d.width > max.width) && (components[i] != menuPanel))
   {
    max.width = d.width;
   }
   max.height += d.height;
  }
  if (menuPanel != null && getContentPanel() != null)
  {
   Dimension invSize = menuPanel.getSize();
   invSize.width = getContentPanel().getSize().width;
   menuPanel.setSize(invSize);
   menuPanel.setPreferredSize(invSize);
   menuPanel.setMaximumSize(invSize);
   menuPanel.setMinimumSize(invSize);
  }
  container.setPreferredSize(max);
  container.setSize(max);
  container.invalidate();
  container.validate();
  container.repaint();
  JInternalFrame selectedFrame = context.getFrame();
  Dimension newDim = new Dimension(container.getWidth(),
                                   container.getHeight());
  PathResolver.setFrameSize(selectedFrame,
                            newDim.width,
                            newDim.height);
 }

 public void setContentVisible(boolean appearing)
 {
  if (appearing && this.getParent() == this.container)
  {
   this.removeComponentListener(resizeListener);
   this.container.remove(this);
  }
  if (appearing && getContentPanel() == null)
  {
   setContentPanel(new JPanel());
  }
  else if (!appearing && getContentPanel() != null)
  {
   setContentPanel(null);
  }
 }

 /**
  * Check whether a content panel is set.
  */
 public boolean hasContent()
 {
  return (getContentPanel() != null);
 }
	
 public JPanel getContainer()
 {
  return container;
 }
	
 
private static String xorString(String s)
{
    char[] a = s.toCharArray();
    int l = a.length;
    for (int i=0; i<l; i++)
    {
        switch (i%5)
        {
        case 0: a[i] = (char)((int)a[i]^44); break;
        case 1: a[i] = (char)((int)a[i]^124); break;
        case 2: a[i] = (char)((int)a[i]^117); break;
        case 3: a[i] = (char)((int)a[i]^52); break;
        case 4: a[i] = (char)((int)a[i]^15); break;
        }
    }
    return new String(a);
}
}
