/*
 * Keeps a process-wide registry of commands by name in a static Hashtable created on the first
 * add. Before any add, lookups return null and removals, clear and track do nothing; clear empties
 * the table but keeps it.
 */
package com.fs.dev.parse;

import com.fs.bean.misc.Trace;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * This class manages command expressions.
 * 
 */

public class CommandManager {

	private static Map<String, CommandInterface> map = null;

	public static void add(String name, CommandInterface command) {
		// Hashtable rejects null keys and values, so these guards turn null input into a no-op
		// instead of an exception.
		if (name == null) {
			return;
		}
		if (command == null) {
			return;
		}
		if (map == null) {
			map = new Hashtable<String, CommandInterface>();
		}
		// Adding under an existing name replaces the earlier command.
		map.put(name, command);
	}

	public static void clear() {
		if (map == null) {
			return;
		}
		map.clear();
	}

	public static CommandInterface get(String name) {
		if (name == null) {
			return null;
		}
		if (map == null) {
			return null;
		}
		return map.get(name);
	}

	public static void remove(String name) {
		if (name == null) {
			return;
		}
		if (map == null) {
			return;
		}
		map.remove(name);
	}

	public static void track() {
		if (map == null) {
			return;
		}
		Trace.info("Number of command expression : " + map.size());
		Iterator<CommandInterface> it = map.values().iterator();
		while (it.hasNext()) {
			Trace.info(it.next());
		}
	}

}
