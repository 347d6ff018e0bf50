package com.fs.dev.parse;

import java.util.Collection;
import java.util.Map;

/**
 *   Interface for objects that contains one or more individual of records.
 *   Usually, a record set has a name schema.
 *   <p>
 */

public interface RecordSetInterface {
	/**
	 * Return the individual records held by this set.
	 */
	public Collection getRecords();
	
	/** Return record table */
	public Map getRecordSet();
}
