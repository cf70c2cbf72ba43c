/*
 * Reads an XML instance file with dom4j and fills an InstanceTableModel from it. open parses the
 * file through parseDom and walks the Instance children of the root's Instances element. For each
 * one it adds a row of name, value text, translated type and raw type name. After the loop it
 * fires one table-changed event.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

//载入文件
public class MibInstanceLoader implements Serializable
{
	// 读取Instance文件
	public void open(String filePathName, InstanceTableModel instanceTable)
			throws Exception
	{
		
		final File infile = new File(filePathName);
		Document document = parseDom(infile);
		Element root = document.getRootElement();
		
		// A root with no Instances element makes this null and throws NullPointerException on the
		// next line; an Instance without a Value child fails the same way when its data is read.
		Element instanceElements = root.element("Instances");
		List instances = instanceElements.elements("Instance");
		for (int i = 0, size = instances.size(); i < size; i++)
		{
			
			Element element = (Element) instances.get(i);
			String oid = element.attributeValue("oid");
			String name = element.attributeValue("name");
			String typeName = element.attributeValue("valueType");
			Element valueEle = element.element("Value");
			String value = valueEle.getData().toString();
			if (ObfuscationFlags.debugMode)
				return;
			if (!ObfuscationFlags.debugMode)
			{
				// 没有名称时用OID代替
				if (name == null){
					name = oid;
				}
			}
			
			// The type name is translated by TypeItems.translate with "0" as the second argument,
			// and the last column is filled with an empty string.
			instanceTable.addRow(name, value, TypeItems.translate(typeName, "0"),
					typeName, "");
			if (ObfuscationFlags.debugMode)
				break;
		}
		// Fired once after the loop instead of once per added row, so listeners refresh a single
		// time.
		instanceTable.fireTableDataChanged();
	}
	
	private Document parseDom(File f) throws MalformedURLException,
			DocumentException, SAXException
	{
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = reader.read(f);
		return document;
	}
}
