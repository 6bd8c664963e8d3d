// Stand-in for the Umeng push agent: keeps the alias and tags in memory.
package com.umeng.message;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {

	private static PushAgent instance;

	/** Alias by alias type. */
	private final Map<String, String> aliases = new HashMap<>();
	private final TagManager tagManager = new TagManager();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/**
	 * The alias is only kept in memory here, unlike the Umeng agent, which registers it with its
	 * push server.
	 */
	public synchronized void addAlias(String alias, String type) {
		aliases.put(type, alias);
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public static class TagManager {
		private final Set<String> tags = new LinkedHashSet<>();

		public synchronized void reset() {
			tags.clear();
		}

		public synchronized void add(String... newTags) {
			Collections.addAll(tags, newTags);
		}
	}
}
