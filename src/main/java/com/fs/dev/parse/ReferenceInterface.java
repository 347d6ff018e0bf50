/*
 * Exposes a reference's number, text, variant and relation, and copying all four from another.
 */
package com.fs.dev.parse;

public interface ReferenceInterface {
    void                obtain(ReferenceInterface reference);

    Number              getNumber();
    String              getReference();
    String              getRelation();
    Object              getVariant();
}
