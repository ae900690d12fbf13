/*
 * Makes a TypeCellEditor whose class is loaded by name once and cached in
 * TypeMappedCellEditor.cachedClass48 for reuse by later instances.
 */
package com.garrino.guibuilder;

public class WildcardTypeCellEditor extends TypeCellEditor {

    private final TypeMappedCellEditor owner;

    public WildcardTypeCellEditor (TypeMappedCellEditor owner) {
        // A null cache field starts the load; its result is stored before the superclass receives
        // it.
        super(owner, TypeMappedCellEditor.cachedClass48 == null ?
              (TypeMappedCellEditor.cachedClass48 = TypeMappedCellEditor.loadClass(decode17(""))) :
              TypeMappedCellEditor.cachedClass48);
        this.owner = owner;
    }

    // Data Decryption Methods
    static private char digits17(int baum, char spuren) {
        final int[] LES_CHIFFRES = new int[] {
            0x60, 0x68, 0x04, 0x3b, 0x75,
        };
        // The key index wraps every five chars, so position 11 uses entry 1.
        return (char)(spuren ^ LES_CHIFFRES[baum % LES_CHIFFRES.length]);
    }

    static private String decode17(String spuren) {
        char[] terminals = linkage17(spuren);
        for (int i = 0, n = terminals.length; i < n; i++) {
            terminals[i] = digits17(i, terminals[i]);
        }
        return new String(terminals);
    }

    static private char[] linkage17(String source) {
        return source.toCharArray();
    }
}
