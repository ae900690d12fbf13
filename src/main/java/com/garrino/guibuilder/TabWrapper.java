/*
 * Models one tab of a JTabbedPane in the form designer. It keeps the tab's title, tooltip, icon,
 * colours and content component, and copies the display properties onto the pane with
 * _updateVisual. The pane is reached through a TabbedPaneWrapper fetched from ComponentLookup, and
 * the index field picks which tab is written. A placeholder JPanel fills the tab until
 * _setComponent installs a real component, which also drops the placeholder from the form.
 * Selection is drawn with a blue-bordered overlay panel, which updateSelectedDisplay moves over
 * the tab's rectangle on the glass pane.
 */
package com.garrino.guibuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.garrino.log.Log;

/**
 * Represents a single tab of a JTabbedPane in the GUI builder.
 */
public class TabWrapper implements ModelContainer,
    ContextAware, SelectableComponent
{
  private boolean selected = false;
  private JPanel selectionPanel = null;
  /**
   * Null until the tab is first selected, then a one-element array holding selectionPanel.
   */
  private Component[] selectionOverlays;
  private Icon icon;
  private String title;
  private String toolTipText;
  private Color background;
  private Color foreground;
  private JTabbedPane parentPane;
  /**
   * Stays null when the tab is built with a null pane, until _setParent is called; _updateVisual
   * and updateSelectedDisplay dereference it.
   */
  private TabbedPaneWrapper visualAssociate;
  /**
   * The tab's content: a placeholder JPanel at first, later whatever _setComponent installs.
   */
  private Component defaultComponent;
  private DesignForm context;
  private int index;
  /**
   * True while defaultComponent is still the placeholder; _setComponent clears it, and nothing
   * sets it back.
   */
  private boolean usingDefaultComponent;

  /**
   * With a non-null pane, index becomes the pane's tab count at this moment, so the tab is taken
   * to be appended; for example, a pane with tabs 0-2 gives index 3. With a null pane,
   * visualAssociate stays null and index stays 0.
   */
  public TabWrapper(DesignForm context,
      JTabbedPane attachTo)
  {
    this.context = context;
    parentPane = attachTo;
    selectionOverlays = null;
    if (attachTo != null)
    {
      visualAssociate = (TabbedPaneWrapper) ComponentLookup.getInstance
          ().getOrCreateComponent(
          this.context, attachTo);
      index = visualAssociate.getTabCount();
    }

    icon = null;
    // Title and tooltip start as empty strings, while the icon and colours start null.
    title = new String();
    toolTipText = new String();
    background = null;
    foreground = null;
    defaultComponent = new JPanel();
    usingDefaultComponent = true;
  }

  /**
   * Runs the main constructor, then replaces the tab-count index with the given position.
   */
  public TabWrapper(DesignForm context, JTabbedPane attachTo,
      int index)
  {
    this(context, attachTo);
    this.index = index;
  }

  /**
   * Reports one child while a component is set and zero otherwise.
   */
  public int _getComponentCount()
  {
    int count = 0;
    if (defaultComponent != null)
    {
      count = 1;
    }
    return count;
  }

  /**
   * Only index 0 maps to the tab's component; any other index gives null.
   */
  public Object _getComponent(int index)
  {
    Component result = null;
    if (index == 0)
    {
      result = defaultComponent;
    }
    return result;
  }

  public boolean _isUsingDefaultComponent()
  {
    return usingDefaultComponent;
  }

  public void setIcon(Icon icon)
  {
    this.icon = icon;
  }

  public Icon getIcon()
  {
    return icon;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getTitle()
  {
    return title;
  }

  public void setToolTipText(String toolTipText)
  {
    this.toolTipText = toolTipText;
  }

  public String getToolTipText()
  {
    return toolTipText;
  }

  public void setBackground(Color background)
  {
    this.background = background;
  }

  public Color getBackground()
  {
    return background;
  }

  public void setForeground(Color foreground)
  {
    this.foreground = foreground;
  }

  public Color getForeground()
  {
    return foreground;
  }

  public void _setComponent(Component component)
  {
    // Installing the current component again does nothing. On the first real replacement, the
    // placeholder's original object is unregistered from the code generator. It is also removed
    // from the form when it has a variable name and ComponentModel is not busy. Later replacements
    // only swap the reference.
    if (component != defaultComponent)
    {
      if (usingDefaultComponent)
      {
        // drop the placeholder panel from the form before replacing it
        NameRegistry codegen = context.getCodeGen();
        Object obj = ComponentLookup.getInstance
            ().getOriginalObject(
            defaultComponent);
        String varName = codegen.nameOf(obj);
        if ((!ComponentModel.isBusy()) && (varName != null))
        {
          this.context.getFormUpdater().rmComponent(varName, true);
        }
        // Runs even when the form removal above was skipped.
        codegen.unregister(obj, this);
      }

      usingDefaultComponent = false;
      defaultComponent = component;
    }
  }

  public Component _getComponent()
  {
    return defaultComponent;
  }

  public void _setMdlObj(Object newMdl)
  {
    // A tab takes no model object: the call only logs an error.
    Log.logError(decodeText(""));
  }

  public Object _getMdlObj()
  {
    // Logs an error and returns null, with no model object behind a tab.
    Log.logError(decodeText(""));
    return null;
  }

  public void _setIndex(int index)
  {
    this.index = index;
  }

  public int _getIndex()
  {
    return index;
  }

  public JTabbedPane _getParent()
  {
    return parentPane;
  }

  public void _setParent(JTabbedPane parent)
  {
    // Also refetches the visual associate for the new pane. index is left unchanged, so call
    // _setIndex when the position differs.
    parentPane = parent;
    visualAssociate = (TabbedPaneWrapper) ComponentLookup.getInstance
        ().getOrCreateComponent(
        this.context, parent);
  }

  public Component _getVisualAssociate()
  {
    return visualAssociate;
  }

  public void updateSelectedDisplay(int tabLocation)
  {
    // Does nothing before the first selection. Otherwise it converts the tab's bounds from the
    // tabbed pane's coordinates to the glass pane's, so the overlay lies over the tab header; null
    // bounds hide the overlay. It uses tabLocation, not the stored index.
    if (selectionPanel != null)
    {
      Rectangle bounds = visualAssociate.getBoundsAt(tabLocation);
      if (bounds != null)
      {
        Rectangle glasspaneBounds = SwingUtilities.convertRectangle(
            visualAssociate, bounds, context.getGlassPane());
        selectionPanel.setBounds(glasspaneBounds);
        selectionPanel.setVisible(true);
        Log.logIfInfo(
            decodeText("") +
            glasspaneBounds);

      }
      else
      {
        selectionPanel.setVisible(false);
        Log.logIfInfo(
            decodeText(""));
      }
    }
  }

  public boolean _ShowSelectionHandles()
  {
    // Tabs report no selection handles; the overlay panel is their only selection mark.
    return false;
  }

  public boolean _isSelected()
  {
    return selected;
  }

  public void _setSelected(boolean selected)
  {
    // The overlay is built once, on the first selection, and kept afterwards. Deselecting only
    // clears the flag, leaving the panel and its array in place.
    if (((selected) && (selected) &&
        (selectionPanel == null)))
    {
      selectionPanel = new javax.swing.JPanel();
      // Non-opaque, so only the 2-pixel blue border paints over the tab.
      selectionPanel.setOpaque(false);
      selectionPanel.setBorder(BorderFactory
          .createMatteBorder(2, 2, 2, 2, Color.blue));
      selectionOverlays = new Component[1];
      selectionOverlays[0] = selectionPanel;
    }

    this.selected = selected;
  }

  public Component[] _getSelectionOverlays()
  {
    // Null until the first selection.
    return selectionOverlays;
  }

  public DesignForm _getContext()
  {
    return context;
  }

  public void _setContext(DesignForm context)
  {
    this.context = context;
  }

  /**
   * Copies this tab's properties onto the tab at its index in the tabbed pane.
   */
  public void _updateVisual()
  {
    Color background = getBackground();
    // Every property is written at index, so index must name an existing tab in the pane, and
    // visualAssociate must be non-null.
    visualAssociate.setBackgroundAt(index, background);
    Color foreground = getForeground();
    visualAssociate.setForegroundAt(index, foreground);

    Icon icon = getIcon();
    visualAssociate.setIconAt(index, icon);

    String title = getTitle();
    visualAssociate.setTitleAt(index, title);

    String toolTipText = getToolTipText();
    visualAssociate.setToolTipTextAt(index, toolTipText);
  }

  /**
   * XORs each character of the input's char copy with a key picked by the index modulo 5, so the
   * keys repeat every five characters; for example, index 7 uses the case 2 key. Applying it twice
   * returns the input.
   */
  private static String decodeText(String text)
  {
    char[] c = text.toCharArray();
    int cl = c.length;

    for (int i = 0; i < cl; i++)
    {
      char d;
      switch (i % 5)
      {
        case 0:
          d = 7;
          break;
        case 1:
          d = 15;
          break;
        case 2:
          d = 100;
          break;
        case 3:
          d = 17;
          break;
        default:
          d = 65;
          break;
      }
      c[i] ^= d;
    }
    return new String(c);
  }

}
