/*
 * Lists the choice names BuilderDefaults holds for one type and converts the chosen name back to
 * its int value through BuilderDefaults.getChoiceValue. Names filled in by the constructor occupy
 * indexes below itemCount; anything appended later by ComboCellEditor to show an unlisted value
 * lies beyond it.
 */
package com.garrino.guibuilder;

public class TypeCellEditor extends ComboCellEditor {

    String [] names;
    private final TypeMappedCellEditor owner;
    private Class type;

    public TypeCellEditor (TypeMappedCellEditor owner, Class type) {
        this.owner = owner;
        this.type = type;
        names = BuilderDefaults.getChoiceNames(this.type);
        int i;
        for (i = 0; i < names.length; i++) {
            comboBox.addItem(names[i]);
        }
        // Example: three choice names give itemCount 3, so an appended fourth item at index 3
        // returns null.
        itemCount = i;
    }

    public Object getCellEditorValue() {
        Integer ret = null;
        int selectedIdx = comboBox.getSelectedIndex();
        if (selectedIdx < 0) {
            System.err.println(decode(""));
            return ret;
        }
        else if (selectedIdx < itemCount) {
            String selectedName = (String)comboBox.getSelectedItem();
            int typeValue = BuilderDefaults.getChoiceValue(type, selectedName);
            // A value of -1 means the name matched no choice, and the result stays null.
            if (typeValue != -1) {
                ret = new Integer(typeValue);
            }
        }
        return ret;
    }

    static private char digits(int placeholder, char input) {
        final int[] RESULT = new int[] {
            0x59, 0x68, 0x56, 0x4e, 0x6c,
        };
        return (char)(((char)(input)) ^ RESULT[placeholder % RESULT.length]);
    }

    static private String decode(String input) {
        char [] listing = considerationVector(input);

        for (int i = 0, n = listing.length; i < n; i++) {
            listing[i] = (char)(digits(i, listing[i]));
        }

        return new String(listing);
    }

    static private char[] considerationVector(String string) {
        return string.toCharArray();
    }
}
