/*
 * Keeps a sorted set of names and a counter that the owning registry reads, moves past taken names
 * and writes back each time it generates a name.
 */
package com.garrino.guibuilder;

import java.util.TreeSet;

public class NamePool {
	// name pool
	protected TreeSet		names;
	// current counter (most recently used)
	protected int			counter;
	// back reference to the name registry
	private final NameRegistry	owner;

	public NamePool(NameRegistry owner) {
		this.owner = owner;
		this.names = new TreeSet();
		this.counter = 0;
	}
	public void setCounter(int val) {
		this.counter = val;
	}
	public int getCounter() {
		return this.counter;
	}
	public void addName(String value) {
		this.names.add(value);
	}
	public void removeName(String value) {
		this.names.remove(value);
	}
	public String[] getNameArray() {
		// Names come out in the set's ascending string order.
		return PathResolver.toStringArray(this.names.toArray());
	}
}
