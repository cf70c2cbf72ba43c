/*
 * Exposes the Logger2 level and the per-level output stream as a JMX MBean. Each setter logs the
 * change through Logger2 before applying it, and each getter reads directly from Logger2.
 * OBJECT_NAME is built once when the class loads.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.Logger2;

import javax.management.ObjectName;

/**
 * Implemenation class of LoggerConfigManagerMBean.
 *
 */
public class LoggerConfigManager implements LoggerConfigManagerMBean {
    public static final String OBJECT_NAME_STR = "fenbeTix:name=LoggerConfigManager";
    public static ObjectName OBJECT_NAME = null;
    static{
        // If the name cannot be built, the exception is swallowed and OBJECT_NAME stays null.
        try{
            //throws MalformedObjectNameException and NullPointerException
            OBJECT_NAME = new ObjectName(OBJECT_NAME_STR);
        }
        catch(Exception ex) {}
    }    
	
	@Override
	public void setLevel(String level){
		Logger2.info("Set new logging level: " + level);
		Logger2.setLevel(level);
	}
	
	@Override
	public String getLevel(){
		return Logger2.getLevel();
	}
	
	@Override
	public void setOutputStream(String level, String outputStream){
        Logger2.info("setOutputStream for logging level : " + level + ", stream : " + outputStream); 
		Logger2.setOutputStream(level, outputStream);
	}
	
	@Override
	public String getOutputStream(String level){
		return Logger2.getOutputStreamAsString(level);
	}
}
