package com.fs.interfaces;

/**
 *   Interface for object that relates to another object by name.
 *   <p>
 */

public interface RelatableInterface {
	/** Return the name of this object. */
	public String getName();
	
	/** Return the name of the object this one relates to, or null. */
	public String getRelatable();
}
