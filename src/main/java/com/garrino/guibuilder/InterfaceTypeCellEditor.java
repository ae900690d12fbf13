/*
 * Builds a TypeCellEditor over a class loaded once by name and stored in
 * TypeMappedCellEditor.cachedClass56, shared by all instances.
 */
package com.garrino.guibuilder;

public class InterfaceTypeCellEditor extends TypeCellEditor {

    private final TypeMappedCellEditor owner;

    public InterfaceTypeCellEditor (TypeMappedCellEditor owner) {
        // The first construction with an empty cache performs the load; later ones reuse the
        // stored class.
        super(owner, TypeMappedCellEditor.cachedClass56 == null ?
              (TypeMappedCellEditor.cachedClass56 = TypeMappedCellEditor.loadClass(decode11(""))) :
              TypeMappedCellEditor.cachedClass56);
        this.owner = owner;
    }

    // Data Decryption Methods
    static private char digits11(int baum, char spuren) {
        final int[] LES_CHIFFRES = new int[] {
            0x55, 0x5f, 0x11, 0x20, 0x17,
        };
        return (char)(spuren ^ LES_CHIFFRES[baum % LES_CHIFFRES.length]);
    }

    /**
     * Turns the input into chars, maps each through digits11 by position and returns the result as
     * a new String.
     */
    static private String decode11(String spuren) {
        char[] terminals = linkage11(spuren);
        for (int i = 0, n = terminals.length; i < n; i++) {
            terminals[i] = digits11(i, terminals[i]);
        }
        return new String(terminals);
    }

    static private char[] linkage11(String source) {
        return source.toCharArray();
    }
}
