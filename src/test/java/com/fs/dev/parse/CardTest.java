/*
 * Tests for the card, reference, relatable and version classes, each judged by what the public
 * methods return or print. The first test builds one AccordCard for field f and then checks
 * ordering, cloning, equality, removal and clearing in that order, because each step relies on the
 * state the one before it left. The second test sets a system property and clears it in finally,
 * so the tests after it see the default.
 */
package com.fs.dev.parse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CardTest {

	@Test
	void cardHoldsValuesAndOrderedReferences() {
		AccordCard card = new AccordCard("c1");
		card.setAccordingTo("f", "x");
		// References added singly or as a list come back sorted by name and then by number: (2,A),
		// (1,B) and (1,A) read out as A1, A2, B1.
		card.addAccordingReference("f", new Reference(2, "A"));
		card.addAccordingReference("f", Arrays.asList(new Reference(1, "B"), new Reference(1, "A")));
		List<String> order = new ArrayList<String>();
		for (ReferenceInterface rf : card.getAccordingReferences("f")) {
			order.add(rf.getReference() + rf.getNumber());
		}
		assertEquals(Arrays.asList("A1", "A2", "B1"), order);

		AccordCard copy = (AccordCard) card.clone();
		// The clone gets y while the original keeps x, yet the two still compare equal with equal
		// hash codes, so equality and hashing do not depend on the value held for f.
		copy.setAccordingTo("f", "y");
		assertEquals("x", card.getAccordingWith("f"));
		assertEquals(copy, card);
		assertEquals(copy.hashCode(), card.hashCode());
		card.removeAccordingReference("f");
		assertTrue(card.getAccordingReferences("f").isEmpty());
		card.clear();
		assertNull(card.getAccordingWith("f"));
	}

	@Test
	void unreferencedCardKeepsNothing() {
		// The property is set before the card is built; while it is true the card keeps neither
		// values nor references, so both reads give null rather than an empty list.
		System.setProperty("according.unreference", "true");
		try {
			AccordCard card = new AccordCard("c2");
			card.setAccordingTo("f", "x");
			card.addAccordingReference("f", new Reference(1, "A"));
			assertNull(card.getAccordingWith("f"));
			assertNull(card.getAccordingReferences("f"));
		} finally {
			System.clearProperty("according.unreference");
		}
	}

	@Test
	void referencesCompareByNumberAndName() {
		// Reference.main prints seven comparisons: four matching pairs and three mixed pairs that
		// do not match.
		String out = Console.run(() -> Reference.main(new String[0]));
		assertEquals("r1=r2 ? true\nr3=r4 ? true\nr5=r6 ? true\nr7=r8 ? true\nr4=r5 ? false\nr1=r5 ? false\nr1=r7 ? false\n", out);
		Reference copy = new Reference();
		// obtain copies the number and name, which is enough for equality with the two-argument
		// Reference, and carries the relation r across; toString ends with the name and then the
		// number in braces.
		copy.obtain(new Reference(new BigDecimal(100), "xyz", "v", "r"));
		assertEquals(new Reference(new BigDecimal(100), "xyz"), copy);
		assertEquals("r", copy.getRelation());
		assertTrue(copy.toString().endsWith("{xyz,100}"));
	}

	@Test
	void relationChainKeepsRootName() {
		Relatable middle = new Relatable();
		middle.setRelatable(new Reference());
		Relatable leaf = new Relatable();
		leaf.setRelatable(middle);
		// The leaf resolves through the middle link to the class name of the root, not to its
		// direct parent.
		assertEquals("com.fs.dev.parse.Reference", leaf.getRelatable());
	}

	@Test
	void versionReportsHistoryAndRevision() {
		com.fs.interfaces.VersionDefinitionInterface version = new Version();
		assertEquals("class com.fs.dev.parse.Version=$Revision: TSO-20161119-115500 $\n", version.fetchVersion());
		String definition = version.fetchDefinition();
		// The history is checked only at its first and last entries, so entries between them can
		// change without breaking this test.
		assertTrue(definition.startsWith("class com.fs.dev.parse.Version\nFS-20111119-212121 : Initial version definition.\n"));
		assertTrue(definition.endsWith("FS-20161119-115500 : Parser fixed bug on unify phrase list with one parameter.\n"));
	}

}
