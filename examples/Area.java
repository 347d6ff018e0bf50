import com.fs.dev.parse.CommandInterface;
import com.fs.dev.parse.CommandManager;
import com.fs.dev.parse.RegularExpression;
import com.fs.dev.parse.Structure;
import com.fs.dev.parse.StructureManager;
import com.fs.dev.parse.Term;
import com.fs.dev.parse.Variable;

import java.util.HashMap;
import java.util.Map;

/**
 * A caller of the library: registers the function area(w, h) with the body ${w} * ${h}, then
 * tells whether the area of the width and height given on the command line is over 100.
 * Run: java -cp target/classes examples/Area.java 12 10
 */
public class Area {

	public static void main(String[] args) throws Exception {
		// formal parameters and body of area
		StructureManager.add("area", new Structure("area", new Term[] { new Variable("w"), new Variable("h") }));
		CommandInterface body = () -> "${w} * ${h}";
		CommandManager.add("area", body);

		Map<String, Object> inputVar = new HashMap<String, Object>();
		inputVar.put("width", args[0]);
		inputVar.put("height", args[1]);
		// the functions a rule may call
		Map<String, Object> transientVar = new HashMap<String, Object>();
		transientVar.put("area", body);

		RegularExpression rule = new RegularExpression("area(${width},${height}) > 100");
		rule.extract(transientVar);
		rule.compile(transientVar);
		rule.extend(inputVar, transientVar);
		System.out.println(rule.evaluate(inputVar, transientVar));
	}

}
