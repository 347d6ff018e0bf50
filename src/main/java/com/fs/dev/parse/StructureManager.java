/*
 * Keeps one process-wide registry of named structures in a static Hashtable, shared by all callers
 * and kept until clear or remove. Null names and null structures are ignored rather than stored,
 * and adding an existing name replaces its structure.
 */
package com.fs.dev.parse;

import com.fs.bean.misc.Trace;

import java.util.Hashtable;
import java.util.Iterator;

public class StructureManager {
    private static Hashtable strumap = new Hashtable();
    public static void add(String name, Structure structure) {
        if(structure == null)
            return;
        if(name == null)
            return;
        strumap.put(name,structure);
    }
    public static void clear() {
        strumap.clear();
    }
    public static Structure get(String name) {
        if(name == null)
            return null;
        return (Structure)strumap.get(name);
    }
    public static void remove(String name) {
        if(name == null)
            return;
        strumap.remove(name);
    }
    /**
     * Logs the count, then each structure's text, in the table's unspecified order.
     */
    public static void track() {
        Trace.info("Number of structure : "+strumap.size());
        Iterator it = strumap.values().iterator();
        while(it.hasNext()) {
            Trace.info(it.next());
        }
    }
}
