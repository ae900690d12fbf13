/*
 * Gives a TypeCellEditor for a class loaded by name and cached in
 * TypeMappedCellEditor.cachedClass46, so the lookup is shared by all instances.
 */
package com.garrino.guibuilder;

public class FieldTypeCellEditor extends TypeCellEditor {

    private final TypeMappedCellEditor owner;

    public FieldTypeCellEditor (TypeMappedCellEditor owner) {
        // Loads only when the cached field is null; otherwise the stored class is used unchanged.
        super(owner, TypeMappedCellEditor.cachedClass46 == null ?
              (TypeMappedCellEditor.cachedClass46 = TypeMappedCellEditor.loadClass(decode9(""))) :
              TypeMappedCellEditor.cachedClass46);
        this.owner = owner;
    }

    // Data Decryption Methods
    static private char digits9(int baum, char spuren) {
        final int[] LES_CHIFFRES = new int[] {
            0x0b, 0x3c, 0x1d, 0x5f, 0x24,
        };
        // Position 5 wraps around to key entry 0, as the key has five entries.
        return (char)(spuren ^ LES_CHIFFRES[baum % LES_CHIFFRES.length]);
    }

    static private String decode9(String spuren) {
        char[] terminals = linkage9(spuren);
        for (int i = 0, n = terminals.length; i < n; i++) {
            terminals[i] = digits9(i, terminals[i]);
        }
        return new String(terminals);
    }

    static private char[] linkage9(String source) {
        return source.toCharArray();
    }
}
