/*
 * Parses a continue statement node. execute checks the node type, requires a token of type 19,
 * takes an optional identifier child as the label, then requires a token of type 86 as the last
 * child. toString appends the label, or an empty string when it is absent, followed by a newline.
 */
package com.garrino.parser;

public class ContinueStatement extends BlockNode {

  /**
   * Set only when an identifier child follows the keyword token; null means the statement has no
   * label.
   */
  private String label_name = null;

  public ContinueStatement(ParseNode declaration_tree, SymbolTable symbols,
      Routine enclosing_routine) {
    super(declaration_tree, symbols, enclosing_routine);
  }

  public String getLabelName() {
    return label_name;
  }

  void execute(ParseNode tree) throws ParseException2 {
    int tree_index = 0;
    int tree_count = tree.getChildCount();
    // <continueStatement> ::= 'continue' [<IDENTIFIER>] ';'
    if (tree.getStatementType() != StatementTypes.ST_continue_statement)
      throw new ParseException2(_generateString(""));

    if (tree_index >= tree_count || !tree.isTokenOfType(tree_index, 19))
      throw new com.garrino.parser.TokenException(19);
    ++tree_index;

    if (tree_index < tree_count && tree.isChildNodeOfType(tree_index, StatementTypes.ST_identifier)) {
      label_name = tree.getChildNode(tree_index++).toString();
    }

    if (tree_index < tree_count && tree.isTokenOfType(tree_index, 86)) {
      ++tree_index;
    } else {
      throw new ParseException2(_generateString(""));
    }

    // The cursor has to land exactly on the child count, so any child after the closing token
    // raises SyntaxError.
    if (tree_index != tree_count)
      throw new SyntaxError();
  }

  @Override
  public String toString() {
    return new StringBuffer().append(_generateString(""))
        .append(label_name != null ? label_name : "").append("\n").toString();
  }

  /**
   * XORs each character with one of five fixed values selected by index modulo 5, so indexes 0, 5
   * and 10 share a value.
   */
  private static String _generateString(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;

    for (int index = 0; index < length; index++) {
      switch (index % 5) {
      case 0:
        chars[index] ^= 'c';
        break;
      case 1:
        chars[index] ^= 'x';
        break;
      case 2:
        chars[index] ^= 'x';
        break;
      case 3:
        chars[index] ^= '|';
        break;
      default:
        chars[index] ^= 0x5;
      }
    }

    return new String(chars);
  }
}
