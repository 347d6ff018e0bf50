/*
 * Wraps one expression statement and resolves it through three delegates checked in a fixed order:
 * a parsed serial sequence, a child expression, then a Function built from the statement. extract
 * fills the serial sequence and grafts named phrases from the transient map in as children.
 * compile or verify then accept plain leaves and turn any other word into a function call that
 * must be a key of that map. evaluate, translate, extend and serialize follow the same serial,
 * child, function order down to the leaf text. The transient map therefore holds both phrase and
 * function definitions, while the input map supplies variable values.
 */
package com.fs.dev.parse;

import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanUtility;

import java.util.List;
import java.util.Map;

public class RegularExpression extends Expression {
    private SerialExpression serial = null;
    private Function function = null;

    /**
     * One static BeanUtility is shared by every instance for number parsing.
     */
    private static BeanUtility util = new BeanUtility();

    public RegularExpression(String statement) {
        super(statement);
    }

    /**
     * Deep-copies serial and function so the clone can be compiled or evaluated on its own.
     */
    public Object clone() {
        RegularExpression object = (RegularExpression)super.clone();
        if(serial != null) {
            object.serial = (SerialExpression)serial.clone();
        }
        if(function != null) {
            object.function = (Function)function.clone();
        }
        return object;
    }
    /**
     * A serial or child takes over entirely. Operators, numbers, variables and constants need no
     * compiling, and any other non-null text is treated as a function call.
     */
    public void compile(Map transientVar) throws Exception {
        if(serial != null) {
            serial.compile(transientVar);
            return;
        }
        if(getChild() != null) {
            getChild().compile(transientVar);
            return;
        }
        if(isOperator()) {
            return;
        } else if(isNumeric()) {
            return;
        } else if(isVariable()) {
            return;
        } else if(isConstants()) {
            return;
        }
        if(getStatement() != null) {
            // it's function ??
            try {
                function = new Function(getStatement(), this);
                function.setRelatable(this);
                // The name check runs only when transientVar is given, so compiling with a null
                // map accepts any function name.
                if(transientVar != null && transientVar.get(function.getName()) == null) {
                    Trace.info(this, getStatement()+" : "+function);
                    throw new Exception(function.getName()+" is not defined");
                }
                function.compile(transientVar);
            } catch(Exception ex) {
                // Logs the neighbouring token and the parent for context, then rethrows the same
                // exception, so callers still see the original failure.
                Trace.info(this,"previous token '"+getPrevious()+"' of '"+getParent()+"'");
                throw ex;
            }
        }
    }
    /**
     * Numeric text evaluates to BigDecimal. A variable evaluates to BigDecimal when its value's
     * text is numeric, and to its value otherwise.
     */
    public Object evaluate(Map inputVar, Map transientVar) throws Exception {
        if(serial != null) {
            return serial.evaluate(inputVar, transientVar);
        }
        if(getChild() != null) {
            return getChild().evaluate(inputVar, transientVar);
        }
        if(isNumeric()) {
            return util.parseBigDecimal(getStatement());
        } else if(isVariable()) {
            try {
            	Object var = ScriptParser.parseVariable(getStatement(), inputVar, transientVar);
            	// The value's toString is tested, so any value whose text passes isNumeric, a
            	// String or a Number alike, is re-parsed into a BigDecimal.
            	if(var != null && isNumeric( var.toString() ) ) {
            		return util.parseBigDecimal( var.toString() );   	
            	}
            	return var;
            } catch(Exception ex) {
                Trace.info(this,"Error evaluate "+getStatement()+
                           " args : "+inputVar+", transient : "+transientVar);
                throw ex;
            }
        }
        if(function != null) {
            return function.evaluate(inputVar, transientVar);
        }
        // Reached only when no function was built: the word null in any case, e.g. NULL, gives
        // Java null, and operators, constants and other words are returned as their own text.
        if("null".equalsIgnoreCase(getStatement())) {
            return null;
        }
        // treat string as string constants !!!
        return getStatement();
    }
    /**
     * Same delegation order as evaluate; at a function leaf it calls the function's extract, and
     * plain leaves do nothing.
     */
    public void extend(Map inputVar, Map transientVar) throws Exception {
        if(serial != null) {
            serial.extend(inputVar, transientVar);
            return;
        }
        if(getChild() != null) {
            getChild().extend(inputVar, transientVar);
            return;
        }
        if(function != null) {
            function.extract(inputVar, transientVar);
        }
    }
    /**
     * Replaces serial with the result of parse. Each element whose text is a key of transientVar
     * gets a child RegularExpression built from that phrase's statement and extracted in turn, so
     * nested phrase names expand depth-first. When parse yields null, serial becomes null and null
     * is returned.
     */
    public SerialExpression extract(Map transientVar) throws Exception {
        if((serial = parse()) != null) {
            int isz = serial.size();
            for(int i=0;i<isz;i++) {
                Expression exp = serial.elementAt(i);
                if(exp != null && transientVar != null) {
                    PhraseInterface phrase = (PhraseInterface)transientVar.get(exp.getStatement());
                    if(phrase != null) {
                        RegularExpression rex = new RegularExpression(phrase.getStatement());
                        // The expansion takes this expression's relatable name, so it reports the
                        // same owner.
                        rex.setRelatable(this);
                        rex.extract(transientVar);
                        exp.setChild(rex);
                    }
                }
            }
        }
        return serial;
    }
    public Function getFunction() {
        return function;
    }
    public boolean isNumeric() {
        return isNumeric(getStatement());
    }
    public boolean isOperator() {
        return isOperator(getStatement());
    }
    public boolean isVariable() {
        return isVariable(getStatement());
    }
    public boolean isConstants() { return isConstants(getStatement()); }
    /**
     * Flattens the tree into the list as leaf texts in order; a null list is ignored at the
     * leaves.
     */
    public void serialize(List list) {
        if(serial != null) {
            serial.serialize(list);
            return;
        }
        if(getChild() != null) {
            getChild().serialize(list);
            return;
        }
        if(function != null) {
            function.serialize(list);
            return;
        }
        if(list != null) {
            list.add(getStatement());
        }
    }
    public String toString() {
        return serial == null ? super.toString() : serial.toString();
    }
    /**
     * Checks only that variables resolve. parseVariable throws for an undefined name, and the
     * value it finds is discarded.
     */
    public void translate(Map inputVar, Map transientVar) throws Exception {
        try {
            if(serial != null) {
                serial.translate(inputVar, transientVar);
                return;
            }
            if(getChild() != null) {
                getChild().translate(inputVar, transientVar);
                return;
            }
            if(function != null) {
                function.translate(inputVar, transientVar);
                return;
            }
            if(isVariable()) {
            	ScriptParser.parseVariable(getStatement(), inputVar, transientVar);
            }
        } catch(Exception ex) {
            Trace.info(this,"Error translate "+getStatement()+
                       " args : "+inputVar+", transient : "+transientVar);
            throw ex;
        }
    }

    /**
     * Make sure everything is reasonably legal
     * @param transientVar map of defined functions and phrases
     * @throws Exception
     */
    public void verify(Map transientVar) throws Exception {
        if(serial != null) {
            serial.verify(transientVar);
            return;
        }
        if(getChild() != null) {
            getChild().verify(transientVar);
            return;
        }
        if(function != null) {
            function.verify(transientVar);
            return;
        }
        if(isOperator()) {
            return;
        } else if(isNumeric()) {
            return;
        } else if(isVariable()) {
            return;
        } else if(isConstants()) {
            return;
        }
        if(getStatement() != null) {
            // it's function ??
            try {
                // The Function stays in the field, so after verify, evaluate, translate and
                // serialize dispatch to it.
                function = new Function(getStatement(), this);
                if(transientVar != null && transientVar.get(function.getName()) == null) {
                    Trace.info(this, getStatement()+" : "+function);
                    throw new Exception(function.getName()+" is not defined");
                }
                function.verify(transientVar);
            } catch(Exception ex) {
                Trace.info(this,"previous token '"+getPrevious()+"' of '"+getParent()+"'");
                throw ex;
            }
        }
    }
}
