/*
 * Declares string-keyed access to configuration files: reading and writing raw file text, looking
 * up nodes, single values and properties, and marking a key stale so that it is read again. add
 * registers a NotificationListener for a key.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.XmlElement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.management.NotificationListener;

/**
 * 
 * ConfigManager provides methods for accessing configuration files.
 * 
 */
public interface ConfigManager {
	void configFileChanged(String key);

	void setConfigFile(String fileName, String content) throws IOException;

	String getConfigFile(String fileName) throws FileNotFoundException;

	void add(String key, NotificationListener listener) throws FileNotFoundException;

	String getSimpleNodeValue(String key, String simpleNodeName) throws FileNotFoundException;

	XmlElement[] getNodes(String key, String nodeName) throws FileNotFoundException;

	Properties getProperties(String key) throws FileNotFoundException;

	void setFileStale(String key) throws FileNotFoundException;
}
