package com.fs.dev.parse;

import java.util.Collection;
import java.util.Map;

/**
 *   A personal thing is an agent with reference to hand(book). The address may be linked to external.
 *   A reference may have a lifecyle that is determined only by its own. A personal thing is a set of
 *   references.
 *   <p>
 */

public interface PersonalInterface extends AccordCardInterface {
	/**
	 *   Add a subject reference to the personal. A personal thing may respond differently to the stimulus
	 *   from various requirements or hand. Therefore, an internal reference's object may may be a
	 *   collection or list of homogeneous references or personal things that each of which is
	 *   initiated by a hand or an individual.
	 *   <p>
	 */
	public ReferenceInterface addReference(String name, ReferenceInterface reference);
	
	/**
	 *   Add a subject reference to the personal. A personal thing may respond differently to the stimulus
	 *   from various requirements or hand. Therefore, an internal reference's object may may be a
	 *   collection or list of homogeneous references or personal things that each of which is
	 *   initiated by a hand or an individual.
	 *   <p>
	 */
	public void addReference(String name, Collection references);
	
	/** Add a track. */
	public void addTrack(Function function);
	
	/**
	 *   Return the reference of __this__. A personal thing may response differently to the stimulus
	 *   from various requirements or hand. Therefore, an internal reference's object may may be a
	 *   collection or list of homogeneous references or personal things that each of which is
	 *   initiated by a hand or an individual.
	 *   <p>
	 */
	public Collection getReference(String name);
	
	
	/** Resurn an table of name/reference mapping entries */
	public Map getReferences();
	
	/**
	 * Return the tracks; the counterpart of addTrack, which takes a Function.
	 */
	public Collection getTracks();
	
	/**
	 * Remove the reference registered under name; the counterpart of addReference.
	 */
	public void removeReference(String name);
	
	/** Set attribute of named value */
	public void setAttribute(String name, Object value);
	
	/** Return value of named entry */
	public Object getAttribute(String name);
	
	
	/** Return the name/value table for the object */
	public Map<String, Object> attributes();
}
