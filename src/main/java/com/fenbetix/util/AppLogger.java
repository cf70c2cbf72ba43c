package com.fenbetix.util;

/**
 * The logging operations behind Logger2, implemented over log4j (Log4jLogger) and SLF4J
 * (LoggerAdapter). Levels are numbered 0..5 for DEBUG, INFO, WARN, ERROR, FATAL and OFF.
 */
public interface AppLogger {
	void fatal(Object message);

	void fatal(Object message, Throwable t);

	void error(Object message);

	void error(Object message, Throwable t);

	/**
	 * Logs the throwable with no separate message.
	 */
	void error(Throwable t);

	void debug(Object message);

	void debug(Object message, Throwable t);

	void warn(Object message);

	void warn(Object message, Throwable t);

	void info(Object message);

	void info(Object message, Throwable t);

	int getLevel();

	void setLevel(int level);
}
