/*
 * Turns a space-separated statement into a tree of Expression nodes. The static parse first passes
 * the statement through Parser.serialize, then splits it on spaces, creating one node per token
 * through the element class's String constructor and opening a nested SerialExpression for each
 * parenthesised group via extract. Siblings at one level are chained through previous and next.
 * The hooks compile, evaluate, extend, translate, verify and the instance extract do nothing here
 * or return null, and main drives parse and evaluate from the command line.
 */
package com.fs.dev.parse;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public abstract class Expression extends Relatable implements
		ParentalInterface, PhraseInterface, Serializable {

	private String statement = null;
	/**
	 * Set on the top-level SerialExpression by the static parse and on a child by setChild; tokens
	 * get their container through setRelatable instead.
	 */
	private ParentalInterface parent = null;
	private Expression child = null;
	/**
	 * Points to the next token at the same level; a group in between is skipped, so in A ( B ) C
	 * the next of A is C.
	 */
	private Expression next = null;
	private Expression previous = null;
	private Determinable determiner = null;
	private boolean negated = false;

	public Expression(String statement) {
		super();
		this.statement = statement;
	}

	/**
	 * Opens a new group under parent and fills it until the matching ")" or the end of the tokens,
	 * recursing on each "(", so "( A ( B ) C )" gives a group holding A, a group with B, and C.
	 * The sibling chain restarts inside each group.
	 */
	protected static void extract(StringTokenizer token,
			SerialExpression parent, Constructor construct) throws Exception {
		SerialExpression child = new SerialExpression();
		child.setRelatable(parent);
		parent.push(child);
		String key = null;
		Expression pre = null;
		Expression cur = null;
		while (token.hasMoreElements()) {
			key = token.nextToken();
			if (key.equals("(")) {
				extract(token, child, construct);
				continue;
			} else if (key.equals(")")) {
				break;
			}
			// Every token, operators included, becomes a node built with the element class's
			// constructor.
			cur = (Expression) construct.newInstance(new Object[] { key });
			cur.setRelatable(child);
			cur.setPrevious(pre);
			if (pre != null) {
				pre.setNext(cur);
			}
			pre = cur;
			child.push(cur);
		}
	}

	/**
	 * Accepts digits plus '.', '-', '+' and ',' in any position, so "1,234.5" and "-20" pass; any
	 * other character, such as a letter, fails.
	 */
	public static boolean isNumeric(String text) {
		if (text == null) {
			return false;
		}
		int isz = text.length();
		for (int i = 0; i < isz; i++) {
			if (text.charAt(i) == '.' || text.charAt(i) == '-'
					|| text.charAt(i) == '+' || text.charAt(i) == ',') {
				continue;
			}
			if (Character.isDigit(text.charAt(i)) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Symbol operators must match exactly; only the words or, and and not ignore case, so "AND"
	 * matches.
	 */
	public static boolean isOperator(String stm) {
		if ("=".equals(stm)) {
			return true;
		}
		if ("==".equals(stm)) {
			return true;
		}
		if ("!".equals(stm)) {
			return true;
		}
		if ("!=".equals(stm)) {
			return true;
		}
		if (">".equals(stm)) {
			return true;
		}
		if ("<".equals(stm)) {
			return true;
		}
		if (">=".equals(stm)) {
			return true;
		}
		if ("<=".equals(stm)) {
			return true;
		}
		if ("<>".equals(stm)) {
			return true;
		}
		if ("+".equals(stm)) {
			return true;
		}
		if ("-".equals(stm)) {
			return true;
		}
		if ("*".equals(stm)) {
			return true;
		}
		if ("/".equals(stm)) {
			return true;
		}
		if ("&&".equals(stm)) {
			return true;
		}
		if ("||".equals(stm)) {
			return true;
		}
		if ("or".equalsIgnoreCase(stm)) {
			return true;
		}
		if ("and".equalsIgnoreCase(stm)) {
			return true;
		}
		if ("not".equalsIgnoreCase(stm)) {
			return true;
		}
		return false;
	}

	public static boolean isVariable(String text) {
		return ScriptParser.isVariable(text);
	}

	/**
	 * True when the text starts and ends with the same kind of quote, single or double, e.g. 'abc'
	 * or "abc"; mixed quotes such as 'abc" do not count.
	 */
	public static boolean isConstants(String text) {
		if (text != null && text.length() > 0) {
			int len = text.length();
			char ch1 = text.charAt(0);
			char ch2 = text.charAt(len - 1);
			if (ch1 == '\'' && ch2 == '\'') {
				return true;
			}
			if (ch1 == '"' && ch2 == '"') {
				return true;
			}
		}
		return false;
	}

	public static void main(String[] args) {
		try {
			boolean eval = true;

			// Each assignment overwrites the one before, so without arguments only "200 + null" is
			// parsed.
			String express = "! ( A or B or ( C and D ) ) and ( X or Y )";
			express = "( A1 or A2 or A3 or A4 or A5 or A6 ) and A7";
			express = "TOTAL + VOLUME";
			express = "( 100 + 200 ) > 150";
			express = "( ( 100 + 200 ) > 150 ) and ( 500 < ( 500 - 200 ) )";
			express = "! ( ( 100 + 200 ) > 150 ) and ( 500 < ( 500 - 200 ) )";
			express = "( ( 100 + 200 ) > 150 ) and ! ( 500 < ( 500 - 200 ) )";
			express = "( ( 100 + 200 ) > 150 ) and not ( 500 < ( 500 - 200 ) )";
			express = "not ( ( 100 + 200 ) > 150 ) and not ( 500 < ( 500 - 200 ) )";
			express = "( ( 100 + 200 ) > 150 ) and ( 300 < ( 500 - ( 200 / 2 ) ) )";
			express = "( ( 100 + 200 ) > 150 ) and ( 300 < ( 500 - ( 200 * 2 ) ) )";
			express = "not ( ( 100 + 200 ) > 150 )";
			express = "( 100 > 150 ) and ( 200 < 100 )";
			express = "( 100 > 150 ) or ( 200 < 100 )";
			express = "( 200 > 150 ) or ( 200 < 100 )";
			express = "( ( 100 + 20 ) > 150 ) and ( 500 < ( 500 - 200 ) )";
			express = "( 200 > 150 ) or ( 200 < 300 ) or ( 200 > 200 )";
			express = "( 200 > 250 ) or ( 800 < 800 ) or ( 900 > 900 )";
			express = "( 200 > 150 ) and ( 700 < 800 ) and ( 900 > 900 )";
			express = "200 + null";

			// A first argument not starting with '-' becomes the expression; -x takes the argument
			// after it instead. -eval reads the next argument with Boolean.valueOf, so anything
			// other than true in any letter case turns evaluation off.
			if (args.length > 0) {
				if (args[0].charAt(0) != '-') {
					express = args[0];
				}
				String para = null;
				int isz = args.length;
				for (int i = 0; i < isz; i++) {
					para = args[i];
					if (para.equalsIgnoreCase("-x")) {
						if (args.length > i + 1) {
							express = args[i + 1];
						}
					} else if (para.equalsIgnoreCase("-eval")) {
						eval = true;
						if (args.length > i + 1) {
							eval = Boolean.valueOf(args[i + 1]).booleanValue();
						}
					}
				}
			}

			if (express != null) {
				RegularExpression exp = new RegularExpression(express);
				SerialExpression s = exp.parse(RegularExpression.class);
				System.out.println("serial : " + s);
				System.out.println("parent : " + s.getParent());

				if (eval) {
					// Evaluates with a null parameter table and an empty object table.
					Object result = s.evaluate(null, new java.util.HashMap());
					System.out.println("evaluate : " + result);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns null for null or blank input; otherwise the result is a top-level SerialExpression
	 * whose parent is the given parent.
	 */
	public static SerialExpression parse(String statement, Class clazz,
			ParentalInterface parent) throws Exception {
		if (statement == null) {
			return null;
		}
		if (statement.trim().length() <= 0) {
			return null;
		}

		// prepare statement
		Parser parser = new Parser(statement);
		statement = parser.serialize();

		// prepare extraction
		Constructor cons = clazz.getConstructor(new Class[] { String.class });
		SerialExpression result = new SerialExpression();
		result.setParent(parent);

		// extract statement
		StringTokenizer token = new StringTokenizer(statement, " ");
		String key = null;
		Expression pre = null;
		Expression cur = null;
		while (token.hasMoreElements()) {
			key = token.nextToken();
			if (key.equals("(")) {
				extract(token, result, cons);
				continue;
			} else if (key.equals(")")) {
				continue;
			}
			cur = (Expression) cons.newInstance(new Object[] { key });
			cur.setRelatable(result);
			cur.setPrevious(pre);
			if (pre != null) {
				pre.setNext(cur);
			}
			pre = cur;
			result.push(cur);
		}

		// result
		return result;
	}

	public static SerialExpression parse(String statement,
			ParentalInterface parent) throws Exception {
		return parse(statement, RegularExpression.class, parent);
	}

	protected void setNext(Expression next) {
		this.next = next;
	}

	protected void setParent(ParentalInterface parent) {
		this.parent = parent;
	}

	protected void setPrevious(Expression previous) {
		this.previous = previous;
	}

	protected void setStatement(String statement) {
		this.statement = statement;
	}

	/**
	 * Return a clone of this instance.
	 * 
	 * @return an object that is the clone of this instance
	 */
	public Object clone() {
		Expression object = (Expression) super.clone();
		if (child != null) {
			// The child subtree is cloned instead of shared.
			object.child = (Expression) child.clone();
		}
		// The chain is copied forward only, so the copy of next links back to this copy; the
		// previous node stays shared.
		if (next != null) {
			object.next = (Expression) next.clone();
			object.next.previous = object;
		}
		return object;
	}

	public void compile(Map objectTable) throws Exception {
	}

	public Object evaluate(Map parameterTable, Map objectTable) throws Exception {
		return null;
	}

	public void extend(Map parameterTable, Map objectTable) throws Exception {
	}

	public SerialExpression extract(Map objectTable) throws Exception {
		return null;
	}

	public Expression getChild() {
		return child;
	}

	public Determinable getDeterminable() {
		return determiner;
	}

	public Function getFunction() {
		return null;
	}

	public Expression getNext() {
		return next;
	}

	public ParentalInterface getParent() {
		return parent;
	}

	public Expression getPrevious() {
		return previous;
	}

	public String getStatement() {
		return statement;
	}

	public boolean isNegated() {
		return negated;
	}

	public SerialExpression parse() throws Exception {
		// Uses this node's runtime class as the element class, so a subclass needs its own public
		// String constructor; this node becomes the parent of the result.
		return parse(this.getStatement(), this.getClass(), this);
	}

	public SerialExpression parse(Class clazz) throws Exception {
		return parse(this.getStatement(), clazz, this);
	}

	/**
	 * Clears only the negation flag; links, child and determiner stay.
	 */
	public void reset() {
		negated = false;
	}

	public void serialize(List list) {
		// Collects leaf statements in order: a node with a child adds only what the child adds, a
		// leaf adds its own statement, and a null list makes leaves add nothing.
		if (child != null) {
			child.serialize(list);
			return;
		}
		if (list != null) {
			list.add(this.getStatement());
		}
	}

	public void setChild(Expression child) {
		// Also points the child back at this node; a null child makes this line throw
		// NullPointerException.
		this.child = child;
		this.child.setParent(this);
	}

	public void setDeterminable(Determinable determiner) {
		this.determiner = determiner;
	}

	public void setNegated(boolean negated) {
		this.negated = negated;
	}

	public String toString() {
		return child == null ? this.getStatement() : child.toString();
	}

	public void translate(Map parameterTable, Map objectTable) throws Exception {
	}

	public void verify(Map objectTable) throws Exception {
	}

}
