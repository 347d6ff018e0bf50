package com.fs.dev.parse;

/**
 *   A Pattern tuple is expressed as `name : type`. The type may be
 *   Object-Oriental class. For example, `x : java.lang.String` is a
 *   Pattern tuple where the variable '$x' must be a String class object.
 *   It can be upcasting for more convenience. For example, `x: Serializable`
 *   can match any serializable object including String.
 *   <p>
 */

public class Pattern extends Term {
	// The type of repeatable.
	private String type = null;
	
	/** Construct a pattern tuple with name */
	public Pattern(String name) {
		this(name, null);
	}
	
	/** Construct a pattern tuple with name and type */
	public Pattern(String name, String type) {
		super(name);
		// set repeatable type and name
		setType(type);
	}
	
	/** Return name */
	public String getName() {
		// The name is stored as the term's object. If that object is set to a non-String, as unify
		// can do with a Function, this cast throws ClassCastException.
		return (String)super.getObject();
	}
	
	/** Return type */
	public String getType() {
		return type;
	}
	
	/** Set type */
	public void setType(String type) {
		this.type = type;
	}
	
	/** Return in string */
	public String toString() {
		// A pattern without a type prints as "name : null".
		return (getObject()+" : "+getType());
	}
}
