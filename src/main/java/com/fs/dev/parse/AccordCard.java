package com.fs.dev.parse;

import java.util.Map;

/**
 * A card that supports the equals/hashCode contract based on its identity and
 * copies its according values and references when cloned.
 */

public class AccordCard extends Card {

	/**
	 * Copies the source card's value map but not its references; the referenced flag comes from
	 * the system property, not from the source.
	 */
	public AccordCard(Card card) {
		super(card);
	}

	public AccordCard(CardInterface card) {
		super(card.getIdentity());
	}

	public AccordCard(String id) {
		super(id);
	}

	/**
	 * Return a clone of this instance.
	 * 
	 * @return an object that is the clone of this instance
	 */
	public Object clone() {
		AccordCard object = (AccordCard) super.clone();
		if (map != null) {
			try {
				// The copy gets a new map of the same class so later puts do not show in this
				// card; if that class cannot be created, the exception is swallowed and the clone
				// keeps what super.clone() gave it.
				object.map = (Map) map.getClass().newInstance();
				object.map.putAll(map);
			} catch (Exception ex) {
				// ok
			}
		}
		if (refmap != null) {
			try {
				// Only one level is copied: the per-function inner maps stay shared with this
				// card.
				object.refmap = (Map) refmap.getClass().newInstance();
				object.refmap.putAll(refmap);
			} catch (Exception ex) {
				// ok
			}
		}
		return object;
	}

	/**
	 * Method equals.
	 * 
	 * @param object
	 * @return boolean
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		// Compares identity with any Card, not only AccordCard. The identity must not be null here
		// or in hashCode.
		if (object instanceof Card) {
			return getIdentity().equals(
					((Card) object).getIdentity());
		}
		return false;
	}

	/**
	 * Returns the hash code of this object.
	 * 
	 * @return int hash code
	 */
	public int hashCode() {
		return getIdentity().hashCode();
	}

}
