/*
 * Creates a TypeCellEditor for a class loaded through loadClass and cached in
 * TypeMappedCellEditor.cachedClass61 so the load happens once.
 */
package com.garrino.guibuilder;

public class ParamTypeCellEditor extends TypeCellEditor {

    private final TypeMappedCellEditor owner;

    public ParamTypeCellEditor (TypeMappedCellEditor owner) {
        // Chooses between the cached class and a fresh load depending on whether cachedClass61 is
        // still null.
        super(owner, TypeMappedCellEditor.cachedClass61 == null ?
              (TypeMappedCellEditor.cachedClass61 = TypeMappedCellEditor.loadClass(decode7(""))) :
              TypeMappedCellEditor.cachedClass61);
        this.owner = owner;
    }

    // Data Decryption Methods
    static private char digits7(int baum, char spuren) {
        final int[] LES_CHIFFRES = new int[] {
            0x39, 0x59, 0x65, 0x3a, 0x6d,
        };
        // Key entries cycle every five chars; position 10 again uses entry 0.
        return (char)(spuren ^ LES_CHIFFRES[baum % LES_CHIFFRES.length]);
    }

    static private String decode7(String spuren) {
        char[] terminals = linkage7(spuren);
        for (int i = 0, n = terminals.length; i < n; i++) {
            terminals[i] = digits7(i, terminals[i]);
        }
        return new String(terminals);
    }

    static private char[] linkage7(String source) {
        return source.toCharArray();
    }
}
