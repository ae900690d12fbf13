/*
 * Undo action that works on the current design form's undo manager and starts disabled. After each
 * undo it refreshes its own state and that of the redo action reached through UndoListener. Both
 * then match what the manager can still undo and redo.
 */
package com.garrino.guibuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

import com.garrino.log.Log;

class UndoAction extends AbstractAction {
	public UndoAction() {
		super(decode(""));
		setEnabled( false);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed( ActionEvent ev) {
		DesignForm form = DesignForm.getCurrent();
		try {
		   // A CannotUndoException is logged and swallowed. The refresh below still runs, so the
		   // action ends up disabled when nothing is left to undo.
		   form.getUndoManager().undo();
		}
		catch ( CannotUndoException ex) {
	   Log.logError(decode("")+ex);
		   Log.logException(ex);
		}
		updateUndoState();
		UndoListener.getRedoActionImpl().updateRedoState();
		}

	/**
	 * Enables the action and sets a property to the manager's undo presentation name when an undo
	 * is possible. Otherwise it disables the action and resets that property. A missing current
	 * form counts as nothing to undo.
	 */
	protected void updateUndoState() {
		DesignForm form = DesignForm.getCurrent();
		if ( form != null && form.getUndoManager().canUndo()) {
			setEnabled( true);
			putValue( decode(""), form.getUndoManager().getUndoPresentationName());
		}
		else {
			setEnabled( false);
	  putValue( decode(""), decode(""));
	  }
		}

	/**
	 * XORs each character with one of five keys picked by index modulo 5, keeping the length.
	 */
	private static String decode( String s) {
		char[] chars = s.toCharArray();
		int len = chars.length;
		for (int ii=0; ii<len; ++ii)
		{
			switch (ii % 5) {
			case 0: chars[ii] ^= 's'; break;
			case 1: chars[ii] ^= '?'; break;
			case 2: chars[ii] ^= 'O'; break;
			case 3: chars[ii] ^= '\003'; break;
			default: chars[ii] ^= '\002'; break;
			}
		}
		return new String(chars);
	}
	
}
