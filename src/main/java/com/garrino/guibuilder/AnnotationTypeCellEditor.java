/*
 * Offers a TypeCellEditor over one class that is loaded by name once and cached in
 * TypeMappedCellEditor.cachedClass57, so later instances reuse it.
 */
package com.garrino.guibuilder;

public class AnnotationTypeCellEditor extends TypeCellEditor {

    private final TypeMappedCellEditor owner;

    public AnnotationTypeCellEditor (TypeMappedCellEditor owner) {
        // A null cache field triggers the load, so a null load result is tried again by the next
        // constructor.
        super(owner, TypeMappedCellEditor.cachedClass57 == null ?
              (TypeMappedCellEditor.cachedClass57 = TypeMappedCellEditor.loadClass(decode12(""))) :
              TypeMappedCellEditor.cachedClass57);
        this.owner = owner;
    }

    // Data Decryption Methods
    static private char digits12(int baum, char spuren) {
        final int[] LES_CHIFFRES = new int[] {
            0x6f, 0x0e, 0x4c, 0x74, 0x06,
        };
        // XORs the char with the key entry at its index modulo five; index 6 uses entry 1.
        return (char)(spuren ^ LES_CHIFFRES[baum % LES_CHIFFRES.length]);
    }

    static private String decode12(String spuren) {
        char[] terminals = linkage12(spuren);
        for (int i = 0, n = terminals.length; i < n; i++) {
            terminals[i] = digits12(i, terminals[i]);
        }
        return new String(terminals);
    }

    static private char[] linkage12(String source) {
        return source.toCharArray();
    }
}
