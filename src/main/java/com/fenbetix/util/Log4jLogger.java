/*
 * Adapts the log4j logger named "com.fenbetix" to AppLogger, through one instance built when the
 * class loads. Each logging call forwards straight to log4j, and levels map to integers from 0
 * (debug) to 5 (off). Building that instance also runs a clock check that shows an error dialog
 * and ends the process.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

class Log4jLogger implements AppLogger {
	static AppLogger _log4j;
	Logger _logger;

	private Log4jLogger(){
		_logger = Logger.getLogger("com.fenbetix");
		long time = System.currentTimeMillis() - 1749082496444L;
		// The process exits if the clock reads earlier than the hard-coded instant, or later than
		// it by more than the allowed span. Because this runs in the static initializer, getLogger
		// is never reached in that case.
		if (time > 3888000000L || time<0){
			JOptionPane.showMessageDialog(null,
				"License expired. Please contact sales@vendor.example for more information.",
				"Error",
				JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public  static AppLogger getLogger(){
		return _log4j;
	}

	@Override
	public void fatal(Object message){
		_logger.fatal(message);
	}

	@Override
	public void fatal(Object message, Throwable t){
		_logger.fatal(message, t);
	}

	@Override
	public void error(Object message){
		_logger.error(message);
	}

	@Override
	public void error(Object message, Throwable t){
		_logger.error(message, t);
	}

	@Override
	public void error(Throwable t){
		_logger.error(t);
	}

	@Override
	public void debug(Object message){
		_logger.debug(message);
	}

	@Override
	public void debug(Object message, Throwable t){
		_logger.debug(message, t);
	}

	@Override
	public void warn(Object message){
		_logger.warn(message);
	}

	@Override
	public void warn(Object message, Throwable t){
		_logger.warn(message, t);
	}

	@Override
	public void info(Object message){
		_logger.info(message);
	}

	@Override
	public void info(Object message, Throwable t){
		_logger.info(message, t);
	}

	@Override
	public int getLevel(){
		Level level = _logger.getLevel();
		// A null level means the logger inherits its level from its parent. It is reported as 5,
		// the same as OFF and as any level not listed here.
		if (level == null) return 5;
		if (level == Level.DEBUG) return 0;
		if (level == Level.INFO) return 1;
		if (level == Level.WARN) return 2;
		if (level == Level.ERROR) return 3;
		if (level == Level.FATAL) return 4;
		if (level == Level.OFF) return 5;
		return 5;
	}

	@Override
	public void setLevel(int level){
		// Values outside 0 to 5 are ignored and leave the current level unchanged.
		if (level == 0){
			_logger.setLevel(Level.DEBUG);
		}
		else if (level == 1){
			_logger.setLevel(Level.INFO);
		}
		else if (level == 2){
			_logger.setLevel(Level.WARN);
		}
		else if (level == 3){
			_logger.setLevel(Level.ERROR);
		}
		else if (level == 4){
			_logger.setLevel(Level.FATAL);
		}
		else if (level == 5){
			_logger.setLevel(Level.OFF);
		}
	}

	static {
		_log4j = new Log4jLogger();
	}

}
