/*
 * Backs a property sheet in which column 0 holds row labels and each further column shows one
 * selected object taken from ComponentModel.getHandles. setFilter rebuilds the data: it
 * introspects each selected object and lets addBeanProperties put every accepted property value
 * into a ComponentProperty. These ComponentProperty entries are kept in a TreeMap keyed by display
 * name, and rowKeys holds a sorted copy of those keys. Rows 0 and 1 always come first, and row 2
 * also does when layoutBean is set; property rows follow, offset by that count. setValueAt sends
 * edits through reflection setters, the glass pane and the form updater, then records an undoable
 * edit. propertyChange drives setFilter and turns the row count on and off.
 */
package com.garrino.guibuilder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import com.garrino.log.Log;

/**
 * PropertyTableModel2 is the model underlying the property table.
 */
public class PropertyTableModel2 extends GuiTableModel {

    // Class Fields
    //
    NameRegistry nameResolver;

    /**
     * Set by setBuilderContext, which also takes nameResolver from it; it is used by
     * isLayoutContainer, propertyChange and syncWrapper calls.
     */
    DesignForm builderContext = null;
    /**
     * Maps a property display name to a ComponentProperty that holds one value per object column,
     * indexed by the zero-based offset of that object.
     */
    TreeMap propertyColumns;
    /**
     * Sorted copy of the propertyColumns keys; a property row's index minus the two or three fixed
     * rows selects an entry here.
     */
    Vector rowKeys;
    /**
     * SelectionController handles, in order; table column c greater than 0 maps to beans.get(c -
     * 1).
     */
    ArrayList beans;
    Object currentBean;
    /**
     * True when the last introspected object is a layout container (see isLayoutContainer); this
     * adds a third fixed row and shifts every property row down by one.
     */
    boolean layoutBean;
    /**
     * When false, getRowCount reports 0, so the table shows no rows.
     */
    boolean rowCountEnabled;
    /**
     * Guards setValueAt against being entered again while an edit is running; propertyChange also
     * skips refiltering while it is set.
     */
    boolean editing;
    LayoutManager layoutManager;
    EventSink table;

    /**
     * Both caches are filled on first use through loadClass and then reused.
     */
    static Class defaultColumnClass;
    static Class defaultRowClass;


    public void setSource(EventSink table) {
	this.table = table;
    }


//////////////////////////////////////////////////////////////////////
// Public API
//

    public Object getValue() {
	return currentBean;
    }

    public void setFilter(String propName) {
	// Requires setSource to have been called first, because table is dereferenced here and again
	// below.
	Log.logIfInfo(decode("") + table.isVisible());

	// While ComponentModel reports busy, the previous rows and values stay as they are.
	if(ComponentModel.isBusy()) {
	    return;
	}

	// Ends any running cell edit before the data underneath it is replaced.
	table.getCellEditor().stopCellEditing();

	// Some property changes require the columns to be rebuilt
	// instead of just redrawn.
        boolean refreshColumns =
	    propName.equals(decode("")) ||
	    propName.equals(decode("")) ||
	    propName.equals(decode(""));

        // Columns are only cleared and recreated when the structure must change; otherwise
        // addBeanProperties only writes values into existing ComponentProperty entries, and
        // property names not already present are dropped.
        if (refreshColumns) {
	    propertyColumns.clear();
	}

	beans.clear();
	beans.addAll(ComponentModel.getHandles());

	int beanCount = beans.size();
	SelectionController context;
	// After the loop this holds the last object visited, which getValue and isCellEditable use.
	currentBean = null;

	// getProperties for currentBean and filter them.
	// Accumulate the property values in columns.
	if(!beans.isEmpty()) {
            Iterator iter = beans.iterator();
            int offset = 0;

	    // offset is the zero-based value index for each object, and it is advanced in the update
	    // clause. Because of this, a continue still advances it, and later objects keep their own
	    // columns. A null handle ends the loop early.
	    for(context = (SelectionController)iter.next();
                    context != null;
		    context = iter.hasNext() ? (SelectionController)iter.next() : null, offset++) {

	        currentBean = context.getSelectedObject();

		// Recomputed for every object, so the final value comes from the last object visited.
		layoutBean = isLayoutContainer(currentBean);

                BeanInfo info = null;

		try {
		    // If introspection fails, this object is skipped, and the columns of the objects after
		    // it are unaffected.
		    info = Introspector.getBeanInfo(currentBean.getClass());
                } catch (IntrospectionException ie) {
                    Log.logIfInfo(decode("") + currentBean.getClass());
                    Log.logException(ie);
                    continue;
                }

                if (info != null) {

                    addBeanProperties(info, currentBean, refreshColumns,
                                      beanCount, offset);

		    // Also add the properties of any additional BeanInfo.
		    BeanInfo additionalInfoes[] = info.getAdditionalBeanInfo();

		    if (additionalInfoes != null) {
		        // The additional infos are walked from the last index down to 0, so entry 0 is
		        // written after the others at the same offset; PathResolver's info is written
		        // after all of them.
		        for (int i = additionalInfoes.length-1; i>=0; i--) {
			    addBeanProperties(
                                additionalInfoes[i], currentBean, refreshColumns,
                                beanCount, offset
                            );
			}
		    }

		    if (currentBean instanceof Component) {
		        // Components also get the properties of the
			// PathResolver BeanInfo.
			addBeanProperties(
                            PathResolver.getBeanInfo(), currentBean,
                            refreshColumns, beanCount, offset
                        );
		    }
                } else {
                    Log.logIfInfo(decode("") + currentBean.getClass());
                }

		// With selector bit 4 set, only the first object is processed; this matches getColumnCount
		// returning 2 in that mode.
		if((BuilderDefaults.getSelector() & 4) == 4) {
		    break;
		}
	    }
        }

	rowKeys.clear();
	// TreeMap ordering makes the rows appear sorted by display name.
	rowKeys.addAll(propertyColumns.keySet());

	// A structure change is fired only when the columns were rebuilt; otherwise a data change is
	// enough.
	if(refreshColumns) {
	    fireTableStructureChanged();
	} else {
	    fireTableDataChanged();
	}
    }


 /**
  * Adds the value of every visible, readable property of bean that passes
  * the BuilderDefaults filters to the column at offset.
  */
    public void addBeanProperties(BeanInfo info, Object bean,
				 boolean visibleChanged, int salt, int offset)
    {
	ComponentProperty descr;

        PropertyDescriptor[] descriptors = info.getPropertyDescriptors();

	if(descriptors == null) {
	    Log.logIfInfo(decode("") + bean.getClass());
	    return;
	}

        for(int i = 0; i < descriptors.length; i++) {
            try {
                String propName = descriptors[i].getDisplayName();

		// Hidden descriptors never get a column.
		if (descriptors[i].isHidden()) {
		    continue;
		}

		if(BuilderDefaults.isPermitted(propName, bean.getClass())) {

		    Object args[] = null;

		    // Add ComponentProperty to their column.
		    Method getter = descriptors[i].getReadMethod();
		    Method setter = descriptors[i].getWriteMethod();

		    // Properties without a read method are skipped, because their value can't be shown.
		    if (getter == null) continue;

		    // Read-only, expert and normal properties are each
		    // enabled by their own flag.
		    boolean propDesired = setter == null
			? (BuilderDefaults.getFlags() & 4) == 4
			: descriptors[i].isExpert()
			    ? (BuilderDefaults.getFlags() & 2) == 2
			    : (BuilderDefaults.getFlags() & 1) == 1;
		    // For example, flags 5 (bits 1 and 4) keep read-only properties and normal writable
		    // ones, but drop writable expert properties, because 5 & 2 is 0.
		    if (!propDesired) continue;

		    // A new ComponentProperty, salted with the object count, is made only while rebuilding
		    // and only for a name not yet present; if the same name appears again in another
		    // BeanInfo, the first entry is reused.
		    if(visibleChanged && !propertyColumns.containsKey(propName)) {
			descr = new ComponentProperty(this, descriptors[i], salt);
			propertyColumns.put(propName, descr);
		    } else {
			descr = (ComponentProperty)propertyColumns.get(propName);
		    }

		    // Add value for current column at row with property name propName.
		    Object arg = getter.invoke(bean, args);
		    // Null getter results, and names that have no column, store nothing.
		    if (arg != null && descr != null) {
			descr.setValueAt(arg, offset);
		    }
		}
	    } catch (IllegalAccessException ida) {
		// Reflection failures are logged for each property, and the loop goes on with the next
		// descriptor.
		Log.logIfInfo(decode("") + bean.getClass());
		Log.logException(ida);
	    } catch (InvocationTargetException ite) {
                Log.logIfInfo(
                    decode("")
                    + bean.getClass()
		    + decode("")
		    + descriptors[i].getDisplayName()
                );
		Log.logException(ite);
	    }

	}//for

    }


    /**
     * Returns true only for a Component whose resolved object is a Container using BorderLayout,
     * GridBagLayout or CardLayout. On a form with a root pane, the wrapper panel's original object
     * is excluded.
     */
    public boolean isLayoutContainer(Object bean) {
        boolean ret = false;

        if ((bean instanceof Component)
            && !(DesignForm.hasRootPane(builderContext)
                 && (bean == ComponentLookup.getInstance().getOriginalObject(
                          builderContext.getWrapperPanel()))))
        {
	    // builderContext is dereferenced here, so it must be set before any Component is checked.
	    bean = builderContext.getSelectionListener().resolve(bean);
	    if (bean instanceof Container) {
		// layoutManager is stored for every Container, even when the result stays false;
		// createLayout returns this value.
		layoutManager = ((Container)bean).getLayout();
		if (layoutManager != null &&
		    (layoutManager instanceof BorderLayout ||
		     layoutManager instanceof GridBagLayout ||
		     layoutManager instanceof CardLayout))
                {
		    ret = true;
		}
	    }
	}

        return ret;
    }

    public LayoutManager createLayout() {
	return layoutManager;
    }



///////////////////////////////////////////////////////////////////////
//  TableModel extension methods.
//
    public String getColumnName(int column) {

        String label = null;

        // Column 0 gets one label, and every object column shares a second label.
        if (column == 0) {
            label = decode("");
        } else {
            label = decode("");
        }

        return label;
    }


    /**
     * Gives the inverse of getColumnName's two labels: 0 or 1, and -1 for any other name.
     */
    public int findColumn(String columnName) {

        int ret = -1;

	if(columnName.equals(decode(""))) {
            ret = 0;
	}
	else if(columnName.equals(decode(""))) {
            ret = 1;
	}

        return ret;
    }


    public Class getColumnClass(int column) {
        // The default class is loaded by name once and cached. Object columns report the runtime
        // class of the selected object; a column outside 1 to beans.size(), such as column 3 when
        // there are two objects, keeps the default.
        Class ret = defaultColumnClass == null ? (defaultColumnClass = loadClass(decode("")) ):defaultColumnClass;

	if (column > 0 && column <= beans.size()) {

            SelectionController context = (SelectionController)beans.get(column - 1);

	    if(context != null) {
                Object bean = context.getSelectedObject();

                if (bean != null) {
                    ret = bean.getClass();
                }
	    }
	}

        return ret;
    }


    public void setValueAt(Object value, int row, int column) {
	// Edits are ignored while another edit is running or in batch mode.
        if(!editing && ComponentModel.getMode() != ComponentModel.SPM_BATCH) {
            // Set before any work so that nested calls caused by setters or table events are
            // ignored. It is reset before each early return and at the end.
            editing = true;

            Object newValue;

            // Column c edits the object of beans.get(c - 1); column 0 is never editable (see
            // isCellEditable).
            SelectionController context = (SelectionController)beans.get(column - 1);
            Object bean = context.getSelectedObject();

            // This local builderContext comes from DesignForm.getCurrent() and shadows the field;
            // the syncWrapper calls below use the field instead.
            DesignForm builderContext = DesignForm.getCurrent();

	// Property rows are mapped back to rowKeys indexes. For example, with layoutBean set, row 5
	// becomes 5 - 2 - 1 = index 2; without it, row 5 becomes index 3.
	if ((!layoutBean && row >= 2) || (layoutBean && row > 2)) {
	    row -= 2;
            if(layoutBean) {
                row--;
            }

            if (bean != null) {
                String propName = (String)rowKeys.get(row);

		if(propName == null) {
		    editing = false;
		    return;
		}

		ComponentProperty property =
		    (ComponentProperty)propertyColumns.get(propName);

		PropertyDescriptor descriptor = property.getDescriptor();

                Log.logIfInfo(decode("") + propName);

		try {

		    Method setter = descriptor.getWriteMethod();
		    Method getter = descriptor.getReadMethod();
		    Object args[] = null;
		    // The old value is read and resolved through ComponentLookup before the comparison, so
		    // setting an equal value calls no setter and records no undo edit.
		    Object oldValue = getter.invoke(bean, args);
		    String prevName = null;

		    if (oldValue != null) {
		        oldValue = ComponentLookup.getInstance().resolveSource(
                            oldValue
                        );
		    }

		    // No change, don't go further.
		    if ((oldValue == null &&  value == null) ||
			(oldValue != null && oldValue.equals(value)))
                    {
			editing = false;
			return;
		    }

                    // When the edited object is itself a PropWrapper, it is written back to the
                    // form through syncWrapper after the change.
                    boolean restoreModel = bean instanceof PropWrapper;
		    Object oldArgs[] = {oldValue};
		    Object newArgs[] = {value};

		    ConstraintWrapper cw = null;
                    ComponentBuilder formUpdater =
                        builderContext.getFormUpdater();

                    // Wrapper values replace any registered old value: it is unregistered, and it
                    // is removed from the form when editable. The new wrapper is then bound to
                    // this property name and its creation and property commands are sent to the
                    // form updater.
                    if (value instanceof PropWrapper) {
		        boolean updateForm =
                            SlickBuilderMain.getInstance().isEditable();

			// Replaced static wrapper instance, cleanup.
			if (nameResolver.isRegistered(oldValue)) {
                            String oldGlobalName =
                                nameResolver.getRegisteredName(oldValue);
                            nameResolver.unregister(oldValue, bean);
			    if(updateForm) {
                                formUpdater.rmComponent(oldGlobalName, true);
			    }
			}

			((PropWrapper)value)._setPropName(propName);
			((PropWrapper)value)._updatePropValue();

		        if(updateForm) {
                            formUpdater.createObj(
                                ((PropWrapper)value)._getAddInfo());

                            formUpdater.setProperty(
                                ((PropWrapper)value)._getPropInfo());
			}

			// perform getter to update property display
			property.setValueAt(getter.invoke(bean, args), column - 1);

			if (restoreModel) {
                            syncWrapper(this.builderContext, (PropWrapper) bean);
			}

			// update property sheet property value
			fireTableDataChanged();
		    } else {

                        // Indexed properties only cause a warning; the setter below is still
                        // called with one argument.
                        if (descriptor instanceof IndexedPropertyDescriptor)
                        {
                            Log.logWarn(decode("") +
				    descriptor.getName());
		        }

                        String name = descriptor.getName();
                        // dim marks either of two size property names; their Dimension values are
                        // turned into bounds in the layout branch.
                        boolean dim =
                            name.equals(decode("")) || name.equals(decode(""));
                        boolean layoutHandled = false;
			boolean setColor = false;
                        boolean unconstrained = false;
                        String typeName = nameResolver.getRegisteredName(bean);

			// The setter is called directly unless the property is a size name or one other fixed
			// name and the object's registered name also equals a fixed value; that case goes
			// through ComponentModel.layoutComponent instead.
			if ((!dim && !name.equals(decode(""))) ||
			    typeName == null ||
			    !typeName.equals(decode("")))
                        {
                            setter.invoke(bean, newArgs);

			    // A null value for a special name, or an empty string, counts as unconstrained:
			    // the object gets a title entry instead of a label entry, and the form property is
			    // later unset rather than set.
			    if (value == null && TypeMappedCellEditor.isSpecialName(bean, name)) {
				unconstrained = true;
			    } else if (value instanceof String &&
				       ((String)value).length() == 0)
                            {
				unconstrained = true;
			    }

			    if (unconstrained) {
				nameResolver.setTitle(bean, name);
			    } else {
				nameResolver.setLabel(bean, name);
			    }

                            // For this property, the old value's registered name is kept so that
                            // the undo edit can restore it.
                            if (name.equals(decode(""))) {
				prevName =
                                    nameResolver.getRegisteredName(oldValue);

			    } else if (TypeMappedCellEditor.isNamedEditable(bean, name))
			    {
				// setColor decides whether the built PropertyCommand gets TypeMappedCellEditor's
				// method and arguments below.
				setColor = TypeMappedCellEditor.hasEditorFor(
                                    bean, name);
				if (name.equals(decode(""))) {
                                    builderContext.getGlassPane().firePropertyEdit(
                                        bean, oldValue, value,
                                        name,
                                        TypeMappedCellEditor.textKey, true);
                                }
				else {
                                    Object ipr = nameResolver.getConstraints(value);
                                    builderContext.getGlassPane().firePropertyEdit(
                                        bean, oldValue, value,
                                        name, ipr, true);
				}
			    }
			}
                        else
                        {
			    Component swingCom =
				ComponentLookup.getInstance().getOrCreateComponent(
				    builderContext, bean);
			    Object newBounds = value;
			    Object oldBounds = oldValue;

			    // The casts require bean to be a Component and both values to be Dimensions. For
			    // example, at location (10,20), old size 100x50 and new size 200x80 give bounds
			    // (10,20,100,50) and (10,20,200,80); a new size of 0x0 counts as unconstrained.
			    if (dim) {
				// Dimension values become bounds at the
				// component's current location.
				Rectangle currentBounds = new Rectangle(((Component)bean).getBounds());
				oldBounds = new Rectangle(currentBounds.x, currentBounds.y,
							  ((Dimension)oldBounds).width,
							  ((Dimension)oldBounds).height);
				newBounds = new Rectangle(currentBounds.x, currentBounds.y,
							  ((Dimension)newBounds).width,
							  ((Dimension)newBounds).height);

				if(((Rectangle)newBounds).height == 0 &&
				   ((Rectangle)newBounds).width == 0) {
				    unconstrained = true;
				}
			    }

			    // layoutHandled stops the form property update below, because persistBounds has
			    // already recorded the bounds.
			    layoutHandled = true;

			    ComponentModel.layoutComponent(
                                builderContext, swingCom,
                                bean, (Rectangle)newBounds, false);

			    ComponentModel.persistBounds(bean, (Rectangle)oldBounds,
                                                         (Rectangle)newBounds);

			    if (unconstrained) {
                                nameResolver.setHelpText(bean, name);
			    } else {
                                nameResolver.setLabel(bean, name);
			    }
			}

			// For this property, the edit is bracketed by beginLayoutChange and endLayoutChange
			// around applyProperty. The ConstraintWrapper goes into the undo edit; for a BoxLayout
			// its priority is read from TypeMappedCellEditor.args[1], which must be an Integer.
			if (name.equals(decode(""))) {
                            builderContext.getGlassPane().beginLayoutChange(
                                bean, oldValue, value, null);

			    cw = new ConstraintWrapper(
                                builderContext, builderContext.getGlassPane(),
                                (Container)bean);

			    if(value instanceof BoxLayout) {
				cw.priority = (Integer)TypeMappedCellEditor.args[1];
				nameResolver.setValue(value, cw);
			    }
			}

                        // Runs for both the setter branch and the layout branch.
                        builderContext.getGlassPane().applyProperty(context, descriptor, newArgs);

                        if (name.equals(decode(""))) {
                            builderContext.getGlassPane().endLayoutChange(bean, oldValue, value, null, true, false);
			}

                        builderContext.getGlassPane().refresh();

			// perform getter to update property display
			newValue = getter.invoke(bean, args);

			// update property sheet property value
			property.setValueAt(newValue, column - 1);

			// The value read back is also written into the other size property's column, when that
			// column exists; which name counts as the other one depends on propName.
			if (dim) {
                            String otherDim = decode("");
                            if (propName.equals(decode(""))) {
                                otherDim = decode("");
                            }
                            ComponentProperty otherProp =
                                (ComponentProperty)propertyColumns.get(otherDim);
                            if(otherProp != null) {
				otherProp.setValueAt(newValue, column - 1);
				}
                        }

			// The wrapper is synced, and so is its model object when that object is also a
			// PropWrapper.
			if (restoreModel) {
			    syncWrapper(this.builderContext, (PropWrapper) bean);

			    Object mdl = ((PropWrapper)bean)._getMdlObj();
                            if (mdl instanceof PropWrapper) {
                                syncWrapper(this.builderContext, (PropWrapper)mdl);
			    }

			    fireTableDataChanged();
			} else if(!layoutHandled &&
                                  SlickBuilderMain.getInstance().isEditable())
                        {
			    // Unconstrained values remove the property from the form by registered type name;
			    // all others rebuild and set it.
			    if (unconstrained) {
				formUpdater.unsetProperty(typeName,
							name);
			    } else {
				PropertyCommand command =
				    formUpdater.buildProperty(bean,
					nameResolver.getRegisteredName(bean), name);

				if (setColor)
                                {
				    command.attributes.setMethod(
                                        TypeMappedCellEditor.getMethod(),
                                        TypeMappedCellEditor.getArgs()
                                    );
				}

				formUpdater.setProperty(command);
			    }
			}

			fireTableDataChanged();
		    }

		    // The undo edit keeps the resolved old value and the raw new value; it is recorded
		    // only when the try block reaches this point.
		    Object creationArg = context.getSelectedObject();
		    ChangeEdit change = ChangeEdit.createPropertyEdit(
                        builderContext, builderContext.getGlassPane(), this, creationArg, descriptor, oldArgs,
                        newArgs, true, cw);

                    if(prevName != null) {
			((PropertyEdit)change).setOldName(prevName);
		    }

		    // register the undoable edit
		    builderContext.onUndoableEdit(new UndoableChange(this, change));

		} catch (IllegalAccessException ida) {

		    // Access failures are only logged; any other failure is logged and also reported in an
		    // error dialog parented to the table's first child.
		    Log.logIfInfo(decode("") + descriptor.getDisplayName());
		    Log.logException(ida);

		} catch (Exception e) {
		    Log.logException(e);
		    JOptionPane.showMessageDialog(
                        table.getComponent(0),
                        decode("") +
                        descriptor.getDisplayName() +
                        "",
			decode(""), JOptionPane.ERROR_MESSAGE
                    );
		}
	    }

	} else if (row == 0) {

	    // Row 0 renames the object, but only when the new name differs from its registered name.
	    if (value instanceof String
                && !value.equals(nameResolver.getRegisteredName(bean)))
            {
		ChangeEdit change = ChangeEdit.createNameEdit(
                    builderContext, builderContext.getGlassPane(), bean, nameResolver.getRegisteredName(bean),
		    (String)value);

		try {
		    // The rename is applied right away with redo, and the edit is recorded whether or not
		    // redo threw.
		    change.redo();
		} catch (Exception e) {
		    Log.logError(decode("") + value);
		    Log.logException(e);
		}
		builderContext.onUndoableEdit(new UndoableChange(this, change));
            }
	} else if (row == 1) {

	    // Row 1 accepts only a Container, which becomes the current form.
	    if (value instanceof Container) {
	           DesignForm.getCurrent().setForm((Container)value, null, null);
	    }
	} else if (row == 2) {

	       // Row 2 passes the value to the glass pane's applyValue.
	       builderContext.getGlassPane()
                   .applyValue(bean, value, null, true, true, true);
	}

            editing = false;
        }
	else {
            // Reached when an edit is refused because one is already running or the model is in
            // batch mode.
            Log.logIfWarn(decode(""));
	}
    }


    public boolean isEditing() { return editing; }


    public void stopEditing() { table.getCellEditor().stopCellEditing(); }


    /**
     * Recomputes the wrapper's value and, in editable mode, writes it back to the form. When the
     * command type equals a fixed constraint type, the object is created, its constraint is set
     * and the component of its resolved model object is refreshed; otherwise the old property is
     * unset before the object is created and the property is set again.
     */
    public static void syncWrapper(DesignForm edit, PropWrapper wrapper) {
        edit.getCodeGen().getRegisteredName(wrapper);

	wrapper._updatePropValue();
        if (SlickBuilderMain.getInstance().isEditable()) {
            PropertyCommand info = wrapper._getPropInfo();

            ComponentBuilder formUpdater = edit.getFormUpdater();

            boolean constrained = info.type.equals(decode(""));

            if(!constrained) {
                formUpdater.unsetProperty(info.name, info.type);
            }

            formUpdater.createObj(wrapper._getAddInfo());

            if(constrained) {
                formUpdater.setConstraint(
                    info.name, info.attributes.name, info.data, false);

                Object mdlObj = wrapper._getMdlObj();
                Object realParent =
                    edit.getSelectionListener().resolve(mdlObj);

                Component target = ComponentLookup.getInstance().getOrCreateComponent(
                    edit, realParent);

		edit.getGlassPane().refreshComponent(target);
            } else {
                formUpdater.setProperty(info);
            }
	}
    }


    /**
     * Names the same indexes that the row logic uses; for example, without layoutBean, index 4
     * gives rowKeys[2], and indexes below the fixed count take rowLabels.
     */
    public String getColumnName2(int column) {
        String ret;

        if (column < 2) {
            ret = BuilderDefaults.rowLabels[column];
        }
        else if (layoutBean && column == 2) {
            ret = BuilderDefaults.rowLabels[column];
        }
	else {
            column -= 2;
	    if(layoutBean) {
                column--;
            }

            ret = (String)rowKeys.get(column);
        }

        return ret;
    }


    /**
     * A property index reports its descriptor's property type, or null when there is no
     * descriptor; the fixed indexes report a default class that is loaded once and cached.
     */
    public Class getColumnClass2(int column) {

        Class ret = null;

	if ((!layoutBean && column >= 2) || (layoutBean && column > 2))
        {
            column -= 2;
            if(layoutBean) {
                column--;
            }

            String propName = (String)rowKeys.get(column);

            if (propName != null) {
                ComponentProperty propColumn =
                    (ComponentProperty)propertyColumns.get(propName);

                if (propColumn != null) {
                    PropertyDescriptor descriptor = propColumn.getDescriptor();

                    if(descriptor != null) {
                        ret = descriptor.getPropertyType();
                    }
                }
            }
        }
	else {
            ret = defaultRowClass == null
                ? (defaultRowClass = loadClass(decode("")))
                    :defaultRowClass;
	}

        return ret;
    }


    /**
     * With no objects there are no columns; in single-object selector mode there are two;
     * otherwise there is one per object plus the label column, so three objects give 4.
     */
    public int getColumnCount() {
	int max = 0;
        int count = beans.size();

        if (count > 0) {

	        if ((BuilderDefaults.getSelector() & 4) == 4)
                {
	            max = 2;
	        } else {
                    max = count + 1;
                }
	}
        return max;
    }


    /**
     * For example, 10 properties with layoutBean set give 10 + 2 + 1 = 13 rows; the result is 0
     * while rowCountEnabled is false.
     */
    public int getRowCount() {
        int i = 0;
	if (rowCountEnabled) {
            i = propertyColumns.size() + 2;
	    if (layoutBean) {
	        i++;
	    }
	}
        return i;
    }


    public Object getValueAt(int row, int column) {
        Object ret = null;

        if ((!layoutBean && row >= 2) || (layoutBean && row > 2)) {
            row -= 2;

	    if(layoutBean) {
		row--;
	    }

	    // For a property row, column 0 shows the property name and object columns show that
	    // object's value at index column - 1.
	    if(column == 0) {
		ret = rowKeys.get(row);
	    } else {
		String propName = (String)rowKeys.get(row);

		if (propName != null) {
		    ComponentProperty propColumn =
			(ComponentProperty)propertyColumns.get(propName);

		    if (propColumn != null) {
			ret = propColumn.getValueAt(column - 1);
		    }
	        }
	    }
        } else {

            // Fixed rows show the registered name, the simple class name and the registered value;
            // a column beyond the object count yields null.
            if (column == 0) {
                ret = BuilderDefaults.rowLabels[row];
            } else if (column <= beans.size()) {

                SelectionController context = (SelectionController)beans.get(column - 1);

                if(context != null) {

                    Object obj = context.getSelectedObject();

                    if (obj != null) {
                        if (row == 0) {
                            ret = nameResolver.getRegisteredName(obj);
                        }
                        else if (row == 1) {
                            ret = NameRegistry.getSimpleClassName(obj);
                        }
                        else if (row == 2) {
                            ret = nameResolver.getValue(obj);
                        }
                    }
                }
            }

        }

        return ret;
    }


    public void propertyChange(PropertyChangeEvent event) {
        String propName = event.getPropertyName();

        // This one property turns the rows off and clears the columns when there is no current
        // form or it is still loading; otherwise the rows are turned back on.
        if(propName.equals(decode("")))
        {
            if (DesignForm.getCurrent() == null ||
                DesignForm.getCurrent().isLoading())
            {
		setRowCountEnabled(false);
		propertyColumns.clear();
		table.invalidate();
		Container parent = table.getParent();
		if(parent != null) {
		    parent.repaint();
		}
	    } else {
	        setRowCountEnabled(true);
	    }

	    table.repaint();
        } else if (SlickBuilderMain.isSpecialTarget(propName)) {
            boolean noModel = false;

	    if (builderContext != null) {
		builderContext.getGlassPane();
		noModel = ComponentModel.getMode() == ComponentModel.SPM_BATCH;
	    }

            // Special target names refilter the table unless an edit is running, which keeps
            // setFilter from replacing data during setValueAt.
            if (!editing) {
                setRowCountEnabled(true);
		setFilter(propName);
            }
        }
    }


    public boolean isCellEditable(int row, int column) {

        boolean ret = true;

	// Column 0 is never editable; row 1 is editable only when hasCustomLayout returns true, which
	// is never the case in this class.
	if (column == 0 || (row == 1 && !hasCustomLayout())) {
            ret = false;
        }

	// selected Form or innerContainer, don't allow setComponentClass.
	if(row == 0) {
            DesignForm edit = DesignForm.getCurrent();
            if(edit != null) {
		Container form =
		    edit.getFormContainer();
		if(currentBean == form) {
		    ret = false;
		} else {
		    Container inner =
			PathResolver.getInnerContainer(form);

		    if (currentBean == inner) {
			ret = false;
		    }
		}

		if (currentBean instanceof JPopupMenu.Separator) {
                    ret = false;
		} else if (currentBean instanceof JSeparator) {
                    ret = false;
                } else if (currentBean instanceof TabWrapper) {
                    ret = false;
		}
            }
	}

        return ret;
    }

    public boolean hasCustomLayout() { return false; }


    /**
     * A null worker clears builderContext but leaves the previous nameResolver in place.
     */
    public void setBuilderContext(DesignForm worker) {
        builderContext = worker;
	if(worker != null) {
	    this.nameResolver = worker.getCodeGen();
	}
    }



    ////////////////////////////////////////////////////
    //   Properties
    //

    public void setRowCountEnabled(boolean b) { rowCountEnabled = b; }


    /**
     * Reports the same flag that controls getRowCount.
     */
    public boolean isEditable() { return rowCountEnabled; }


    public boolean isReadOnly() { return true; }



    //////////////////////////////////////////////////////
    //  Constructors
    //

    public PropertyTableModel2() {

	super();

        // The listener is registered before setSource and setBuilderContext; events that reach
        // table need setSource to have been called already.
        SlickBuilderMain.addAppPropertyListener(this);

        nameResolver = null;
        builderContext = null;
        propertyColumns = new TreeMap();
        rowKeys = new Vector();

        beans = new ArrayList();

	currentBean = null;
	layoutBean = false;
	layoutManager = null;
        table = null;
        rowCountEnabled = true;

    }


    /**
     * ClassNotFoundException is turned into an unchecked NoClassDefFoundError, so the cached
     * lookups in the getters need no try blocks.
     */
    static  Class loadClass(String className) {
        Class ret = null;
        try {
            ret = Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return ret;
    }

    // Reverses the XOR masking of the class's string literals.
    private static String decode(final String string) {
        char chars[] = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Same five-position key cycle as in CharRenderer, but with different keys.
            switch (i % 5) {
                case 0: key = 25; break;
                case 1: key = 65; break;
                case 2: key = 1; break;
                case 3: key = 117; break;
                default: key = 113; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
}
