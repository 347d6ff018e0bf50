/*
 * Declares a single query: whether the implementing object is settled.
 */
package com.fs.dev.parse;

public interface Terminal {
    boolean isSettled();
}
