/*
 * Mutable flag that findOffset and findLine set once the searched child or position is found.
 */
package com.garrino.parser;

public class SearchResult
{
	public boolean mFoundChild;

	public SearchResult()
	{
		this.mFoundChild = false;
	}
}
