package com.midavel.ag.utils;

import java.util.ArrayList;

/**
 * Keeps up to max freed objects for reuse; obtain creates a new one when none is free.
 */
public abstract class Pool<T> {
	private final ArrayList<T> freeObjects;
	private final int max;

	public Pool(int initialCapacity, int max) {
		freeObjects = new ArrayList<T>(initialCapacity);
		this.max = max;
	}

	protected abstract T newObject();

	public T obtain() {
		// Takes from the end of the list, so the last object freed comes back first and nothing is
		// shifted.
		return freeObjects.isEmpty() ? newObject() : freeObjects.remove(freeObjects.size() - 1);
	}

	public void free(T object) {
		// null is ignored. Once max objects are kept, further ones are dropped and left to the
		// garbage collector; free resets nothing.
		if (object != null && freeObjects.size() < max) {
			freeObjects.add(object);
		}
	}
}
