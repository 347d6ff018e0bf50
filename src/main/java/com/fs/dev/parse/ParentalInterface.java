package com.fs.dev.parse;

/**
 *   Interface for object that has parent's reference.
 *   <p>
 */

public interface ParentalInterface {
	/** Return a parent's reference */
	public ParentalInterface getParent();
}
