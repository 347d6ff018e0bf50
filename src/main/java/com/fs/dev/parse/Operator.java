package com.fs.dev.parse;

import java.io.Serializable;

/**
 *   A abstract operator to support simple logical AND/OR/NOT operation.
 *   <p>
 */

public class Operator extends Relatable implements Operatable, Cloneable, Serializable {
	/** Add operand. */
	public Object add(Object operand) {
		// Every operation in this base ignores its operand and returns this unchanged.
		return this;
	}
	/** Perform logical AND operation to the operand. */
	public Object and(Object operand) {
		return this;
	}
	
	/** Return a copy of this. */
	public Object clone() {
		// Operator adds no fields, so the copy from super.clone needs no further work.
		return super.clone();
	}
	
	/** Divide operand. */
	public Object divide(Object operand) {
		return this;
	}
	
	/** Perform logical EQUAL operation to the operand. */
	public Object equal(Object operand) {
		return this;
	}
	
	/** Perform logical GREATE-OR-EQUAL operation to the operand. */
	public Object greaterOrEqual(Object operand) {
		return this;
	}
	
	/** Perform logical GREATE-THAN operation to the operand. */
	public Object greaterThan(Object operand) {
		return this;
	}
	
	/** Return `true` if the resolvable is resolved. */
	public boolean isResolved() {
		// Always reported as resolved.
		return true;
	}
	
	/** Perform logical LESSER-OR-EQUAL operation to the operand. */
	public Object lesserOrEqual(Object operand) {
		return this;
	}
	
	/** Perform logical LESSER-THAN operation to the operand. */
	public Object lesserThan(Object operand) {
		return this;
	}
	
	/** Multiply operand. */
	public Object multiply(Object operand) {
		return this;
	}
	
	/** Perform logical NOT operation to the operand. */
	public Object not(Object operand) {
		return this;
	}
	
	/** Perform logical NOT-EQUAL operation to the operand. */
	public Object notEqual(Object operand) {
		return this;
	}
	
	/** Perform logical OR operation to the operand. */
	public Object or(Object operand) {
		return this;
	}
	
	/** Return the string form of the operator. */
	public String serialize() {
		// Returns null, so string concatenation of the result yields "null".
		return null;
	}
	
	/** Subtract operand. */
	public Object subtract(Object operand) {
		return this;
	}
}
