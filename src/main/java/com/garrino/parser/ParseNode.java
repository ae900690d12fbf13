/*
 * Represents one parse-tree node whose ordered children are subnodes, JavaToken objects and plain
 * strings, all held in one Vector. Text comes back out through getSourceText, toString and
 * writeTo, which walk the children in order and recurse into subnodes. getSourceText also includes
 * each token's preceding text, while toString does not. Line bookkeeping takes two passes:
 * remapLine walks the tree with a LineCounter to fill an array from old to new line numbers, then
 * remapTokens or applyLineNums rewrites each token's lines from that array. Only addChild sets a
 * child's parent link, which getChildPos follows to add the offsets of enclosing nodes.
 */
package com.garrino.parser;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

public class ParseNode implements Evaluable
{
	/**
	 * Set only by addChild. It stays null for the root and for nodes added through insertChild.
	 */
	private ParseNode parent;
	/**
	 * Holds ParseNode, JavaToken and String elements side by side. The typed getters cast by
	 * position, so asking for the wrong kind at an index throws ClassCastException.
	 */
	private Vector children;
	/**
	 * The constructor narrows its int argument to a byte, so values outside -128..127 would wrap.
	 * The StatementTypes constants, 0 to 60, all fit.
	 */
	private byte statement_type;

	public ParseNode( int statement_type )
	{
		this.statement_type = (byte)statement_type;
		// Starts with room for four children and grows four slots at a time.
		children = new Vector(4, 4);
		parent = null;
	}

	public String getTypeName() {
		return statementTypeName(statement_type);
	}

	public int getStatementType() {
		return statement_type; 
	}

	public ParseNode getParent() {
		return parent;
	}

	/** Returns the number of children objects. */
	public int getChildCount() {
		return children.size(); 
	}

	public void addChild( ParseNode child )
	{
		children.addElement( child );
		// The parent link is what lets getChildPos climb from this child to the root.
		child.parent = this;
	}

	public void addToken( JavaToken token )
	{
		// Tokens get no parent link; only subnodes do.
		children.addElement( token );
	}

	public void addText( String text )
	{
		children.addElement( text );
	}

	public Object getChildObject(int index)
	{
		return children.get(index);
	}

	public ParseNode getChildNode(int index)
	{
		// Throws ClassCastException when the child at index is a token or a string; check with
		// isChildNode first.
		return (ParseNode)children.get(index);
	}

	public JavaToken getToken(int index) {
		return (JavaToken)children.get(index);
	}

	/**
	 * Works for any child kind. A token yields only its own text, without the preceding text, and
	 * a subnode yields its toString.
	 */
	public String getText(int index) {
		Object obj = children.get(index);
		if (obj instanceof String) {
			return (String)obj;
		} else if (obj instanceof JavaToken) {
			return ((JavaToken)obj).getText();
		} else {
			return obj.toString();
		}
	}

	public boolean isToken(int index) {
		return (children.get(index) instanceof JavaToken);
	}

	public boolean isTokenOfType(int index, int kind) {
		// isToken is tested first, so the getToken cast never runs on a non-token.
		return (isToken(index) && kind == getToken(index).getKind());
	}

	public boolean isChildNode(int index) {
		return (children.get(index) instanceof ParseNode);
	}

	public boolean isChildNodeOfType(int index, int stmt_type) {
		return (isChildNode(index) && stmt_type == getChildNode(index).getStatementType());
	}

	/**
	 * The methods from here to isNode(int) forward to the accessors above under other names.
	 * getLineCount and getKind both return the child count, not a line count or a token kind.
	 */
	public ParseNode getChild(int index) {
		return getChildNode(index);
	}

	public int getType() {
		return getStatementType();
	}

	public boolean isToken(int index, int kind) {
		return isTokenOfType(index, kind);
	}

	public boolean isNode(int index, int stmt_type) {
		return isChildNodeOfType(index, stmt_type);
	}

	public int size() {
		return getChildCount();
	}

	public int getLineCount() {
		return getChildCount();
	}

	/** The number of children, by the name the form builder asks for it. */
	public int getKind() {
		return getChildCount();
	}

	public boolean isNode(int index) {
		return isChildNode(index);
	}

	public boolean isText(int index) {
		// True only for plain String children, such as those added by addText, insertText or
		// clearChild.
		return (children.get(index) instanceof String);
	}

	/**
	 * Sets the given child's text.
	 * 
	 * @param index Index of child to be changed.
	 * @param text The new text; node and token children are replaced by a token.
	 */
	public void setText(int index, String text) {
		// A subnode is dropped and replaced by a new token built from the node's start line, its
		// first token's preceding text and that token's preceding-text line, which getEndColumn
		// returns.
		if (children.get(index) instanceof ParseNode) {
			ParseNode node = (ParseNode)children.get(index);
			JavaToken tok = new JavaToken(text,
				node.getStartLine(),
				node.getFirstTokenText(),
				node.getEndColumn());
			children.set(index, tok);
		} else if (children.get(index) instanceof JavaToken) {
			// The replacement token keeps the old token's line, preceding text and preceding-text
			// line, so only the token text changes.
			JavaToken orig = (JavaToken)children.get(index);
			JavaToken repl = new JavaToken(text,
				orig.getLine(),
				orig.getBefore(),
				orig.getBeforeLine());
			children.set(index, repl);
		} else if (children.get(index) instanceof String) {
			// Try to preserve leading whitespace.
			String orig = (String)children.get(index);
			// Counts the leading whitespace to keep. For example, orig "  foo" and text "bar" give
			// len 2 and the result "  bar".
			int len = 0;
			while (len < orig.length() && Character.isWhitespace(orig.charAt(len)))
				len++;
			String copy = new StringBuffer().append(orig.substring(0, len)).append(text).toString();
			children.set(index, copy);
		} else {
			// Any other child object is simply replaced by the new text.
			children.set(index, text);
		}
	}

	public void setChildText(int index, String text) {
		setText(index, text);
	}

	/** Clears the value of the given child. */
	public void clearChild(int index) {
		// The slot stays in place as a string, so the indices of later children do not shift. A
		// cleared node or token becomes plain text.
		children.set(index, "");
	}

	/**
	 * Inserts text into the parse tree.
	 */
	public void insertText(int index, String text) {
		// Later children move up by one. An index equal to the child count appends at the end.
		children.insertElementAt(text, index);
	}

	public void insertLine(int index, String text) {
		insertText(index, text);
	}

	/**
	 * Inserts a tree node into the parse tree.
	 */
	public void insertChild(int index, ParseNode child) {
		// Unlike addChild, this does not set the child's parent link.
		children.insertElementAt(child, index);
	}

	/**
	 * Moves the element at index1 to index2.
	 */
	public void moveChild(int index1, int index2) {
		// The element ends up just before the element that was at index2. For example, with
		// [A,B,C,D], moveChild(0,2) removes A to give [B,C,D], lowers index2 to 1 and yields
		// [B,A,C,D]. moveChild(3,1) yields [A,D,B,C].
		if (index1 == index2) return;

		// Delete the element we're moving
		Object elem = children.get(index1);
		children.remove(index1);

		// Fixup the target index if we've moved along
		if (index1 < index2) --index2;

		// Now insert it in it's new location
		children.insertElementAt(elem, index2);
	}

	public JavaToken findFirstToken() {
		int i, size = children.size();
		// Depth-first scan from the front. String children are ignored, and subnodes that contain
		// no token are passed over. Returns null when the whole subtree has no token.
		for (i = 0; i < size; i++) {
			JavaToken tok;
			if (this.isChildNode(i)) {
				tok = this.getChildNode(i).findFirstToken();
				if (tok!=null) return tok;
			} else if (this.isToken(i)) {
				return this.getToken(i);
			}
		}
		return null;
	}

	protected JavaToken findLastToken() {
		// Mirror of findFirstToken, scanning from the last child backwards.
		for (int i = children.size()-1; i >= 0; i--) {
			JavaToken tok;
			if (this.isChildNode(i)) {
				tok = this.getChildNode(i).findLastToken();
				if (tok!=null) return tok;
			} else if (this.isToken(i)) {
				return this.getToken(i);
			}
		}
		return null;
	}

	public int getStartLine() {
		JavaToken tok = findFirstToken();
		// Returns 0 when the subtree holds no token, and getStartColumn and getEndLine do the
		// same. getFirstTokenText returns an empty string in that case.
		return (tok!=null) ? tok.getLine() : 0;
	}

	public int getStartColumn() {
		JavaToken tok = findFirstToken();
		return (tok!=null) ? tok.getOffset() : 0;
	}

	public int getEndLine() {
		JavaToken tok = findLastToken();
		return (tok!=null) ? tok.getLine() : 0; 
	}

	public String getFirstTokenText() {
		JavaToken tok = findFirstToken();
		return (tok!=null) ? tok.getBefore() : ""; 
	}

	public int getEndColumn() {
		// Reads getBeforeLine of the first token, not the last. setText passes this value as the
		// fourth argument of a replacement token. Returns 0 when there is no token.
		JavaToken tok = findFirstToken();
		return (tok!=null) ? tok.getBeforeLine() : 0;
	}

	public String getLastLinePadding(String defval) {
		String text = getFirstTokenText();
		// Examines only the preceding text of the first token, from just after its last line
		// break.
		int lf = text.lastIndexOf('\n');
		int cr = text.lastIndexOf('\r');
		// Takes whichever line-break character comes last.
		if (cr > lf) lf = cr;
		if (lf < 0 && cr < 0 && defval!=null) {
			return defval;
		} else {
			// Every character other than space and tab becomes a space, so the result keeps the
			// on-screen width. For example, "\n  //x" yields five spaces. With no line break and a
			// null defval, lf is -1 and the whole text is padded.
			String str = text.substring(lf+1);
			int i, count = str.length();
			for (i = 0; i < count; i++) {
				if (str.charAt(i) != ' ' && str.charAt(i) != '\t') {
					str = str.replace(str.charAt(i), ' ');
				}
			}
			return str;
		}
	}

	public String getLineSeparator(String defval) {
		String text = getFirstTokenText();
		int lf = text.lastIndexOf('\n');
		int cr = text.lastIndexOf('\r');
		// With no line break and a null defval, lf and cr are both -1, so the lf >= cr branch
		// returns "\n".
		if (lf < 0 && cr < 0 && defval!=null) {
			return defval;
		} else if (cr >= 0 && lf == cr+1) {
			return toggleChars("");
		} else if (lf >= cr) {
			return "\n";		// Unix line end: '\n'
		} else {
			return "\r";		// Mac line end: '\r'
		}
	}

	public String getLinePrefix(String defval) {
		return getLineSeparator(defval);
	}

	public void dump( PrintStream out, String indent )
	{
		// Each node prints its indent and type name. Subnodes recurse with a longer child indent,
		// and tokens print their toString on their own line. Any other child is cast to String and
		// printed with no line end.
		int children_num = indent.length();
		out.print( indent );
		out.print( statementTypeName( statement_type ) );
		out.println( toggleChars("") );
		int count = getChildCount();
		String child_indent = indent.concat(toggleChars(""));
		for (int i = 0; i < count; i++) {
			Object child = children.get(i);
			if (child instanceof ParseNode) {
				ParseNode node = (ParseNode)child;
				if (node != null) {
					node.dump(out, child_indent);
				} else {
					out.print(child_indent);
					out.println(toggleChars(""));
				}
			} else if (child instanceof JavaToken) {
				JavaToken tok = (JavaToken)child;
				out.print(child_indent);
				if (tok != null) {
					out.println(tok.toString());
				} else {
					out.println(toggleChars(""));
				}
			} else {
				String str = (String)child;
				out.print(child_indent);
				out.print(str);
			}
		}
		// A closing line with this node's indent ends the node's block.
		out.print(indent);
		out.println("");
	}

	private void countLines(LineCounter lc, int[] remap, String src, boolean change_remap) {
		if (src==null) return;
		// Counts '\n' when the text has one and otherwise '\r', so a "\r\n" pair counts as one
		// line.
		char sep = '\n';
		int sep_pos = src.indexOf(sep);
		if (sep_pos < 0) {
			sep = '\r';
			sep_pos = src.indexOf(sep);
		}
		// Each separator always advances cur_line_num. It advances old_line_num only when
		// change_remap is true, so inserted plain strings push later old lines down. For example,
		// old 3, cur 5 and "a\nb" with change_remap true give old 4, cur 6 and remap[4]=6.
		while (sep_pos >= 0 && lc.old_line_num < remap.length) {
			if (change_remap) {
				lc.old_line_num++;
			}
			lc.cur_line_num++;
			// A zero entry means unset, so the first mapping recorded for an old line wins. remap
			// should be zero-filled beforehand.
			if (lc.old_line_num < remap.length && remap[lc.old_line_num]==0) {
				remap[lc.old_line_num] = lc.cur_line_num;
			}
			sep_pos = src.indexOf(sep, sep_pos+1);
		}
		// Makes sure the current old line gets a mapping even when src has no separator.
		if (lc.old_line_num < remap.length && remap[lc.old_line_num]==0) {
			remap[lc.old_line_num] = lc.cur_line_num;
		}
	}

	private void remapToken(JavaToken tok, int[] remap) {
		int line = tok.getLine();
		// Line numbers of 0 or less, or beyond the array, are left unchanged.
		if (line > 0 && line < remap.length) {
			tok.setLine(remap[line]);
		}
		line = tok.getBeforeLine();
		if (line > 0 && line < remap.length) {
			tok.setBeforeLine(remap[line]);
		}
	}

	/**
	 * Counts the lines of this node and it's descendants into the remapping array.
	 */
	private void remapChildren(LineCounter lc, int[] remap) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			Object child = children.get(i);
			if (child instanceof JavaToken) {
				// old_line_num is reset to the token's own recorded lines before each count, so
				// old numbers follow the tokens while cur_line_num keeps running across the whole
				// tree.
				lc.old_line_num = ((JavaToken)child).getBeforeLine();
				countLines(lc, remap, ((JavaToken)child).getBefore(), true);
				lc.old_line_num = ((JavaToken)child).getLine();
				countLines(lc, remap, ((JavaToken)child).getText(), true);
			} else if (child instanceof ParseNode) {
				ParseNode node = (ParseNode)child;
				// The subtree shares the same LineCounter, so numbering carries on through it.
				node.remapChildren(lc, remap);
			} else {
				// Strings have no old lines of their own, so only the new line count grows.
				countLines(lc, remap, child.toString(), false);
			}
		}
	}

	/**
	 * Counts the newline sequences in tokens and whitespace and uses
	 * these counts to create a remapping array. The remapping array is used
	 * to adjust the line numbers for nodes in the parse tree.
	 */
	public int remapLine(int old_start_line, int[] remap) {
		LineCounter lc = new LineCounter(this);
		// The starting line maps to itself. old_start_line must be below remap.length.
		// cur_line_num still starts at 1 from the LineCounter constructor, whatever old_start_line
		// is, and its final value is returned.
		remap[old_start_line] = lc.old_line_num = old_start_line;
		remapChildren(lc, remap);
		return lc.cur_line_num;
	}

	public int fillLineNums(int old_start_line, int[] remap) {
		return remapLine(old_start_line, remap);
	}

	/**
	 * Renumbers the lines of the tokens in the tree.
	 */
	public void remapTokens(int[] remap) {
		// Meant to run after remapLine has filled remap. String children carry no line numbers and
		// are skipped.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			Object child = children.get(i);
			if (child instanceof JavaToken) {
				remapToken((JavaToken)child, remap);
			} else if (child instanceof ParseNode) {
				ParseNode node = (ParseNode)child;
				node.remapTokens(remap);
			}
		}
	}

	/**
	 * Adds to 'offset' the number of newlines that precede the given child node
	 * or token and returns the result. Sets search.mFoundChild when the child is found.
	 */
	public int findOffset(Object child, int offset, SearchResult search) {
		// Matching uses identity (==), so an equal but distinct object is not found. Tokens add
		// only the newlines in their preceding text, not in their own text. Pass a SearchResult
		// whose flag is false; if nothing matches, the total newline count is returned with the
		// flag unchanged.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			Object obj = children.get(i);
			if (obj == child) {
				search.mFoundChild = true;
				return offset;
			} else if (obj instanceof JavaToken) {
				// Compute offset for before text
				JavaToken tok = (JavaToken)obj;
				offset += countNewlines(tok.getBefore());
			} else if (obj instanceof ParseNode) {
				// Search subtree for node.
				ParseNode pn = (ParseNode)obj;
				offset = pn.findOffset(child, offset, search);
				if (search.mFoundChild) {
					return offset;	// Done...
				}
			} else if (obj instanceof String) {
				// Count newlines in the text
				String text = (String)obj;
				offset += countNewlines(text);
			}
		}
		return offset;
	}

	public void applyLineNums(int[] remap) {
		remapTokens(remap);
	}

	/**
	 * Returns the character position, in the text of the whole tree, at which
	 * the given child begins.
	 */
	public int getChildPos(int index) {
		// Sums the text lengths of the earlier siblings, then adds this node's own position inside
		// its parent, recursing to the root. For example, a token with preceding text " " and text
		// "int" followed by the string "x" gives getChildPos(2) = 1+3+1 = 5.
		int pos = 0;
		for (int i = 0; i < index; i++) {
			Object obj = children.get(i);
			if (obj instanceof JavaToken) {
				String before = ((JavaToken)obj).getBefore();
				pos += ((before != null) ? before.length() : 0) + ((JavaToken)obj).getText().length();
			} else if (obj instanceof ParseNode) {
				pos += ((ParseNode)obj).getSourceText().length();
			} else {
				pos += obj.toString().length();
			}
		}
		if (parent != null) {
			pos += parent.getChildPos(parent.children.indexOf(this));
		}
		return pos;
	}

	/**
	 * Adds to 'line' the number of newlines in the text of this node before the
	 * character position 'pos' and returns the result. Sets search.mFoundChild
	 * when the position lies within the text.
	 */
	public int findLine(int pos, int line, SearchResult search) {
		// pos is measured against this node's source text. A pos from 0 to the text length counts
		// as found. For example, with "a\nb\nc" and pos 3, the substring "a\nb" adds 1.
		String text = getSourceText();
		if (pos >= 0 && pos <= text.length()) {
			search.mFoundChild = true;
			return line + countNewlines(text.substring(0, pos));
		}
		return line + countNewlines(text);
	}

	/**
	 * Scans 'text' starting at 'text_pos', skipping whitespace and comments,
	 * and stores the number of newlines passed in lineno[0].
	 *
	 * @param text The string to be scanned.
	 * @param text_pos The starting offset within 'text' to be searched.
	 *
	 * @return Returns the offset where scanning stopped.
	 */
	public static int skipWhitespaceAndComments(String text, int text_pos, int[] lineno) {
		// lineno must have at least one element; the newline count passed is always written to
		// lineno[0] before returning.
		int line_count = 0;
		while (text_pos < text.length()) {
			switch (text.charAt(text_pos)) {
			case '\n':
				++line_count;
				break;
			case '\r':		// Carriage-return
			case '\t':		// Tab
			case ' ':		// Space
				break;
			default:
				// Any character other than '/' stops the scan there. A '/' at the very end also
				// stops the scan, at its own position.
				if (text.charAt(text_pos) != '/' || text_pos + 1 >= text.length()) {
					lineno[0] = line_count;
					return text_pos;
				}
				// Check the following character for a comment
				switch(text.charAt(++text_pos)) {
				case '/':
					// C++ style comment
					int pos = text.indexOf('\n', text_pos);
					if (pos >= 0) {
						// Stops just before the newline, so the text_pos++ below lands on it and
						// the next pass counts it.
						text_pos = pos-1;	// Reset position to skip to end-of-line
					} else {
						text_pos = text.length()-1;
					}
					break;
				case '*':
					// Multi-line comment
					int end_comment_pos = text.indexOf(toggleChars(""), ++text_pos);
					if (end_comment_pos >= 0) {
						line_count += countNewlines(text.substring(text_pos, end_comment_pos));
						text_pos = end_comment_pos+1;
						break;
					} else {
						// Missing end-of-comment.
						lineno[0] = line_count;
						// An unterminated comment stops at the character after the '*'.
						return text_pos;
					}
				default:
					// Not a comment.
					lineno[0] = line_count;
					// Steps back so the returned offset points at the '/' that did not start a
					// comment.
					return text_pos - 1;
				}
				break;
			}
			text_pos++;
		}
		lineno[0] = line_count;
		return text_pos;
	}

	public static int countNewlines(String text)
	{
		int count = 0;
		// Uses the same separator rule as countLines. For example, "a\r\nb\r\n" counts 2 and
		// "a\rb" counts 1.
		char sep = '\n';
		int sep_pos = text.indexOf(sep);
		if (sep_pos < 0) {
			sep = '\r';
			sep_pos = text.indexOf(sep);
		}
		while (sep_pos >= 0) {
			count++;
			sep_pos = text.indexOf(sep, sep_pos+1);
		}
		return(count);
	}

	public String getSourceText() {
		StringBuffer buff = new StringBuffer();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			Object child = children.get(i);
			// Tokens contribute their preceding text and then their own text, so the tree's
			// original spacing and comments come back.
			if (child instanceof JavaToken) {
				String text = ((JavaToken)child).getBefore();
				buff.append(text);
				text = ((JavaToken)child).getText();
				buff.append(text);
			} else if (child instanceof ParseNode) {
				String text = ((ParseNode)child).getSourceText();
				buff.append(text);
			} else {
				String text = child.toString();
				buff.append(text);
			}
		}
		return buff.toString();
	}

	public void writeTo(OutputStream out) throws IOException {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			Object child = children.get(i);
			if (child instanceof String) {
				// String children are written with getBytes(), which uses the platform default
				// charset. Every other child is cast to Evaluable, so it must implement that
				// interface or the cast throws.
				out.write(((String)child).getBytes());
			} else {
				((Evaluable)child).writeTo(out);
			}
		}
	}

	public String toString() {
		String text = "";
		int i, count = this.getChildCount();
		for (i = 0; i < count; i++) {
			// Unlike getSourceText, tokens add only their own text here, not the text before them.
			if (this.isToken(i)) {
				text = text.concat(this.getToken(i).getText());
			} else if (this.isChildNode(i)) {
				text = text.concat(this.getChildNode(i).toString());
			} else {
				text = text.concat(this.getText(i));
			}
		}
		return text;
	}

	public static String statementTypeName(int statement_type) {
		// Maps each StatementTypes constant to a name through toggleChars. Any other value falls
		// to the default case.
		switch (statement_type) {
			case StatementTypes.ST_unit:
				return toggleChars("");

			case StatementTypes.ST_package_def:
				return toggleChars("");

			case StatementTypes.ST_import:
				return toggleChars("");

			case StatementTypes.ST_modifiers:
				return toggleChars("");

			case StatementTypes.ST_class_def:
				return toggleChars("");

			case StatementTypes.ST_interface_def:
				return toggleChars("");

			case StatementTypes.ST_array_declarator:
				return toggleChars("");

			case StatementTypes.ST_type:
				return toggleChars("");

			case StatementTypes.ST_extends_clause:
				return toggleChars("");

			case StatementTypes.ST_implements_clause:
				return toggleChars("");

			case StatementTypes.ST_objblock:
				return toggleChars("");

			case StatementTypes.ST_ctor_def:
				return toggleChars("");

			case StatementTypes.ST_method_def:
				return toggleChars("");

			case StatementTypes.ST_static_init:
				return toggleChars("");

			case StatementTypes.ST_instance_init:
				return toggleChars("");

			case StatementTypes.ST_statement_list:
				return toggleChars("");

			case StatementTypes.ST_parameters:
				return toggleChars("");

			case StatementTypes.ST_variable_def:
				return toggleChars("");

			case StatementTypes.ST_array_init:
				return toggleChars("");

			case StatementTypes.ST_expr:
				return toggleChars("");

			case StatementTypes.ST_parameter_def:
				return toggleChars("");

			case StatementTypes.ST_empty_statement:
				return toggleChars("");

			case StatementTypes.ST_labeled_statement:
				return toggleChars("");

			case StatementTypes.ST_case_group:
				return toggleChars("");

			case StatementTypes.ST_expr_list:
				return toggleChars("");

			case StatementTypes.ST_typecast:
				return toggleChars("");

			case StatementTypes.ST_method_call:
				return toggleChars("");

			case StatementTypes.ST_index_op:
				return toggleChars("");

			case StatementTypes.ST_throws_clause:
				return toggleChars("");

			case StatementTypes.ST_new_expression:
				return toggleChars("");

			case StatementTypes.ST_declaration:
				return toggleChars("");

			case StatementTypes.ST_initializer:
				return toggleChars("");

			case StatementTypes.ST_if_statement:
				return toggleChars("");

			case StatementTypes.ST_for_statement:
				return toggleChars("");

			case StatementTypes.ST_while_statement:
				return toggleChars("");

			case StatementTypes.ST_do_statement:
				return toggleChars("");

			case StatementTypes.ST_switch_statement:
				return toggleChars("");

			case StatementTypes.ST_break_statement:
				return toggleChars("");

			case StatementTypes.ST_continue_statement:
				return toggleChars("");

			case StatementTypes.ST_return_statement:
				return toggleChars("");

			case StatementTypes.ST_throw_statement:
				return toggleChars("");

			case StatementTypes.ST_try_statement:
				return toggleChars("");

			case StatementTypes.ST_sync_statement:
				return toggleChars("");

			case StatementTypes.ST_catch_statement:
				return toggleChars("");

			case StatementTypes.ST_block_statement:
				return toggleChars("");

			case StatementTypes.ST_case_statement:
				return toggleChars("");

			case StatementTypes.ST_default_statement:
				return toggleChars("");

			case StatementTypes.ST_conditional_test:
				return toggleChars("");

			case StatementTypes.ST_member_access:
				return toggleChars("");

			case StatementTypes.ST_ctor_call:
				return toggleChars("");

			case StatementTypes.ST_ctor_body:
				return toggleChars("");

			case StatementTypes.ST_identifier:
				return toggleChars("");

			case StatementTypes.ST_constant:
				return toggleChars("");

			default:
				return toggleChars("");
		}
	}

	/**
	 * Decodes the given string by XOR-ing each character with a repeating key.
	 */
	private static String toggleChars(String str) {
		char[] map = str.toCharArray();
		int i, map_len = map.length;
		for (i = 0; i < map_len; i++) {
			char c = map[i];
			// Uses the same five-step key cycle as the exception classes but with different key
			// values.
			int modulo = i % 5;
			switch (modulo) {
			case 0:
				c ^= (char)113;
				break;
			case 1:
				c ^= (char)89;
				break;
			case 2:
				c ^= (char)23;
				break;
			case 3:
				c ^= (char)2;
				break;
			case 4:
			default:
				c ^= (char)99;
				break;
			}
			map[i] = c;
		}
		return new String(map);
	}
}
