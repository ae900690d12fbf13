package com.garrino.parser;

/**
 * A handle on one child of a parse tree node: a statement or declaration read
 * from the source, or text inserted into the tree. Edits of a form are written
 * into the source through it: its text is replaced, it is moved among its
 * siblings or deleted, and its place (index, line) is found again after other
 * edits, since the handle keeps the child itself, not its index.
 * <p>
 * A handle made on a variable's declarator stands for the declaration statement
 * holding it.
 */
public class ResourceHandle
{
	/** The node holding the handled child; null for text outside the tree. */
	private ParseNode node;
	/** The handled child: a ParseNode, a JavaToken or a String. */
	private Object child;

	/**
	 * A handle on a node of the tree, within the node that holds it.
	 */
	public ResourceHandle(ParseNode child)
	{
		ParseNode parent = child.getParent();
		if (child.getStatementType() == StatementTypes.ST_variable_def && parent != null
			&& parent.getStatementType() == StatementTypes.ST_declaration)
		{
			child = parent;
			parent = child.getParent();
		}
		this.node = parent;
		this.child = child;
	}

	/**
	 * A handle on text already inserted into the given node.
	 */
	public ResourceHandle(ParseNode node, String text)
	{
		this.node = node;
		this.child = text;
	}

	/**
	 * Returns the node holding the handled child.
	 */
	public ParseNode getNode()
	{
		return node;
	}

	public ParseNode getBody()
	{
		return node;
	}

	/**
	 * Returns the handled child: a ParseNode, a JavaToken or a String.
	 */
	public Object getNodeObject()
	{
		return child;
	}

	/**
	 * Returns the handled child if it is a node of the tree, else null.
	 */
	public ParseNode getParseNode()
	{
		return (child instanceof ParseNode) ? (ParseNode) child : null;
	}

	public ParseNode getOwner()
	{
		return getParseNode();
	}

	public ParseNode getParentNode()
	{
		return getParseNode();
	}

	/**
	 * Finds the index of the handled child in its node: -1 if it is not there
	 * (text outside the tree, or deleted).
	 */
	public int resolve()
	{
		if (node == null || child == null)
			return -1;
		int count = node.getChildCount();
		for (int i = 0; i < count; i++)
		{
			if (node.getChildObject(i) == child)
				return i;
		}
		return -1;
	}

	public int getIndex()
	{
		return resolve();
	}

	public int getOffset()
	{
		return resolve();
	}

	public int getLine()
	{
		return resolve();
	}

	/**
	 * Replaces the handled child's text, keeping the whitespace before it.
	 */
	public void setText(String text)
	{
		int index = resolve();
		if (index >= 0)
		{
			node.setText(index, text);
			child = node.getChildObject(index);
		}
		else if (node == null)
		{
			child = text;
		}
	}

	public void replaceText(String text)
	{
		setText(text);
	}

	/**
	 * Moves the handled child in front of the child now at the given index.
	 */
	public void moveTo(int index)
	{
		int current = resolve();
		if (current >= 0)
			node.moveChild(current, index);
	}

	/**
	 * Deletes the handled child from the source.
	 */
	public void destroy()
	{
		int index = resolve();
		if (index >= 0)
			node.clearChild(index);
		child = null;
	}

	public void delete()
	{
		destroy();
	}

	public void remove()
	{
		destroy();
	}

	/**
	 * Returns the character position in the whole source at which the handled
	 * child begins, or -1 if it is not in the tree.
	 */
	public int getStartPos()
	{
		int index = resolve();
		return (index < 0) ? -1 : node.getChildPos(index);
	}

	/**
	 * Returns the number of line breaks in the whitespace and comments before
	 * the handled child's first token or text.
	 */
	public int getLineOffset()
	{
		String before;
		if (child instanceof ParseNode)
		{
			before = ((ParseNode) child).getFirstTokenText();
		}
		else if (child instanceof JavaToken)
		{
			before = ((JavaToken) child).getBefore();
		}
		else if (child != null)
		{
			String text = child.toString();
			int length = 0;
			while (length < text.length() && Character.isWhitespace(text.charAt(length)))
				length++;
			before = text.substring(0, length);
		}
		else
		{
			before = null;
		}
		return (before == null) ? 0 : ParseNode.countNewlines(before);
	}
}
