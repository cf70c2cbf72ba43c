/*
 * Loads configured property values into an AgentConfig while MIB nodes are visited. The
 * constructor upper-cases the property names and remembers their original spelling. handleNode
 * matches each scalar or table-leaf node by its upper-cased "PARENT.NODE" name, converts the
 * string to the node's syntax type, and records the value, the original name and the node in the
 * config maps.
 */
package com.fenbetix.snmp;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

class PropertyNodeHandler implements com.fenbetix.util.NodeHandler {
	Map prop;
	Map origianlKeys;
	final AgentConfig agentConfig;

	PropertyNodeHandler(AgentConfig config, Map ip) {
		agentConfig = config;
		// Maps each upper-cased name back to its original key; when keys differ only by case, the
		// later entry overwrites the earlier one in both maps.
		origianlKeys = new Properties();

		// Convert name to upper case
		Properties uc = new Properties();
		Iterator ii = ip.entrySet().iterator();
		while (ii.hasNext()) {
			Map.Entry entry = (Map.Entry) ii.next();
			String name = (String) entry.getKey();
			String ucName = name.toUpperCase();
			uc.put(ucName, entry.getValue());
			origianlKeys.put(ucName, name);
		}
		prop = uc;
	}

	@Override
	public void handleNode(com.fenbetix.util.BrowserNode node) {
		MibNode obj = (MibNode) node;

		// only handle scalar and table leaf node
		if (!obj.isScalarNode() && !obj.isTableLeafNode()) {
			return;
		}

		// convert to upper case
		String objName = (((MibNode) obj.getParent()).getMibNodeName() + "." +
			obj.getMibNodeName()).toUpperCase();
		// For example, node "b" under parent "a" looks up "A.B", so the properties "a.b" and "A.b"
		// both match.
		String val = (String) prop.get(objName);
		if (val != null) {
			int type = -1;
			if (obj.isScalarNode()) {
				type = ((MibGroupNode) obj).getRealSyntaxType();
			} else {
				type = ((MibGroupNode) obj.getParent()).getRealSyntaxType();
			}
			SnmpVariable snmpVar = com.fenbetix.util.SnmpValueConverter.
								   toSnmpObject( (byte) type, val);
			AgentConfig.valuesByOid(agentConfig).put((Oid) obj.getName(),
										   snmpVar);
			// the original (non upper-cased) property name
			String objId = (String) origianlKeys.get(objName);
			AgentConfig.namesByOid(agentConfig).put( (
					Oid) obj.getName(), objId);
			AgentConfig.nodesByName(agentConfig).put(objId, obj);
		}
	}
}
