package com.fs.dev.parse;

import java.util.List;

/**
 *   Interface to embed customized function that return an list result.
 *   A side effect instance function contains a list reference to list,
 *   which will be queried by calling `getListResults`.
 *   <p>
 */

public interface ListResultInterface {
	/** Return the result list. The flag may indicate the list type. */
	public List getListResults(String flag);
}
