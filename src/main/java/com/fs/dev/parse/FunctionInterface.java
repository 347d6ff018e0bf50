package com.fs.dev.parse;

import java.util.Map;

/**
 *   The FunctionInterface is for specifying custom function that may be embedded
 *   in a function. It is a callback which is called by system defined function
 *   `Function` while evaluating abstract syntax tree of name form with parameter list.
 *   The corresponding implementation must be registered to FunctionManager.
 *   <p>
 */

public interface FunctionInterface {
	/** Clean the resource of the function. */
	public void clean();

	/** Return the object after evaluating the given expression */
	public Object evaluate(Function function, Map inputVar, Map transientVar) throws Exception;
}
