/*
 * Holds the old and current line counters that ParseNode's line remapping advances; both start at
 * 1.
 */
package com.garrino.parser;

class LineCounter
{
	int old_line_num;
	int cur_line_num;

	private final ParseNode owner;

	LineCounter(ParseNode node)
	{
		this.owner = node;
		old_line_num = 1;
		cur_line_num = 1;
	}
}
