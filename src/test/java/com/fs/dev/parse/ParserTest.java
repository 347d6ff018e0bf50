/*
 * Checks Parser and Parsing by the text they rebuild: a call's name is joined to its bracketed
 * arguments, and two-character operators stay single tokens. Each serialize runs under a
 * five-second preemptive timeout, so a parse that never ends fails its test instead of hanging the
 * whole run.
 */
package com.fs.dev.parse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class ParserTest {

	private static String serialize(String statement) {
		return assertTimeoutPreemptively(Duration.ofSeconds(5), () -> new Parser(statement).serialize());
	}

	@Test
	void parserMainFusesCallsAndOperators() {
		String out = Console.run(() -> Parser.main(new String[] { "f ( a , b ) >= 3", "A(B(), C())" }));
		assertEquals("f(a,b) >= 3\nA(B(),C())\n", out);
	}

	@Test
	void equalsSignJoinsItsOperatorAndKeepsBothOperands() throws Exception {
		assertEquals("a = 5", serialize("a = 5"));
		assertEquals("a != 5", serialize("a != 5"));
		assertEquals("a == 5", serialize("a == 5"));
		assertEquals("x <= 2", serialize("x <= 2"));
	}

	@Test
	void everyStatementEnds() throws Exception {
		assertEquals("a || b", serialize("a || b"));
		assertEquals("a && b", serialize("a && b"));
		// A semicolon ends a statement and is dropped from the serialized text.
		assertEquals("a b", serialize("a ; b"));
	}

	@Test
	void parsingBuildsStanzaTree() throws Exception {
		Stanza root = new Parsing("f ( a , b ) >= 3").parsing();
		Stanza call = root.getChilds().get(0);
		assertEquals("f", call.getPhrase());
		// In the Stanza tree, the call node f holds its argument tokens as children, with b as the
		// fourth child, and >= is the root's second child.
		assertEquals("b", call.getChilds().get(3).getPhrase());
		assertEquals(">=", root.getChilds().get(1).getPhrase());
		// The serialized root starts with a leading space, as does each line printed by
		// Parsing.main.
		assertEquals(" f(a,b) >= 3", root.serialize());
		String out = Console.run(() -> Parsing.main(new String[] { "a != 5", "a == 5" }));
		assertEquals(" a != 5\n a == 5\n", out);
	}

}
