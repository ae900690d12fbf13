/*
 * Handles SAX callbacks for the settings file, where only startElement acts. It walks each
 * element's attributes and matches the element name against strings built by decode. Depending on
 * the match, it sets builder defaults, reopens files while SettingsFile.loading is set, or applies
 * the main window's location and size. Document boundaries and element ends are ignored. Warnings,
 * errors and fatal errors are logged at info level and printed, and none of them is rethrown.
 */
package com.garrino.guibuilder;

import java.io.File;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.garrino.log.Log;

/**
 *  SAX parser callback that restores the GUI builder's
 *  saved settings (defaults, open files, window location
 *  and size) from the XML settings file.
 */
class SettingsXmlHandler extends DefaultHandler

{
    public void endDocument() throws SAXException {

    }

    public void startDocument() throws SAXException {
    }

    public void endElement(String uri,
                           String localName, String qName) throws SAXException {

    }

    public void startElement(
            String uri, String localName, String qName,
            org.xml.sax.Attributes attributes) throws SAXException
    {
        // The element-name tests run again for each attribute in turn, so an element with no
        // attributes has no effect.
        int len = attributes.getLength();
        for (int ii = 0; ii < len; ++ii)
        {
            String name = attributes.getQName(ii);
            String value = attributes.getValue(ii);
            // Examine the element name
            if (qName.equals(decode(""))) {
                if (name.equals(decode("")))
                    BuilderDefaults.setCurrentByName(value);
                else if (name.equals(decode(""))) {
                    if (value.equals("")) BuilderDefaults.setEnabledFlag(true);
                    else BuilderDefaults.setEnabledFlag(false);
                }

            } else if ((SettingsFile.loading) && (qName.equals(decode("")))) {

                // Reopen the named file if it can be read
                if (name.equals(decode(""))) {
                    // An open that fails is logged with its path and swallowed, so the remaining
                    // attributes and elements still load. Unreadable or missing paths are skipped
                    // without logging.
                    try {
                        File f = new File(value);
                        if (f.canRead())
                            SlickBuilderMain.getInstance().openPath(value);
                    } catch (Exception ex) {
                        Log.logError(decode("") + value);
                        Log.logException(ex);
                    }
                }

                else if (name.equals(decode(""))) {
                    if (value.equals(decode("")) ||
                            value.equals(decode(""))) {
                    }
                    if (value.equals(decode(""))) {
                    }
                }
            } else if (qName.equals(decode(""))) {
                // Retrieve the X and Y locations
                int X = 0, Y = 0, height = 0, width = 0;
                // If either coordinate is missing or not a number, both fall back to zero. For
                // example, if x parses as 120 but y is absent, parseInt of null throws and the
                // window goes to (0, 0).
                int xpos = 0, ypos = 0;
                try {
                    xpos = Integer.parseInt(attributes.getValue(""));
                    ypos = Integer.parseInt(attributes.getValue(""));
                } catch (Exception ex) {
                    Log.logException(ex);
                    xpos = 0;
                    ypos = 0;
                }

                // The location is applied even after a failed parse, while the size below is not.
                SlickBuilderMain.instance.setLocation(xpos, ypos);

                // Get the height and width
                try {
                    height = Integer.parseInt(attributes.getValue(decode("")));
                    width = Integer.parseInt(attributes.getValue(decode("")));
                    // The size is set only when both dimensions parse. Otherwise the window keeps
                    // its current size and the selection refresh is skipped.
                    SlickBuilderMain.instance.setSize(width, height);
                    ComponentModel.refreshSelection(null);
                }
                catch (Exception ex) {
                    Log.logException(ex);
                }
                // Returning ends the attribute loop, so location and size are applied once per
                // element however many attributes the element carries.
                return;

            }
        } // end for
    } // startElement



    public void warning(SAXParseException s) throws SAXException
    {
        Log.logIfInfo(decode(""));
        System.out.println(s);
    }

    public void error(SAXParseException s) throws SAXException
    {
        Log.logIfInfo(decode(""));
        System.out.println(s);
    }

    public void fatalError(SAXParseException s) throws SAXException
    {
        Log.logIfInfo(decode(""));
        System.out.println(s);
    }



    /**
     * Builds the names compared above by XORing each character with a five-entry key table, which
     * starts again at its first key on the sixth character.
     */
    private static String decode(String a_val)
    {
        int xorKeys[] = { 59, 57, 9, 109, 69 };
        char chrs[] = a_val.toCharArray();
        int cnt = chrs.length;
        for(int i=0;i<cnt;++i) {
            chrs[i] = (char)(chrs[i] ^ xorKeys[i%xorKeys.length]);
        }
        return new String(chrs);
    }

}
