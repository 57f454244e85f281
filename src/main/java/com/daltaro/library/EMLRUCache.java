package com.daltaro.library;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map of at most capacity entries; past it the least recently used entry is dropped.
 */
public class EMLRUCache<K, V> extends LinkedHashMap<K, V> {
	private final int mCapacity;

	public EMLRUCache(int capacity) {
		super(16, 0.75f, true);
		mCapacity = capacity;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > mCapacity;
	}
}
