package com.fs.dev.parse;

import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 *   Parser class helps the extending class to make use of lexical scanning functionality and extract
 *   function signature.
 *   <p>
 */

public class Parser extends Scrutinizer {
	/** Construct a default instance */
	public Parser(String in) {
		super(in);
	}
	
	/** The program entry. Only for testing */
	public static void main(String[] args) {
		try {
			if (args.length > 0) {
				for (int i = 0; i < args.length; i++) {
					Parser p = new Parser(args[i]);
					System.out.println(p.serialize());
				}
				return;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/** Accept expected token */
	void accept(int expected) throws Exception {
		// On a match the scanner advances. Otherwise the message names the expected token class
		// and the text found.
		if (token == expected) {
			nextToken();
			return;
		}
		throw new Exception(error(expected));
	}
	
	/** Parse a number, or an identifier and its assigned value */
	void acceptParameter() throws Exception {
		// a number token
		if (token == NUMBER) {
			nextToken();
			return;
		}
		// an identifier, optionally followed by '=' and its value
		accept(IDENT);
		// The value after "=" must be a single number or identifier.
		if (token == EQUAL) {
			nextToken();
			acceptValue();
		}
	}
	
	/** Accept number or identifier. */
	void acceptValue() throws Exception {
		if (token != NUMBER && token != IDENT) {
			throw new Exception(error("number or identifier"));
		}
		nextToken();
	}
	
	/** Build error message */
	protected String error(int expected) {
		return error("token of class "+tokenClass(expected));
	}
	
	/** Build error message */
	protected String error(String expected) {
		return in+" syntax error"+" expected "+expected+" found '"+representation()+"'";
	}
	
	/** Main parsing thread */
	protected void parse() throws Exception {
		subside();
		// Text left over after the function form fails the parse.
		accept(EOF);
	}
	
	/** Parse function name and actual parameters. */
	protected List<String> subside() throws Exception {
		List<String> list = new Vector<String>();
		// for token sent by scanner, until end of input
		while (true) {
			// Each token's text is taken before clear() resets chars for the next one. Unlisted
			// token classes contribute their raw text.
			if (token == EOF) {
				break;
			} else if (token == IDENT) {
				list.add(chars);
				clear();
				nextToken();
				continue;
			} else if (token == EQUAL) {
				list.add("=");
				clear();
				nextToken();
				continue;
			} else if (token == RPAREN) {
				list.add(")");
				clear();
				nextToken();
				continue;
			} else if (token == LPAREN) {
				list.add("(");
				clear();
				nextToken();
				continue;
			} else if (token == COMMA) {
				list.add(",");
				// Text still held when a comma arrives is added after the comma.
				if (chars != null) {
					list.add(chars);
				}
				clear();
				nextToken();
				continue;
			}
			if (chars != null) {
				list.add(chars);
			}
			clear();
			nextToken();
		}
		// return list
		return list;
	}
	
	/** Perform fusion process, return expression string until start parsing the second actual parameter. */
	protected List<Phrase> unify(List<String> list) throws Exception {
		// must handle
		// function(A, function1(), C)
		// retrieve(A, function1(), C)
		boolean leftflag = false;
		// stack
		Stack<Phrase> result = new Stack<Phrase>();
		int isz = list.size();
		for (int i = 0; i < isz; i++) {
			String item = list.get(i);
			if (item.equals(",")) {
				// unite
				StringBuffer buf = new StringBuffer();
				Stack<Phrase> temp = new Stack<Phrase>();
				boolean found = false;
				// Pops back to the nearest phrase holding a comma or "(". A comma with neither
				// before it empties the stack, and pop then throws EmptyStackException.
				do {
					Phrase p = result.pop();
					String ident = p.getPhrase();
					// add to stack
					temp.push(p);
					if (ident.indexOf(",") >= 0) {
						// until the a comma character
						found = true;
					}
					if (ident.indexOf("(") >= 0) {
						// or a left parents character
						found = true;
						// Example: [f, (, a] at "," pops a, then "(", which pulls f along. The
						// pieces are rejoined as "f(a,", marked parsed, and later items are
						// appended while leftflag is set, giving "f(a,b)".
						if (!p.isParsed()) {
							// can be a nested function A(B())
							leftflag = true;
							// pop last phrase, that which follows
							if (!result.isEmpty()) {
								Phrase ph = result.pop();
								// set to parsed
								ph.setParsed(true);
								temp.push(ph);
							}
						}
					}
				} while(!found);
				boolean parsed = false;
				while (!temp.isEmpty()) {
					Phrase ph = temp.pop();
					parsed = parsed || ph.isParsed();
					buf.append(ph.getPhrase());
				}
				result.push(new Phrase(buf.toString() + item, parsed));
			} else if (item.equals(")")) {
				if (leftflag) {
					// last item is function, such a form of A(B(), C(), _1D())
					Phrase ph = result.pop();
					ph.append(item);
					result.push(ph);
				} else {
					// not the case A(B(), C(), _1D())
					// detect whether the last in is "(", it is a function's signature
					if (result.size() >= 3) {
						// why 3? there are only two possibility, function( or (
						Phrase p = result.get(result.size()-2);
						if (p.getPhrase().equals("(")) {
							Phrase p1 = result.pop();
							Phrase p2 = result.pop();
							Phrase p3 = result.pop();
							// merge
							result.push(new Phrase(p3.getPhrase()+p2.getPhrase()+p1.getPhrase()+item, p1.isParsed() || p2.isParsed() || p3.isParsed()));
							continue;
						}
					}
					result.push(new Phrase(item));
				}
				leftflag = false;
			} else if (item.equals("=")) {
				// determine left value
				Phrase ph = result.pop();
				// Joins ">", "<", "!" or "=" with "=" into ">=", "<=", "!=" or "==".
				if (">".equals(ph.getPhrase()) || "<".equals(ph.getPhrase()) || "!".equals(ph.getPhrase()) || "=".equals(ph.getPhrase())) {
					// merge, >=, <=, !=, ==
					ph.append(item);
					result.push(ph);
				} else {
					result.push(ph);
					result.push(new Phrase(item));
				}
			} else {
				if (leftflag) {
					// nested
					Phrase ph = result.pop();
					ph.append(item);
					result.push(ph);
				} else {
					result.push(new Phrase(item));
				}
			}
		}
		return result;
	}
	
	/** Fusion into a line and without many space */
	public String serialize() throws Exception {
		StringBuffer buffer = new StringBuffer();
		// fused/parsed word array
		List<Phrase> list = unify(subside());
		if (list != null) {
			for (Phrase ide : list) {
				if (buffer.length() > 0) {
					buffer.append(" ");
				}
				buffer.append(ide.getPhrase());
			}
			list.clear();
			list = null;
		}
		return buffer.toString();
	}
}
