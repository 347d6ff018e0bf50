/*
 * Exercises caller-defined functions: a Structure in StructureManager gives a function's formal
 * parameters, a CommandInterface in CommandManager gives its body, and the same body stored under
 * the function's name in transientVar lets a rule call it. Each rule is prepared with extract,
 * compile and extend, in that order, before evaluate. The managers are static, so the after-each
 * hook clears them and the function interface, keeping one test's registrations away from the
 * next. Further tests cover the function-interface fallback, manager tracking through the Trace
 * logger, structure unification, function syntax errors and script variable substitution.
 */
package com.fs.dev.parse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FunctionTest {

	private final Map<String, Object> inputVar = new HashMap<String, Object>();
	private final Map<String, Object> transientVar = new HashMap<String, Object>();

	@AfterEach
	void clearManagers() {
		StructureManager.clear();
		CommandManager.clear();
		FunctionManager.clear();
		FunctionManager.setFunctionInterface(null);
	}

	private RegularExpression rule(String statement) throws Exception {
		// Prepares a rule the same way the Area example does: extract names from transientVar,
		// compile, then extend with the input values.
		RegularExpression rule = new RegularExpression(statement);
		rule.extract(transientVar);
		rule.compile(transientVar);
		rule.extend(inputVar, transientVar);
		return rule;
	}

	@Test
	void callerDefinedFunctionsEvaluate() throws Exception {
		StructureManager.add("area", new Structure("area", new Term[] { new Variable("w"), new Variable("h") }));
		CommandInterface area = () -> "${w} * ${h}";
		CommandManager.add("area", area);
		// side is registered with the body 5 + 7, while transientVar maps side to the area body;
		// area(side, 5) later comes to 60, so side resolves to 12 through its registered command.
		CommandManager.add("side", () -> "5 + 7");
		transientVar.put("area", area);
		transientVar.put("side", area);
		inputVar.put("width", "12");
		inputVar.put("height", "10");

		RegularExpression rule = rule("area(${width},${height}) > 100");
		// The copy is cloned before translate and still evaluates to true on its own.
		RegularExpression copy = (RegularExpression) rule.clone();
		Expression call = (Expression) Expression.parse("area(${width},${height}) > 100", null).elementAt(0).clone();
		// A cloned parsed element keeps its links: the next element after its next is 100, and its
		// next points back to it.
		assertEquals("100", call.getNext().getNext().getStatement());
		assertSame(call, call.getNext().getPrevious());
		// translate replaces the call with its body written in the formal parameter names, so
		// serialize yields the body tokens and then > 100; 12 * 10 = 120, which is over 100.
		rule.translate(inputVar, transientVar);
		assertEquals(Boolean.TRUE, rule.evaluate(inputVar, transientVar));
		assertEquals(Boolean.TRUE, copy.evaluate(inputVar, transientVar));
		List<Object> tokens = new ArrayList<Object>();
		rule.serialize(tokens);
		assertEquals(Arrays.asList("${w}", "*", "${h}", ">", "100"), tokens);

		inputVar.put("height", "5");
		// A prepared rule reads the current inputVar each time: height 5 gives 12 * 5 = 60, which
		// fails > 100.
		assertEquals(Boolean.FALSE, rule.evaluate(inputVar, transientVar));
		assertEquals(Boolean.FALSE, rule("area(side,${height}) > 60").evaluate(inputVar, transientVar));
		// With side as the width, 60 is not > 60, but = 60 holds.
		assertEquals(Boolean.TRUE, rule("area(side,${height}) = 60").evaluate(inputVar, transientVar));

		StructureManager.remove("area");
		// Removing the structure after preparation makes the next evaluate fail, so the structure
		// is looked up at evaluate time.
		Exception ex = assertThrows(Exception.class, () -> rule.evaluate(inputVar, transientVar));
		assertEquals("Function 'area' is not defined", ex.getMessage());
	}

	@Test
	void functionInterfaceAnswersCallsWithoutBody() throws Exception {
		StructureManager.add("twice", new Structure("twice", new Term[] { new Variable("n") }));
		FunctionInterface twice = new FunctionInterface() {
			public void clean() {
			}

			public Object evaluate(Function function, Map input, Map temp) {
				// twice has a structure but no command, so this interface answers the call by
				// reading the bound n from the input map.
				return new BigDecimal(input.get("n").toString()).multiply(new BigDecimal(2));
			}
		};
		transientVar.put("twice", twice);
		inputVar.put("x", "4");
		FunctionManager.setFunctionInterface(twice);
		assertEquals(Boolean.TRUE, rule("twice(${x}) = 8").evaluate(inputVar, transientVar));
		FunctionManager.setFunctionInterface(null);
		// With no interface set on FunctionManager, the same call is still answered through the
		// instance stored under functioner in transientVar.
		transientVar.put("functioner", twice);
		assertEquals(Boolean.TRUE, rule("twice(${x}) = 8").evaluate(inputVar, transientVar));
	}

	@Test
	void managersTrackTheirEntries() throws Exception {
		List<String> log = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// The handler is added to the logger named after Trace, which is where Trace writes a
		// message that has no source; it is removed in finally so later tests are not affected.
		Logger logger = Logger.getLogger("com.fs.bean.misc.Trace");
		logger.addHandler(handler);
		try {
			Structure city = new Structure("city", new Term[] { new Variable("Name") });
			StructureManager.add("city", city);
			assertSame(city, StructureManager.get("city"));
			CommandInterface command = () -> "1 + 1";
			CommandManager.add("one", command);
			assertSame(command, CommandManager.get("one"));
			FunctionManager.clear();
			// Two A(x) and one A(y) leave two entries under A; track later reports one function,
			// two distinct function(parameters) and three invokers.
			new Function("A(x)");
			new Function("A(x)");
			new Function("A(y)");
			assertEquals(2, FunctionManager.get("A").size());
			StructureManager.track();
			CommandManager.track();
			FunctionManager.track();
			// The structure and command lines must come first in exactly this order; the function
			// lines are only checked for presence.
			assertEquals(Arrays.asList("Number of structure : 1", "city(Name)", "Number of command expression : 1"), log.subList(0, 3));
			assertTrue(log.containsAll(Arrays.asList("Number of functions : 1", "A(x)", "A(y)",
					"Number of distinct function(parameters) : 2", "Number of invoker : 3")), log.toString());
			StructureManager.remove("city");
			CommandManager.remove("one");
			// After remove, get returns null.
			assertNull(StructureManager.get("city"));
			assertNull(CommandManager.get("one"));
		} finally {
			logger.removeHandler(handler);
		}
	}

	@Test
	void structuresAndTermsUnify() throws Exception {
		String out = Console.run(() -> Structure.main(new String[0]));
		// Structure.main unifies a ground city with a city made of variables and prints the bound
		// values.
		assertEquals("city(bangkok,60000000)\ncity(Name,Amount)\nname : bangkok\namount : 60000000\nperiod = 100\ntimer = M\n", out);
		out = Console.run(() -> Function.main(new String[] { "f(a,b,c)" }));
		assertTrue(out.endsWith("{name=f,parameters=[a, b, c]}\na\nc\n"), out);

		Exception ex = assertThrows(Exception.class, () -> new Structure("town", new Term[] { new Variable("X") })
				.unify(new Structure("city", new Term[] { new Structure("bkk") })));
		// Unify fails when the structure names differ, and also on arity: valid has one term but
		// two are supplied.
		assertEquals("Structure not matched for town and city", ex.getMessage());
		Map<String, Object> args = new Hashtable<String, Object>();
		args.put("p", "1");
		ex = assertThrows(Exception.class, () -> new Structure("valid", new Term[] { new Pattern("p") })
				.unify(args, new Term[] { new Variable("a"), new Variable("b") }));
		assertEquals("valid structure mismatched error, expected 2 but found 1", ex.getMessage());
		ex = assertThrows(Exception.class, () -> new Function("f(a b)"));
		// Parameters separated only by a space are a syntax error naming the expected closing
		// bracket.
		assertEquals("f(a b) syntax error expected token of class ) found 'ident(b)'", ex.getMessage());
	}

	@Test
	void scriptVariablesAreSubstituted() throws Exception {
		String out = Console.run(() -> ScriptParser.main(new String[0]));
		assertEquals("XYZ\nABC,DEF,GHI\nnull\nreviewer\n is over\n", out);
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("approver1", "ABC");
		vars.put("approver2", "DEF");
		assertEquals("ABC,DEF", ScriptParser.translateVariables("${approver1},${approver2}", vars));
		// translateVariables fills each ${name} from the map; with the third argument true, a
		// missing name throws.
		Exception ex = assertThrows(Exception.class, () -> ScriptParser.translateVariables("${xxx} is over", vars, true));
		assertEquals("Variable 'xxx' is not defined", ex.getMessage());
		// parseVariable and getVariable accept text with surrounding spaces, while isVariable
		// returns false for ' ${a}' with only a leading space.
		assertEquals("ABC", ScriptParser.parseVariable(" ${approver1} ", vars, null));
		assertEquals("a", ScriptParser.getVariable(" ${a} "));
		assertFalse(ScriptParser.isVariable(" ${a}"));
	}

}
