package com.fs.dev.parse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 *   A function is a construct of form <I>expression</I><B>(</B><I>parameter</I> [<B>,</B><I>parameter</I>]<B>)</B>. A function
 *   compiles into an abstract syntax tree so that it may be reused. It is implemented with the aid of composite pattern.
 *   The object tree that can be transform from a function is called `expression tree` here.
 *   <p>
 */

public class Function extends Parser implements ParentalInterface {
	// function name
	private String name = null;
	// formal parameters
	private Vector<Object> params = null;
	// parent's reference
	private ParentalInterface parent = null;
	// the expression
	private SerialExpression express = null;
	
	/** Construct a function with in string. no parent */
	public Function(String in) throws Exception {
		this(in, null);
	}
	
	/** Construct a function with in string and parent's reference. */
	public Function(String in, ParentalInterface parent) throws Exception {
		super(in);
		// set parent's reference
		setParent(parent);
		// parse in string and construct the tree
		// add this to functions manager
		parse();
		// Registration follows parse() so that a string that fails to parse throws before it
		// reaches FunctionManager, and the name set during parsing is already there to key the
		// registry.
		FunctionManager.add(this);
	}
	
	/** Add actual parameter. */
	protected void addParameter(String param) {
		if (param == null) {
			return;
		}
		// Null, empty or whitespace-only parameters are dropped, so params stays null until a real
		// parameter arrives and hasParameters() reports false for "f()".
		if (param.trim().length() <= 0) {
			return;
		}
		if (params == null) {
			params = new Vector<Object>();
		}
		// add actual oparameter
		params.addElement(param);
	}
	
	/** Return a copy of this. */
	public Object clone() {
		Function object = (Function)super.clone();
		if (params != null) {
			// Vector.clone is shallow: the copy gets its own list, so compile and verify replacing
			// elements in it leave the original alone, but the elements themselves are shared.
			object.params = (Vector)params.clone();
		}
		if (express != null) {
			object.express = (SerialExpression)express.clone();
		}
		return object;
	}
	
	/** Compile function along with transientVar and verifying whether parameter is a variable name. */
	public void compile(Map transientVar) throws Exception {
		if (express != null) {
			express.compile(transientVar);
		}
		if (params == null) {
			return;
		}
		int isz = params.size();
		for (int i = 0; i < isz; i++) {
			Object para = params.elementAt(i);
			if (para != null && para instanceof String) {
				// A string parameter that names a transient variable is replaced in place by a
				// child Function parsed from that name with this as parent, so later passes treat
				// it as a nested call.
				if (transientVar != null && transientVar.get(para.toString()) != null) {
					Function fn = new Function(para.toString(), this);
					fn.setRelatable(this);
					// mapping between variable and function
					params.setElementAt(fn, i);
				}
			}
		}
	}
	
	/**
	 *   Evaluate the expression tree. A tree can be denoted as expression, which may be considered as the top most node.
	 *   The present node either calclated and return, or delegate the children to evaluate.
	 *   <p>
	 */
	public Object evaluate(Map inputVar, Map transientVar) throws Exception {
		// Null maps are swapped for fresh ones, so bindings written below are not visible to a
		// caller that passed null.
		if (inputVar == null) {
			inputVar = new HashMap();
		}
		if (transientVar == null) {
			transientVar = new HashMap();
		}
		if (params != null) {
			// the formal parameters
			Structure struct = StructureManager.get(getName());
			if (struct == null) {
				throw new Exception("Function '"+getName()+"' is not defined");
			}
			// actual parameters holder
			Map prmhat = new HashMap();
			Term[] terms = struct.terms();
			// actual paramter
			int isz = params.size();
			for (int i = 0; i < isz; i++) {
				Object para = params.elementAt(i);
				// First pass: only plain parameters are bound, by position, to the formal terms of
				// the structure registered under this name. Parameters past terms.length are
				// ignored, and the caller's inputVar gets the bindings too.
				if (!(para instanceof Function)) {
					if (Expression.isVariable(para.toString())) {
						// the variable may be used as fact and block input
						// search for input variable table
						para = ScriptParser.parseVariable(para.toString(), inputVar, transientVar);
					}
					if (terms != null) {
						if (i < terms.length) {
							// term's object must be the formal parameter
							// prmhat: term's name, actual paramter
							prmhat.put(terms[i].getObject(), para);
							// even an actual parameter is not a variable, it may be a field of fact or stanza
							inputVar.put(terms[i].getObject(), para);
						}
					}
				}
			}
			// Outer inputs are added without overriding the positional bindings, so nested calls
			// see both the formal parameters and the surrounding variables.
			for (Iterator it = inputVar.keySet().iterator(); it.hasNext();) {
				Object key = it.next();
				if (!prmhat.containsKey(key)) {
					prmhat.put(key, inputVar.get(key));
				}
			}
			// actual parameter
			// Second pass runs after the first so nested functions evaluate against the plain
			// bindings already in prmhat; each result then overwrites its term's entry in
			// inputVar.
			for (int i = 0; i < isz; i++) {
				Object para = params.elementAt(i);
				if (para != null && para instanceof Function) {
					Function fn = (Function)para;
					Object fnobject = fn.evaluate(prmhat, transientVar);
					if (terms != null) {
						if (i < terms.length) {
							// assign to inputVar
							inputVar.put(terms[i].getObject(), fnobject);
						}
					}
				}
			}
		}
		if (express != null) {
			return express.evaluate(inputVar, transientVar);
		}
		// delegate to the registered function callback
		FunctionInterface functioner = (FunctionInterface)transientVar.get("functioner");
		if (functioner != null) {
			return functioner.evaluate(this, inputVar, transientVar);
		}
		return FunctionManager.getFunctionInterface().evaluate(this, inputVar, transientVar);
	}
	
	/** Extract command table */
	public void extract(Map inputVar, Map transientVar) throws Exception {
		CommandInterface command = CommandManager.get(getName());
		if (command != null && command.getExpression() != null) {
			// Each extract reparses the command's expression, replacing any previous tree held in
			// express.
			express = Expression.parse(command.getExpression(), RegularExpression.class, this);
			express.setRelatable(this);
			express.extract(inputVar, transientVar);
		}
		if (params == null) {
			return;
		}
		int isz = params.size();
		for (int i = 0; i < isz; i++) {
			Object para = params.elementAt(i);
			if (para != null && para instanceof Function) {
				Function fn = (Function)para;
				fn.extract(inputVar, transientVar);
			}
		}
	}
	
	public String getName() {
		return name;
	}
	
	/** Return the actual parameter list */
	public List getParameters() {
		return params;
	}
	
	/** Return parent's reference */
	public ParentalInterface getParent() {
		return parent;
	}
	
	/** Return true if the function has parameter. */
	public boolean hasParameters() {
		if (params == null) {
			return false;
		}
		if (params.size() <= 0) {
			return false;
		}
		return true;
	}
	
	/** The program entry, only for testing. */
	public static void main(String[] args) {
		try {
			if (args.length < 1) {
				System.out.println("USAGE: Function \"\"");
				return;
			}
			Function fn = new Function(args[0]);
			System.out.println(fn);
			Variable v1 = new Variable("mincur");
			Variable v3 = new Variable("sampling");
			// The middle slot stays null; unify skips null terms.
			Variable[] variables = new Variable[3];
			variables[0] = v1;
			variables[2] = v3;
			fn.unify(variables);
			System.out.println(v1);
			System.out.println(v3); 
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/** Return in string */
	public String serialize() throws Exception {
		return in;
	}
	
	public void serialize(List list) {
		// An expression tree serializes on its own and the name is not added. Otherwise nested
		// function parameters come first and the name last, in postfix order; f(g(x), y) adds "g"
		// then "f".
		if (express != null) {
			express.serialize(list);
			return;
		}
		if (params != null) {
			int isz = params.size();
			for (int i = 0; i < isz; i++) {
				Object para = params.elementAt(i);
				if (para != null && para instanceof Function) {
					Function fn = (Function)para;
					fn.serialize(list);
				}
			}
		}
		if (list != null) {
			list.add(getName());
		}
	}
	
	/** Set function name */
	protected void setName(String name) {
		this.name = name;
	}
	
	/** Set parent's reference */
	protected void setParent(ParentalInterface parent) {
		this.parent = parent;
	}
	
	/** Parse to word array */
	protected List<String> subside() throws Exception {
		List<String> result = new Vector<String>();
		// identifier token
		accept(IDENT);
		setName(chars);
		// add the function name
		result.add(chars);
		// left parenthesis token
		if (token == LPAREN) {
			result.add("(");
			nextToken();
			// add actual parameters, unless a right parenthesis follows
			if (token == RPAREN) {
				result.add(")");
				nextToken();
				return result;
			}
			acceptParameter();
			// comma token
			while (token == COMMA) {
				addParameter(chars);
				result.add(chars);
				result.add(",");
				nextToken();
				acceptParameter();
			}
			// add the last parameter even in such case there is if it is not function
			addParameter(chars);
			result.add(chars);
			accept(RPAREN);
			result.add(")");
		}
		return result;
	}
	
	public String toString() {
		return super.toString()+"{name="+name+",parameters="+params+"}";
	}
	
	/** Translate command table */
	public void translate(Map inputVar, Map transientVar) throws Exception {
		// extract parameters, they will be added to inputVar as simulation of `extract`
		if (params != null) {
			// Here each formal name is bound to its Term object rather than a value, so variables
			// are resolved against placeholders without evaluating anything.
			if (inputVar == null) {
				inputVar = new HashMap();
			}
			Structure struct = StructureManager.get(getName());
			if (struct == null) {
				throw new Exception("Function '"+getName()+"' is not defined");
			}
			Term[] terms = struct.terms();
			if (terms != null) {
				for (int i = 0; i < terms.length; i++) {
					inputVar.put(terms[i].getObject(), terms[i]);
				}
			}
			// actual paramter
			int isz = params.size();
			for (int i = 0; i < isz; i++) {
				Object para = params.elementAt(i);
				if (para instanceof String) {
					if (Expression.isVariable(para.toString())) {
						// may a stanza's field, may be a static data
						ScriptParser.parseVariable(para.toString(), inputVar, transientVar);
					}
				}
			}
		}
		if (express != null) {
			express.translate(inputVar, transientVar);
		}
	}
	
	/** Unify actual parameters to the term list by position. */
	public void unify(Term[] terms) {
		if (terms == null) {
			return;
		}
		if (params == null) {
			return;
		}
		int isz = params.size();
		for (int i = 0; i < isz; i++) {
			// Binding is by position. Parameters beyond the term count are ignored, null terms are
			// skipped, and extra terms keep their objects.
			if (i < terms.length) {
				Term t = terms[i];
				if (t == null) {
					continue;
				}
				// variable
				t.setObject(params.elementAt(i));
			}
		}
	}
	
	/** Verify whether parameter is a variable name. */
	public void verify(Map transientVar) throws Exception {
		if (express != null) {
			express.verify(transientVar);
		}
		if (params == null) {
			return;
		}
		int isz = params.size();
		for (int i = 0; i < isz; i++) {
			Object para = params.elementAt(i);
			if (para != null) {
				if (para instanceof Function) {
					Function fn = (Function)para;
					// Nested functions are verified recursively; only plain string parameters can
					// be turned into child functions at this level.
					fn.verify(transientVar);
					continue;
				}
				if (para instanceof String && transientVar != null) {
					if (transientVar.get(para.toString()) != null) {
						Function fn = new Function(para.toString(), this);
						params.setElementAt(fn, i);
					}
				}
			}
		}
	}
}
