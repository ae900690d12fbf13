/*
 * Parses a node of the do-statement type as a fixed sequence of children: a token of type 21, a
 * statement child, then tokens 58 and 80, an expression child, and tokens 81 and 86, in that order
 * with nothing after. The body goes through parseStatement and the condition through
 * parseExpression. toString rebuilds the text from generated pieces, toSourceText() and the
 * expression's text.
 */
package com.garrino.parser;

public class ForStatement extends BlockNode {

  public ForStatement(ParseNode declaration_tree, SymbolTable symbols,
      Routine enclosing_routine) {
    super(declaration_tree, symbols, enclosing_routine);
  }

  void execute(ParseNode tree) throws ParseException2 {
    int tree_index = 0;
    int tree_count = tree.getChildCount();
    // <forStatement>
    // ::= <keyword> <statement> <keyword> '(' <expression> ')' ';'
    if (tree.getStatementType() != StatementTypes.ST_do_statement)
      throw new ParseException2(_generateString(""));

    if (tree_index >= tree_count || !tree.isTokenOfType(tree_index, 21))
      throw new com.garrino.parser.TokenException(21);
    ++tree_index;

    // The body child is not type-checked here; whatever sits at this position is handed to
    // parseStatement.
    if (tree_index < tree_count) {
      parseStatement(tree.getChildNode(tree_index++));
    } else {
      throw new ParseException2(_generateString(""));
    }

    // A missing token of type 58 is reported as a TokenException carrying the expected type, not
    // as ParseException2.
    if (tree_index < tree_count && tree.isTokenOfType(tree_index, 58)) {
      ++tree_index;
    } else {
      throw new com.garrino.parser.TokenException(58);
    }

    // Each remaining element advances the cursor by one, so seven children in total pass the final
    // check, e.g. count 7 ends with index 7.
    if (tree_index >= tree_count || !tree.isTokenOfType(tree_index, 80))
      throw new ParseException2(_generateString(""));
    ++tree_index;

    if (tree_index < tree_count && tree.isChildNodeOfType(tree_index, StatementTypes.ST_expr)) {
      parseExpression(tree.getChildNode(tree_index++));
    } else {
      throw new ParseException2(_generateString(""));
    }

    if (tree_index < tree_count && tree.isTokenOfType(tree_index, 81)) {
      ++tree_index;
    } else {
      throw new ParseException2(_generateString(""));
    }

    if (tree_index < tree_count && tree.isTokenOfType(tree_index, 86)) {
      ++tree_index;
    } else {
      throw new ParseException2(_generateString(""));
    }

    if (tree_index != tree_count)
      throw new SyntaxError();
  }

  @Override
  public String toString() {
    return new StringBuffer().append(_generateString("")).append(toSourceText())
        .append(_generateString("")).append(getExpression().toString()).append(_generateString(""))
        .toString();
  }

  /**
   * XORs each character with one of five fixed values chosen by index modulo 5; a second pass
   * restores the input.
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
        chars[index] ^= '_';
        break;
      case 2:
        chars[index] ^= 'j';
        break;
      case 3:
        chars[index] ^= 'H';
        break;
      default:
        chars[index] ^= ':';
      }
    }

    return new String(chars);
  }
}
