package com.fs.dev.parse;

/**
 *   The interface for function instance which is of direct relation thing and in,
 *   in which in denotes the source code which parsed into a parse tree.
 *   <p>
 */

public interface FunctionConstanceInterface {
	/** Return the table name space for metadata. such as extension function. */
	public String getTable();
	
	/** Assign the array of source code to the function instance */
	public void setFunctions(String[] functions);
}
