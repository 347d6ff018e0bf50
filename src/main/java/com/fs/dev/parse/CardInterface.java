/*
 * Exposes the identity string that Card equality and AccordCard construction rely on.
 */
package com.fs.dev.parse;

public interface CardInterface {
	public String getIdentity();
}
