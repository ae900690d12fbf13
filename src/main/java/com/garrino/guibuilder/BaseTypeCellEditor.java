/*
 * Creates a TypeCellEditor for a class fetched by name once and stored in
 * TypeMappedCellEditor.cachedClass62, where all instances of this editor find it.
 */
package com.garrino.guibuilder;

public class BaseTypeCellEditor extends TypeCellEditor {

    private final TypeMappedCellEditor owner;

    public BaseTypeCellEditor (TypeMappedCellEditor owner) {
        // Reads the cache first; only a null field leads to loadClass, and its result is stored
        // before reaching the superclass.
        super(owner, TypeMappedCellEditor.cachedClass62 == null ?
              (TypeMappedCellEditor.cachedClass62 = TypeMappedCellEditor.loadClass(decode10(""))) :
              TypeMappedCellEditor.cachedClass62);
        this.owner = owner;
    }

    // Data Decryption Methods
    static private char digits10(int baum, char spuren) {
        final int[] LES_CHIFFRES = new int[] {
            0x16, 0x74, 0x52, 0x24, 0x11,
            };
        return (char)(spuren ^ LES_CHIFFRES[baum % LES_CHIFFRES.length]);
    }

    /**
     * Copies the input to a char array and maps each char by its position through digits10, giving
     * a String of the same length.
     */
    static private String decode10(String spuren) {
        char[] terminals = linkage10(spuren);
        for (int i = 0, n = terminals.length; i < n; i++) {
        terminals[i] = digits10(i, terminals[i]);
    }
    return new String(terminals);
    }

    static private char[] linkage10(String source) {
        return source.toCharArray();
    }
}
