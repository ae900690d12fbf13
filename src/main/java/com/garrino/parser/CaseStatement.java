/*
 * Parses a case label node. execute checks the node type, requires a token of type 14, hands the
 * next child to parseExpression, then requires a token of type 96 and rejects leftover children.
 * toString joins generated text with the text of getExpression() in between.
 */
package com.garrino.parser;

public class CaseStatement extends BlockNode {

  public CaseStatement(ParseNode declaration_tree, SymbolTable symbols,
      Routine enclosing_routine) {
    super(declaration_tree, symbols, enclosing_routine);
  }

  void execute(ParseNode tree) throws ParseException2 {
    int tree_index = 0;
    int tree_count = tree.getChildCount();
    // <caseStatement>
    // ::= 'case' <expression> ':'
    if (tree.getStatementType() != StatementTypes.ST_case_statement)
      throw new ParseException2(_generateString(""));

    if (tree_index >= tree_count || !tree.isTokenOfType(tree_index, 14))
      throw new com.garrino.parser.TokenException(14);
    ++tree_index;

    // The expression must sit directly after the keyword token; a missing child or one of another
    // type is a parse error rather than an empty case.
    if (tree_index >= tree_count || !tree.isChildNodeOfType(tree_index, StatementTypes.ST_expr))
      throw new ParseException2(_generateString(""));
    parseExpression(tree.getChildNode(tree_index++));

    if (tree_index < tree_count && tree.isTokenOfType(tree_index, 96)) {
      ++tree_index;
    } else {
      throw new ParseException2(_generateString(""));
    }

    // Leftover children mean the node holds more than the keyword, the expression and the closing
    // token.
    if (tree_index != tree_count)
      throw new SyntaxError();
  }

  @Override
  public String toString() {
    return new StringBuffer().append(_generateString(""))
        .append(getExpression().toString()).append(_generateString("")).toString();
  }

  /**
   * XORs each character with one of five fixed values that cycle by index modulo 5, so a second
   * pass restores the input.
   */
  private static String _generateString(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;

    for (int index = 0; index < length; index++) {
      switch (index % 5) {
      case 0:
        chars[index] ^= 'r';
        break;
      case 1:
        chars[index] ^= '\'';
        break;
      case 2:
        chars[index] ^= 'C';
        break;
      case 3:
        chars[index] ^= 'L';
        break;
      default:
        chars[index] ^= '3';
      }
    }

    return new String(chars);
  }
}
