/*
 * Offers a TypeCellEditor over one class, loaded by name when first needed and held in
 * TypeMappedCellEditor.cachedClass55 for later instances.
 */
package com.garrino.guibuilder;

public class ReturnTypeCellEditor extends TypeCellEditor {

    private final TypeMappedCellEditor owner;

    public ReturnTypeCellEditor (TypeMappedCellEditor owner) {
        // Only a null cache causes a load; the loaded class is stored and handed to the superclass
        // in one step.
        super(owner, TypeMappedCellEditor.cachedClass55 == null ?
              (TypeMappedCellEditor.cachedClass55 = TypeMappedCellEditor.loadClass(decode6(""))) :
              TypeMappedCellEditor.cachedClass55);
        this.owner = owner;
    }

    // Data Decryption Methods
    static private char digits6(int baum, char spuren) {
        final int[] LES_CHIFFRES = new int[] {
            0x24, 0x67, 0x08, 0x29, 0x5d,
        };
        return (char)(spuren ^ LES_CHIFFRES[baum % LES_CHIFFRES.length]);
    }

    /**
     * Applies digits6 to every char by its index and returns a new String of the same length.
     */
    static private String decode6(String spuren) {
        char[] terminals = linkage6(spuren);
        for (int i = 0, n = terminals.length; i < n; i++) {
            terminals[i] = digits6(i, terminals[i]);
        }
        return new String(terminals);
    }

    static private char[] linkage6(String source) {
        return source.toCharArray();
    }
}
