/*
 * Reacts to a change in the class combo by enabling or disabling the dialog's option box. The box
 * is turned off when the selected entry of the shared class list is one of three classes, and
 * turned on otherwise. The three classes are loaded once, on first need, and cached in static
 * fields of MethodEditDialog. Their names come from strings passed through the local unscramble
 * helper.
 */
package com.garrino.guibuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClassSelectionListener implements ItemListener
{
  private final MethodEditDialog owner;
  ClassSelectionListener(MethodEditDialog owner)
  {
    this.owner = owner;
  }
  public void itemStateChanged(ItemEvent ievent)
  {
    int idx = MethodEditDialog.getClassCombo(owner).getSelectedIndex();
    // A negative index means nothing is selected, and the box is then left as it is.
    if ( idx >= 0 ) {
      Class nc = BuilderDefaults.classList[idx];
      // Each operand loads its class only while its cached field is still null, so later events
      // compare the selected Class against the cached objects by identity.
      if ( nc == (MethodEditDialog.dialogClass == null ? (MethodEditDialog.dialogClass = MethodEditDialog.loadClass(unscramble(""))) : MethodEditDialog.dialogClass) || 
           nc == (MethodEditDialog.buttonClass == null ? (MethodEditDialog.buttonClass = MethodEditDialog.loadClass(unscramble(""))) : MethodEditDialog.buttonClass) || 
           nc == (MethodEditDialog.itemClass == null ? (MethodEditDialog.itemClass = MethodEditDialog.loadClass(unscramble(""))) : MethodEditDialog.itemClass) ) {
        MethodEditDialog.getOptionBox(owner).setEnabled(false);
      } else {
        MethodEditDialog.getOptionBox(owner).setEnabled(true);
      }
    }        
  }
  
  /**
   * XORs each character with one of five masks chosen by position modulo five, so positions 0 and
   * 5 use the same mask.
   */
  private static String unscramble( String input )
  {
    // 'salt' for this file
    int salt_mask_0           = 0x12;
    int salt_mask_1           = 0x78;
    int salt_mask_2           = 0x4e;
    int salt_mask_3           = 0x59;         
    int salt_mask_4           = 0x31;
    char[] ac = input.toCharArray();
    // toCharArray returns a fresh copy, so overwriting it in place leaves the input string
    // unchanged.
    char[] ac2 = ac;  // preserve results in original array (no new array).
    
    for( int i = 0, len = ac.length; i < len; i++ )
    {
      int pos = i;
      char salt_character;
      switch( i % 5 )   // check all five
      {
        case 0: salt_character = (char)salt_mask_0; break;
        case 1: salt_character = (char)salt_mask_1; break;
        case 2: salt_character = (char)salt_mask_2; break;
        case 3: salt_character = (char)salt_mask_3; break;
        default: salt_character = (char)salt_mask_4; break;
      }
      ac2[ pos ] = (char)(ac[ pos ] ^ salt_character);
    }
    String output = new String( ac2 );
    return( output );

  }
}
