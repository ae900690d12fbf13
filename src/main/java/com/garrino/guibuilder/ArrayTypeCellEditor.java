/*
 * Builds a TypeCellEditor for one class, loaded through TypeMappedCellEditor.loadClass and kept in
 * the shared static field cachedClass59 so the load runs once.
 */
package com.garrino.guibuilder;

public class ArrayTypeCellEditor extends TypeCellEditor {

    private final TypeMappedCellEditor owner;

    public ArrayTypeCellEditor (TypeMappedCellEditor owner) {
        // The load only happens while the cached field is null; afterwards every instance passes
        // the stored class straight to the superclass.
        super(owner, TypeMappedCellEditor.cachedClass59 == null ?
              (TypeMappedCellEditor.cachedClass59 = TypeMappedCellEditor.loadClass(decode15(""))) :
              TypeMappedCellEditor.cachedClass59);
        this.owner = owner;
    }

    // Data Decryption Methods
    static private char digits15(int baum, char spuren) {
        final int[] LES_CHIFFRES = new int[] {
           0x56, 0x64, 0x2b, 0x21, 0x74,
        };
        // The five key entries repeat by position, so chars 0 and 5 share a key.
        return (char)(spuren ^ LES_CHIFFRES[baum % LES_CHIFFRES.length]);
    }

    static private String decode15(String spuren) {
        char[] terminals = linkage15(spuren);
        for (int i = 0, n = terminals.length; i < n; i++) {
          terminals[i] = digits15(i, terminals[i]);
        }
        return new String(terminals);
    }

    static private char[] linkage15(String source) {
        return source.toCharArray();
    }
}
