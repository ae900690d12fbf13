package com.garrino.guibuilder;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Modifier;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import com.garrino.log.Log;

/**
 * 
 * <p>
 * Implements the <code>GUICmdIntf</code> interface and builds
 * Java source literals for the objects shown in the GUI Builder.
 * <p>
 *
 */
public class GUICmdParseStream implements GUICmdIntf
{
    private com.garrino.parser.Routine context = null;
    boolean busy = false;
    private static final com.garrino.parser.ClassInfo classInfo = new com.garrino.parser.ClassInfo(
            GUICmdParseStream.parseStreamClass == null
            ? (GUICmdParseStream.parseStreamClass = loadClass(decodeLiteral(""))) : GUICmdParseStream.parseStreamClass);
    private HandlerRegistry bindingTable;

    public static String separator = decodeLiteral("");
    static Class gridBagConstraintsClass;
    static Class bevelBorderClass;
    static Class etchedBorderClass;
    static Class titledBorderClass;
    static Class propertyConstantsClass;
    static Class defaultComponentClass;
    static Class labelClass;
    static Class flowLayoutClass;
    static Class scrollPaneClass;
    static Class splitPaneClass;
    static Class listConstantClass;
    static Class mnemonicConstantClass;
    static Class tableClass;
    static Class fileChooserClass;
    static Class keyConstantClass;
    static Class colorClass;
    static Class keyStrokeClass;

    private String createLiteralString(Object m, String expected, Object currComp)
    {
        if (m == null) {
            return decodeLiteral("");
        }

        String declName;
        if (m instanceof MethodReference) {
            MethodReference ref = (MethodReference)m;
            if (ref.flagged) {
                return createConstructorCall(ref, null);
            }
            declName = getComponentString(ref.name);
            if (declName.length() == 0) {
                declName = decodeLiteral("");
            }
            return declName;

        } else if (m instanceof String) {
            String s = (String)m;
            StringBuffer buf = new StringBuffer();
            buf.append("");
            int len = s.length();
            for (int i = 0; i < len; i++) {
                buf.append(escapeChar(s.charAt(i)));
            }
            buf.append("");
            return buf.toString();
        } else if (m instanceof Character) {
            return "" + escapeChar((Character)m) + "";
        } else if (m instanceof Float || m.getClass().equals(float.class )) {
            return m.toString() + 'F';
        } else if (m instanceof Long || m.getClass().equals(long.class )) {
            return m.toString() + 'L';
        } else if (m instanceof String && expected != null &&
                   expected.equals(decodeLiteral(""))) {
        } else if (m instanceof Integer && expected != null) {
            // map well-known int constants to their symbolic names
            Integer i = (Integer)m;
            int intVal = i.intValue();
            String simpleName = null;
            String className = null;
            if (expected.equals(decodeLiteral(""))) {
                className = (propertyConstantsClass==null?propertyConstantsClass=loadClass(decodeLiteral("")) : propertyConstantsClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                case 3:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (expected.equals(decodeLiteral(""))) {
                if ((currComp != null && currComp instanceof BevelBorder) ||
                    isStringEq(currComp, (bevelBorderClass==null?bevelBorderClass=loadClass(decodeLiteral("")) : bevelBorderClass).getName()) ) {
                    className = (bevelBorderClass==null?bevelBorderClass=loadClass(decodeLiteral("")) : bevelBorderClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    }
                } else if ((currComp != null && currComp instanceof EtchedBorder) ||
                           isStringEq(currComp, (etchedBorderClass==null?etchedBorderClass=loadClass(decodeLiteral("")) : etchedBorderClass).getName()) ) {
                    className = (etchedBorderClass==null?etchedBorderClass=loadClass(decodeLiteral("")) : etchedBorderClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    }
                }
            } else if (expected.equals(decodeLiteral(""))) {
                if ((currComp != null && currComp instanceof TitledBorder) ||
                    isStringEq(currComp, (titledBorderClass==null?titledBorderClass=loadClass(decodeLiteral("")) : titledBorderClass).getName()) ) {
                    className = (titledBorderClass==null?titledBorderClass=loadClass(decodeLiteral("")) : titledBorderClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    case 2:
                        simpleName = decodeLiteral("");
                        break;
                    case 3:
                        simpleName = decodeLiteral("");
                        break;
                    case 4:
                        simpleName = decodeLiteral("");
                        break;
                    case 5:
                        simpleName = decodeLiteral("");
                        break;
                    }
                }
            } else if (expected.equals(decodeLiteral(""))) {
                if ((currComp != null && currComp instanceof TitledBorder) ||
                    isStringEq(currComp, (titledBorderClass==null?titledBorderClass=loadClass(decodeLiteral("")) : titledBorderClass).getName()) ) {
                    className = (titledBorderClass==null?titledBorderClass=loadClass(decodeLiteral("")) : titledBorderClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    case 2:
                        simpleName = decodeLiteral("");
                        break;
                    case 3:
                        simpleName = decodeLiteral("");
                        break;
                    case 4:
                        simpleName = decodeLiteral("");
                        break;
                    case 5:
                        simpleName = decodeLiteral("");
                        break;
                    case 6:
                        simpleName = decodeLiteral("");
                        break;
                    }
                }
            } else if (expected.equals(decodeLiteral("")) || expected.equals(decodeLiteral(""))) {
                className = (defaultComponentClass==null?defaultComponentClass=loadClass(decodeLiteral("")) : defaultComponentClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 3:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (expected.equals(decodeLiteral("")) || expected.equals(decodeLiteral(""))) {
                className = (defaultComponentClass==null?defaultComponentClass=loadClass(decodeLiteral("")) : defaultComponentClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                case 4:
                    simpleName = decodeLiteral("");
                    break;
                case 10:
                    simpleName = decodeLiteral("");
                    break;
                case 11:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (expected.equals(decodeLiteral(""))) {
                if ((currComp != null && currComp instanceof Label)) {
                    className = (labelClass==null?labelClass=loadClass(decodeLiteral("")) : labelClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    case 2:
                        simpleName = decodeLiteral("");
                        break;
                    }
                } else if ((currComp != null && currComp instanceof FlowLayout)) {
                    className = (flowLayoutClass==null?flowLayoutClass=loadClass(decodeLiteral("")) : flowLayoutClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    case 2:
                        simpleName = decodeLiteral("");
                        break;
                    case 3:
                        simpleName = decodeLiteral("");
                        break;
                    case 4:
                        simpleName = decodeLiteral("");
                        break;
                    }
                }
            } else if (currComp != null && currComp instanceof JScrollPane &&
                       expected.equals(decodeLiteral(""))) {
                className = (scrollPaneClass==null?scrollPaneClass=loadClass(decodeLiteral("")) : scrollPaneClass).getName();
                switch (intVal) {
                case 30:
                    simpleName = decodeLiteral("");
                    break;
                case 31:
                    simpleName = decodeLiteral("");
                    break;
                case 32:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (currComp != null && currComp instanceof JScrollPane &&
                       expected.equals(decodeLiteral(""))) {
                className = (scrollPaneClass==null?scrollPaneClass=loadClass(decodeLiteral("")) : scrollPaneClass).getName();
                switch (intVal) {
                case 20:
                    simpleName = decodeLiteral("");
                    break;
                case 21:
                    simpleName = decodeLiteral("");
                    break;
                case 22:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (expected.equals(decodeLiteral(""))) {
                if ((currComp != null && currComp instanceof JSplitPane) ) {
                    className = (splitPaneClass==null?splitPaneClass=loadClass(decodeLiteral("")) : splitPaneClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    }
                } else {
                    className = (defaultComponentClass==null?defaultComponentClass=loadClass(decodeLiteral("")) : defaultComponentClass).getName();
                    switch (intVal) {
                    case 0:
                        simpleName = decodeLiteral("");
                        break;
                    case 1:
                        simpleName = decodeLiteral("");
                        break;
                    }
                }
            } else if (expected.equals(decodeLiteral(""))) {
                className = (defaultComponentClass==null?defaultComponentClass=loadClass(decodeLiteral("")) : defaultComponentClass).getName();
                switch (intVal) {
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                case 3:
                    simpleName = decodeLiteral("");
                    break;
                case 4:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (currComp != null && currComp instanceof JOptionPane &&
                       expected.equals(decodeLiteral(""))) {
                className = (listConstantClass==null?listConstantClass=loadClass(decodeLiteral("")) : listConstantClass).getName();
                switch (intVal) {
                case -1:
                    simpleName = decodeLiteral("");
                    break;
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                case 3:
                    simpleName = decodeLiteral("");
                    break;
                }

            } else if (currComp != null && currComp instanceof JOptionPane &&
                       expected.equals(decodeLiteral(""))) {
                className = (listConstantClass==null?listConstantClass=loadClass(decodeLiteral("")) : listConstantClass).getName();
                switch (intVal) {
                case -1:
                    simpleName = decodeLiteral("");
                    break;
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (expected.equals(decodeLiteral(""))) {
                className = (mnemonicConstantClass==null?mnemonicConstantClass=loadClass(decodeLiteral("")) : mnemonicConstantClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (currComp != null && currComp instanceof JTable &&
                       expected.equals(decodeLiteral(""))) {
                className = (tableClass==null?tableClass=loadClass(decodeLiteral("")) : tableClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                case 3:
                    simpleName = decodeLiteral("");
                    break;
                case 4:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (currComp != null && currComp instanceof JFileChooser &&
                       expected.equals(decodeLiteral(""))) {
                className = (fileChooserClass==null?fileChooserClass=loadClass(decodeLiteral("")) : fileChooserClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (currComp != null && currComp instanceof JFileChooser &&
                       expected.equals(decodeLiteral(""))) {
                className = (fileChooserClass==null?fileChooserClass=loadClass(decodeLiteral("")) : fileChooserClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (expected.equals(decodeLiteral(""))) {
                className = (keyConstantClass==null?keyConstantClass=loadClass(decodeLiteral("")) : keyConstantClass).getName();
                switch (intVal) {
                case -1:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                case 4:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (currComp != null && currComp instanceof GridBagConstraints &&
                            expected.equals(decodeLiteral(""))) {
                className = (gridBagConstraintsClass==null?gridBagConstraintsClass=loadClass(decodeLiteral("")) : gridBagConstraintsClass).getName();
                switch (intVal) {
                case 10:
                    simpleName = decodeLiteral("");
                    break;
                case 11:
                    simpleName = decodeLiteral("");
                    break;
                case 12:
                    simpleName = decodeLiteral("");
                    break;
                case 13:
                    simpleName = decodeLiteral("");
                    break;
                case 14:
                    simpleName = decodeLiteral("");
                    break;
                case 15:
                    simpleName = decodeLiteral("");
                    break;
                case 16:
                    simpleName = decodeLiteral("");
                    break;
                case 17:
                    simpleName = decodeLiteral("");
                    break;
                case 18:
                    simpleName = decodeLiteral("");
                    break;
                }
            } else if (currComp != null && currComp instanceof GridBagConstraints &&
                            expected.equals(decodeLiteral(""))) {
                className = (gridBagConstraintsClass==null?gridBagConstraintsClass=loadClass(decodeLiteral("")) : gridBagConstraintsClass).getName();
                switch (intVal) {
                case 0:
                    simpleName = decodeLiteral("");
                    break;
                case 1:
                    simpleName = decodeLiteral("");
                    break;
                case 2:
                    simpleName = decodeLiteral("");
                    break;
                case 3:
                    simpleName = decodeLiteral("");
                    break;
                }
            }
            
            if (simpleName == null || className == null) {
            } else {
                return simplifyClassName(className) + "" +
                    simpleName;
            }
        }
        if (m.getClass().isPrimitive() || m instanceof Integer || m instanceof Float || m instanceof Double || m instanceof Boolean || m instanceof Byte || m instanceof Long || m instanceof Short) {
            return m.toString();
        }
        String constExpr;
        if ( (constExpr = findConstantString(m, m.getClass())) == null ) {
            if (m instanceof Rectangle) {
                Rectangle rect = (Rectangle)m;
                return decodeLiteral("") + simplifyClassName(decodeLiteral("")) + "" +
                    Integer.toString(rect.x) + separator + Integer.toString(rect.y) + separator + Integer.toString(rect.width) + separator + Integer.toString(rect.height) + "";
            } else if (m instanceof Point) {
                Point p = (Point)m;
                return decodeLiteral("") + simplifyClassName(decodeLiteral("")) + "" +
                    Integer.toString(p.x) + separator + Integer.toString(p.y) + "";
            } else if (m instanceof Dimension) {
                Dimension d = (Dimension)m;
                return decodeLiteral("") + simplifyClassName(decodeLiteral("")) + "" +
                    Integer.toString(d.width) + separator + Integer.toString(d.height) + "";
            } else if (m instanceof Color) {
                Color c = (Color)m;
                try {
                    java.lang.reflect.Field fields[] = (colorClass==null?colorClass=loadClass(decodeLiteral("")) : colorClass).getDeclaredFields();
                    for (int i = 0; i < fields.length; i++) {
                        int mod = fields[i].getModifiers();
                        if (Modifier.isStatic(mod) && Modifier.isFinal(mod) &&
                            fields[i].get(null) instanceof Color &&
                            fields[i].get(null).equals(c)) {
                            return simplifyClassName((colorClass==null?colorClass=loadClass(decodeLiteral("")) : colorClass).getName()) + "" + fields[i].getName();
                        }
                    }

                } catch (Exception e) {
                    Log.logException(e);
                }
                return decodeLiteral("") + simplifyClassName((colorClass==null?colorClass=loadClass(decodeLiteral("")) : colorClass).getName()) + "" + Integer.toString(c.getRed()) + separator +  Integer.toString(c.getGreen()) + separator + Integer.toString(c.getBlue()) + "";
            } else if (m instanceof Font) {
                Font f = (Font)m;
                String style = "";
                if (f.isPlain()) {
                    style = simplifyClassName(decodeLiteral("")) + decodeLiteral("");
                } else if (f.isBold() && f.isItalic()) {
                    style = Integer.toString(Font.BOLD | Font.ITALIC);
                } else if (f.isBold()) {
                    style = simplifyClassName(decodeLiteral("")) + decodeLiteral("");
                } else if (f.isItalic()) {
                    style = simplifyClassName(decodeLiteral("")) + decodeLiteral("");
                }
                return decodeLiteral("") + simplifyClassName(decodeLiteral("")) + decodeLiteral("") +
                    f.getName() +  "" + separator +  style + separator + Integer.toString(f.getSize()) + "";
            } else if (m instanceof Insets) {
                Insets i = (Insets)m;
                return decodeLiteral("") + simplifyClassName(decodeLiteral("")) + "" +
                    Integer.toString(i.top) + separator + Integer.toString(i.left) + separator + Integer.toString(i.bottom)+ separator + Integer.toString(i.right) + "";
            } else if (m instanceof GridBagConstraints) {
                GridBagConstraints crt = (GridBagConstraints)m;
                String insets = createLiteralString(crt.insets);
                return decodeLiteral("") +  simplifyClassName(decodeLiteral("")) +
                    "" +
                    Integer.toString(crt.gridx) + separator + Integer.toString(crt.gridy) + separator +
                    Integer.toString(crt.gridwidth) + separator + Integer.toString(crt.gridheight) + separator +
                    Double.toString(crt.weightx) + separator + Double.toString(crt.weighty) + separator +
                    Integer.toString(crt.anchor) + separator + Integer.toString(crt.fill) + separator +
                    insets + separator +
                    Integer.toString(crt.ipadx) + separator + Integer.toString(crt.ipady) + decodeLiteral("");
            } else if (m instanceof Component) {
                Component c = (Component)m;
                String name = c.getName();
                if (name != null && bindingTable.findNode(name) != null) {
                    return name;
                }
            } else if (m instanceof KeyStroke) {
                KeyStroke keyStroke = (KeyStroke)m;
                String base = simplifyClassName((keyStrokeClass==null?keyStrokeClass=loadClass(decodeLiteral("")) : keyStrokeClass).getName());
                String keyEventClass = null;
                int keyPressLiteral = -1;
                int keyCode = keyStroke.getKeyCode();
                String keyName = null;
                if (keyCode == -0) {
                    // no key code: derive one from the typed character
                    char keyChar = keyStroke.getKeyChar();
                    Log.logIfWarn(decodeLiteral("") + (int) keyChar);
                    if (keyChar <= 32) {
                        keyCode = keyChar + (KeyEvent.VK_A -1);
                        Log.logIfWarn(decodeLiteral("") + keyCode);
                    } else if (keyChar >= 97 && keyChar < 123) {
                        keyCode = (keyChar - 97) + KeyEvent.VK_A;
                        Log.logIfWarn(decodeLiteral("") + keyCode);
                    } else {
                        keyCode = keyChar;
                    }
                } else {
                    Log.logIfWarn(decodeLiteral("") + keyCode);
                }
                keyName = getKeyCodeStr(keyCode);
                String mod = new String();
                int modifiers = keyStroke.getModifiers();
                if ((modifiers & InputEvent.CTRL_DOWN_MASK) != 0) {
                    mod = base + "" + decodeLiteral("");
                }
                if ((modifiers & InputEvent.ALT_DOWN_MASK) != 0) {
                    if (mod.length() > 0) {
                        mod = mod + decodeLiteral("");
                    }
                    mod = mod + base + "" + decodeLiteral("");
                }
                if ((modifiers & InputEvent.SHIFT_DOWN_MASK) != 0) {
                    if (mod.length() > 0) {
                        mod = mod + decodeLiteral("");
                    }
                    mod = mod + base + "" + decodeLiteral("");
                }
                if (mod.length() == 0) {
                    mod = "";
                }
                return simplifyClassName(decodeLiteral("")) + decodeLiteral("") + base + "" + keyName + decodeLiteral("") + mod + "";
            } else if (m instanceof MenuShortcut) {
                String base = simplifyClassName((keyStrokeClass==null?keyStrokeClass=loadClass(decodeLiteral("")) : keyStrokeClass).getName());
                MenuShortcut ms = (MenuShortcut)m;
                int keyCode = ms.getKey();
                if (keyCode == -0) {
                    Log.logError(decodeLiteral(""));
                } else {
                    Log.logIfWarn(decodeLiteral("") + keyCode);
                }
                String m1 = getKeyCodeStr(keyCode);
                String mod = ms.usesShiftModifier() ? decodeLiteral("") : decodeLiteral("");
                return decodeLiteral("") + simplifyClassName(m.getClass().getName()) + "" + base + "" +
                    m1 + decodeLiteral("") + mod + "";
            }

            // finally, check to see if we can create a standard
            // constructor for the class
            //
            try {
                Class cmClass = m.getClass();
                java.lang.reflect.Constructor constructor = cmClass.getConstructor();
                if (constructor != null) {
                    return decodeLiteral("") +  simplifyClassName(cmClass.getName()) +  decodeLiteral("");
                }
            } catch (Exception e) {
                Log.logException(e);
            }
            Log.logWarn(decodeLiteral(""));
            return "";
        }
        return constExpr;
    }
}
