/*
 * Stores SNMP watch items as watch-item elements under a root watch element in one XML file, and
 * reads them back into WatchItem objects. Each public method parses the whole file with a
 * SAXReader that resolves external entities to empty content, changes the tree in memory, and
 * writes the root element back over the same path. getWatchXMLFile is called before every read and
 * write, and outside flag mode it creates the file on first use. Authentication and privacy
 * passwords go through one CommunityString, which getWatchElement uses to encrypt them on save and
 * readFromFileToWacthItems uses to decrypt them on load.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CommunityString;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLResult;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class WatchFileStore {
	// Resolves every external entity or DTD to empty content so that nothing outside the watch file is loaded.
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	/**
	 * Built once per store from CommunityString.COMMUNITY and shared by the save and load paths.
	 */
	private CommunityString _iEncrypt;

	/**
	 * Fixed at construction and reopened on every call, so several stores on one path all see each
	 * other's writes.
	 */
	private String _filePath;

	public WatchFileStore(String filePath) {
		this._filePath = filePath;

		_iEncrypt = new CommunityString(CommunityString.COMMUNITY);
	}

	/**
	 * Builds a detached watch-item element for one item. Numbers become text by appending an empty
	 * string, so operation 3 is stored as "3". readFromFileToWacthItems reads these children back
	 * by the same names and parses them with Integer.parseInt, so a name changed here must also
	 * change there.
	 */
	private Element getWatchElement(WatchItem item) {
		boolean PRO = WatchItem.flag;
		AgentProperties agentp = item.getAgentProperties();

		Element root = DocumentHelper.createElement("watch-item");

		root.addElement("oid").setText(item.getOid());
		root.addElement("operation").setText(item.getOperation() + "");
		root.addElement("threshold").setText(item.getThreshold());
		root.addElement("condition").setText(item.getCondition() + "");

		Element agent = root.addElement("agent");
		agent.addElement("agentAddr").setText(agentp.getIpAddress());
		agent.addElement("agentPort").setText(agentp.getPort() + "");
		agent.addElement("version").setText(agentp.getVersion() + "");
		agent.addElement("readCommunity").setText(agentp.getReadCommunity());
		agent.addElement("writeCommunity").setText(agentp.getWriteCommunity());
		agent.addElement("user").setText(agentp.getUser());
		agent.addElement("auth").setText(agentp.getAuth());
		Element tmpEle;
		tmpEle = agent.addElement("authPassword");
		// Outside flag mode, an empty password is passed to encrypt as null and a null result is
		// written as empty text, so an empty password stays empty in the file.
		String authPwd = _iEncrypt
				.encrypt(PRO ? agentp.getAuthPasswd()
						: (agentp.getAuthPasswd().equals("") ? null : agentp
								.getAuthPasswd()));
		if (!PRO) {
			tmpEle.setText(authPwd == null ? "" : authPwd);
			agent.addElement("authKey").setText(agentp.getAuthKey());
			agent.addElement("priv").setText(agentp.getPriv() + "");
			// tmpEle is reassigned so that the privacy password computed next goes into
			// privPassword and not authPassword.
			tmpEle = agent.addElement("privPassword");
		}
		String privPwd = _iEncrypt
				.encrypt(PRO ? agentp.getPrivPasswd() : (agentp
						.getPrivPasswd().equals("") ? null : agentp
						.getPrivPasswd()));
		if (!PRO) {
			tmpEle.setText(privPwd == null ? "" : privPwd);
			agent.addElement("privKey").setText(agentp.getPrivKey());
			agent.addElement("contextName").setText(agentp.getContextName());
			agent.addElement("engineID").setText(agentp.getEngineID());
			agent.addElement("keyExpansionWithEngineID").setText(
					String.valueOf(agentp.getKeyExpansionWithEngineID()));
		}
		return root;
	}

	/**
	 * Outside flag mode, a missing file is created and filled with a document holding only an
	 * empty watch root, so the first parse finds a root element.
	 */
	private File getWatchXMLFile() throws IOException {
		boolean PRO = WatchItem.flag;
		File file = new File(this._filePath);
		if (PRO)
			;
		else if (!file.exists()) {
			file.createNewFile();
			Document document = DocumentHelper.createDocument();
			document.addElement("watch");
			XMLWriter writer = new XMLWriter(new FileOutputStream(file));
			writer.write(document);
			writer.close();
		}
		return file;
	}

	/**
	 * Appends one item as the last child of the root and returns true once it is written. Opening
	 * the output stream empties the file, so the parse must finish before it. An I/O or parse
	 * error is logged and returns false.
	 */
	public boolean writeFromWatchItemToFile(WatchItem item) {
		XMLWriter writer = null;
		try {
			SAXReader saxreader = new SAXReader();
			saxreader.setEntityResolver(NO_EXTERNAL_ENTITIES);
			Document document = saxreader.read(new FileInputStream(
					getWatchXMLFile()));
			Element rootElement = document.getRootElement();
			Element root = getWatchElement(item);
			rootElement.add(root);
			// The write replaces the whole file content with the root element.
			writer = new XMLResult(new FileOutputStream(getWatchXMLFile()))
					.getXMLWriter();
			writer.write(rootElement);
			return true;
		} catch (IOException e) {
			Logger2.error(e);
			return false;
		} catch (DocumentException e) {
			Logger2.error(e);
			return false;
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void removeWatchItemFromFile(String oid) {
		// With no agent, the first item whose oid matches is removed, whatever its agent.
		removeWatchItemFromFile(oid, null);
	}

	/**
	 * Rewrites the file only when a matching item was found; with an agent, only an item of that
	 * agent's address and port matches. An item without an "oid" child throws a
	 * NullPointerException, which these catch blocks do not handle.
	 */
	public void removeWatchItemFromFile(String oid, AgentProperties agent) {
		boolean PRO = WatchItem.flag;
		XMLWriter writer = null;
		try {
			SAXReader saxReader = new SAXReader();
			saxReader.setEntityResolver(NO_EXTERNAL_ENTITIES);
			Document document = saxReader.read(new FileInputStream(
					getWatchXMLFile()));
			Element rootElement = document.getRootElement();
			// Only direct watch-item children are checked, in document order.
			List list = rootElement.elements("watch-item");

			// Only the first matching watch item is removed.
			boolean isRemove = false;
			for (Iterator it = list.iterator(); it.hasNext();) {
				Element watchItem = (Element) it.next();
				Element oidEle = watchItem.element("oid");
				Element agentEle = watchItem.element("agent");
				// The port is compared as text, so port 161 becomes "161" and must equal the
				// trimmed agentPort text.
				boolean matched = oid.equals(oidEle.getTextTrim()) && (agent == null
						|| agent.getIpAddress().equals(agentEle.elementTextTrim("agentAddr"))
						&& String.valueOf(agent.getPort()).equals(agentEle.elementTextTrim("agentPort")));
				if (!PRO) {
					if (!matched)
						continue;
					rootElement.remove(watchItem);
					isRemove = true;
				} else {
					isRemove = matched;
				}
				break;
			}
			// The output stream is opened only here, so when nothing matched, the file is not
			// emptied or rewritten.
			if (isRemove) {
				writer = new XMLResult(new FileOutputStream(
						getWatchXMLFile())).getXMLWriter();

				writer.write(rootElement);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds one WatchItem per watch-item child, each with its own new AgentProperties. Every
	 * child read below must exist, because each element(...) result is used directly. A
	 * non-numeric operation or condition throws a NumberFormatException, which is not caught here.
	 * I/O and parse errors happen before the loop, so they are logged and the caller gets an empty
	 * list.
	 */
	public ArrayList readFromFileToWacthItems() {
		boolean PRO = WatchItem.flag;
		ArrayList itemList = new ArrayList();
		SAXReader saxReader = new SAXReader();
		saxReader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Document document;
		try {
			document = saxReader.read(new FileInputStream(getWatchXMLFile()));
			// hasContent checks that the parsed document has a root element before getRootElement
			// is used.
			if ((PRO) || (document.hasContent())) {
				Element rootEle = document.getRootElement();

				List list = rootEle.elements("watch-item");
				for (Iterator it = list.iterator(); it.hasNext();) {
					Element itemEle = (Element) it.next();
					WatchItem item = new WatchItem();
					item.setOid(itemEle.element("oid").getTextTrim());
					item.setOperation(Integer.parseInt(itemEle
							.element("operation").getTextTrim()));
					item.setThreshold(itemEle.element("threshold").getTextTrim());
					item.setCondition(Integer.parseInt(itemEle
							.element("condition").getTextTrim()));

					Element agentEle = itemEle.element("agent");
					AgentProperties agentProperties = new AgentProperties("");

					String authPwd, privPwd, addr, port, version, readCommunity, writeCommunity, user, auth;
					boolean keyExpansion = false;
					addr = agentEle.element("agentAddr").getTextTrim();
					port = agentEle.element("agentPort").getTextTrim();
					version = agentEle.element("version").getTextTrim();
					readCommunity = agentEle.element("readCommunity")
							.getTextTrim();
					writeCommunity = agentEle.element("writeCommunity")
							.getTextTrim();
					user = agentEle.element("user").getTextTrim();
					auth = agentEle.element("auth").getTextTrim();
					// Stored password text is decrypted with the same CommunityString that
					// encrypted it in getWatchElement. An empty password is saved as empty text,
					// and that empty text is what gets decrypted here.
					authPwd = _iEncrypt.decrypt(agentEle
							.element("authPassword").getTextTrim());
					String authKey = agentEle.element("authKey").getTextTrim();
					String role = agentEle.element("priv").getTextTrim();
					privPwd = _iEncrypt.decrypt(agentEle
							.element("privPassword").getTextTrim());
					String privKey = agentEle.element("privKey").getTextTrim();
					String contextName = agentEle.element("contextName")
							.getTextTrim();
					String engineID = agentEle.element("engineID").getTextTrim();
					String oidFormat = agentEle.element(
							"keyExpansionWithEngineID").getTextTrim();
					if (PRO)
						return itemList;
					// A missing or empty value means key expansion is on.
					if ((oidFormat == null)
							|| (oidFormat.length() == 0)
							|| (StringUtil.getBool(oidFormat)))
						keyExpansion = true;
					// Port and version go in as the raw strings from the file. The engine ID and
					// the two keys are applied separately after set.
					agentProperties.set(addr, port, version, readCommunity,
							writeCommunity, user, auth, authPwd, role, privPwd,
							contextName, keyExpansion);
					agentProperties.setEngineID(engineID);
					agentProperties.setAuthKey(authKey);
					agentProperties.setPrivKey(privKey);

					item.setAgentProperties(agentProperties);
					itemList.add(item);
				}
			}
		} catch (IOException e) {
			Logger2.error(e);
		} catch (DocumentException e) {
			Logger2.error(e);
		}
		return itemList;
	}
}
