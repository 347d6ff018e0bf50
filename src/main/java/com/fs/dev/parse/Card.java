/*
 * Holds an identity string plus two stores created on first use: one maps a property name to a
 * single value, the other maps a function name to references keyed by reference and number. The
 * mutators ignore null keys or items. While the card is not referenced, adding references and
 * setting values do nothing. Equality follows the identity string. The referenced flag starts true
 * and is turned off in every constructor whenever the according.unreference system property is
 * set.
 */
package com.fs.dev.parse;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A card identified by an id that holds according values and according
 * references grouped by function.
 */

public abstract class Card extends Relatable implements AccordCardInterface {

	protected String id = null;
	protected Map<String, Object> map = null;
	protected Map<String, Map<String, ReferenceInterface>> refmap = null;
	private boolean referenced = true;

	/**
	 * Copies the identity and the value map into a fresh HashMap; the reference map is not copied,
	 * so the new card starts without references.
	 */
	public Card(Card card) {
		initialize();
		this.id = card.getIdentity();
		if (card.map != null) {
			this.map = new HashMap<String, Object>();
			this.map.putAll(card.map);
		}
	}

	public Card(String id) {
		initialize();
		this.id = id;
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
		if (object instanceof Card) {
			// A card with a null identity equals only itself, because the same-instance check
			// above is the only way to return true for it.
			if (getIdentity() != null) {
				return getIdentity()
						.equals(((Card) object).getIdentity());
			}
		}
		return false;
	}

	public synchronized void addAccordingReference(String function,
			ReferenceInterface rf) {
		if (!isReferenced()) {
			return;
		}
		if (function == null) {
			return;
		}
		if (rf == null) {
			return;
		}
		if (refmap == null) {
			refmap = new HashMap<String, Map<String, ReferenceInterface>>();
		}
		Map<String, ReferenceInterface> entry = refmap.get(function);
		if (entry == null) {
			entry = new TreeMap<String, ReferenceInterface>();
			refmap.put(function, entry);
		}
		// The key joins reference and number with a dash, e.g. reference R1 and number 2 give
		// R1-2. The TreeMap keeps each function's references ordered by that string, and a later
		// reference with the same key replaces the earlier one.
		entry.put(rf.getReference() + "-" + rf.getNumber(), rf);
	}

	public synchronized void addAccordingReference(String function,
			Collection<ReferenceInterface> rfs) {
		if (!isReferenced()) {
			return;
		}
		if (function == null) {
			return;
		}
		if (rfs == null) {
			return;
		}
		// Each element goes through the single-reference overload, so null elements are skipped
		// and the same key and replacement rules apply.
		Iterator<ReferenceInterface> it = rfs.iterator();
		while (it.hasNext()) {
			ReferenceInterface rf = it.next();
			addAccordingReference(function, rf);
		}
	}

	public void clear() {
		if (map != null) {
			map.clear();
		}
		if (refmap != null) {
			refmap.clear();
		}
		// The maps are emptied before being dropped, so a caller still holding the map returned by
		// getAccordingReference sees it empty as well.
		map = null;
		refmap = null;
	}

	public Map<String, Map<String, ReferenceInterface>> getAccordingReference() {
		// Returns the internal map itself, or null before any reference was added.
		return refmap;
	}

	public Collection<ReferenceInterface> getAccordingReferences(String function) {
		if (function == null) {
			return null;
		}
		if (refmap == null) {
			return null;
		}
		Map<String, ReferenceInterface> entry = refmap.get(function);
		// The values view is live and follows the reference-number key order.
		return entry == null ? null : entry.values();
	}

	public synchronized Object getAccordingWith(String function) {
		if (function == null) {
			return null;
		}
		if (map != null) {
			return map.get(function);
		}
		return null;
	}

	public String getIdentity() {
		return this.id;
	}

	private void initialize() {
		// Only the presence of the property matters; any value, even false, turns referencing off.
		if (System.getProperty("according.unreference") != null) {
			setReferenced(false);
		}
	}

	public boolean isReferenced() {
		return referenced;
	}

	public synchronized void removeAccordingReference(String function) {
		if (function == null) {
			return;
		}
		if (refmap == null) {
			refmap = new HashMap<String, Map<String, ReferenceInterface>>();
		}
		Map<String, ReferenceInterface> entry = refmap.get(function);
		if (entry != null) {
			// Leaves the emptied map under its key, so getAccordingReferences then returns an
			// empty collection rather than null.
			entry.clear();
		}
	}

	public synchronized void setAccordingTo(String property, Object value) {
		if (!isReferenced()) {
			return;
		}
		if (property == null) {
			return;
		}
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		// Removing first means a null value clears the property instead of storing null.
		map.remove(property);
		if (value != null) {
			map.put(property, value);
		}
		return;
	}

	public void setReferenced(boolean b) {
		referenced = b;
	}

	public String toString() {
		return id;
	}

}
