package com.fs.dev.parse;

/**
 * A term holds one object: a name, a value, or the name that unify replaces with a value.
 */
public class Term {
    private Object object = null;

    public Term(Object object) {
        this.object = object;
    }
    public Object getObject() {
        return object;
    }
    public void setObject(Object object) {
        this.object = object;
    }
    /**
     * The text of the object, or "null" when there is none.
     */
    public String toString() {
        return String.valueOf(object);
    }
}
