/*
 * Keeps the SNMP agent settings read from an XML file in two tables: agents stored under
 * themselves, and named groups holding lists of agents. getInstance creates the single registry
 * and parses the file. Callers pass the root element to loadAgents and then to loadGroups, so that
 * group members resolve to the registered agent objects. save removes every child of the root,
 * rebuilds the agents and groups from both tables and writes the file. The Swing helpers merge
 * agents from a combo box or replace them all from a table model.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.FileUtil3;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.XmlUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;

import org.dom4j.Document;
import org.dom4j.Element;

public class AgentRegistry implements Serializable
{
  /**
   * Parsed agent file; null until load succeeds, and save returns without doing anything while it
   * is null.
   */
  private Document _doc;
  private String _fileName;

  /**
   * Each agent is stored as both key and value, so get with any equal key returns the stored
   * instance with its full settings.
   */
  private Hashtable _agents;
  /**
   * Maps a group name to a List of its agents, in the order the file lists them.
   */
  private Hashtable _agentGroups;

  private static AgentRegistry _instance = null;

  private AgentRegistry(){}

  public static AgentRegistry getInstance()
  {
    // Only a successful load is cached; a failed load leaves _instance null, so the next call
    // reads the file again.
    if(_instance != null)
    {
      return _instance;
    }

    try
    {
      String fileName = createFileName();
      AgentRegistry registry = new AgentRegistry();
      registry._fileName = fileName;
      boolean isSuc = registry.load();
      if(!isSuc) return null;
      Logger2.info("agent.xml exists:"+fileName);
      _instance = registry;
    }
    catch(Exception e)
    {
      Logger2.info("agent.xml does not exist.");
      return null;
    }

    return _instance;
  }

  /**
   * Drops the cached instance so the next getInstance rereads the file; objects already handed out
   * keep the old registry.
   */
  public static void reset()
  {
    _instance = null;
  }

  private static String createFileName()
  {
    // When the agent.conf system property is set, it overrides the default agent.xml in the config
    // directory.
    String fileName = System.getProperty("agent.conf");
    if (fileName != null) return fileName;
    return MibBrowserUtil.getConfigDirectory() + File.separator + "agent.xml";
  }

  public Element getRootElement()
  {
    return _doc.getRootElement();
  }

	/**
	 * Both tables must already exist (loadAgents and loadGroups create them); any exception is
	 * logged, not thrown, and the file is then left as it was.
	 */
	public synchronized void save()
	{
		if (_doc == null)
    {
      return;
    }
    try
		{
			Document doc = _doc;
			Element root = doc.getRootElement();

			for (Iterator iter = root.elements().iterator(); iter.hasNext();)
			{
				Element element = (Element) iter.next();
				root.remove(element);
			}
			Iterator it = _agents.keySet().iterator();

			for(;it.hasNext();)
			{
				AgentProperties agent = (AgentProperties) it.next();
				addAgent2Root(root,agent);
			}

			// Groups are written after agents and hold only address and port, so a member's full
			// settings survive only through its own agent element.
			Iterator agentGroupsi = getAgentGroups().entrySet().iterator();
			for(;agentGroupsi.hasNext();)
			{
				Map.Entry entry=(Map.Entry)agentGroupsi.next();
				String groupName=(String) entry.getKey();
				List agents=(List)entry.getValue();
				addGroup2Root(root,groupName,agents);
			}
			XmlUtil.write(_doc, _fileName);

		}
		catch (Exception e)
		{
			Logger2.error(e);
		}
	}
	
	/**
	 * Each member is replaced by the registered agent equal to its address and port, or kept as a
	 * bare address-and-port object when none matches, so loadAgents must run first. A later group
	 * with the same name replaces an earlier one, and a non-numeric port throws
	 * NumberFormatException.
	 */
	public void loadGroups(Element agentsElement)
	{
		List groupsList=agentsElement.elements("group");
		int size=groupsList.size();
		if(_agentGroups==null)
		{
			_agentGroups=new Hashtable();
		}
		for(int i=0;i<size;i++)
		{
			Element groupElement=(Element)groupsList.get(i);
			String groupName=XmlUtil.getAttributeValue(groupElement,"name");
			List children=groupElement.elements("agent");
			List agents=new ArrayList(children.size());
			for(Iterator iter=children.iterator();iter.hasNext();)
			{
				Element tmp=(Element) iter.next();
				String ipAddress=XmlUtil.getAttributeValue(tmp,"ipAddress");
				int port=Integer.parseInt(XmlUtil.getAttributeValue(tmp,"port"));
				AgentProperties ap=new AgentProperties(ipAddress, port);
				Object target = _agents.get(ap);
				if(target==null)
				{
					target=ap;
				}
				agents.add(target);
			}
			_agentGroups.put(groupName,agents);
		}
	}
	
	private void addGroup2Root(Element root ,String groupName,List agents)
	{
		Element group=root.addElement("group");
		group.addAttribute("name",groupName);
		AgentProperties ap=null;
		for(Iterator iter=agents.iterator();iter.hasNext();)
		{
			ap=(AgentProperties)iter.next();
			Element agent=group.addElement("agent");
			agent.addAttribute("ipAddress", ap.getIpAddress());
			agent.addAttribute("port", ap.getPort() + "");
		}
	}

	/**
	 * Creates the table on first use; for an agent equal to one already present, Hashtable.put
	 * replaces the value but keeps the old key object.
	 */
	public void loadAgents(Element agentsElement)
	{
		List agents = agentsElement.elements("agent");
		int size = agents.size();
		if(_agents==null)
		{
			_agents=new Hashtable();
		}
		for (int i = 0; i < size; i++)
		{
			Element a = (Element) agents.get(i);
			AgentProperties agent = getAgent(a);
			_agents.put(agent,agent);
		}
	}

	/**
	 * Port and version must be numeric or parseInt throws. Secret attributes are read through
	 * readDecryptedAttribute and the rest through getAttributeOrEmpty. engineID is stored as hex
	 * and converted back by convertHexString, matching toHexString in addAgent2Root, and
	 * keyExpansionWithEngineID is read with true as its default.
	 */
	public AgentProperties getAgent(Element agentEl)
  {
    String ipAddress = XmlUtil.getAttributeValue(agentEl, "ipAddress");
    int port = Integer.parseInt(XmlUtil.getAttributeValue(agentEl, "port"));
    int ver = Integer.parseInt(XmlUtil.getAttributeValue(agentEl, "version"));
    String writeCom = MibBrowserConfig.readDecryptedAttribute(agentEl, "writeCommunity");
    String readCom = MibBrowserConfig.readDecryptedAttribute(agentEl, "readCommunity");
    String user = MibBrowserConfig.getAttributeOrEmpty(agentEl, "user");
    String auth = MibBrowserConfig.getAttributeOrEmpty(agentEl, "auth");
    String authPasswd = MibBrowserConfig.readDecryptedAttribute(agentEl, "authPasswd");
    String priv = MibBrowserConfig.getAttributeOrEmpty(agentEl, "priv");
    String contextName = MibBrowserConfig.getAttributeOrEmpty(agentEl, "contextName");
    String privPasswd = MibBrowserConfig.readDecryptedAttribute(agentEl, "privPasswd");
    AgentProperties agent = new AgentProperties(ipAddress, port, ver, readCom, writeCom);
    agent.setV3Params(user,auth,authPasswd, priv, privPasswd, contextName);
    
    String engineId = MibBrowserConfig.convertHexString(MibBrowserConfig.getAttributeOrEmpty(agentEl, "engineID"));
    String authKey = MibBrowserConfig.getAttributeOrEmpty(agentEl, "authKey");
    String privKey = MibBrowserConfig.getAttributeOrEmpty(agentEl, "privKey");
    if (engineId != null) agent.setEngineID(engineId);
    if (authKey != null) agent.setAuthKey(authKey);
    if (privKey != null) agent.setPrivKey(privKey);
    agent.setKeyExpansionWithEngineID(MibBrowserConfig.readBooleanOrDefault(
        agentEl, "keyExpansionWithEngineID", true));
    
    return agent;
  }

	public void addAgentGroup(String name,List agents)
	{
		_agentGroups.put(name,agents);
	}
	
	/**
	 * The remove is needed because Hashtable.put on an equal key replaces only the value and keeps
	 * the old key. Since getAgents returns keys, it would otherwise keep returning the old
	 * instance.
	 */
	public void addAgent(AgentProperties agent)
	{
		_agents.remove(agent);
		_agents.put(agent,agent);
	}

	public AgentProperties getAgent(String device, int port)
	{
		return getAgent(new AgentProperties(device, port));
	}

	/**
	 * Falls back to the argument itself when no equal agent is stored, so a non-null argument
	 * never yields null.
	 */
	public AgentProperties getAgent(AgentProperties agent)
	{
		Object target = _agents.get(agent);
    if (target == null)
    {
      return agent;
    }
		return (AgentProperties)target;
	}

	public boolean agentExists(AgentProperties agent)
	{
		return _agents.get(agent) != null;
	}

	/**
	 * Returns the live table, so changes made through it are written by the next save.
	 */
	public Hashtable getAgentGroups()
	{
		return _agentGroups;
	}
	
	/**
	 * Returns null when no group has that name.
	 */
	public List getAgentsInGroup(String groupName)
	{
		return (List)_agentGroups.get(groupName);
	}

	public AgentProperties[] getAgents()
	{
		// Returns an empty array before loadAgents has created the table; otherwise the keys come
		// in Hashtable iteration order, not insertion order.
		if (_agents == null) return new AgentProperties[0];
		AgentProperties[] agents = new AgentProperties[_agents.size()];
		agents = (AgentProperties[]) _agents.keySet().toArray(agents);
		return agents;
	}

	/**
	 * Merges each AgentProperties item of the combo box into the table through addAgent and skips
	 * other item types; nothing is written to disk.
	 */
	public synchronized void save(JComboBox comboBox)
	{
		int cnt = comboBox.getItemCount();
		for(int i = cnt; i >= 0; i--)
		{
			Object obj = comboBox.getItemAt(i);
			if(obj instanceof AgentProperties)
			{
				addAgent((AgentProperties)obj);
			}
		}
	}

	/**
	 * Creates a file holding an empty MibBrowser root when none exists, then parses it. Returns
	 * false if the file still does not exist or reading fails; after a failure the file is marked
	 * for deletion when the JVM exits.
	 */
	private boolean load()
	{
		try
		{
			File f = new File(_fileName);
			if(!f.exists())
				FileUtil3.writeFile(_fileName,
						"<?xml version=\"1.0\" encoding=\"UTF-8\"?> <MibBrowser/>");
			if(!f.exists())
			{
				return false;
			}
			this._doc = XmlUtil.read(_fileName);
			return true;
		}
		catch (Exception e)
		{
			Logger2.error(e);
			try
			{
				new File(_fileName).deleteOnExit();
			}
			catch (Exception ex)
			{
				Logger2.error("Can't create file");
			}
		}
		return false;
	}

  /**
   * Replaces the whole table with the model's rows. Columns 0 to 4 are address, port, version,
   * read community and write community. Columns 5 to 10 follow the setV3Params order and are read
   * only for a v3 agent. A row that fails to parse is logged and left out, so that agent
   * disappears from the registry.
   */
  public void saveAgents(DefaultTableModel tableModel)
  {
    Vector data = tableModel.getDataVector();
    Hashtable agents = new Hashtable();
    for(int i = 0, cnt = data.size(); i < cnt; i++)
    {
      Vector row = (Vector)data.get(i);
      AgentProperties agent;
      try
      {
        agent = new AgentProperties(
            row.get(0).toString(),
            Integer.parseInt(row.get(1).toString()),
            Integer.parseInt(row.get(2).toString()),
            row.get(3).toString(), row.get(4).toString());
        if(agent.isSnmpV3())
        {
          agent.setV3Params(row.get(5).toString(), row.get(6).toString(),
              row.get(7).toString(), row.get(8).toString(),
              row.get(9).toString(), row.get(10).toString());
        }
        agents.put(agent,agent);
        addAgent(agent);
      }
      catch(Exception ex)
      {
        Logger2.error(ex);
      }
    }
    _agents = agents;
  }
  /**
   * Static, so one agent element holding every setting can be written under any root without the
   * registry instance. Secrets go through addStringAttribute and engineID through toHexString, so
   * getAgent can read them back.
   */
  public static void addAgent2Root(Element root, AgentProperties agent)
  {
    Element el = root.addElement("agent");
    el.addAttribute("ipAddress", agent.getIpAddress());
    el.addAttribute("port", agent.getPort() + "");
    el.addAttribute("version", agent.getVersion() + "");

    MibBrowserConfig.addStringAttribute(el,"readCommunity",agent.getReadCommunity());
    MibBrowserConfig.addStringAttribute(el,"writeCommunity",agent.getWriteCommunity());
    MibBrowserConfig.addStringAttribute(el,"authPasswd",agent.getAuthPasswd());
    MibBrowserConfig.addStringAttribute(el,"privPasswd",agent.getPrivPasswd());
    el.addAttribute("user" ,agent.getUser());
    el.addAttribute("auth" ,agent.getAuth());

    el.addAttribute("engineID" ,MibBrowserConfig.toHexString(agent.getEngineID()));
    el.addAttribute("authKey" ,agent.getAuthKey());
    el.addAttribute("privKey" ,agent.getPrivKey());
    el.addAttribute("keyExpansionWithEngineID", String.valueOf(agent.getKeyExpansionWithEngineID()));

    // Maps the privacy code to a name: 1 AES, 2 AES192, 3 AES256, 4 3DES, and any other value, 0
    // included, DES. For example, code 3 writes priv="AES256".
    String priv = "DES";
    int privValue=agent.getPriv();
    if(privValue==1)
    {
      priv = "AES";
    }

    if(privValue==2)
    {
      priv = "AES192";
    }

    if(privValue==3)
    {
      priv = "AES256";
    }

    if(privValue==4)
    {
      priv = "3DES";
    }

    el.addAttribute("priv" ,priv);

    el.addAttribute("contextName" ,agent.getContextName());
  }
}
