/*
 * Wraps a class declaration that appears as a statement. execute checks the node type and then
 * hands that same node, not a child of it, to a new TypeDeclarationNode built with the enclosing
 * namespace, which then parses it. toString prefixes the nested declaration's text with generated
 * text.
 */
package com.garrino.parser;

public class ClassStatement extends BlockNode {

  /**
   * Package-visible and set only by execute, so it is null until parsing has run.
   */
  TypeDeclarationNode class_def = null;

  public ClassStatement(ParseNode declaration_tree, SymbolTable symbols,
      Routine enclosing_routine) {
    super(declaration_tree, symbols, enclosing_routine);
  }

  public TypeDeclarationNode getClassDef() {
    return class_def;
  }

  void execute(ParseNode tree) throws ParseException2 {
    int tree_index = 0;
    int tree_count = tree.getChildCount();
    ParseNode child_tree;
    // <classStatement>::= <typeDeclaration>
    if (tree.getStatementType() != StatementTypes.ST_class_def)
      throw new ParseException2(_generateString(""));

    // the statement's node is the class declaration itself
    child_tree = tree;
    // Setting the cursor to the child count marks every child as consumed by the nested
    // declaration, so the count check below always passes.
    tree_index = tree_count;
    class_def = new TypeDeclarationNode(child_tree, getSymbolTable(),
        getEnclosingNamespace());
    class_def.parse();

    if (tree_index != tree_count)
      throw new SyntaxError();
  }

  @Override
  public String toString() {
    return new StringBuffer().append(_generateString("")).append(class_def.toString())
        .toString();
  }

  /**
   * XORs each character with one of five fixed values cycling by index modulo 5; applying it twice
   * gives back the input.
   */
  private static String _generateString(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;

    for (int index = 0; index < length; index++) {
      switch (index % 5) {
      case 0:
        chars[index] ^= 'p';
        break;
      case 1:
        chars[index] ^= 'K';
        break;
      case 2:
        chars[index] ^= '"';
        break;
      case 3:
        chars[index] ^= '>';
        break;
      default:
        chars[index] ^= '"';
      }
    }

    return new String(chars);
  }
}
