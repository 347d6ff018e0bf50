/*
 * Builds a tree of phrases in which each node keeps its children on a stack and links back to its
 * parent. Children are appended in order, and a lone "=" is folded into a preceding comparison
 * symbol. peek and pop act on the most recent child. serialize writes the tree depth-first, each
 * parent before its children.
 */
package com.fs.dev.parse;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class Stanza extends Phrase {
    /**
     * Created on the first addChild and null for a leaf, so getChilds can return null.
     */
    public Stack<Stanza> childs = null;
    private Stanza parent = null;
    public Stanza(String phrase) {
        super(phrase);
    }
    public Stanza(String phrase, boolean parsed) {
        super(phrase, parsed);
    }
    public Stanza add(String phrase) {
        return addChild(new Stanza(phrase));
    }
    public Stanza add(String phrase, boolean parsed) {
        return addChild(new Stanza(phrase, parsed));
    }
    /**
     * Add a child phrase; a "=" following ">", "<", "!" or "=" is merged into that child.
     * @param phrase Stanza
     * @return the stanza that holds the phrase
     */
    public Stanza addChild(Stanza phrase) {
        if( phrase == null ) {
            return null;
        }
        if(childs == null) {
            childs = new Stack<Stanza>();
        }
        // ">", "<", "!" or "=" followed by "=" becomes ">=", "<=", "!=" or "==" on the existing
        // child. That child is returned, and the "=" stanza gets no parent.
        if("=".equals(phrase.getPhrase()) && !childs.isEmpty()) {
        	Stanza ph = childs.peek();
        	// Adding '>' then '=' leaves one child reading '>='. A child already reading '>=' or
        	// '==' is not matched, so a further '=' becomes a child of its own.
        	if(ph != null && (">".equals(ph.getPhrase()) || "<".equals(ph.getPhrase()) || "!".equals(ph.getPhrase()) || "=".equals(ph.getPhrase()))) {
        		ph.append( phrase.getPhrase() );
        		return ph;
        	}
        }
        phrase.parent = this;
        childs.add( phrase );
        return phrase;
    }
    /**
     * Returns the live stack, so changes made through the list alter this node.
     */
    public List<Stanza> getChilds() {
        return childs;
    }
    public Stanza getParent() {
        return parent;
    }
    public Stanza peek() {
        if(childs == null || childs.isEmpty()) {
            return null;
        }
        return childs.peek();
    }
    public Stanza pop() {
        if(childs == null || childs.isEmpty()) {
            return null;
        }
        return childs.pop();
    }
    public String serialize() {
        StringBuffer    buffer = new StringBuffer();
        walkThrough(this, buffer);
        return buffer.toString();
    }
    /**
     * A node with text is written before its children, with a space in front when its parent is
     * not parsed. An unparsed root whose phrases read a, b and c gives a b c, and a parsed root
     * gives abc.
     */
    private void walkThrough(Stanza root, StringBuffer buffer) {
        if(root == null) {
            return;
        }
        if(root.getPhrase() != null) {
            if(root.getParent() != null && !root.getParent().isParsed()) {
                buffer.append(" ");
            }
            buffer.append(root.getPhrase());
        }
        List<Stanza> list = root.getChilds();
        if(list == null) {
            return;
        }
        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            Stanza p = (Stanza)iterator.next();
            if(p == null) {
                continue;
            }
            walkThrough(p, buffer);
        }
    }
}
