/*
 * Parses a catch clause node and manages its own symbol-table scope. execute pushes a scope after
 * the two leading tokens so that the parameter and the block are parsed inside it, and pops that
 * scope before each shape-check failure that follows and once more on success. The parsed
 * Parameter is kept in catch_param and is built with the parent node cast to Routine. toString
 * uses catch_param, which only execute sets.
 */
package com.garrino.parser;

public class CatchClause extends BlockNode {

  private Parameter catch_param = null;

  public CatchClause(ParseNode declaration_tree, SymbolTable symbols,
      Routine enclosing_routine) {
    super(declaration_tree, symbols, enclosing_routine);
  }

  public Parameter getCatchParam() {
    return catch_param;
  }

  void execute(ParseNode tree) throws ParseException2 {
    int tree_index = 0;
    int tree_count = tree.getChildCount();
    ParseNode child_tree;
    // <catchClause>
    // ::= 'catch' '(' <parameter> ')' <block>
    if (tree.getStatementType() != StatementTypes.ST_catch_statement)
      throw new ParseException2(decodeString(""));

    if (tree_index >= tree_count || !tree.isTokenOfType(tree_index, 15))
      throw new com.garrino.parser.TokenException(15);
    ++tree_index;

    if (tree_index < tree_count && tree.isTokenOfType(tree_index, 80)) {
      ++tree_index;
    } else {
      throw new ParseException2(decodeString(""));
    }

    // The scope is pushed only after the keyword and opening tokens pass their checks, so failures
    // before this point have no scope to undo.
    getSymbolTable().pushScope();

    if (tree_index < tree_count && tree.isChildNodeOfType(tree_index, StatementTypes.ST_parameter_def)) {
      child_tree = tree.getChildNode(tree_index++);
      catch_param = new Parameter(child_tree, getSymbolTable(),
          (Routine) getParent());
      catch_param.parse();
    } else {
      // Each failure after the push pops first, so the symbol table's scope stack is back at its
      // earlier depth when the exception reaches the caller.
      getSymbolTable().popScope();
      throw new ParseException2(decodeString(""));
    }

    if (tree_index < tree_count && tree.isTokenOfType(tree_index, 81)) {
      ++tree_index;
    } else {
      getSymbolTable().popScope();
      throw new ParseException2(decodeString(""));
    }

    if (tree_index < tree_count && tree.isChildNodeOfType(tree_index, StatementTypes.ST_block_statement)) {
      parseStatement(tree.getChildNode(tree_index++));
    } else {
      getSymbolTable().popScope();
      throw new ParseException2(decodeString(""));
    }

    // The pop comes before the leftover-child check, so a SyntaxError below leaves the scope stack
    // already restored.
    getSymbolTable().popScope();

    if (tree_index != tree_count)
      throw new SyntaxError();
  }

  @Override
  public String toString() {
    return new StringBuffer().append(decodeString("")).append(catch_param.toString())
        .append("").append(toSourceText()).append("\n").toString();
  }

  /**
   * XORs each character with one of five fixed values chosen by index modulo 5; a second pass
   * restores the input.
   */
  private static String decodeString(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;

    for (int index = 0; index < length; index++) {
      switch (index % 5) {
      case 0:
        chars[index] ^= '\004';
        break;
      case 1:
        chars[index] ^= 'w';
        break;
      case 2:
        chars[index] ^= 'q';
        break;
      case 3:
        chars[index] ^= '|';
        break;
      default:
        chars[index] ^= '\004';
      }
    }

    return new String(chars);
  }
}
