/*
 * Picks a cell editor for each row of a property table and passes every TableCellEditor call on to
 * it, so one JTable column can edit values of many kinds. The first constructor call fills the
 * shared static editorsByType map. Keys come in three kinds: an owner class name joined to a
 * property name, a property name alone, or a value Class. getTableCellEditorComponent tries those
 * keys from the most specific to the least, falls back to defaultEditor, and stores the pick in
 * activeEditor. The listener, select, stop and cancel methods act only on that stored editor, so
 * they depend on a lookup having run first. Static helpers describe values for display, build a
 * binding definition, and read or write bean properties by reflection.
 */
package com.garrino.guibuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.MouseEvent;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import com.garrino.log.Log;

/**
 * Handles delegating property table cell editing to specific handlers for
 * specific classes.
 */
public class TypeMappedCellEditor implements TableCellEditor {

    /**
     * Source of the row property names and the column and row classes used as lookup keys; it also
     * supplies the read-only flag.
     */
    GuiTableModel tableModel;
    /**
     * Minimum mouse click count that starts editing; the constructor sets it to 0.
     */
    int clickThreshold;
    /**
     * Editor chosen by the last getTableCellEditorComponent call; stopCellEditing and
     * cancelCellEditing clear it, and while it is null the delegating methods do nothing or return
     * defaults.
     */
    TableCellEditor activeEditor;
    /**
     * One raw map for all lookups, holding both String keys and Class keys; a String never equals
     * a Class, so the two kinds cannot collide.
     */
    protected static HashMap editorsByType;
    /**
     * Maps the standard Color constants to display names; Color.equals compares RGB values, so any
     * Color with the same components finds the same name.
     */
    protected static HashMap colorNames;
    /**
     * Last resort when no key matches; it is built in the static block, before any instance
     * exists.
     */
    protected static TableCellEditor defaultEditor;
    // true until the shared editor maps have been filled
    protected static boolean initialized = true;
    /**
     * Shared by all instances because it is static; read through getText.
     */
    static String text;
    // name of the file chosen for the last browsed value, or null
    static String textKey;
    /**
     * Shared static value handed out by getMethod, together with args.
     */
    static Method method;
    static Object[] args;
    /**
     * Component returned by the last lookup, or null when column 0 was asked for or the lookup
     * failed.
     */
    Component editorComponent;

    // lazily loaded classes, looked up by name
    static Class defaultEditorType;
    /**
     * Each of these fields is filled the first time it is needed, using the pattern field == null
     * ? (field = loadClass(...)) : field, so every name is resolved by Class.forName at most once.
     */
    static Class buttonType;
    static Class toolButtonType;
    static Class toolButtonOwnerType;
    static Class dropDownOwnerType;
    static Class exceptionOwnerType;
    static Class comboOwnerType;
    static Class comboType;
    static Class fileOwnerType;
    static Class returnTypeOwnerType;
    static Class secondComboOwnerType;
    static Class secondComboType;
    static Class longOwnerType;
    static Class buttonOwnerType;
    static Class integerOwnerType;
    static Class multiIntegerOwnerType;
    static Class otherIntegerOwnerType;
    static Class typeEditorOwnerType;
    static Class paramOwnerType;
    static Class baseOwnerType;
    static Class progressOwnerType;
    static Class textType;
    static Class integerObjectType;
    static Class floatObjectType;
    static Class doubleObjectType;
    static Class booleanObjectType;
    static Class dimensionType;
    static Class pointType;
    static Class rectangleType;
    static Class insetsType;
    static Class colorType;
    static Class browseClassType;
    static Class otherBrowseClassType;
    static Class spinnerType;
    static Class textAreaType;
    static Class comboValueType;
    static Class characterObjectType;
    static Class bindingParamType;
    // classes looked up by name for the editors the owner creates
    static Class cachedClass02;
    static Class cachedClass43;
    static Class cachedClass45;
    static Class cachedClass46;
    static Class cachedClass48;
    static Class cachedClass55;
    static Class cachedClass56;
    static Class cachedClass57;
    static Class cachedClass58;
    static Class cachedClass59;
    static Class cachedClass60;
    static Class cachedClass61;
    static Class cachedClass62;
    static Class cachedClassBrowse;

    static {
        // The maps must exist before defaultEditor is built and before any constructor runs, since
        // the constructor only adds entries.
        editorsByType = new HashMap<>();
        colorNames = new HashMap<>();
        // A failed class load here throws NoClassDefFoundError out of class initialization, which
        // makes the whole class unusable.
        defaultEditor = new ClassComboCellEditor(defaultEditorType == null
                ? (defaultEditorType = loadClass(decryptString(""))) : defaultEditorType, true);
    }

    /**
     * Constructor for the TypeMappedCellEditor.
     */
    public TypeMappedCellEditor(JTable table, GuiTableModel tableModel) {
        // static initialization
        if (initialized) {
            // Many editors receive this first instance; later instances reuse the same shared
            // editors, which stay tied to the instance that built them.
            LayoutCellEditor layoutCellEditor = new LayoutCellEditor(this);
            IntegerCellEditor integerCellEditor = new IntegerCellEditor();
            LongCellEditor longCellEditor = new LongCellEditor();
            CheckBoxCellEditor checkBoxCellEditor = new CheckBoxCellEditor();
            NumberCellEditor numberCellEditor = new NumberCellEditor();
            DimensionCellEditor dimensionCellEditor = new DimensionCellEditor(false);
            DimensionCellEditor mindimensionCellEditor = new DimensionCellEditor(true);
            PointCellEditor pointCellEditor = new PointCellEditor();
            RectangleCellEditor rectangleCellEditor = new RectangleCellEditor();
            InsetsCellEditor insetsCellEditor = new InsetsCellEditor();
            ColorCellEditor colorCellEditor = new ColorCellEditor();
            ComboEditor comboEditor = new ComboEditor(this);
            TextAreaEditor textAreaEditor = new TextAreaEditor(this);
            ListEditor listEditor = new ListEditor(this);
            GenericTypeCellEditor genericEditor = new GenericTypeCellEditor(this);
            FieldTypeCellEditor dropDownEditor = new FieldTypeCellEditor(this);
            ExceptionTypeCellEditor exceptionEditor = new ExceptionTypeCellEditor(this);
            SpinnerEditor spinnerEditor = new SpinnerEditor();
            BrowseClassCellEditor browseClassEditor = new BrowseClassCellEditor();
            TableTextCellEditor tableEditorProxy = new TableTextCellEditor(this);
            WildcardTypeCellEditor wildcardEditor = new WildcardTypeCellEditor(this);
            FileEditor fileEditor = new FileEditor(this);
            FontEditor fontEditor = new FontEditor(this);
            SliderEditor sliderEditor = new SliderEditor(this);
            PathEditor pathEditor = new PathEditor(this);
            PictureEditor pictureEditor = new PictureEditor(this);
            RadioEditor radioEditor = new RadioEditor(this);
            ReturnTypeCellEditor returnTypeCellEditor = new ReturnTypeCellEditor(this);
            InterfaceTypeCellEditor interfaceTypeCellEditor = new InterfaceTypeCellEditor(this);
            AnnotationTypeCellEditor annotationTypeCellEditor = new AnnotationTypeCellEditor(this);
            DefaultCellEditor defaultCellEditor = new DefaultCellEditor(new JTextField());

            CharacterCellEditor characterCellEditor = new CharacterCellEditor();
            KeyCodeCellEditor keyCodeCellEditor = new KeyCodeCellEditor();
            KeyCaptureDialog keyCaptureDialog = new KeyCaptureDialog();
            ShortcutCellEditor shortcutCellEditor = new ShortcutCellEditor();
            // The two class-combo editors are created with classes loaded on demand, and the
            // results are cached in buttonType and toolButtonType.
            ClassComboCellEditor btnEditor = new ClassComboCellEditor(buttonType == null
                    ? (buttonType = loadClass(decryptString(""))) : buttonType, true);
            ClassComboCellEditor toolbuttonEditor = new ClassComboCellEditor(toolButtonType == null
                    ? (toolButtonType = loadClass(decryptString(""))) : toolButtonType, true);

            NameCellEditor nameCellEditor = new NameCellEditor();
            ListRenderer listRenderer = new ListRenderer(this);
            new EnumTypeCellEditor(this);
            ArrayTypeCellEditor arrayTypeCellEditor = new ArrayTypeCellEditor(this);
            ThrowsTypeCellEditor throwsTypeCellEditor = new ThrowsTypeCellEditor(this);
            ParamTypeCellEditor paramTypeCellEditor = new ParamTypeCellEditor(this);
            BaseTypeCellEditor baseTypeCellEditor = new BaseTypeCellEditor(this);
            ProgressEditor progressEditor = new ProgressEditor(this);
            ProgressRenderer progressRenderer = new ProgressRenderer(this);
            FocusableFilterCellEditor focusableCellEditor =
                    new FocusableFilterCellEditor();

            // editors keyed by owner class name and property name
            String toolButtonKey = (toolButtonOwnerType == null
                    ? (toolButtonOwnerType = loadClass(decryptString(""))) : toolButtonOwnerType).getName()
                    + "" + decryptString("");
            // Keys in this block are the owner class name from getName() joined to a decoded
            // property name, the same shape getTableCellEditorComponent and hasEditorFor build
            // from a class and a property.
            editorsByType.put(toolButtonKey, toolbuttonEditor);
            String dropDownKey = (dropDownOwnerType == null
                    ? (dropDownOwnerType = loadClass(decryptString(""))) : dropDownOwnerType).getName()
                    + "" + decryptString("");
            editorsByType.put(dropDownKey, dropDownEditor);
            String exceptionKey = (exceptionOwnerType == null
                    ? (exceptionOwnerType = loadClass(decryptString(""))) : exceptionOwnerType).getName()
                    + "" + decryptString("");
            editorsByType.put(exceptionKey, exceptionEditor);
            String comboKey = (comboOwnerType == null
                    ? (comboOwnerType = loadClass(decryptString(""))) : comboOwnerType).getName()
                    + "" + decryptString("");
            editorsByType.put(comboKey, new ClassComboCellEditor(comboType == null
                    ? (comboType = loadClass(decryptString(""))) : comboType, true));
            String fileKey = (fileOwnerType == null
                    ? (fileOwnerType = loadClass(decryptString(""))) : fileOwnerType).getName()
                    + "" + decryptString("");
            editorsByType.put(fileKey, fileEditor);
            // This prefix and the others like it are computed once and then reused when several
            // property names share one owner class.
            String returnTypePrefix = (returnTypeOwnerType == null
                    ? (returnTypeOwnerType = loadClass(decryptString(""))) : returnTypeOwnerType).getName()
                    + "";
            String returnTypeKey = returnTypePrefix + decryptString("");
            editorsByType.put(returnTypeKey, returnTypeCellEditor);
            String secondComboPrefix = (secondComboOwnerType == null
                    ? (secondComboOwnerType = loadClass(decryptString(""))) : secondComboOwnerType).getName()
                    + "";
            String secondComboKey = secondComboPrefix + decryptString("");
            editorsByType.put(secondComboKey, new ClassComboCellEditor(secondComboType == null
                    ? (secondComboType = loadClass(decryptString(""))) : secondComboType, true));
            String longPrefix = (longOwnerType == null
                    ? (longOwnerType = loadClass(decryptString(""))) : longOwnerType).getName()
                    + "";
            String longKey = longPrefix + decryptString("");
            editorsByType.put(longKey, longCellEditor);
            String buttonPrefix = (buttonOwnerType == null
                    ? (buttonOwnerType = loadClass(decryptString(""))) : buttonOwnerType).getName()
                    + "";
            String buttonKey = buttonPrefix + decryptString("");
            editorsByType.put(buttonKey, btnEditor);
            String integerPrefix = (integerOwnerType == null
                    ? (integerOwnerType = loadClass(decryptString(""))) : integerOwnerType).getName()
                    + "";
            String integerKey = integerPrefix + decryptString("");
            editorsByType.put(integerKey, integerCellEditor);
            String multiIntegerPrefix = (multiIntegerOwnerType == null
                    ? (multiIntegerOwnerType = loadClass(decryptString(""))) : multiIntegerOwnerType).getName()
                    + "";
            // The three multiIntegerPrefix keys all map to the single integerCellEditor, so those
            // properties share one editor instance and its state.
            String multiIntegerKey1 = multiIntegerPrefix + decryptString("");
            editorsByType.put(multiIntegerKey1, integerCellEditor);
            String multiIntegerKey2 = multiIntegerPrefix + decryptString("");
            editorsByType.put(multiIntegerKey2, integerCellEditor);
            String multiIntegerKey3 = multiIntegerPrefix + decryptString("");
            editorsByType.put(multiIntegerKey3, integerCellEditor);
            String otherIntegerPrefix = (otherIntegerOwnerType == null
                    ? (otherIntegerOwnerType = loadClass(decryptString(""))) : otherIntegerOwnerType).getName()
                    + "";
            String otherIntegerKey = otherIntegerPrefix + decryptString("");
            editorsByType.put(otherIntegerKey, integerCellEditor);
            String typeEditorPrefix = (typeEditorOwnerType == null
                    ? (typeEditorOwnerType = loadClass(decryptString(""))) : typeEditorOwnerType).getName()
                    + "";
            // interfaceKey, annotationKey and arrayKey share typeEditorPrefix and differ only in
            // the property part.
            String interfaceKey = typeEditorPrefix + decryptString("");
            editorsByType.put(interfaceKey, interfaceTypeCellEditor);
            String annotationKey = typeEditorPrefix + decryptString("");
            editorsByType.put(annotationKey, annotationTypeCellEditor);
            String arrayKey = typeEditorPrefix + decryptString("");
            editorsByType.put(arrayKey, arrayTypeCellEditor);
            String paramKey = (paramOwnerType == null
                    ? (paramOwnerType = loadClass(decryptString(""))) : paramOwnerType).getName()
                    + "" + decryptString("");
            editorsByType.put(paramKey, paramTypeCellEditor);
            String baseKey = (baseOwnerType == null
                    ? (baseOwnerType = loadClass(decryptString(""))) : baseOwnerType).getName()
                    + "" + decryptString("");
            editorsByType.put(baseKey, baseTypeCellEditor);
            String progressKey = (progressOwnerType == null
                    ? (progressOwnerType = loadClass(decryptString(""))) : progressOwnerType).getName()
                    + "" + decryptString("");
            editorsByType.put(progressKey, progressEditor);
            // progressOwnerType is already cached here, so the same owner class gets a second key
            // that points at the renderer.
            String progressRendererKey = (progressOwnerType == null
                    ? (progressOwnerType = loadClass(decryptString(""))) : progressOwnerType).getName()
                    + "" + decryptString("");
            editorsByType.put(progressRendererKey, progressRenderer);

            // editors keyed by property name
            editorsByType.put(decryptString(""), listEditor);
            editorsByType.put(decryptString(""), genericEditor);
            // A repeated put with the same key replaces the earlier value, so when two decoded
            // names are equal only the later editor stays.
            editorsByType.put(decryptString(""), listEditor);
            editorsByType.put(decryptString(""), genericEditor);
            editorsByType.put(decryptString(""), tableEditorProxy);
            editorsByType.put(decryptString(""), wildcardEditor);
            editorsByType.put(decryptString(""), fontEditor);
            editorsByType.put(decryptString(""), sliderEditor);
            editorsByType.put(decryptString(""), pathEditor);
            editorsByType.put(decryptString(""), pictureEditor);
            editorsByType.put(decryptString(""), radioEditor);
            editorsByType.put(decryptString(""), characterCellEditor);
            editorsByType.put(decryptString(""), keyCodeCellEditor);
            editorsByType.put(decryptString(""), keyCaptureDialog);
            editorsByType.put(decryptString(""), shortcutCellEditor);
            // One DefaultCellEditor is shared by several property names and by the text value
            // class.
            editorsByType.put(decryptString(""), defaultCellEditor);
            editorsByType.put(decryptString(""), defaultCellEditor);
            editorsByType.put(decryptString(""), defaultCellEditor);
            editorsByType.put(decryptString(""), textAreaEditor);
            editorsByType.put(decryptString(""), spinnerEditor);
            editorsByType.put(decryptString(""), listRenderer);
            editorsByType.put(decryptString(""), focusableCellEditor);
            editorsByType.put(decryptString(""), mindimensionCellEditor);
            editorsByType.put(decryptString(""), mindimensionCellEditor);
            editorsByType.put(decryptString(""), mindimensionCellEditor);
            // These three keys are built the same way as the property names
            // getTableCellEditorComponent assigns to read-only rows 0, 1 and 2, so those rows
            // reach the name, type-name and layout editors.
            editorsByType.put(BuilderDefaults.keys[0] + decryptString(""), nameCellEditor);
            editorsByType.put(BuilderDefaults.keys[2] + decryptString(""), layoutCellEditor);
            editorsByType.put(BuilderDefaults.keys[1] + decryptString(""), new TypeNameCellEditor(this));
            editorsByType.put(decryptString(""), throwsTypeCellEditor);
            editorsByType.put(decryptString(""), new ValidatedTextCellEditor(this));

            // editors keyed by value class
            editorsByType.put(textType == null ? (textType = loadClass(decryptString(""))) : textType,
                    defaultCellEditor);
            // Primitive and wrapper classes are registered one by one because int.class and the
            // Integer class are distinct keys.
            editorsByType.put(int.class, integerCellEditor);
            editorsByType.put(integerObjectType == null
                    ? (integerObjectType = loadClass(decryptString(""))) : integerObjectType, integerCellEditor);
            editorsByType.put(floatObjectType == null
                    ? (floatObjectType = loadClass(decryptString(""))) : floatObjectType, numberCellEditor);
            editorsByType.put(float.class, numberCellEditor);
            editorsByType.put(doubleObjectType == null
                    ? (doubleObjectType = loadClass(decryptString(""))) : doubleObjectType, numberCellEditor);
            editorsByType.put(double.class, numberCellEditor);
            editorsByType.put(booleanObjectType == null
                    ? (booleanObjectType = loadClass(decryptString(""))) : booleanObjectType, checkBoxCellEditor);
            editorsByType.put(boolean.class, checkBoxCellEditor);
            editorsByType.put(dimensionType == null
                    ? (dimensionType = loadClass(decryptString(""))) : dimensionType, dimensionCellEditor);
            editorsByType.put(pointType == null
                    ? (pointType = loadClass(decryptString(""))) : pointType, pointCellEditor);
            editorsByType.put(rectangleType == null
                    ? (rectangleType = loadClass(decryptString(""))) : rectangleType, rectangleCellEditor);
            editorsByType.put(insetsType == null
                    ? (insetsType = loadClass(decryptString(""))) : insetsType, insetsCellEditor);
            editorsByType.put(colorType == null
                    ? (colorType = loadClass(decryptString(""))) : colorType, colorCellEditor);
            editorsByType.put(browseClassType == null
                    ? (browseClassType = loadClass(decryptString(""))) : browseClassType, browseClassEditor);
            editorsByType.put(otherBrowseClassType == null
                    ? (otherBrowseClassType = loadClass(decryptString(""))) : otherBrowseClassType, browseClassEditor);
            editorsByType.put(spinnerType == null
                    ? (spinnerType = loadClass(decryptString(""))) : spinnerType, spinnerEditor);
            editorsByType.put(textAreaType == null
                    ? (textAreaType = loadClass(decryptString(""))) : textAreaType, textAreaEditor);
            editorsByType.put(comboValueType == null
                    ? (comboValueType = loadClass(decryptString(""))) : comboValueType, comboEditor);
            editorsByType.put(char.class, characterCellEditor);
            editorsByType.put(characterObjectType == null
                    ? (characterObjectType = loadClass(decryptString(""))) : characterObjectType, characterCellEditor);

            // Each Color constant is paired with its own decoded name, so the standard colors can
            // be shown by name.
            colorNames.put(Color.black, decryptString(""));
            colorNames.put(Color.blue, decryptString(""));
            colorNames.put(Color.cyan, decryptString(""));
            colorNames.put(Color.darkGray, decryptString(""));
            colorNames.put(Color.gray, decryptString(""));
            colorNames.put(Color.green, decryptString(""));
            colorNames.put(Color.lightGray, decryptString(""));
            colorNames.put(Color.magenta, decryptString(""));
            colorNames.put(Color.orange, decryptString(""));
            colorNames.put(Color.pink, decryptString(""));
            colorNames.put(Color.red, decryptString(""));
            colorNames.put(Color.white, decryptString(""));
            colorNames.put(Color.yellow, decryptString(""));
            // Cleared only after every put has run; if an exception stops the filling part way,
            // the next constructor call fills the maps again.
            initialized = false;
        }

        this.tableModel = tableModel;
        // With a threshold of 0, isCellEditable accepts a mouse event of any click count, for
        // example a single click with count 1.
        clickThreshold = 0;
        editorComponent = null;
    }

    public static String getText() {
        return text;
    }

    public static java.lang.reflect.Method getMethod() {
        return method;
    }

    public static Object[] getArgs() {
        return args;
    }

    public static boolean isNamedEditable(Object value, String property) {
        // Adds one extra case to hasEditorFor: a single decoded property name counts as editable
        // even when no editor entry makes it so.
        boolean result = TypeMappedCellEditor.hasEditorFor(value, property);

        if (!result && property.equals(decryptString(""))) {
            result = true;
        }

        return result;
    }

    public static boolean hasEditorFor(Object value, String property) {
        boolean result = false;

        // Same key shape as the class-and-property entries: for a value of class p.Foo and
        // property bar, the key is the class name joined to bar.
        String key = value.getClass().getName() + "" + property;

        TableCellEditor ed = (TableCellEditor) editorsByType.get(key);

        if (ed == null) {
            // Falls back to the property-name-only entry when the class-specific key is missing.
            ed = (TableCellEditor) editorsByType.get(property);
        }

        // With no editor found, two decoded property names still count; with an editor found, only
        // one that is a MarkerEditor makes the result true.
        if (ed == null) {
            if (property.equals(decryptString(""))
                    || property.equals(decryptString(""))) {
                result = true;
            }
        } else if (ed instanceof MarkerEditor) {
            result = true;
        }

        return result;
    }

    public static boolean isSpecialName(Object value, String property) {
        boolean result = false;

        // Decided by the property name alone, against six decoded names.
        if (property.equals(decryptString(""))
                || property.equals(decryptString(""))
                || property.equals(decryptString(""))
                || property.equals(decryptString(""))
                || property.equals(decryptString("")) || property.equals(decryptString(""))) {
            result = true;
        }

        return result;
    }

    // the second key only counts for GridBagConstraints values
    public static boolean isGridConstraintKey(Object value, String property, Object obj) {
        boolean result = false;

        // The first name matches for any obj.
        if (property.equals(decryptString(""))) {
            result = true;
        } else if (property.equals(decryptString("")) &&
                obj instanceof GridBagConstraints) {
            result = true;
        }

        return result;
    }

    public Component getTableCellEditorComponent(JTable table, Object obj,
                                                 boolean arg2, int row, int column) {
        // Column 0 is never edited: it returns null and keeps no editor.
        if (column > 0) {
            // reset
            activeEditor = null;
            Object value = obj;

            try {
                String property = null;

                // In a read-only table, rows 0 to 2 get fixed property names that steer the lookup
                // to their dedicated editors and skip the class-specific key.
                if (tableModel.isReadOnly()) {
                    if (row == 0) {
                        // row 0 cannot be edited for a tab wrapper
                        if (tableModel.getValue() instanceof TabWrapper) {
                            // The exception message reaches the user through the dialog in the
                            // catch block below, and editing is refused.
                            throw new Exception(decryptString(""));
                        } else {
                            property = BuilderDefaults.keys[0] + decryptString("");
                        }
                    } else if (row == 1) {
                        property = BuilderDefaults.keys[1] + decryptString("");
                    } else if (row == 2 && tableModel.getColumnName2(row).equals(BuilderDefaults.keys[2])) {
                        property = BuilderDefaults.keys[2] + decryptString("");
                    }
                }

                // Skipped when a read-only row already set the property; in that case activeEditor
                // is still null and the property-only lookup below runs next.
                if (property == null) {
                    // get the column name
                    property = tableModel.getColumnName2(row);

                    // find the editor for the column class and property name
                    Class type = tableModel.getColumnClass(column);

                    // The column class is joined with the row's property name, matching the
                    // owner-class keys registered in the constructor.
                    String key = type.getName() + "" + property;
                    activeEditor = (TableCellEditor) editorsByType.get(key);
                }

                if (activeEditor == null) {
                    activeEditor = (TableCellEditor) editorsByType.get(property);
                }

                if (activeEditor == null) {
                    // Third try: the class reported for this row's value, matched against the
                    // Class keys such as int.class or the Color class.
                    Class type = tableModel.getColumnClass2(row);
                    activeEditor = (TableCellEditor) editorsByType.get(type);
                }

                if (activeEditor == null) {
                    // fall back to the default editor
                    activeEditor = defaultEditor;

                    // and pass the class name instead of the value
                    if (obj != null) {
                        value = obj.getClass().getName();
                    }
                }

            } catch (Exception e) {
                // A failure is logged, and a message dialog appears only if the exception has a
                // message; returning null tells the table that no editor opened.
                Log.logException(e);
                editorComponent = null;

                String msg = e.getMessage();

                if (msg != null) {
                    JOptionPane.showMessageDialog(table, msg);
                }

                return null;
            }

            // NoClassDefFoundError from loadClass is an Error, not an Exception, so it passes the
            // catch above rather than being logged there.
            editorComponent = activeEditor.getTableCellEditorComponent(table, value, arg2, row, column);

            return editorComponent;
        }

        editorComponent = null;

        return null;
    }

    public boolean isCellEditable(EventObject evt) {
        if (evt instanceof MouseEvent) {
            // True when the click count reaches clickThreshold; events other than mouse events
            // always allow editing.
            return ((MouseEvent) evt).getClickCount() >= clickThreshold;
        }

        return true;
    }

    public Object getCellEditorValue() {
        if (activeEditor != null) {
            // Reads from the chosen editor; after stopCellEditing or cancelCellEditing has cleared
            // it, the result is null.
            return activeEditor.getCellEditorValue();
        }

        return null;
    }

    public void addCellEditorListener(CellEditorListener listener) {
        Log.logIfInfo(decryptString("") +
                        listener +
                        decryptString("") +
                        activeEditor);

        // Must follow getTableCellEditorComponent, which sets activeEditor; if no editor is chosen
        // yet, the listener is not registered anywhere.
        if (activeEditor != null) {
            activeEditor.addCellEditorListener(listener);
        }
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        if (activeEditor != null) {
            return activeEditor.shouldSelectCell(anEvent);
        }

        // With no active editor, cell selection is allowed.
        return true;
    }

    public boolean stopCellEditing() {
        Log.logIfInfo(decryptString(""));

        boolean result = true;

        if (activeEditor != null) {
            // The inner editor runs its own stop and notifies its listeners before the reference
            // is dropped, so listeners can still read the value through getCellEditorValue.
            result = activeEditor.stopCellEditing();
            // Cleared even when the inner editor refuses to stop and returns false, so later calls
            // no longer reach it.
            activeEditor = null;
        }

        return result;
    }

    public void cancelCellEditing() {
        if (activeEditor != null) {
            // After the inner editor cancels, the reference is dropped so later calls fall back to
            // the defaults.
            activeEditor.cancelCellEditing();
            activeEditor = null;
        }
    }

    public void removeCellEditorListener(CellEditorListener listener) {
        Log.logIfInfo(decryptString("") +
                        listener +
                        decryptString("") +
                        activeEditor);

        // Passes the listener to the current editor only; if activeEditor changed since the add,
        // that editor never receives the removal.
        if (activeEditor != null) {
            activeEditor.removeCellEditorListener(listener);
        }
    }

    protected static Object describeValue(Object value) {
        // Builds display text: null becomes a decoded placeholder, a String is returned unchanged,
        // and any other value is resolved and named.
        Object icon = value;

        if (value == null) {
            icon = decryptString("");
        } else if (!(value instanceof String)) {
            // if this is a registered object, show its registered name
            NameRegistry reg = DesignForm.getCurrent().getCodeGen();

            // Naming uses the resolved source object, not the raw value, for both the registry
            // check and the class name.
            Object source = ComponentLookup.getInstance().resolveSource(value);

            if (reg.isRegistered(source)) {
                icon = reg.getRegisteredName(source);
            } else {
                // show the class name
                icon = NameRegistry.getSimpleClassName(source);

                if (source instanceof Icon) {
                    // add an indicator
                    icon = decryptString("") + icon;
                }
            }
        }

        return icon;
    }

    // helper method for building a component definition
    static ComponentDefinition buildBinding(DesignForm form, Object source, String sourceProperty) {
        // Returns a definition named after the source's registered name and class, whose single
        // constructor argument is a method reference carrying sourceProperty.
        NameRegistry reg = form.getCodeGen();

        ComponentDefinition registration =
                new ComponentDefinition(reg.getRegisteredName(source), source.getClass().getName(),
                        null, null, null, null, null, null);

        // Exactly one parameter type, matching the one MethodReference placed into args at the
        // end.
        Class[] paramTypes = {bindingParamType == null
                ? (bindingParamType = loadClass(decryptString("")))
                : bindingParamType};
        registration.data.paramTypes = paramTypes;

        MethodReference methodRef =
                new MethodReference((bindingParamType == null
                        ? (bindingParamType = loadClass(decryptString("")))
                        : bindingParamType).getName(), 0, true, null
                );
        methodRef.methodName = decryptString("");
        // The declaring class name is the form container's registered name followed by a decoded
        // suffix.
        methodRef.declaringClassName =
                reg.getRegisteredName(form.getFormContainer()) +
                        decryptString("");
        // The reference takes one argument of the text class, the property name passed in as
        // sourceProperty.
        methodRef.paramTypes = new Class[]{textType == null
                ? (textType = loadClass(decryptString("")))
                : textType};
        methodRef.args = new Object[]{sourceProperty};
        registration.data.args = new Object[]{methodRef};

        return registration;
    }

    public static Object getProperty(Object source, String propertyName)
            throws IntrospectionException, IllegalAccessException,
            InvocationTargetException {
        Method method = null;
        // PropertyDescriptor(String, Class) looks up both a getter and a setter by bean naming and
        // throws IntrospectionException if either is missing, even though only the getter is used
        // here.
        PropertyDescriptor descriptor =
                new PropertyDescriptor(propertyName, source.getClass());

        method = descriptor.getReadMethod();

        // An indexed descriptor is only logged; the plain read method is still called without an
        // index.
        if (descriptor instanceof IndexedPropertyDescriptor) {
            Log.logIfInfo(decryptString("") +
                    descriptor.getName());
        }

        // Any exception thrown by the getter reaches the caller wrapped in
        // InvocationTargetException.
        return method.invoke(source);
    }

    public static void setProperty(Object source, String propertyName, Object argument)
            throws IntrospectionException, IllegalAccessException,
            InvocationTargetException {
        PropertyDescriptor descriptor =
                new PropertyDescriptor(propertyName, source.getClass());
        // Same descriptor rules as getProperty: a property with a setter but no getter fails
        // before this point.
        Method method = descriptor.getWriteMethod();
        if (descriptor instanceof IndexedPropertyDescriptor) {
            Log.logIfInfo(decryptString("") +
                    descriptor.getName());
        }

        // The argument is passed as the single setter parameter; a value of the wrong type makes
        // invoke throw IllegalArgumentException.
        method.invoke(source, new Object[]{argument});
    }

    static Class loadClass(String name) {
        Class retval = null;

        try {
            // Uses Class.forName with the caller's class loader and runs the loaded class's static
            // initializer.
            retval = Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an Error, so the field initializers
            // and the constructor need no try blocks; a class that cannot be found stops the code
            // with this error.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return retval;
    }

    /**
     * Each character is XORed with one of five constants, chosen by its index modulo 5, and the
     * cycle restarts at every sixth character; applying it twice gives back the input, and the
     * length never changes.
     */
    private static String decryptString(String string) {
        char[] chars = string.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            // For index 7, 7 % 5 is 2, so that character is XORed with 39.
            switch (i % 5) {
                case 0:
                    chars[i] ^= 69;
                    break;
                case 1:
                    chars[i] ^= 122;
                    break;
                case 2:
                    chars[i] ^= 39;
                    break;
                case 3:
                    chars[i] ^= 71;
                    break;
                default:
                    chars[i] ^= 14;
                    break;
            }
        }
        return new String(chars);
    }
}
