package com.fs.dev.parse;

import com.fs.bean.misc.Trace;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 *   The FunctionManager manages Function instances and callback FunctionInterface.
 *   <p>
 */

public class FunctionManager {
	// A custom function implementation puts on a function manager for function callback.
	private static FunctionInterface functioner = null;
	// the name/function(parameters)/invoker map table
	private static Map<String, Map<String, List<Function>>> funcmap = new Hashtable<String, Map<String, List<Function>>>();
	
	/**
	 *   Add a function to the manager. A function is a implicit declared object
	 *   and may be reused. To this aim, it gets registered here. There may be
	 *   multiple function invoker, i.e., this function may be invoked by multiple
	 *   existing functions, which is qualified by variation of the actual parameter
	 *   list from the factual parameters, as expressed `A is an array`, where A itself
	 *   is the function here, while it is a parameter in the expression which is also
	 *   a function, e.g., C(B(A),A(D)), A is invoked by B and A.
	 *   <p>
	 */
	public static void add(Function function) {
		// Functions are grouped by name, then by statement text. Every instance with the same
		// statement is kept in registration order, duplicates included. Hashtable rejects null
		// keys, so name and statement must be non-null.
		if (function == null) {
			return;
		}
		//  name/function(parameters)/invoker map
		Map<String, List<Function>> map = funcmap.get(function.getName());
		if (map == null) {
			map = new Hashtable<String, List<Function>>();
			funcmap.put(function.getName(), map);
		}
		// fucntion(parameters)/invoker map
		List<Function> vec = map.get(function.getStatement());
		if (vec == null) {
			vec = new Vector<Function>();
			map.put(function.getStatement(), vec);
		}
		// add to the vector
		vec.add(function);
	}
	
	
	/** Clear all functions */
	public static void clear() {
		// Drops every registration; the callback set by setFunctionInterface is kept.
		funcmap.clear();
	}
	
	
	/**
	 *   Get function by function name. It returns a table with function as key and invoker as
	 *   value. if function is specified by name only, there is one function only. otherwise there may be
	 *   multiple functions with regard to a particular name.
	 *   <p>
	 */
	public static Map<String, List<Function>> get(String functionName) {
		// Checked first because Hashtable.get throws on a null key.
		if (functionName == null) {
			return null;
		}
		return funcmap.get(functionName);
	}
	
	
	/**
	 *   Return the FunctionInterface to callback. A custom function is permited to
	 *   manages its own function execution from within its lexical table.
	 *   <p>
	 */
	public static FunctionInterface getFunctionInterface() throws Exception {
		return functioner;
	}
	
	
	/** Get function table */
	public static Map<String, Map<String, List<Function>>> getFunctions() {
		// Returns the live table, not a copy; changes made through it affect the registry.
		return funcmap;
	}
	
	
	/**
	 *   Set the FunctionInterface to callback. A custom function is permited to
	 *   manages its own function execution from within its lexical table.
	 *   <p>
	 */
	public static void setFunctionInterface(FunctionInterface function) {
		functioner = function;
	}
	
	
	/**
	 *   Track the number of functions, distinct function(parameters) and invokers
	 *   held by the manager.
	 *   <p>
	 */
	public static void track() {
		Trace.info("Number of functions : "+funcmap.size());
		int counter = 0;
		int invoker = 0;
		for (Iterator it = funcmap.values().iterator(); it.hasNext();) {
			Map map = (Map)it.next();
			if (map == null) {
				continue;
			}
			// counter adds distinct statements over all names, and invoker adds every registered
			// instance. Example: "A(x)" registered twice and "A(y)" once gives 1 function, 2
			// statements, 3 invokers.
			counter += map.size();
			for (Iterator kit = map.keySet().iterator(); kit.hasNext();) {
				Trace.info(kit.next());
			}
			for (Iterator inv = map.values().iterator(); inv.hasNext();) {
				Vector vec = (Vector)inv.next();
				if (vec != null) {
					invoker += vec.size();
				}
			}
		}
		Trace.info("Number of distinct function(parameters) : "+counter);
		Trace.info("Number of invoker : "+invoker);
	}
}
