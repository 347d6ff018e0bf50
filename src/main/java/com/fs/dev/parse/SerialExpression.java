/*
 * Evaluates a sequence of child expressions held on a stack, folding comparison, arithmetic and
 * logical operators left to right into one running result. push builds the sequence and makes this
 * object each child's parent, and compile, extend, translate, verify and serialize walk the
 * children in stack order. In evaluate, each operator child is read only by its statement string,
 * and the child after it is evaluated as the operand. Comparisons go through estimate, and boolean
 * results joined by and/or words are gathered into a list that shortCircuit reduces. The final
 * outcome is then recorded by settle on the "person" object taken from transientVar. The system
 * properties "evaluate.null", "short.circuit" and "evaluate.unsettle" change how nulls compare,
 * whether and/or can stop early, and whether the result is recorded at all.
 */
package com.fs.dev.parse;

import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanUtility;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

/**
 * Expression of multiple regular expressions. It has composite pattern
 */
public class SerialExpression extends Expression
{
	/**
	 * Stack of expressions
	 */
	protected Stack stack = null;
	
	/**
	 * One instance shared by every SerialExpression. It is used only by estimate, for comparing
	 * Time, Timestamp and Date values.
	 */
	private static BeanUtility util = new BeanUtility();

	/**
	 * Constructor
	 */
	public SerialExpression()
	{
		// Passes a null statement. The stack stays null until the first push, and every method
		// below treats a null stack as having no children.
		this(null);
	}

	/**
	 * Constructor
	 *
	 * @param statement
	 *            Statement
	 */
	public SerialExpression(String statement)
	{
		// Only the statement goes to the superclass. The child stack is created lazily by push.
		super(statement);
	}

	/**
	 * Estimate object
	 *
	 * @param object1
	 *            First object
	 * @param object2
	 *            Second object
	 * @param operator
	 *            Operator
	 * @return Object
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Object estimate(Object object1, Object object2, String operator)
	{
		// The do/while(false) wrapper exists only so the Operatable branches can break out. That
		// skips the shared step that turns reply into a Boolean and returns the Operatable's own
		// result instead. An operator outside the six handled here returns object1 unchanged, but
		// evaluate calls this method only with those six.
		do
		{
			// =
			if ("=".equals(operator) || "==".equals(operator))
			{
				// Both not null
				if (object1 != null && object2 != null)
				{
					// Holds a compareTo-style sign: negative means object1 sorts first, zero means
					// equal, positive means object1 sorts last.
					int reply = 0;
					// The order of these type tests matters. java.sql.Time and java.sql.Timestamp
					// both extend java.util.Date, so they must be caught before the generic Date
					// branch. A Time compared with a Timestamp matches neither of the first two
					// tests and ends up in compareDate.
					if (object1 instanceof java.sql.Time
						&& object2 instanceof java.sql.Time)
					{
						reply = util.compareTime(
							(java.sql.Time) object1,
							(java.sql.Time) object2);
					}
					else if (
						object1 instanceof java.sql.Timestamp
							&& object2 instanceof java.sql.Timestamp)
					{
						reply = util.compareTimestamp(
							(java.sql.Timestamp) object1,
							(java.sql.Timestamp) object2);
					}
					else if (
						object1 instanceof Date
							&& object2 instanceof Date)
					{
						reply =
							util.compareDate(
								(Date) object1,
								(Date) object2);
					}
					else if (
						object1 instanceof Operatable
							|| object2 instanceof Operatable)
					{
						// If either side is Operatable, the Operatable value receives the call and
						// its result becomes the answer. Equality is symmetric, so the operand
						// order does not change which method is called.
						if (object1 instanceof Operatable)
						{
							object1 = ((Operatable) object1).equal(object2);
						}
						else
						{
							object1 = ((Operatable) object2).equal(object1);
						}
						break;
					}
					// Other comparable objects
					else
					{
						// This fallback needs object1 to be Comparable and of a type compareTo
						// accepts. For example, an Integer compared with a BigDecimal throws
						// ClassCastException. That exception reaches evaluate, which logs both
						// classes and rethrows.
						Comparable comp = (Comparable) object1;
						reply = comp.compareTo(object2);
					}

					// Equal
					if (reply == 0)
					{
						object1 = Boolean.TRUE;
					}
					else
					{
						object1 = Boolean.FALSE;
					}
				}
				else
				// Any one is null
				{
					// Any non-null value of evaluate.null turns on null-aware comparison. In that
					// mode null equals null and is unequal to everything else. Without it, any
					// comparison that involves a null is FALSE, even null = null.
					if (System.getProperty("evaluate.null") != null)
					{
						// Both null
						if (object1 == null && object2 == null)
						{
							object1 = Boolean.TRUE;
						}
						// Object one not null but object two is null
						else if (object1 != null && object2 == null)
						{
							object1 = Boolean.FALSE;
						}
						// Object one is null and object two not null
						else if (object1 == null && object2 != null)
						{
							object1 = Boolean.FALSE;
						}
					}
					else
					{
						object1 = Boolean.FALSE;
					}
				}
			}
			// <>
			else if ("<>".equals(operator) || "!=".equals(operator))
			{
				// Both not null
				if (object1 != null && object2 != null)
				{
					// Same type dispatch as the equality branch. Only the final test on reply and
					// the Operatable method differ.
					int reply = 0;

					if (object1 instanceof java.sql.Time
						&& object2 instanceof java.sql.Time)
					{
						reply = util.compareTime(
							(java.sql.Time) object1,
							(java.sql.Time) object2);
					}
					else if (
						object1 instanceof java.sql.Timestamp
							&& object2 instanceof java.sql.Timestamp)
					{
						reply = util.compareTimestamp(
							(java.sql.Timestamp) object1,
							(java.sql.Timestamp) object2);
					}
					else if (
						object1 instanceof Date
							&& object2 instanceof Date)
					{
						reply =
							util.compareDate(
								(Date) object1,
								(Date) object2);
					}
					else if (
						object1 instanceof Operatable
							|| object2 instanceof Operatable)
					{
						if (object1 instanceof Operatable)
						{
							object1 = ((Operatable) object1).notEqual(object2);
						}
						else
						{
							object1 = ((Operatable) object2).notEqual(object1);
						}
						break;
					}
					// Other comparable objects
					else
					{
						Comparable comp = (Comparable) object1;
						reply = comp.compareTo(object2);
					}

					// Not equal
					if (reply != 0)
					{
						object1 = Boolean.TRUE;
					}
					else
					{
						object1 = Boolean.FALSE;
					}
				}
				else
				// Any one is null
				{
					// With evaluate.null unset, a null on either side makes != FALSE as well as =.
					// So with null and 5, both "null = 5" and "null != 5" come out FALSE.
					if (System.getProperty("evaluate.null") != null)
					{
						// Both null
						if (object1 == null && object2 == null)
						{
							object1 = Boolean.FALSE;
						}
						// Object one not null but object two is null
						else if (object1 != null && object2 == null)
						{
							object1 = Boolean.TRUE;
						}
						// Object one is null and object two not null
						else if (object1 == null && object2 != null)
						{
							object1 = Boolean.TRUE;
						}
					}
					else
					{
						object1 = Boolean.FALSE;
					}
				}
			}
			// >
			else if (">".equals(operator))
			{
				// Both not null
				if (object1 != null && object2 != null)
				{
					// Same type dispatch again, ending in reply > 0.
					int reply = 0;

					if (object1 instanceof java.sql.Time
						&& object2 instanceof java.sql.Time)
					{
						reply = util.compareTime(
							(java.sql.Time) object1,
							(java.sql.Time) object2);
					}
					else if (
						object1 instanceof java.sql.Timestamp
							&& object2 instanceof java.sql.Timestamp)
					{
						reply = util.compareTimestamp(
							(java.sql.Timestamp) object1,
							(java.sql.Timestamp) object2);
					}
					else if (
						object1 instanceof Date
							&& object2 instanceof Date)
					{
						reply =
							util.compareDate(
								(Date) object1,
								(Date) object2);
					}
					else if (
						object1 instanceof Operatable
							|| object2 instanceof Operatable)
					{
						if (object1 instanceof Operatable)
						{
							object1 = ((Operatable) object1).greaterThan(object2);
						}
						else
						{
							// Only the right value is Operatable, so a > b is asked as
							// b.lesserThan(a), which keeps the meaning with the operands swapped.
							object1 = ((Operatable) object2).lesserThan(object1);
						}
						break;
					}
					// Other comparable objects
					else
					{
						Comparable comp = (Comparable) object1;
						reply = comp.compareTo(object2);
					}

					// Greater than
					if (reply > 0)
					{
						object1 = Boolean.TRUE;
					}
					else
					{
						object1 = Boolean.FALSE;
					}
				}
				else
				// Any one is null
				{
					// With evaluate.null set, null sorts below every non-null value. Thus 5 > null
					// is TRUE, null > 5 is FALSE, and null > null is FALSE.
					if (System.getProperty("evaluate.null") != null)
					{
						// Both null
						if (object1 == null && object2 == null)
						{
							object1 = Boolean.FALSE;
						}
						// Object one not null but object two is null
						else if (object1 != null && object2 == null)
						{
							object1 = Boolean.TRUE;
						}
						// Object one is null and object two not null
						else if (object1 == null && object2 != null)
						{
							object1 = Boolean.FALSE;
						}
					}
					else
					{
						object1 = Boolean.FALSE;
					}
				}
			}
			// <
			else if ("<".equals(operator))
			{
				// Both not null
				if (object1 != null && object2 != null)
				{
					int reply = 0;

					if (object1 instanceof java.sql.Time
						&& object2 instanceof java.sql.Time)
					{
						reply = util.compareTime(
							(java.sql.Time) object1,
							(java.sql.Time) object2);
					}
					else if (
						object1 instanceof java.sql.Timestamp
							&& object2 instanceof java.sql.Timestamp)
					{
						reply = util.compareTimestamp(
							(java.sql.Timestamp) object1,
							(java.sql.Timestamp) object2);
					}
					else if (
						object1 instanceof Date
							&& object2 instanceof Date)
					{
						reply =
							util.compareDate(
								(Date) object1,
								(Date) object2);
					}
					else if (
						object1 instanceof Operatable
							|| object2 instanceof Operatable)
					{
						if (object1 instanceof Operatable)
						{
							object1 = ((Operatable) object1).lesserThan(object2);
						}
						else
						{
							// Mirror of the > case: a < b is asked as b.greaterThan(a).
							object1 = ((Operatable) object2).greaterThan(object1);
						}
						break;
					}
					// Other comparable objects
					else
					{
						Comparable comp = (Comparable) object1;
						reply = comp.compareTo(object2);
					}

					// Less than
					if (reply < 0)
					{
						object1 = Boolean.TRUE;
					}
					else
					{
						object1 = Boolean.FALSE;
					}
				}
				else
				// Any one is null
				{
					// Consistent with null sorting lowest: null < 5 is TRUE, while 5 < null and
					// null < null are FALSE.
					if (System.getProperty("evaluate.null") != null)
					{
						// Both null
						if (object1 == null && object2 == null)
						{
							object1 = Boolean.FALSE;
						}
						// Object one not null but object two is null
						else if (object1 != null && object2 == null)
						{
							object1 = Boolean.FALSE;
						}
						// Object one is null and object two not null
						else if (object1 == null && object2 != null)
						{
							object1 = Boolean.TRUE;
						}
					}
					else
					{
						object1 = Boolean.FALSE;
					}
				}
			}
			// >=
			else if (">=".equals(operator))
			{
				// Both not null
				if (object1 != null && object2 != null)
				{
					int reply = 0;

					if (object1 instanceof java.sql.Time
						&& object2 instanceof java.sql.Time)
					{
						reply = util.compareTime(
							(java.sql.Time) object1,
							(java.sql.Time) object2);
					}
					else if (
						object1 instanceof java.sql.Timestamp
							&& object2 instanceof java.sql.Timestamp)
					{
						reply = util.compareTimestamp(
							(java.sql.Timestamp) object1,
							(java.sql.Timestamp) object2);
					}
					else if (
						object1 instanceof Date
							&& object2 instanceof Date)
					{
						reply =
							util.compareDate(
								(Date) object1,
								(Date) object2);
					}
					else if (
						object1 instanceof Operatable
							|| object2 instanceof Operatable)
					{
						if (object1 instanceof Operatable)
						{
							object1 = ((Operatable) object1).greaterOrEqual(object2);
						}
						else
						{
							// a >= b with only b Operatable is asked as b.lesserOrEqual(a).
							object1 = ((Operatable) object2).lesserOrEqual(object1);
						}
						break;
					}
					// Other comparable objects
					else
					{
						Comparable comp = (Comparable) object1;
						reply = comp.compareTo(object2);
					}

					// Greater or equal
					if (reply >= 0)
					{
						object1 = Boolean.TRUE;
					}
					else
					{
						object1 = Boolean.FALSE;
					}
				}
				else
				// Any one is null
				{
					// null >= null and 5 >= null are TRUE and null >= 5 is FALSE, because null is
					// treated as the lowest value.
					if (System.getProperty("evaluate.null") != null)
					{
						// Both null
						if (object1 == null && object2 == null)
						{
							object1 = Boolean.TRUE;
						}
						// Object one not null but object two is null
						else if (object1 != null && object2 == null)
						{
							object1 = Boolean.TRUE;
						}
						// Object one is null and object two not null
						else if (object1 == null && object2 != null)
						{
							object1 = Boolean.FALSE;
						}
					}
					else
					{
						object1 = Boolean.FALSE;
					}
				}
			}
			// <=
			else if ("<=".equals(operator))
			{
				// Both not null
				if (object1 != null && object2 != null)
				{
					int reply = 0;

					if (object1 instanceof java.sql.Time
						&& object2 instanceof java.sql.Time)
					{
						reply = util.compareTime(
							(java.sql.Time) object1,
							(java.sql.Time) object2);
					}
					else if (
						object1 instanceof java.sql.Timestamp
							&& object2 instanceof java.sql.Timestamp)
					{
						reply = util.compareTimestamp(
							(java.sql.Timestamp) object1,
							(java.sql.Timestamp) object2);
					}
					else if (
						object1 instanceof Date
							&& object2 instanceof Date)
					{
						reply =
							util.compareDate(
								(Date) object1,
								(Date) object2);
					}
					else if (
						object1 instanceof Operatable
							|| object2 instanceof Operatable)
					{
						if (object1 instanceof Operatable)
						{
							object1 = ((Operatable) object1).lesserOrEqual(object2);
						}
						else
						{
							// a <= b with only b Operatable is asked as b.greaterOrEqual(a).
							object1 = ((Operatable) object2).greaterOrEqual(object1);
						}
						break;
					}
					// Other comparable objects
					else
					{
						Comparable comp = (Comparable) object1;
						reply = comp.compareTo(object2);
					}

					// Less or equal
					if (reply <= 0)
					{
						object1 = Boolean.TRUE;
					}
					else
					{
						object1 = Boolean.FALSE;
					}
				}
				else
				// Any one is null
				{
					// null <= null and null <= 5 are TRUE, and 5 <= null is FALSE.
					if (System.getProperty("evaluate.null") != null)
					{
						// Both null
						if (object1 == null && object2 == null)
						{
							object1 = Boolean.TRUE;
						}
						// Object one not null but object two is null
						else if (object1 != null && object2 == null)
						{
							object1 = Boolean.FALSE;
						}
						// Object one is null and object two not null
						else if (object1 == null && object2 != null)
						{
							object1 = Boolean.TRUE;
						}
					}
					else
					{
						object1 = Boolean.FALSE;
					}
				}
			}

		}
		while (false);

		// This is a Boolean, an Operatable's comparison result, or the untouched object1 when the
		// operator matched nothing.
		return object1;
	}

	/**
	 * Settle the object's status
	 *
	 * @param object
	 *            Object
	 * @param person
	 *            Person
	 */
	protected void settle(Object object, PersonalInterface person)
	{
		// Without a person object, nothing is recorded. This happens, for example, when
		// transientVar has no "person" entry.
		if (person == null)
		{
			return;
		}

		// Null
		if (object == null)
		{
			// Walks up the parent chain from this expression. Only the first ancestor that is an
			// Expression with a non-null Determinable receives the value, under its determiner
			// name. Ancestors above it are not touched. A null result is recorded as FALSE.
			for (ParentalInterface p = getParent(); p != null;
				p = p.getParent())
			{
				if (p instanceof Expression)
				{
					Expression exp = (Expression) p;

					if (exp.getDeterminable() != null)
					{
						person.setAttribute(
							exp.getDeterminable().getDeterminer(),
							Boolean.FALSE);
						return;
					}
				}
			}

			return;
		}
		// Boolean object
		else if (object instanceof Boolean)
		{
			// A Boolean result is recorded as is, under the same nearest-determiner rule.
			boolean valid = ((Boolean) object).booleanValue();

			for (ParentalInterface p = getParent(); p != null;
				p = p.getParent())
			{
				if (p instanceof Expression)
				{
					Expression exp = (Expression) p;

					if (exp.getDeterminable() != null)
					{
						person.setAttribute(
							exp.getDeterminable().getDeterminer(),
							new Boolean(valid));
						return;
					}
				}
			}

			return;
		}
		// Operatable object
		else if (object instanceof Operatable)
		{
			// An Operatable result is recorded as its isResolved flag, not as the object itself.
			boolean valid = ((Operatable) object).isResolved();

			for (ParentalInterface p = getParent(); p != null;
				p = p.getParent())
			{
				if (p instanceof Expression)
				{
					Expression exp = (Expression) p;

					if (exp.getDeterminable() != null)
					{
						person.setAttribute(
							exp.getDeterminable().getDeterminer(),
							new Boolean(valid));
						return;
					}
				}
			}

			return;
		}
		else
		{
			// Other result types, such as the numbers produced by arithmetic, record nothing.
			return;
		}
	}

	/**
	 * Short circuit
	 *
	 * @param list
	 *            List of objects
	 * @return Short circuit
	 * @exception Exception
	 */
	protected Object shortCircuit(List list) throws Exception
	{
		// The list alternates values and connective words, and a "!" or "not" may come before any
		// value. Evaluation is strictly left to right with no precedence. For example, [FALSE,
		// "or", TRUE, "and", FALSE] gives (FALSE or TRUE) and FALSE = FALSE. A single-element list
		// returns that element unchanged.
		Trace.debug(this, "short circuit : " + list);

		Object object = null;

		if (list.size() > 0)
		{
			int index = 0;

			// Get the first object
			object = list.get(0);

			// The first element must not be null, because its toString is read to check for a
			// leading negation.
			String operator = object.toString();

			// !A and B
			if (("!".equals(operator) || "not".equalsIgnoreCase(operator))
				&& list.size() > 1)
			{
				// Get the new object
				object = list.get(1);

				if (object != null)
				{
					// Operatable
					if (object instanceof Operatable)
					{
						Operatable op1 = (Operatable) object;
						object = op1.not(op1);
					}
					// Boolean
					else
					{
						Boolean bool = (Boolean) object;
						// A non-null value after a negation must be Operatable or Boolean, or the
						// cast throws. A negated null becomes FALSE, not TRUE.
						object = new Boolean(bool.booleanValue() ? false : true);
					}
				}
				else
				{
					object = Boolean.FALSE;
				}

				// The position moves onto the negated value, so the loop below starts at the
				// connective that follows it.
				index++;
			}

			int ksz = list.size();
			// k always points at a connective. Each pass consumes that connective plus one value,
			// or two elements when the value is negated, through ++k. A connective at the end of
			// the list makes list.get(++k) throw IndexOutOfBoundsException.
			for (int k = index + 1; k < ksz; k++)
			{
				// A and B
				if ("and".equalsIgnoreCase(
					list.get(k).toString())
					|| "&&".equalsIgnoreCase(list.get(k).toString()))
				{
					// On the plain boolean path, a left value that is null or not a Boolean counts
					// as false. Operatable values are handled by their own and further down.
					boolean left = Boolean.FALSE.booleanValue();

					// Object
					if (object != null && object instanceof Boolean)
					{
						left = ((Boolean) object).booleanValue();
					}

					// The element after the connective is either the right value or a negation
					// word. A null element is read as an empty operator, so it is taken as the
					// value itself.
					Object operand = list.get(++k);

					operator = (operand == null) ? ""
							: operand.toString();

					// !B
					if ("!".equals(operator)
						|| "not".equalsIgnoreCase(operator))
					{
						// B
						operand = list.get(++k);

						// B is not null
						if (operand != null)
						{
							if (operand instanceof Operatable)
							{
								Operatable op2 = (Operatable) operand;
								operand = op2.not(op2);
							}
							else
							{
								Boolean bool = (Boolean) operand;
								operand = new Boolean(bool.booleanValue() ? false
										: true);
							}
						}
						else
						{
							operand = Boolean.FALSE;
						}
					}

					// As on the left, a null or non-Boolean right value counts as false on the
					// plain path.
					boolean right = Boolean.FALSE.booleanValue();

					// Operand
					if (operand != null && operand instanceof Boolean)
					{
						right = ((Boolean) operand).booleanValue();
					}

					// Object left is Operatable and object right is
					// Operatable
					if (object instanceof Operatable
						&& operand instanceof Operatable)
					{
						Operatable op1 = (Operatable) object;
						Operatable op2 = (Operatable) operand;
						object = op1.and(op2);
					}
					// Object left is Operatable
					else if (object instanceof Operatable)
					{
						object = ((Operatable) object).and(operand);
					}
					// Object right is Operatable
					else if (operand instanceof Operatable)
					{
						object = ((Operatable) operand).and(object);
					}
					// Object left is Boolean && Object right is Boolean
					else
					{
						if (left && right)
						{
							object = Boolean.TRUE;
						}
						else
						{
							object = Boolean.FALSE;
						}
					}
				}
				// A or B
				else if ("or".equalsIgnoreCase(
					list.get(k).toString())
					|| "||".equalsIgnoreCase(list.get(k).toString()))
				{
					// Mirrors the and branch, with the same handling of negation, nulls and
					// Operatable values, but combines with or.
					boolean left = Boolean.FALSE.booleanValue();
					if (object != null && object instanceof Boolean)
					{
						left = ((Boolean) object).booleanValue();
					}
					Object operand = list.get(++k);
					operator = (operand == null) ? ""
							: operand.toString();

					// !B
					if ("!".equals(operator)
						|| "not".equalsIgnoreCase(operator))
					{
						// B
						operand = list.get(++k);

						// B is not null
						if (operand != null)
						{
							if (operand instanceof Operatable)
							{
								Operatable op2 = (Operatable) operand;
								operand = op2.not(op2);
							}
							else
							{
								Boolean bool = (Boolean) operand;
								operand = new Boolean(bool.booleanValue() ? false
										: true);
							}
						}
						else
						{
							operand = Boolean.FALSE;
						}
					}
					boolean right = Boolean.FALSE.booleanValue();

					// Operand
					if (operand != null && operand instanceof Boolean)
					{
						right = ((Boolean) operand).booleanValue();
					}

					// Object left is Operatable && Object right is
					// Operatable
					if (object instanceof Operatable
						&& operand instanceof Operatable)
					{
						Operatable op1 = (Operatable) object;
						Operatable op2 = (Operatable) operand;
						object = op1.or(op2);
					}
					// Object left is Operatable
					else if (object instanceof Operatable)
					{
						object = ((Operatable) object).or(operand);
					}
					// Operand right is Operatable
					else if (operand instanceof Operatable)
					{
						// When only the right value is Operatable, the call is made on it with the
						// running left value as the argument.
						object = ((Operatable) operand).or(object);
					}
					// Object left is Boolean && Object right is Boolean
					else
					{
						if (left || right)
						{
							object = Boolean.TRUE;
						}
						else
						{
							object = Boolean.FALSE;
						}
					}
				}
				else
				{
					// Any element in connective position other than and, &&, or, or || is
					// rejected. The message includes both this list and the owning stack.
					Trace.info(
						this,
						"Syntax error : "
								+ list
								+ " of " + stack);
					throw new Exception("Syntax error");
				}
			}
		}

		return object;
	}

	/**
	 * Clone
	 *
	 * @return Object
	 */
	public Object clone()
	{
		// The stack is cloned so that pushing onto the copy leaves the original's sequence intact.
		// Stack.clone copies the element references only, so both objects share the same child
		// expressions.
		SerialExpression object = (SerialExpression) super.clone();

		if (stack != null)
		{
			object.stack = (Stack) stack.clone();
		}

		return object;
	}

	/**
	 * Compile
	 *
	 * @param transientVar
	 *            Transient variables
	 * @exception Exception
	 */
	public void compile(Map transientVar) throws Exception
	{
		// With no children there is nothing to compile.
		if (stack == null)
		{
			return;
		}

		int isz = stack.size();
		for (int i = 0; i < isz; i++)
		{
			Expression exp = (Expression) stack.elementAt(i);
			// Each child gets this object as its relatable before its own compile runs, in stack
			// order.
			exp.setRelatable(this);
			exp.compile(transientVar);
		}
	}

	/**
	 * Get the expression with specified index from the stack
	 *
	 * @param index
	 *            Index
	 * @return Expression
	 */
	public Expression elementAt(int index)
	{
		// A null stack gives null. An index outside the stack throws
		// ArrayIndexOutOfBoundsException from Vector.elementAt.
		return ((stack == null) ? null
				: (Expression) stack.elementAt(index));
	}

	/**
	 * Evaluate the expression
	 *
	 * @param inputVar
	 *            Input variables
	 * @param transientVar
	 *            Transient variables
	 * @return Object
	 * @exception Exception
	 */
	public Object evaluate(Map inputVar, Map transientVar) throws Exception
	{
		// An expression with no children returns null and skips settle.
		if (stack == null)
		{
			return null;
		}

		// Tags every trace line from this one call with the object's hash and the start time, so
		// the log lines of concurrent or nested evaluations can be told apart.
		String info =
			this.hashCode() + "@" + System.currentTimeMillis();

		// Init result
		Object object = null;

		// An empty but non-null stack leaves the result null. settle then records FALSE, if a
		// person and a determiner are found.
		if (stack.size() > 0)
		{
			// Index of the first expression on the stack
			int index = 0;

			// Save object and operator in vector
			Vector temp = new Vector();

			// Get the first result
			Expression exp = (Expression) stack.elementAt(0);

			// Reset the expression
			exp.reset();

			// Children are read from index 0 upward. The first expression pushed is evaluated
			// first, even though the container is a Stack.
			String operator = exp.getStatement();

			// !A and B
			if ("!".equals(operator) || "not".equalsIgnoreCase(operator))
			{
				temp.addElement(operator);
				exp = (Expression) stack.elementAt(1);
				exp.setNegated(true);

				index++;
			}

			Trace.debug(
				this,
				info
						+ " evaluate : "
						+ exp.getClass() + " : " + exp);
			// The child about to be evaluated is published under "evaluate" in transientVar before
			// every evaluate call. The entry is overwritten each time, so it always names the
			// latest child.
			transientVar.put("evaluate", exp);

			object = exp.evaluate(inputVar, transientVar);

			Trace.debug(
				this,
				info
						+ " object result : " + object);

			// If the stack has more than one expressions
			if (stack.size() > index + 1)
			{
				int isz = stack.size();
				// Children at position i are operators and are never evaluated. Each recognised
				// operator consumes the next child as its operand through ++i. An unrecognised
				// statement in operator position is skipped without consuming anything, so the
				// following child is then read as an operator.
				for (int i = index + 1; i < isz; i++)
				{
					exp = (Expression) stack.elementAt(i);

					exp.reset();

					operator = exp.getStatement();

					// Equal
					if ("=".equals(operator) || "==".equals(operator))
					{
						// Comparisons apply to the running value with no precedence. For example,
						// a + b > c evaluates as (a + b) > c, while a > b + c evaluates as (a > b)
						// + c.
						Expression next = (Expression) stack.elementAt(++i);

						next.reset();

						Trace.debug(
							this,
							info
									+ " evaluate (" + operator
									+ ") : " + next.getClass() + " : "
									+ next);
						transientVar.put("evaluate", next);

						Object object1 = next.evaluate(inputVar, transientVar);

						Trace.debug(
							this,
							info
									+ " object result : " + object1);

						// Failures in estimate, such as a value that is not Comparable or types
						// compareTo rejects, are logged with both value classes and rethrown
						// unchanged.
						try
						{
							object = estimate(object, object1, operator);
						}
						catch (Exception ex)
						{
							Trace.info(
								this,
								info
										+ " Estimate error ("
										+ (((object == null) ? null
												: object.getClass()))
										+ "," + (((object1 == null) ? null
												: object1.getClass())) + " :"
										+ stack);
							throw ex;
						}
					}
					// Not Equal
					else if (
						"<>".equals(operator)
							|| "!=".equals(operator))
					{
						// Same sequence as for equality: reset, evaluate the right child, then
						// fold it in through estimate.
						Expression next = (Expression) stack.elementAt(++i);

						next.reset();

						Trace.debug(
							this,
							info
									+ " evaluate (" + operator
									+ ") : " + next.getClass() + " : "
									+ next);
						transientVar.put("evaluate", next);

						Object object1 = next.evaluate(inputVar, transientVar);

						Trace.debug(
							this,
							info
									+ " object result : " + object1);

						try
						{
							object = estimate(object, object1, operator);
						}
						catch (Exception ex)
						{
							Trace.info(
								this,
								info
										+ " Estimate error ("
										+ (((object == null) ? null
												: object.getClass()))
										+ "," + (((object1 == null) ? null
												: object1.getClass())) + " :"
										+ stack);
							throw ex;
						}
					}
					// Greater than
					else if (">".equals(operator))
					{
						// Same pattern for >. The result replaces object, so a following operator
						// applies to this Boolean.
						Expression next = (Expression) stack.elementAt(++i);

						next.reset();

						Trace.debug(
							this,
							info
									+ " evaluate (" + operator
									+ ") : " + next.getClass() + " : "
									+ next);
						transientVar.put("evaluate", next);

						Object object1 = next.evaluate(inputVar, transientVar);

						Trace.debug(
							this,
							info
									+ " object result : " + object1);

						try
						{
							object = estimate(object, object1, operator);
						}
						catch (Exception ex)
						{
							Trace.info(
								this,
								info
										+ " Estimate error ("
										+ (((object == null) ? null
												: object.getClass()))
										+ "," + (((object1 == null) ? null
												: object1.getClass())) + " :"
										+ stack);
							throw ex;
						}
					}
					// Less than
					else if ("<".equals(operator))
					{
						// Same pattern for <.
						Expression next = (Expression) stack.elementAt(++i);

						next.reset();

						Trace.debug(
							this,
							info
									+ " evaluate (" + operator
									+ ") : " + next.getClass() + " : "
									+ next);
						transientVar.put("evaluate", next);

						Object object1 = next.evaluate(inputVar, transientVar);

						Trace.debug(
							this,
							info
									+ " object result : " + object1);

						try
						{
							object = estimate(object, object1, operator);
						}
						catch (Exception ex)
						{
							Trace.info(
								this,
								info
										+ " Estimate error ("
										+ (((object == null) ? null
												: object.getClass()))
										+ "," + (((object1 == null) ? null
												: object1.getClass())) + " :"
										+ stack);
							throw ex;
						}
					}
					// Greater or equal
					else if (">=".equals(operator))
					{
						// Same pattern for >=.
						Expression next = (Expression) stack.elementAt(++i);

						next.reset();

						Trace.debug(
							this,
							info
									+ " evaluate (" + operator
									+ ") : " + next.getClass() + " : "
									+ next);
						transientVar.put("evaluate", next);

						Object object1 = next.evaluate(inputVar, transientVar);

						Trace.debug(
							this,
							info
									+ " object result : " + object1);

						try
						{
							object = estimate(object, object1, operator);
						}
						catch (Exception ex)
						{
							Trace.info(
								this,
								info
										+ " Estimate error ("
										+ (((object == null) ? null
												: object.getClass()))
										+ "," + (((object1 == null) ? null
												: object1.getClass())) + " :"
										+ stack);
							throw ex;
						}
					}
					// Less or equal
					else if ("<=".equals(operator))
					{
						// Same pattern for <=.
						Expression next = (Expression) stack.elementAt(++i);

						next.reset();

						Trace.debug(
							this,
							info
									+ " evaluate (" + operator
									+ ") : " + next.getClass() + " : "
									+ next);
						transientVar.put("evaluate", next);

						Object object1 = next.evaluate(inputVar, transientVar);

						Trace.debug(
							this,
							info
									+ " object result : " + object1);

						try
						{
							object = estimate(object, object1, operator);
						}
						catch (Exception ex)
						{
							Trace.info(
								this,
								info
										+ " Estimate error ("
										+ (((object == null) ? null
												: object.getClass()))
										+ "," + (((object1 == null) ? null
												: object1.getClass())) + " :"
										+ stack);
							throw ex;
						}
					}
					// Add
					else if ("+".equals(operator))
					{
						Expression next = (Expression) stack.elementAt(++i);

						next.reset();

						Trace.debug(
							this,
							info
									+ " evaluate (" + operator
									+ ") : " + next.getClass() + " : "
									+ next);
						transientVar.put("evaluate", next);

						Object object1 = next.evaluate(inputVar, transientVar);

						Trace.debug(
							this,
							info
									+ " object result : " + object1);

						// For + and -, a null value on either side counts as BigDecimal zero, so
						// null + 5 computes 0 + 5. In contrast, * and / yield null when either
						// side is null.
						if (object == null)
						{
							object = new BigDecimal(0);
						}

						if (object1 == null)
						{
							object1 = new BigDecimal(0);
						}

						// After the zero defaults above this is always true. The branches below
						// pick the arithmetic by type.
						if (object != null && object1 != null)
						{
							// |BigDecimal|
							if (object instanceof BigDecimal
								&& object1 instanceof BigDecimal)
							{
								BigDecimal big1 = (BigDecimal) object;
								BigDecimal big2 = (BigDecimal) object1;
								object = big1.add(big2);
							}
							// |BigInteger|
							else if (
								object instanceof BigInteger
									&& object1 instanceof BigInteger)
							{
								BigInteger big1 = (BigInteger) object;
								BigInteger big2 = (BigInteger) object1;
								object = big1.add(big2);
							}
							// |Operatable|
							else if (
								object instanceof Operatable
									|| object1 instanceof Operatable)
							{
								// When only the right value is Operatable, it receives the call
								// with the running left value as the argument.
								if (object instanceof Operatable && object1 instanceof Operatable)
								{
									Operatable op1 = (Operatable) object;
									Operatable op2 = (Operatable) object1;
									object = op1.add(op2);
								}
								else if (object instanceof Operatable)
								{
									object = ((Operatable) object).add(object1);
								}
								else if (object1 instanceof Operatable)
								{
									object = ((Operatable) object1).add(object);
								}
							}
							// |Number|
							else
							{
								// Mixed numbers are added as doubles and wrapped by new
								// BigDecimal(double). For example, BigInteger 1 + BigDecimal 0.1
								// gives 1.100000000000000088817841970012523233890533447265625. A
								// value that is not a Number, such as a String or a Boolean from
								// an earlier comparison, throws ClassCastException.
								Number big1 = (Number) object;
								Number big2 = (Number) object1;
								object = new BigDecimal(big1.doubleValue() + big2.doubleValue());
							}
						}
					}
					// Subtract
					else if ("-".equals(operator))
					{
						Expression next = (Expression) stack.elementAt(++i);

						next.reset();

						Trace.debug(
							this,
							info
									+ " evaluate (" + operator
									+ ") : " + next.getClass() + " : "
									+ next);
						transientVar.put("evaluate", next);

						Object object1 = next.evaluate(inputVar, transientVar);

						Trace.debug(
							this,
							info
									+ " object result : " + object1);

						// The same null-as-zero defaults apply to subtraction. So 5 - null gives 5
						// and null - 5 gives -5 for exact BigDecimal 5.
						if (object == null)
						{
							object = new BigDecimal(0);
						}

						if (object1 == null)
						{
							object1 = new BigDecimal(0);
						}

						if (object != null && object1 != null)
						{
							// |BigDecimal|
							if (object instanceof BigDecimal
								&& object1 instanceof BigDecimal)
							{
								BigDecimal big1 = (BigDecimal) object;
								BigDecimal big2 = (BigDecimal) object1;
								object = big1.subtract(big2);
							}
							// |BigInteger|
							else if (
								object instanceof BigInteger
									&& object1 instanceof BigInteger)
							{
								BigInteger big1 = (BigInteger) object;
								BigInteger big2 = (BigInteger) object1;
								object = big1.subtract(big2);
							}
							// |Operatable|
							else if (
								object instanceof Operatable
									|| object1 instanceof Operatable)
							{
								if (object instanceof Operatable && object1 instanceof Operatable)
								{
									Operatable op1 = (Operatable) object;
									Operatable op2 = (Operatable) object1;
									object = op1.subtract(op2);
								}
								else if (object instanceof Operatable)
								{
									object = ((Operatable) object)
											.subtract(object1);
								}
								else if (object1 instanceof Operatable)
								{
									// The receiver here is the right-hand Operatable. So a - b is
									// computed as b.subtract(a), and its meaning depends on how
									// Operatable defines subtract.
									object = ((Operatable) object1)
											.subtract(object);
								}
							}
							// |Number|
							else
							{
								// The double path again. BigDecimal 2 - Integer 1 becomes new
								// BigDecimal(1.0), which is 1.
								Number big1 = (Number) object;
								Number big2 = (Number) object1;
								object = new BigDecimal(big1.doubleValue() - big2.doubleValue());
							}
						}
					}
					// Multiply
					else if ("*".equals(operator))
					{
						Expression next = (Expression) stack.elementAt(++i);

						next.reset();

						Trace.debug(
							this,
							info
									+ " evaluate exp(" + operator
									+ ") : " + next.getClass() + " : "
									+ next);
						transientVar.put("evaluate", next);

						Object object1 = next.evaluate(inputVar, transientVar);

						Trace.debug(
							this,
							info
									+ " object result : " + object1);

						// Unlike + and -, a null on either side makes the product null. A
						// following + then treats that null as zero.
						if (object != null && object1 != null)
						{
							// |BigDecimal|
							if (object instanceof BigDecimal
								&& object1 instanceof BigDecimal)
							{
								BigDecimal big1 = (BigDecimal) object;
								BigDecimal big2 = (BigDecimal) object1;
								object = big1.multiply(big2);
							}
							// |BigInteger|
							else if (
								object instanceof BigInteger
									&& object1 instanceof BigInteger)
							{
								BigInteger big1 = (BigInteger) object;
								BigInteger big2 = (BigInteger) object1;
								object = big1.multiply(big2);
							}
							// |Operatable|
							else if (
								object instanceof Operatable
									|| object1 instanceof Operatable)
							{
								if (object instanceof Operatable && object1 instanceof Operatable)
								{
									Operatable op1 = (Operatable) object;
									Operatable op2 = (Operatable) object1;
									object = op1.multiply(op2);
								}
								else if (object instanceof Operatable)
								{
									object = ((Operatable) object)
											.multiply(object1);
								}
								else if (object1 instanceof Operatable)
								{
									object = ((Operatable) object1)
											.multiply(object);
								}
							}
							// |Number|
							else
							{
								Number big1 = (Number) object;
								Number big2 = (Number) object1;
								// Mixed numbers are multiplied as doubles, with the same binary
								// rounding seen in addition.
								object = new BigDecimal(big1.doubleValue() * big2.doubleValue());
							}
						}
						else
						{
							object = null;
						}
					}
					// Divide
					else if ("/".equals(operator))
					{
						Expression next = (Expression) stack.elementAt(++i);

						next.reset();

						Trace.debug(
							this,
							info
									+ " evalulate (" + operator
									+ ") : " + next.getClass() + " : "
									+ next);
						transientVar.put("evaluate", next);

						Object object1 = next.evaluate(inputVar, transientVar);

						Trace.debug(
							this,
							info
									+ " object result : " + object1);

						if (object != null && object1 != null)
						{
							// |BigDecimal|
							if (object instanceof BigDecimal
								&& object1 instanceof BigDecimal)
							{
								BigDecimal big1 = (BigDecimal) object;
								BigDecimal big2 = (BigDecimal) object1;
								// Exact BigDecimal division is rounded to two decimal places, half
								// up. For example, 10 / 3 gives 3.33 and 2 / 3 gives 0.67.
								// Dividing by zero throws ArithmeticException.
								object = big1.divide(
									big2,
									2,
									BigDecimal.ROUND_HALF_UP);
							}
							// |BigInteger|
							else if (
								object instanceof BigInteger
									&& object1 instanceof BigInteger)
							{
								BigInteger big1 = (BigInteger) object;
								BigInteger big2 = (BigInteger) object1;
								// BigInteger division truncates toward zero, so 7 / 2 gives 3 and
								// -7 / 2 gives -3. A zero divisor throws ArithmeticException.
								object = big1.divide(big2);
							}
							// |Operatable|
							else if (
								object instanceof Operatable
									|| object1 instanceof Operatable)
							{
								if (object instanceof Operatable && object1 instanceof Operatable)
								{
									Operatable op1 = (Operatable) object;
									Operatable op2 = (Operatable) object1;
									object = op1.divide(op2);
								}
								else if (object instanceof Operatable)
								{
									object = ((Operatable) object).divide(object1);
								}
								else if (object1 instanceof Operatable)
								{
									// The receiver is the right value, so a / b is computed as
									// b.divide(a) in this case.
									object = ((Operatable) object1).divide(object);
								}
							}
							// |Number|
							else
							{
								Number big1 = (Number) object;
								Number big2 = (Number) object1;
								// Double division by zero gives Infinity or NaN. new
								// BigDecimal(double) rejects both with NumberFormatException.
								object = new BigDecimal(big1.doubleValue() / big2.doubleValue());
							}
						}
						else
						{
							object = null;
						}
					}
					// A and B
					else if ("&&".equals(operator)
						|| "and".equalsIgnoreCase(operator))
					{
						// The finished left value goes into temp first. Unless short.circuit is
						// set (any value disables early exit), temp is reduced right away. If the
						// result is already FALSE, the remaining children are not evaluated. For
						// example, with [A, and, B] and A false, B is never run.
						temp.addElement(object);

						if (System.getProperty("short.circuit") == null)
						{
							try
							{
								Object sob = shortCircuit(temp);

								// Only a Boolean reduction can stop evaluation early. An
								// Operatable or null result lets evaluation continue.
								if (sob != null && sob instanceof Boolean)
								{
									boolean isshort =
										((Boolean) sob).booleanValue();
									if (isshort == false)
									{
										Trace.debug(
											this,
											info
																		+ " "
																		+ stack
																		+ " object return short circuit : "
																		+ isshort);
										if (System.getProperty("evaluate.unsettle") == null)
										{
											// The early return skips the settle at the end of this
											// method, so FALSE is recorded here unless
											// evaluate.unsettle is set.
											settle(Boolean.FALSE, (PersonalInterface) transientVar.get("person"));
										}
										return new Boolean(false);
									}
								}
							}
							catch (Exception ex)
							{
								Trace.info(
									this,
									info
													+ " Short circuit error : "
													+ temp
													+ " : "
													+ stack);
								throw ex;
							}
						}

						// The connective is appended only after the check. That way the list
						// handed to shortCircuit above always ends with a value.
						temp.addElement(operator);

						Expression next = (Expression) stack.elementAt(++i);

						next.reset();

						Trace.debug(
							this,
							info
									+ " evaluate (" + operator
									+ ") : " + next.getClass() + " : "
									+ next);

						Trace.debug(
							this,
							info
									+ " evaluate " + temp);

						// !B
						if ("!".equals(next.getStatement())
							|| "not".equalsIgnoreCase(next.getStatement()))
						{
							temp.addElement(next.getStatement());
							next = (Expression) stack.elementAt(++i);
							next.setNegated(true);
						}

						transientVar.put("evaluate", next);

						// The right child's result replaces object. Comparisons and arithmetic
						// that follow therefore bind to it alone, so A and b > c behaves as A and
						// (b > c).
						object = next.evaluate(inputVar, transientVar);

						Trace.debug(
							this,
							info
									+ " object result : " + object);
					}
					// A or B
					else if ("||".equals(operator)
						|| "or".equalsIgnoreCase(operator))
					{
						// Mirrors the and branch, but stops early when the reduction is already
						// TRUE and returns TRUE.
						temp.addElement(object);

						if (System.getProperty("short.circuit") == null)
						{
							try
							{
								Object sob = shortCircuit(temp);

								if (sob != null && sob instanceof Boolean)
								{
									boolean isshort =
										((Boolean) sob).booleanValue();

									if (isshort)
									{
										Trace.debug(
											this,
											info
																		+ " "
																		+ stack
																		+ " object return short circuit : "
																		+ isshort);
										if (System.getProperty("evaluate.unsettle") == null)
										{
											// As with and, the early exit records its own result,
											// because the settle at the end is never reached.
											settle(Boolean.TRUE, (PersonalInterface) transientVar.get("person"));
										}
										return new Boolean(true);
									}
								}
							}
							catch (Exception ex)
							{
								Trace.info(
									this,
									info
													+ " Short circuit error : "
													+ temp
													+ " : "
													+ stack);
								throw ex;
							}
						}

						temp.addElement(operator);

						Expression next = (Expression) stack.elementAt(++i);

						next.reset();

						Trace.debug(
							this,
							info
									+ " evaluate (" + operator
									+ ") : " + next.getClass() + " : "
									+ next);

						// !B
						if ("!".equals(next.getStatement())
							|| "not".equalsIgnoreCase(next.getStatement()))
						{
							temp.addElement(next.getStatement());
							next = (Expression) stack.elementAt(++i);
							next.setNegated(true);
						}

						transientVar.put("evaluate", next);

						object = next.evaluate(inputVar, transientVar);

						Trace.debug(
							this,
							info
									+ " object result : " + object);
					}
				}
			}

			// The final running value closes the list. temp has one element only when no
			// connective or leading negation appeared, and then the value is returned as computed,
			// without reduction.
			temp.addElement(object);

			// Short circuit for the vector's object
			if (temp.size() > 1)
			{
				try
				{
					object = shortCircuit(temp);
				}
				catch (Exception ex)
				{
					Trace.info(
						this,
						info
										+ " evaluate circuit error : "
										+ temp
										+ " : "
										+ stack);
					throw ex;
				}
			}
		}

		Trace.debug(
			this,
			info
							+ " "
							+ stack
							+ " evaluate object return : "
							+ object);

		// Any value of evaluate.unsettle turns off recording. The result is still returned.
		if (System.getProperty("evaluate.unsettle") == null)
		{
			// Settle
			settle(object, (PersonalInterface) transientVar.get("person"));
		}

		return object;
	}

	/**
	 * Extend (if exists) expressions from input variables
	 *
	 * @param inputVar
	 *            Input variables
	 * @param transientVar
	 *            Transient variables
	 * @exception Exception
	 */
	public void extend(Map inputVar, Map transientVar) throws Exception
	{
		// Without children there is nothing to extend.
		if (stack == null)
		{
			return;
		}

		int isz = stack.size();
		for (int i = 0; i < isz; i++)
		{
			Expression exp = (Expression) stack.elementAt(i);
			// Each child extends itself in stack order with the same variable maps.
			exp.extend(inputVar, transientVar);
		}
	}

	/**
	 * Extract (if exists) expressions from input variables
	 *
	 * @param transientVar
	 *            Transient variables
	 * @return Expression
	 * @exception Exception
	 */
	public SerialExpression extract(Map transientVar) throws Exception
	{
		// Does no work and hands back this same instance.
		return this;
	}

	/**
	 * Extract expressions from input variables
	 *
	 * @param inputVar
	 *            Input variables
	 * @param transientVar
	 *            Transient variables
	 * @exception Exception
	 */
	public void extract(Map inputVar, Map transientVar) throws Exception
	{
		if (stack == null)
		{
			return;
		}

		int isz = stack.size();
		for (int i = 0; i < isz; i++)
		{
			Expression exp = (Expression) stack.elementAt(i);

			if (exp != null)
			{
				// Nested serial expressions recurse, so the replacement reaches leaf children at
				// any depth.
				if (exp instanceof SerialExpression)
				{
					((SerialExpression) exp).extract(inputVar, transientVar);
				}
				else if (inputVar != null && exp.getStatement() != null)
				{
					// The child's statement is used as a key into inputVar. A value stored under
					// that key must implement PhraseInterface, or the cast throws.
					PhraseInterface bean =
						(PhraseInterface) inputVar.get(exp.getStatement());

					// Bean has statement
					if (bean != null)
					{
						// A new RegularExpression is built from the bean's own statement and
						// attached as the child of the matching expression. The matching
						// expression stays on the stack.
						RegularExpression rex =
							new RegularExpression(bean.getStatement());

						// A Determinable bean is handed over, so the new expression carries the
						// determiner that settle looks up on ancestors.
						if (bean instanceof Determinable)
						{
							rex.setDeterminable((Determinable) bean);
						}

						// The relatable is set before extract runs on the new expression.
						rex.setRelatable(this);

						rex.extract(transientVar);

						exp.setChild(rex);
					}
				}
			}
		}
	}

	/**
	 * Stack the expression
	 *
	 * @param object
	 *            Expression
	 */
	public void push(Expression object)
	{
		// The stack is created on first use, which is why every other method checks it for null.
		if (stack == null)
		{
			stack = new Stack();
		}

		// The parent link is set before pushing. It is what settle walks up from to find a
		// determiner.
		object.setParent(this);

		// Appended at the end. evaluate reads from index 0, so push order is evaluation order.
		stack.push(object);
	}

	/**
	 * Serialize the expression
	 *
	 * @param list
	 *            List
	 */
	public void serialize(List list)
	{
		if (stack == null)
		{
			return;
		}

		int isz = stack.size();
		for (int i = 0; i < isz; i++)
		{
			Expression exp = (Expression) stack.elementAt(i);

			if (exp != null)
			{
				// Nested serial expressions append their children to the same list, so the output
				// is flat and in stack order.
				if (exp instanceof SerialExpression)
				{
					((SerialExpression) exp).serialize(list);
				}
				else
				{
					exp.serialize(list);
				}
			}
		}
	}

	/**
	 * Get the size of expression on the stack
	 *
	 * @return Size
	 */
	public int size()
	{
		// A null stack counts as zero children.
		return ((stack == null) ? 0
				: stack.size());
	}

	/**
	 * Get the string of the expression
	 *
	 * @return String
	 */
	public String toString()
	{
		// With children, this prints the Vector list form of their own toString values, for
		// example [a, =, b]. Without children, it uses the superclass form.
		return ((stack == null) ? super.toString()
				: stack.toString());
	}

	/**
	 * Translate
	 *
	 * @param inputVar
	 *            Input variables
	 * @param transientVar
	 *            Transient variables
	 * @exception Exception
	 */
	public void translate(Map inputVar, Map transientVar) throws Exception
	{
		// Without children there is nothing to translate.
		if (stack == null)
		{
			return;
		}

		int isz = stack.size();
		for (int i = 0; i < isz; i++)
		{
			Expression exp = (Expression) stack.elementAt(i);
			// Each child translates itself in stack order with the same variable maps.
			exp.translate(inputVar, transientVar);
		}
	}

	/**
	 * Verify
	 *
	 * @param transientVar
	 *            Transient variables
	 * @exception Exception
	 */
	public void verify(Map transientVar) throws Exception
	{
		// Without children there is nothing to verify.
		if (stack == null)
		{
			return;
		}

		int isz = stack.size();
		for (int i = 0; i < isz; i++)
		{
			Expression exp = (Expression) stack.elementAt(i);
			// Each child is verified in stack order. The first child that throws stops the walk,
			// and its exception propagates.
			exp.verify(transientVar);
		}
	}
}
