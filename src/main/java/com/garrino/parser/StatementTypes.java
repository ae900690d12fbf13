package com.garrino.parser;

public interface StatementTypes
{
	public static final byte ST_unit			= 0;	/** Top of parse tree. */
	public static final byte ST_package_def			= 1;	/** Package declaration statement. */
	public static final byte ST_import			= 2;	/** Type import statement. */
	public static final byte ST_modifiers			= 3;	/** List of modifiers for declarations. */
	public static final byte ST_class_def			= 4;	/** Class definition (declaration and implementation) list. */
	public static final byte ST_interface_def		= 5;	/** Interface definition list. */
	public static final byte ST_array_declarator		= 6;	/** An array declarator. */
	public static final byte ST_type			= 7;	/** A type name. */
	public static final byte ST_extends_clause		= 8;	/** Base class for declaration extended by current declaration. */
	public static final byte ST_implements_clause		= 9;	/** List of interfaces implemented by current declaration. */
	public static final byte ST_objblock			= 10;	/** Represents the "{" "}" block. */
	public static final byte ST_ctor_def			= 11;	/** A statement list making up an object's constructor definition. */
	public static final byte ST_method_def			= 12;	/** A statement list making up a method's definition. */
	public static final byte ST_static_init			= 13;	/** A statement list making up a static initializer. */
	public static final byte ST_instance_init		= 14;	/** A statement list making up an instance initializer. */
	public static final byte ST_statement_list		= 15;	/** A list of statements. */
	public static final byte ST_parameters			= 16;	/** List of parameters declared. */
	public static final byte ST_variable_def		= 17;	/** A list of local variables declared. */
	public static final byte ST_array_init			= 18;	/** Array initializer. */
	public static final byte ST_expr			= 19;	/** Expression. */
	public static final byte ST_parameter_def		= 20;	/** A type and name to define a formal parameter. */
	public static final byte ST_empty_statement		= 21;	/** Empty statement ";". */
	public static final byte ST_labeled_statement		= 22;	/** Labeled statement ...:...;. */
	public static final byte ST_case_group			= 26;	/** group of "case" labels and statements. */
	public static final byte ST_expr_list			= 27;	/** A list of expressions. */
	public static final byte ST_typecast			= 30;	/** A typecast expression (type) expr. */
	public static final byte ST_method_call			= 31;	/** A method call. */
	public static final byte ST_index_op			= 32;	/** An array index operation. */
	public static final byte ST_throws_clause		= 35;	/** List of exceptions that a method can throw. */
	public static final byte ST_new_expression		= 36;	/** "new" expression. */
	public static final byte ST_declaration			= 37;	/** Field declaration or definition. */
	public static final byte ST_initializer			= 38;	/** = operator initializer. */
	public static final byte ST_if_statement		= 39;	/** "if" ( expr ) statement*/
	public static final byte ST_for_statement		= 40;	/** "for" statement*/
	public static final byte ST_while_statement		= 41;	/** "while" ( expr ) statement... */
	public static final byte ST_do_statement		= 42;	/** "do" statement*... "while" expr; */
	public static final byte ST_switch_statement		= 43;	/** "switch" ( expr ) { case_group... }*/
	public static final byte ST_break_statement		= 44;	/** "break" expr ;*/
	public static final byte ST_continue_statement		= 45;	/** "continue" expr ;*/
	public static final byte ST_return_statement		= 46;	/** "return" expr ; */
	public static final byte ST_throw_statement		= 47;	/** "throw" expr ; */
	public static final byte ST_try_statement		= 48;	/** "try" statement... catch_statement...*/
	public static final byte ST_sync_statement		= 49;	/** "synchronized" ( expr ) { ... }*/
	public static final byte ST_catch_statement		= 50;	/** "catch" ( ... ) { ... }*/
	public static final byte ST_block_statement		= 51;	/** { ... }*/
	public static final byte ST_case_statement		= 52;	/** "case" expr :*/
	public static final byte ST_default_statement		= 53;	/** "default" :*/
	public static final byte ST_conditional_test		= 54;	/** expr "?" expr : expr*/
	public static final byte ST_member_access		= 55;	/** type expr . NAME*/
	public static final byte ST_ctor_call			= 56;	/** "super" or "this", typically used as constructor call. */
	public static final byte ST_ctor_body			= 57;	/** The body of a constructor. */
	public static final byte ST_identifier			= 59;	/** A user defined identifier. */
	public static final byte ST_constant			= 60;	/** Integral, string, or floating point constant. */
}
