package com.garrino.guibuilder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

import com.garrino.log.Log;

// <br> forwards WindowEvent to the SlickBuilderMain responsible for displaying the tool bar.
class MainWindowListener extends WindowAdapter implements
		PropertyChangeListener {
	// <br> the owning builder
	private final SlickBuilderMain builder;

	// c<br>constructs a new window passing events to the window listener
	MainWindowListener(SlickBuilderMain builder) {
		this.builder = builder;
	}

	// when the window is activated and no dialog is open, send the file
	// path of every design form to the editor bridge.
	@Override
	public void windowActivated(WindowEvent evt) {
		if (!builder.dialogOpen) {
			Log.logIfInfo(decrypt(""));
			SlickBuilderMain builder = SlickBuilderMain.getInstance();
			// mark the builder busy while the forms are sent to the editor
			builder.busy = true;
			if ((builder.bridge != null) && (builder.bridge.isConnected())) {
				Set<DesignForm> forms = DesignForm.getAllForms();

				for (DesignForm form : forms) {
					String file = form.getFilePath();
					Log.logIfInfo(decrypt("")
							+ file);
					builder.bridge.sendCommand(decrypt(""), file);

				}
			}
			builder.busy = false;
		} else
			Log.logIfInfo(decrypt(""));
	}

	// deactivation needs no action.
	@Override
	public void windowDeactivated(WindowEvent evt) {
	}

	// property changes need no action.
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

	}

	//c<br>forwards the closing of the builder window to the builder.
	@Override
	public void windowClosing(WindowEvent e) {
		if (e.getSource() == builder) {
			builder.onWindowClosing(e);
		}
	}

	private static String decrypt(String encrypted) {
		char[] cipherText = encrypted.toCharArray();
		int subSize = cipherText.length;
		for (int i = 0; i < subSize; i++) {
			cipherText[i] = (char) (cipherText[i] ^ (((i % 5) == 0) ? 115 : ((i % 5) == 1) ? 54 : ((i % 5) == 2) ? 59 : ((i % 5) == 3) ? 16
					: 51));
		}
		return new String(cipherText);
	}

}
// class MainWindowListener
