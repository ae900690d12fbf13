/*
 * Scroll pane that exposes its viewport view to the designer as a ModelContainer with at most one
 * child.
 */
package com.garrino.guibuilder;

import java.awt.Component;

import javax.swing.JScrollPane;

import com.garrino.log.Log;

public class ScrollPaneWrapper extends JScrollPane
implements ModelContainer
{
 protected Object model = null;
 protected Object view  = null;
 
 public void _setMdlObj(Object obj)
 {
  model = obj;
 }

 public Object _getMdlObj()
 {
  // Logs an error and returns null whatever _setMdlObj stored.
  Log.logError(xorString("")) ;
  return null;
 }
 
 public int _getComponentCount()
 {
  int number = 0;
  if (view != null)
  {
   number = 1;
  }
  return number;
 }
 
 public Object _getComponent(int index)
 {
  Object obj = null;
  // Only index 0 maps to the view; any other index, or a missing view, gives null.
  if (index == 0)
  {
   obj = view;
  }
  return obj;
 }
 
 public void setViewportView(Component obj)
 {
  super.setViewportView(obj);
  // Recorded after the viewport is set, so passing a null view brings the count back to 0.
  view = obj;
 }

private static String xorString(String s)
{
    char[] a = s.toCharArray();
    int l = a.length;
    for (int i=0; i<l; i++)
    {
        switch (i%5)
        {
        case 0: a[i] = (char)((int)a[i]^17); break;
        case 1: a[i] = (char)((int)a[i]^44); break;
        case 2: a[i] = (char)((int)a[i]^92); break;
        case 3: a[i] = (char)((int)a[i]^55); break;
        case 4: a[i] = (char)((int)a[i]^6); break;
        }
    }
    return new String(a);
}
}
