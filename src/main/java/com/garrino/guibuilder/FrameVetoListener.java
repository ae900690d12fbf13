/*
 * Vetoes one property change on a DesignForm's internal frame: when the property named by a
 * decryptString result is set to true, vetoableChange throws PropertyVetoException, so the frame
 * keeps its old value. decryptString XORs each character with one of five constants chosen by
 * position. The constructor declares a checked exception, so the caller must handle it.
 */
package com.garrino.guibuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

class FrameVetoListener implements VetoableChangeListener {
    private final DesignForm form;
    
    FrameVetoListener(DesignForm p) throws java.beans.PropertyVetoException 
    {
        super();
        form = p;
    }
    
	public void vetoableChange(PropertyChangeEvent e)
	throws PropertyVetoException
	{
		// vetoes the watched frame property from being set to true
		if (e.getPropertyName().equals(decryptString("") ) && e.getNewValue() ==Boolean.TRUE)
			throw new PropertyVetoException(decryptString("" ), e );
	}

    private static String decryptString(String param1) {
        char[] charArray = param1.toCharArray();
        for (int i=0, n = charArray.length; i < n; i++) {
            switch(i % 5) {
            case 0:
                charArray[i] ^= 8;
                break;
            case 1:
                charArray[i] ^= 55;
                break;
            case 2:
                charArray[i] ^= 67;
                break;
            case 3:
                charArray[i] ^= 28;
                break;
            default:
                charArray[i] ^= 7;
                break;
            }
        }
        return new String(charArray);
    }
}
