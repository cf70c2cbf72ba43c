/*
 * Keeps per-session tables of SNMP engines and USM users. Engines are indexed twice, by
 * "host:port" and by a dotted string of the engine ID bytes, so an endpoint or an engine ID can
 * find them. Removing by endpoint clears both indexes. USM users are keyed by user name, a colon
 * and the engine ID bytes. The credential setters fill in a params object and then store it under
 * that key. Every constructor runs the same time check as IncomingPdu, which can end the process.
 */
package com.fenbetix.snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class SnmpSession extends com.fenbetix.protocol.Session {    
  /**
   * These are Hashtables, so a null key or null value passed to put throws NullPointerException.
   */
  Map _engineTable = new Hashtable();
  Map _engineIDTable = new Hashtable();
  Map _usmUserTable = new Hashtable();   
    
  boolean _inDiscovery = false;

  SnmpSession( CommunityTarget ct, int securityLevel, InetAddress address, int port ) throws IOException {
    super(ct,securityLevel,address,port);

    long curTime =  System.currentTimeMillis();
    long elapsed = curTime - 1749082496444L;

    if( elapsed > 3888000000L || elapsed < 0L ){
      javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }
    
  SnmpSession( int localPort ) throws SocketException{    
    super(0);  

    long curTime =  System.currentTimeMillis();
    long elapsed = curTime - 1749082496444L;

    if( elapsed > 3888000000L || elapsed < 0L ){
      javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  SnmpSession(){
      long curTime =  System.currentTimeMillis();
      long elapsed = curTime - 1749082496444L;
    
      if( elapsed > 3888000000L || elapsed < 0L ){
        javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        System.exit(1);
      }
  }
    
  public SnmpEngine lookupEngine( String host, int port )
  {
    // A null or empty host, or a port of zero or less, returns null without reading the table.
    if ( host == null || host.length() == 0 || port <= 0 )
    {
        return null;
    }
    else
    {
        return (SnmpEngine)_engineTable.get( generateMapKey(host, port) );
    }
  }


  public SnmpEngine lookupEngine( com.fenbetix.protocol.Target endpoint )
  {
      return lookupEngine(endpoint.getHost(), endpoint.getPort());
  }


  public SnmpEngine lookupEngine( byte[] engineID )
  {
    return (SnmpEngine)_engineIDTable.get( getByteArrayHashKey(engineID) );
  }

  public void addEngine( SnmpEngine engine )
  {
      String host = engine.getHost();
      int port = engine.getPort();
      // An engine without a usable host and port is indexed only by ID; the ID index is always
      // written, replacing any engine stored earlier under the same ID.
      if ( host != null && host.length() > 0 && port > 0 )
      {
          _engineTable.put( generateMapKey(host, port), engine );
      }
      _engineIDTable.put( getByteArrayHashKey(engine.getEngineID()), engine );
  }

    
  public void addEngine( byte engineID[] ) {
    _engineIDTable.put( getByteArrayHashKey(engineID), new SnmpEngine(engineID));
  }

  /**
   * Only the ID index changes here; a host:port entry that points at the same engine stays in
   * place.
   */
  public SnmpEngine removeEngine( byte engineID[] ) 
  {
    return (SnmpEngine) _engineIDTable.remove( getByteArrayHashKey( engineID ) );
  }

  public SnmpEngine removeEngine( com.fenbetix.protocol.Target endpoint )
  {
      SnmpEngine engine = lookupEngine( endpoint );
      // The host:port entry is removed first and then the ID entry of the engine found, so both
      // indexes drop it together.
      if ( engine != null )
      {
          _engineTable.remove( generateMapKey(endpoint.getHost(), endpoint.getPort()) );
          removeEngine( engine );
      }
      return engine;
  }

  public SnmpEngine removeEngine( String host, int port )
  {
      SnmpEngine engine = lookupEngine(host, port);
      if ( engine != null )
      {
          _engineTable.remove( generateMapKey(host, port) );
          removeEngine(engine);
      }
      return engine;
  }
    

  public SnmpEngine removeEngine( SnmpEngine _engine )
  {
    if ( _engine == null )
    {
        return null;
    }
    else
    {
        return removeEngine( _engine.getEngineID() );
    }
  }

  public void removeUsmUser( String userName, byte[] engineID )
  {
    _usmUserTable.remove( getUsmUserKey( userName, engineID ) );
  }

  protected SnmpUserSecurityParams lookupUsmUser( String userName, byte[] engineID )
  {
    return (SnmpUserSecurityParams) _usmUserTable.get( getUsmUserKey( userName, engineID ) );
  }

  SnmpUserSecurityParams findUsmUserByName( String userName )
  {
    // Returns the first key that starts with "name:"; Hashtable iteration order is unspecified, so
    // when one user exists under several engine IDs, any one of them may come back.
    String key = userName + ":";
    Iterator itor = _usmUserTable.entrySet().iterator();
    while ( itor.hasNext() )
    {
        Map.Entry entry = (Map.Entry) itor.next();
        if ( entry.getKey().toString().startsWith( key ) )
        {
            return (SnmpUserSecurityParams) entry.getValue();            
        }
    }
    return null;
  }
    
  void addUsmUser( SnmpUserSecurityParams p )
  {
    _usmUserTable.put( getUsmUserKey(p.getUserName(), p.getEngineID() ), p );
  }        
    
  void setUsmUserCredentials( SnmpUserSecurityParams pdu, String authProtocol, String authPassword, 
                              int privProtocol, String privPassword )
  {        
    pdu.setAuthProtocol( authProtocol );
    pdu.setAuthPassword( authPassword );
    pdu.setPrivPassword( privPassword );
    pdu.setPrivProtocol( privProtocol );
    // Keys are rebuilt after the protocols and passwords are set and before the object is stored;
    // the security level follows from which passwords are given.
    pdu.updateKeys();
    pdu.setSecurityLevel( SnmpUserSecurityParams.securityLevelFromPasswords( authPassword, privPassword) );
    addUsmUser( pdu );
  }
    

  /**
   * Unlike setUsmUserCredentials, this installs ready-made keys and leaves the security level as
   * it was.
   */
  void setUsmUserKeys( SnmpUserSecurityParams param, String authProtocol, byte[] authKey, 
                       int privProtocol, byte[] privKey )
  {
    param.setAuthProtocol( authProtocol );
    param.setAuthKey( authKey );
    param.setPrivKey( privKey );
    param.setPrivProtocol( privProtocol );
    addUsmUser( param );
  }


    // convert b array to string
    private static String getByteArrayHashKey( byte[] b )
    {
        // Each byte is appended as a signed decimal followed by a dot, so {1, -128} becomes
        // "1.-128.".
        StringBuffer buffer = new StringBuffer();
        for ( int i = 0; i < b.length; ++i )
        {
            buffer.append( b[i] ).append( '.' );
        }
        return buffer.toString();
    }
    

    static String getUsmUserKey( String userName, byte[] engineID )
    {
        StringBuffer buffer = new StringBuffer(userName);
        buffer.append( ':' );
        for ( int i = 0; i < engineID.length; ++i )
        {
            // Bytes are appended with no separator, so user "u" with ID {1, 23} gives "u:123".
            buffer.append( engineID[i] );
        }
        return buffer.toString();
    }


    private static String generateMapKey( String host, int port )
    {
        return host + ":" + port;
    }


    @Override
    protected Object receiveObject() throws IOException
    {
        // Any caller that reaches the inherited receive path gets UnsupportedOperationException.
        throw new UnsupportedOperationException("receiveObject() is not supported in SnmpTrapSender class");
    }


}
