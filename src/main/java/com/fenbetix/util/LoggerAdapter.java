/*
 * Forwards AppLogger calls to one shared SLF4J logger, passing each message as the argument of a
 * "{}" pattern so braces inside it are not read as placeholders. Levels are read from the logger
 * and never set.
 */
package com.fenbetix.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapts the AppLogger interface to an SLF4J logger named "com.fenbetix".
 */
final class LoggerAdapter implements AppLogger
{	

	static AppLogger _instance = new LoggerAdapter();
	Logger _logger = LoggerFactory.getLogger("com.fenbetix");
	
	public static AppLogger getLogger()
	{
		return _instance;
	}
	
	
	public void fatal(Object msg)
	{
		// fatal has no SLF4J counterpart, so it logs at error.
		_logger.error("{}", msg);
	}
	
	public void fatal(Object msg, Throwable th)
	{
		// A Throwable left over after the placeholder is taken by SLF4J as the exception to log.
		_logger.error("{}", msg, th);
	}
	
	public void error(Object msg)
	{
		_logger.error("{}", msg);
	}
	
	public void error(Object msg, Throwable th)
	{
		_logger.error("{}", msg, th);
	}
	
	public void error(Throwable th)
	{
		_logger.error("{}", th);
	}
	
	public void debug(Object msg)
	{
		_logger.debug("{}", msg);
	}
	
	public void debug(Object msg, Throwable th)
	{
		_logger.debug("{}", msg, th);
	}
	
	public void warn(Object msg)
	{
		_logger.warn("{}", msg);
	}
	
	public void warn(Object msg, Throwable th)
	{
		_logger.warn("{}", msg, th);
	}
	
	public void info(Object msg)
	{
		_logger.info("{}", msg);
	}
	
	public void info(Object msg, Throwable th)
	{
		_logger.info("{}", msg, th);
	}
	
	public void setLevel(int level)
	{
		// don't support this method
	}
	
	/**
	 * Maps the most verbose enabled SLF4J level to a number: debug 0, info 1, warn 2, error 3, and
	 * 5 when none is enabled.
	 */
	public int getLevel()
	{
		if (_logger.isDebugEnabled())
			return 0;
		
		if (_logger.isInfoEnabled())
			return 1;
		
		if (_logger.isWarnEnabled())
			return 2;
		
		if (_logger.isErrorEnabled())
			return 3;
		
		if (_logger.isErrorEnabled())
			return 4;
		
		return 5;
	}

}
