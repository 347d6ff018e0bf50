/*
 * EOF is negative, BAD is zero, and the rest run upward from one.
 */
package com.fs.dev.parse;

/**
 * Token codes for Scrutinizer.
 */
public interface Tokens {
    int EOF = -1;
    int BAD = 0;
    int IDENT = 1;
    int NUMBER = 2;
    int LPAREN = 3;
    int RPAREN = 4;
    int EQUAL = 5;
    int COMMA = 6;
}
