/*
 * Holds static configuration for the GUI builder and the reflective tables that map a chosen name
 * to a method, its arguments or an int value. Class initialization runs the field initializers
 * from top to bottom, then the static block. That block loads icons from class-path resources with
 * a file-path fallback, builds the filter sets read by isPermitted, resolves Method objects, reads
 * the installed fonts and registers MethodTable entries keyed by Class. The lookup methods search
 * one table's parallel arrays linearly. When the Class or name is missing they log a warning and
 * return null or -1. Paths, the current option index, sizeLevel and flags are plain static fields
 * behind small accessors.
 */
package com.garrino.guibuilder;

import java.applet.Applet;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.KeyStroke;

import com.garrino.log.Log;

/**
 * Holds the GUI builder's defaults: icons, key strokes, choice and
 * method tables, and a few global settings.
 */
public class BuilderDefaults 
{
   /**
    * DEFAULT_LEVEL and level both start at 1, but level is not final, so other code can move it
    * while DEFAULT_LEVEL keeps the starting value for comparison or reset.
    */
   static final int DEFAULT_LEVEL = 1;
   static int level = 1;
   /**
    * Fits in an int, but a product with it overflows once the other factor reaches 2148, since
    * 2148 × 1,000,000 = 2,148,000,000 exceeds Integer.MAX_VALUE (2,147,483,647).
    */
   static final int MILLION = 1000000;
   /**
    * Filled by the static block below and read through getIcon; HashMap.get returns null for a key
    * never stored, and getIcon passes that null straight to its caller.
    */
   private static HashMap icons;
   /**
    * Read by isReservedName, which compares with equals, so matching is exact and case-sensitive;
    * each entry is already passed through decode when the class initializes, so comparisons use
    * the restored text.
    */
   static final String[] RESERVED_NAMES = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode("")};
   /**
    * These stay null until their setters run; getRootPathText tests rootPath for null to choose
    * between the path-based text and its fixed fallback.
    */
   static String rootPath = null;
   static String secondaryPath = null;
   /**
    * setUserOverride and setSystemOverride turn an empty string into null before storing it, so
    * code reading these fields only needs a null test to detect "no override".
    */
   static String userOverride = null;
   static String systemOverride = null;
   static String extraSetting = null;
   static String spareSetting = null;
   static String defaultName = decode("");
   /**
    * Static fields initialize in textual order, so defaultName must stay declared above this line;
    * if it moved below, the qualified reference would still compile but read null, and
    * StringBuffer.append would add the four characters null.
    */
   static String displayName = new StringBuffer().append("").append(BuilderDefaults.defaultName).toString();
   /**
    * System.getProperty returns null when the property is not set, and new File(null) on the next
    * line throws NullPointerException, which would make initialization of the whole class fail.
    */
   static String basePath = System.getProperty(decode(""));
   /**
    * Starts from basePath and can be replaced later through setBaseDirectory; getBaseDirectory
    * returns whatever was stored last.
    */
   static File baseDirectory = new File(BuilderDefaults.basePath);
   // a form is a Java source file
   static final String formFileSuffix = ".java";
   /**
    * fileSuffix and defaultSuffix are further names for the same constant, so all three always
    * hold identical text and changing formFileSuffix changes all of them.
    */
   static final String fileSuffix = formFileSuffix;
   static final String defaultSuffix = formFileSuffix;
   // set from the command line (SlickBuilderMain.parseArguments) and by the IDE (BuilderConnection)
   static String defaultDirectory = null;
   /**
    * setTargetDirectory writes defaultDirectory, primaryBaseDir and imageDir together, and
    * setSourceDirectory writes secondaryBaseDir and altImageDir together, so each group changes as
    * a unit when those setters are used.
    */
   static String primaryBaseDir = null;
   static String secondaryBaseDir = null;
   static String imageDir = null;
   static String altImageDir = null;
   static String mainPrefix = null;
   static String projectName = null;
   static String windowTitle = null;
   static String editorCommand = null;
   /**
    * compileString, optionString and stateString each have a setter below that stores the value as
    * given, including null, with no empty-string conversion.
    */
   static String compileString = null;
   static String optionString = null;
   static String stateString = null;
   // prefix of the file chooser's starting directory, and the directory of the native library
   static String userRoot = "";
   /**
    * Computed once from basePath during class initialization; a later setBaseDirectory call does
    * not recompute it.
    */
   static String libraryName = basePath + File.separator;
   static int traceFlags = 0;
   // the top-level containers a new form can be, each made by a factory of ComponentFactory2
   static final String[] componentTypeNames = {"JFrame", "JDialog", "JWindow", "JApplet", "JOptionPane",
         "Frame", "Applet", "Dialog", "Window"};
   /**
    * typeNames and classNames refer to the same array object as componentTypeNames, so writing an
    * element through any of the three names changes what all of them see; final fixes only the
    * reference.
    */
   static final String[] typeNames = componentTypeNames;
   static final String[] classNames = componentTypeNames;
   /**
    * Parallel to componentTypeNames by index: index 0 pairs the name JFrame with JFrame.class and
    * index 8 pairs Window with Window.class, so reordering one array requires reordering the
    * others.
    */
   static final Class[] classes = {JFrame.class, JDialog.class, JWindow.class, JApplet.class, JOptionPane.class,
         Frame.class, Applet.class, Dialog.class, Window.class};
   /**
    * Same array object as classes, not a copy.
    */
   static final Class[] classList = classes;
   /**
    * Filled in the static block with nine ComponentFactory2 methods in the same order as classes,
    * so index 3 gives newApplet for JApplet.class; it stays null if that block stops before
    * reaching the assignment.
    */
   static Method[] componentFactories;
   /**
    * Assigned the same array as componentFactories at the end of that step in the static block, so
    * the two names never diverge after initialization.
    */
   static Method[] methods;
   /**
    * Nine empty argument arrays, one per factory, matching the no-parameter signatures looked up
    * with NO_ARG_TYPES; Method.invoke with an empty array calls a method that takes no arguments.
    */
   static final Object[][] componentFactoryArgs = {new Object[0], new Object[0], new Object[0], new Object[0],
         new Object[0], new Object[0], new Object[0], new Object[0], new Object[0]};
   /**
    * argumentSets and methodArgs share the componentFactoryArgs array, so the element for index i
    * serves all three names.
    */
   static final Object[][] argumentSets = componentFactoryArgs;
   static final Object[][] methodArgs = componentFactoryArgs;
   static final String TEXT_001 = "";
   static final String TEXT_002 = "";
   static final String TEXT_003 = "";
   static final String TEXT_004 = "";
   static final String TEXT_005 = "";
   static final String TEXT_006 = "";
   static final String TEXT_007 = "";
   static final String TEXT_008 = "";
   static final String TEXT_009 = "";
   static final String TEXT_010 = "";
   static final String TEXT_011 = "";
   static final String TEXT_012 = "";
   static final String TEXT_013 = "";
   static final String TEXT_014 = "";
   static final String TEXT_015 = "";
   static final String TEXT_016 = "";
   static final String TEXT_017 = "";
   static final String TEXT_018 = "";
   static final String TEXT_019 = "";
   static final String TEXT_020 = "";
   static final String TEXT_021 = "";
   static final String TEXT_022 = "";
   static final String TEXT_023 = "";
   static final String TEXT_024 = "";
   static final String TEXT_025 = "";
   static final String TEXT_026 = "";
   static final String TEXT_027 = "";
   static final String TEXT_028 = "";
   static final String TEXT_029 = "";
   static final String TEXT_030 = "";
   static final String TEXT_031 = "";
   static final String TEXT_032 = "";
   static final String TEXT_033 = "";
   static final String TEXT_034 = "";
   static final String TEXT_035 = "";
   static final String TEXT_036 = "";
   static final String TEXT_037 = "";
   static final String TEXT_038 = "";
   static final String TEXT_039 = "";
   static final String TEXT_040 = "";
   static final String TEXT_041 = "";
   static final String TEXT_042 = "";
   static final String TEXT_043 = "";
   static final String TEXT_044 = "";
   static final String TEXT_045 = "";
   static final String TEXT_046 = "";
   static final String TEXT_047 = "";
   static final String TEXT_048 = "";
   static final String TEXT_049 = "";
   static final String TEXT_050 = "";
   static final String TEXT_051 = "";
   static final String TEXT_052 = "";
   static final String TEXT_053 = "";
   static final String TEXT_054 = "";
   static final String TEXT_055 = "";
   static final String TEXT_056 = "";
   static final String TEXT_057 = "";
   static final String TEXT_058 = "";
   static final int CODE_01 = 1;
   static final int CODE_02 = 2;
   static final String TEXT_059 = "";
   static final String TEXT_060 = "";
   static final String TEXT_061 = "";
   static final String TEXT_062 = "";
   static final String TEXT_063 = "";
   static final int CODE_03 = 0;
   static final int CODE_04 = 1;
   static final int CODE_05 = 2;
   static final int CODE_06 = 3;
   static final int CODE_07 = 4;
   static final String TEXT_064 = "";
   static final String TEXT_065 = "";
   static final String TEXT_066 = "";
   static final String TEXT_067 = "";
   static final String TEXT_068 = "";
   static final String TEXT_069 = "";
   static final String TEXT_070 = "";
   static final String TEXT_071 = "";
   static final String TEXT_072 = "";
   static final String TEXT_073 = "";
   static final String TEXT_074 = "";
   static final String TEXT_075 = "";
   static final String TEXT_076 = "";
   static final String TEXT_077 = "";
   /**
    * Parallel to optionValues: setCurrentByName maps a name found here to the value at the same
    * index, and getCurrentName reads this array at currentIndex. The static block also registers
    * the pair as a choice table.
    */
   static final String[] optionNames = {decode(""), decode(""), decode(""), decode(""), decode("")};
   /**
    * Each value equals its own index, which lets getCurrentName use currentIndex, taken from these
    * values, directly as an index into optionNames; for example the name at index 3 sets
    * currentIndex to 3 and reads back that same name.
    */
   static final int[] optionValues = {0, 1, 2, 3, 4};
   static final String TEXT_078 = "";
   static final String TEXT_079 = "";
   static final String TEXT_080 = "";
   static final String TEXT_081 = "";
   static final String TEXT_082 = "";
   static final String TEXT_083 = "";
   static final String TEXT_084 = "";
   static final String TEXT_085 = "";
   static final String TEXT_086 = "";
   static final String TEXT_087 = "";
   static final String TEXT_088 = "";
   static final String TEXT_089 = "";
   static final String TEXT_090 = "";
   static final String TEXT_091 = "";
   static final String TEXT_092 = "";
   static final String TEXT_093 = "";
   static final String TEXT_094 = "";
   static final String TEXT_095 = "";
   static final String TEXT_096 = "";
   static final String TEXT_097 = "";
   static final String TEXT_098 = "";
   static final String TEXT_099 = "";
   static final String TEXT_100 = "";
   static final String TEXT_101 = "";
   static final String TEXT_102 = "";
   static final String TEXT_103 = "";
   static final String TEXT_104 = "";
   static final String TEXT_105 = "";
   static final int CODE_08 = 53;
   static final int CODE_09 = 48;
   static final int CODE_10 = 58;
   static final String[] NAMES_01 = {decode(""), decode("")};
   /**
    * Another name for the NAMES_01 array itself, so element changes show through both.
    */
   static final String[] controlPropertyNames = NAMES_01;
   /**
    * Each of these nine is assigned in the try block only when its resource is found; a missing
    * one stays null there. If the catch runs instead, all nine are assigned from file paths.
    */
   static ImageIcon icon1;
   static ImageIcon icon2;
   static ImageIcon icon3;
   static ImageIcon icon4;
   static ImageIcon icon5;
   static ImageIcon icon6;
   static ImageIcon icon7;
   static ImageIcon icon8;
   static ImageIcon icon9;
   static final String TEXT_106 = "";
   static final String TEXT_107 = "";
   static final String TEXT_108 = "";
   static final String TEXT_109 = "";
   static final String TEXT_110 = "";
   static final String TEXT_111 = "";
   static final String TEXT_112 = "";
   static final int CODE_11 = 400;
   static final int CODE_12 = 400;
   static final int CODE_13 = 200;
   static final int CODE_14 = 23;
   /**
    * Dimension is mutable and itemSize refers to this same object, so setting width or height
    * through either name changes both; final only fixes the reference.
    */
   static final Dimension SIZE_SMALL = new Dimension(50, 30);
   static final Dimension itemSize = SIZE_SMALL;
   static final String TEXT_113 = "";
   static final String TEXT_114 = "";
   static final String TEXT_115 = "";
   static final String TEXT_116 = "";
   static final int CODE_15 = 0;
   static final int CODE_16 = 1;
   static final String TEXT_117 = "";
   static final String TEXT_118 = "";
   static final String TEXT_119 = "";
   static final String TEXT_120 = "";
   static final String TEXT_121 = "";
   static final String TEXT_122 = "";
   static final String TEXT_123 = "";
   static final String TEXT_124 = "";
   static final String TEXT_125 = "";
   static final String TEXT_126 = "";
   static final String TEXT_127 = "";
   static final String DELETE_NAME = "del";
   static final String TEXT_128 = "";
   static final String TEXT_129 = "";
   static final String TEXT_130 = "";
   static final String TEXT_131 = "";
   /**
    * Arrow keys with no modifier (0); the _MOD strokes below use the same key codes with Shift
    * held, so a key map can tell the two apart.
    */
   static final KeyStroke KEY_LEFT = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
   static final KeyStroke KEY_RIGHT = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
   static final KeyStroke KEY_UP = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
   static final KeyStroke KEY_DOWN = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
   /**
    * SHIFT_DOWN_MASK is the extended modifier form; a KeyStroke built with it equals one for the
    * same key pressed with Shift.
    */
   static final KeyStroke KEY_LEFT_MOD = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK);
   static final KeyStroke KEY_RIGHT_MOD = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
   static final KeyStroke KEY_UP_MOD = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK);
   static final KeyStroke KEY_DOWN_MOD = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK);
   static final KeyStroke KEY_DELETE = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
   static final KeyStroke KEY_ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
   /**
    * BUTTON1_DOWN_MASK is a mouse-button modifier, so this stroke matches Escape pressed while the
    * primary mouse button is held down.
    */
   static final KeyStroke KEY_ESCAPE_MOD = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.BUTTON1_DOWN_MASK);
   /**
    * Ctrl+A and, on the next line, Ctrl+Z, both using the extended CTRL_DOWN_MASK.
    */
   static final KeyStroke KEY_A_MOD = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
   static final KeyStroke KEY_Z_MOD = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
   /**
    * Or-ing the two masks gives one modifier value meaning Ctrl and Shift held together, so this
    * stroke differs from KEY_Z_MOD only by Shift.
    */
   static final KeyStroke KEY_Z_MOD2 = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
   /**
    * Backspace with Alt held.
    */
   static final KeyStroke KEY_BACKSPACE_MOD = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.ALT_DOWN_MASK);
   static final KeyStroke KEY_ENTER = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
   static final KeyStroke KEY_TAB = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
   /**
    * Uses the older SHIFT_MASK constant; KeyStroke.getKeyStroke(int, int) accepts either the older
    * masks or the _DOWN_MASK forms for its modifiers argument.
    */
   static final KeyStroke KEY_TAB_SHIFT = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK);
   /**
    * editKeyStroke, editExitKey and editExitAltKey are the same objects as KEY_ENTER, KEY_TAB and
    * KEY_TAB_SHIFT, so code can compare against either name.
    */
   static final KeyStroke editKeyStroke = KEY_ENTER;
   static final KeyStroke editExitKey = KEY_TAB;
   static final KeyStroke editExitAltKey = KEY_TAB_SHIFT;
   static final Dimension SIZE_LARGE = new Dimension(1200, 750);
   static final Dimension SIZE_WIDE = new Dimension(256, 70);
   static final Dimension SIZE_MEDIUM = new Dimension(800, 650);
   /**
    * Same object as SIZE_MEDIUM (800 by 650); because Dimension is mutable, changing one changes
    * the other.
    */
   static final Dimension defaultFrameSize = SIZE_MEDIUM;
   static final int CODE_17 = 22;
   static final int CODE_18 = 20;
   static final int CODE_19 = 15;
   static final String TEXT_132 = "";
   static final String TEXT_133 = "";
   static final String TEXT_134 = "";
   static final String TEXT_135 = "";
   static final String TEXT_136 = "";
   static final String TEXT_137 = "";
   static final String TEXT_138 = "";
   static final String TEXT_139 = "";
   static final String TEXT_140 = "";
   static final String TEXT_141 = "";
   static final String TEXT_142 = "";
   static final String TEXT_143 = "";
   static final String TEXT_144 = "";
   static final String TEXT_145 = "";
   static final String TEXT_146 = "";
   static final String TEXT_147 = "";
   static final String TEXT_148 = "";
   static final String TEXT_149 = "";
   static final String TEXT_150 = "";
   static final String TEXT_151 = "";
   static final String TEXT_152 = "";
   static final String TEXT_153 = "";
   static final String TEXT_154 = "";
   static final String TEXT_155 = "";
   static final String TEXT_156 = "";
   static final String TEXT_157 = "";
   static final String TEXT_158 = "";
   static final String TEXT_159 = "";
   static final String TEXT_160 = "";
   static final String TEXT_161 = "";
   static final String TEXT_162 = "";
   static final String TEXT_163 = "";
   static final String TEXT_164 = "";
   static final String TEXT_165 = "";
   static final String TEXT_166 = "";
   static final String TEXT_167 = "";
   static final String TEXT_168 = "";
   static final String TEXT_169 = "";
   static final String TEXT_170 = "";
   static final String TEXT_171 = "";
   static final String TEXT_172 = "";
   static final String TEXT_173 = "";
   static final String TEXT_174 = "";
   static final String TEXT_175 = "";
   static final String TEXT_176 = "";
   static final String TEXT_177 = "";
   static final String TEXT_178 = "";
   static final String TEXT_179 = "";
   static final String TEXT_180 = "";
   static final String TEXT_181 = "";
   static final String TEXT_182 = "";
   static final String TEXT_183 = "";
   static final String TEXT_184 = "";
   static final String TEXT_185 = "";
   /**
    * 5 minutes × 60 seconds × 1000 milliseconds = 300000; the L suffix makes it a long, so
    * arithmetic with millisecond timestamps stays in long.
    */
   static final long FIVE_MINUTES_MILLIS = 300000L;
   static final String TEXT_186 = "";
   static final String TEXT_187 = "";
   static final String TEXT_188 = "";
   static final String TEXT_189 = "";
   static final String TEXT_190 = "";
   static final String TEXT_191 = "";
   static final String TEXT_192 = "";
   static final String TEXT_193 = "";
   static final String TEXT_194 = "";
   static final String TEXT_195 = "";
   static final String TEXT_196 = "";
   static final String TEXT_197 = "";
   static final String TEXT_198 = "";
   static final String TEXT_199 = "";
   static final String TEXT_200 = "";
   static final String TEXT_201 = "";
   static final int CODE_20 = 1;
   static final int CODE_21 = 2;
   static final int CODE_22 = 4;
   static final int CODE_23 = 1;
   static final int CODE_24 = 2;
   static final int CODE_25 = 4;
   static final int CODE_26 = 2;
   static final int CODE_27 = 0;
   static final int CODE_28 = 1;
   static final int CODE_29 = 2;
   static final String[] NAMES_02 = {decode(""), decode(""), decode("")};
   /**
    * keys, propertyKeys and rowLabels all refer to the NAMES_02 array itself, so they always hold
    * the same three elements.
    */
   static final String[] keys = NAMES_02;
   static final String[] propertyKeys = NAMES_02;
   static final String[] rowLabels = NAMES_02;
   static final String TEXT_202 = "";
   static final String TEXT_203 = "";
   static final String TEXT_204 = "";
   static final String TEXT_205 = "";
   static final String TEXT_206 = "";
   static final String TEXT_207 = "";
   static final String TEXT_208 = "";
   static final String TEXT_209 = "";
   static final String TEXT_210 = "";
   static final String TEXT_211 = "";
   static final String TEXT_212 = "";
   static final String TEXT_213 = "";
   static final String TEXT_214 = "";
   static final String TEXT_215 = "";
   static final String TEXT_216 = "";
   static final String TEXT_217 = "";
   static final String TEXT_218 = "";
   static final String TEXT_219 = "";
   static final String TEXT_220 = "";
   static final String TEXT_221 = "";
   static final String TEXT_222 = "";
   static final String TEXT_223 = "";
   static final String TEXT_224 = "";
   static final String TEXT_225 = "";
   static final String TEXT_226 = "";
   static final String TEXT_227 = "";
   static final String TEXT_228 = "";
   static final String TEXT_229 = "";
   static final String TEXT_230 = "";
   static final String TEXT_231 = "";
   static final String TEXT_232 = "";
   static final String TEXT_233 = "";
   static final String TEXT_234 = "";
   static final String TEXT_235 = "";
   static final String TEXT_236 = "";
   static final String TEXT_237 = "";
   static final String TEXT_238 = "";
   static final int CODE_30 = 0;
   static final int CODE_31 = 1;
   static final String TEXT_239 = "";
   static final String TEXT_240 = "";
   static final String TEXT_241 = "";
   static final String TEXT_242 = "";
   static final String TEXT_243 = "";
   static final String TEXT_244 = "";
   static final String TEXT_245 = "";
   static final String TEXT_246 = "";
   static final String TEXT_247 = "";
   static final String TEXT_248 = "";
   static final String TEXT_249 = "";
   static final String TEXT_250 = "";
   static final String TEXT_251 = "";
   static final String TEXT_252 = "";
   static final String TEXT_253 = "";
   static final String TEXT_254 = "";
   static final String TEXT_255 = "";
   static final String TEXT_256 = "";
   static final String TEXT_257 = "";
   static final String TEXT_258 = "";
   static final String TEXT_259 = "";
   static final String TEXT_260 = "";
   static final String TEXT_261 = "";
   static final String TEXT_262 = "";
   static final String TEXT_263 = "";
   static final String TEXT_264 = "";
   static final String TEXT_265 = "";
   static final String TEXT_266 = "";
   static final String TEXT_267 = "";
   static final String TEXT_268 = "";
   static final String TEXT_269 = "";
   static final String TEXT_270 = "";
   static final String TEXT_271 = "";
   static final String TEXT_272 = "";
   static final String TEXT_273 = "";
   static final String TEXT_274 = "";
   static final String TEXT_275 = "";
   static final String TEXT_276 = "";
   static final String TEXT_277 = "";
   static final String TEXT_278 = "";
   static final String TEXT_279 = "";
   static final String TEXT_280 = "";
   static final String TEXT_281 = "";
   static final String TEXT_282 = "";
   static final String TEXT_283 = "";
   static final String TEXT_284 = "";
   static final String TEXT_285 = "";
   static final String TEXT_286 = "";
   static final String TEXT_287 = "";
   static final String TEXT_288 = "";
   static final String TEXT_289 = "";
   static final String TEXT_290 = "";
   static final String TEXT_291 = "";
   static final String TEXT_292 = "";
   static final String TEXT_293 = "";
   static final String TEXT_294 = "";
   static final String TEXT_295 = "";
   static final String TEXT_296 = "";
   static final String TEXT_297 = "";
   static final String TEXT_298 = "";
   static final String TEXT_299 = "";
   static final String TEXT_300 = "";
   static final String TEXT_301 = "";
   static final String TEXT_302 = "";
   static final String TEXT_303 = "";
   static final String TEXT_304 = "";
   static final String TEXT_305 = "";
   static final String TEXT_306 = "";
   static final String TEXT_307 = "";
   static final String TEXT_308 = "";
   static final String TEXT_309 = "";
   static final String TEXT_310 = "";
   static final String TEXT_311 = "";
   static final String TEXT_312 = "";
   static final String TEXT_313 = "";
   static final String TEXT_314 = "";
   static final String TEXT_315 = "";
   static final String TEXT_316 = "";
   static final String TEXT_317 = "";
   static final String TEXT_318 = "";
   static final String TEXT_319 = "";
   static final String TEXT_320 = "";
   static final String TEXT_321 = "";
   static final String TEXT_322 = "";
   static final String TEXT_323 = "";
   static final String TEXT_324 = "";
   static final String TEXT_325 = "";
   static final String TEXT_326 = "";
   static final String TEXT_327 = "";
   static final String TEXT_328 = "";
   static final String TEXT_329 = "";
   static final String TEXT_330 = "";
   static final String TEXT_331 = "";
   static final String TEXT_332 = "";
   static final String TEXT_333 = "";
   static final String TEXT_334 = "";
   static final String TEXT_335 = "";
   static final String TEXT_336 = "";
   static final String TEXT_337 = "";
   static final String TEXT_338 = "";
   static final String TEXT_339 = "";
   static final String TEXT_340 = "";
   static final String TEXT_341 = "";
   static final String TEXT_342 = "";
   static final String TEXT_343 = "";
   static final String TEXT_344 = "";
   static final String TEXT_345 = "";
   static final String TEXT_346 = "";
   static final String TEXT_347 = "";
   static final String TEXT_348 = "";
   static final String TEXT_349 = "";
   /**
    * Parallel to TARGET_METHODS and TARGET_METHOD_ARGS, built in the static block; findMethod and
    * getArguments use the index where a name here first matches to pick the method and its
    * argument list.
    */
   static final String[] TARGET_METHOD_NAMES = {decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode("")};
   /**
    * The static block puts CHOICES_nn and CHOICE_VALUES_nn together into one MethodTable;
    * getChoiceValue returns the value at the index of the matched name, and getChoiceName goes the
    * other way. Here the first name maps to 0, the second to 1.
    */
   static final String[] CHOICES_01 = {decode(""), decode("")};
   static final int[] CHOICE_VALUES_01 = {0, 1};
   static final String[] CHOICES_02 = {decode(""), decode("")};
   static final int[] CHOICE_VALUES_02 = {0, 1};
   static final String[] CHOICES_03 = {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
   static final int[] CHOICE_VALUES_03 = {0, 1, 2, 3, 4, 5};
   static final String[] CHOICES_04 = {decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode("")};
   static final int[] CHOICE_VALUES_04 = {0, 1, 2, 3, 4, 5, 6};
   static final String TEXT_350 = "";
   /**
    * getDisplayName() uses the default locale at class initialization, so these names are fixed in
    * that language and do not follow a later Locale.setDefault. Order matches LOCALE_ARGS entry
    * for entry. Locale.CHINA, PRC and SIMPLIFIED_CHINESE are equal locales, as are TAIWAN and
    * TRADITIONAL_CHINESE, so their display names repeat; a name lookup stops at the first match,
    * which holds an equal Locale.
    */
   static final String[] LOCALE_NAMES = {Locale.CANADA.getDisplayName(), Locale.CANADA_FRENCH.getDisplayName(),
         Locale.CHINA.getDisplayName(), Locale.CHINESE.getDisplayName(), Locale.ENGLISH.getDisplayName(),
         Locale.FRANCE.getDisplayName(), Locale.FRENCH.getDisplayName(), Locale.GERMAN.getDisplayName(),
         Locale.GERMANY.getDisplayName(), Locale.ITALIAN.getDisplayName(), Locale.ITALY.getDisplayName(),
         Locale.JAPAN.getDisplayName(), Locale.JAPANESE.getDisplayName(), Locale.KOREA.getDisplayName(),
         Locale.KOREAN.getDisplayName(), Locale.PRC.getDisplayName(), Locale.SIMPLIFIED_CHINESE.getDisplayName(),
         Locale.TAIWAN.getDisplayName(), Locale.TRADITIONAL_CHINESE.getDisplayName(), Locale.UK.getDisplayName(),
         Locale.US.getDisplayName()};
   static final String TEXT_351 = "";
   static final String TEXT_352 = "";
   static final String[] CHOICES_05 = {decode(""), decode(""), decode("")};
   /**
    * Values are not in index order: the first name maps to 1, the second to 0 and the third to 3,
    * so getChoiceName(type, 0) returns the second name, and a value such as 2 finds nothing and
    * yields null with a warning.
    */
   static final int[] CHOICE_VALUES_05 = {1, 0, 3};
   static final String TEXT_353 = "";
   static final String TEXT_354 = "";
   static final String[] CHOICES_06 = {decode(""), decode(""), decode(""), decode(""),
         decode("")};
   static final int[] CHOICE_VALUES_06 = {};
   static final String TEXT_355 = "";
   static final String[] CHOICES_07 = {decode(""), decode(""), decode("")};
   static final int[] CHOICE_VALUES_07 = {0, 1, 2};
   static final String[] CHOICES_08 = {decode(""), decode(""), decode(""), decode(""),
         decode("")};
   static final int[] CHOICE_VALUES_08 = {0, 1, 2, 3, 4};
   static final String TEXT_356 = "";
   static final String TEXT_357 = "";
   static final String[] CHOICES_09 = {decode(""), decode(""), decode("")};
   /**
    * CHOICES_09 serves two tables: with these values 30 to 32 under tableKeyClass10, and with
    * ALTERNATE_CHOICE_VALUES_09 (20 to 22) under tableKeyClass09. So the second name yields 31 or
    * 21 depending on which Class is used for the lookup.
    */
   static final int[] CHOICE_VALUES_09 = {30, 31, 32};
   static final int[] ALTERNATE_CHOICE_VALUES_09 = {20, 21, 22};
   static final String TEXT_358 = "";
   static final String[] CHOICES_10 = {decode(""), decode("")};
   static final String[] CHOICES_11 = {decode(""), decode("")};
   static final int[] CHOICE_VALUES_10 = {0, 1};
   /**
    * Reverses the order used by CHOICE_VALUES_10: the first name of CHOICES_11 maps to 1 and the
    * second to 0.
    */
   static final int[] CHOICE_VALUES_11 = {1, 0};
   static final String TEXT_359 = "";
   static final String[] CHOICES_12 = {decode(""), decode(""), decode(""), decode("")};
   static final int[] CHOICE_VALUES_12 = {};
   static final String TEXT_360 = "";
   static final String[] CHOICES_13 = {decode(""), decode(""),
         decode(""), decode(""),
         decode("")};
   static final int[] CHOICE_VALUES_13 = {};
   static final String TEXT_361 = "";
   static final String[] CHOICES_14 = {decode(""), decode(""),
         decode(""), decode("")};
   /**
    * The first name maps to -1, the same number getChoiceValue returns when the Class or name is
    * not found; the two cases differ only in whether a warning is logged.
    */
   static final int[] CHOICE_VALUES_14 = {-1, 0, 1, 2};
   static final String TEXT_362 = "";
   static final String[] CHOICES_15 = {decode(""), decode(""),
         decode("")};
   /**
    * First name maps to 2, second to 0, third to 1; getChoiceName(type, 2) therefore returns the
    * first name.
    */
   static final int[] CHOICE_VALUES_15 = {2, 0, 1};
   static final String TEXT_363 = "";
   static final String[] CHOICES_16 = {decode(""), decode(""), decode(""),
         decode(""), decode("")};
   static final int[] CHOICE_VALUES_16 = {0, 1, 2, 3, 4};
   static final String TEXT_364 = "";
   static final String[] CHOICES_17 = {decode(""), decode(""), decode("")};
   static final int[] CHOICE_VALUES_17 = {0, 1, 2};
   static final String TEXT_365 = "";
   static final String[] CHOICES_18 = {decode(""), decode(""),
         decode("")};
   static final int[] CHOICE_VALUES_18 = {0, 1, 2};
   static final String TEXT_366 = "";
   static final String[] CHOICES_19 = {decode(""), decode(""), decode(""),
         decode("")};
   /**
    * The values skip 3: the fourth name maps to 4, and getChoiceName(type, 3) finds no match, logs
    * a warning and returns null.
    */
   static final int[] CHOICE_VALUES_19 = {0, 1, 2, 4};
   static final String[] NAMES_03 = {decode(""), decode(""), decode(""), decode(""), decode("")};
   static final String[] ALIASED_NAMES = NAMES_03;
   static final String[] NAMES_04 = {decode(""), decode("")};
   /**
    * ALIASED_NAMES, borderConstraints and LAYOUT_TYPES are the NAMES_03 array itself.
    * borderConstraints is declared Object[] but the array is a String[] at run time, so storing a
    * non-String through it throws ArrayStoreException.
    */
   static final Object[] borderConstraints = NAMES_03;
   static final String[] LAYOUT_TYPES = ALIASED_NAMES;
   /**
    * argumentNames and parentNames both refer to the NAMES_04 array.
    */
   static final String[] argumentNames = NAMES_04;
   static final String[] parentNames = NAMES_04;
   /**
    * An empty parameter list for Class.getMethod selects the public method of that name taking no
    * parameters; the first target method, the getters and the component factories are looked up
    * with it.
    */
   static Class[] NO_ARG_TYPES = new Class[0];
   // Class fields are filled lazily; qualified names allow the forward reference
   static Class[] OWNER_ARG_TYPES = {BuilderDefaults.ownerClass == null
         ? (BuilderDefaults.ownerClass = loadClass(decode(""))) : BuilderDefaults.ownerClass};
   /**
    * A one-element parameter list; the class is loaded by name through loadClass and cached in
    * parentClass.
    */
   static Class[] PARENT_ARG_TYPES = {BuilderDefaults.parentClass == null
         ? (BuilderDefaults.parentClass = loadClass(decode(""))) : BuilderDefaults.parentClass};
   /**
    * Sets localeClass as a side effect, and the lookup of the shared locale method in the static
    * block uses this list.
    */
   static Class[] LOCALE_ARG_TYPES = {BuilderDefaults.localeClass == null
         ? (BuilderDefaults.localeClass = loadClass(decode(""))) : BuilderDefaults.localeClass};
   /**
    * Two parameters, target class then locale class. LOCALE_ARG_TYPES above has already cached
    * localeClass by the time this runs, so the second element reuses it instead of loading the
    * class again.
    */
   static Class[] TARGET_LOCALE_ARG_TYPES = {BuilderDefaults.targetClass == null
         ? (BuilderDefaults.targetClass = loadClass(decode("")))
         : BuilderDefaults.targetClass,
         BuilderDefaults.localeClass == null ? (BuilderDefaults.localeClass = loadClass(decode("")))
         : BuilderDefaults.localeClass};
   /**
    * TARGET_METHODS through GETTER_ARGS stay null until the static block assigns them; a
    * NoSuchMethodException there leaves some of them null.
    */
   static Method[] TARGET_METHODS;
   static Object[][] TARGET_METHOD_ARGS;
   static Method[] LOCALE_METHODS;
   static Object[][] LOCALE_ARGS;
   static Method[] GETTER_METHODS;
   static Object[][] GETTER_ARGS;
   /**
    * Same shape as the first two entries of TARGET_METHOD_ARGS: an empty list and a two-element
    * list of marker strings.
    */
   static Object[][] BASIC_ARGS = {new Object[0], {decode(""), decode("")}};
   static final String TEXT_367 = "";
   static final String[] CHOICES_20 = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode("")};
   /**
    * Nine consecutive values from 10, so value v pairs with the name at index v − 10; for example
    * getChoiceName(type, 13) returns the name at index 3.
    */
   static final int[] CHOICE_VALUES_20 = {10, 11, 12, 13, 14, 15, 16, 17, 18};
   static final String TEXT_368 = "";
   static final String[] CHOICES_21 = {decode(""), decode(""), decode(""), decode("")};
   static final int[] CHOICE_VALUES_21 = {};
   static final String[] GETTER_NAMES = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode("")};
   /**
    * Seven classes loaded by name during field initialization, before the static block runs; a
    * name not on the class path makes loadClass throw NoClassDefFoundError here and class
    * initialization fails.
    */
   static final Class[] REGISTERED_TYPES = {BuilderDefaults.registeredTypeClass1 == null
         ? (BuilderDefaults.registeredTypeClass1 = loadClass(decode(""))) : BuilderDefaults.registeredTypeClass1,
         BuilderDefaults.registeredTypeClass2 == null
         ? (BuilderDefaults.registeredTypeClass2 = loadClass(decode(""))) : BuilderDefaults.registeredTypeClass2,
         BuilderDefaults.registeredTypeClass3 == null
         ? (BuilderDefaults.registeredTypeClass3 = loadClass(decode(""))) : BuilderDefaults.registeredTypeClass3,
         BuilderDefaults.registeredTypeClass4 == null
         ? (BuilderDefaults.registeredTypeClass4 = loadClass(decode(""))) : BuilderDefaults.registeredTypeClass4,
         BuilderDefaults.registeredTypeClass5 == null
         ? (BuilderDefaults.registeredTypeClass5 = loadClass(decode(""))) : BuilderDefaults.registeredTypeClass5,
         BuilderDefaults.registeredTypeClass6 == null
         ? (BuilderDefaults.registeredTypeClass6 = loadClass(decode(""))) : BuilderDefaults.registeredTypeClass6,
         BuilderDefaults.registeredTypeClass7 == null
         ? (BuilderDefaults.registeredTypeClass7 = loadClass(decode(""))) : BuilderDefaults.registeredTypeClass7};
   /**
    * Filled in the static block from the local graphics environment; fontNames has the same length
    * and fontNames[i] is allFonts[i].getName().
    */
   static Font[] allFonts;
   static String[] fontNames;
   /**
    * Any name in this set makes isPermitted return false whatever Class is asked about; it is
    * checked before classSets and classSetsExtra.
    */
   static HashSet ignoredNames;
   /**
    * Maps a name to classes for which isPermitted returns false; the test is Class equality, so a
    * subclass of a listed class is not matched.
    */
   static HashMap classSets;
   /**
    * Maps a name to the only classes allowed for it: when an entry exists, isPermitted returns
    * whether the type is in that set.
    */
   static HashMap classSetsExtra;
   /**
    * Maps a Class to its MethodTable. Lookups use the exact Class as key, so a subclass of a
    * registered class finds no table and the lookup methods log a warning.
    */
   static HashMap methodTables;
   static final int CODE_32 = 1;
   static final int CODE_33 = 2;
   static final int CODE_34 = 3;
   static final int CODE_35 = 4;
   static final int CODE_36 = 5;
   static final int CODE_37 = 6;
   static final int CODE_38 = 7;
   static final int CODE_39 = 9;
   static final int CODE_40 = 10;
   static final int CODE_41 = 11;
   static final int CODE_42 = 12;
   static final int CODE_43 = 13;
   static final int CODE_44 = 14;
   static final int CODE_45 = 15;
   static final byte CODE_46 = 0;
   static final byte CODE_47 = 1;
   static final byte CODE_48 = 2;
   static final byte CODE_49 = 3;
   static final byte CODE_50 = 4;
   static final byte CODE_51 = 5;
   static final byte CODE_52 = 6;
   static final byte CODE_53 = 7;
   static final byte CODE_54 = 8;
   static final int CODE_55 = 1;
   static final int CODE_56 = 2;
   static final int CODE_57 = 3;
   static final int CODE_58 = 4;
   static final int CODE_59 = 5;
   static final int CODE_60 = 6;
   static final int CODE_61 = 5;
   static final int CODE_62 = 17;
   static final int CODE_63 = 37;
   static final int CODE_64 = 25;
   static final int CODE_65 = 26;
   public static final int CODE_66 = 1;
   static final int CODE_67 = 2;
   private static int[] indexTable;
   /**
    * sizeLevel, flags and currentIndex get their starting values 4, 1 and 4 at the end of the
    * static block, after both try blocks, so they are set even when a catch has run.
    */
   private static int sizeLevel;
   private static int flags;
   private static int currentIndex;
   /**
    * Starts false by Java default; setEnabledFlag is the writer shown here.
    */
   private static boolean enabledFlag;
   /**
    * These Class caches are declared after the field initializers that fill them and carry no
    * initializer of their own; adding "= null" would run later in textual order and reset the
    * cached values.
    */
   static Class ownerClass;
   static Class parentClass;
   static Class localeClass;
   static Class targetClass;
   static Class registeredTypeClass1;
   static Class registeredTypeClass2;
   static Class registeredTypeClass3;
   static Class registeredTypeClass4;
   static Class registeredTypeClass5;
   static Class registeredTypeClass6;
   static Class registeredTypeClass7;
   /**
    * The class whose getResource locates the icons; Class.getResource resolves a relative name
    * against that class's package and a name starting with / from the class path root.
    */
   static Class resourceOwnerClass;
   /**
    * Members of the classSets entries built in the static block; excludedClass08 goes into both
    * the first and the third set, the second use taking the cached value.
    */
   static Class excludedClass01;
   static Class excludedClass02;
   static Class excludedClass03;
   static Class excludedClass04;
   static Class excludedClass05;
   static Class excludedClass06;
   static Class excludedClass07;
   static Class excludedClass08;
   static Class excludedClass09;
   static Class excludedClass10;
   static Class excludedClass11;
   static Class excludedClass12;
   static Class excludedClass13;
   static Class excludedClass14;
   static Class excludedClass15;
   static Class excludedClass16;
   static Class excludedClass17;
   /**
    * Sole member of the second classSetsExtra set, so for that name isPermitted can return true
    * only for this exact class.
    */
   static Class allowedClass;
   /**
    * Owners for the reflective lookups: the no-argument target method, the two-argument target
    * methods, the shared locale method and the getters. targetMethodOwner is also a methodTables
    * key.
    */
   static Class noArgMethodOwner;
   static Class targetMethodOwner;
   static Class localeMethodOwner;
   static Class getterOwner;
   /**
    * Each of these keys one MethodTable in the static block; tableKeyClass02 shares its table
    * object with targetMethodOwner.
    */
   static Class tableKeyClass01;
   static Class tableKeyClass02;
   static Class tableKeyClass03;
   static Class tableKeyClass04;
   static Class tableKeyClass05;
   static Class tableKeyClass06;
   static Class tableKeyClass07;
   static Class tableKeyClass08;
   static Class tableKeyClass09;
   static Class tableKeyClass10;
   static Class tableKeyClass11;
   static Class tableKeyClass12;
   static Class tableKeyClass13;
   static Class tableKeyClass14;
   static Class tableKeyClass15;
   static Class tableKeyClass16;
   static Class tableKeyClass17;
   static Class tableKeyClass18;
   static Class tableKeyClass19;
   static Class tableKeyClass20;
   static Class tableKeyClass21;
   static Class tableKeyClass22;
   static Class tableKeyClass23;
   static Class tableKeyClass24;
   static Class tableKeyClass25;
   static Class tableKeyClass26;

   /**
    * Runs once, after every field initializer above it, so the name arrays and the ...ARG_TYPES
    * lists already exist here; fields declared below, such as getterTableKeyClass, are still at
    * their default values when it starts.
    */
   static
   {
      // The first resource is required: if it is missing the throw jumps to the catch, which
      // rebuilds the whole icon set from files. Every later resource is optional and is skipped
      // when getResource returns null.
      try {
         icons = new HashMap();
         // loadClass throws NoClassDefFoundError, an Error rather than an Exception, so the catch
         // below does not handle it and class initialization fails instead of falling back to file
         // icons.
         Class c = resourceOwnerClass == null ? (resourceOwnerClass = loadClass(decode(""))) : resourceOwnerClass;
         URL url = c.getResource(decode(""));
         if (url == null) {
            throw new Exception(decode(""));
         }
         icons.put(decode(""), new ImageIcon(url));
         // The assignment inside the condition stores the lookup result in url and tests it in one
         // step; a missing resource adds no key, so getIcon later returns null for that name.
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         if ((url = c.getResource(decode(""))) != null) {
            icons.put(decode(""), new ImageIcon(url));
         }
         // These nine icons go into separate fields rather than the map, so they are read directly
         // instead of through getIcon.
         if ((url = c.getResource(decode(""))) != null) {
            icon1 = new ImageIcon(url);
         }
         if ((url = c.getResource(decode(""))) != null) {
            icon2 = new ImageIcon(url);
         }
         if ((url = c.getResource(decode(""))) != null) {
            icon3 = new ImageIcon(url);
         }
         if ((url = c.getResource(decode(""))) != null) {
            icon4 = new ImageIcon(url);
         }
         if ((url = c.getResource(decode(""))) != null) {
            icon5 = new ImageIcon(url);
         }
         if ((url = c.getResource(decode(""))) != null) {
            icon6 = new ImageIcon(url);
         }
         if ((url = c.getResource(decode(""))) != null) {
            icon7 = new ImageIcon(url);
         }
         if ((url = c.getResource(decode(""))) != null) {
            icon8 = new ImageIcon(url);
         }
         if ((url = c.getResource(decode(""))) != null) {
            icon9 = new ImageIcon(url);
         }
      }
      catch (Exception ex) {
         // Reports the failure on standard error and through Log before falling back, then
         // continues initialization normally.
         System.err.println(decode(""));
         Log.logException(ex);

         // Resources not on the class path: load the icons from files instead
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));
         icons.put(decode(""), new ImageIcon(decode("")));

         // Assigned unconditionally here, replacing whatever the try block set before the failure.
         icon1 = new ImageIcon(decode(""));
         icon2 = new ImageIcon(decode(""));
         icon3 = new ImageIcon(decode(""));
         icon4 = new ImageIcon(decode(""));
         icon5 = new ImageIcon(decode(""));
         icon6 = new ImageIcon(decode(""));
         icon7 = new ImageIcon(decode(""));
         icon8 = new ImageIcon(decode(""));
         icon9 = new ImageIcon(decode(""));
      }
      // Only NoSuchMethodException is caught. The first getMethod that throws it skips the rest of
      // this block, leaving later fields such as componentFactories, fontNames and methodTables
      // null. The name and class sets built before that point are complete.
      try {
         // HashSet keeps one copy of equal strings, so repeated names here add no extra entries.
         ignoredNames = new HashSet();
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));
         ignoredNames.add(decode(""));

         // Each set built below goes into classSets under a name, in the order shown; isPermitted
         // reads them by that name.
         classSets = new HashMap();
         HashSet firstExcludedSet = new HashSet();
         firstExcludedSet.add(excludedClass01 == null ? (excludedClass01 = loadClass(decode(""))) : excludedClass01);
         firstExcludedSet.add(excludedClass02 == null ? (excludedClass02 = loadClass(decode(""))) : excludedClass02);
         firstExcludedSet.add(excludedClass03 == null ? (excludedClass03 = loadClass(decode(""))) : excludedClass03);
         firstExcludedSet.add(excludedClass04 == null ? (excludedClass04 = loadClass(decode(""))) : excludedClass04);
         firstExcludedSet.add(excludedClass05 == null ? (excludedClass05 = loadClass(decode(""))) : excludedClass05);
         firstExcludedSet.add(excludedClass06 == null ? (excludedClass06 = loadClass(decode(""))) : excludedClass06);
         firstExcludedSet.add(excludedClass07 == null ? (excludedClass07 = loadClass(decode(""))) : excludedClass07);
         firstExcludedSet.add(excludedClass08 == null ? (excludedClass08 = loadClass(decode(""))) : excludedClass08);
         firstExcludedSet.add(excludedClass09 == null ? (excludedClass09 = loadClass(decode(""))) : excludedClass09);
         firstExcludedSet.add(excludedClass10 == null ? (excludedClass10 = loadClass(decode(""))) : excludedClass10);
         firstExcludedSet.add(excludedClass11 == null ? (excludedClass11 = loadClass(decode(""))) : excludedClass11);
         firstExcludedSet.add(excludedClass12 == null ? (excludedClass12 = loadClass(decode(""))) : excludedClass12);
         firstExcludedSet.add(excludedClass13 == null ? (excludedClass13 = loadClass(decode(""))) : excludedClass13);
         firstExcludedSet.add(excludedClass14 == null ? (excludedClass14 = loadClass(decode(""))) : excludedClass14);
         classSets.put(decode(""), firstExcludedSet);

         HashSet secondExcludedSet = new HashSet();
         secondExcludedSet.add(excludedClass15 == null ? (excludedClass15 = loadClass(decode(""))) : excludedClass15);
         secondExcludedSet.add(excludedClass16 == null ? (excludedClass16 = loadClass(decode(""))) : excludedClass16);
         classSets.put(decode(""), secondExcludedSet);

         HashSet thirdExcludedSet = new HashSet();
         // excludedClass08 was loaded for the first set, so this ternary takes the cached value.
         thirdExcludedSet.add(excludedClass08 == null ? (excludedClass08 = loadClass(decode(""))) : excludedClass08);
         classSets.put(decode(""), thirdExcludedSet);

         HashSet fourthExcludedSet = new HashSet();
         fourthExcludedSet.add(excludedClass17 == null ? (excludedClass17 = loadClass(decode(""))) : excludedClass17);
         classSets.put(decode(""), fourthExcludedSet);

         // The first entry is an empty set. For that name isPermitted returns false for every
         // type, because an existing but empty set contains nothing.
         classSetsExtra = new HashMap();
         classSetsExtra.put(decode(""), new HashSet());
         HashSet allowedSet = new HashSet();
         // For this name isPermitted returns true only for allowedClass exactly, provided the name
         // is not ignored and not excluded in classSets.
         allowedSet.add(allowedClass == null ? (allowedClass = loadClass(decode(""))) : allowedClass);
         classSetsExtra.put(decode(""), allowedSet);

         // Class.getMethod finds public methods, inherited ones included. The first entry takes no
         // parameters and the other eight take (targetClass, localeClass). The ternary loads
         // targetMethodOwner on first use and reuses it afterwards.
         TARGET_METHODS = new Method[]{
            (noArgMethodOwner == null ? (noArgMethodOwner = loadClass(decode(""))) : noArgMethodOwner)
                  .getMethod(decode(""), NO_ARG_TYPES),
            (targetMethodOwner == null ? (targetMethodOwner = loadClass(decode(""))) : targetMethodOwner)
                  .getMethod(decode(""), TARGET_LOCALE_ARG_TYPES),
            (targetMethodOwner == null ? (targetMethodOwner = loadClass(decode(""))) : targetMethodOwner)
                  .getMethod(decode(""), TARGET_LOCALE_ARG_TYPES),
            (targetMethodOwner == null ? (targetMethodOwner = loadClass(decode(""))) : targetMethodOwner)
                  .getMethod(decode(""), TARGET_LOCALE_ARG_TYPES),
            (targetMethodOwner == null ? (targetMethodOwner = loadClass(decode(""))) : targetMethodOwner)
                  .getMethod(decode(""), TARGET_LOCALE_ARG_TYPES),
            (targetMethodOwner == null ? (targetMethodOwner = loadClass(decode(""))) : targetMethodOwner)
                  .getMethod(decode(""), TARGET_LOCALE_ARG_TYPES),
            (targetMethodOwner == null ? (targetMethodOwner = loadClass(decode(""))) : targetMethodOwner)
                  .getMethod(decode(""), TARGET_LOCALE_ARG_TYPES),
            (targetMethodOwner == null ? (targetMethodOwner = loadClass(decode(""))) : targetMethodOwner)
                  .getMethod(decode(""), TARGET_LOCALE_ARG_TYPES),
            (targetMethodOwner == null ? (targetMethodOwner = loadClass(decode(""))) : targetMethodOwner)
                  .getMethod(decode(""), TARGET_LOCALE_ARG_TYPES)
         };

         // The first list is empty for the no-parameter method; each other list has two entries,
         // one per parameter. getArguments copies a list and swaps its marker strings for the
         // target object or the current DesignForm.
         TARGET_METHOD_ARGS = new Object[][]{new Object[0], {decode(""), decode("")},
            {decode(""), decode("")}, {decode(""), decode("")},
            {decode(""), decode("")}, {decode(""), decode("")},
            {decode(""), decode("")}, {decode(""), decode("")},
            {decode(""), decode("")}
         };

         // One Method serves all 21 locale choices; only the argument differs, so invoking index i
         // applies LOCALE_ARGS[i].
         Method localeMethod = (localeMethodOwner == null ? (localeMethodOwner = loadClass(decode(""))) : localeMethodOwner)
               .getMethod(decode(""), LOCALE_ARG_TYPES);
         LOCALE_METHODS
            = new Method[]{localeMethod, localeMethod, localeMethod, localeMethod,
               localeMethod, localeMethod, localeMethod, localeMethod, localeMethod,
               localeMethod, localeMethod, localeMethod, localeMethod, localeMethod,
               localeMethod, localeMethod, localeMethod, localeMethod, localeMethod,
               localeMethod, localeMethod
         };

         // Each one-element list matches LOCALE_ARG_TYPES; the order matches LOCALE_NAMES, so
         // index 20 pairs the US display name with Locale.US.
         LOCALE_ARGS = new Object[][]{
            {Locale.CANADA},
            {Locale.CANADA_FRENCH},
            {Locale.CHINA},
            {Locale.CHINESE},
            {Locale.ENGLISH},
            {Locale.FRANCE},
            {Locale.FRENCH},
            {Locale.GERMAN},
            {Locale.GERMANY},
            {Locale.ITALIAN},
            {Locale.ITALY},
            {Locale.JAPAN},
            {Locale.JAPANESE},
            {Locale.KOREA},
            {Locale.KOREAN},
            {Locale.PRC},
            {Locale.SIMPLIFIED_CHINESE},
            {Locale.TAIWAN},
            {Locale.TRADITIONAL_CHINESE},
            {Locale.UK},
            {Locale.US}
         };

         // Eight public no-parameter methods of getterOwner; the first ternary loads the class and
         // the rest reuse the cached value.
         GETTER_METHODS = new Method[]{
            (getterOwner == null ? (getterOwner = loadClass(decode(""))) : getterOwner).getMethod(decode(""), NO_ARG_TYPES),
            (getterOwner == null ? (getterOwner = loadClass(decode(""))) : getterOwner).getMethod(decode(""), NO_ARG_TYPES),
            (getterOwner == null ? (getterOwner = loadClass(decode(""))) : getterOwner).getMethod(decode(""), NO_ARG_TYPES),
            (getterOwner == null ? (getterOwner = loadClass(decode(""))) : getterOwner).getMethod(decode(""), NO_ARG_TYPES),
            (getterOwner == null ? (getterOwner = loadClass(decode(""))) : getterOwner).getMethod(decode(""), NO_ARG_TYPES),
            (getterOwner == null ? (getterOwner = loadClass(decode(""))) : getterOwner).getMethod(decode(""), NO_ARG_TYPES),
            (getterOwner == null ? (getterOwner = loadClass(decode(""))) : getterOwner).getMethod(decode(""), NO_ARG_TYPES),
            (getterOwner == null ? (getterOwner = loadClass(decode(""))) : getterOwner).getMethod(decode(""), NO_ARG_TYPES)
         };

         // One empty argument list per getter, matching NO_ARG_TYPES, so invoking
         // GETTER_METHODS[i] with GETTER_ARGS[i] passes no arguments.
         GETTER_ARGS = new Object[][]{
            new Object[0],
            new Object[0],
            new Object[0],
            new Object[0],
            new Object[0],
            new Object[0],
            new Object[0],
            new Object[0]
         };

         // Order follows classes and componentTypeNames. A renamed or non-public factory makes
         // getMethod throw NoSuchMethodException here, which skips fonts and every MethodTable
         // below.
         componentFactories = new Method[]{
            ComponentFactory2.class.getMethod("newFrame", NO_ARG_TYPES),
            ComponentFactory2.class.getMethod("newDialog", NO_ARG_TYPES),
            ComponentFactory2.class.getMethod("newWindow", NO_ARG_TYPES),
            ComponentFactory2.class.getMethod("newApplet", NO_ARG_TYPES),
            ComponentFactory2.class.getMethod("newOptionPane", NO_ARG_TYPES),
            ComponentFactory2.class.getMethod("newAwtFrame", NO_ARG_TYPES),
            ComponentFactory2.class.getMethod("newAwtApplet", NO_ARG_TYPES),
            ComponentFactory2.class.getMethod("newAwtDialog", NO_ARG_TYPES),
            ComponentFactory2.class.getMethod("newAwtWindow", NO_ARG_TYPES)
         };
         // Same array object, not a copy.
         methods = componentFactories;

         // getAllFonts returns a one-point-size Font instance for each font available in the
         // graphics environment.
         allFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

         fontNames = new String[allFonts.length];

         // Copies the names index by index, so fontNames[i] always describes allFonts[i].
         for (int i = 0; i < allFonts.length; ++i) {
            fontNames[i] = allFonts[i].getName();
         }

         // Each table holds either names and values, for int choices, or names, methods and
         // arguments, for reflective calls; the lookup methods read the arrays that match their
         // purpose.
         methodTables = new HashMap();

         // Registers optionNames with optionValues, the same pair setCurrentByName uses.
         MethodTable table = new MethodTable();
         table.names = optionNames;
         table.values = optionValues;
         methodTables.put(tableKeyClass01 == null ? (tableKeyClass01 = loadClass(decode(""))) : tableKeyClass01, table);

         table = new MethodTable();
         table.names = TARGET_METHOD_NAMES;
         table.methods = TARGET_METHODS;
         table.arguments = TARGET_METHOD_ARGS;
         methodTables.put(tableKeyClass02 == null ? (tableKeyClass02 = loadClass(decode(""))) : tableKeyClass02, table);
         // The same table object is stored under a second key, so a lookup by either class gets
         // identical names, methods and arguments.
         methodTables.put(targetMethodOwner == null ? (targetMethodOwner = loadClass(decode(""))) : targetMethodOwner, table);

         table = new MethodTable();
         table.names = LOCALE_NAMES;
         table.methods = LOCALE_METHODS;
         table.arguments = LOCALE_ARGS;
         methodTables.put(tableKeyClass03 == null ? (tableKeyClass03 = loadClass(decode(""))) : tableKeyClass03, table);

         // The table holds references to LayoutFactory's own arrays, not copies, so changes to
         // their elements show through this table. Reading them here runs LayoutFactory's class
         // initialization if it has not run yet.
         table = new MethodTable();
         table.names = LayoutFactory.layoutNames;
         table.methods = LayoutFactory.layoutMethods;
         table.arguments = LayoutFactory.layoutArgs;
         methodTables.put(tableKeyClass04 == null ? (tableKeyClass04 = loadClass(decode(""))) : tableKeyClass04, table);

         table = new MethodTable();
         table.names = CHOICES_05;
         table.values = CHOICE_VALUES_05;
         methodTables.put(tableKeyClass05 == null ? (tableKeyClass05 = loadClass(decode(""))) : tableKeyClass05, table);

         table = new MethodTable();
         table.names = CHOICES_06;
         table.values = CHOICE_VALUES_06;
         methodTables.put(tableKeyClass06 == null ? (tableKeyClass06 = loadClass(decode(""))) : tableKeyClass06, table);

         table = new MethodTable();
         table.names = CHOICES_07;
         table.values = CHOICE_VALUES_07;
         methodTables.put(tableKeyClass07 == null ? (tableKeyClass07 = loadClass(decode(""))) : tableKeyClass07, table);

         table = new MethodTable();
         table.names = CHOICES_08;
         table.values = CHOICE_VALUES_08;
         methodTables.put(tableKeyClass08 == null ? (tableKeyClass08 = loadClass(decode(""))) : tableKeyClass08, table);

         // CHOICES_09 with values 20 to 22; the next table reuses the same names with 30 to 32
         // under a different key.
         table = new MethodTable();
         table.names = CHOICES_09;
         table.values = ALTERNATE_CHOICE_VALUES_09;
         methodTables.put(tableKeyClass09 == null ? (tableKeyClass09 = loadClass(decode(""))) : tableKeyClass09, table);

         table = new MethodTable();
         table.names = CHOICES_09;
         table.values = CHOICE_VALUES_09;
         methodTables.put(tableKeyClass10 == null ? (tableKeyClass10 = loadClass(decode(""))) : tableKeyClass10, table);

         table = new MethodTable();
         table.names = CHOICES_10;
         table.values = CHOICE_VALUES_10;
         methodTables.put(tableKeyClass11 == null ? (tableKeyClass11 = loadClass(decode(""))) : tableKeyClass11, table);

         table = new MethodTable();
         table.names = CHOICES_11;
         table.values = CHOICE_VALUES_11;
         methodTables.put(tableKeyClass12 == null ? (tableKeyClass12 = loadClass(decode(""))) : tableKeyClass12, table);

         table = new MethodTable();
         table.names = CHOICES_12;
         table.values = CHOICE_VALUES_12;
         methodTables.put(tableKeyClass13 == null ? (tableKeyClass13 = loadClass(decode(""))) : tableKeyClass13, table);

         table = new MethodTable();
         table.names = CHOICES_13;
         table.values = CHOICE_VALUES_13;
         methodTables.put(tableKeyClass14 == null ? (tableKeyClass14 = loadClass(decode(""))) : tableKeyClass14, table);

         table = new MethodTable();
         table.names = CHOICES_14;
         table.values = CHOICE_VALUES_14;
         methodTables.put(tableKeyClass15 == null ? (tableKeyClass15 = loadClass(decode(""))) : tableKeyClass15, table);

         table = new MethodTable();
         table.names = CHOICES_15;
         table.values = CHOICE_VALUES_15;
         methodTables.put(tableKeyClass16 == null ? (tableKeyClass16 = loadClass(decode(""))) : tableKeyClass16, table);

         table = new MethodTable();
         table.names = CHOICES_16;
         table.values = CHOICE_VALUES_16;
         methodTables.put(tableKeyClass17 == null ? (tableKeyClass17 = loadClass(decode(""))) : tableKeyClass17, table);

         table = new MethodTable();
         table.names = CHOICES_17;
         table.values = CHOICE_VALUES_17;
         methodTables.put(tableKeyClass18 == null ? (tableKeyClass18 = loadClass(decode(""))) : tableKeyClass18, table);

         table = new MethodTable();
         table.names = CHOICES_18;
         table.values = CHOICE_VALUES_18;
         methodTables.put(tableKeyClass19 == null ? (tableKeyClass19 = loadClass(decode(""))) : tableKeyClass19, table);

         table = new MethodTable();
         table.names = CHOICES_19;
         table.values = CHOICE_VALUES_19;
         methodTables.put(tableKeyClass20 == null ? (tableKeyClass20 = loadClass(decode(""))) : tableKeyClass20, table);

         table = new MethodTable();
         table.names = CHOICES_20;
         table.values = CHOICE_VALUES_20;
         methodTables.put(tableKeyClass21 == null ? (tableKeyClass21 = loadClass(decode(""))) : tableKeyClass21, table);

         table = new MethodTable();
         table.names = CHOICES_21;
         table.values = CHOICE_VALUES_21;
         methodTables.put(tableKeyClass22 == null ? (tableKeyClass22 = loadClass(decode(""))) : tableKeyClass22, table);

         table = new MethodTable();
         table.names = CHOICES_01;
         table.values = CHOICE_VALUES_01;
         methodTables.put(tableKeyClass23 == null ? (tableKeyClass23 = loadClass(decode(""))) : tableKeyClass23, table);

         table = new MethodTable();
         table.names = CHOICES_02;
         table.values = CHOICE_VALUES_02;
         methodTables.put(tableKeyClass24 == null ? (tableKeyClass24 = loadClass(decode(""))) : tableKeyClass24, table);

         table = new MethodTable();
         table.names = CHOICES_03;
         table.values = CHOICE_VALUES_03;
         methodTables.put(tableKeyClass25 == null ? (tableKeyClass25 = loadClass(decode(""))) : tableKeyClass25, table);

         table = new MethodTable();
         table.names = CHOICES_04;
         table.values = CHOICE_VALUES_04;
         methodTables.put(tableKeyClass26 == null ? (tableKeyClass26 = loadClass(decode(""))) : tableKeyClass26, table);

         table = new MethodTable();
         table.names = GETTER_NAMES;
         table.methods = GETTER_METHODS;
         table.arguments = GETTER_ARGS;
         // The qualified name is needed because getterTableKeyClass is declared after this block.
         methodTables.put(BuilderDefaults.getterTableKeyClass == null ? (BuilderDefaults.getterTableKeyClass = loadClass(decode(""))) : BuilderDefaults.getterTableKeyClass, table);
      }
      catch (NoSuchMethodException ex) {
         // Reports the missing method and lets initialization continue, so the fields below are
         // still set.
         System.err.println(decode(""));
         Log.logException(ex);
      }
      // Runs after both try blocks whatever happened in them; starting values sizeLevel 4, flags
      // 1, currentIndex 4.
      sizeLevel = 4;
      flags = 1;
      currentIndex = 4;
   }

   /**
    * Declared after the static block and without an initializer, so the class cached there keeps
    * its value; adding "= null" here would run after the block and reset it.
    */
   static Class getterTableKeyClass;

   /**
    * Maps one known name to its replacement; any other name gets the default.
    */
   public static String normalizeName(String name)
   {
      String result = decode("");
      // Exact, case-sensitive match; a null name throws NullPointerException from equals.
      if (name.equals(decode(""))) {
         result = decode("");
      }
      return result;
   }

   public static int getCurrentIndex()
   {
      return currentIndex;
   }

   public static String getCurrentName()
   {
      // optionNames has five entries, so currentIndex must be 0 to 4; any other value throws
      // ArrayIndexOutOfBoundsException here.
      return optionNames[currentIndex];
   }

   public static void setCurrentIndex(int index)
   {
      // Stored without a range check; callers must pass 0 to 4 because getCurrentName indexes
      // optionNames with it.
      currentIndex = index;
   }

   public static void setCurrentByName(String name)
   {
      // -1 marks "no match" because optionValues holds only 0 to 4. The loop does not stop at a
      // match, so if a name appeared twice the later index would win.
      int value = -1;
      for (int i = 0; i < optionNames.length; ++i) {
         if (name.equals(optionNames[i])) {
            value = optionValues[i];
         }
      }
      // A name not in optionNames leaves currentIndex unchanged and logs an error.
      if (value != -1) {
         currentIndex = value;
      }
      else Log.logError(decode(""));
   }

   public static boolean isEnabledFlag()
   {
      return enabledFlag;
   }

   public static void setEnabledFlag(boolean on)
   {
      enabledFlag = on;
   }

   public static void applyState(int kind, IntValue option)
   {
      // IntValue is accepted where applyOption expects a ValueBase, so this forwards without
      // conversion.
      applyOption(kind, option);
   }

   public static void applyOption(int kind, ValueBase option)
   {
      // Kind 1 sets the value to 7, kind 2 sets it to 2, and other kinds change nothing. Kinds 1
      // and 2 cast to IntValue, which throws ClassCastException for any other ValueBase; other
      // kinds never cast.
      switch (kind) {
         case 1:
            ((IntValue) option).value = 7;
            break;
         case 2:
            ((IntValue) option).value = 2;
            break;
         default:
            break;
      }
   }

   public static int getSizeLevel()
   {
      return sizeLevel;
   }

   public static void setSizeLevel(int sizeLevel)
   {
      BuilderDefaults.sizeLevel = sizeLevel;
   }

   public static int getFlags()
   {
      return flags;
   }

   public static int getSelector()
   {
      // Returns the same value as getSizeLevel, 4 after initialization unless setSizeLevel changed
      // it.
      return getSizeLevel();
   }

   public static boolean isPermitted(String name, Class type)
   {
      // Order of checks: ignored names reject first, then an exclusion set containing the exact
      // type rejects. After that, an allow set decides by membership, and a name with no entry
      // anywhere is permitted. For example, a name absent from all three structures returns true
      // for any type.
      boolean result = true;
      if (ignoredNames.contains(name)) {
         result = false;
      }
      else {
         HashSet set = (HashSet)classSets.get(name);
         if ((set != null) && set.contains(type)) {
            result = false;
         }
         else {
            // Reached only when the type is not excluded for this name; an empty allow set here
            // gives false.
            set = (HashSet)classSetsExtra.get(name);
            if (set != null) {
               result = set.contains(type);
            }
         }
      }
      return result;
   }

   public static void toggleFlags(int flag)
   {
      // Exclusive-or flips only the given bits: from 1, toggleFlags(2) gives 3, then
      // toggleFlags(1) gives 2, and toggling the same bit twice restores the earlier value.
      flags ^= flag;
   }

   public static String[] getChoiceNames(Class type)
   {
      String[] names = null;
      // Returns the table's own names array, not a copy, so a caller changing its elements changes
      // later lookups. An unregistered Class logs a warning and yields null.
      MethodTable table = (MethodTable) methodTables.get(type);
      if (table != null) {
         names = table.names;
      }
      else {
         Log.logWarning(new StringBuffer().append(decode("")).append(type).toString());
      }
      return names;
   }

   public static Method findMethod(Class type, String name)
   {
      Method method = null;
      MethodTable table = (MethodTable) methodTables.get(type);
      if (table != null) {
         boolean found = false;
         int i;
         // Linear search, first match wins; a null name throws NullPointerException from equals.
         for (i = 0; i < table.names.length; i++) {
            if (name.equals(table.names[i])) {
               found = true;
               break;
            }
         }
         // Returns the method at the matching index. Without a match it logs a warning naming the
         // missing entry and returns null, as it does for an unregistered Class.
         if (found) {
            return table.methods[i];
         }
         Log.logWarning(new StringBuffer().append(decode("")).append(name).toString());
         return method;
      }
      Log.logWarning(new StringBuffer().append(decode("")).append(type).toString());
      return method;
   }

   public static Object[] getArguments(ChangeEdit node, Class type, String name)
   {
      // Uses the edit node's target as the object substituted into the argument list.
      return getArguments(node.getTarget(), type, name);
   }

   /**
    * Returns a copy of the stored arguments, with the placeholder entries
    * replaced by the target and by the current context value.
    */
   public static Object[] getArguments(Object target, Class type, String name)
   {
      Object[] args = null;
      MethodTable table = (MethodTable) methodTables.get(type);
      if (table != null) {
         boolean found = false;
         int i;
         for (i = 0; i < table.names.length; i++) {
            if (name.equals(table.names[i])) {
               found = true;
               break;
            }
         }
         if (found) {
            // clone makes a new array holding the same element objects, so replacing an element
            // below does not change the stored table and its marker strings remain for the next
            // call.
            args = table.arguments[i].clone();
            for (int j = 0; j < args.length; j++) {
               // Only String elements are tested, so entries such as Locale objects pass through
               // unchanged, as do strings matching neither marker; the first marker test wins when
               // both could match.
               if (args[j] instanceof String) {
                  if (((String) args[j]).equals(decode(""))) {
                     args[j] = target;
                  }
                  else if (((String) args[j]).equals(decode(""))) {
                     // Read at call time, so the same table entry yields whichever form is current
                     // when getArguments runs.
                     args[j] = DesignForm.getCurrent();
                  }
               }
            }
            return args;
         }
         Log.logWarning(new StringBuffer().append(decode("")).append(name).toString());
         return args;
      }
      Log.logWarning(new StringBuffer().append(decode("")).append(type).toString());
      return args;
   }

   public static int getChoiceValue(Class type, String name)
   {
      // -1 is the miss result, with a warning, for both an unknown Class and an unknown name.
      int value = -1;
      MethodTable table = (MethodTable) methodTables.get(type);
      if (table != null) {
         boolean found = false;
         int i;
         for (i = 0; i < table.names.length; i++) {
            if (name.equals(table.names[i])) {
               found = true;
               break;
            }
         }
         if (found) {
            return table.values[i];
         }
         Log.logWarning(new StringBuffer().append(decode("")).append(name).toString());
         return value;
      }
      Log.logWarning(new StringBuffer().append(decode("")).append(type).toString());
      return value;
   }

   public static String getChoiceName(Class type, int value)
   {
      // Searches values instead of names; with CHOICE_VALUES_19 a value of 4 matches index 3 and
      // returns the fourth name. The first matching value wins if values repeat.
      String name = null;
      MethodTable table = (MethodTable) methodTables.get(type);
      if (table != null) {
         boolean found = false;
         int i;
         for (i = 0; i < table.values.length; i++) {
            if (value == table.values[i]) {
               found = true;
               break;
            }
         }
         if (found) {
            return table.names[i];
         }
         Log.logWarning(new StringBuffer().append(decode("")).append(value).toString());
         return name;
      }
      Log.logWarning(new StringBuffer().append(decode("")).append(type).toString());
      return name;
   }

   public static Object getParameter(Object value)
   {
      // Returns its argument unchanged, including null.
      return value;
   }

   public static boolean isReservedName(String name)
   {
      boolean found = false;
      // Linear, case-sensitive comparison that stops at the first match; a null name throws
      // NullPointerException from equals.
      for (int i = 0; i < RESERVED_NAMES.length; i++) {
         if (name.equals(RESERVED_NAMES[i])) {
            found = true;
            break;
         }
      }
      return found;
   }

   public static ImageIcon getIcon(String name)
   {
      // The cast accepts null, so an unknown name returns null instead of throwing.
      return (ImageIcon) icons.get(name);
   }

   static void setRootPath(String path)
   {
      rootPath = path;
   }

   static void setSecondaryPath(String path)
   {
      secondaryPath = path;
   }

   static void setUserOverride(String value)
   {
      // A null value throws NullPointerException at length(); an empty string is stored as null.
      if (value.length() == 0) {
         value = null;
      }
      userOverride = value;
   }

   static void setSystemOverride(String value)
   {
      // Same rule as setUserOverride: an empty string becomes null, a null argument throws
      // NullPointerException.
      if (value.length() == 0) {
         value = null;
      }
      systemOverride = value;
   }

   static String getRootPathText()
   {
      // A set rootPath gives that path followed by a fixed suffix; otherwise a fixed fallback
      // text, so the result is never null.
      String text;
      if (rootPath != null) {
         text = new StringBuffer().append(rootPath).append(decode("")).toString();
      }
      else {
         text = decode("");
      }
      return text;
   }

   public static void setBaseDirectory(File directory)
   {
      baseDirectory = directory;
   }

   public static File getBaseDirectory()
   {
      return baseDirectory;
   }

   /**
    * The settings file lies in the user's home directory.
    */
   static String getSettingsFilePath()
   {
      // File(String, String) treats a null parent as absent, so without user.home the result is
      // the bare file name, relative to the working directory.
      return new File(System.getProperty("user.home"), ".guibuilder-settings.xml").getPath();
   }

   /**
    * New forms are written to the target directory; image files are looked up there first.
    */
   static void setTargetDirectory(String path)
   {
      // defaultDirectory and primaryBaseDir keep the path exactly as passed, while imageDir stores
      // PathResolver's result for it.
      defaultDirectory = path;
      primaryBaseDir = path;
      imageDir = PathResolver.ensureTrailingSeparator(path);
   }

   /**
    * Image files not found in the target directory are looked up in the source directory.
    */
   static void setSourceDirectory(String path)
   {
      secondaryBaseDir = path;
      // secondaryBaseDir keeps the path as passed; altImageDir holds PathResolver's result.
      altImageDir = PathResolver.ensureTrailingSeparator(path);
   }

   static void setMainPrefix(String prefix)
   {
      mainPrefix = prefix;
   }

   static void setCompileString(String value)
   {
      compileString = value;
   }

   static void setOptionString(String value)
   {
      optionString = value;
   }

   static void setStateString(String value)
   {
      stateString = value;
   }

   static Class loadClass(String name)
   {
      try {
         // Class.forName uses the caller's class loader and initializes the loaded class.
         return Class.forName(name);
      }
      catch (ClassNotFoundException ex) {
         // Rethrows as an Error so it can be used inside field initializers and ternaries without
         // a checked exception. Callers catching Exception do not catch it, so a missing class
         // fails class initialization.
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

   /**
    * Restores a stored string by xor-ing each character with a
    * five-value repeating key.
    */
   private static String decode(String text)
   {
      // toCharArray gives a new array, so the input String, being immutable, is untouched and the
      // result has the same length.
      char[] chars = text.toCharArray();
      int length = chars.length;
      for (int i = 0; i < length; i++) {
         int key;
         // The key depends only on position: indexes 0, 5, 10 use 34, and index 7 gives 7 % 5 = 2,
         // so it uses 94; equal characters at different positions come out different.
         switch (i % 5) {
            case 0:
               key = 34;
               break;
            case 1:
               key = 15;
               break;
            case 2:
               key = 94;
               break;
            case 3:
               key = 44;
               break;
            default:
               key = 30;
               break;
         }
         // Exclusive-or with the same key is its own inverse, so applying decode to its own result
         // gives back the original text; the char cast keeps the 16-bit value.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars);
   }
}
