/*
 * Parses one case group. execute first turns each leading case or default child into a
 * CaseStatement or DefaultStatement, parses it and appends it to case_statements, stopping at the
 * first child of any other type. Each child after that for which isChildNode holds is parsed as a
 * statement. toString prints the labels in order through getCaseCount and getCase, then the source
 * text.
 */
package com.garrino.parser;

public class SwitchBlock extends BlockNode {

  /**
   * Created on the first addCase, so null means no labels have been added; getCaseCount reports
   * that as 0.
   */
  private java.util.Vector case_statements = null;

  public SwitchBlock(ParseNode declaration_tree, SymbolTable symbols,
      Routine enclosing_routine) {
    super(declaration_tree, symbols, enclosing_routine);
  }

  public int getCaseCount() {
    return (case_statements == null) ? 0 : case_statements.size();
  }

  public void addCase(BlockNode case_statement) {
    // Starts with room for 5 elements and grows by 5, e.g. adding a sixth label raises the
    // capacity to 10.
    if (case_statements == null)
      case_statements = new java.util.Vector(5, 5);
    case_statements.addElement(case_statement);
  }

  /**
   * Valid only for indexes from 0 to getCaseCount()-1, after at least one addCase has created the
   * vector.
   */
  public BlockNode getCase(int index) {
    return (BlockNode) case_statements.get(index);
  }

  void execute(ParseNode tree) throws ParseException2 {
    int tree_index = 0;
    int tree_count = tree.getChildCount();
    ParseNode child_tree;
    // <switchBlock>::= { <caseStatement> | <defaultStatement> }
    // { <statements> }
    if (tree.getStatementType() != StatementTypes.ST_case_group)
      throw new ParseException2(_generateString(""));

    while (tree_index < tree_count) {
      child_tree = tree.getChildNode(tree_index);
      BlockNode case_statement = null;
      if (child_tree.getStatementType() == StatementTypes.ST_case_statement) {
        case_statement = new CaseStatement(child_tree, getSymbolTable(),
            (Routine) getParent());
      } else if (child_tree.getStatementType() == StatementTypes.ST_default_statement) {
        case_statement = new DefaultStatement(child_tree, getSymbolTable(),
            (Routine) getParent());
      } else
        break;
      case_statement.parse();
      addCase(case_statement);
      ++tree_index;
    }

    // A child for which isChildNode is false stops the loop early, and the cursor then falls short
    // of the count, so the check below throws SyntaxError.
    while (tree_index < tree_count && tree.isChildNode(tree_index)) {
      parseStatement(tree.getChildNode(tree_index++));
    }

    if (tree_index != tree_count)
      throw new SyntaxError();
  }

  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    int count = getCaseCount();
    for (int i = 0; i < count; ++i) {
      buf.append(getCase(i).toString());
    }
    buf.append(toSourceText());
    buf.append("\n");
    return buf.toString();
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
        chars[index] ^= 'a';
        break;
      case 1:
        chars[index] ^= ']';
        break;
      case 2:
        chars[index] ^= '\'';
        break;
      case 3:
        chars[index] ^= 'i';
        break;
      default:
        chars[index] ^= 0x1f;
      }
    }

    return new String(chars);
  }
}
