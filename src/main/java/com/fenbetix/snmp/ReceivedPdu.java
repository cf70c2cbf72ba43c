/*
 * Holds a decoded SNMP value together with the datagram it arrived in.
 */
package com.fenbetix.snmp;

import java.net.DatagramPacket;

class ReceivedPdu
{
  DatagramPacket packet;
  SnmpVariable pdu;

  public ReceivedPdu(SnmpVariable pdu, DatagramPacket inPacket)
  {
    this.pdu = pdu;
    this.packet = inPacket;
  }
}
