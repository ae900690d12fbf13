/*
 * Supplies a TypeCellEditor for one class, loaded once through loadClass and held in the static
 * field TypeMappedCellEditor.cachedClass58 for all later instances.
 */
package com.garrino.guibuilder;

public class EnumTypeCellEditor extends TypeCellEditor {

    private final TypeMappedCellEditor owner;

    public EnumTypeCellEditor (TypeMappedCellEditor owner) {
        // While the cache is null each new instance attempts the load and stores the result.
        super(owner, TypeMappedCellEditor.cachedClass58 == null ?
              (TypeMappedCellEditor.cachedClass58 = TypeMappedCellEditor.loadClass(decode14(""))) :
              TypeMappedCellEditor.cachedClass58);
        this.owner = owner;
    }

    // Data Decryption Methods
    static private char digits14(int baum, char spuren) {
        final int[] LES_CHIFFRES = new int[] {
            0x10, 0x1b, 0x4d, 0x64, 0x29,
        };
        // Each char is XORed with the key entry at its index modulo five; index 8 uses entry 3.
        return (char)(spuren ^ LES_CHIFFRES[baum % LES_CHIFFRES.length]);
    }

     static private String decode14(String spuren) {
        char[] terminals = linkage14(spuren);
        for (int i = 0, n = terminals.length; i < n; i++) {
             terminals[i] = digits14(i, terminals[i]);
        }
        return new String(terminals);
    }

    static private char[] linkage14(String source) {
        return source.toCharArray();
    }
}
