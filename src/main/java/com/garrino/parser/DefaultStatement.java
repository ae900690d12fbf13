/*
 * Parses a default label. The class extends CaseStatement but overrides execute to require only a
 * token of type 20 followed by a token of type 96, with no expression child. toString is
 * overridden to return fixed generated text instead of reading an expression.
 */
package com.garrino.parser;

public class DefaultStatement extends CaseStatement {

  public DefaultStatement(ParseNode declaration_tree, SymbolTable symbols,
      Routine enclosing_routine) {
    super(declaration_tree, symbols, enclosing_routine);
  }

  @Override
  void execute(ParseNode tree) throws ParseException2 {
    int tree_index = 0;
    int tree_count = tree.getChildCount();
    // <defaultStatement> ::= 'default' ':'
    if (tree.getStatementType() != StatementTypes.ST_default_statement)
      throw new ParseException2(decodeString2(""));

    if (tree_index >= tree_count || !tree.isTokenOfType(tree_index, 20))
      throw new com.garrino.parser.TokenException(20);
    ++tree_index;

    // With no expression, the label takes exactly two children; a third child fails the count
    // check below.
    if (tree_index < tree_count && tree.isTokenOfType(tree_index, 96)) {
      ++tree_index;
    } else {
      throw new ParseException2(decodeString2(""));
    }

    if (tree_index != tree_count)
      throw new SyntaxError();
  }

  @Override
  public String toString() {
    return decodeString2("");
  }

  /**
   * XORs each character with one of five fixed values chosen by index modulo 5; a second pass
   * restores the input.
   */
  private static String decodeString2(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;

    for (int index = 0; index < length; index++) {
      switch (index % 5) {
      case 0:
        chars[index] ^= '.';
        break;
      case 1:
        chars[index] ^= 'Y';
        break;
      case 2:
        chars[index] ^= '\t';
        break;
      case 3:
        chars[index] ^= '%';
        break;
      default:
        chars[index] ^= 'e';
      }
    }

    return new String(chars);
  }
}
