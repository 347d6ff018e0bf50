/*
 * Implements VersionDefinitionInterface by returning fixed text: one method builds a multi-line
 * change log, the other a single revision line. Both begin with the class's string form and keep
 * no state, so they may be called in any order.
 */
package com.fs.dev.parse;

import com.fs.interfaces.VersionDefinitionInterface;

public class Version implements VersionDefinitionInterface {

	/**
	 * Appends the lines in order to a StringBuffer, so entries come out as written, with
	 * tab-indented lines as details of the entry above them.
	 */
	public String fetchDefinition() {
		StringBuffer sb = new StringBuffer();
		// Concatenating a Class calls Class.toString(), so this line reads "class
		// com.fs.dev.parse.Version" followed by a newline.
		sb.append(Version.class + "\n");
		sb.append("FS-20111119-212121 : Initial version definition.\n");
		sb.append("\t- New class Parser and Phrase to tokenize expression.\n");
		sb.append("\t- Modified class Expression using Parser class tokenize statement.\n");
		sb.append("FS-20111121-174141 : Modified class Parser & new class Parsing.\n");
		sb.append("FS-20120117-102030 : Divide floating point values with 2 decimals.\n");
		sb.append("FS-20120117-162030 : Support operator signature && and ||.\n");
		sb.append("FS-20120201-171717 : Provide interface class Terminal & Determinable to settle evaluated expression.\n");
		sb.append("\t- Evaluate operator *,/ with null operand to null value.\n");
		sb.append("FS-20120217-134050 : Modified SerialExpression to ignore settle sub expression with systemp property evaluate.unsettle=true.\n");
		sb.append("FS-20120217-160000 : Change PersonalInterface, ExpressionInterface and Determinable interface.\n");
		sb.append("\t- Modified SerialExpression to settle personal interface with boolean attribute.\n");
		sb.append("FS-20130115-141414 : Fixed bug in Function class by passing all input parameter when invoke sub function.\n");
		sb.append("FS-20140320-171717 : Support negate operator flag and send transient variable with evaluate current expression.\n");
		sb.append("FS-20161118-155000 : Support variable constant checking.\n");
		sb.append("FS-20161119-115500 : Parser fixed bug on unify phrase list with one parameter.\n");
		return sb.toString();
	}

	public String fetchVersion() {
		// Uses the same class prefix as the definition, then "=", a revision marker and a trailing
		// newline.
		return Version.class + "=$Revision: TSO-20161119-115500 $\n";
	}

}
