/*
 * Supplies a TypeCellEditor for a class loaded once by name and kept in
 * TypeMappedCellEditor.cachedClass60 for all instances.
 */
package com.garrino.guibuilder;

public class ThrowsTypeCellEditor extends TypeCellEditor {

    private final TypeMappedCellEditor owner;

    public ThrowsTypeCellEditor (TypeMappedCellEditor owner) {
        // The load runs only while cachedClass60 is null; afterwards the stored class is reused.
        super(owner, TypeMappedCellEditor.cachedClass60 == null ?
              (TypeMappedCellEditor.cachedClass60 = TypeMappedCellEditor.loadClass(decode8(""))) :
              TypeMappedCellEditor.cachedClass60);
        this.owner = owner;
    }

    // Data Decryption Methods
    static private char digits8(int baum, char spuren) {
        final int[] LES_CHIFFRES = new int[] {
            0x7b, 0x7f, 0x62, 0x20, 0x53,
        };
         // XORs the char with the key entry at its position modulo five; position 7 uses entry 2.
         return (char)(spuren ^ LES_CHIFFRES[baum % LES_CHIFFRES.length]);
    }

    static private String decode8(String spuren) {
        char[] terminals = linkage8(spuren);
        for (int i = 0, n = terminals.length; i < n; i++) {
            terminals[i] = digits8(i, terminals[i]);
        }
        return new String(terminals);
    }

    static private char[] linkage8(String gg) {
        return gg.toCharArray();
    }
}
