/*
 * A Term built from a name string; Structure.unify later overwrites its object.
 */
package com.fs.dev.parse;

public class Variable extends Term {
    public Variable(String name) {
        super(name);
    }
}
