/*
 * Carries a relatable name that links an object to its owner, and gives subclasses a shallow
 * clone.
 */
package com.fs.dev.parse;

import com.fs.interfaces.RelatableInterface;
import com.fs.interfaces.ResettleRelatableInterface;

public class Relatable implements ResettleRelatableInterface, Cloneable {
    private String   relatable = null;

    /**
     * Defaults to the runtime class name, e.g. com.fs.dev.parse.Reference for a Reference.
     */
    public String getName() { return getClass().getName(); }
    public String getRelatable() {
        return relatable;
    }
    /**
     * Takes the other object's relatable name, or its getName when it has none; a null argument
     * leaves the current name unchanged.
     */
    public void setRelatable(RelatableInterface relatable) {
        if(relatable == null)
            return;
        setRelatable(relatable.getRelatable() == null ? relatable.getName() : relatable.getRelatable());
    }
    public void setRelatable(String relatable) {
        this.relatable = relatable;
    }
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
