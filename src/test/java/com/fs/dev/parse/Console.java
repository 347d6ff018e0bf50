package com.fs.dev.parse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a command-line entry point and returns what it printed.
 */
final class Console {

	static String run(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

}
