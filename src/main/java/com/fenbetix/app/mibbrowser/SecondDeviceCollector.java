/*
 * Trap handler that gathers one device's responses into name and value vectors supplied by the
 * caller.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.SnmpPacket;
import com.fenbetix.protocol.TrapHandler;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpSession2;

import java.util.Vector;

class SecondDeviceCollector implements TrapHandler {

	public SecondDeviceCollector(Vector names2, Vector values2) {
		_names2 = names2;
		_values2 = values2;
	}

	private Vector _names2;
	private Vector _values2;

	@Override
	public void handleMsg(Object srcObj, SnmpPacket pkt) {
		SnmpPdu pdu = (SnmpPdu) pkt;

		// Each packet that passes DeviceComparator.checkError adds its first varbind to the
		// vectors. The last packet closes the session given as the source, which must be an
		// SnmpSession2.
		if(pdu.hasMore()){
			if(DeviceComparator.checkError(pdu)) {
				DeviceComparator.addItem(_names2, _values2, pdu.getFirstVarBind());
			}
		}
		else{
			((SnmpSession2)srcObj).close();
		}
	}
}
