/*
 * Reads and writes the builder's settings document. The constructor builds a SAX parser with
 * external entities turned off. load parses the settings path from BuilderDefaults and hands the
 * content to a SettingsXmlHandler. save writes the document by hand as decoded fragments: a
 * flag-dependent entry, the current name, the main window's location and size, and the paths of
 * open files that still exist. load sets the static loading flag before it parses.
 */
package com.garrino.guibuilder;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.garrino.log.Log;

/**
 * Loads and saves the settings file: the main window position and size
 * and the list of open files.
 */
public class SettingsFile {
	
	/**
	 * This is null when the factory failed, and load then only logs an error.
	 */
	protected SAXParser parser;
	/**
	 * It is resolved from BuilderDefaults on the first load and reused after that. save resolves
	 * filePath separately.
	 */
	protected File file;
	protected String filePath;
	/**
	 * Because it is static, the most recent load call sets it for all instances; it starts as
	 * true.
	 */
	protected static boolean loading = true;
    private static final String EMPTY_TEXT = "";
    /**
     * Creates an instance.
     */
    public SettingsFile() {
    	try {
    		SAXParserFactory factory = SAXParserFactory.newInstance();
    		// the settings file never needs external entities
    		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	parser = factory.newSAXParser();
    		filePath = null;
    		file = null;
    	}
    	catch(Exception e) {
    		// Any failure here leaves parser null instead of throwing from the constructor.
    		Log.logError(decode(""));
    		Log.logException(e);
    		parser = null;
    	}
    }
    /**
     * Reads in the settings file.
     * @param isLoading
     */
    public void load(boolean isLoading) {

        // This is set before parsing, even when the parser is missing or the parse then fails.
        loading = isLoading;
        try {

			Log.logIfInfo(decode("") + isLoading);
            if ( parser != null ) {
            	if ( file == null )
            		file = new File(BuilderDefaults.getSettingsFilePath() );
            
        		parser.parse( file, new SettingsXmlHandler() );
    		}
            else {
            	Log.logError(decode(""));
            }
        } 
        catch (Exception e1) {
            // Parse failures, including a missing file, are logged and swallowed, so load always
            // returns normally.
            Log.logWarn( decode("") );
            Log.logException( e1 );
        }
        Log.logIfInfo(decode(""));
        Log.logNothing( "" );
    }
    /**
     * Saves the settings, including the open files that still exist.
     */
    public void save() {
        FileOutputStream raFile;
        try {
            if ( filePath == null )
                filePath = BuilderDefaults.getSettingsFilePath();
            
            // Opening the stream truncates any existing file. If the path cannot be opened,
            // nothing is written and save returns.
            raFile = new FileOutputStream( filePath );
            
            
        } catch (FileNotFoundException e) {
            Log.logException ( e );
            return;
        }
        try {
			// getBytes uses the platform default charset, so every fragment and path is encoded
			// that way.
			raFile.write( decode("").getBytes());
			String text = decode("");
			
			// One of two decoded fragments is written, depending on BuilderDefaults.isEnabledFlag.
			if ( BuilderDefaults.isEnabledFlag() )
			    text += decode("");
		    else 
		        text += decode("");
			raFile.write( text.getBytes() );
			raFile.write( (decode("")+""+BuilderDefaults.getCurrentName()+decode("")).getBytes() );
			Point loc = SlickBuilderMain.instance.getLocation();
			Dimension size = SlickBuilderMain.instance.getSize();
			
			text = decode("");
			// Coordinates are truncated to int and written as x, y, height, then width. For
			// example, a window at (120.0, 80.0) sized 600 by 400 writes 120, 80, 400 and 600.
			text += decode("") + Integer.toString( (int)loc.getX()) + decode("");
			text += decode("") + Integer.toString( (int)loc.getY()) + decode("");
			text += decode("") + Integer.toString( (int)size.getHeight()) + decode("");
			text += decode("") + Integer.toString( (int)size.getWidth()) + decode("");
			raFile.write( (text + decode("")).getBytes() );     
			String path;
	        Iterator it = SlickBuilderMain.getInstance().getOpenFilePaths().iterator();
	        File f = null;
	        while( it.hasNext() ) {
	        	
		    	path = (String)it.next();
		    	f = new File( path );
		    	// Paths whose file no longer exists are left out of the saved list.
		    	if ( !f.exists() ) {
			    	continue;
		    	}
		    	raFile.write( (decode("") + path + decode("")).getBytes());
	        }
			raFile.write( decode("").getBytes() );
			
	        raFile.close();

        } 
        catch( Exception e ) {            
            // Write errors are logged only and are not passed to the caller.
            Log.logException( e );
        }
    }

    // Decodes a string literal that is stored in encoded form.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
