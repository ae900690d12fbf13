/*
 * Calls refreshHandles on the owning form's glass pane whenever the watched panel moves; resize,
 * show and hide events do nothing.
 */
package com.garrino.guibuilder;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class FormMoveListener implements ComponentListener
{
	private final DesignForm form;
	
	FormMoveListener(DesignForm form)
	{
		this.form = form;
	}

	public void componentResized( ComponentEvent e)
	{
	}

	public void componentMoved( ComponentEvent e)
	{
		this.form.glassPane.refreshHandles();
	}

	public void componentShown( ComponentEvent e)
	{
	}

	public void	componentHidden( ComponentEvent e)
	{
	}
}
