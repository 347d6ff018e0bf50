package com.fs.interfaces;

/**
 *   Interface for a class that reports its change history and current revision.
 *   <p>
 */

public interface VersionDefinitionInterface {
	/** Return the change history, one newline-terminated line an entry. */
	public String fetchDefinition();
	
	/** Return the current revision line. */
	public String fetchVersion();
}
