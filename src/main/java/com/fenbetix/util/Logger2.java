package com.fenbetix.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static logging front of the suite. Levels are 0..5 for DEBUG, INFO, WARN, ERROR, FATAL and
 * OFF; a message is written only when its level is at or above the current level.
 * By default each level writes to its own stream (System.out for DEBUG and INFO, System.err
 * for the others, or a file set with setOutputStream). After setUseLog4j(true) the messages go
 * to the log4j logger "com.fenbetix" through Log4jLogger instead.
 */
public class Logger2 {
	/** Directory of the server configuration files, ending in a separator. */
	public static final String CONFIG_DIR = "config" + File.separator;
	/** Evaluation build. */
	public static final boolean IS_EVAL = true;

	public static boolean enabled = false;
	public static boolean toggleFlag = false;
	public static boolean debugMode = false;
	public static boolean stateFlag = false;

	private static final String[] LEVEL_NAMES = {"DEBUG", "INFO", "WARN", "ERROR", "FATAL", "OFF"};
	private static final String SYSTEM_OUT = "System.out";
	private static final String SYSTEM_ERR = "System.err";

	/**
	 * The level starts at INFO (1), so DEBUG messages are dropped until setLevel lowers it.
	 */
	private static int _level = 1;
	/** log4j logger while log4j is used, else null. */
	private static AppLogger _logger = null;
	/**
	 * There is one stream per message level 0..4. OFF (5) has none, and no message is logged at
	 * that level.
	 */
	private static PrintStream[] _streams = {System.out, System.out, System.err, System.err, System.err};
	private static String[] _streamNames = {SYSTEM_OUT, SYSTEM_OUT, SYSTEM_ERR, SYSTEM_ERR, SYSTEM_ERR};

	private Logger2() {
	}

	public static void debug(Object message) {
		log(0, message, null);
	}

	/** Logs "message: value". */
	public static void debug(String message, Object value) {
		// The level is checked before concatenating, so the string is built only at DEBUG.
		if (_level <= 0) {
			log(0, message + ": " + value, null);
		}
	}

	public static void info(Object message) {
		log(1, message, null);
	}

	public static void warn(Object message) {
		log(2, message, null);
	}

	public static void warn(Object message, Throwable t) {
		log(2, message, t);
	}

	/** A Throwable given as the message is logged with its stack trace. */
	public static void error(Object message) {
		log(3, message, null);
	}

	public static void error(Object message, Throwable t) {
		log(3, message, t);
	}

	public static void error(Throwable t, String message) {
		log(3, message, t);
	}

	private static void log(int level, Object message, Throwable t) {
		if (level < _level) {
			return;
		}
		// A Throwable passed as the message is also used as the throwable, so its stack trace gets
		// printed.
		if (t == null && message instanceof Throwable) {
			t = (Throwable) message;
		}
		// A local copy is taken because setUseLog4j can replace _logger while this unsynchronized
		// method runs.
		AppLogger logger = _logger;
		if (logger != null) {
			switch (level) {
			case 0:
				logger.debug(message, t);
				break;
			case 1:
				logger.info(message, t);
				break;
			case 2:
				logger.warn(message, t);
				break;
			// ERROR and FATAL (3 and 4) both go to the log4j error level.
			default:
				logger.error(message, t);
			}
			return;
		}
		PrintStream out = _streams[level];
		// A new formatter is created for each message because SimpleDateFormat is not thread-safe.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS").format(new Date());
		// Holding the stream's lock keeps a message and its stack trace together when other
		// threads write to the same stream.
		synchronized (out) {
			out.println(time + " " + LEVEL_NAMES[level] + " [" + Thread.currentThread().getName() + "] - " + message);
			if (t != null) {
				t.printStackTrace(out);
			}
		}
	}

	/** Dumps the bytes, without trailing zero bytes, at DEBUG level. */
	public static void hexDump(byte[] data) {
		if (_level > 0) {
			return;
		}
		HexDump.hexDump(data, _streams[0], _logger);
	}

	/** Dumps len bytes from offset at DEBUG level. */
	public static void hexDump(byte[] data, int offset, int len) {
		if (_level > 0) {
			return;
		}
		HexDump.hexDump(data, offset, len, _streams[0], _logger);
	}

	/** Returns the level as 0..5, where 0 is DEBUG. */
	public static int getLevelInt() {
		return _level;
	}

	/** Returns the level name, e.g. "INFO". */
	public static String getLevel() {
		return LEVEL_NAMES[_level];
	}

	/** Sets the level by name (DEBUG, INFO, WARN, ERROR, FATAL, OFF); other names are ignored. */
	public static void setLevel(String level) {
		int i = toLevelInt(level);
		if (i >= 0) {
			setLevel(i);
		}
	}

	public static synchronized void setLevel(int level) {
		if (level < 0 || level >= LEVEL_NAMES.length) {
			return;
		}
		_level = level;
		if (_logger != null) {
			_logger.setLevel(level);
		}
	}

	/** Routes the messages to log4j (true) or to the level streams (false). */
	public static synchronized void setUseLog4j(boolean useLog4j) {
		if (useLog4j) {
			_logger = Log4jLogger.getLogger();
			_logger.setLevel(_level);
		}
		else {
			_logger = null;
		}
	}

	/**
	 * Sets where the messages of a level go: "System.out", "System.err" or a file path, to which
	 * they are appended.
	 */
	public static synchronized void setOutputStream(String level, String path) {
		int i = toLevelInt(level);
		// OFF maps to 5, which is past the stream array, so it is rejected here.
		if (i < 0 || i >= _streams.length || path == null) {
			return;
		}
		PrintStream out = null;
		if (path.equalsIgnoreCase(SYSTEM_OUT)) {
			out = System.out;
		}
		else if (path.equalsIgnoreCase(SYSTEM_ERR)) {
			out = System.err;
		}
		else {
			// A path that another level already writes to reuses that stream, so the file is not
			// opened twice.
			for (int j = 0; j < _streams.length; j++) {
				if (path.equals(_streamNames[j])) {
					out = _streams[j];
				}
			}
			if (out == null) {
				try {
					// Opens the file for appending with auto-flush. The level keeps its old stream
					// if the open fails.
					out = new PrintStream(new FileOutputStream(path, true), true);
				}
				catch (IOException ex) {
					error("Cannot open log file " + path, ex);
					return;
				}
			}
		}
		PrintStream old = _streams[i];
		_streams[i] = out;
		_streamNames[i] = out == System.out ? SYSTEM_OUT : out == System.err ? SYSTEM_ERR : path;
		// The old stream is closed only after the swap, and only when no other level still writes
		// to it.
		closeIfUnused(old);
	}

	/** Returns "System.out", "System.err" or the file path of a level, or null for an unknown level. */
	public static synchronized String getOutputStreamAsString(String level) {
		int i = toLevelInt(level);
		if (i < 0 || i >= _streams.length) {
			return null;
		}
		return _streamNames[i];
	}

	private static void closeIfUnused(PrintStream old) {
		if (old == System.out || old == System.err) {
			return;
		}
		for (int j = 0; j < _streams.length; j++) {
			if (_streams[j] == old) {
				return;
			}
		}
		old.close();
	}

	private static int toLevelInt(String level) {
		if (level == null) {
			return -1;
		}
		// Locale.ENGLISH makes "info" upper-case to "INFO" even under locales with different
		// casing rules for 'i'.
		String name = level.trim().toUpperCase(Locale.ENGLISH);
		// "WARNING" is accepted as an alias for WARN.
		if (name.equals("WARNING")) {
			return 2;
		}
		for (int i = 0; i < LEVEL_NAMES.length; i++) {
			if (LEVEL_NAMES[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}
}
