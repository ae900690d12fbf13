/*
 * Turns a press or click on an active ToolButton into a recorded method call. invokeSourceAction
 * handles both events. A button with no command ends the current interaction in ComponentModel.
 * Otherwise the command names a class, the help topic names a method on it, and the button's
 * parameter types pick the overload. The result goes to ComponentModel.recordMethodCall with the
 * button's index.
 */
package com.garrino.guibuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import com.garrino.log.Log;

//<br>Object responsible for collecting method call specifications.
public class ActionSourceClickHandler extends MouseAdapter{
	
	
	//c<br> invokes the definition for this action source.
	public void invokeSourceAction(MouseEvent m){
		// Assumes the listener is only attached to ToolButton sources; any other source throws
		// ClassCastException here.
		ToolButton b = (ToolButton)m.getSource();
		Class sourceClass;
		try{
			if(b.getCommand() == null){
				ComponentModel.finishInteraction();
			}
			else{
				sourceClass = Class.forName(b.getCommand());
				// A click count of 2 or more marks a multiple click, so a double-click gives true.
				boolean multi = (m.getClickCount() > 1);
				Class[] paramTypes;
				String methodName;
				Method m2 = null;
				methodName = b.getHelpTopic();
				paramTypes = b.getParameterTypes();
				
				// With no help topic, m2 stays null and the call is recorded with the class and
				// parameter types but no method.
				if(methodName != null){
					m2 = sourceClass.getMethod(methodName,paramTypes);
				}
				ComponentModel.recordMethodCall(sourceClass, multi,m2,paramTypes,b.index);
			}
		}
		catch(ClassNotFoundException E){
			// Lookup failures are logged and swallowed, so nothing is recorded when the class or
			// method cannot be found.
			Log.logError(decrypt("")+
				b.getCommand() + decrypt("")+E);
			Log.logException(E);
		}
		catch(NoSuchMethodException exc){
			Log.logError(decrypt("")+
			b.getHelpTopic() + decrypt("") +exc);	
			Log.logException(exc);
		}
	}
	
	// <br> invokes the action of an active source when pressed
	public void mousePressed(MouseEvent e){
		if(((ToolButton)e.getSource()).isActive()){
			invokeSourceAction(e);
		}
	}	
	
		//c<br> invokes the action of an active source when clicked
	public void mouseClicked(MouseEvent e){
		if(((ToolButton)e.getSource()).isActive()){
			invokeSourceAction(e);
		}
	}	

	private static String decrypt(String encrypted) {
		char [] cipherText = encrypted.toCharArray();
		int subSize = cipherText.length;
			for(int i = 0; i < subSize; i++){
						// XORs each character with one of five keys picked by index mod 5; index 7
						// uses the third key, 21.
						cipherText[i] = (char) (cipherText[i] ^ (((i % 5) == 0)?42:((i % 5) == 1)?7:((i % 5) == 2)?21:((i % 5) == 3)?52:41));
			}
			return new String(cipherText);
	}

}
