/*
 * Parses a statement node that must hold exactly one child, a token of type 86. Any other shape
 * fails with ParseException2, or with SyntaxError if extra children follow. toString returns fixed
 * generated text.
 */
package com.garrino.parser;

public class EmptyStatement extends BlockNode {

  public EmptyStatement(ParseNode declaration_tree, SymbolTable symbols,
      Routine enclosing_routine) {
    super(declaration_tree, symbols, enclosing_routine);
  }

  void execute(ParseNode tree) throws ParseException2 {
    int tree_index = 0;
    int tree_count = tree.getChildCount();
    // <emptyStatement>::= ';'
    if (tree.getStatementType() != StatementTypes.ST_empty_statement)
      throw new ParseException2(_generateString(""));

    // An empty child list also fails here, because the bound check runs before the token check.
    if (tree_index >= tree_count
        || !tree.isTokenOfType(tree_index, 86)) {
      throw new ParseException2(_generateString(""));
    }
    ++tree_index;

    if (tree_index != tree_count)
      throw new SyntaxError();
  }

  @Override
  public String toString() {
    return _generateString("");
  }

  /**
   * XORs each character with one of five fixed values cycling by index modulo 5.
   */
  private static String _generateString(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;

    for (int index = 0; index < length; index++) {
      switch (index % 5) {
      case 0:
        chars[index] ^= '\003';
        break;
      case 1:
        chars[index] ^= '_';
        break;
      case 2:
        chars[index] ^= 'D';
        break;
      case 3:
        chars[index] ^= '\n';
        break;
      default:
        chars[index] ^= 'F';
      }
    }

    return new String(chars);
  }
}
