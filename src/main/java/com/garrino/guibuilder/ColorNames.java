package com.garrino.guibuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

public class ColorNames implements TableCellRenderer {
	GuiTableModel model;
	protected static HashMap renderersByKey = new HashMap();
	protected static HashMap colorNames = new HashMap();
	protected static TableCellRenderer defaultRenderer;
	protected static boolean initialized = true;

	public ColorNames(JTable table, GuiTableModel model) {
		if (initialized) {
			defaultRenderer = new DefaultCellRenderer(this);
			TableCellRenderer textFieldRenderer = new LayoutTableCellRenderer(this);
			TableCellRenderer integerRenderer = new RightAlignedCellRenderer(this);
			TableCellRenderer decimalRenderer = new NumberCellRenderer(this);
			TableCellRenderer longRenderer = new RightAlignedCellRenderer(this);
			TableCellRenderer booleanRenderer = new BooleanRenderer(this);
			TableCellRenderer shortRenderer = new RightAlignedCellRenderer(this);
			TableCellRenderer doubleRenderer = new NumberCellRenderer(this);
			TableCellRenderer byteRenderer = new ByteRenderer(this);
			TableCellRenderer objectRenderer = new NullSafeCellRenderer(this);
			TableCellRenderer charRenderer = new CharRenderer(this);
			TableCellRenderer stringRenderer = new NullSafeCellRenderer(this);
			TableCellRenderer dateRenderer = new DateRenderer(this);
			
			// the respective renderers
			TableCellRenderer colorRenderer = new ByteRenderer(this);
			TableCellRenderer fontRenderer = new FontRenderer(this);
			TableCellRenderer iconRenderer = new IconCellRenderer(this);
			TableCellRenderer listRenderer = new ListRenderer(this);
			new DefaultCellRenderer(this);
			TableCellRenderer comboRenderer = new ComboRenderer(this);
			TableCellRenderer labelRenderer = new LabelRenderer(this);

			// renderers bound to a class looked up by name
			TableCellRenderer classRendererF = new ClassRenderer(this, cachedClassF == null ? (cachedClassF = loadClass(decodeString(""))) : cachedClassF);
			TableCellRenderer classRendererG = new ClassRenderer(this, cachedClassG == null ? (cachedClassG = loadClass(decodeString(""))) : cachedClassG);
			TableCellRenderer classRendererH = new ClassRenderer(this, cachedClassH == null ? (cachedClassH = loadClass(decodeString(""))) : cachedClassH);
			TableCellRenderer classRendererI = new ClassRenderer(this, cachedClassI == null ? (cachedClassI = loadClass(decodeString(""))) : cachedClassI);
			TableCellRenderer classRendererJ = new ClassRenderer(this, cachedClassJ == null ? (cachedClassJ = loadClass(decodeString(""))) : cachedClassJ);
			TableCellRenderer classRendererK = new ClassRenderer(this, cachedClassK == null ? (cachedClassK = loadClass(decodeString(""))) : cachedClassK);
			TableCellRenderer classRendererL = new ClassRenderer(this, cachedClassL == null ? (cachedClassL = loadClass(decodeString(""))) : cachedClassL);
			TableCellRenderer classRendererM = new ClassRenderer(this, cachedClassM == null ? (cachedClassM = loadClass(decodeString(""))) : cachedClassM);
			TableCellRenderer classRendererN = new ClassRenderer(this, cachedClassN == null ? (cachedClassN = loadClass(decodeString(""))) : cachedClassN);
			TableCellRenderer classRendererO = new ClassRenderer(this, cachedClassO == null ? (cachedClassO = loadClass(decodeString(""))) : cachedClassO);
			TableCellRenderer classRendererP = new ClassRenderer(this, cachedClassP == null ? (cachedClassP = loadClass(decodeString(""))) : cachedClassP);
			TableCellRenderer classRendererQ = new ClassRenderer(this, cachedClassQ == null ? (cachedClassQ = loadClass(decodeString(""))) : cachedClassQ);
			TableCellRenderer classRendererR = new ClassRenderer(this, cachedClassR == null ? (cachedClassR = loadClass(decodeString(""))) : cachedClassR);
			TableCellRenderer classRendererS = new ClassRenderer(this, cachedClassS == null ? (cachedClassS = loadClass(decodeString(""))) : cachedClassS);
			TableCellRenderer classRendererT = new ClassRenderer(this, cachedClassT == null ? (cachedClassT = loadClass(decodeString(""))) : cachedClassT);
			TableCellRenderer classRendererU = new ClassRenderer(this, cachedClassU == null ? (cachedClassU = loadClass(decodeString(""))) : cachedClassU);
			new ClassRenderer(this, cachedClassV == null ? (cachedClassV = loadClass(decodeString(""))) : cachedClassV);
			new ClassRenderer(this, cachedClassW == null ? (cachedClassW = loadClass(decodeString(""))) : cachedClassW);
			TableCellRenderer classRendererX = new ClassRenderer(this, cachedClassX == null ? (cachedClassX = loadClass(decodeString(""))) : cachedClassX);
			TableCellRenderer classRendererY = new ClassRenderer(this, cachedClassY == null ? (cachedClassY = loadClass(decodeString(""))) : cachedClassY);
			TableCellRenderer classRendererZ = new ClassRenderer(this, cachedClassZ == null ? (cachedClassZ = loadClass(decodeString(""))) : cachedClassZ);
			TableCellRenderer classRendererAA = new ClassRenderer(this, cachedClassAA == null ? (cachedClassAA = loadClass(decodeString(""))) : cachedClassAA);
			TableCellRenderer classRendererAB = new ClassRenderer(this, cachedClassAB == null ? (cachedClassAB = loadClass(decodeString(""))) : cachedClassAB);
			
			// keys built from a property name or from a class name and a property name
			renderersByKey.put(decodeString(""), classRendererX);
			renderersByKey.put(BuilderDefaults.propertyKeys[2]+decodeString(""), textFieldRenderer);
			renderersByKey.put((cachedClassAC == null ? (cachedClassAC = loadClass(decodeString(""))) : cachedClassAC).getName()+""+decodeString(""), classRendererN);
			renderersByKey.put((cachedClassAD == null ? (cachedClassAD = loadClass(decodeString(""))) : cachedClassAD).getName()+""+decodeString(""), classRendererS);
			String classNameAE = (cachedClassAE == null ? (cachedClassAE = loadClass(decodeString(""))) : cachedClassAE).getName()+"";
			renderersByKey.put(classNameAE+decodeString(""), classRendererT);
			renderersByKey.put(classNameAE+decodeString(""), classRendererU);
			String classNameAF = (cachedClassAF == null ? (cachedClassAF = loadClass(decodeString(""))) : cachedClassAF).getName()+"";
			renderersByKey.put(classNameAF+decodeString(""), integerRenderer);
			renderersByKey.put((cachedClassAG == null ? (cachedClassAG = loadClass(decodeString(""))) : cachedClassAG).getName()+""+decodeString(""), doubleRenderer);
			renderersByKey.put((cachedClassAH == null ? (cachedClassAH = loadClass(decodeString(""))) : cachedClassAH).getName()+""+decodeString(""), classRendererH);
			renderersByKey.put((cachedClassAI == null ? (cachedClassAI = loadClass(decodeString(""))) : cachedClassAI).getName()+""+decodeString(""), classRendererI);
			renderersByKey.put((cachedClassAJ == null ? (cachedClassAJ = loadClass(decodeString(""))) : cachedClassAJ).getName()+""+decodeString(""), classRendererY);
			renderersByKey.put((cachedClassAK == null ? (cachedClassAK = loadClass(decodeString(""))) : cachedClassAK).getName()+""+decodeString(""), classRendererZ);
			renderersByKey.put((cachedClassAL == null ? (cachedClassAL = loadClass(decodeString(""))) : cachedClassAL).getName()+""+decodeString(""), classRendererAA);
			renderersByKey.put((cachedClassAL == null ? (cachedClassAL = loadClass(decodeString(""))) : cachedClassAL).getName()+""+decodeString(""), classRendererAB);
			
			renderersByKey.put(decodeString(""), classRendererF);
			renderersByKey.put(decodeString(""), classRendererG);
			renderersByKey.put(decodeString(""), classRendererF);
			renderersByKey.put(decodeString(""), classRendererG);
			renderersByKey.put(decodeString(""), classRendererJ);
			renderersByKey.put(decodeString(""), classRendererK);
			renderersByKey.put(decodeString(""), classRendererL);
			renderersByKey.put(decodeString(""), classRendererM);
			renderersByKey.put(decodeString(""), classRendererO);
			renderersByKey.put(decodeString(""), classRendererP);
			renderersByKey.put(decodeString(""), classRendererQ);
			renderersByKey.put(decodeString(""), classRendererR);
			renderersByKey.put(decodeString(""), labelRenderer);
			renderersByKey.put(decodeString(""), doubleRenderer);
			renderersByKey.put(decodeString(""), stringRenderer);
			
			// default renderers for each type
			renderersByKey.put(BuilderDefaults.propertyKeys[1], new CompositeCellRenderer(this));
			renderersByKey.put(Integer.TYPE, integerRenderer);
			renderersByKey.put(cachedClassAM == null ? (cachedClassAM = loadClass(decodeString(""))) : cachedClassAM, integerRenderer);
			renderersByKey.put(cachedClassAN == null ? (cachedClassAN = loadClass(decodeString(""))) : cachedClassAN, decimalRenderer);
			renderersByKey.put(Float.TYPE, decimalRenderer);
			renderersByKey.put(cachedClassAO == null ? (cachedClassAO = loadClass(decodeString(""))) : cachedClassAO, decimalRenderer);
			renderersByKey.put(Double.TYPE, decimalRenderer);
			renderersByKey.put(cachedClassAP == null ? (cachedClassAP = loadClass(decodeString(""))) : cachedClassAP, longRenderer);
			renderersByKey.put(cachedClassAQ == null ? (cachedClassAQ = loadClass(decodeString(""))) : cachedClassAQ, longRenderer);
			renderersByKey.put(cachedClassAR == null ? (cachedClassAR = loadClass(decodeString(""))) : cachedClassAR, booleanRenderer);
			renderersByKey.put(Boolean.TYPE, booleanRenderer);
			renderersByKey.put(cachedClassAS == null ? (cachedClassAS = loadClass(decodeString(""))) : cachedClassAS, shortRenderer);
			renderersByKey.put(cachedClassAT == null ? (cachedClassAT = loadClass(decodeString(""))) : cachedClassAT, byteRenderer);
			renderersByKey.put(cachedClassAU == null ? (cachedClassAU = loadClass(decodeString(""))) : cachedClassAU, objectRenderer);
			renderersByKey.put(Character.TYPE, charRenderer);
			renderersByKey.put(cachedClassAV == null ? (cachedClassAV = loadClass(decodeString(""))) : cachedClassAV, charRenderer);
			renderersByKey.put(cachedClassAW == null ? (cachedClassAW = loadClass(decodeString(""))) : cachedClassAW, dateRenderer);
			renderersByKey.put(cachedClassAX == null ? (cachedClassAX = loadClass(decodeString(""))) : cachedClassAX, colorRenderer);
			renderersByKey.put(cachedClassAY == null ? (cachedClassAY = loadClass(decodeString(""))) : cachedClassAY, fontRenderer);
			renderersByKey.put(cachedClassAZ == null ? (cachedClassAZ = loadClass(decodeString(""))) : cachedClassAZ, iconRenderer);
			renderersByKey.put(cachedClassBA == null ? (cachedClassBA = loadClass(decodeString(""))) : cachedClassBA, listRenderer);
			renderersByKey.put(cachedClassBB == null ? (cachedClassBB = loadClass(decodeString(""))) : cachedClassBB, comboRenderer);

			// names of the standard colors
        	colorNames.put(Color.black, decodeString(""));
	        colorNames.put(Color.blue, decodeString(""));
	        colorNames.put(Color.cyan, decodeString(""));
	        colorNames.put(Color.darkGray, decodeString(""));
	        colorNames.put(Color.gray, decodeString(""));
	        colorNames.put(Color.green, decodeString(""));
	        colorNames.put(Color.lightGray, decodeString(""));
	        colorNames.put(Color.magenta, decodeString(""));
	        colorNames.put(Color.orange, decodeString(""));
	        colorNames.put(Color.pink, decodeString(""));
	        colorNames.put(Color.red, decodeString(""));
	        colorNames.put(Color.white, decodeString(""));
	        colorNames.put(Color.yellow, decodeString(""));
	        
	        // the shared tables are filled only once
	        initialized = false;
		}
		// set the model, which controls the table
		this.model = model;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, 
		boolean hasFocus, int row, int column) {
		// make default color
		Color color = Color.black;
		TableCellRenderer renderer = null;
		// value column
		if (column > 0) {
			// get some type information
			Class cellClass = null;
			String key = null;
			
			// property name of this row
			String columnName = model.getColumnName2(row);
			// key from the column class and the property name
			key = model.getColumnClass(column).getName()+""+columnName;
			if ((row == 2) && (columnName.equals(BuilderDefaults.propertyKeys[2]))) {
				key = columnName+decodeString("");
			}
			// try to find this in the mapping table
			renderer = (TableCellRenderer)renderersByKey.get(key);
			if (renderer == null) {
				// try the property name alone
				renderer = (TableCellRenderer)renderersByKey.get(columnName);
				if (renderer == null) {
					if (cellClass == null) {
						cellClass = model.getColumnClass2(row);
					}
					renderer = (TableCellRenderer)renderersByKey.get(cellClass);
					if (renderer == null) {
						renderer = defaultRenderer;
					}					
				}
			}
		} else {
			// this is the first column (properties name)
			renderer = (TableCellRenderer)renderersByKey.get(cachedClassAU == null ? (cachedClassAU = loadClass(decodeString(""))) : cachedClassAU);
			if (renderer == null) {
	    		renderer = defaultRenderer;
			}
		}
		// get the renderer component
		Component result = 
	    	renderer.getTableCellRendererComponent(table, value, selected, 
					   hasFocus, row, column);
		// bold font for the leading rows of a read-only model
		if ((model.isReadOnly())  && (column == 0)) {
			if ((row < 2) || ((row == 2) && ((value instanceof String) && (((String)value).equals(BuilderDefaults.propertyKeys[2]))))) {
				result.setFont( result.getFont().deriveFont(Font.BOLD) );
			}
		}
		// We set the color now
        String key = model.getColumnName2(row);
        if ( column == 0 && key != null ) {
            DesignForm c = DesignForm.getCurrent();
            if ( c.getCodeGen().isPropertySet( model.getValue(), key ) ) {
                color = Color.blue;
            }
        }

		result.setForeground (color);

		// return it
		return result;
	}
	
	public static String keyStrokeToText(KeyStroke binding) {
		// the result
		String result = decodeString("");
		// valid key?
		if (binding != null) {
			char keyChar = binding.getKeyChar();
			char keyCharReal = binding.getKeyChar();
			int keyCode = binding.getKeyCode();
			// binding text
			String key = new String();
			key = key + keyCharReal;
			if (keyCode != 0) {
				key = GUICmdParseStream.getKeyCodeStr(keyCode);
				if (key.startsWith(decodeString(""))) {
					key = key.substring(3);
					if (key.length() == 1) {
						key = key.toUpperCase();
					}
				}
			}
			else if (keyCharReal < 0x20) {
				// control character: map to its letter
				char baseA = 0x41;
				keyChar += baseA;
				keyChar --;
				key = ""+keyChar;
			}
			else if (keyCharReal == 0x20) {
				key = decodeString("");
			}
			else if ((keyCode >= KeyEvent.VK_F1) && (keyCode <= KeyEvent.VK_F12)) {
				key = ""+((keyCode - KeyEvent.VK_F1)+1);
			}
			else if ((keyCode >= KeyEvent.VK_F13) && (keyCode <= KeyEvent.VK_F24)) {
				key = ""+((keyCode - KeyEvent.VK_F13)+1);		
			}
			
			String modifiers = KeyEvent.getKeyModifiersText(binding.getModifiers());
			if ((modifiers == null) || (modifiers.length() <= 0) ) {
				result = key;
			}
			else {
				result = modifiers+""+key;
			}
		}
		// return the result
		return result;
	}
	
 	public static String menuShortcutToText(MenuShortcut binding) {
		// the result
		String result = decodeString("");
		// valid key?
		if (binding != null) {
			int keyCode = binding.getKey();
			// modifiers
			String modifiers = new String();
			if (binding.usesShiftModifier()) {
				modifiers = decodeString("");
			}
			// binding text
			String key = new String();
			if (keyCode != 0) {
				key = GUICmdParseStream.getKeyCodeStr(keyCode);
				if (key.startsWith(decodeString(""))) {
					key = key.substring(3);
					if (key.length() == 1) {
						key = key.toUpperCase();
					}
				}
			}
			result = decodeString("")+""+modifiers+""+key;
		}
		// return the result
		return result;
	}

	public static String fontToText(Font binding) {
		// the result
		String result = null;
		// valid?
		if (binding != null) {
			result = ""+binding.getFontName()+" "+binding.getSize();
		}
		// return it
		return result;
	}

	static Class cachedClassF;
	static Class cachedClassG;
	static Class cachedClassH;
	static Class cachedClassI;
	static Class cachedClassJ;
	static Class cachedClassK;
	static Class cachedClassL;
	static Class cachedClassM;
	static Class cachedClassN;
	static Class cachedClassO;
	static Class cachedClassP;
	static Class cachedClassQ;
	static Class cachedClassR;
	static Class cachedClassS;
	static Class cachedClassT;
	static Class cachedClassU;
	static Class cachedClassV;
	static Class cachedClassW;
	static Class cachedClassX;
	static Class cachedClassY;
	static Class cachedClassZ;
	static Class cachedClassAA;
	static Class cachedClassAB;
	static Class cachedClassAC;
	static Class cachedClassAD;
	static Class cachedClassAE;
	static Class cachedClassAF;
	static Class cachedClassAG;
	static Class cachedClassAH;
	static Class cachedClassAI;
	static Class cachedClassAJ;
	static Class cachedClassAK;
	static Class cachedClassAL;
	static Class cachedClassAM;
	static Class cachedClassAN;
	static Class cachedClassAO;
	static Class cachedClassAP;
	static Class cachedClassAQ;
	static Class cachedClassAR;
	static Class cachedClassAS;
	static Class cachedClassAT;
	static Class cachedClassAU;
	static Class cachedClassAV;
	static Class cachedClassAW;
	static Class cachedClassAX;
	static Class cachedClassAY;
	static Class cachedClassAZ;
	static Class cachedClassBA;
	static Class cachedClassBB;

	static Class loadClass(final String className) {

		Class clazz = null;
		try {
			clazz = Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return clazz;
	}

	private static String decodeString(final String codedStr) {	
		char [] valArray = codedStr.toCharArray();
		int i = 0;
		int keyInt = 'A';
		int strLength = valArray.length;
		
		
		while (i < strLength) {
			switch (i % 5) {
				case 0 :
					keyInt = '+';
		                        break;
				case 1:
					keyInt = '\u0006';
					break;
				case 2:
					keyInt = '9';
					break;
				case 3:
					keyInt = '.';
					break;
				default:
					keyInt = 'Y';
			}
			valArray[i] = (char) (valArray[i] ^ keyInt);
			i++;
		}
		String Str = new String(valArray);
		return Str;
	}
}
