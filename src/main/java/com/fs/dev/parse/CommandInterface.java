/*
 * Exposes the expression text of a command kept by CommandManager.
 */
package com.fs.dev.parse;

public interface CommandInterface {
	public String getExpression();
}
