/*
 * Declares four arithmetic operations that take another operand and return an Object.
 */
package com.fs.dev.parse;

public interface Resolvable {
    Object          add(Object obj);
    Object          subtract(Object obj);
    Object          multiply(Object obj);
    Object          divide(Object obj);
}
