package com.fs.bean.misc;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes trace messages through java.util.logging: info at INFO, debug at FINE, so debug
 * messages stay silent unless logging is set up for them.
 */
public class Trace {

	private static final Logger logger = Logger.getLogger(Trace.class.getName());

	public static void info(Object message) {
		log(Level.INFO, null, message);
	}

	public static void info(Object source, Object message) {
		log(Level.INFO, source, message);
	}

	public static void debug(Object source, Object message) {
		log(Level.FINE, source, message);
	}

	/**
	 * Logs under the logger named by the source's class, or under Trace's own without a source.
	 */
	private static void log(Level level, Object source, Object message) {
		Logger log = (source == null) ? logger : Logger.getLogger(source.getClass().getName());
		log.log(level, String.valueOf(message));
	}

}
