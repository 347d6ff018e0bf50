package com.fs.dev.parse;

/**
 *   For object that has a phrase statement representation.
 *   <p>
 */

public interface PhraseInterface {
	/** Get expression. */
	public String getStatement();
}
