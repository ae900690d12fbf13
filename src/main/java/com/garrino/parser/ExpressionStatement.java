/*
 * Parses an expression used as a statement. The node itself has the expression type, so execute
 * passes the whole node to parseExpression rather than a child of it, then accepts an optional
 * trailing token of type 86. toString prints the expression's text and a newline.
 */
package com.garrino.parser;

public class ExpressionStatement extends BlockNode {

  public ExpressionStatement(ParseNode declaration_tree, SymbolTable symbols,
      Routine enclosing_routine) {
    super(declaration_tree, symbols, enclosing_routine);
  }

  void execute(ParseNode tree) throws ParseException2 {
    int tree_index = 0;
    int tree_count = tree.getChildCount();
    // <expressionStatement>::= <expression> [';']
    if (tree.getStatementType() != StatementTypes.ST_expr)
      throw new ParseException2(_generateString(""));

    // The first child counts as consumed by the expression. For example, one child gives index 1
    // == count 1, and two children ending in token 86 give index 2 == count 2.
    ++tree_index;
    parseExpression(tree);

    if (tree_index < tree_count && tree.isTokenOfType(tree_index, 86)) {
      ++tree_index;
    }

    if (tree_index != tree_count)
      throw new SyntaxError();
  }

  @Override
  public String toString() {
    return new StringBuffer().append(getExpression().toString()).append("\n").toString();
  }

  /**
   * XORs each character with one of five fixed values chosen by index modulo 5. Here it only
   * builds the message for the wrong-type error.
   */
  private static String _generateString(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;

    for (int index = 0; index < length; index++) {
      switch (index % 5) {
      case 0:
        chars[index] ^= '\b';
        break;
      case 1:
        chars[index] ^= 'd';
        break;
      case 2:
        chars[index] ^= '/';
        break;
      case 3:
        chars[index] ^= 'z';
        break;
      default:
        chars[index] ^= '-';
      }
    }

    return new String(chars);
  }
}
