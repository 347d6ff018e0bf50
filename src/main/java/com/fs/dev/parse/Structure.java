/*
 * Represents a term with a head object and an optional array of argument terms. One unify form
 * matches this structure's head against another's and, on success, copies the other's argument
 * objects into this structure's terms by position. The other form binds output variables from a
 * map, using the terms' objects as keys. The main method shows both forms with city and valid
 * structures.
 */
package com.fs.dev.parse;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class Structure extends Term {
    private String type = null;
    private Term[]   terms = null;

    public Structure(Object object) {
        super(object);
    }
    public Structure(Object object, Term[] terms) {
        super(object);
        this.terms = terms;
    }
    public String getType() {
        return type;
    }
    public static void main(String[] args) {
        try {
            Structure bkk = new Structure("bangkok");
            Structure people = new Structure(new BigInteger("60000000"));
            Structure city = new Structure("city",new Structure[] { bkk, people });
            Variable name = new Variable("Name");
            Variable amount = new Variable("Amount");
            Structure vcity = new Structure("city",new Variable[] {name,amount});
            System.out.println(city);
            System.out.println(vcity);
            vcity.unify(city);

            System.out.println("name : "+name);
            System.out.println("amount : "+amount);

            Pattern p1 = new Pattern("period");
            Pattern p2 = new Pattern("time");
            Structure valid = new Structure("valid", new Pattern[] { p1, p2 });
            Map arg = new HashMap();
            arg.put("Period", new Integer(100));
            arg.put("time", "M");
            Variable period = new Variable("Period");
            Variable timer = new Variable("time");
            valid.unify(arg, new Variable[] { period, timer });
            System.out.println("period = "+period);
            System.out.println("timer = "+timer);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    public void setType(String type) {
        this.type = type;
    }
    public Term[] terms() {
        return terms;
    }
    /**
     * Writes the head followed by the argument list, so the city structure in main prints
     * city(bangkok,60000000). A null argument prints null, and a structure without terms prints
     * only its head.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getObject());
        if(terms() != null) {
            buf.append("(");
            Term[] ts = terms();
            for(int i=0;i<ts.length;i++) {
                if(i > 0)
                    buf.append(",");
                if(ts[i] != null)
                    buf.append(ts[i]);
                else
                    buf.append("null");
            }
            buf.append(")");
        }
        return buf.toString();
    }
    /**
     * Returns without binding when either structure or either head is null.
     */
    public void unify(Structure struct) throws Exception {
        if(struct == null)
            return;
        if(getObject() == null)
            return;
        if(struct.getObject() == null)
            return;
        // check object
        boolean passed = false;
          // a comparable object passes when it is equal to the other
          if (getObject() instanceof Comparable) {
            // A Comparable object passes when it compares equal to the other. A value of another
            // type makes compareTo throw.
            passed = ((Comparable) getObject()).compareTo(struct.getObject())==0;
          }
          else {
            passed = getObject().equals(struct.getObject());
          }

        // Copies position by position up to the shorter array, skips positions where either term
        // is null, and overwrites earlier bindings. In main, Name and Amount take bangkok and the
        // BigInteger 60000000.
        if(passed) {
                Term[] sterm = struct.terms();
                if(terms != null && sterm != null) {
                        for(int i=0;i<terms.length;i++) {
                            if(sterm.length > i) {
                                Term st = sterm[i];
                                Term t = terms[i];
                                if(t != null && st != null)
                                    t.setObject(sterm[i].getObject());
                             }
                        }
                }
        } else {
          // A mismatch throws before any binding, so this structure's terms stay unchanged.
          throw new Exception("Structure not matched for "
              + getObject() + " and " + struct.getObject());
        }
    }
    /**
     * Needs at least as many terms as output variables; extra terms are ignored, and positions
     * with a null term or variable are skipped. Each variable is bound to the map value keyed by
     * the term's object, falling back to the variable's own object as key, and to null when both
     * miss.
     */
    public void unify(Map inputVar, Term[] outputVar) throws Exception {
        if(inputVar == null)
            return;
        if(outputVar == null)
            return;
        if(terms == null || terms.length < outputVar.length)
            throw new Exception(getObject()+" structure mismatched error, expected "+outputVar.length+" but found "+
                                ((terms == null) ? 0: terms.length));
        for(int i=0;i<outputVar.length;i++) {
            if(outputVar[i] != null && terms[i] != null) {
                Object result = inputVar.get(terms[i].getObject());
                // If a term's key differed in case from the map, e.g. period against Period, the
                // variable Period supplies the key that finds 100.
                if(result == null)
                    result = inputVar.get(outputVar[i].getObject());
                outputVar[i].setObject(result);
            }
        }
    }
}
