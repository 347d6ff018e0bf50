/*
 * Declares a card that keeps single values and groups of references, each keyed by a function
 * name; Card implements it, and clear drops both stores.
 */
package com.fs.dev.parse;

import java.util.Collection;
import java.util.Map;

public interface AccordCardInterface extends CardInterface {
	public void addAccordingReference(String function,
			ReferenceInterface rf);
	public void addAccordingReference(String function,
			Collection<ReferenceInterface> rfs);
	public Map<String, Map<String, ReferenceInterface>> getAccordingReference();
	public Collection<ReferenceInterface> getAccordingReferences(String function);
	public Object getAccordingWith(String function);
	public void removeAccordingReference(String function);
	public void setAccordingTo(String function, Object value);
	public void clear();
}
