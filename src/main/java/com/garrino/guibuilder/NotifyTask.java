package com.garrino.guibuilder;

/**
 * Hands one add, remove or rename event of a NameRegistry to its listeners.
 */
class NotifyTask implements Runnable {
	private final NameRegistry registry;
	private final Object target;
	private final Object parent;
	private final int type;

	NotifyTask(NameRegistry registry, Object target, Object parent, int type) {
		this.registry = registry;
		this.target = target;
		this.parent = parent;
		this.type = type;
	}

	public void run() {
		this.registry.dispatchEvent(this.target, this.parent, this.type);
	}
}
