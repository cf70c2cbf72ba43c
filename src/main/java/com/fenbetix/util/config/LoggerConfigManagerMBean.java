package com.fenbetix.util.config;

/**
 * MBean interface for configuring the logger.
 *
 */
public interface LoggerConfigManagerMBean {	
	/**
	 * The MBean suffix makes JMX expose these getters and setters.
	 */
	public void setLevel(String level);
	public String getLevel();
	public void setOutputStream(String level, String path);
	public String getOutputStream(String level);
}
