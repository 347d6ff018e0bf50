/*
 * Declares access to an expression, its per-function filter values, an item number and a subno
 * string.
 */
package com.fs.dev.parse;

import java.util.Map;

public interface ExpressionInterface {
	public void addFilter(String function, Map<String, Object> values);
	
	public Expression getExpression();
	
	public Map<String, Object> getFilter(String function);
	
	public int getItem();
	
	public String getSubno();
}
