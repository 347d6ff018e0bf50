/*
 * Resolves ${name} placeholders against maps. A string that is exactly one placeholder yields the
 * raw mapped object. Text that mixes placeholders with other text has each placeholder replaced by
 * its value's text. Lookups either use the name before the first dot in a single map, or try the
 * input map and then a nested properties map in the transient map.
 */
package com.fs.dev.parse;

import java.util.Hashtable;
import java.util.Map;

public class ScriptParser {

    /**
     * Trims the text and unwraps a single placeholder, e.g. " ${caller} " gives caller. Text
     * holding a second '$', such as ${a}${b}, is returned trimmed but still wrapped.
     */
    public static String getVariable(String s) {
        String var = s.trim();
        if(var.startsWith("${") && var.endsWith("}") && var.indexOf('$',1) == -1) {
        	var = var.substring(2, var.length() - 1);
        }
        return var;
    }
    /**
     * Only the part before the first dot is looked up, so order.id reads the entry for order.
     */
    public static Object getVariableFromMaps(String var, Map transientVars) {
    	Object o = null;
    	
    	int firstDot = var.indexOf('.');
    	
    	String actualVar = var;
    	
    	if(firstDot != -1) {
    		actualVar = var.substring(0, firstDot);
    	}
    	
    	o = transientVars.get(actualVar);
    	
    	return o;
    }

	/**
	 * Unlike getVariable this does not trim, so text with a leading space is not a variable.
	 */
	public static boolean isVariable(String text) {
		if(text == null) {
			return false;
		}
		if(text.startsWith("${") && text.endsWith("}") && text.indexOf('$',1) == -1) {
			return true;
		}
		return false;
	}

    public static void main(String args[]) {
        try {
            Hashtable hat = new Hashtable();
            hat.put("caller","XYZ");
            hat.put("approver1","ABC");
            hat.put("approver2","DEF");
            hat.put("approver3","GHI");
            String single = "${caller}";
            String multiple = "${approver1},${approver2},${approver3}";
            System.out.println(translateVariables(single, hat));
            System.out.println(translateVariables(multiple, hat));
            System.out.println(translateVariables("${reveiwer}", hat));
            System.out.println(translateVariables("reviewer", hat));
            System.out.println(translateVariables("${xxx} is over", hat));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lookups happen only with a non-null inputVar, so a null inputVar always throws. A miss there
     * falls back to the map stored under properties in transientVar, and a name found nowhere, or
     * mapped to null, throws.
     */
    public static Object parseVariable(String variable, Map inputVar, Map transientVar) throws Exception {
        Object    result = null;
        String    var = getVariable(variable);
		if(inputVar != null) {
		    result = inputVar.get(var);
			if(result == null && transientVar != null) {
			    Map prop = (Map) transientVar.get("properties");
				if(prop != null) {
					result = prop.get(var);
				}
			}
		}
		if(result == null) {
		    throw new Exception("Variable "+var+" is not defined");
		}
		return result;
    }
    /**
     * translate content of string that contain a variables to value on transientVars
     * @param s String
     * @param transientVars Map
     * @return Object
     * @throws Exception
     */
    public static Object translateVariables(String s, Map transientVars) throws Exception {
        return translateVariables(s,transientVars,false);
    }
    /**
     * With verifyVariable false, a single unknown placeholder returns null, as ${reveiwer} does in
     * main, and an unknown placeholder inside longer text is deleted, so "${xxx} is over" becomes
     * " is over". With it true, both cases throw.
     */
    public static Object translateVariables(String s, Map transientVars, boolean verifyVariable) throws Exception {
        String temp = s.trim();
        if(temp.startsWith("${") && temp.endsWith("}") && temp.indexOf('$',1) == -1) {
            String    var = temp.substring(2, temp.length() - 1);
            Object  result = getVariableFromMaps(var, transientVars);
			if(verifyVariable && result == null) {
			    throw new Exception("Variable '"+var+"' is not defined");
			}
			return result;
        }
        int     x,y;
        String  var,t;

        // Works on the untrimmed string. Each pass searches again from the start of the rewritten
        // string and stops when no "${" has a later "}". With the main map,
        // ${approver1},${approver2},${approver3} becomes ABC,DEF,GHI.
        while(true) {
            x = s.indexOf("${");
            y = s.indexOf('}',x);
			if(x == -1 || y == -1) {
			    break;
			}
            var = s.substring(x + 2,y);

            t = null;
    		Object  o = getVariableFromMaps(var,transientVars);
    		if(o != null)
    			t = o.toString();
    		if( t != null) {
    			s = s.substring(0, x) + t + s.substring(y+1);
    		} else {
				if(verifyVariable) {
				    throw new Exception("Variable '"+var+"' is not defined");
				} else {
					s = s.substring(0, x) + s.substring(y + 1);
				}
    		}
        }
        return s;
    }
}
