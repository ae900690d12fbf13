/*
 * Holds plain public fields describing one setting: name, label, tooltip, grouping, value class,
 * default value and pattern.
 */
package com.garrino.guibuilder;

public class DialogSettings
{
  public String name;
  public String label;
  public boolean expert;
  public String tooltip;
  public String group;
  public String category;
  public Class valueClass;
  public String defaultValue;
  public boolean editable;
  public String pattern;
}
