/*
 * Produces a TypeCellEditor for one class, fetched through TypeMappedCellEditor.loadClass on first
 * need and kept in cachedClass43 for every later instance.
 */
package com.garrino.guibuilder;

public class GenericTypeCellEditor extends TypeCellEditor {

    private final TypeMappedCellEditor owner;

    public GenericTypeCellEditor (TypeMappedCellEditor owner) {
        // A null cache means no class is stored yet, so the load runs and its result is saved.
        super(owner, TypeMappedCellEditor.cachedClass43 == null ?
              (TypeMappedCellEditor.cachedClass43 = TypeMappedCellEditor.loadClass(decode16(""))) :
              TypeMappedCellEditor.cachedClass43);
        this.owner = owner;
    }

    // Data Decryption Methods
    static private char digits16(int baum, char spuren) {
        final int[] LES_CHIFFRES = new int[] {
            0x74, 0x4e, 0x33, 0x6b, 0x2c,
        };
        // The key index is the char position modulo five, so position 9 uses entry 4.
        return (char)(spuren ^ LES_CHIFFRES[baum % LES_CHIFFRES.length]);
    }

    static private String decode16(String spuren) {
        char[] terminals = linkage16(spuren);
        for (int i = 0, n = terminals.length; i < n; i++) {
            terminals[i] = digits16(i, terminals[i]);
        }
        return new String(terminals);
    }

    static private char[] linkage16(String source) {
        return source.toCharArray();
    }
}
