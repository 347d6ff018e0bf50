/*
 * Drives Expression, SerialExpression and RegularExpression through parse and evaluate against two
 * maps: inputVar holds the caller's values, and transientVar holds named phrases, the person bean
 * and a nested properties map. The tests cover variable lookup, phrase expansion, rule beans that
 * record results on a person, arithmetic and comparison with null, short-circuit logic, date
 * kinds, and operands that answer their own comparison. Behaviour is switched by the system
 * properties evaluate.null, short.circuit and evaluate.unsettle, which the after-each hook clears
 * so every test starts from the defaults.
 */
package com.fs.dev.parse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ExpressionTest {

	/**
	 * JUnit builds a new instance for each test method, so each test gets empty maps and values
	 * from one test cannot reach another.
	 */
	private final Map<String, Object> inputVar = new HashMap<String, Object>();
	private final Map<String, Object> transientVar = new HashMap<String, Object>();

	@AfterEach
	void clearProperties() {
		System.clearProperty("evaluate.null");
		System.clearProperty("short.circuit");
		System.clearProperty("evaluate.unsettle");
	}

	private Object evaluate(String statement) throws Exception {
		// Parses with RegularExpression as the element class and evaluates against both maps,
		// returning the raw result, which may be a Boolean, a BigDecimal, null or another object.
		return Expression.parse(statement, RegularExpression.class, null).evaluate(inputVar, transientVar);
	}

	@Test
	void expressionMainEvaluates() {
		String out = Console.run(() -> Expression.main(new String[] { "( ( 100 + 200 ) > 150 ) and ( 300 < ( 500 - ( 200 / 2 ) ) )" }));
		assertTrue(out.endsWith("evaluate : true\n"), out);
		// Division keeps two decimals, so 10 / 3 prints 3.33, and a null added to 200 leaves 200.
		assertTrue(Console.run(() -> Expression.main(new String[] { "10 / 3" })).endsWith("evaluate : 3.33\n"));
		assertTrue(Console.run(() -> Expression.main(new String[] { "200 + null" })).endsWith("evaluate : 200\n"));
		// With -x and -eval false, main prints the serialized tree and the parent text and does
		// not evaluate.
		out = Console.run(() -> Expression.main(new String[] { "-x", "( 100 + 200 ) > 150", "-eval", "false" }));
		assertEquals("serial : [[100, +, 200], >, 150]\nparent : ( 100 + 200 ) > 150\n", out);
	}

	@Test
	void variablesComeFromInputThenProperties() throws Exception {
		inputVar.put("x", "7");
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("name", "Mali");
		transientVar.put("properties", properties);
		// ${x} comes from inputVar and ${name} from the properties map held in transientVar.
		assertEquals(Boolean.TRUE, Expression.parse("${x} > 5 and ${name} = Mali", null).evaluate(inputVar, transientVar));
		// The text 7 times 2 gives BigDecimal 14, so numeric text is converted before any
		// arithmetic.
		assertEquals(new BigDecimal("14"), evaluate("${x} * 2"));
		Exception ex = assertThrows(Exception.class, () -> evaluate("${z} > 1"));
		assertEquals("Variable z is not defined", ex.getMessage());
	}

	@Test
	void namedPhrasesExpand() throws Exception {
		PhraseInterface big = () -> "${x} > 10";
		transientVar.put("big", big);
		inputVar.put("x", "20");
		inputVar.put("y", "1");
		RegularExpression rule = new RegularExpression("big and ${y} = 1");
		// After extract and compile, the word big stands for the phrase stored under that name: x
		// = 20 makes it true, and y = 1 makes the other side true.
		rule.extract(transientVar);
		rule.compile(transientVar);
		assertEquals(Boolean.TRUE, rule.evaluate(inputVar, transientVar));
		RegularExpression call = new RegularExpression("nothing(1) > 2");
		call.extract(transientVar);
		// An unknown call fails in both verify and compile with the same message.
		Exception ex = assertThrows(Exception.class, () -> call.verify(transientVar));
		assertEquals("nothing is not defined", ex.getMessage());
		ex = assertThrows(Exception.class, () -> call.compile(transientVar));
		assertEquals("nothing is not defined", ex.getMessage());
	}

	/** A rule bean, as a caller puts it into inputVar. */
	static class Rule extends Determinator implements PhraseInterface {
		private final String statement;

		Rule(String determiner, String statement) {
			// The determiner becomes the attribute name under which the result is recorded on the
			// person, as isLow and isHigh show below.
			super(determiner);
			this.statement = statement;
		}

		public String getStatement() {
			return statement;
		}
	}

	private Map<String, Object> person() {
		Map<String, Object> attributes = new HashMap<String, Object>();
		// The proxy's setAttribute writes into the returned map and every other method returns
		// null, so a test can read what evaluation recorded.
		transientVar.put("person", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { PersonalInterface.class },
				(proxy, method, args) -> method.getName().equals("setAttribute") ? attributes.put((String) args[0], args[1]) : null));
		return attributes;
	}

	private void judge(String a, String b) throws Exception {
		inputVar.put("a", a);
		inputVar.put("b", b);
		for (String name : new String[] { "low", "high" }) {
			// Parses the bare name; extract then resolves it to the Rule bean of the same name in
			// inputVar before it is evaluated.
			SerialExpression rule = Expression.parse(name, null);
			rule.extract(inputVar, transientVar);
			rule.evaluate(inputVar, transientVar);
		}
	}

	@Test
	void rulesAreRecordedOnThePerson() throws Exception {
		inputVar.put("low", new Rule("isLow", "${a} > 10 and ${b} < 5"));
		inputVar.put("high", new Rule("isHigh", "${a} > 10 or ${b} > 5"));
		Map<String, Object> attributes = person();
		// With a = 1 and b = 7, 1 > 10 fails, so isLow is false, while 7 > 5 makes isHigh true;
		// with 20 and 1 both rules hold.
		judge("1", "7");
		assertEquals(Boolean.FALSE, attributes.get("isLow"));
		assertEquals(Boolean.TRUE, attributes.get("isHigh"));
		attributes.clear();
		judge("20", "1");
		assertEquals(Boolean.TRUE, attributes.get("isLow"));
		assertEquals(Boolean.TRUE, attributes.get("isHigh"));
		// With evaluate.unsettle set, the same evaluation records nothing at all.
		System.setProperty("evaluate.unsettle", "true");
		attributes.clear();
		judge("1", "7");
		assertTrue(attributes.isEmpty());
	}

	@Test
	void arithmeticWithNull() throws Exception {
		// Null counts as absent for + and -, leaving the other operand, but it makes the result of
		// * and / null.
		assertEquals(new BigDecimal("5"), evaluate("null + 5"));
		assertEquals(new BigDecimal("5"), evaluate("5 - null"));
		assertNull(evaluate("null * 5"));
		assertNull(evaluate("5 / null"));
		// 2 / 3 rounds to two decimals, giving 0.67.
		assertEquals(new BigDecimal("0.67"), evaluate("2 / 3"));
	}

	@Test
	void comparisonsWithNull() throws Exception {
		String[] ordered = { "null = null", "5 <> null", "null != 5", "5 > null", "null < 5", "null >= null", "5 >= null", "null <= null", "null <= 5" };
		String[] unordered = { "5 = null", "null == 5", "null <> null", "null > null", "null > 5", "null < null", "5 < null", "null >= 5", "5 <= null" };
		for (String statement : ordered) {
			// By default every comparison that involves null is false.
			assertEquals(Boolean.FALSE, evaluate(statement), statement);
		}
		// With evaluate.null set, null equals null and sorts below any number, so 5 > null and
		// null < 5 hold; the unordered statements go against that order and stay false.
		System.setProperty("evaluate.null", "true");
		for (String statement : ordered) {
			assertEquals(Boolean.TRUE, evaluate(statement), statement);
		}
		for (String statement : unordered) {
			assertEquals(Boolean.FALSE, evaluate(statement), statement);
		}
	}

	@Test
	void logicShortCircuitsAndNegates() throws Exception {
		// ${u} is undefined, but an and with a false left side, or an or with a true left side,
		// never reads it, so nothing is thrown.
		assertEquals(Boolean.FALSE, evaluate("1 > 2 and ${u} > 0"));
		assertEquals(Boolean.TRUE, evaluate("1 < 2 or ${u} > 0"));
		assertEquals(Boolean.FALSE, evaluate("2 > 1 && 1 > 2"));
		assertEquals(Boolean.TRUE, evaluate("not ( 1 > 2 )"));
		assertEquals(Boolean.FALSE, evaluate("1 > 2 || ! ( 2 > 1 )"));
		System.setProperty("short.circuit", "true");
		// With short.circuit set true, the right side is evaluated and the undefined variable
		// throws.
		assertThrows(Exception.class, () -> evaluate("1 > 2 and ${u} > 0"));
	}

	@Test
	void datesCompareByTheirOwnParts() throws Exception {
		inputVar.put("d1", new Date(Timestamp.valueOf("2026-12-17 09:00:00").getTime()));
		inputVar.put("d2", new Date(Timestamp.valueOf("2026-12-17 18:00:00").getTime()));
		inputVar.put("s1", Timestamp.valueOf("2026-12-17 09:00:00"));
		inputVar.put("s2", Timestamp.valueOf("2026-12-17 18:00:00"));
		inputVar.put("t1", new Time(Timestamp.valueOf("2026-12-17 10:00:00").getTime()));
		inputVar.put("t2", new Time(Timestamp.valueOf("2026-12-18 09:00:00").getTime()));
		// A Date compares by calendar day only, so 09:00 and 18:00 on the same day are equal; a
		// Timestamp compares the whole instant.
		assertEquals(Boolean.TRUE, evaluate("${d1} = ${d2}"));
		assertEquals(Boolean.FALSE, evaluate("${s1} = ${s2}"));
		assertEquals(Boolean.TRUE, evaluate("${s1} < ${s2}"));
		// A Time compares the time of day only, so 10:00 is later than 09:00 on the following day.
		assertEquals(Boolean.TRUE, evaluate("${t1} > ${t2}"));
	}

	@Test
	void operatableAnswersItsOwnComparison() throws Exception {
		inputVar.put("op", new Operator() {
			public Object equal(Object operand) {
				return "equal " + operand;
			}
		});
		// An Operator operand takes over = and == from either side: its equal method gets the
		// other operand, 5, and whatever it returns becomes the result, even when that is not a
		// Boolean.
		assertEquals("equal 5", evaluate("${op} = 5"));
		assertEquals("equal 5", evaluate("5 == ${op}"));
	}

}
