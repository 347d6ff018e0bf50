package com.fs.dev.parse;

/**
 *   A resolvable which allows logical operation. Operator expression
 *   contains two operands and an operator which links to the operands.
 *   <p>
 */

public interface Operatable extends Resolvable {
	/** Perform logical AND operation to the operand. */
	public Object and(Object operand);
	/** Perform logical OR operation to the operand. */
	public Object or(Object operand);
	/** Perform logical NOT operation to the operand. */
	public Object not(Object operand);
	/** Perform logical EQUAL operation to the operand. */
	public Object equal(Object operand);
	/** Perform logical NOT-EQUAL operation to the operand. */
	public Object notEqual(Object operand);
	/** Perform logical GREATER-THAN operation to the operand. */
	public Object greaterThan(Object operand);
	/** Perform logical LESSER-THAN operation to the operand. */
	public Object lesserThan(Object operand);
	/** Perform logical GREATE-OR-EQUAL operation to the operand. */
	public Object greaterOrEqual(Object operand);
	/** Perform logical LESSER-OR-EQUAL operation to the operand. */
	public Object lesserOrEqual(Object operand);
	
	/** Return `true` if the resolvable is resolved. */
	public boolean isResolved();
	
	/** Return in string of this. */
	public String serialize();
}
