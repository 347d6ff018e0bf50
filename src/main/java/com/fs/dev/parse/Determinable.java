/*
 * Extends Terminal with a settable determined flag and a determiner name.
 */
package com.fs.dev.parse;

public interface Determinable extends Terminal {
	public void setDetermined(boolean determine);
	
	public String getDeterminer();
}
