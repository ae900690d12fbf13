/*
 * Parses a variable declaration node into one VariableDeclNode per declarator. execute reads
 * optional modifiers and a required type into a template node. For each variable-definition child
 * it then creates a separate VariableDeclNode that copies the template's modifiers and type,
 * receives the whole declaration tree, parses itself and joins declarations. ParseException2
 * thrown inside goes to onError instead of propagating, but the final child-count check still runs
 * and can throw SyntaxError. toString joins generated text with each declaration's text.
 */
package com.garrino.parser;

public class TryStatement extends BlockNode {

  /**
   * Created by the first addDeclaration with capacity 1, growing by 1; null means no declarator
   * was parsed.
   */
  private java.util.Vector declarations = null;

  public TryStatement(ParseNode declaration_tree, SymbolTable symbols,
      Routine enclosing_routine) {
    super(declaration_tree, symbols, enclosing_routine);
  }

  public int getDeclarationCount() {
    return (declarations == null) ? 0 : declarations.size();
  }

  public void addDeclaration(VariableDeclNode declaration) {
    if (declarations == null)
      declarations = new java.util.Vector(1, 1);
    declarations.addElement(declaration);
  }

  public VariableDeclNode getDeclaration(int index) {
    return (VariableDeclNode) declarations.get(index);
  }

  void execute(ParseNode tree) throws ParseException2 {
    int tree_index = 0;
    int tree_count = tree.getChildCount();
    ParseNode child_tree;
    // <tryStatement>::= [<type>] <declarator> { <declaratorId> [','] } ';'
    if (tree.getStatementType() != StatementTypes.ST_declaration)
      throw new ParseException2(_generateString(""));

    // Parse errors inside the declarations are recorded, not thrown.
    try {
      // Template that only collects the modifiers and the type; it has a null parent and is never
      // added to declarations.
      VariableDeclNode rv = new VariableDeclNode(tree, getSymbolTable(), null);
      if (tree_index < tree_count
          && tree.isChildNodeOfType(tree_index, StatementTypes.ST_modifiers)) {
        child_tree = tree.getChildNode(tree_index++);
        try {
          rv.parseModifiers(child_tree);
        } catch (ParseException2 e) {
          rv.onError(e);
        }
      }

      String var_name = null;
      TypeRef var_type;

      if (tree_index < tree_count && tree.isChildNodeOfType(tree_index, StatementTypes.ST_type)) {
        child_tree = tree.getChildNode(tree_index++);
        // The type is evaluated once, and the same TypeRef is given to every declarator below.
        var_type = evalExpr(child_tree);
        rv.setDeclaredType(var_type);
      } else {
        throw new ParseException2(
            _generateString(""));
      }

      while (tree_index < tree_count && tree.isChildNodeOfType(tree_index, StatementTypes.ST_variable_def)) {
        ParseNode varDeclaratorId_tree = tree.getChildNode(tree_index++);

        VariableDeclNode tmp_rv = new VariableDeclNode(varDeclaratorId_tree, getSymbolTable(), getParent());
        // Each declarator node parses its own child but also gets the full declaration tree.
        tmp_rv.setDeclarationTree(tree);
        tmp_rv.setModifiers(rv.getModifiers());
        tmp_rv.setDeclaredType(var_type);
        tmp_rv.parse();
        addDeclaration(tmp_rv);

        // The separator token of type 87 is optional, so declarators may follow each other
        // directly.
        if (tree_index < tree_count && tree.isTokenOfType(tree_index, 87)) {
          ++tree_index;
        }
      }

      if (tree_index < tree_count && tree.isTokenOfType(tree_index, 86)) {
        ++tree_index;
      } else {
        throw new ParseException2(_generateString(""));
      }

    } catch (ParseException2 e) {
      onError(e);
    }

    if (tree_index != tree_count)
      throw new SyntaxError();
  }

  @Override
  public String toString() {
    String rv = _generateString("");
    int declaration_count = getDeclarationCount();
    for (int i = 0; i < declaration_count; ++i) {
      rv = rv.concat(new StringBuffer().append(_generateString("")).append(getDeclaration(i).toString())
          .append("\n").toString());
    }
    return rv;
  }

  /**
   * XORs each character with one of five fixed values chosen by index modulo 5; a second pass
   * gives back the input.
   */
  private static String _generateString(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;

    for (int index = 0; index < length; index++) {
      switch (index % 5) {
      case 0:
        chars[index] ^= '\f';
        break;
      case 1:
        chars[index] ^= 'V';
        break;
      case 2:
        chars[index] ^= 'h';
        break;
      case 3:
        chars[index] ^= 's';
        break;
      default:
        chars[index] ^= '\b';
      }
    }

    return new String(chars);
  }
}
