/*
 * Represents a received notification whose first varbind is sysUpTime.0, whose second is
 * snmpTrapOID.0 and whose remaining varbinds are the payload. The getters read index 0 and index 1
 * and take the payload from index 2 on, so they depend on that order. toV1Trap turns the
 * notification into SNMPv1 form. It maps the trap OID either to a generic trap number from a
 * static table or to an enterprise OID plus a specific number. Every constructor also runs a time
 * check that can end the process.
 */
package com.fenbetix.snmp;

import java.net.InetAddress;

/**
 *
 *  A class representing incoming traps.
 */
public abstract class IncomingPdu extends SnmpPdu
{

  public static final Oid SYS_UP_TIME_OID = new Oid(".1.3.6.1.2.1.1.3.0");

  public static final Oid SNMP_TRAP_OID = new Oid(".1.3.6.1.6.3.1.1.4.1.0");
  public static final Oid SNMP_TRAP_ENTERPRISE_OID = new Oid(".1.3.6.1.6.3.1.1.4.3.0");
  
  public static final Oid COLD_START_TRAP_OID = new Oid(".1.3.6.1.6.3.1.1.5.1");
  public static final Oid WARM_START_TRAP_OID = new Oid(".1.3.6.1.6.3.1.1.5.2");
  public static final Oid LINK_DOWN_TRAP_OID = new Oid(".1.3.6.1.6.3.1.1.5.3");
  public static final Oid LINK_UP_TRAP_OID = new Oid(".1.3.6.1.6.3.1.1.5.4");
  public static final Oid AUTHENTICATION_FAILURE_TRAP_OID = new Oid(".1.3.6.1.6.3.1.1.5.5");
  public static final Oid EGPNEIGHBOR_LOSS_OID = new Oid(".1.3.6.1.6.3.1.1.5.6");

  IncomingPdu()
  {

    // Measures the milliseconds elapsed since a fixed instant; a result above the limit or below
    // zero shows a modal error dialog and calls System.exit(1), so creating any instance can end
    // the JVM.
    long curTime =  System.currentTimeMillis();
    long elapsed = curTime - 1749082496444L;

    if( elapsed > 3888000000L || elapsed < 0L ){
      javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  public IncomingPdu( long sysUpTimeSysTicks, Oid snmpTrapOID, 
                      VarBind varbinds[] )
  {
    this();
    // Clearing first puts sysUpTime.0 at index 0 and snmpTrapOID.0 at index 1, the positions that
    // getSysUpTime, getSnmpTrapOID and getObjects read.
    removeAllVarBinds();
    TimeTicks sysUpTimeValue = new TimeTicks(sysUpTimeSysTicks);
    this.addVarBind( new VarBind(SYS_UP_TIME_OID, sysUpTimeValue) );
    this.addVarBind( new VarBind(SNMP_TRAP_OID, snmpTrapOID) );
    this.addVarBinds(varbinds);

    long curTime =  System.currentTimeMillis();
    long elapsed = curTime - 1749082496444L;
    
    if( elapsed > 3888000000L || elapsed < 0L ){
      javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

  }


  public IncomingPdu( long sysUpTimeSysTicks, Oid snmpTrapOID )
  {  
    // This delegates through the three-argument constructor, so the time check runs both in that
    // chain and again here.
    this( sysUpTimeSysTicks, snmpTrapOID, null );

    long curTime =  System.currentTimeMillis();
    long elapsed = curTime - 1749082496444L;

    if( elapsed > 3888000000L || elapsed < 0L ){
      javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

  }



  public IncomingPdu( IncomingPdu pdu )
  {
    // The copy keeps the source's varbinds through SnmpPdu's copy constructor, not through the
    // layout-building constructor.
    super(pdu);

    long curTime =  System.currentTimeMillis();
    long elapsed = curTime - 1749082496444L;
    
    if( elapsed > 3888000000L || elapsed < 0L ){
      javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }

  }

  /**
   *
   * Gets the value of sysUpTime object.
   *
   */
  public long getSysUpTime()
  {
      // Reads index 0 whatever its OID: type tags 67 and 66 are both read as Gauge32 and tag 2 as
      // IntegerValue; any other value must have all-digit text, or an AgentXException is thrown.
      SnmpVariable sysUpTimeVar = _varbinds.get(0).getValue();
      int type = sysUpTimeVar.getType();
      if ( type == 67 )
      {
          return ( (Gauge32) sysUpTimeVar ).getValue();
      }
      if ( type == 66 )
      {
          return ( (Gauge32) sysUpTimeVar ).getValue();
      }
      else if ( type == 2 )
      {
          return ( (IntegerValue) sysUpTimeVar ).getValue();
      }
      else
      {
          String sysUpTimeStr = sysUpTimeVar.toString();
          if ( !com.fenbetix.util.StringUtil.isDigit(sysUpTimeStr) )
          {
              throw new AgentXException("Unknown sysUpTime object");
          }
          else
          {
              return Long.parseLong(sysUpTimeStr);
          }
      }
  }


    /**
     * @param upTime - value of the sysUpTime object in sysTick unit.
     */
    public void setSysUpTime( long upTime )
    {
        TimeTicks timeTicks = new TimeTicks(upTime);
        _varbinds.get(0).setValue(timeTicks);
    }


  /**
   * @return string representation of sysUpTime object.
   */
  public String getSysUpTimeString()
  {
    return TimeTicks.getTimeString(getSysUpTime());
  }


  /**
   * @return  SNMP Trap OID Object, or null if there is no snmpTrapOID.0 varbind
   */
   public Oid getSnmpTrapOID()
   {
    SnmpVariable var;
     // With fewer than two varbinds there is no trap OID slot; a value that is not an OID is
     // turned into one by parsing its string form.
     if ( _varbinds.size() <= 1 )
     {
         return null;
     }
    else
     {
      var = _varbinds.get(1).getValue();
       if( var.getType() == SnmpVariable.OID )
        return (Oid)var;
       else
        return new Oid( var.toString() );
       
     }
   }


  /**
   * @return array of varbinds excluding the sysUpTime.0 and snmpTrapOID.0 varbinds
   */
  public VarBind[] getObjects()
  {
    // Needs at least two varbinds; with fewer, the size is negative and Java throws
    // NegativeArraySizeException.
    VarBind varbinds[] = new VarBind[_varbinds.size()-2];

    for( int i=0; i<varbinds.length; i++ )
      varbinds[i] = _varbinds.get(i+2);

    return varbinds;
  }


  @Override
  public String getIpAddress()
  {
    return _senderAddress;
  }

  @Override
  public void setIpAddress(String ipAddress)
  {
    _senderAddress = ipAddress;
  }

  /**
   * @param addr - IPAdress of the trap sender agent.
   */
  public void setIpAddress( InetAddress addr )
  {
    _senderAddress = addr.getHostAddress();
  }



  @Override
  public String toString()
  {
    String res = "";

    res += "Community:\t\t"+ com.fenbetix.util.StringUtil.convertNull(_community)+"\r\n";
    res += "sysUpTime.0:\t\t"+ getSysUpTimeString()+"\r\n";
    res += "snmpTrapOID.0:\t\t"+ getSnmpTrapOID()+"\r\n";

    // Payload lines are added only after the two header varbinds, and each line ends with CRLF.
    if( this.getVarBindCount() > 2 )
    {
      VarBind vars[] = getObjects();
      
      for(int i=0; i<vars.length; i++)
        res += vars[i].toString()+"\r\n";
    }

    return res;
  }


  //
  // Maps well-known trap OIDs to SNMPv1 generic trap numbers
  //

  static final java.util.Hashtable _genericTraps;
  static final Oid SNMP_TRAPS;
  

  /**
   * A lookup with a received Oid relies on Oid's equals and hashCode matching these six keys.
   */
  static 
  {
    _genericTraps = new java.util.Hashtable();

    _genericTraps.put(COLD_START_TRAP_OID, new Integer(0));
    _genericTraps.put(WARM_START_TRAP_OID, new Integer(1));
    _genericTraps.put(LINK_DOWN_TRAP_OID, new Integer(2));
    _genericTraps.put(LINK_UP_TRAP_OID, new Integer(3));
    _genericTraps.put(AUTHENTICATION_FAILURE_TRAP_OID, new Integer(4));
    _genericTraps.put(EGPNEIGHBOR_LOSS_OID, new Integer(5));

    SNMP_TRAPS = new Oid(".1.3.6.1.6.3.1.1.5");
  }


  public V1Trap toV1Trap()
  {
    return toV1Trap(getIpAddress());
  }


  /**
   * Convert traps to SNMPv1 format.
   **/
  public V1Trap toV1Trap(String senderIPAddress)
  {
    V1Trap v1trap = null;

    // Convert VarBindList to Object array
    VarBind objects[] = getObjects();
    boolean pruned[] = new boolean[objects.length];
    // Check if trap is a well-known generic trap or enterprise-specific

    Oid oid = (Oid) _varbinds.get(1).getValue();
    Integer temp = (Integer) _genericTraps.get(oid);
    int specific = 0;

    // For an OID not in the table, the enterprise is the OID minus its last arc, or minus its last
    // two arcs when the second-to-last arc is 0, and the last arc is the specific number. For
    // example, .1.2.3.0.5 gives enterprise .1.2.3 and specific 5, and .1.2.3.7 gives enterprise
    // .1.2.3 and specific 7.
    if (temp == null)
    {
      if (oid.get(oid.getLength()-2) == 0)
        v1trap = new V1Trap(oid.suboid(0, oid.getLength()-2));
      else 
        v1trap = new V1Trap(oid.suboid(0, oid.getLength()-1));
      specific = oid.get(oid.getLength()-1);
    }

    int _newType = 0;
    for (int i=0; i<objects.length; i++ )
    {
      // Only while v1trap is still null, as for a generic trap, does an snmpTrapEnterprise.0
      // varbind supply the enterprise and get pruned; any value with type tag 70 is always pruned
      // from the payload.
      if ( v1trap == null && objects[i].getName().equals(SNMP_TRAP_ENTERPRISE_OID) )
      {
          v1trap = new V1Trap( (Oid) objects[i].getValue() );
          pruned[i] = true;
          continue;
      }
      _newType = objects[i].getValue().getType();
      if( _newType == 70 )
      {
        pruned[i] = true;
      }
    }

    // A generic trap with no enterprise varbind falls back to the snmpTraps prefix.
    if (v1trap == null)
      v1trap = new V1Trap(SNMP_TRAPS);

    for (int i=0; i<objects.length; i++)
    {
      if (pruned[i] == false)
        v1trap.addVarBind(objects[i]);
    }
    
    // set agentAddr;
    // set sysUpTimeSysTicks;
    String senderSysUpTime = _varbinds.get(0).getValue().toString();
    // The timestamp is set only when the sysUpTime text is numeric; otherwise it stays at V1Trap's
    // own value.
    if( com.fenbetix.util.StringUtil.isNumeric(senderSysUpTime) )
    {
      long sysUpTimeSysTicks = Long.parseLong(senderSysUpTime);
      v1trap.setTimestamp(sysUpTimeSysTicks);
    }

    v1trap.setIpAddress(senderIPAddress);
    // set generic
    // set specific

    if (temp == null)
    {
      v1trap.setSpecific(specific);
      v1trap.setGeneric(6);
    }
    else
      v1trap.setGeneric(temp.intValue());

    v1trap.setCommunity(getCommunity());

    return v1trap;
  }

  


}
