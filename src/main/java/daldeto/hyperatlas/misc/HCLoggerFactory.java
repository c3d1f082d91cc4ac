package daldeto.hyperatlas.misc;

import org.apache.log4j.Logger;

/**
 * Hands out the log4j loggers, configured by log4j.properties on the class path.
 */
public class HCLoggerFactory {
	private static final HCLoggerFactory instance = new HCLoggerFactory();

	public static HCLoggerFactory getInstance() {
		return instance;
	}

	public Logger getLogger(String name) {
		return Logger.getLogger(name);
	}
}
