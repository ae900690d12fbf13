package com.garrino.guibuilder;

import java.io.File;

/**
 * Helpers for file paths and names.
 */
public class PathUtils {
	
	static boolean isWindows() {
		return File.separatorChar == '\\';
    }
    /**
     * Creates a path that is relative to a caller supplied directory path.
     * Backslashes in both paths are turned into '/' first.
     * @param fullPath the path that is converted to a relative path.
     * @param baseDir the directory from which the path should be generated;
     *  when empty, the current working directory is used.
     * @param disableDotDot when false, only paths inside baseDir are made relative.
     * @return a relative path from baseDir to fullPath or fullPath if no
     *  relative path can be built.
     */
    static String relativePath(String fullPath, String baseDir, boolean disableDotDot) {
        int baseCount;
        int fullCount;
        int cursorFullPosition;
        String subPath = "";
        fullPath  = PathUtils.replaceChar(fullPath, '/', '\\');
        baseDir = PathUtils.replaceChar(baseDir, '/', '\\');
        
        // make sure fullPath is absolute
        if (PathUtils.isWindows()) {
            if ( fullPath.length() < 3 || fullPath.charAt(1)!= ':' || fullPath.charAt(2)!= '/' ) {
                if ( fullPath.length() < 2 || fullPath.charAt(0) != '/' || fullPath.charAt(1) != '/' ) {
                    return fullPath;
                }
            }
        }
        else {
            if ( fullPath.length() < 2 || fullPath.charAt(0) != '/' ) {
                return fullPath;
            }
        }
        // make sure baseDir is absolute
        if (baseDir != null && baseDir.length() != 0 ) {
            if ( PathUtils.isWindows() ) {
               if ( baseDir.length() < 3 || baseDir.charAt(1)!= ':' || baseDir.charAt(2)!= '/' ) {
                   if ( baseDir.length() < 2 || baseDir.charAt(0) != '/' || baseDir.charAt(1) != '/' ) {
                       return fullPath;
                   }
               }
            }
            else {
               if ( baseDir.length() < 2 || baseDir.charAt(0) != '/' ) {
                      return fullPath;
               }
            }
        }
        else {
            baseDir = System.getProperty(decode(""));
        }
        // check to see if they have the same drive letter
        cursorFullPosition = 0;
        if (PathUtils.isWindows()) {
            // check the driver letter
            if (Character.toLowerCase(fullPath.charAt(0)) != Character.toLowerCase(baseDir.charAt(0)))
                return fullPath;
            cursorFullPosition = 2;
        }

        // on Windows, a UNC full path needs a UNC base on the same server and share
        if ( PathUtils.isWindows() && fullPath.length() >= 2 && fullPath.charAt(0) == '/' && fullPath.charAt(1) == '/') {
            if ( baseDir.length() >= 2 && (baseDir.charAt(0) != '/' ||  baseDir.charAt(1) != '/')) {
                // if one is a full spec path, but not other, then we can't build a relative path. So return full path
               return fullPath;
            }
            
            cursorFullPosition = fullPath.indexOf( '/', 2);
            if ( (cursorFullPosition < 0 || cursorFullPosition >= baseDir.length() )
            		|| fullPath.substring( 0, cursorFullPosition ).compareToIgnoreCase( baseDir.substring( 0, cursorFullPosition ) ) != 0 ) {
            	return fullPath;
            }
        }   

        // now loop across each of the directories
        fullCount = fullPath.length();
        baseCount = baseDir.length();
        if ( baseCount >= 1 && baseDir.charAt( baseCount-1) != '/'  ) {
            baseDir += '/';
            baseCount++;
        }
        int maxExamine = baseCount + 1;
        boolean containsBase = false;
        int goBack = 0;
        while ( baseCount < maxExamine && baseCount > (cursorFullPosition+1) ) {
            
            if ( fullPath.length() >= baseCount && fullPath.charAt(baseCount-1)== '/' && (new File(fullPath.substring( 0, baseCount))).equals(new File( baseDir ))) {
               containsBase = true;
               break;
            }
            maxExamine = baseCount;
            baseDir = baseDir.substring(0,baseDir.lastIndexOf( '/', baseCount-2)+1);
            baseCount = baseDir.length();
            goBack++;
        }

        if ( (!disableDotDot && goBack != 0) || !containsBase ) {
            // no relative path; drop the drive letter when both paths have one
            if ( PathUtils.isWindows() && fullPath.length() >= 2 && baseDir.length() >= 2 && fullPath.charAt(1)==':' && baseDir.charAt(1) == ':') {
                return fullPath.substring(2);
            }
            return fullPath;
        }
        else {
            String newSubPath = "";
            subPath = fullPath.substring( baseCount,baseCount+fullCount-baseCount );
            while ( goBack > 0 ) {
                goBack--;
                newSubPath += decode("");
            }
            newSubPath += subPath;
            return newSubPath;
        }
    }
    
    /**
     * Replace a character in a string with another character.
     * @param s
     * @param newChar
     * @param oldChar
     * @return
     */
    static String replaceChar( String s, char newChar, char oldChar ) {
        char[] c = new char[s.length()];
        char a;
        int i = 0;
        while ( i < s.length() ) {

            a = s.charAt(i);
            if (a == oldChar) {
                a = newChar;
            }
            c[i] = a;
            i++;
        }
        return new String(c);
    }
    /**
     * Returns the index of the first character of the filename as indicated by 
     * looking for the last occurence of a separator, or 0 when there is none.
     * @return
     */
	static int lastSeparatorIndex( String s ) {
		int i;
		for ( i = s.length()-1; i >= 0; i-- ) {
			if ( s.charAt(i) == '\\' || s.charAt(i) == '/' || (isWindows() && s.charAt(i) == ':') ) {
				break;
			}
		}
		
		return i + 1;
	}
    /**
     * Gives the portion of the full path to the parent directory.
     * The last character will be '/', '\' or ':', or the result is empty.
     * @return
     */
	static String parentDir( String fullPath ) {
		int i = lastSeparatorIndex(fullPath);
		return fullPath.substring(0,i);
	}
	/**
	 * Returns everything past the last separator in the string,
	 * which may not be a valid file name.
	 * @param fullPath Path and file name.
	 * @return The portion of the path past the last separator character.
	 */
	static String fileName( String fullPath ) {
		return baseName(fullPath, true);
	}
	/**
	 * Returns the name of the file after the last directory separator.
	 * @param fullPath Path and file name.
	 * @param includeExt when false, the name is cut at its extension, if any.
	 * @return The portion of the path after the last directory separator.
	 */
	static String baseName( String fullPath, boolean includeExt ) {
		
		int i;
		String sub = fullPath.substring( lastSeparatorIndex(fullPath) );
		
		if ( includeExt )
			return sub;
		else {
			i =  sub.lastIndexOf( decode("") );
			if ( i != -1 )
				sub = sub.substring( 0, i );
			return sub;
		}
	}
    /**
     * Checks that a string is a valid java identifier.
     */
    static boolean isIdentifier( String varName ) {
    
        boolean test;
        int i;
        for (i = 0; i < varName.length(); i++) {
        
            if ( i == 0 )
                test = Character.isJavaIdentifierStart( varName.charAt(i) );
            else
                test = Character.isJavaIdentifierPart( varName.charAt(i) );
            if ( !test ) {   
                return false;
            }
        }            
        return true;
    }

    /**
     * Keeps the characters of a text that may stand in a java identifier, and its spaces.
     * When asStart is set, leading characters that cannot start an identifier are dropped too.
     */
    static String toIdentifier( String text, boolean asStart ) {

        StringBuffer sb = new StringBuffer();
        int i;
        for (i = 0; i < text.length(); i++) {

            char a = text.charAt(i);
            if ( asStart && sb.length() == 0 && !Character.isJavaIdentifierStart(a) )
                continue;
            if ( a == ' ' || Character.isJavaIdentifierPart(a) )
                sb.append(a);
        }
        return sb.toString();
    }

    // Decodes a string literal that is stored in encoded form.
    private static String decode( String s ) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
