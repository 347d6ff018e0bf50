package com.fs.dev.parse;

import java.io.Serializable;

/**
 *   An in string presents content specified by the expression. Phrase class represents the phrase for word and its parsed status.
 *   A unified string may concatenate two or more strings.
 *   <p>
 */

public class Phrase implements Serializable {
	/** The word in string. */
	private String phrase = null;
	/** True if this is parsed. */
	private boolean parsed = false;
	
	/** Construct a Phrase with word string */
	public Phrase(String phrase) {
		this.phrase = phrase;
	}
	
	/** Construct a Phrase with word string and its parsed status */
	public Phrase(String phrase, boolean parsed) {
		this.phrase = phrase;
		this.parsed = parsed;
	}
	
	/** Append source to Phrase */
	public void append(String source) {
		if (source != null) {
			// A null source is ignored. A null phrase takes the source as is.
			phrase = (phrase == null) ? source : phrase.concat(source);
		}
	}
	
	/** Retunr phrase */
	public String getPhrase() {
		return phrase;
	}
	
	/** Return true if this is parsed. */
	public boolean isParsed() {
		return parsed;
	}
	
	/** Prepend another word to the word of this */
	public void prepend(String source) {
		if (source != null) {
			// A null phrase counts as empty, so prepending "a" gives "a".
			phrase = source.concat((phrase == null) ? "" : phrase);
		}
	}
	
	/** Set parsed to value */
	public void setParsed(boolean parsed) {
		this.parsed = parsed;
	}
	
	/** Return in string */
	public String toString() {
		// Returns null when the phrase was built from null.
		return phrase;
	}
}
