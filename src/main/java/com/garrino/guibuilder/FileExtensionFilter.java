package com.garrino.guibuilder;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/** A convenience implementation of FileFilter that filters out all files
 *  except for directories and those type extensions that it knows about.
 */
public class FileExtensionFilter
    extends FileFilter
{
    private static String prefixText = decode( "" );
    private static String suffixText = decode( "" );

    // The list of valid extensions
    private Hashtable extensions = null;

    // The description of this filter
    private String description = null;
    private String cachedDescription = null;

    private boolean showExtensions = true;

    public FileExtensionFilter() {
        extensions = new Hashtable();
    }

    /** Creates a file filter that accepts files with the given extension.
     */
    public FileExtensionFilter(String extension) {
        this(extension, null);
    }

    /** Creates a file filter that accepts the given file type.
     **/
    public FileExtensionFilter(String extension, String description) {
        this();
        if (extension != null) addExtension(extension);
        if (description!= null) setDescription(description);
    }

    /** Creates a file filter from the given string array.
     */
    public FileExtensionFilter(String[] filters) {
        this(filters, null);
    }

    /** Creates a file filter from the given string array and description.
     */
    public FileExtensionFilter(String[] filters, String description) {
        this();
        for (int i = 0; i < filters.length; i++) {
            addExtension(filters[i]);
        }
        if (description!= null) setDescription(description);
    }

    /** Return true if this file should be shown in the directory pane, 
     * false if it shouldn't.
     *
     * @see FileExtensionFilter#getExtension
     * @see FileFilter#accept
     */
    public boolean accept(File f) {
        if(f != null) {
            if(f.isDirectory()) {
                return true;
            }
            if (getExtension(f) != null && extensions.get(getExtension(f)) != null) {
                return true;
            };
        }
        return false;
    }

    /** Return the lower-cased extension portion of the file's name,
     * or null if it has none.
     */
     public String getExtension(File f) {
         if(f != null) {
             String filename = f.getName();
             int i = filename.lastIndexOf('.');
             if(i>0 && i<filename.length()-1)
                 return filename.substring(i+1).toLowerCase();
         };
         return null;
     }

    /** Adds a filetype extension to filter against.
     */
     public void addExtension(String extension) {
         if(extensions == null) {
             extensions = new Hashtable(5);
         }
         extensions.put(extension.toLowerCase(), this);
         cachedDescription = null;
     }

    /** Returns the human readable description of this filter.
     *
     * @see FileExtensionFilter#setDescription
     * @see FileExtensionFilter#setShowExtensions
     * @see FileExtensionFilter#isShowExtensions
     * @see FileFilter#getDescription
     */
    public String getDescription() {
        // if we have a description and we aren't supposed to show
        // extensions, then return the description set in the setDescription method
        if (cachedDescription == null) {
            if (description != null && !isShowExtensions()) {
                cachedDescription = description;
            } else {
                // we either don't have a description or we are supposed to show
                // extensions, so start forming the description string
                cachedDescription = description==null ? "" : description + decode( "" );
                Enumeration extensionsEnum = extensions.keys();
                if (extensionsEnum != null) {
                    cachedDescription += "" + (String) extensionsEnum.nextElement();
                    while (extensionsEnum.hasMoreElements()) {
                        cachedDescription += decode( "" ) + (String)extensionsEnum.nextElement();
                    }
                }
                cachedDescription += "";
            }//end if showing extensions
        }//end if cached descripton needs to be formed
        return cachedDescription;
    }

    /** Sets the human readable description of this filter.
     *
     * @see FileExtensionFilter#setShowExtensions
     * @see FileExtensionFilter#isShowExtensions
     */
    public void setDescription(String description) {
        this.description = description;
        cachedDescription = null;
    }

    /** Determines whether the extension list should
     * show up in the human readable description.
     *
     * Only relevant if a description was provided in the constructor
     * or using setDescription();
     *
     * @see FileExtensionFilter#getDescription
     * @see FileExtensionFilter#setDescription
     * @see FileExtensionFilter#isShowExtensions
     */
    public void setShowExtensions(boolean b)  {
        showExtensions = b;
        cachedDescription = null;
    }

    /** Returns whether the extension list should
     * show up in the human readable description.
     *
     * Only relevant if a description was provided in the constructor
     * or using setDescription();
     *
     * @see FileExtensionFilter#getDescription
     * @see FileExtensionFilter#setDescription
     * @see FileExtensionFilter#setShowExtensions
     */
    public boolean isShowExtensions() {
        return showExtensions;
    }


    private static String decode( String s ) {
	char[] a = s.toCharArray();
	for( int i = 0, n = a.length; i < n; i++ ) {
	    char c = a[i];
	    switch( i % 5 ) {
	        case 0: c ^= 0x1c; break;
	        case 1: c ^= 0x7f; break;
	        case 2: c ^= 'i'; break;
	        case 3: c ^= 'I'; break;
	        default: c ^= 9; break;
	    }
	    a[i] = c;
	}
	return new String( a );
    }
}
