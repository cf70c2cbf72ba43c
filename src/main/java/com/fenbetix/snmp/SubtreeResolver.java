/*
 * Routes SNMP get, get-next and set requests to ProxyEntry objects according to their Oid
 * subtrees. The get paths read the Vector in order, assume it is sorted by subtree, and stop once
 * an entry's subtree sorts past the OID in question. Whether the first entry is included selects
 * the mode. Included entries answer for OIDs inside their subtrees. Otherwise the first entry
 * answers for every OID outside the listed subtrees. Values are returned directly, the OID found
 * by get-next is written into the caller's Oid, and a missing value can be flagged in the
 * BoolValue.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.BoolValue;
import com.fenbetix.util.MutableInteger;

import java.util.Hashtable;
import java.util.Vector;

class SubtreeResolver
{
	/**
	 * Only logs warnings. For each included entry it scans the root's child nodes in order, warns
	 * once when a child's OID lies inside the entry's subtree, and stops at the first child that
	 * sorts after the subtree, which relies on the children being sorted. A null list is ignored.
	 */
	static void checkSubtreeConflicts(Vector proxyEntries, MibGroupNode root)
	{
		final int licenseFlag = PduBase.licenseFlag;

		if(licenseFlag == 0)
		{
			if(proxyEntries == null)
			{
				return;
			}
		}

		int proxyEntryCount = proxyEntries.size();

		MibNode[] children = root.getChildNodes();

		for(int i = 0; i < proxyEntryCount; i++)
		{

			ProxyEntry proxyEntry = (ProxyEntry)proxyEntries.get(i);

			if(licenseFlag == 0)
			{
				if(!proxyEntry.isIncluded())
				{
					continue;
				}
			}
			// check conflicts
			for(int j = 0; j < children.length; j++)
			{
				int k = 0;
				Oid oid = (Oid)children[j].getName();
				if(licenseFlag == 0)
				{
					if(oid.startsWith(proxyEntry._subtree))
					{
						Logger2.warn(
								"Proxy's subtree conflicts with this agent's OID tree:" + proxyEntry._subtree);
						Logger2.warn(
								"The subtree conflict can result in unpredictable responses for SNMP queries.");
						Logger2.warn("You need to remove this proxy subtree from agent config");
						break;
					}
					// For example, with subtree 1.3.6.1.4.1.5, child 1.3.6.1.4.1.9 compares
					// greater, so later children are not checked for that entry.
					k = oid.compareTo(proxyEntry._subtree);
				}

				if(k > 0)
				{
					break;
				}
				if(licenseFlag != 0)
				{
					break;
				}
			}
			if(licenseFlag != 0)
			{
				break;
			}
		}
	}


	/**
	 * Each entry receives its share of varBinds through snmpSet; entries that match none are
	 * skipped. Processing stops at the first entry that reports an error and returns that error
	 * status. 0 means that no set reported an error.
	 */
	static int processVarBinds(Vector proxyEntries, VarBind[] varBinds, MutableInteger errorIndex)
	{
		final int licenseFlag = PduBase.licenseFlag;
		int errorStatus = 0;

		VarBindList vbl = new VarBindList();
		// the index in vbl and the index in varBinds
		Hashtable vblIndex = new Hashtable();

		int entryCount = proxyEntries.size();
		for(int i = 0; i < entryCount; i++)
		{

			ProxyEntry proxyEntry = (ProxyEntry)proxyEntries.get(i);
			// The lists are cleared per entry so each snmpSet sees only that entry's varbinds and
			// indexes.
			vbl.clear();
			vblIndex.clear();
			int size = 0;
			if(licenseFlag != 0)
			{
				break;
			}
			for(int j = 0; j < varBinds.length; j++)
			{
				VarBind vb = varBinds[j];
				Oid oid = vb.getName();
				// an included entry takes the varbinds inside its subtree, an excluded one those outside
				boolean included = proxyEntry.isIncluded();
				if(included == proxyEntry.isInSubtree(oid))
				{
					// Maps a position in vbl to a position in varBinds. For example, if only
					// varBinds[1] and varBinds[2] match, keys 0 and 1 map to 1 and 2.
					vblIndex.put(new Integer(vbl.size()), new Integer(j));
					vbl.add(vb);
				}
				if(licenseFlag != 0)
				{
					return 0;
				}
			}
			size = vbl.size();
			if(size > 0)
			{
				SnmpError ret = proxyEntry.snmpSet(vbl);

				if(licenseFlag == 0)
				{
					if(ret != null)
					{
						// The error index from snmpSet is translated back through vblIndex. If it
						// has no mapping, errorIndex keeps its old value, but the error status is
						// still returned.
						Object integer = vblIndex.get(new Integer(ret.getErrorIndex()));
						if(licenseFlag == 0)
						{
							if(integer != null)
							{
								errorIndex.setValue((Integer)integer);
							}
						}
						else
						{
							errorIndex.setValue((Integer)integer);
						}
						errorStatus = ret.getErrorStatus();
						break;

					}
					continue;
				}
			}


		}
		return errorStatus;
	}

	/**
	 * Returns the value for oid, or null. In included mode, each entry whose subtree holds oid is
	 * asked with snmpGet, and the first answer with error status 0 wins. A failing entry sets
	 * noSuchObj and the search continues. An entry whose subtree sorts after oid ends the search.
	 * An oid in no subtree returns null with noSuchObj untouched.
	 */
	static Object getVarValue(Vector proxyEntries, Oid oid, BoolValue noSuchObj)
	{
		final int licenseFlag = PduBase.licenseFlag;
		if(licenseFlag == 0)
		{
			if(proxyEntries == null)
			{
				return null;
			}
		}

		int size = proxyEntries.size();
		// get(0) requires at least one entry; that entry's isIncluded flag picks the mode for the
		// whole list.
		ProxyEntry firstProxyEntry = (ProxyEntry)proxyEntries.get(0);
		boolean first = firstProxyEntry.isIncluded();
		if(licenseFlag == 0)
		{
			if(first)
			{
				for(int i = 0; i < size; i++)
				{
					ProxyEntry proxyEntry = (ProxyEntry)proxyEntries.get(i);
					if(licenseFlag != 0)
					{
						return null;
					}
					if(proxyEntry.isInSubtree(oid))
					{
						SnmpPdu wrapperPdu = proxyEntry.snmpGet(oid);
						if(wrapperPdu != null)
						{
							if(wrapperPdu.getErrorStatus() == 0)
							{
								return wrapperPdu.getFirstVarBind().getValue();
							}
						}
						noSuchObj.setValue(true);
						continue;
					}

					int compared = proxyEntry._subtree.compareTo(oid);
					if(compared > 0)
					{
						return null;
					}
				}
				if(licenseFlag == 0)
				{
					return null;
				}
			}
			first = false;
		}

		// In excluded mode, this loop sets proxied when any entry's subtree is a prefix of oid.
		// Such an oid returns null without setting noSuchObj.
		int i = 0;
		boolean proxied = first;

		while(i < size)
		{
			ProxyEntry proxyEntry = (ProxyEntry)proxyEntries.get(i);
			if(licenseFlag == 0)
			{
				proxied = oid.startsWith(proxyEntry._subtree);
				if(licenseFlag != 0)
				{
					break;
				}
				if(proxied)
				{
					proxied = true;
					break;
				}
				i++;
				proxied = first;
			}
			if(licenseFlag == 0)
			{
				continue;
			}
			break;
		}

		// if not in proxied subtree area, use first proxy entry to get local value
		if(!proxied)
		{
			// noSuchObj is set before the first entry is asked, so it stays true even when a value
			// comes back.
			noSuchObj.setValue(true);
			SnmpPdu wrapperPdu = firstProxyEntry.snmpGet(oid);

			if(licenseFlag == 0)
			{
				if(wrapperPdu == null)
				{
					return null;
				}
			}
			if(licenseFlag == 0)
			{
				if(wrapperPdu.getErrorStatus() != 0)
				{
					return null;
				}
			}
			return wrapperPdu.getFirstVarBind().getValue();
		}

		return null;

	}

	/**
	 * Finds the OID that follows oid and returns its value, writing that OID into oid. When
	 * nextOid is not null it acts as an upper bound: a result greater than it yields null and
	 * leaves oid unchanged.
	 */
	static Object getNextVarValue(Vector proxyEntries, Oid oid, Oid nextOid, BoolValue noSuchObj)
	{
		final int licenseFlag = PduBase.licenseFlag;
		if(licenseFlag == 0)
		{
			if(proxyEntries == null)
			{
				return null;
			}
		}

		int size = proxyEntries.size();
		ProxyEntry firstProxyEntry = (ProxyEntry)proxyEntries.get(0);
		boolean firstAvailable = firstProxyEntry.isIncluded();

		if(licenseFlag == 0)
		{
			if(firstAvailable)
			{
				for(int i = 0; i < size; i++)
				{
					ProxyEntry proxyEntry = (ProxyEntry)proxyEntries.get(i);
					Object value = null;
					if(licenseFlag != 0)
					{
						return null;
					}

					// Chooses where each entry starts. The start is oid itself when oid lies
					// inside the subtree, or the subtree OID when the subtree sorts after oid. The
					// entry is skipped when oid already lies past the subtree. For example, oid
					// 1.3.6.1.2 with subtree 1.3.6.1.4 starts at 1.3.6.1.4.
					Oid _oid = proxyEntry._subtree;
					SnmpPdu varBind = null;
					if(licenseFlag == 0)
					{
						if(_oid.compareTo(oid) <= 0)
						{
							_oid = oid;
							if(licenseFlag == 0)
							{
								if(!_oid.startsWith(proxyEntry._subtree))
								{
									// no available from this proxy entry
									continue;
								}
								_oid = oid;
							}
						}
						else
						{
							_oid = proxyEntry._subtree;
						}
					}

					if(licenseFlag == 0)
					{
						if(nextOid != null)
						{
							// An entry whose subtree starts at or after nextOid cannot supply an
							// OID below the bound, so the search ends and null is returned.
							if(proxyEntry._subtree.compareTo(nextOid) >= 0)
							{
								break;
							}
							varBind = proxyEntry.snmpGetNext(_oid);
						}
						else
						{
							varBind = proxyEntry.snmpGetNext(_oid);
						}
					}

					SnmpPdu wrapperPdu = varBind;
					if(licenseFlag == 0)
					{
						if(wrapperPdu == null)
						{
							continue;
						}
						wrapperPdu = varBind;
					}
					if(licenseFlag == 0)
					{
						if(wrapperPdu.getErrorStatus() > 0)
						{
							if(licenseFlag == 0)
							{
								continue;
							}
						}
						wrapperPdu = varBind;
					}
					Oid returnedOid;
					VarBind returnedVB = wrapperPdu.getFirstVarBind();
					returnedOid = returnedVB.getName();
					// An answer outside the entry's subtree means that entry has nothing further,
					// so the next entry is tried.
					if(proxyEntry.isInSubtree(returnedOid))
					{
						if(nextOid != null)
						{
							Oid target = returnedOid;
							Oid source = nextOid;
							if(licenseFlag == 0)
							{
								if(target.compareTo(source) > 0)
								{
									return null;
								}
								target = oid;
								source = returnedOid;
							}
							target.setValue(source);
							value = returnedVB.getValue();
						}
						else
						{
							oid.setValue(returnedOid);
							value = returnedVB.getValue();
						}
						return value;
					}
				}
				if(licenseFlag == 0)
				{
					return null;
				}
			}

			firstAvailable = false;
		}

		// check whether nextOid lies in a proxied subtree
		boolean isLastOidInProxy = firstAvailable;
		if(nextOid != null)
		{
			for(int i = 0; i < size; i++)
			{
				ProxyEntry proxyEntry = (ProxyEntry)proxyEntries.get(i);
				if(licenseFlag != 0)
				{
					return null;
				}
				if(licenseFlag == 0)
				{
					// When nextOid lies in an entry's subtree, a later failure does not set
					// noSuchObj. If oid lies in that same subtree, null is returned before any
					// request is made.
					if(nextOid.startsWith(proxyEntry._subtree))
					{
						isLastOidInProxy = true;
						if(licenseFlag == 0)
						{
							if(oid == null)
							{
								break;
							}
							if(oid.startsWith(proxyEntry._subtree))
							{
								return null;
							}
						}
						break;
					}
				}
			}
		}
		SnmpPdu wrapperPdu = null;
		// In excluded mode the first entry supplies the next OID, and the loop below then steps
		// past any proxied subtree it lands in.
		wrapperPdu = firstProxyEntry.snmpGetNext(oid);

		SnmpPdu value = wrapperPdu;
		if(value != null)
		{
			int errorStatus = value.getErrorStatus();
			if(errorStatus == 0)
			{
				VarBind snmp4j = wrapperPdu.getFirstVarBind();
				Oid returnedOid = snmp4j.getName();

				// see if the returned OID is within proxied subtree area
				boolean inProxy;
				do
				{
					inProxy = false;
					for(int i = 0; i < size; i++)
					{
						ProxyEntry proxyEntry = (ProxyEntry)proxyEntries.get(i);
						if(returnedOid.startsWith(proxyEntry._subtree))
						{
							inProxy = true;
							// take the last OID
							Oid lastInProxy = new Oid(proxyEntry._subtree);
							// Appending Integer.MAX_VALUE gives an OID that sorts after the
							// subtree's OIDs whose next arc is smaller. For example, 1.3.6.1.4.9
							// becomes 1.3.6.1.4.9.2147483647, so getNext moves beyond the subtree.
							// The do loop repeats in case the answer falls in another entry's
							// subtree.
							lastInProxy.append(new int[]{Integer.MAX_VALUE});
							wrapperPdu = proxyEntry.snmpGetNext(lastInProxy);
							if(wrapperPdu == null)
							{
								return null;
							}
							if(wrapperPdu.getErrorStatus() != 0)
							{
								return null;
							}
							snmp4j = wrapperPdu.getFirstVarBind();
							returnedOid = snmp4j.getName();
							break;
						}
					}
				}
				while(inProxy && licenseFlag == 0);

				Object value1 = snmp4j;
				if(licenseFlag == 0)
				{
					if(nextOid != null)
					{
						// the returned OID must not pass nextOid
						Oid target = returnedOid;
						Oid source = nextOid;
						if(licenseFlag == 0)
						{
							if(target.compareTo(source) > 0)
							{
								return null;
							}
							target = oid;
							source = returnedOid;
						}
						target.setValue(source);
						value1 = snmp4j.getValue();
					}
					else
					{
						oid.setValue(returnedOid);
						value1 = snmp4j.getValue();
					}
				}
				return value1;
			}
		}
		// Reached when the first entry returns null or an error. noSuchObj stays unset when
		// nextOid lay in a proxied subtree.
		if(!isLastOidInProxy)
		{
			noSuchObj.setValue(true);
		}
		return null;
	}
}
