/*
 * Recursive-descent parser that turns the tokens read from a CharStream into a tree of ParseNode
 * objects, one node per grammar rule, with each consumed token attached to the node being built.
 * Every parse method starts with its first token already held in the tokens field and leaves the
 * first token after its construct there. readInto attaches the token and advances, advance only
 * advances, and lookahead peeks one token further by saving and restoring the lexer. Speculative
 * parses bracket an attempt with mark and reset and fall back to another rule on a ScanException,
 * while top-level rules report errors and skip ahead instead of aborting.
 */
package com.garrino.parser;

public class Parser
{

   /**
    * Token source for the whole parse; its saveState and restoreState pair is what lets lookahead
    * and reset look ahead or rewind without losing input.
    */
   CharStream lexer;
   private int anonCount = 0;
   /**
    * The current token, not yet consumed. Each parse method inspects its kind and either attaches
    * it to a node through readInto or leaves it for its caller; reset replaces this reference with
    * the one held by a ParserState.
    */
   private JavaToken tokens;

   /**
    * The token is built with the no-argument constructor and is not filled from the lexer until
    * parseProgram performs the first read, so parseProgram must be called before any other parse
    * method.
    */
   public Parser ( CharStream p_lexer )
   {
      this.lexer = p_lexer;
      this.tokens = new JavaToken();
      this.anonCount = 0;
   }

   /**
    * Consumes the current token: a new JavaToken built from it is attached to p_node, and only
    * then is the shared tokens object read again from the lexer. The field itself is never
    * reassigned here, so read must refill that same object; attaching a separate JavaToken is what
    * keeps the node's token from changing when that happens.
    */
   public void readInto ( ParseNode p_node )
      throws ParseException3
   {
      p_node.addToken ( new JavaToken ( tokens ) );
      tokens.read ( lexer );
   }

   /**
    * Discards the current token without attaching it to any node; the recovery loops use this to
    * skip input.
    */
   public void advance () throws ParseException3
   {
      tokens.read ( lexer );
   }

   /**
    * Peeks one token past the current one. A new JavaToken built from the current token reads the
    * next token, and the lexer state saved just before is restored, so neither tokens nor the
    * lexer position changes. Every two-token decision in this class, such as constructor versus
    * method or label versus expression statement, goes through here, and each call scans that
    * token again.
    */
   public JavaToken lookahead () throws ParseException3
   {
      JavaToken la = new JavaToken ( tokens );
      LexerState ls = lexer.saveState();
      la.read ( lexer );
      lexer.restoreState ( ls );
      return la;
   }

   /**
    * Captures the parser's position for a later reset; reset reads back the token and state fields
    * of the returned ParserState.
    */
   public final ParserState mark () {
      return new ParserState ( this, this );
   }

   /**
    * Rewinds to a mark: the current token becomes the one held in the saved state and the lexer
    * resumes from the saved lexer state. Nodes built during the abandoned attempt are not detached
    * here; callers drop them by discarding or overwriting their own reference to them.
    */
   public final void reset ( ParserState a_saved )
   {
        tokens = a_saved.token;
        lexer.restoreState ( a_saved.state );
   }

   /**
    * Writes one line to standard error made of the lexer's current line number, the output of
    * decrypt and the exception's toString. It only reports; skipping the offending input is left
    * to the caller.
    */
   public void reportError ( Exception exc )
   {
      Integer currentline = new Integer ( lexer.getLine() );
      System.err.println ( currentline.toString() + decrypt ( "" ) + exc.toString() );
   }

   /**
    * Entry point: the first read fills tokens so that parseUnit sees the first token, then the
    * whole input is parsed as one unit. Both exception types reach the caller unchanged.
    */
   public ParseNode parseProgram () throws ScanException, ParseException3
   {
      // start the engine and parse the main unit
      try {
         tokens.read ( lexer );
         return parseUnit ();
      }
      catch ( ScanException exc )
      {
         throw exc;
      }
      catch ( ParseException3 exc )
      {
         throw exc;
      }
   }

   /**
    * Parses a unit in a fixed order: leading unexpected tokens, an optional element starting with
    * kind 39, any number of elements starting with kind 32, then declarations until kind 5. Each
    * loop tests only its own start kind, so once the declaration loop has begun, kinds 39 and 32
    * are no longer looked for here.
    */
   public final ParseNode parseUnit ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_unit );

      // report and skip any leading unknown symbols
      while ( tokens.getKind() != 39 && ! isStatementEnd () )
      {
         // Each skipped token gets its own error report. Skipping stops at kind 39 or at any kind
         // isStatementEnd accepts, which includes kind 5, so input that holds nothing but
         // unexpected tokens still reaches the end of the method.
         reportError ( new TokenException2 ( tokens ) );
         advance ();
      }

      // look for a package declaration
      if ( tokens.getKind() == 39 )
      {
         self.addChild ( parsePackage() );
      }

      // look for import statements
      while ( tokens.getKind() == 32 )
      {
         self.addChild ( parseImport() );
      }

      // match the body of the unit
      while ( tokens.getKind() != 5 )
      {
         // a declaration skipped by error recovery gives no node
         ParseNode declaration = parseDeclaration();
         if ( declaration != null )
         {
            self.addChild ( declaration );
         }
      }

      // The end token is attached to the unit directly rather than through readInto, so no read is
      // attempted past the end of input.
      self.addToken ( tokens ); // EOF
      return self;
   }

   /**
    * Consumes the kind-39 token, a qualified name and a required terminating kind 86. On a
    * ScanException the error is reported and tokens are skipped up to the next kind isStatementEnd
    * accepts, and the partly built node is still returned to parseUnit.
    */
   public final ParseNode parsePackage ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_package_def );
      try {

         // 'package' qualified_name ';'
         readInto ( self );
         self.addChild ( parseQualifiedName() );
         if ( tokens.getKind() == 86 )
         {
            readInto ( self );
         }
         else
         {
            throw new ReferenceException();
         }
      }

      // parser-error recovery
      catch ( ScanException fault )
      {
         // Recovery never consumes the token it stops at: a kind 86 reached by the skip stays
         // current, and parseUnit's declaration loop then turns it into an empty statement.
         reportError ( fault );
         while ( ! isStatementEnd() ) {
            advance ();
         }
      }

      return self;
   }

   /**
    * Same shape and recovery as parsePackage, except that the name goes through
    * parseQualifiedNameWildcard and so may end with a kind-107 element.
    */
   public final ParseNode parseImport ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_import );
      try {

         // 'import' qualified_name_wildcard ';'
         readInto ( self );
         self.addChild ( parseQualifiedNameWildcard() );
         if ( tokens.getKind() == 86 )
         {
            readInto ( self );
         }
         else
         {
            throw new ReferenceException();
         }
      }

      // parser-error recovery
      catch ( ScanException fault )
      {
         reportError ( fault );
         while ( ! isStatementEnd() ) {
            advance ();
         }
      }

      return self;
   }

   /**
    * Top-level declaration: a run of modifiers followed by kind 17 goes to parseMethodRest and one
    * followed by kind 35 to parseFieldRest, while a lone kind 86 becomes an empty statement. Any
    * other kind, including one left after the modifiers, throws. On a ScanException the error is
    * reported, tokens are skipped up to a kind isBlockEnd accepts, and null is returned, which
    * parseUnit leaves out of the tree.
    */
   public final ParseNode parseDeclaration ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      ParseNode modifiers = null;

      try {

         switch ( tokens.getKind() )
         {
            case 10:
            case 17:
            case 25:
            case 35:
            case 37:
            case 40:
            case 41:
            case 42:
            case 45:
            case 46:
            case 49:
            case 51:
            case 54:
            case 57:
               // Runs even when no modifier is present, because the case list also holds kinds 17
               // and 35; the result is then an ST_modifiers node with no tokens, which keeps the
               // child layout of the declaration the same either way.
               modifiers = parseModifiers();
               if ( tokens.getKind() == 17 )
               {
                  self = parseMethodRest ( modifiers );
               }
               else if ( tokens.getKind() == 35 )
               {
                  self = parseFieldRest ( modifiers );
               }
               else
               {
                  throw new TokenException2 ( tokens );
               }
               break;
            case 86:
               self = new ParseNode ( StatementTypes.ST_empty_statement );
               readInto ( self );
               break;
            default:
               throw new TokenException2 ( tokens );
         }

      }

      // parser-error recovery
      catch ( ScanException fault )
      {
         // The skip stops without consuming anything when the failing token is already in
         // isBlockEnd's set; for example a stray kind 86 after modifiers is left current, and the
         // next call parses it as an empty statement.
         reportError ( fault );
         while ( ! isBlockEnd() ) {
            advance ();
         }
      }

      return self;
   }

   /**
    * Builds a single ST_identifier node whose tokens are the names and separators in source order.
    * A kind 4 is required first and after every kind 88, so a trailing kind 88 throws; for example
    * tokens 4, 88, 4 give one node holding three tokens and no children.
    */
   public final ParseNode parseQualifiedName ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_identifier );

      // <Identifier> { '.' <Identifier> }
      if ( tokens.getKind() == 4 )
      {
         readInto ( self );
      }
      else
      {
         throw new UnexpectedTokenException();
      }
      while ( tokens.getKind() == 88 )
      {
         readInto ( self );
         if ( tokens.getKind() == 4 )
         {
            readInto ( self );
         }
         else
         {
            throw new UnexpectedTokenException();
         }
      }

      return self;
   }

   /**
    * Like parseQualifiedName, but after a kind 88 a kind 107 is also accepted; it is attached and
    * ends the loop at once, so nothing more can follow it. For example tokens 4, 88, 4, 88, 107
    * give one node holding five tokens.
    */
   public final ParseNode parseQualifiedNameWildcard ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_identifier );

      // <Identifier> { '.' <Identifier> } [ '.' '*' ]
      if ( tokens.getKind() == 4 )
      {
         readInto ( self );
      }
      else
      {
         throw new UnexpectedTokenException();
      }
      while ( tokens.getKind() == 88 )
      {
         readInto ( self );
         if ( tokens.getKind() == 107 )
         {
            readInto ( self );
            break;
         }
         else if ( tokens.getKind() == 4 )
         {
            readInto ( self );
         }
         else
         {
            throw new UnexpectedTokenException();
         }
      }

      return self;
   }

   /**
    * Consumes a run of the twelve modifier kinds listed here (10, 25, 37, 40, 41, 42, 45, 46, 49,
    * 51, 54, 57) in any order and number, repeats included, and stops at the first other kind
    * without consuming it. It raises no error of its own and may return a node with no tokens.
    */
   public final ParseNode parseModifiers ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_modifiers );

      boolean more = true;
      while ( more )
      {
         switch ( tokens.getKind() )
         {
            case 10:
               readInto ( self );
               break;
            case 25:
               readInto ( self );
               break;
            case 37:
               readInto ( self );
               break;
            case 40:
               readInto ( self );
               break;
            case 41:
               readInto ( self );
               break;
            case 42:
               readInto ( self );
               break;
            case 45:
               readInto ( self );
               break;
            case 46:
               readInto ( self );
               break;
            case 49:
               readInto ( self );
               break;
            case 51:
               readInto ( self );
               break;
            case 54:
               readInto ( self );
               break;
            case 57:
               readInto ( self );
               break;
            default:
               more = false;
               break;
         }
      }

      return self;
   }

   /**
    * Builds an ST_class_def node: the given modifiers, the keyword at the current token (kind 17
    * at every call site in this class, consumed here unchecked), an ST_identifier for the required
    * kind-4 name, then the parseThrows, parseImplements and parseClassBody children in that order.
    * The two clauses are optional and yield empty nodes, but the body must open with kind 82.
    */
   public final ParseNode parseMethodRest ( ParseNode a_modifiers )
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_class_def );

      self.addChild ( a_modifiers );

      // keyword Identifier
      readInto ( self );
      if ( tokens.getKind() != 4 )
      {
         throw new UnexpectedTokenException();
      }
      ParseNode name = new ParseNode ( StatementTypes.ST_identifier );
      readInto ( name );
      self.addChild ( name );

      self.addChild ( parseThrows() );
      self.addChild ( parseImplements() );
      self.addChild ( parseClassBody() );

      return self;
   }

   /**
    * Builds an ST_interface_def node: the given modifiers, the keyword at the current token (kind
    * 35 at every call site, consumed unchecked), an ST_identifier for the required kind-4 name,
    * then a parseExtendsList child, which may hold several names, and the body from
    * parseClassBody.
    */
   public final ParseNode parseFieldRest ( ParseNode a_modifiers )
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_interface_def );

      self.addChild ( a_modifiers );

      // keyword Identifier
      readInto ( self );
      if ( tokens.getKind() != 4 )
      {
         throw new UnexpectedTokenException();
      }
      ParseNode name = new ParseNode ( StatementTypes.ST_identifier );
      readInto ( name );
      self.addChild ( name );

      self.addChild ( parseExtendsList() );
      self.addChild ( parseClassBody() );

      return self;
   }

   /**
    * Parses modifiers, a type and one or more declarators separated by kind 87, with the
    * separators attached to the declaration node. The terminating token is not consumed here; both
    * callers in parseStatement check and consume it themselves.
    */
   public final ParseNode parseVarDeclaration ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_declaration );

      // modifiers type variable_declarator ( ',' variable_declarator )*
      self.addChild ( parseModifiers() );
      self.addChild ( parseType() );
      self.addChild ( parseVariableDeclarator() );
      while ( tokens.getKind() == 87 )
      {
         readInto ( self );
         self.addChild ( parseVariableDeclarator() );
      }

      return self;
   }

   /**
    * Dispatches on the first token: kind 4 starts a class type through parseClassType, and the
    * nine kinds 11, 13, 16, 22, 27, 34, 36, 44 and 56 go to parseArrayType, which also covers a
    * primitive type with no dimensions. Any other kind throws.
    */
   public final ParseNode parseType ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;
      switch ( tokens.getKind() )
      {
         case 4:
            self = parseClassType ();
            break;
         case 11:
         case 13:
         case 16:
         case 22:
         case 27:
         case 34:
         case 36:
         case 44:
         case 56:
            self = parseArrayType ();
            break;
         default:
            throw new TokenException2 ( tokens );
      }

      return self;
   }

   /**
    * An ST_type node with the qualified name as its first child and one ST_array_declarator child
    * for every kind-84 pair that follows.
    */
   public final ParseNode parseClassType ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_type );

      // qualified_name ( dimension )*
      self.addChild ( parseQualifiedName() );
      while ( tokens.getKind() == 84 )
      {
         self.addChild ( parseDimension() );
      }

      return self;
   }

   /**
    * No wrapper node is made here, unlike parseClassType: the dimension nodes become children of
    * the ST_type node returned by parsePrimitiveType, alongside that node's own token.
    */
   public final ParseNode parseArrayType ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // primitive_type ( dimension )*
      self = parsePrimitiveType();
      while ( tokens.getKind() == 84 )
      {
         self.addChild ( parseDimension() );
      }

      return self;
   }

   /**
    * Consumes exactly one token of the nine kinds isTypeStart accepts into an ST_type node; every
    * case arm does the same thing, and any other kind throws.
    */
   public final ParseNode parsePrimitiveType ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_type );
      switch ( tokens.getKind() )
      {
         case 11:
            readInto ( self );
            break;
         case 13:
            readInto ( self );
            break;
         case 16:
            readInto ( self );
            break;
         case 22:
            readInto ( self );
            break;
         case 27:
            readInto ( self );
            break;
         case 34:
            readInto ( self );
            break;
         case 36:
            readInto ( self );
            break;
         case 44:
            readInto ( self );
            break;
         case 56:
            readInto ( self );
            break;
         default:
            throw new TokenException2 ( tokens );
      }

      return self;
   }

   /**
    * Only parseNewExpression calls this, after the kind-38 token. It returns an ST_type node
    * holding either a qualified name or a primitive type, with no dimensions, so any kind 84 that
    * follows is left to the caller, which reads it as array dimensions that may carry sizes.
    */
   public final ParseNode parseTypeOrName ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_type );

      // qualified_name | primitive type
      switch ( tokens.getKind() )
      {
         case 4:
            self.addChild ( parseQualifiedName() );
            break;
         case 11:
         case 13:
         case 16:
         case 22:
         case 27:
         case 34:
         case 36:
         case 44:
         case 56:
            self.addChild ( parsePrimitiveType() );
            break;
         default:
            throw new TokenException2 ( tokens );
      }

      return self;
   }

   /**
    * Optional clause: with kind 24 current it consumes that token and exactly one qualified name;
    * otherwise it returns an empty ST_extends_clause node, so parseMethodRest always gets a child
    * in this position.
    */
   public final ParseNode parseThrows ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_extends_clause );

      if ( tokens.getKind() == 24 )
      {
         readInto ( self );
         self.addChild ( parseQualifiedName() );
      }

      return self;
   }

   /**
    * Optional kind 31 followed by one or more qualified names separated by kind 87; when kind 31
    * is absent, an empty ST_implements_clause node is returned so the child position is always
    * filled.
    */
   public final ParseNode parseImplements ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_implements_clause );

      if ( tokens.getKind() == 31 )
      {
         readInto ( self );
         self.addChild ( parseQualifiedName() );
         while ( tokens.getKind() == 87 )
         {
            readInto ( self );
            self.addChild ( parseQualifiedName() );
         }
      }

      return self;
   }

   /**
    * Same as parseThrows except that after kind 24 it accepts a list of qualified names separated
    * by kind 87.
    */
   public final ParseNode parseExtendsList ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_extends_clause );

      if ( tokens.getKind() == 24 )
      {
         readInto ( self );
         self.addChild ( parseQualifiedName() );
         while ( tokens.getKind() == 87 )
         {
            readInto ( self );
            self.addChild ( parseQualifiedName() );
         }
      }

      return self;
   }


   /**
    * Requires kind 82, then loops over members until kind 83, which is consumed and is the loop's
    * only exit. Kind 86 tokens between members are attached straight to the body node. The
    * member-start cases are kind 4, the modifier kinds, kinds 17 and 35, the type kinds, and kind
    * 82 for an initializer block; whether kind 45 opens a static initializer is decided inside
    * parseMember.
    */
   public final ParseNode parseClassBody ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_objblock );

      // '{' { bodystuff }* '}'
      if ( tokens.getKind() != 82 )
      {
         throw new MissingOperandException();
      }
      readInto ( self );
      while ( true )
      {
         switch ( tokens.getKind() )
         {
            case 4:
            case 10:
            case 11:
            case 13:
            case 16:
            case 17:
            case 22:
            case 25:
            case 27:
            case 34:
            case 35:
            case 36:
            case 37:
            case 40:
            case 41:
            case 42:
            case 44:
            case 45:
            case 46:
            case 49:
            case 51:
            case 54:
            case 56:
            case 57:
            case 82:
               self.addChild ( parseMember() );
               break;
            case 86:
               readInto ( self );
               break;
            default:
               // Reaching the end of input (kind 5) or any other unlisted kind inside a body lands
               // here and throws, so an unclosed body ends the parse instead of looping.
               if ( tokens.getKind() != 83 )
               {
                  throw new UnknownSymbolException();
               }
               readInto ( self );
               return self;
         }
      }
   }

   /**
    * Decides the member's form in steps. When isDeclarationStart holds, modifiers are read and
    * then kind 17 or 35 starts a nested type, kind 4 followed by kind 80 a constructor, and
    * anything else must be a type followed by either a name and kind 80 (method) or a name
    * isLocalVarStart accepts (field). Otherwise kind 45 followed by kind 82 is a static
    * initializer and a bare kind 82 an instance initializer.
    */
   public final ParseNode parseMember ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // variable/method/class declaration or initializer section
      if ( isDeclarationStart () )
      {
         ParseNode modifiers = parseModifiers();

         if ( tokens.getKind() == 17 )
         {
            self = parseMethodRest ( modifiers );
         }
         else if ( tokens.getKind() == 35 )
         {
            self = parseFieldRest ( modifiers );
         }
         else if ( tokens.getKind() == 4
                && lookahead().getKind() == 80 )
         {
            // constructor: name directly followed by '('
            self = new ParseNode ( StatementTypes.ST_ctor_def );
            // The name is not compared with any enclosing type's name: any kind 4 directly
            // followed by kind 80 after the modifiers is taken as a constructor. Its children are
            // modifiers, name, parameters, throws clause and constructor body, in that order.
            self.addChild ( modifiers );
            ParseNode name = new ParseNode ( StatementTypes.ST_identifier );
            readInto ( name );
            self.addChild ( name );
            self.addChild ( parseParameters() );
            self.addChild ( parseThrowsClause() );
            self.addChild ( parseConstructorBody() );
         }
         else
         {
            // The type is parsed once and shared by the method and field branches below, so both
            // accept only kind 4 or a primitive type kind at this point.
            ParseNode type = parseType();
            if ( tokens.getKind() == 4
                 && lookahead().getKind() == 80 )
            {
               // method: type name '(' ...
               self = new ParseNode ( StatementTypes.ST_method_def );
               ParseNode name = new ParseNode ( StatementTypes.ST_identifier );
               readInto ( name );
               self.addChild ( modifiers );
               self.addChild ( type );
               self.addChild ( name );
               self.addChild ( parseParameters() );
               // Kind-84 pairs after the parameter list are added as dimension children of the
               // method node, after the parameters and before the throws clause.
               while ( tokens.getKind() == 84 )
               {
                  self.addChild ( parseDimension() );
               }

               self.addChild ( parseThrowsClause() );
               // A kind-82 body becomes a block child; a kind 86 is attached as a token instead,
               // giving a method node with no block child.
               switch ( tokens.getKind() )
               {
                  case 82:
                     self.addChild ( parseBlock () );
                     break;
                  case 86:
                     readInto ( self );
                     break;
                  default:
                     throw new TokenException2 ( tokens );
               }
            }
            else if ( isLocalVarStart() )
            {
               // field declaration
               self = new ParseNode ( StatementTypes.ST_declaration );
               // Field form: the declarators, their kind-87 separators and the required kind-86
               // terminator are all handled here because the modifiers and type are already
               // parsed, which parseVarDeclaration would read again.
               self.addChild ( modifiers );
               self.addChild ( type );
               self.addChild ( parseVariableDeclarator() );
               while ( tokens.getKind() == 87 )
               {
                  readInto ( self );
                  self.addChild ( parseVariableDeclarator() );
               }
               if ( tokens.getKind() != 86 )
               {
                  throw new ReferenceException();
               }
               readInto ( self );
            }
            else
            {
               throw new TokenException2 ( tokens );
            }
         }

      }

      // static-initializer
      else if ( tokens.getKind() == 45
           && lookahead().getKind() == 82 )
      {
         // The kind-45 token is attached to the ST_static_init node before its block child.
         self = new ParseNode ( StatementTypes.ST_static_init );
         readInto ( self );
         self.addChild ( parseBlock () );
      }

      // non-static initializer
      else if ( tokens.getKind() == 82 )
      {
         // The initializer node holds no token of its own; parseBlock's node carries both the
         // opening and the closing token.
         self = new ParseNode ( StatementTypes.ST_instance_init );
         self.addChild ( parseBlock () );
      }

      // otherwise its an oops
      else
      {
         throw new TokenException2 ( tokens );
      }

      return self;
   }

   /**
    * Like parseBlock, but the first child may come from parseExplicitCall, which returns null when
    * no such call is present; statements follow while isStatementStart holds, and the body must
    * end with kind 83.
    */
   public final ParseNode parseConstructorBody ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_ctor_body );

      // '{' [ explicit_constructor_invocation ] [ block_statements ] '}'
      if ( tokens.getKind() == 82 )
      {
         readInto ( self );
      }
      else
      {
         throw new MissingOperandException();
      }

      // [ explicit_constructor_invocation ]
      ParseNode ci = parseExplicitCall();
      if ( ci != null )
      {
         self.addChild ( ci );
      }

      // [ block_statements ]
      while ( isStatementStart() ) {
         self.addChild ( parseStatement() );
      }

      // '}'
      if ( tokens.getKind() == 83 )
      {
         readInto ( self );
      }
      else
      {
         throw new UnknownSymbolException();
      }

      return self;
   }

   /**
    * Recognises three shapes: kind 50 followed by kind 80, kind 47 followed by kind 80, or a
    * primary start followed by kinds 88 and 47. The first two are chosen by one lookahead and must
    * then complete or throw. The third is speculative: on a ScanException the parser is reset to
    * the mark and null is returned, so parseConstructorBody parses the same tokens again as
    * ordinary statements. Null is also returned, with nothing read, when the current kind cannot
    * start a primary.
    */
   public final ParseNode parseExplicitCall ()
      throws ScanException, ParseException3
   {
      // 'this' arguments ';'
      // 'super' arguments ';'
      // primary_start '.' 'super' arguments ';'
      ParseNode self = new ParseNode ( StatementTypes.ST_ctor_call );
      if ( tokens.getKind() == 50
           && lookahead().getKind() == 80 ) {
         // Consumes the keyword and the kind-80 token; an empty argument list gives an empty
         // ST_expr_list child from parseExpressionOpt, and the closing kind 81 and the kind 86 are
         // then required.
         readInto ( self );
         readInto ( self );
         self.addChild ( parseExpressionOpt() );
         if ( tokens.getKind() == 81 ) {
            readInto ( self );
         } else {
            throw new InvalidTypeException();
         }
         if ( tokens.getKind() == 86 ) {
            readInto ( self );
         } else {
            throw new ReferenceException();
         }
      }
      else if ( tokens.getKind() == 47
                && lookahead().getKind() == 80 ) {
         readInto ( self );
         readInto ( self );
         self.addChild ( parseExpressionOpt() );
         if ( tokens.getKind() == 81 ) {
            readInto ( self );
         } else {
            throw new InvalidTypeException();
         }
         if ( tokens.getKind() == 86 ) {
            readInto ( self );
         } else {
            throw new ReferenceException();
         }
      }
      else
      {
         if ( ! isPrimaryStart ( tokens.getKind() ) )
         {
            return null;
         }
         // Any check below that throws a ScanException sends control to the catch, which rewinds
         // to this mark; tokens and children already attached to self are dropped along with it
         // when self is set to null.
         ParserState state = mark ();
         try
         {
            self.addChild ( parsePrimaryStart() );
            if ( tokens.getKind() == 88 ) {
               readInto ( self );
            } else {
               throw new TokenException2 ( tokens );
            }
            if ( tokens.getKind() == 47 ) {
               readInto ( self );
            } else {
               throw new TokenException2 ( tokens );
            }
            if ( tokens.getKind() == 80 ) {
               readInto ( self );
            } else {
               throw new ReferenceException();
            }
            self.addChild ( parseExpressionOpt() );
            if ( tokens.getKind() == 81 ) {
               readInto ( self );
            } else {
               throw new InvalidTypeException();
            }
            if ( tokens.getKind() == 86 ) {
               readInto ( self );
            } else {
               throw new ReferenceException();
            }
         }
         catch ( ScanException fault )
         {
            // not an explicit call: rewind
            self = null;
            reset ( state );
         }
      }

      return self;
   }


   /**
    * Requires kind 82, parses statements while isStatementStart holds, then requires kind 83. The
    * statement loop stops at the first kind outside isStatementStart's set, and if that kind is
    * not 83 the error is raised here rather than inside parseStatement.
    */
   public final ParseNode parseBlock ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_block_statement );

      // '{' { statement }* '}'
      if ( tokens.getKind() != 82 )
      {
         throw new MissingOperandException();
      }
      readInto ( self );
      while ( isStatementStart() )
      {
         self.addChild ( parseStatement() );
      }

      if ( tokens.getKind() != 83 )
      {
         throw new UnknownSymbolException();
      }
      readInto ( self );
      return self;
   }

   /**
    * Requires kind 80, then either kind 81 at once (an empty list with no parameter children) or
    * parameters separated by kind 87. A parameter may start with kind 4, a type kind, or kind 25,
    * the one modifier parseModifierOpt accepts; the closing kind 81 is checked after the switch
    * for both paths.
    */
   public final ParseNode parseParameters ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_parameters );

      // '(' { parameter  { ',' parameter }* }* ')'
      if ( tokens.getKind() != 80 )
      {
         throw new InvalidTypeException();
      }
      readInto ( self );
      switch ( tokens.getKind() )
      {
         case 4:
         case 11:
         case 13:
         case 16:
         case 22:
         case 25:
         case 27:
         case 34:
         case 36:
         case 44:
         case 56:
            self.addChild ( parseParameter () );
            while ( tokens.getKind() == 87 )
            {
               readInto ( self );
               self.addChild ( parseParameter () );
            }
            break;
         case 81:
            break;
         default:
            throw new TokenException2 ( tokens );
      }

      if ( tokens.getKind() == 81 )
      {
         readInto ( self );
      }
      else
      {
         throw new ConstantRangeException();
      }
      return self;
   }


   /**
    * Optional kind 53 followed by one or more qualified names separated by kind 87; without it an
    * empty ST_throws_clause node is returned, so constructor and method nodes always have this
    * child.
    */
   public final ParseNode parseThrowsClause ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_throws_clause );

      // 'throws' qualified_name { ',' qualified_name }*
      if ( tokens.getKind() == 53 )
      {
         readInto ( self );
         self.addChild ( parseQualifiedName() );
         while ( tokens.getKind() == 87 )
         {
            readInto ( self );
            self.addChild ( parseQualifiedName() );
         }
      }

      return self;
   }

   /**
    * A required kind-4 name, any kind-84 pairs, and an optional kind-90 initializer. The kind-90
    * token is attached to the declarator node and the value, either an array initializer or an
    * expression, becomes its last child.
    */
   public final ParseNode parseVariableDeclarator ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_variable_def );

      // <Identifier> { dimension }* [ '=' variable_initializer ]
      if ( tokens.getKind() == 4 )
      {
         ParseNode name = new ParseNode ( StatementTypes.ST_identifier );
         readInto ( name );
         self.addChild ( name );
      }
      else {
         throw new UnexpectedTokenException();
      }
      while ( tokens.getKind() == 84 )
      {
         self.addChild ( parseDimension() );
      }
      if ( tokens.getKind() == 90 )
      {
         readInto ( self );
         self.addChild ( parseArrayInitOrExpr() );
      }

      return self;
   }

   /**
    * Consumes a kind-84 and kind-85 pair; a kind 84 followed by anything else throws, so a size
    * inside is not accepted here (parseArrayDim handles sizes). With a kind other than 84 current
    * it consumes nothing and returns an empty node, but every caller shown checks for kind 84
    * first.
    */
   public final ParseNode parseDimension ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_array_declarator );

      // '[' ']'
      if ( tokens.getKind() == 84 )
      {
         readInto ( self );
         if ( tokens.getKind() == 85 )
         {
            readInto ( self );
         }
         else {
            throw new ArityException();
         }
      }

      return self;
   }

   /**
    * Kind 82 starts a nested array initializer and anything else is parsed as a full expression;
    * through parseArrayInitializer this recursion handles nested initializers of any depth.
    */
   public final ParseNode parseArrayInitOrExpr ()
      throws ScanException, ParseException3
   {
      if ( tokens.getKind() == 82 )
      {
         return parseArrayInitializer();
      }
      return parseExpression();
   }

   /**
    * Consumes the opening token unchecked, since both callers test for kind 82 first, then
    * elements separated by kind 87. A kind 87 directly before kind 83 ends the loop, so one
    * trailing separator is allowed, and a kind 83 straight after the opening gives no children.
    * Example: tokens 82, X, 87, 83 give one element child and the tokens 82, 87 and 83.
    */
   public final ParseNode parseArrayInitializer ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_array_init );

      // '{' element_list ',' '}'
      // '{' element_list '}'
      // '{' '}'
      readInto ( self );
      if ( tokens.getKind() != 83 )
      {
         self.addChild ( parseArrayInitOrExpr() );
         while ( tokens.getKind() == 87 )
         {
            readInto ( self );
            if ( tokens.getKind() == 83 )
            {
               break;
            }
            self.addChild ( parseArrayInitOrExpr() );
         }
      }

      if ( tokens.getKind() == 83 )
      {
         readInto ( self );
      }
      else {
         throw new UnknownSymbolException();
      }
      return self;
   }


   /**
    * Always wraps the assignment-level result in one more ST_expr node, so every caller gets a
    * single root even for a bare name or constant.
    */
   public final ParseNode parseExpression ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_expr );
      self.addChild ( parseAssignment() );

      return self;
   }


   /**
    * Optional kind 25, a type through parseType, a required kind-4 name, and any kind-84 pairs
    * after the name. parseCatch uses the same rule for its single parameter.
    */
   public final ParseNode parseParameter ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_parameter_def );

      // [ modifier ] type <Identifier> { dimension }*
      self.addChild ( parseModifierOpt() );
      self.addChild ( parseType() );
      if ( tokens.getKind() == 4 )
      {
         ParseNode name = new ParseNode ( StatementTypes.ST_identifier );
         readInto ( name );
         self.addChild ( name );
      }
      else
      {
         throw new UnexpectedTokenException();
      }
      while ( tokens.getKind() == 84 )
      {
         self.addChild ( parseDimension() );
      }

      return self;
   }

   /**
    * Accepts at most one kind-25 token and always returns an ST_modifiers node, empty when the
    * token is absent.
    */
   public final ParseNode parseModifierOpt ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_modifiers );

      if ( tokens.getKind() == 25 )
      {
         readInto ( self );
      }

      return self;
   }

   /**
    * Dispatches on the current kind: each keyword-started statement has its own case, kind 82 is a
    * block and kind 86 an empty statement. The default arm tries, in order, kind 25 or 10 before
    * kind 17, a speculative local declaration, an expression statement, a labeled statement, and
    * kind 49 before kind 80, throwing if none fits. The declaration attempt must come before the
    * expression test, because a declaration such as kind 4 followed by kind 4 also passes
    * isPrimaryStart and isExpressionToken.
    */
   public final ParseNode parseStatement ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      switch ( tokens.getKind() )
      {
         case 12:
            self = new ParseNode ( StatementTypes.ST_break_statement );
            readInto ( self );
            // An optional kind-4 name after the keyword is attached as a plain token, not as an
            // ST_identifier child; the same holds for the kind-19 case below.
            if ( tokens.getKind() == 4 )
            {
               readInto ( self );
            }
            if ( tokens.getKind() == 86 )
            {
               readInto ( self );
            }
            else
            {
               throw new ReferenceException();
            }
            break;
         case 17:
            // A kind 17 with no modifiers gets a fresh empty modifiers node, so parseMethodRest
            // sees the same child layout as when it is called from a declaration.
            self = parseMethodRest ( new ParseNode ( StatementTypes.ST_modifiers ) );
            break;
         case 19:
            self = new ParseNode ( StatementTypes.ST_continue_statement );
            readInto ( self );
            if ( tokens.getKind() == 4 )
            {
               readInto ( self );
            }
            if ( tokens.getKind() == 86 )
            {
               readInto ( self );
            }
            else
            {
               throw new ReferenceException();
            }
            break;
         case 21:
            self = new ParseNode ( StatementTypes.ST_do_statement );
            readInto ( self );
            // The body is any single statement; after it kind 58, kind 80, an expression, kind 81
            // and kind 86 must follow in that order, with every token attached to the
            // ST_do_statement node.
            self.addChild ( parseStatement() );
            if ( tokens.getKind() != 58 )
            {
               throw new ScanException ( decrypt ( "" ) );
            }
            readInto ( self );
            if ( tokens.getKind() != 80 )
            {
               throw new InvalidTypeException();
            }
            readInto ( self );
            self.addChild ( parseExpression() );
            if ( tokens.getKind() == 81 )
            {
               readInto ( self );
            }
            else
            {
               throw new ConstantRangeException();
            }
            if ( tokens.getKind() == 86 )
            {
               readInto ( self );
            }
            else
            {
               throw new ReferenceException();
            }
            break;
         case 28:
         {
            // The three header sections are each optional: the first is skipped when kind 86 is
            // already current, the second likewise, and the third when kind 81 is current, while
            // both kind-86 separators are required. Example: the header tokens 80, 86, 86, 81 give
            // no header children, only tokens, and the loop body follows as the last child.
            self = new ParseNode ( StatementTypes.ST_for_statement );
            readInto ( self );
            if ( tokens.getKind() != 80 )
            {
               throw new InvalidTypeException();
            }
            readInto ( self );
            if ( tokens.getKind() != 86 )
            {
               // for_initializer
               boolean matched = false;
               // The initializer is first tried as a declaration when isLocalDecl holds; on a
               // ScanException the parser rewinds and the same tokens are parsed as an expression
               // list instead. addChild runs only after parseVarDeclaration returns, so a failed
               // attempt leaves no child on the for node.
               if ( isLocalDecl() )
               {
                  // local_variable_declaration
                  ParserState recovery = mark ();
                  try
                  {
                      self.addChild ( parseVarDeclaration() );
                      matched = true;
                  }
                  catch ( ScanException fault )
                  {
                      matched = false;
                      reset ( recovery );
                  }
               }
               if ( ! matched )
               {
                  self.addChild ( parseExpressionList() );
               }
            }
            if ( tokens.getKind() == 86 )
            {
               readInto ( self );
            }
            else
            {
               throw new ReferenceException();
            }
            if ( tokens.getKind() != 86 )
            {
               self.addChild ( parseExpression() );
            }
            if ( tokens.getKind() == 86 )
            {
               readInto ( self );
            }
            else
            {
               throw new ReferenceException();
            }
            if ( tokens.getKind() != 81 )
            {
               self.addChild ( parseExpressionList() );
            }
            if ( tokens.getKind() == 81 )
            {
               readInto ( self );
            }
            else
            {
               throw new ConstantRangeException();
            }
            // The loop body after the closing kind 81 is any single statement, including a block
            // or an empty statement.
            self.addChild ( parseStatement() );
            break;
         }
         case 30:
            self = new ParseNode ( StatementTypes.ST_if_statement );
            readInto ( self );
            if ( tokens.getKind() != 80 )
            {
               throw new InvalidTypeException();
            }
            readInto ( self );
            self.addChild ( parseExpression() );
            if ( tokens.getKind() == 81 )
            {
               readInto ( self );
            }
            else
            {
               throw new ConstantRangeException();
            }
            self.addChild ( parseStatement() );
            // An optional kind 23 binds to the innermost if, because the nested parseStatement
            // call for the then-branch tests for kind 23 before this call does.
            if ( tokens.getKind() == 23 )
            {
               readInto ( self );
               self.addChild ( parseStatement() );
            }
            break;
         case 43:
            self = new ParseNode ( StatementTypes.ST_return_statement );
            readInto ( self );
            // The value is parsed only when the current kind can start a primary; otherwise the
            // statement must end at once with kind 86.
            if ( isPrimaryStart ( tokens.getKind() ) )
            {
               self.addChild ( parseExpression() );
            }
            if ( tokens.getKind() == 86 )
            {
               readInto ( self );
            }
            else
            {
               throw new ReferenceException();
            }
            break;
         case 48:
            self = new ParseNode ( StatementTypes.ST_switch_statement );
            readInto ( self );
            if ( tokens.getKind() != 80 )
            {
               throw new InvalidTypeException();
            }
            readInto ( self );
            self.addChild ( parseExpression() );
            if ( tokens.getKind() != 81 )
            {
               throw new ConstantRangeException();
            }
            readInto ( self );
            if ( tokens.getKind() != 82 )
            {
               throw new MissingOperandException();
            }
            readInto ( self );
            // After the header and the opening kind 82, only kind 14 or kind 20 may start a group,
            // and whatever follows the last group must be the closing kind 83.
            while ( tokens.getKind() == 14 || tokens.getKind() == 20 )
            {
               self.addChild ( parseSwitchBlock() );
            }
            if ( tokens.getKind() != 83 )
            {
               throw new UnknownSymbolException();
            }
            readInto ( self );
            break;
         case 52:
            self = new ParseNode ( StatementTypes.ST_throw_statement );
            readInto ( self );
            // As with kind 43, the operand is optional here: it is parsed only when the current
            // kind can start a primary.
            if ( isPrimaryStart ( tokens.getKind() ) )
            {
               self.addChild ( parseExpression() );
            }
            if ( tokens.getKind() == 86 )
            {
               readInto ( self );
            }
            else
            {
               throw new ReferenceException();
            }
            break;
         case 55:
            // parseTry consumes the kind-55 token itself, so nothing is read here first.
            self = parseTry();
            break;
         case 58:
            self = new ParseNode ( StatementTypes.ST_while_statement );
            readInto ( self );
            if ( tokens.getKind() != 80 )
            {
               throw new InvalidTypeException();
            }
            readInto ( self );
            self.addChild ( parseExpression() );
            if ( tokens.getKind() == 81 )
            {
               readInto ( self );
            }
            else
            {
               throw new ConstantRangeException();
            }
            self.addChild ( parseStatement() );
            break;
         case 82:
            self = parseBlock();
            break;
         case 86:
            self = new ParseNode ( StatementTypes.ST_empty_statement );
            readInto ( self );
            break;

         // local class, local_variable_declaration_statement,
         // expression_statement or named_statement
         default:
         {
            // A kind 25 or kind 10 directly followed by kind 17 is a local type declaration
            // carrying exactly one modifier; these are the only two modifier kinds checked for
            // this form.
            if ( tokens.getKind() == 25
                 && lookahead().getKind() == 17 )
            {
               ParseNode modifiers = new ParseNode ( StatementTypes.ST_modifiers );
               readInto ( modifiers );
               self = parseMethodRest ( modifiers );
               break;
            }
            if ( tokens.getKind() == 10
                 && lookahead().getKind() == 17 )
            {
               ParseNode modifiers = new ParseNode ( StatementTypes.ST_modifiers );
               readInto ( modifiers );
               self = parseMethodRest ( modifiers );
               break;
            }
            boolean matched = false;
            // The declaration attempt counts only when it ends with kind 86, which is attached to
            // the declaration node; a missing terminator throws inside the try, and for a
            // ScanException the parser rewinds so the same tokens are retried as an expression
            // statement.
            if ( isLocalDecl() )
            {
               ParserState recovery = mark ();
               try
               {
                   self = parseVarDeclaration();
                   if ( tokens.getKind() == 86 )
                   {
                      readInto ( self );
                      matched = true;
                   }
                   else
                   {
                      throw new ReferenceException();
                   }
               }
               catch (ScanException fault )
               {
                  matched = false;
                  reset ( recovery );
               }
            }
            if ( matched )
            {
               break;
            }
            // The current kind must be able to start a primary, and the next kind must be in
            // isExpressionToken's set with commas excluded. Kind 96 is not in that set, so a kind
            // 4 followed by kind 96 fails here and reaches the labeled-statement branch below.
            if ( isPrimaryStart ( tokens.getKind() )
                 && isExpressionToken ( lookahead().getKind(), false ) )
            {
               // expression_statement
               self = parseExpression();
               if ( tokens.getKind() == 86 )
               {
                  readInto ( self );
               }
               else
               {
                  throw new ReferenceException();
               }
            }
            else if ( tokens.getKind() == 4
                      && lookahead().getKind() == 96 )
            {
               // Both the label token and the kind-96 token are attached to the labeled-statement
               // node, and the statement after them is its only child.
               self = new ParseNode ( StatementTypes.ST_labeled_statement );
               readInto ( self );
               readInto ( self );
               self.addChild ( parseStatement() );
            }
            else if ( tokens.getKind() == 49
                      && lookahead().getKind() == 80) {
               // Kind 49 is also a modifier kind; this branch is reached because isLocalDecl
               // rejects kind 80 as the next token, so no declaration is attempted, and kind 49 is
               // not in isPrimaryStart's set.
               self = new ParseNode ( StatementTypes.ST_sync_statement );
               readInto ( self );
               if ( tokens.getKind() != 80 )
               {
                  throw new InvalidTypeException();
               }
               readInto ( self );
               self.addChild ( parseExpression() );
               if ( tokens.getKind() == 81 )
               {
                  readInto ( self );
               }
               else
               {
                  throw new ConstantRangeException();
               }
               self.addChild ( parseBlock () );
            }
            else
            {
               throw new TokenException2 ( tokens );
            }
         }
      }

      return self;
   }

   /**
    * One group: one or more labels from parseCaseLabel, then statements while isStatementStart
    * holds. Kinds 14 and 20 are not in isStatementStart's set, so the statement loop stops at the
    * next label and the caller starts a new group.
    */
   public final ParseNode parseSwitchBlock ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_case_group );
      self.addChild ( parseCaseLabel() );
      while ( tokens.getKind() == 14 || tokens.getKind() == 20 )
      {
         self.addChild ( parseCaseLabel() );
      }
      while ( isStatementStart() )
      {
         self.addChild ( parseStatement() );
      }

      return self;
   }

   /**
    * Kind 14 takes an expression and kind 20 none; both must then be followed by kind 96, which is
    * attached to the label node. Every expression level treats kind 96 as a stopping token, which
    * is why the expression after kind 14 ends there.
    */
   public final ParseNode parseCaseLabel ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;
      if ( tokens.getKind() == 14 )
      {
         self = new ParseNode ( StatementTypes.ST_case_statement );
         readInto ( self );
         self.addChild ( parseExpression() );
      }
      else if ( tokens.getKind() == 20 )
      {
         self = new ParseNode ( StatementTypes.ST_default_statement );
         readInto ( self );
      }
      else
      {
         throw new ScanException ( decrypt ( "") );
      }
      if ( tokens.getKind() != 96 )
      {
         throw new ScanException ( decrypt ( "") );
      }
      readInto ( self );

      return self;
   }


   /**
    * Consumes the kind-55 token, a block, any number of kind-15 clauses and an optional kind 26
    * with its block; this method requires neither a kind-15 clause nor the kind-26 part.
    */
   public final ParseNode parseTry ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_try_statement );

      // 'try' block { catches } [ finally ]
      readInto ( self );
      self.addChild ( parseBlock () );
      while ( tokens.getKind() == 15 )
      {
         self.addChild ( parseCatch() );
      }
      if ( tokens.getKind() == 26 )
      {
         readInto ( self );
         self.addChild ( parseBlock () );
      }

      return self;
   }

   /**
    * Kind 15 (already checked by parseTry, consumed here unchecked), kind 80, one parameter parsed
    * as in a method signature, kind 81, then a block.
    */
   public final ParseNode parseCatch ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_catch_statement );
      readInto ( self );
      if ( tokens.getKind() != 80 )
      {
         throw new InvalidTypeException();
      }
      readInto ( self );
      self.addChild ( parseParameter() );
      if ( tokens.getKind() == 81 )
      {
         readInto ( self );
      }
      else
      {
         throw new ConstantRangeException();
      }
      self.addChild ( parseBlock () );

      return self;
   }

   /**
    * One or more full expressions separated by kind 87, with the separators attached to the list
    * node; used by the for header and, through parseExpressionOpt, by argument lists.
    */
   public final ParseNode parseExpressionList ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_expr_list );

      // expression { ',' expression }*
      self.addChild ( parseExpression() );
      while ( tokens.getKind() == 87 )
      {
         readInto ( self );
         self.addChild ( parseExpression() );
      }

      return self;
   }

   /**
    * Parses a conditional expression, then checks the next kind. The first group of kinds ends the
    * expression and the conditional result is returned unwrapped; a kind from the second group
    * makes a new ST_expr holding the left side, the operator token and a recursive right side.
    * Recursing on the right groups chains to the right: left, op, middle, op, right becomes left
    * op (middle op right). Any other following kind throws, so every stopping token a caller
    * relies on must be in the first group.
    */
   public final ParseNode parseAssignment ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // the left-hand side is not checked for assignability here
      ParseNode lhs = parseConditional();
      switch ( tokens.getKind() )
      {
         case 81:
         case 83:
         case 85:
         case 86:
         case 87:
         case 96:
            self = lhs;
            break;
         case 90:
         case 113:
         case 114:
         case 115:
         case 116:
         case 117:
         case 118:
         case 119:
         case 120:
         case 124:
         case 125:
         case 126:
            self = new ParseNode ( StatementTypes.ST_expr );
            self.addChild ( lhs );
            readInto ( self ); // assign-op
            self.addChild ( parseAssignment() );
            break;
         default:
            throw new TokenException2 ( tokens );
      }

      return self;
   }

   /**
    * The pass-through set is exactly parseAssignment's stopping set plus its operator set, so that
    * decision is left to parseAssignment. For kind 95 the middle operand is a full
    * assignment-level expression and the last one another conditional, so nested conditionals in
    * the last position group to the right. The result is an ST_expr wrapping an
    * ST_conditional_test that holds the condition, both operands and the two operator tokens.
    */
   public final ParseNode parseConditional ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // logical_or_expression [ '?' expression ':' conditional_expression ]
      ParseNode cond = parseLogicalOr();
      switch ( tokens.getKind() )
      {
         case 81:
         case 83:
         case 85:
         case 86:
         case 87:
         case 90:
         case 96:
         case 113:
         case 114:
         case 115:
         case 116:
         case 117:
         case 118:
         case 119:
         case 120:
         case 124:
         case 125:
         case 126:
            self = cond;
            break;
         case 95:
         {
            self = new ParseNode ( StatementTypes.ST_expr );
            ParseNode qexpr = new ParseNode ( StatementTypes.ST_conditional_test );
            self.addChild ( qexpr );
            qexpr.addChild ( cond );
            readInto ( qexpr ); // ?
            qexpr.addChild ( parseAssignment() );
            if ( tokens.getKind() == 96 )
            {
               readInto ( qexpr ); // :
            }
            else
            {
               throw new ScanException ( decrypt ( "") );
            }
            qexpr.addChild ( parseConditional() );
            break;
         }
         default:
            throw new TokenException2 ( tokens );
      }

      return self;
   }

   /**
    * With a single operand the result is returned unchanged; with more, all operands become
    * children of one flat ST_expr together with the kind-102 tokens. Example: a, 102, b, 102, c
    * gives one node with three operand children and two operator tokens, not nested pairs. This
    * level does not check the following token; that is left to outer levels.
    */
   public final ParseNode parseLogicalOr ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // logical_and_expression { '||' logical_and_expression }*
      ParseNode lhs = parseLogicalAnd();
      if ( tokens.getKind() == 102 )
      {
         self = new ParseNode ( StatementTypes.ST_expr );
         self.addChild ( lhs );
         while ( tokens.getKind() == 102 )
         {
            readInto ( self );
            self.addChild ( parseLogicalAnd() );
         }
      }
      else
      {
         self = lhs;
      }

      return self;
   }

   /**
    * Same flat pattern as parseLogicalOr, with kind 101 as the operator and parseBitOr for the
    * operands.
    */
   public final ParseNode parseLogicalAnd ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // inclusive_or_expression { '&&' inclusive_or_expression }*
      ParseNode lhs = parseBitOr();
      if ( tokens.getKind() == 101 )
      {
         self = new ParseNode ( StatementTypes.ST_expr );
         self.addChild ( lhs );
         while ( tokens.getKind() == 101 )
         {
            readInto ( self );
            self.addChild ( parseBitOr() );
         }
      }
      else
      {
         self = lhs;
      }

      return self;
   }

   /**
    * Same flat pattern, with kind 110 as the operator and parseBitXor for the operands.
    */
   public final ParseNode parseBitOr ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // exclusive_or_expression { '|' exclusive_or_expression }*
      ParseNode lhs = parseBitXor();
      if ( tokens.getKind() == 110 )
      {
         self = new ParseNode ( StatementTypes.ST_expr );
         self.addChild ( lhs );
         while ( tokens.getKind() == 110 )
         {
            readInto ( self );
            self.addChild ( parseBitXor() );
         }
      }
      else
      {
         self = lhs;
      }

      return self;
   }

   /**
    * Same flat pattern, with kind 111 as the operator and parseBitAnd for the operands.
    */
   public final ParseNode parseBitXor ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // and_expression { '^' and_expression }*
      ParseNode lhs = parseBitAnd();
      if ( tokens.getKind() == 111 )
      {
         self = new ParseNode ( StatementTypes.ST_expr );
         self.addChild ( lhs );
         while ( tokens.getKind() == 111 )
         {
            readInto ( self );
            self.addChild ( parseBitAnd() );
         }
      }
      else
      {
         self = lhs;
      }

      return self;
   }

   /**
    * Same flat pattern, with kind 109 as the operator and parseEquality for the operands.
    */
   public final ParseNode parseBitAnd ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // equality_expression { '&' equality_expression }*
      ParseNode lhs = parseEquality();
      if ( tokens.getKind() == 109 )
      {
         self = new ParseNode ( StatementTypes.ST_expr );
         self.addChild ( lhs );
         while ( tokens.getKind() == 109 )
         {
            readInto ( self );
            self.addChild ( parseEquality() );
         }
      }
      else
      {
         self = lhs;
      }

      return self;
   }

   /**
    * Same flat pattern, with either kind 97 or kind 100 as the operator, mixed freely in one
    * chain, and parseRelational for the operands.
    */
   public final ParseNode parseEquality ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // relational_expression { ( '==' | '!=' ) relational_expression }*
      ParseNode lhs = parseRelational();
      if ( tokens.getKind() == 97
           || tokens.getKind() == 100 )
      {
         self = new ParseNode ( StatementTypes.ST_expr );
         self.addChild ( lhs );
         while ( tokens.getKind() == 97
                 || tokens.getKind() == 100 )
         {
            readInto ( self );
            self.addChild ( parseRelational() );
         }
      }
      else
      {
         self = lhs;
      }

      return self;
   }

   /**
    * After a shift-level operand: kind 33 takes a type, not an expression, as its right side and
    * does not loop; kinds 91, 92, 98 and 99 start a flat chain of shift-level operands. The long
    * middle list holds every kind allowed to follow at this level, and any other kind throws here.
    */
   public final ParseNode parseRelational ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // shift_expression { rel_op shift_expression }*  |  shift_expression 'instanceof' type
      ParseNode lhs = parseShift();
      switch ( tokens.getKind() )
      {
         case 33:
            self = new ParseNode ( StatementTypes.ST_expr );
            self.addChild ( lhs );
            readInto ( self );
            self.addChild ( parseType() );
            break;
         case 81:
         case 83:
         case 85:
         case 86:
         case 87:
         case 90:
         case 95:
         case 96:
         case 97:
         case 100:
         case 101:
         case 102:
         case 109:
         case 110:
         case 111:
         case 113:
         case 114:
         case 115:
         case 116:
         case 117:
         case 118:
         case 119:
         case 120:
         case 124:
         case 125:
         case 126:
            self = lhs;
            break;
         case 91:
         case 92:
         case 98:
         case 99:
            self = new ParseNode ( StatementTypes.ST_expr );
            self.addChild ( lhs );
            while ( tokens.getKind() == 91
                    || tokens.getKind() == 99
                    || tokens.getKind() == 92
                    || tokens.getKind() == 98 ) {
               readInto ( self );
               self.addChild ( parseShift() );
            }
            break;
         default:
            throw new TokenException2 ( tokens );
      }

      return self;
   }

   /**
    * The pass-through set is the relational one plus kind 33 and the relational operator kinds, so
    * those reach parseRelational; kinds 121, 122 and 123 start a flat chain of additive operands,
    * and any other kind throws.
    */
   public final ParseNode parseShift ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // additive_expression { shift_op additive_expression }*
      ParseNode lhs = parseAdditive();
      switch ( tokens.getKind() )
      {
         case 33:
         case 81:
         case 83:
         case 85:
         case 86:
         case 87:
         case 90:
         case 91:
         case 92:
         case 95:
         case 96:
         case 97:
         case 98:
         case 99:
         case 100:
         case 101:
         case 102:
         case 109:
         case 110:
         case 111:
         case 113:
         case 114:
         case 115:
         case 116:
         case 117:
         case 118:
         case 119:
         case 120:
         case 124:
         case 125:
         case 126:
            self = lhs;
            break;
         case 121:
         case 122:
         case 123:
            self = new ParseNode ( StatementTypes.ST_expr );
            self.addChild ( lhs );
            while ( tokens.getKind() == 121
                    || tokens.getKind() == 122
                    || tokens.getKind() == 123 )
            {
               readInto ( self );
               self.addChild ( parseAdditive() );
            }
            break;
         default:
            throw new TokenException2 ( tokens );
      }

      return self;
   }


   /**
    * Same flat pattern as the logical levels, with kinds 105 and 106 as operators and
    * parseMultiplicative for the operands; the following token is not checked here.
    */
   public final ParseNode parseAdditive ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // mult_expression { add_op mult_expression }*
      ParseNode lhs = parseMultiplicative();
      if ( tokens.getKind() == 105
           || tokens.getKind() == 106 )
      {
         self = new ParseNode ( StatementTypes.ST_expr );
         self.addChild ( lhs );
         while ( tokens.getKind() == 105
           || tokens.getKind() == 106 )
         {
            readInto ( self );
            self.addChild ( parseMultiplicative() );
         }
      }
      else
      {
         self = lhs;
      }

      return self;
   }

   /**
    * Same flat pattern, with kinds 107, 108 and 112 as operators and parseUnary for the operands.
    */
   public final ParseNode parseMultiplicative ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // unary_expression { mult_op unary_expression }*
      ParseNode lhs = parseUnary();
      if ( tokens.getKind() == 107
           || tokens.getKind() == 108
           || tokens.getKind() == 112 )
      {
         self = new ParseNode ( StatementTypes.ST_expr );
         self.addChild ( lhs );
         while ( tokens.getKind() == 107
           || tokens.getKind() == 108
           || tokens.getKind() == 112 )
         {
            readInto ( self );
            self.addChild ( parseUnary() );
         }
      }
      else
      {
         self = lhs;
      }

      return self;
   }



   /**
    * Kinds 103 to 106 are prefix operators applied to another unary expression; every kind that
    * can start a primary or a parenthesis, plus kinds 93 and 94, goes to parsePostfix. Both paths
    * create an ST_expr wrapper, so each unary level adds one node even with no operator. Position
    * decides meaning: 103 and 104 also act after a primary in parsePrimary, and 105 and 106
    * between operands in parseAdditive.
    */
   public final ParseNode parseUnary ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // prefix operator unary_expression, or postfix/cast expression
      switch ( tokens.getKind() )
      {
         case 4:
         case 11:
         case 13:
         case 16:
         case 22:
         case 27:
         case 34:
         case 36:
         case 38:
         case 44:
         case 47:
         case 50:
         case 56:
         case 60:
         case 61:
         case 62:
         case 63:
         case 64:
         case 65:
         case 66:
         case 67:
         case 70:
         case 71:
         case 72:
         case 73:
         case 74:
         case 80:
         case 93:
         case 94:
            self = new ParseNode ( StatementTypes.ST_expr );
            self.addChild ( parsePostfix() );
            break;
         case 103:
            self = new ParseNode ( StatementTypes.ST_expr );
            readInto ( self );
            self.addChild ( parseUnary() );
            break;
         case 104:
            self = new ParseNode ( StatementTypes.ST_expr );
            readInto ( self );
            self.addChild ( parseUnary() );
            break;
         case 105:
            self = new ParseNode ( StatementTypes.ST_expr );
            readInto ( self );
            self.addChild ( parseUnary() );
            break;
         case 106:
            self = new ParseNode ( StatementTypes.ST_expr );
            readInto ( self );
            self.addChild ( parseUnary() );
            break;
         default:
            throw new TokenException2 ( tokens );
      }

      return self;
   }


   /**
    * Kind 80 is resolved with one lookahead. A primitive-type kind next means a cast to a
    * primitive or array type followed by a unary operand. A kind 4 next means a class-type cast is
    * tried speculatively and, on a ScanException, the parser rewinds and parses a parenthesized
    * primary. Any other next kind goes straight to parsePrimary.
    */
   public final ParseNode parsePostfix ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // postfix_expression
      // cast_expression
      switch ( tokens.getKind() )
      {
         case 4:
         case 11:
         case 13:
         case 16:
         case 22:
         case 27:
         case 34:
         case 36:
         case 38:
         case 44:
         case 47:
         case 50:
         case 56:
         case 60:
         case 61:
         case 62:
         case 63:
         case 64:
         case 65:
         case 66:
         case 67:
         case 70:
         case 71:
         case 72:
         case 73:
         case 74:
            self = parsePrimary();
            break;
         case 80:
         {
            // The lookahead is taken once and reused for both tests below, so the next token is
            // scanned only once here.
            int nextToken = lookahead().getKind();
            boolean matched = false;
            if ( isTypeStart ( nextToken ) )
            {
               // cast to a primitive type
               self = new ParseNode ( StatementTypes.ST_typecast );
               readInto ( self );
               self.addChild ( parseArrayType() );
               if ( tokens.getKind() == 81 )
               {
                  readInto ( self );
               }
               else
               {
                  throw new ConstantRangeException();
               }
               self.addChild ( parseUnary() );
               break;
            }
            if ( nextToken == 4 )
            {
               // cast to a class type or parenthesized expression
               ParserState recovery = mark ();
               try
               {
                  self = new ParseNode ( StatementTypes.ST_typecast );
                  readInto ( self );
                  self.addChild ( parseClassType() );
                  if ( tokens.getKind() == 81 )
                  {
                     readInto ( self );
                  }
                  else
                  {
                     throw new ConstantRangeException();
                  }
                  // The operand of a class-type cast goes through parsePostfix, which rejects
                  // kinds 103 to 106; a parenthesized name followed by one of them therefore fails
                  // inside this attempt and, when that error is a ScanException, is reparsed below
                  // as a parenthesized expression.
                  self.addChild ( parsePostfix() );
                  matched = true;
               }
               catch ( ScanException fault )
               {
                  matched = false;
                  reset ( recovery );
               }
               if ( matched )
               {
                  break;
               }
               if ( isCastStart() ) {
                  self = parsePrimary();
                  break;
               }
               throw new TokenException2 ( tokens );
            }
            self = parsePrimary();
            break;
         }
         // Kinds 93 and 94 are handled here as prefix operators, each taking a unary operand
         // inside a new ST_expr.
         case 93:
            self = new ParseNode ( StatementTypes.ST_expr );
            readInto ( self );
            self.addChild ( parseUnary() );
            break;
         case 94:
            self = new ParseNode ( StatementTypes.ST_expr );
            readInto ( self );
            self.addChild ( parseUnary() );
            break;
         default:
            throw new TokenException2 ( tokens );
      }

      return self;
   }

   /**
    * After the start, a loop attaches tails, each wrapping the current result in a new outer node,
    * so the tree grows upward and the leftmost part ends up deepest. The flags dot and call record
    * which tails may follow the last one, and a kind-88 access is allowed after any tail. At the
    * end one kind 103 or 104 may be consumed as a postfix operator; the long case list holds the
    * kinds allowed to follow a primary, and any other kind throws.
    */
   public final ParseNode parsePrimary ()
      throws ScanException, ParseException3
   {
      // primary_start { primary_tail }* [ postfix operator ]

      ParseNode self = parsePrimaryStart();
      boolean   dot  = true;   // an index '[' may follow
      boolean   call = true;   // an argument list '(' may follow
      boolean   more = true;

      // Example: tokens a, 88, b, 80, 81 give an ST_method_call whose first child is an
      // ST_member_access over a. After a call only an index or a kind-88 access may follow,
      // because call becomes false; after a kind-47 member only a call may follow.
      while ( more )
      {
         switch ( tokens.getKind() )
         {
            // method call
            case 80:
            {
               if ( ! call )
               {
                  throw new ScanException ( decrypt ( "") );
               }
               ParseNode outer = new ParseNode ( StatementTypes.ST_method_call );
               outer.addChild ( self );
               self = outer;
               readInto ( self );
               self.addChild ( parseExpressionOpt() );
               if ( tokens.getKind() != 81 )
               {
                  throw new ConstantRangeException();
               }
               readInto ( self );
               dot = true;
               call = false;
               break;
            }

            // index access, or dimensions followed by '.' 'class'
            case 84:
            {
               if ( ! dot )
               {
                  throw new ScanException ( decrypt ( "") );
               }
               // A kind 84 directly followed by kind 85 cannot be an index, so it is read as
               // dimensions that must be followed by kind 88 and kind 17; both flags then become
               // false, so no index or call may follow. Otherwise it is an index with a full
               // expression inside and a required closing kind 85.
               if ( lookahead().getKind() == 85 )
               {
                  self.addChild ( parseDimension() );
                  while ( tokens.getKind() == 84 )
                  {
                     self.addChild ( parseDimension() );
                  }
                  if ( tokens.getKind() != 88 )
                  {
                     throw new TokenException2();
                  }
                  ParseNode outer = new ParseNode ( StatementTypes.ST_member_access );
                  outer.addChild ( self );
                  self = outer;
                  readInto ( self );
                  if ( tokens.getKind() != 17 )
                  {
                     throw new TokenException2 ( tokens );
                  }
                  readInto ( self );
                  dot = false;
                  call = false;
                  break;
               }
               ParseNode outer = new ParseNode ( StatementTypes.ST_index_op );
               outer.addChild ( self );
               self = outer;
               readInto ( self );
               self.addChild ( parseExpression() );
               if ( tokens.getKind() != 85 )
               {
                  throw new ArityException();
               }
               readInto ( self );
               dot = true;
               call = false;
               break;
            }

            // member access with dot
            case 88:
            {
               ParseNode outer = new ParseNode ( StatementTypes.ST_member_access );
               outer.addChild ( self );
               self = outer;
               readInto ( self );
               // The kind after kind 88 sets the flags for the next tail; an unlisted kind takes
               // the default arm, which consumes nothing more, leaving only the kind-88 token on
               // the member-access node.
               switch ( tokens.getKind() )
               {
                  case 4:
                     readInto ( self );
                     dot = true;
                     call = true;
                     break;
                  case 17:
                     readInto ( self );
                     dot = false;
                     call = false;
                     break;
                  case 38:
                     // After kind 88, kind 38 parses a whole creation expression as a child of the
                     // member-access node, which consumes the kind-38 token itself.
                     self.addChild ( parseNewExpression() );
                     dot = true;
                     call = false;
                     break;
                  case 47:
                     readInto ( self );
                     dot = false;
                     call = true;
                     break;
                  case 50:
                     readInto ( self );
                     dot = false;
                     call = false;
                     break;
                  default:
                     break;
               }
               break;
            }

            default:
               more = false;
               break;
         }
      }

      switch ( tokens.getKind() )
      {
         case 33:
         case 81:
         case 83:
         case 85:
         case 86:
         case 87:
         case 90:
         case 91:
         case 92:
         case 95:
         case 96:
         case 97:
         case 98:
         case 99:
         case 100:
         case 101:
         case 102:
         case 105:
         case 106:
         case 107:
         case 108:
         case 109:
         case 110:
         case 111:
         case 112:
         case 113:
         case 114:
         case 115:
         case 116:
         case 117:
         case 118:
         case 119:
         case 120:
         case 121:
         case 122:
         case 123:
         case 124:
         case 125:
         case 126:
            break;
         // Kind 103 or 104 after the whole primary is consumed once and wraps the result in a new
         // ST_expr; a second one in a row is not consumed here and is then rejected by the check
         // in parseShift.
         case 103:
         {
            ParseNode outer = new ParseNode ( StatementTypes.ST_expr );
            outer.addChild ( self );
            self = outer;
            readInto ( self );
            break;
         }
         case 104:
         {
            ParseNode outer = new ParseNode ( StatementTypes.ST_expr );
            outer.addChild ( self );
            self = outer;
            readInto ( self );
            break;
         }
         default:
            throw new TokenException2 ( tokens );
      }

      return self;
   }


   /**
    * Returns the first piece of a primary inside an ST_expr: a kind-4 token, a primitive type with
    * at most one dimension followed by kinds 88 and 17, a creation expression for kind 38, the
    * kind-47 or kind-50 token alone, or a parenthesized assignment for kind 80. Kinds 70, 71 and
    * 74 give an ST_constant node instead, and kinds 60 to 67, 72 and 73 are handed to
    * parseAssignOp, which also builds an ST_constant.
    */
   public final ParseNode parsePrimaryStart ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_expr );

      switch ( tokens.getKind() )
      {
         case 4:
            readInto ( self );
            break;

         // primitive_type [ dimension ] '.' 'class'
         case 11:
         case 13:
         case 16:
         case 22:
         case 27:
         case 34:
         case 36:
         case 44:
         case 56:
            self.addChild ( parsePrimitiveType() );
            // Only one dimension pair is read here, so a primitive type with two pairs before kind
            // 88 fails at the kind-88 check below.
            if ( tokens.getKind() == 84 )
            {
               self.addChild ( parseDimension() );
            }
            if ( tokens.getKind() == 88 ) {
               readInto ( self );
            } else {
               throw new ConstantRangeException();
            }
            if ( tokens.getKind() == 17 ) {
               readInto ( self );
            } else {
               throw new ConstantRangeException();
            }
            break;

         case 38:
            self.addChild ( parseNewExpression() );
            break;
         case 47:
            readInto ( self );
            break;
         case 50:
            readInto ( self );
            break;
         case 60:
         case 61:
         case 62:
         case 63:
         case 64:
         case 65:
         case 66:
         case 67:
         case 72:
         case 73:
            self = parseAssignOp ();
            break;
         case 70:
            self = new ParseNode ( StatementTypes.ST_constant );
            readInto ( self );
            break;
         case 71:
            self = new ParseNode ( StatementTypes.ST_constant );
            readInto ( self );
            break;
         case 74:
            self = new ParseNode ( StatementTypes.ST_constant );
            readInto ( self );
            break;

         // '(' expression ')'
         case 80:
            readInto ( self );
            // The inner part uses parseAssignment rather than parseExpression, so no extra ST_expr
            // wrapper is added between this node and the parenthesized expression.
            self.addChild ( parseAssignment() );
            if ( tokens.getKind() == 81 ) {
               readInto ( self );
            } else {
               throw new ConstantRangeException();
            }
            break;

         default:
            throw new TokenException2 ( tokens );
      }

      return self;
   }

   /**
    * After the kind-38 token and a type or name, kind 80 selects the call form and kind 84 the
    * array form, and any other kind throws. The array form reads every kind-84 group through
    * parseArrayDim and then allows an array initializer when kind 82 follows. The call form reads
    * an argument list and, when kind 82 follows, a class body. In both forms the long case list is
    * the set of kinds accepted after the expression.
    */
   public final ParseNode parseNewExpression ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_new_expression );

      // new qualified_name
      readInto ( self );
      self.addChild ( parseTypeOrName() );

      if ( tokens.getKind() != 80 )
      {
         // new type dimension { dimension }* [ array_initializer ]
         if ( tokens.getKind() == 84 )
         {
            // Sized and empty groups may be mixed in any order, since parseArrayDim accepts both;
            // nothing here requires sized groups to come first.
            while ( tokens.getKind() == 84 )
            {
               self.addChild ( parseArrayDim() );
            }
            switch ( tokens.getKind() )
            {
               case 33:
               case 80:
               case 81:
               case 83:
               case 84:
               case 85:
               case 86:
               case 87:
               case 88:
               case 90:
               case 91:
               case 92:
               case 95:
               case 96:
               case 97:
               case 98:
               case 99:
               case 100:
               case 101:
               case 102:
               case 103:
               case 104:
               case 105:
               case 106:
               case 107:
               case 108:
               case 109:
               case 110:
               case 111:
               case 112:
               case 113:
               case 114:
               case 115:
               case 116:
               case 117:
               case 118:
               case 119:
               case 120:
               case 121:
               case 122:
               case 123:
               case 124:
               case 125:
               case 126:
                  return self;
               case 82:
                  self.addChild ( parseArrayInitializer() );
                  return self;
               default:
                  throw new TokenException2 ( tokens );
            }
         }
         throw new ScanException ( decrypt ( "") );
      }

      // new qualified_name ( [ arguments ] ) [ class_body ]
      readInto ( self );
      // The kind-80 token was attached just above; an empty argument list yields an empty
      // ST_expr_list child and the closing kind 81 is then required.
      self.addChild ( parseExpressionOpt() );
      if ( tokens.getKind() == 81 )
      {
         readInto ( self );
      }
      else
      {
         throw new ConstantRangeException();
      }
      switch ( tokens.getKind() )
      {
         case 33:
         case 80:
         case 81:
         case 83:
         case 84:
         case 85:
         case 86:
         case 87:
         case 88:
         case 90:
         case 91:
         case 92:
         case 95:
         case 96:
         case 97:
         case 98:
         case 99:
         case 100:
         case 101:
         case 102:
         case 103:
         case 104:
         case 105:
         case 106:
         case 107:
         case 108:
         case 109:
         case 110:
         case 111:
         case 112:
         case 113:
         case 114:
         case 115:
         case 116:
         case 117:
         case 118:
         case 119:
         case 120:
         case 121:
         case 122:
         case 123:
         case 124:
         case 125:
         case 126:
            break;
         case 82:
            self.addChild ( parseClassBody() );
            break;
         default:
            throw new TokenException2 ( tokens );
      }

      return self;
   }


   /**
    * Kind 81 at once gives an empty ST_expr_list without consuming the token, a kind that can
    * start an expression gives a parsed list, and any other kind throws. Its start set matches
    * isPrimaryStart's exactly, and every caller consumes the closing kind 81 itself.
    */
   public final ParseNode parseExpressionOpt ()
      throws ScanException, ParseException3
   {
      ParseNode self = null;

      // [ expression_list ]
      switch ( tokens.getKind() )
      {
        case 4:
        case 11:
        case 13:
        case 16:
        case 22:
        case 27:
        case 34:
        case 36:
        case 38:
        case 44:
        case 47:
        case 50:
        case 56:
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
        case 65:
        case 66:
        case 67:
        case 70:
        case 71:
        case 72:
        case 73:
        case 74:
        case 80:
        case 93:
        case 94:
        case 103:
        case 104:
        case 105:
        case 106:
           self = parseExpressionList();
           break;
        case 81:
           self = new ParseNode ( StatementTypes.ST_expr_list );
           break;
         default:
           throw new TokenException2 ( tokens );
      }

      return self;
   }



   /**
    * Consumes one token of kinds 60 to 67, 72 or 73 into an ST_constant node; the grouped case
    * arms all behave the same, and any other kind throws.
    */
   public final ParseNode parseAssignOp ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_constant );

      switch ( tokens.getKind() )
      {
         case 60:
         case 61:
         case 62:
            readInto ( self );
            break;
         case 63:
         case 64:
         case 65:
            readInto ( self );
            break;
         case 66:
            readInto ( self );
            break;
         case 67:
            readInto ( self );
            break;
         case 72:
            readInto ( self );
            break;
         case 73:
            readInto ( self );
            break;
         default:
            throw new TokenException2 ( tokens );
      }

      return self;
   }

   /**
    * Consumes the kind-84 token unchecked, as its only caller loops on kind 84, then an optional
    * size expression whose start kinds match isPrimaryStart, then a required kind 85. Unlike
    * parseDimension it accepts a size.
    */
   public final ParseNode parseArrayDim ()
      throws ScanException, ParseException3
   {
      ParseNode self = new ParseNode ( StatementTypes.ST_array_declarator );
      readInto ( self );
      switch ( tokens.getKind() )
      {
        case 4:
        case 11:
        case 13:
        case 16:
        case 22:
        case 27:
        case 34:
        case 36:
        case 38:
        case 44:
        case 47:
        case 50:
        case 56:
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
        case 65:
        case 66:
        case 67:
        case 70:
        case 71:
        case 72:
        case 73:
        case 74:
        case 80:
        case 93:
        case 94:
        case 103:
        case 104:
        case 105:
        case 106:
           self.addChild ( parseExpression() );
           break;
        case 85:
           break;
        default:
           throw new TokenException2 ( tokens );
      }
      if ( tokens.getKind() == 85 )
      {
         readInto ( self );
      }
      else
      {
         throw new ArityException();
      }
      return self;
   }




   /**
    * Skip target for the leading-token loop in parseUnit and for the recovery in parsePackage and
    * parseImport: kind 5, the modifier kinds, kinds 17, 32 and 35, and kind 86. Each of these is a
    * kind on which parseUnit can carry on without consuming it first.
    */
   public boolean isStatementEnd()
   {
      switch ( tokens.getKind() )
      {
         default:
            return false;

         case 5:
         case 10:
         case 17:
         case 25:
         case 32:
         case 35:
         case 37:
         case 40:
         case 41:
         case 42:
         case 45:
         case 46:
         case 49:
         case 51:
         case 54:
         case 57:
         case 86:

            return true;
      }
   }

   /**
    * Skip target for parseDeclaration's recovery: the same set as isStatementEnd except kind 32.
    */
   public boolean isBlockEnd()
   {
      switch ( tokens.getKind() )
      {
         default:
            return false;
         case 5:
         case 10:
         case 17:
         case 25:
         case 35:
         case 37:
         case 40:
         case 41:
         case 42:
         case 45:
         case 46:
         case 49:
         case 51:
         case 54:
         case 57:
         case 86:
            return true;
      }
   }

   /**
    * True only when the current kind is kind 4, a modifier kind, a type kind, 17 or 35, and the
    * next kind is one of those or 80, 84 or 88. Example: kind 45 followed by kind 82 gives false,
    * which is how parseMember reaches its static-initializer branch. A ParseException3 from the
    * lookahead yields false instead of propagating.
    */
   public boolean isDeclarationStart()
   {
      switch ( tokens.getKind() )
      {
         default:
            return false;

         case 4:
         case 10:
         case 11:
         case 13:
         case 16:
         case 17:
         case 22:
         case 25:
         case 27:
         case 34:
         case 35:
         case 36:
         case 37:
         case 40:
         case 41:
         case 42:
         case 44:
         case 45:
         case 46:
         case 49:
         case 51:
         case 54:
         case 56:
         case 57:
            try
            {
               switch ( lookahead().getKind() )
               {
                  case 4:
                  case 10:
                  case 11:
                  case 13:
                  case 16:
                  case 17:
                  case 22:
                  case 25:
                  case 27:
                  case 34:
                  case 35:
                  case 36:
                  case 37:
                  case 40:
                  case 41:
                  case 42:
                  case 44:
                  case 45:
                  case 46:
                  case 49:
                  case 51:
                  case 54:
                  case 56:
                  case 57:
                  case 80:
                  case 84:
                  case 88:
                     return true;
               }
               return false;
            }
            catch ( ParseException3 fault )
            {
               return false;
            }
      }
   }

   /**
    * The nine kinds parsePrimitiveType consumes; parsePostfix applies it to the token after kind
    * 80 to detect a primitive-type cast.
    */
   public boolean isTypeStart(int a_token )
   {
      switch ( a_token )
      {
         default:
            return false;
         case 11:
         case 13:
         case 16:
         case 22:
         case 27:
         case 34:
         case 36:
         case 44:
         case 56:
            return true;
      }
   }

   /**
    * Requires kind 4 now and kind 84, 86, 87 or 90 next. It is tested after a member's type has
    * been parsed, so the current token is the field's name; a lookahead error yields false.
    */
   public boolean isLocalVarStart()
   {
      if ( tokens.getKind() != 4 )
      {
         return false;
      }
      try
      {
         switch ( lookahead().getKind() )
         {
         case 84:
         case 86:
         case 87:
         case 90:
            return true;
         }
         return false;
      }
      catch ( ParseException3 fault )
      {
         return false;
      }
   }


   /**
    * The kinds on which the block, constructor-body and switch-group loops keep calling
    * parseStatement. Kinds 5, 14, 20 and 83 are absent, so those loops stop at the end of input,
    * at labels and at closing tokens.
    */
   public boolean isStatementStart()
   {
      switch ( tokens.getKind() )
      {
         default:
            return false;
         case 4:
         case 10:
         case 11:
         case 12:
         case 13:
         case 16:
         case 17:
         case 19:
         case 21:
         case 22:
         case 25:
         case 27:
         case 28:
         case 30:
         case 34:
         case 36:
         case 37:
         case 38:
         case 40:
         case 41:
         case 42:
         case 43:
         case 44:
         case 45:
         case 46:
         case 47:
         case 48:
         case 49:
         case 50:
         case 51:
         case 52:
         case 54:
         case 55:
         case 56:
         case 57:
         case 58:
         case 60:
         case 61:
         case 62:
         case 63:
         case 64:
         case 65:
         case 66:
         case 67:
         case 70:
         case 71:
         case 72:
         case 73:
         case 74:
         case 80:
         case 82:
         case 86:
         case 93:
         case 94:
         case 103:
         case 104:
         case 105:
         case 106:
            return true;
      }
   }


   /**
    * Same two-token test as isDeclarationStart, but without kinds 17 and 35 in either position and
    * without kind 80 as the next kind. Example: kind 4 followed by kind 4 passes, while kind 4
    * followed by kind 80 does not, so a call statement skips the declaration attempt. A true
    * result only means an attempt is worth making; both callers still parse speculatively.
    */
   public boolean isLocalDecl()
   {
      switch ( tokens.getKind() )
      {
         default:
            return false;
         case 4:
         case 10:
         case 11:
         case 13:
         case 16:
         case 22:
         case 25:
         case 27:
         case 34:
         case 36:
         case 37:
         case 40:
         case 41:
         case 42:
         case 44:
         case 45:
         case 46:
         case 49:
         case 51:
         case 54:
         case 56:
         case 57:
            try
            {
               switch ( lookahead().getKind() )
               {
                  case 4:
                  case 10:
                  case 11:
                  case 13:
                  case 16:
                  case 22:
                  case 25:
                  case 27:
                  case 34:
                  case 36:
                  case 37:
                  case 40:
                  case 41:
                  case 42:
                  case 44:
                  case 45:
                  case 46:
                  case 49:
                  case 51:
                  case 54:
                  case 56:
                  case 57:
                  case 84:
                  case 88:
                     return true;
               }
               return false;
            }
            catch ( ParseException3 fault )
            {
               return false;
            }
      }
   }

   /**
    * The kinds that can begin an expression at unary level; parseExpressionOpt and parseArrayDim
    * list the same set in their switches, so a change here needs the same change there.
    */
   public boolean isPrimaryStart(int a_token)
   {
      switch ( a_token )
      {
        case 4:
        case 11:
        case 13:
        case 16:
        case 22:
        case 27:
        case 34:
        case 36:
        case 38:
        case 44:
        case 47:
        case 50:
        case 56:
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
        case 65:
        case 66:
        case 67:
        case 70:
        case 71:
        case 72:
        case 73:
        case 74:
        case 80:
        case 93:
        case 94:
        case 103:
        case 104:
        case 105:
        case 106:
           return true;
      }
      return false;
   }

   /**
    * Tests the token after a primary start; kind 87 is accepted only when a_comma is true, and the
    * one caller passes false. Kinds 81, 82, 83, 85 and 96 are outside the set, which keeps an
    * identifier followed by kind 96 from being taken as an expression statement.
    */
   public boolean isExpressionToken(int a_token, boolean a_comma )
   {
      if ( a_comma && a_token == 87 )
      {
         return true;
      }
      switch ( a_token )
      {
         default:
            return false;
         case 4:
         case 11:
         case 13:
         case 16:
         case 22:
         case 27:
         case 33:
         case 34:
         case 36:
         case 38:
         case 44:
         case 47:
         case 50:
         case 56:
         case 60:
         case 61:
         case 62:
         case 63:
         case 64:
         case 65:
         case 66:
         case 67:
         case 70:
         case 71:
         case 72:
         case 73:
         case 74:
         case 80:
         case 84:
         case 86:
         case 88:
         case 90:
         case 91:
         case 92:
         case 93:
         case 94:
         case 95:
         case 97:
         case 98:
         case 99:
         case 100:
         case 101:
         case 102:
         case 103:
         case 104:
         case 105:
         case 106:
         case 107:
         case 108:
         case 109:
         case 110:
         case 111:
         case 112:
         case 113:
         case 114:
         case 115:
         case 116:
         case 117:
         case 118:
         case 119:
         case 120:
         case 121:
         case 122:
         case 123:
         case 124:
         case 125:
         case 126:
            return true;
      }
   }


   /**
    * Two-token test used by parsePostfix after a failed class-type cast: the current kind must be
    * able to start a primary, and the next kind may be almost any operand, operator or closing
    * kind. At that point the current kind is 80 and the next is 4, which both sets contain.
    */
   public boolean isCastStart()
   {
      switch ( tokens.getKind() )
      {
         default:
            return false;
         case 4:
         case 11:
         case 13:
         case 16:
         case 22:
         case 27:
         case 34:
         case 36:
         case 38:
         case 44:
         case 47:
         case 50:
         case 56:
         case 60:
         case 61:
         case 62:
         case 63:
         case 64:
         case 65:
         case 66:
         case 67:
         case 70:
         case 71:
         case 72:
         case 73:
         case 74:
         case 80:
            try
            {
               switch ( lookahead().getKind() )
               {
                 case 4:
                 case 11:
                 case 13:
                 case 16:
                 case 22:
                 case 27:
                 case 33:
                 case 34:
                 case 36:
                 case 38:
                 case 44:
                 case 47:
                 case 50:
                 case 56:
                 case 60:
                 case 61:
                 case 62:
                 case 63:
                 case 64:
                 case 65:
                 case 66:
                 case 67:
                 case 70:
                 case 71:
                 case 72:
                 case 73:
                 case 74:
                 case 80:
                 case 81:
                 case 83:
                 case 84:
                 case 85:
                 case 86:
                 case 87:
                 case 88:
                 case 90:
                 case 91:
                 case 92:
                 case 93:
                 case 94:
                 case 95:
                 case 96:
                 case 97:
                 case 98:
                 case 99:
                 case 100:
                 case 101:
                 case 102:
                 case 103:
                 case 104:
                 case 105:
                 case 106:
                 case 107:
                 case 108:
                 case 109:
                 case 110:
                 case 111:
                 case 112:
                 case 113:
                 case 114:
                 case 115:
                 case 116:
                 case 117:
                 case 118:
                 case 119:
                 case 120:
                 case 121:
                 case 122:
                 case 123:
                 case 124:
                 case 125:
                 case 126:
                    return true;
               }
               return false;
            }
            catch ( ParseException3 fault )
            {
               return false;
            }
      }
   }

   /**
    * Static package-level access to a parser's current token, since the field itself is private.
    */
   static JavaToken getTokens ( Parser parser )
   {
      return parser.tokens;
   }

     /**
      * Returns a new string of the same length in which each character is XORed with one of five
      * fixed values chosen by its index modulo 5; because XOR with the same value undoes itself,
      * applying it twice gives back the input.
      */
     private static String decrypt ( String cipher )
     {
         char[] s = cipher.toCharArray();

         for ( int i = 0, len = s.length ; i < len ; i++ ) {

             switch ( i%5 ) {
            	 case 1:
                     s[i] = (char)  ( (int) s[i] ^ 87);
                     break;
                 case 0:
                     s[i] = (char)  ( (int) s[i] ^ 22);
                     break;
                 case 2:
                     s[i] = (char)  ( (int) s[i] ^ 63 );
                     break;
                 case 3:
                     s[i] = (char)  ( (int) s[i] ^ 11 );
                     break;
                    default:
                        s[i] = (char)  ( (int) s[i] ^ 103 );
                        break;
             }
         }

         return new String(s);
     }
}
