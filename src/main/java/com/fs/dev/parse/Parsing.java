package com.fs.dev.parse;

import java.util.List;
import java.util.Stack;

/**
 *   This is a rewritten lexical analyzer.
 *   A phrase may be attached to a stanza object. The result of the instance is
 *   actually a stanza tree via recursive descent parser.
 *   <p>
 */

public class Parsing extends Parser {
	/** Construct a default instance */
	public Parsing(String in) {
		super(in);
	}
	
	/** The program entry. Only for testing */
	public static void main(String[] args) {
		try {
			if (args.length > 0) {
				for (int i = 0; i < args.length; i++) {
					Parser p = new Parsing(args[i]);
					System.out.println(p.serialize());
				}
				return;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/** Parse and return a root node of stanza tree. */
	public Stanza parsing() throws Exception {
		return createStanza(subside());
	}
	
	/** Create a stanza tree. */
	protected Stanza createStanza(List<String> list) throws Exception {
		// a root node with null object
		Stanza root = new Stanza(null);
		Stanza node = root;
		int isz = list.size();
		for (int i = 0; i < isz; i++) {
			String item = list.get(i);
			// Once a node is parsed, commas are added as plain items without regrouping.
			if (",".equals(item)) {
				if (node.isParsed()) {
					node.add(",");
				} else {
					// unite
					Stack<Stanza> temp = new Stack<Stanza>();
					boolean found = false;
					do {
						Stanza p = node.pop();
						// A null pop means the node has nothing left, which also ends the search.
						if (p != null) {
							String ident = p.getPhrase();
							// add to stack
							temp.push(p);
							if (ident.indexOf(",") >= 0) {
								// until the a comma character
								found = true;
							}
							// case A(B(), C())
							if (ident.indexOf("(") >= 0) {
								// or a left parents character
								found = true;
								// After a phrase with "(" is found, the collected children and the
								// comma go to the node returned by peek, which is marked parsed.
								node = node.peek();
								node.setParsed(true);
							}
						} else {
							// nothing left to pop
							found = true;
						}
					} while(!found);
					if (node != null) {
						while (!temp.isEmpty()) {
							// add child to node
							node.addChild(temp.pop());
						}
						// add comma
						node.add(",");
					}
					temp.clear();
					temp = null;
				}
			} else if (")".equals(item)) {
				// add it and then pop method stanza
				node.add(")");
				
				// A ")" climbs one level. At the root it stays put, so an unmatched ")" does not
				// fail.
				if (node.getParent() != null) {
					node = node.getParent();
				}
			} else {
				node.add(item);
			}
		}
		return root;
	}
	
	/** Fusion into a line and without many space */
	public String serialize() throws Exception {
		Stanza stanza = createStanza(subside());
		return stanza.serialize();
	}
}
