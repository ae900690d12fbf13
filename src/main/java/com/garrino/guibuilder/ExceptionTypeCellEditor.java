/*
 * Makes a TypeCellEditor whose class is loaded by name at most once per successful load and shared
 * through TypeMappedCellEditor.cachedClass45.
 */
package com.garrino.guibuilder;

public class ExceptionTypeCellEditor extends TypeCellEditor {

    private final TypeMappedCellEditor owner;

    public ExceptionTypeCellEditor (TypeMappedCellEditor owner) {
        // The conditional assignment stores the loaded class in the cache and also passes it to
        // the superclass.
        super(owner, TypeMappedCellEditor.cachedClass45 == null ?
              (TypeMappedCellEditor.cachedClass45 = TypeMappedCellEditor.loadClass(decode13(""))) :
              TypeMappedCellEditor.cachedClass45);
        this.owner = owner;
    }

    // Data Decryption Methods
    static private char digits13(int baum, char spuren) {
        final int[] LES_CHIFFRES = new int[] {
            0x5a, 0x08, 0x2b, 0x71, 0x41,
        };
        return (char)(spuren ^ LES_CHIFFRES[baum % LES_CHIFFRES.length]);
    }

    /**
     * Runs digits13 over each char by position and returns a new String of equal length.
     */
    static private String decode13(String spuren) {
        char[] terminals = linkage13(spuren);
        for (int i = 0, n = terminals.length; i < n; i++) {
             terminals[i] = digits13(i, terminals[i]);
        }
        return new String(terminals);
    }

    static private char[] linkage13(String source) {
        return source.toCharArray();
    }
}
