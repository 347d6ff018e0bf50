/*
 * Holds a reference made of a number and a text, plus an optional variant and relation, in four
 * mutable fields set by constructors, setters or obtain. Equality compares only the number and the
 * text; each counts as equal when both sides are null, and variant and relation take no part. The
 * main method prints equality checks over null and non-null combinations.
 */
package com.fs.dev.parse;

import java.math.BigDecimal;

public class Reference extends Relatable implements ReferenceInterface {
    private Number number = null;
    private String reference = null;
    private Object variant = null;
    private String relation = null;

    public Reference() {};
    /**
     * Variant and relation left unspecified stay null.
     */
    public Reference(Number number, String reference) {
        this(number,reference,null);
    };
    public Reference(Number number, String reference, Object variant) {
        this(number, reference, variant, null);
    }
    public Reference(Number number, String reference, Object variant, String relation) {
        this.number = number;
        this.reference = reference;
        this.variant = variant;
        this.relation = relation;
    }

    /**
     * Goes through Relatable.clone, a shallow Object.clone, so the number and variant objects are
     * shared with the copy.
     */
    public Object clone() {
        return super.clone();
    }
    public boolean equals(Object object) {
        if(this == object)
            return true;
        if(object instanceof Reference) {
            Reference ref = (Reference)object;
            // Numbers are compared with the Number's own equals. new BigDecimal(100) matches
            // another new BigDecimal(100), but BigDecimal values of different scale, such as 100
            // and 100.0, do not, and a BigDecimal never equals an Integer of the same value.
            boolean b1 = number == null && ref.getNumber() == null ||
                    (number != null && number.equals(ref.getNumber()));
            boolean b2;
            b2 = reference == null && ref.getReference() == null ||
                    (reference != null && reference.equals(ref.getReference()));
            if(b1 && b2)
                return true;
            return false;
        }
        return false;
    }

    public Number getNumber() {
        return number;
    }
    public String getReference() {
        return reference;
    }
    public String getRelation() {
        return relation;
    }
    public Object getVariant() {
        return variant;
    }

    /**
     * The first four lines print true because both sides match field by field, nulls included. The
     * last three print false because the number or the text differs, e.g. r4 has a null number
     * where r5 has 100.
     */
    public static void main(String args[]) {
        Reference r1 = new Reference(new BigDecimal(100), "xyz");
        Reference r2 = new Reference(new BigDecimal(100), "xyz");

        Reference r3 = new Reference(null, "xyz");
        Reference r4 = new Reference(null, "xyz");

        Reference r5 = new Reference(new BigDecimal(100), null);
        Reference r6 = new Reference(new BigDecimal(100), null);

        Reference r7 = new Reference(null, null);
        Reference r8 = new Reference(null, null);

        System.out.println("r1=r2 ? "+r1.equals(r2));
        System.out.println("r3=r4 ? "+r3.equals(r4));
        System.out.println("r5=r6 ? "+r5.equals(r6));
        System.out.println("r7=r8 ? "+r7.equals(r8));

        System.out.println("r4=r5 ? "+r4.equals(r5));
        System.out.println("r1=r5 ? "+r1.equals(r5));
        System.out.println("r1=r7 ? "+r1.equals(r7));
    }

    /**
     * Overwrites all four fields with the other reference's values; the relatable name from
     * Relatable is left as it is.
     */
    public void obtain(ReferenceInterface reference) {
        this.number = reference.getNumber();
        this.reference = reference.getReference();
        this.variant = reference.getVariant();
        this.relation = reference.getRelation();
    }
    public void setNumber(Number number) {
        this.number = number;
    }
    public void setReference(String reference) {
        this.reference = reference;
    }
    public void setRelation(String relation) {
        this.relation = relation;
    }
    public void setVariant(Object variant) {
        this.variant = variant;
    }
    public String toString() {
        // Relatable does not override toString, so this starts with Object.toString (class name
        // and hash) followed by e.g. {xyz,100}.
        return super.toString()+"{"+reference+","+number+"}";
    }
}
